/*
 * Adds only a VERTICAL constant and a constructor forwarding to MyDecoration, so drawing and
 * offsets are exactly MyDecoration's.
 */
package com.jalbetia.tubeassistantManage.decoration;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

//纵向列表的分割线，同 MyDecoration
public class DividerItemDecoration extends MyDecoration {

    public static final int VERTICAL = LinearLayoutManager.VERTICAL;

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
