/*
 * Callback for a confirm click, receiving the view that was clicked.
 */
package com.selvenor.listener;

import android.view.View;

public interface OnConfirmClickListener {
    void onConfirmClick(View v);
}
