// Stand-in for AndroidPicker 1.5.x cn.qqtheme.framework.picker.WheelPicker: wheel styling setters.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;

import cn.qqtheme.framework.popup.ConfirmPopup;
import cn.qqtheme.framework.widget.WheelView;

public abstract class WheelPicker extends ConfirmPopup<View> {

    protected boolean cycleDisable = true;
    /**
     * Only cycleDisable is read in these stubs; the other setters just store values the library
     * would apply to its wheels.
     */
    protected boolean useWeight;
    protected int dividerColor;
    protected int textColor;
    protected WheelView.DividerConfig dividerConfig;

    public WheelPicker(Activity activity) {
        super(activity);
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setDividerConfig(WheelView.DividerConfig dividerConfig) {
        this.dividerConfig = dividerConfig;
    }
}
