/*
 * Shows three nameplate tabs in a ViewPager, one fragment each, under a tab strip labelled from
 * the title array (high-voltage cabinet, transformer, low-voltage cabinet). initViews reads the
 * "ps_id" extra, hands it to every fragment as a "psId" argument and wires up the adapter. The add
 * button opens WorkAddHeightNameActivity with the same id and the index of the tab in view.
 * onStart and onStop toggle the stopped flag, and the broadcast handler checks that flag before
 * refreshing each fragment's list on a "name_add" event.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.selvenor.mvp.BaseActivity;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.fragment.WorkNameChangeFragment;
import com.jalbetia.tubeassistantManage.fragment.WorkNameHeightFragment;
import com.jalbetia.tubeassistantManage.fragment.WorkNameLowFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 铭牌
 */
public class WorkNameplateActivity extends BaseActivity {
    /**
     * Position i titles fragment i, and getPageTitle indexes this array directly, so it must have
     * at least as many entries as fragments.
     */
    private String[] title = {"高压柜", "变压器", "低压柜"};
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager vp_work;
    private String psId;
    private boolean stopped;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_nameplate;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // getExtras() returns null when the intent carries no extras, so every caller must put
        // "ps_id" in a Bundle.
        psId = getIntent().getExtras().getString("ps_id");
        ((TextView) findViewById(R.id.tv_title)).setText("铭牌");
        ((TextView) findViewById(R.id.tv_right)).setText("添加铭牌");
        vp_work = (ViewPager) findViewById(R.id.vp_work);
        fragments.add(new WorkNameHeightFragment());
        fragments.add(new WorkNameChangeFragment());
        fragments.add(new WorkNameLowFragment());
        // Each fragment gets its own Bundle, and the key here is "psId", not the "ps_id" used for
        // intents.
        for (int i = 0; i < fragments.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("psId", psId);
            fragments.get(i).setArguments(bundle);
        }
        vp_work.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                return title[position];
            }
        });
        // The limit equals the page count, so with three pages every fragment view stays built,
        // which lets the broadcast handler find smartLayout on tabs that are off screen.
        vp_work.setOffscreenPageLimit(fragments.size());
        ((XTabLayout) findViewById(R.id.tab_view)).setupWithViewPager(vp_work);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_right:
                Bundle bundle = new Bundle();
                bundle.putString("ps_id", psId);
                bundle.putInt("name_plate_type", 1);
                // Current tab index, 0 to 2 in fragment order; for example it is 1 when the
                // transformer tab is shown, while name_plate_type is fixed at 1.
                bundle.putInt("name_plate_select", vp_work.getCurrentItem());
                gotoActivity(WorkAddHeightNameActivity.class, false, bundle);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    //停止时不刷新：回到前台时各列表在 onStart 中重新加载
    @Override
    public void onCommonBroadcastReceive(Intent intent, String identifyCode) {
        if ("name_add".equals(identifyCode) && !stopped) {
            for (Fragment fragment : fragments) {
                // Fragments without a view yet are skipped, and each fragment layout must hold a
                // RefreshLayout with id smartLayout or the cast fails.
                if (fragment.getView() != null) {
                    ((RefreshLayout) fragment.getView().findViewById(R.id.smartLayout)).autoRefresh();
                }
            }
        }
    }
}
