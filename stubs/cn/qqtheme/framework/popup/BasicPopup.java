// Stand-in for AndroidPicker 1.5.x cn.qqtheme.framework.popup.BasicPopup: shows the picker as a dialog.
package cn.qqtheme.framework.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

public abstract class BasicPopup<V extends View> {

    protected Activity activity;
    protected AlertDialog dialog;
    private boolean canceledOnTouchOutside = true;

    public BasicPopup(Activity activity) {
        this.activity = activity;
    }

    protected abstract AlertDialog makeDialog();

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * Builds a new dialog through makeDialog on every show, where AndroidPicker makes its dialog
     * once in the constructor.
     */
    public void show() {
        dialog = makeDialog();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }
}
