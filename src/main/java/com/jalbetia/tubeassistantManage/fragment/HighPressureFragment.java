/*
 * Shows a vertical list of three rows, each inflated from adapter_height_pressure. The list
 * entries are empty strings, and convert binds nothing, so every row shows the layout as defined.
 * There are no click handlers or events.
 */
package com.jalbetia.tubeassistantManage.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvenor.mvp.BaseFragment;
import com.jalbetia.tubeassistantManage.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

public class HighPressureFragment extends BaseFragment {
    private RecyclerView rv;
    /**
     * Entries carry no data; only their count, three, sets how many rows appear.
     */
    private ArrayList<String>list=new ArrayList<>();
    @Override
    protected void initData() {
        // Clearing first keeps the count at three if initData runs again.
        list.clear();
        for (int i = 0; i <3; i++) {
            list.add("");
        }
        CommonAdapter<String>adapter=new CommonAdapter<String>(baseActivity,R.layout.adapter_height_pressure,list) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                
            }
        };
        rv.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView(View v) {
        rv= (RecyclerView) v.findViewById(R.id.rv);
        // A RecyclerView needs a layout manager before it can place any rows.
        rv.setLayoutManager(new LinearLayoutManager(baseActivity));
    }

    @Override
    protected int getLayoutbyId() {
        return R.layout.fragment_high_pressure;
    }

    @Override
    public void onClick(View v) {

    }
}
