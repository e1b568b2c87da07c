/*
 * Shows a three-page swipeable guide. The ViewPager's FragmentPagerAdapter builds a new
 * GuideFragment for each page and gives it its index through setPos, so each fragment picks its
 * own content. The event and click hooks are left empty.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.fragment.GuideFragment;
import com.selvenor.mvp.BaseActivity;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {
    private ViewPager vp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        vp = (ViewPager) findViewById(R.id.vp);
    }

    @Override
    protected void initData() {
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter only calls getItem when no fragment is attached for that
                // position, so creating a fresh instance on each call does not duplicate pages.
                GuideFragment guideFragment = new GuideFragment();
                guideFragment.setPos(position);
                return guideFragment;
            }

            @Override
            public int getCount() {
                // Fixed page count, so the positions handed to setPos are 0, 1 or 2.
                return 3;
            }
        });
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void onClick(View v) {
    }
}
