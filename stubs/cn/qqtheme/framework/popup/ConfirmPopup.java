// Stand-in for AndroidPicker 1.5.x cn.qqtheme.framework.popup.ConfirmPopup: the dialog's cancel and submit buttons.
package cn.qqtheme.framework.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

public abstract class ConfirmPopup<V extends View> extends BasicPopup<View> {

    public ConfirmPopup(Activity activity) {
        super(activity);
    }

    /**
     * These are the AlertDialog's own buttons, null before show(), where AndroidPicker puts its
     * cancel and submit texts in a header bar.
     */
    public TextView getCancelButton() {
        return dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    }

    public TextView getSubmitButton() {
        return dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    }
}
