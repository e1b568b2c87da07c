/*
 * Shows two line-chart pages under two tabs whose labels come from the title array. Swiping is
 * turned off, so pages change only by tapping a tab. MyAdapter returns the two LineChartFragment
 * instances built in initViews. Before returning each one, it sets a "position" argument: 1 for
 * the first page and 3 for the second.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.view.NoScrollViewPager;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.fragment.LineChartFragment;

import java.util.ArrayList;
import java.util.List;

public class LineChartActivity extends BaseActivity {
    private XTabLayout tab_view;
    private NoScrollViewPager vp_work;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels by pager position; getPageTitle indexes this array with the adapter's position,
     * so it must hold at least as many entries as fragments.
     */
    private String[] title = {"10KV高压柜", "0.4KV低压柜"};
    private MyAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_line_chart;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.the_graph));
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.the_graph));
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tab_view = (XTabLayout) findViewById(R.id.tab_view);
        vp_work = (NoScrollViewPager) findViewById(R.id.vp_work);
        // Turns off swipe paging, leaving the tabs as the only way between pages.
        vp_work.setNoScroll(true);
        fragments.add(new LineChartFragment());
        fragments.add(new LineChartFragment());
        for (int i = 0; i < title.length; i++) {
            tab_view.addTab(tab_view.newTab()
                    .setText(title[i]));
        }
        adapter = new MyAdapter(getSupportFragmentManager());
        vp_work.setAdapter(adapter);
        // Keeping as many offscreen pages as there are fragments keeps both charts alive while
        // switching tabs.
        vp_work.setOffscreenPageLimit(fragments.size());
        tab_view.setupWithViewPager(vp_work);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View view) {

    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in initViews rather than a new one, and sets its
            // arguments before handing it to the pager.
            Fragment fragment = fragments.get(position);
            Bundle bundle = new Bundle();
            // first tab passes 1, the other tab passes 3
            if (position == 0) {
                bundle.putInt("position", 1);
            } else {
                bundle.putInt("position", 3);
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Page count follows the fragment list, two here.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }
}
