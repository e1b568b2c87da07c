/*
 * Callback for a cancel click, receiving the view that was clicked.
 */
package com.selvenor.listener;

import android.view.View;

public interface OnCancelClickListener {
    void onCancelClick(View v);
}
