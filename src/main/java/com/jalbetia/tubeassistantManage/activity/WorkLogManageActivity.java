/*
 * Manager version of WorkLogActivity. It builds three tabbed pages: WorkLogFragments for unread
 * and read logs, and a WorkLogTwoFragment for staff who have not submitted a log. The overridden
 * hooks initContent, load and search pass the inherited mYear, mMonth, mDay, psId and keyWord into
 * those fragments.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.fragment.WorkLogFragment;
import com.jalbetia.tubeassistantManage.fragment.WorkLogTwoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作日志（管理者）：按日期和关键字查看未读、已读的日志，以及未提交日志的员工
 */
public class WorkLogManageActivity extends WorkLogActivity {

    /**
     * Order is fixed: indexes 0 and 1 are the WorkLogFragments for readState 0 and 1, and index 2
     * is the WorkLogTwoFragment. load and search cast by these positions.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_log_manage;
    }

    @Override
    protected void initContent() {
        final String[] titles = {getString(R.string.unread), getString(R.string.read), getString(R.string.not_submitted)};
        // readState 0 and 1 line up with the first two titles, unread and read.
        for (int readState = 0; readState < 2; readState++) {
            WorkLogFragment fragment = new WorkLogFragment();
            fragment.setArguments(args(readState));
            fragments.add(fragment);
        }
        WorkLogTwoFragment twoFragment = new WorkLogTwoFragment();
        twoFragment.setArguments(args(0));
        fragments.add(twoFragment);
        ViewPager vp_log = (ViewPager) findViewById(R.id.vp_log);
        // A limit of 2 with three pages keeps every page alive, so load and search can update
        // fragments that are not visible.
        vp_log.setOffscreenPageLimit(2);
        vp_log.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((XTabLayout) findViewById(R.id.tab_view)).setupWithViewPager(vp_log);
    }

    @Override
    protected void load() {
        // Every page gets the same date and psId, but only the two log lists take the keyword.
        for (int readState = 0; readState < 2; readState++) {
            ((WorkLogFragment) fragments.get(readState)).setData(mYear, mMonth, mDay, readState, psId, keyWord);
        }
        ((WorkLogTwoFragment) fragments.get(2)).setData(mYear, mMonth, mDay, 0, psId);
    }

    @Override
    protected void search() {
        // Search only reaches the two log lists; the not-submitted page keeps its current data.
        for (int readState = 0; readState < 2; readState++) {
            ((WorkLogFragment) fragments.get(readState)).setSearch(mYear, mMonth, mDay, readState, psId, keyWord);
        }
    }
}
