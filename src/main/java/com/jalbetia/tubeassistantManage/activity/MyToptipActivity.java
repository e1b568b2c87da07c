/*
 * Shows a swipeable two-page screen with a scrollable tab strip above it, and each page is a
 * MyToptipFragment told its own page index. initViews looks up the title bar, the tab strip and
 * the pager. initData uses those views, so it must run after initViews. orderListTitle is shared
 * by initData and the inner adapter: it sets both the number of pages and each tab's label.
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
import com.jalbetia.tubeassistantManage.fragment.MyToptipFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @function: 我的帖子
 */
public class MyToptipActivity extends BaseActivity {

    private XTabLayout tab_view;
    private ViewPager vp_study;
    /**
     * Page titles; its size is the adapter's page count and entry i labels page i, so adding a
     * title here adds a page.
     */
    private List<String> orderListTitle = new ArrayList<>();
    private MyAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_toppic;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //标题栏
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.app_name));
        titleBar.setTitleSize(18);
        titleBar.setTitleColor(R.color.c1);
        titleBar.setLeftImageResource(R.mipmap.back);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tab_view = findViewById(R.id.tab_view);
        //可滚动模式
        tab_view.setTabMode(XTabLayout.MODE_SCROLLABLE);
        //处理VP
        vp_study = findViewById(R.id.vp_study);

    }

    @Override
    protected void initData() {

        //添加标题参数
        orderListTitle.add("我的帖子");
        orderListTitle.add("@我的");

        // Tabs are added straight from the title list, and the pager is then bound to the strip at
        // the end of this method.
        for (int i = 0; i < orderListTitle.size(); i++) {
            tab_view.addTab(tab_view.newTab().setText(orderListTitle.get(i)));
        }

        adapter = new MyAdapter(getSupportFragmentManager());
        vp_study.setAdapter(adapter);
        //将TabLayout与ViewPager绑定一起
        tab_view.setupWithViewPager(vp_study);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds the pages from the enclosing activity's title list. FragmentPagerAdapter keeps
     * created fragments in the fragment manager, so getItem runs only for a position whose
     * fragment does not already exist.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {


            // Each page is a fresh fragment whose only argument is its index under "position",
            // e.g. the second tab gets position 1.
            Fragment fragment = new MyToptipFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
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
