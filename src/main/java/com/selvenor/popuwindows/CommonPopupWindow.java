/*
 * Builds a popup from a layout resource and dims the host activity while the popup is open.
 * Builder.create inflates the layout, applies the size and touch settings, lowers the activity
 * window's alpha to the chosen level, and lets a ViewInterface wire up the inflated children.
 * dismiss sets the alpha back to 1.0 through the same static setWindowAlpha, which acts on the
 * whole activity window.
 */
package com.selvenor.popuwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CommonPopupWindow extends PopupWindow {

    private final Activity activity;

    private CommonPopupWindow(Activity activity, View contentView, int width, int height) {
        super(contentView, width, height);
        this.activity = activity;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(activity, 1.0f);
    }

    //背景变暗，取值范围0.0f-1.0f 值越小越暗
    private static void setWindowAlpha(Activity activity, float level) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = level;
        window.setAttributes(lp);
    }

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {
        private final Activity activity;
        private int layoutResId;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private float level = 1.0f;
        private boolean touchable = true;
        private ViewInterface listener;

        public Builder(Context context) {
            // The context must be an Activity, since the window to dim is taken from it; anything
            // else throws ClassCastException.
            this.activity = (Activity) context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setBackGroundLevel(float level) {
            this.level = level;
            return this;
        }

        //为true时点击外部关闭
        public Builder setOutsideTouchable(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public CommonPopupWindow create() {
            View view = LayoutInflater.from(activity).inflate(layoutResId, null);
            CommonPopupWindow popupWindow = new CommonPopupWindow(activity, view, width, height);
            // Transparent background; older PopupWindow versions need a background set for outside
            // touches to dismiss the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(touchable);
            // Focusable follows the same flag, so with touchable false neither the back key nor an
            // outside tap closes the popup.
            popupWindow.setFocusable(touchable);
            // Dimming happens here at create, not at show, and only dismiss resets it.
            setWindowAlpha(activity, level);
            if (listener != null) {
                listener.getChildView(view, layoutResId);
            }
            return popupWindow;
        }
    }
}
