/*
 * Switch subclass that only adds the standard code and XML inflation constructors.
 */
package com.selvenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

//开关按钮
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
