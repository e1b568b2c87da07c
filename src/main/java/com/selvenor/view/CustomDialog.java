/*
 * Dialog whose layout is a view supplied by the caller, with the content, confirm and cancel
 * TextViews found by ids set on the Builder. Clicking either button runs its optional listener and
 * then closes the dialog. The private constructor makes build() the only way to create one.
 */
package com.selvenor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selvenor.listener.OnCancelClickListener;
import com.selvenor.listener.OnConfirmClickListener;

//内容视图由调用者提供的确认/取消对话框，点击按钮后关闭
public class CustomDialog extends Dialog {

    private final TextView tvContent;
    private final TextView tvConfirm;
    private final TextView tvCancel;
    private OnConfirmClickListener onConfirmClickListener;
    private OnCancelClickListener onCancelClickListener;

    private CustomDialog(Builder builder) {
        super(builder.context);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(builder.view);
        // All three ids must name TextViews inside the supplied view; confirm and cancel get click
        // listeners straight away.
        tvContent = (TextView) builder.view.findViewById(builder.contentId);
        tvConfirm = (TextView) builder.view.findViewById(builder.confirmId);
        tvCancel = (TextView) builder.view.findViewById(builder.cancelId);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners may be set after build(), since they are looked up only at click time;
                // with none set, the click just closes the dialog.
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onConfirmClick(v);
                }
                // Closes the dialog after the listener returns, whatever the listener did.
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelClickListener != null) {
                    onCancelClickListener.onCancelClick(v);
                }
                dismiss();
            }
        });
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setConfirm(int resId) {
        tvConfirm.setText(resId);
    }

    public void setCancel(int resId) {
        tvCancel.setText(resId);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener l) {
        onConfirmClickListener = l;
    }

    public void setOnCancelClickListener(OnCancelClickListener l) {
        onCancelClickListener = l;
    }

    /**
     * Collects the context, the content view and the three child ids; any id that is never set
     * stays 0.
     */
    public static class Builder {
        private final Context context;
        private final View view;
        private int contentId;
        private int confirmId;
        private int cancelId;

        public Builder(Context context, View view) {
            this.context = context;
            this.view = view;
        }

        public Builder setContentId(int id) {
            contentId = id;
            return this;
        }

        public Builder setConfirmId(int id) {
            confirmId = id;
            return this;
        }

        public Builder setCancelId(int id) {
            cancelId = id;
            return this;
        }

        /**
         * Each call builds a new dialog around the same view instance.
         */
        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
