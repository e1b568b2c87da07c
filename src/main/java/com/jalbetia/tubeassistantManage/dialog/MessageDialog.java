/*
 * Shows a modal message with confirm and cancel buttons. The caller sets the message, the button
 * labels, the listeners and the hosting Activity before the view is created, because onCreateView
 * binds the views, copies those values in and then wires the clicks, in that order. Confirm runs
 * the confirm callback and then dismisses. Cancel and the back key finish the Activity and end the
 * process. Any dismissal notifies the dismiss listener before the framework handles it, and
 * touches outside the dialog do not close it.
 */
package com.jalbetia.tubeassistantManage.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.screen.AppScreenMgr;
import com.jalbetia.tubeassistantManage.R;

public class MessageDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Called from onDismiss on every dismissal, whatever caused it.
     */
    private OnDialogDismissListener dismissListener;
    private OnConfirmListener listener;
    private String mConfirmBtnName, mCancelBtnName, mStrMsg;
    private TextView mTvConfirm, mTvCancel, mTvMsg;
    /**
     * Used by cancel and the back key to finish the Activity; while it is null, cancel does
     * nothing.
     */
    private Activity context;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog has no frame and uses the transparent theme, so the layout alone decides how
        // it looks.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.transparent_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout's own root size attributes are not applied from a parent,
        // which is why the message width is set in code.
        View view = inflater.inflate(R.layout.dlg_message, null);
        initViews(view);
        initValues();
        initEvent();
        return view;
    }


    public void initViews(View v) {
        mTvConfirm = (TextView) v.findViewById(R.id.tv_confirm);
        mTvCancel = (TextView) v.findViewById(R.id.tv_cancel);
        mTvMsg = (TextView) v.findViewById(R.id.tv_msg);

        // The cast requires the message view to sit directly inside a LinearLayout in dlg_message.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvMsg.getLayoutParams();
        // Multiplying before dividing keeps the integer result exact enough: a 1080 px wide screen
        // gives 2160 / 3 = 720 px.
        params.width = 2 * AppScreenMgr.getScreenWidth(getActivity()) / 3;
        mTvMsg.setLayoutParams(params);
    }

    /**
     * Values set after the view exists are not copied in here; a null or empty cancel label falls
     * back to the cancel string resource.
     */
    public void initValues() {
        mTvMsg.setText(mStrMsg);
        mTvConfirm.setText(mConfirmBtnName);
        if (TextUtils.isEmpty(mCancelBtnName)) {
            mTvCancel.setText(getString(R.string.cancel));
        }else{
            mTvCancel.setText(mCancelBtnName);
        }

    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public void initEvent() {
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);


        // The key listener consumes the back key, so the dialog itself is never cancelled by it.
        // The key action is not checked, so the first back event, normally the press, already ends
        // the Activity.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    context.finish();
                    System.exit(0);
                    return true;
                }
                return false;
            }
        });


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Outside touches are ignored, so only the buttons, the back key or dismiss() close the
        // dialog.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:

                // With no confirm listener set, a confirm tap leaves the dialog open.
                if (listener != null) {
                    listener.ok();
                    dismiss();
                }
                break;
            case R.id.tv_cancel:
                if (context != null) {
                    // The dialog is dismissed before the Activity finishes, so the dismiss
                    // listener still runs before the process exits.
                    dismiss();
                    //退出
                    context.finish();
                    System.exit(0);
                }
                break;
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs before the fragment's own dismiss handling.
        if (dismissListener != null)
            dismissListener.OnDialogDismiss();
        super.onDismiss(dialog);
    }

    public void setConfirmBtnName(String confirmBtnName) {
        mConfirmBtnName = confirmBtnName;
    }

    public void setmCancelBtnName(String mCancelBtnName) {
        this.mCancelBtnName = mCancelBtnName;
    }

    public void setStrMsg(String strMsg) {
        mStrMsg = strMsg;
    }

    /**
     * Both view getters return null until onCreateView has run.
     */
    public TextView getTvCancel() {
        return mTvCancel;
    }

    public TextView getTvConfirm() {
        return mTvConfirm;
    }

    public String getStrMsg() {
        return mStrMsg;
    }

    public interface OnDialogDismissListener {
        void OnDialogDismiss();
    }

    public interface OnConfirmListener {
        void ok();
    }
}
