/*
 * Shows the power stations a user can manage, loads the devices and counts of one selected
 * station, and holds one DeviceManagerFragment tab per device. requestGetIndex fetches the station
 * list and, when it is non-empty, starts two independent requests for the first station.
 * getDeviceInfoByPsId rebuilds deviceDataListBeen and fragments in step and sets a new pager
 * adapter, while getDeviceCountbyPsId fills the employee count and device alias text. Picking
 * another station in onPicker repeats those two requests for it and updates psId and powerStation,
 * which the edit action and the fragment arguments read. A successful delete, or a result intent
 * from AddDeviceActivity, reloads everything from the station list.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.androidkun.xtablayout.XTabLayout;
import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.systemBar.TitleBar;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.view.FillViewpager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.GetDeviceinfobyPsIdBean;
import com.jalbetia.tubeassistantManage.bean.GetStationBean;
import com.jalbetia.tubeassistantManage.bean.GetdeviceCountByPsIdBean;
import com.jalbetia.tubeassistantManage.fragment.DeviceManagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备管理
 */
public class DeviceManageActivity extends BaseActivity {

    /**
     * tv_transformer shows the selected station's name and tv_num and tv_device show the count
     * texts; tv_my_transformer opens the station picker and tv_save asks the current tab's
     * fragment to add a warning.
     */
    private TextView tv_my_transformer, tv_num, tv_device, tv_transformer, tv_save;
    private ImageView iv_del, iv_write;
    private XTabLayout tab_view;
    private FillViewpager vp_work;
    private MyAdapter adapter;
    /**
     * Stations from the last successful GetStation response; entry i matches entry i of
     * substationList, which the picker relies on to map a picked row back to a station.
     */
    private List<GetStationBean.DataBean.StationDataBean> stationDataBeanList = new ArrayList<>();
    /**
     * Devices of the selected station, kept index-aligned with fragments so that pager position p
     * maps to device p and its device type.
     */
    private List<GetDeviceinfobyPsIdBean.DataBean.DeviceDataListBean> deviceDataListBeen = new ArrayList<>();
    private List<String> substationList = new ArrayList<>();
    /**
     * One DeviceManagerFragment per device, rebuilt on each device-list response; the adapter's
     * getCount reads its size.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Request code used when starting AddDeviceActivity for both adding and editing;
     * onActivityResult checks it before reloading.
     */
    private final int ADD_CODE = 123;
    /**
     * Id of the selected station, null until the first non-empty station list arrives; it is sent
     * with the delete request, to the edit screen and to every tab fragment.
     */
    private String psId;
    /**
     * Name of the selected station, passed to the edit screen together with psId.
     */
    private String powerStation;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_manage;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TitleBar mTitlebar = (TitleBar) findViewById(R.id.title_bar);
        mTitlebar.setTitle(getString(R.string.equipment_management));
        mTitlebar.setTitleSize(18);
        mTitlebar.setTitleColor(ContextCompat.getColor(activity, R.color.c1));
        mTitlebar.setActionTextColor(ContextCompat.getColor(activity, R.color.c3));
        // Opens AddDeviceActivity in add mode (device_manage_type 1) without a station, awaiting a
        // result under ADD_CODE.
        mTitlebar.addAction(new TitleBar.TextAction(DeviceManageActivity.this.getString(R.string.add_equipment)) {
            @Override
            public void performAction(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("device_manage_type", 1);
                gotoActivity(AddDeviceActivity.class, bundle, ADD_CODE);

            }
        });
        mTitlebar.setLeftImageResource(R.mipmap.back);
        mTitlebar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_my_transformer = (TextView) findViewById(R.id.tv_my_transformer);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_device = (TextView) findViewById(R.id.tv_device);
        tv_transformer = (TextView) findViewById(R.id.tv_transformer);
        iv_del = (ImageView) findViewById(R.id.iv_del);
        tab_view = (XTabLayout) findViewById(R.id.tab_view);
        vp_work = (FillViewpager) findViewById(R.id.vp_work);
        tv_save = (TextView) findViewById(R.id.tv_save);
        iv_write = (ImageView) findViewById(R.id.iv_write);

    }

    @Override
    protected void initData() {
        // Loading starts with the station list, because every device request needs a station id
        // taken from it.
        requestGetIndex();

    }

    @Override
    protected void initEvent() {
        // The activity itself is the click listener, and onClick dispatches by view id.
        tv_my_transformer.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        iv_write.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // No fragments means no device list has been loaded yet, so there is no tab to act
                // on.
                if (fragments.size() == 0) {
                    break;
                }
                // The current pager item indexes both fragments and deviceDataListBeen, since both
                // are filled in the same loop; the device type picks the warning the fragment
                // adds: 1 high voltage, 2 transformer, any other value low voltage.
                DeviceManagerFragment deviceManagerFragment = (DeviceManagerFragment) fragments.get(vp_work.getCurrentItem());
                if (deviceDataListBeen.get(vp_work.getCurrentItem()).getDeviceType() == 1) {


                    deviceManagerFragment.addHighVoltageWarninig();
                } else if (deviceDataListBeen.get(vp_work.getCurrentItem()).getDeviceType() == 2) {

                    deviceManagerFragment.addTransformerWarning();

                } else {

                    deviceManagerFragment.addLowVoltageWarning();
                }
                break;
            case R.id.tv_my_transformer:
                onPicker();
                break;
            case R.id.iv_write:
                // Edit mode (device_manage_type 2) passes the selected station's id and name to
                // AddDeviceActivity.
                Bundle bundle = new Bundle();
                bundle.putInt("device_manage_type", 2);
                bundle.putString("ps_id", psId);
                bundle.putString("ps_name", powerStation);
                gotoActivity(AddDeviceActivity.class, bundle, ADD_CODE);

                break;
            case R.id.iv_del:

                delDeviceValue();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a delete request for the selected station with the stored user id; it reloads from the
     * station list only when both codeState and data.flag are 1, and otherwise shows the server's
     * message.
     */
    private void delDeviceValue() {
        // The user id is read from shared preferences, defaulting to an empty string when none is
        // stored.
        OkGo.<FlagBean>get("http://203.0.113.10:81/MyAccount/DelDeviceValue")
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("psId", psId)
                .execute(new JsonCallback<FlagBean>() {
                    @Override
                    public void onSuccess(Response<FlagBean> response) {
                        FlagBean flagBean = response.body();

                        // codeState reports the outcome of the request and data.flag whether the
                        // delete took place; a failure at either level shows the server's message.
                        if (flagBean.getCodeState() == 1) {
                            if (flagBean.getData().getFlag() == 1) {
                                AppToastMgr.show(activity, "删除成功");
                                requestGetIndex();
                            } else {
                                AppToastMgr.show(activity, flagBean.getMessage());
                            }
                        } else {
                            AppToastMgr.show(activity, flagBean.getMessage());
                        }

                    }
                });
    }

    /**
     * Fetches the user's stations as userType 2 with the stored id and token, refreshes
     * stationDataBeanList and the picker names, and selects the first station.
     */
    private void requestGetIndex() {
        OkGo.<GetStationBean>get("http://203.0.113.10:81/Index/GetStation")
                .tag(this)
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("userType", 2)
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .execute(new JsonCallback<GetStationBean>() {
                    @Override
                    public void onSuccess(Response<GetStationBean> response) {
                        GetStationBean indexBean = response.body();
                        if (indexBean.getCodeState() == 1) {
                            // Both lists are cleared and refilled from the same response so that
                            // their indexes stay aligned.
                            stationDataBeanList.clear();
                            stationDataBeanList.addAll(indexBean.getData().getStationData());
                            substationList.clear();
                            for (int i = 0; i < indexBean.getData().getStationData().size(); i++) {
                                substationList.add(indexBean.getData().getStationData().get(i).getPowerStation());

                            }

                            // With an empty station list nothing more is requested, and the
                            // previous selection, tabs and texts stay as they were.
                            if (stationDataBeanList.size() > 0) {

                                // The first station becomes the default selection: for stations
                                // [A, B], A's devices and counts are loaded and A's name is shown.
                                getDeviceInfoByPsId(stationDataBeanList.get(0).getPsId());
                                getDeviceCountbyPsId(stationDataBeanList.get(0).getPsId());
                                tv_transformer.setText(stationDataBeanList.get(0).getPowerStation());
                                psId = stationDataBeanList.get(0).getPsId();
                                powerStation = stationDataBeanList.get(0).getPowerStation();
                            }
                        } else {
                            AppToastMgr.show(activity, indexBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Loads the devices of one station and rebuilds the tabs; a codeState other than 1 leaves the
     * current tabs in place and shows no message.
     */
    private void getDeviceInfoByPsId(String psId) {
        OkGo.<GetDeviceinfobyPsIdBean>get("http://203.0.113.10:81/MyAccount/GetDeviceInfoByPsId")
                .params("psId", psId)
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .execute(new JsonCallback<GetDeviceinfobyPsIdBean>() {
                    @Override
                    public void onSuccess(Response<GetDeviceinfobyPsIdBean> response) {
                        GetDeviceinfobyPsIdBean getDeviceinfobyPsIdBean = response.body();

                        if (getDeviceinfobyPsIdBean.getCodeState() == 1) {
                            // Both lists are cleared together so that device i and fragment i keep
                            // the same position.
                            deviceDataListBeen.clear();
                            fragments.clear();
                            for (int i = 0; i < getDeviceinfobyPsIdBean.getData().getDeviceDataList().size(); i++) {
                                int type = getDeviceinfobyPsIdBean.getData().getDeviceDataList().get(i).getDeviceType();

                                String name = "";
                                // The device type maps to a tab label: 1 high voltage, 2
                                // transformer, 3 low voltage cabinet; any other type gets an empty
                                // label.
                                switch (type) {
                                    case 1:
                                        name = getString(R.string.kv_high_voltage);

                                        break;
                                    case 2:
                                        name = getString(R.string.transformer);
                                        break;
                                    case 3:
                                        name = getString(R.string.kv_low_voltage_cabinet);
                                        break;
                                    default:
                                        break;

                                }
                                deviceDataListBeen.add(getDeviceinfobyPsIdBean.getData().getDeviceDataList().get(i));
                                tab_view.addTab(tab_view.newTab().setText(name));
                                // Each device gets a fresh fragment, and its arguments are set
                                // later in MyAdapter.getItem.
                                fragments.add(new DeviceManagerFragment());
                            }
                            // A new adapter is built per response so the pager reads the refilled
                            // lists, and the tab layout is then linked to the pager, whose titles
                            // come from getPageTitle.
                            adapter = new MyAdapter(getSupportFragmentManager());
                            vp_work.setAdapter(adapter);
                            tab_view.setupWithViewPager(vp_work);


                        }
                    }
                });
    }

    /**
     * Fills the employee count and a list of device alias names for one station; a codeState other
     * than 1 leaves the old text.
     */
    private void getDeviceCountbyPsId(String psId) {
        OkGo.<GetdeviceCountByPsIdBean>get("http://203.0.113.10:81/MyAccount/GetDeviceCountByPsId")
                .params("psId", psId)
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .execute(new JsonCallback<GetdeviceCountByPsIdBean>() {
                    @Override
                    public void onSuccess(Response<GetdeviceCountByPsIdBean> response) {
                        GetdeviceCountByPsIdBean getdeviceCountByPsIdBean = response.body();
                        if (getdeviceCountByPsIdBean.getCodeState() == 1) {
                            tv_num.setText(getString(R.string.the_number_of_employees, getdeviceCountByPsIdBean.getData().getEmployeeCount() + ""));
                            // Aliases are joined with three spaces between them and none at the
                            // end, so ["T1", "T2", "T3"] gives "T1   T2   T3", and an empty alias
                            // list gives an empty string.
                            StringBuffer stringBuffer = new StringBuffer();
                            for (int i = 0; i < getdeviceCountByPsIdBean.getData().getDeviceAlias().size(); i++) {
                                stringBuffer.append(getdeviceCountByPsIdBean.getData().getDeviceAlias().get(i).getAliasName());
                                if (i < getdeviceCountByPsIdBean.getData().getDeviceAlias().size() - 1) {
                                    stringBuffer.append("   ");
                                }
                            }
                            tv_device.setText(getString(R.string.equipment, stringBuffer.toString() + ""));
                        }
                    }
                });
    }

    /**
     * 变电站选择
     */
    public void onPicker() {
        // Without loaded stations there is nothing to pick, so no dialog is shown.
        if (substationList.size() == 0) {
            return;
        }
        SinglePicker<String> picker = new SinglePicker<>(this, substationList);
        picker.setCanceledOnTouchOutside(false);
        picker.setSelectedIndex(1);
        picker.setCycleDisable(true);
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setRatio((float) (1.0 / 1.0));
        picker.setDividerConfig(dividerConfig);
        picker.setDividerColor(ContextCompat.getColor(activity, R.color.c3));
        picker.setTextColor(ContextCompat.getColor(activity, R.color.c3));
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {

                    // The picked index indexes stationDataBeanList directly because substationList
                    // was built from it in the same order; the same steps as the default selection
                    // in requestGetIndex then run for the chosen station.
                    getDeviceInfoByPsId(stationDataBeanList.get(index).getPsId());
                    getDeviceCountbyPsId(stationDataBeanList.get(index).getPsId());
                    tv_transformer.setText(stationDataBeanList.get(index).getPowerStation());
                    psId = stationDataBeanList.get(index).getPsId();
                    powerStation = stationDataBeanList.get(index).getPowerStation();



            }

        });
        picker.show();
        TextView tv_cancle = picker.getCancelButton();
        tv_cancle.setTextColor(ContextCompat.getColor(activity, R.color.c3));
        TextView tv_submi = picker.getSubmitButton();
        tv_submi.setTextColor(ContextCompat.getColor(activity, R.color.c3));

    }

    /**
     * A result under ADD_CODE that carries an intent triggers a full reload whatever the
     * resultCode, while a result with null data causes no reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_CODE && data != null) {

            requestGetIndex();
        }
    }

    /**
     * Serves the prepared fragments from the activity's lists by position and takes its page count
     * from fragments.
     */
    class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the existing fragment from the list rather than a new one, after setting its
            // arguments: the device type, the selected station id, and the stored user id and
            // token.
            Fragment deviceManagerFragment = fragments.get(position);
            Bundle bundle = new Bundle();
            // The "position" key carries the device type rather than the page index, so a
            // transformer on page 0 gets position 2.
            bundle.putInt("position", deviceDataListBeen.get(position).getDeviceType());
            bundle.putString("ps_id", psId);
            bundle.putString("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""));
            bundle.putString("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""));
            deviceManagerFragment.setArguments(bundle);
            return deviceManagerFragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every item as changed whenever the data set
            // changes, so pages are recreated instead of kept.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            if (deviceDataListBeen.size() > 0) {
                int type = deviceDataListBeen.get(position).getDeviceType();

                switch (type) {
                    case 1:
                        title = getString(R.string.kv_high_voltage);
                        break;
                    case 2:
                        title = getString(R.string.transformer);
                        break;
                    case 3:
                        title = getString(R.string.kv_low_voltage_cabinet);
                        break;

                    default:
                        break;
                }
            }

            return title;
        }
    }

}
