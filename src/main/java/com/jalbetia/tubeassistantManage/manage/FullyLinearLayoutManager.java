package com.jalbetia.tubeassistantManage.manage;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌在 ScrollView 里的 RecyclerView 用：高度包住全部行。
 * support 25 的 LinearLayoutManager 默认自动测量，父布局给出不限高度时已会量出所有行。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
