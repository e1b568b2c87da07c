/*
 * Fragment that only gives BaseFragment the fragment_work_data layout; its view setup, data
 * loading, event wiring and click handling are all empty.
 */
package com.jalbetia.tubeassistantManage.fragment;

import android.view.View;

import com.selvenor.mvp.BaseFragment;
import com.jalbetia.tubeassistantManage.R;

public class WorkDataFragment extends BaseFragment {

    public WorkDataFragment() {
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutbyId() {
        return R.layout.fragment_work_data;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {

    }
}
