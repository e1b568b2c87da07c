/*
 * Lets the user review and edit recorded data for each device on a site, with one tab and one
 * StudyListFragment per device. getDeviceInfoByPsId loads the device list and then builds the
 * tabs, fragments and pager adapter in one pass, so index i is the same device everywhere. The
 * top-right tv_data button serves as a two-state control whose text decides what a click does.
 * With "add data" it puts the current fragment into edit mode for the device type. With "save" it
 * commits the fragment's changes. Paging and tab clicks reset that text from the fragment's
 * isChange flag.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.util.AppSharePreferenceMgr;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.GetDeviceinfobyPsIdBean;
import com.jalbetia.tubeassistantManage.fragment.StudyListFragment;

import java.util.ArrayList;
import java.util.List;

public class WorkDataActivity extends BaseActivity {
    private ViewPager vp_work;
    private XTabLayout tab_view;
    private MyAdapter adapter;
    private TextView tv_data;
    /**
     * This list is parallel to fragments: entry i gives the device type for fragment i and its
     * tab.
     */
    private List<GetDeviceinfobyPsIdBean.DataBean.DeviceDataListBean> deviceDataListBeen = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private String psId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_data;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Needs the launching intent to carry extras. ps_id is later passed on to every fragment.
        psId = getIntent().getExtras().getString("ps_id");
        tab_view = (XTabLayout) findViewById(R.id.tab_view);
        vp_work = (ViewPager) findViewById(R.id.vp_work);
        tv_data = (TextView) findViewById(R.id.tv_data);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        getDeviceInfoByPsId();

    }

    @Override
    protected void initEvent() {
        // Listeners only go on tabs that exist and have a custom view when this runs. The label is
        // set from the fragment's isChange flag: "save" while it has edits in progress, otherwise
        // "add data".
        for (int i = 0; i < tab_view.getTabCount(); i++) {
            final XTabLayout.Tab tab = tab_view.getTabAt(i);
            if (tab != null && tab.getCustomView() != null) {
                View tabView = (View) tab.getCustomView().getParent();
                tabView.setTag(i);
                final int tabIndex = i;
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deviceDataListBeen.get(tabIndex).getDeviceType();
                        StudyListFragment studyListFragment = (StudyListFragment) fragments.get(tabIndex);

                        studyListFragment.getPos();
                        if (studyListFragment.isChange) {
                            tv_data.setText(getString(R.string.save));
                        } else {
                            tv_data.setText(getString(R.string.add_data));
                        }
                    }
                });
            }
        }
        // Swiping to a page keeps the button label in step with that page's fragment, the same way
        // a tab click does.
        vp_work.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                deviceDataListBeen.get(position).getDeviceType();
                StudyListFragment studyListFragment = (StudyListFragment) fragments.get(position);

                studyListFragment.getPos();
                if (studyListFragment.isChange) {
                    tv_data.setText(getString(R.string.save));
                } else {
                    tv_data.setText(getString(R.string.add_data));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tv_data.setOnClickListener(this);
    }

    /**
     * Shows "save" only when the given type matches the device type of the page now shown. Any
     * other type gives "add data".
     */
    public void setTvData(int type) {
        if (type == deviceDataListBeen.get(vp_work.getCurrentItem()).getDeviceType()) {
            tv_data.setText(getString(R.string.save));
        } else {
            tv_data.setText(getString(R.string.add_data));
        }

    }

    @Override
    public void onClick(View v) {
        // The button's current text is its state, so a click is dispatched by comparing that text
        // with the save string.
        switch (v.getId()) {
            case R.id.tv_data:
                // Nothing happens before the device list has loaded and fragments exist.
                if (fragments.size() != 0) {
                    if (tv_data.getText().toString().equals(getString(R.string.save))) {
                        StudyListFragment studyListFragment = (StudyListFragment) fragments.get(vp_work.getCurrentItem());
                        // Commits by device type: 1 is high voltage, 2 is transformer, and any
                        // other value takes the low-voltage path. Types 1 and 2 also clear their
                        // edit flag on the fragment.
                        if (deviceDataListBeen.get(vp_work.getCurrentItem()).getDeviceType() == 1) {
                            studyListFragment.highChangeDataCommit();
                            studyListFragment.setHight(false);
                        } else if (deviceDataListBeen.get(vp_work.getCurrentItem()).getDeviceType() == 2) {
                            studyListFragment.transformerChangeDataCommit();
                            studyListFragment.setTrangformer(false);
                        } else {
                            studyListFragment.lowChangeDataCommit();
                        }
                    } else {
                        StudyListFragment studyListFragment = (StudyListFragment) fragments.get(vp_work.getCurrentItem());
                        // Entering edit mode: the fragment is switched with addOrChange(2), the
                        // label becomes "save", the type-specific data is initialised, and
                        // isChange is set so later page changes show "save" for this page.
                        studyListFragment.addOrChange(2);
                        tv_data.setText(getString(R.string.save));
                        if (deviceDataListBeen.get(vp_work.getCurrentItem()).getDeviceType() == 1) {
                            studyListFragment.setHight(true);
                            studyListFragment.initHightData();
                            studyListFragment.isChange = true;
                        } else if (deviceDataListBeen.get(vp_work.getCurrentItem()).getDeviceType() == 2) {
                            studyListFragment.setTrangformer(true);
                            studyListFragment.initTransformerData();
                            studyListFragment.isChange = true;
                        } else {
                            studyListFragment.initLowData();
                            studyListFragment.isChange = true;
                        }

                    }
                }
                break;


        }
    }

    public void setRightTitle(String s) {
        tv_data.setText(s);
    }

    private void getDeviceInfoByPsId() {
        OkGo.<GetDeviceinfobyPsIdBean>get("http://203.0.113.10:81/MyAccount/GetDeviceInfoByPsId")
                .params("psId", psId)
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .execute(new JsonCallback<GetDeviceinfobyPsIdBean>() {

                    @Override
                    public void onSuccess(Response<GetDeviceinfobyPsIdBean> response) {
                        GetDeviceinfobyPsIdBean getDeviceinfobyPsIdBean = response.body();
                        if (getDeviceinfobyPsIdBean.getCodeState() == 1) {
                            // Device types map to tab names as 1 high voltage, 2 transformer and 3
                            // low-voltage cabinet. Any other type gets an empty name.
                            deviceDataListBeen.addAll(getDeviceinfobyPsIdBean.getData().getDeviceDataList());
                            for (int i = 0; i < deviceDataListBeen.size(); i++) {
                                int type = deviceDataListBeen.get(i).getDeviceType();
                                String name = "";
                                switch (type) {
                                    case 1:
                                        name = getString(R.string.kv_high_voltage);
                                        break;
                                    case 3:
                                        name = getString(R.string.kv_low_voltage_cabinet);
                                        break;
                                    case 2:
                                        name = getString(R.string.transformer);
                                        break;
                                }
                                StudyListFragment fragment = new StudyListFragment();
                                fragments.add(fragment);

                                tab_view.addTab(tab_view.newTab().setText(name));
                            }
                            // The adapter is attached only after both lists are filled. Setting
                            // the offscreen limit to the device count keeps every fragment alive,
                            // so unsaved edits survive paging.
                            adapter = new MyAdapter(getSupportFragmentManager());
                            vp_work.setAdapter(adapter);
                            vp_work.setOffscreenPageLimit(deviceDataListBeen.size());
                            tab_view.setupWithViewPager(vp_work);
                        }
                    }
                });
    }


    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built fragment for this index instead of creating a new one. Its
            // "position" argument actually holds the device type, not the page index.
            Fragment fragment = fragments.get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("position", deviceDataListBeen.get(position).getDeviceType());
            bundle.putString("ps_id", psId);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return deviceDataListBeen.size();
        }

        /**
         * Repeats the type-to-name mapping used when building tabs, so the labels stay the same
         * after setupWithViewPager takes its titles from the adapter.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            int type = deviceDataListBeen.get(position).getDeviceType();
            String name = "";
            switch (type) {
                case 1:
                    name = getString(R.string.kv_high_voltage);
                    break;
                case 3:
                    name = getString(R.string.kv_low_voltage_cabinet);
                    break;
                case 2:
                    name = getString(R.string.transformer);
                    break;
            }
            return name;
        }
    }
}
