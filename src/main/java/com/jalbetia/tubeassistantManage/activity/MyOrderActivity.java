/*
 * Shows the order history as tabs over a ViewPager. initData reads the tab titles from the
 * my_order string array and attaches an adapter that creates one OrderFragment per title. Each
 * fragment gets a 1-based "position" argument. orderListTitle must be set before the adapter is
 * attached, because getCount and getPageTitle both read it.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.systemBar.TitleBar;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.fragment.OrderFragment;

import java.util.Arrays;
import java.util.List;

/**
 * MyOrderActivity
 * 历史订单
 */
public class MyOrderActivity extends BaseActivity {

    private XTabLayout tab_view;
    private ViewPager vp_study;
    private List<String> orderListTitle;
    private MyAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TitleBar title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle(getString(R.string.app_name));
        title_bar.setTitleSize(18);
        title_bar.setTitleColor(R.color.c1);
        title_bar.setLeftImageResource(R.mipmap.back);
        title_bar.setLeftClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
        tab_view = (XTabLayout) findViewById(R.id.tab_view);
        vp_study = (ViewPager) findViewById(R.id.vp_study);
    }

    @Override
    protected void initData() {
        // The list's size sets the number of pages, and its entries become the tab labels.
        orderListTitle = Arrays.asList(getResources().getStringArray(R.array.my_order));
        for (int i = 0; i < orderListTitle.size(); i++) {
            tab_view.addTab(tab_view.newTab().setText(orderListTitle.get(i)));
        }
        adapter = new MyAdapter(getSupportFragmentManager());
        vp_study.setAdapter(adapter);
        tab_view.setupWithViewPager(vp_study);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {

    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Creates a new fragment each time it is called. FragmentPagerAdapter keeps fragments it
         * has already created in the FragmentManager, so this runs only for positions that have no
         * fragment yet.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new OrderFragment();
            Bundle bundle = new Bundle();
            // Tab index 0 is passed as 1, index 1 as 2, and so on.
            bundle.putInt("position",position+1);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return orderListTitle.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return orderListTitle.get(position);
        }
    }

}
