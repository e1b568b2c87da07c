/*
 * Shows a data screen whose list has three rows, each holding a TabLayout over a ViewPager of
 * HighPressureFragment pages titled from the title list. The title bar's left icon closes the
 * activity, and the bar also carries a text action. initViews sets up the bar and the
 * RecyclerView, and initData fills the row and title lists and attaches the adapter.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvenor.mvp.BaseActivity;
import com.selvenor.systemBar.TitleBar;
import com.selvenor.view.FillViewpager;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.fragment.HighPressureFragment;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

public class DataActivity extends BaseActivity {

    private RecyclerView rv;
    private ArrayList<String> list=new ArrayList<>();
    private ArrayList<Fragment> fragments=new ArrayList<>();
    private ArrayList<String> title=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TitleBar title_bar=(TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle(getString(R.string.data));
        title_bar.setTitleColor(Color.BLACK);
        title_bar.setLeftImageResource(R.mipmap.ic_launcher);
        title_bar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_bar.addAction(new TitleBar.TextAction(getString(R.string.add_data)) {
            @Override
            public void performAction(View view) {

            }
        });
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void initData() {
        // list only sets the row count: clearing it and adding three empty strings gives exactly
        // three rows, whose content does not depend on the item.
        list.clear();
        for (int i = 0; i < 3; i++) {
            list.add("");
        }
        // Tab titles; getPageTitle reads this list by page position, so it needs at least as many
        // entries as there are pages.
        title.add("10KV高压柜");
        title.add("变压器");
        title.add("0.4KV低压柜");


        fragments.add(new HighPressureFragment());
        fragments.add(new HighPressureFragment());
        fragments.add(new HighPressureFragment());
        CommonAdapter<String> stringCommonAdapter = new CommonAdapter<String>(this, R.layout.adapter_data, list) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                FillViewpager vp = holder.getView(R.id.vp);
                TabLayout tabLayout = holder.getView(R.id.tabLayout);
                for (int i = 0; i < title.size(); i++) {
                    tabLayout.addTab(tabLayout.newTab().setText(title.get(i)));
                }
                // Every pager gets a freshly generated id. FragmentPagerAdapter tags its fragments
                // by container id, so pagers that share one FragmentManager need distinct ids to
                // avoid picking up each other's fragments.
                vp.setId(View.generateViewId());
                vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        return new HighPressureFragment();
                    }

                    @Override
                    public int getCount() {
                        // The page count is the size of fragments, which is three, while getItem
                        // creates a new HighPressureFragment for each page instead of reading that
                        // list.
                        return fragments.size();
                    }
                    @Override
                    public CharSequence getPageTitle(int position) {
                        return title.get(position);
                    }

                });
                // Linking the TabLayout to the pager makes its tabs follow the pager and take
                // their labels from getPageTitle.
                tabLayout.setupWithViewPager(vp);
            }
        };
        rv.setAdapter(stringCommonAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {

    }
}
