/*
 * Shows and edits the warning thresholds of one device at a site, in one of three panels chosen by
 * the position argument: high-voltage cabinet, transformer or low-voltage cabinet. Loading data
 * builds the fixed picker lists and fetches the site's voltage ranges and device list. The device
 * list fills the name grid for the chosen kind, makes the first device current and fetches that
 * device's saved warning record into the edit fields and switches. Tapping the name row picks
 * another device and fetches its record again, and tapping value rows opens wheel pickers that
 * write into labels. The public add…Warning methods validate the fields and post JSON carrying the
 * signature fields, the current device id held in hvaId and the record id held in hvwId. Every
 * network result arrives in an OkGo callback, so hvaId, hvwId and the load lists change whenever a
 * response lands.
 */
package com.jalbetia.tubeassistantManage.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.LinkagePicker;
import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseFragment;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.popuwindows.CommonPopupWindow;
import com.selvenor.screen.AppScreenMgr;
import com.selvenor.util.AppStringUtils;
import com.selvenor.util.AppSysDateMgr;
import com.selvenor.view.SwitchButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.GetDeviceinfobyPsIdBean;
import com.jalbetia.tubeassistantManage.bean.GetHighVoltageWarningByIdBean;
import com.jalbetia.tubeassistantManage.bean.GetLowVoltageValueByIdBean;
import com.jalbetia.tubeassistantManage.bean.GetLowVoltageWarningBean;
import com.jalbetia.tubeassistantManage.bean.GetTransformerWarningBean;
import com.jalbetia.tubeassistantManage.bean.GetVoltageRangeBean;
import com.jalbetia.tubeassistantManage.util.setJsonUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备管理的Fragment
 */

public class DeviceManagerFragment extends BaseFragment {
    /**
     * Panel selector read from the "position" argument. In initView, 1 shows the high-voltage
     * panel, 2 the transformer panel and any other value the low-voltage panel. The switches in
     * getDeviceInfoByPsId and initDataNamePopuwindows act only on 1, 2 and 3.
     */
    private int pos;
    /**
     * Site id from the "ps_id" argument. It is sent with the device-list and voltage-range
     * requests and in the body of all three save requests.
     */
    private String psId;
    private String userId;
    /**
     * Sent as the token parameter or JSON field on every request this class makes, together with
     * userId where the endpoint takes it.
     */
    private String token;
    /**
     * Row that opens the device-name grid. It is also the anchor the grid drops down from.
     */
    private LinearLayout ll;
    /**
     * Name of the device whose warning record is on screen: the first device after the device list
     * arrives, then whichever one is tapped in the grid.
     */
    private TextView tv_name;
    /**
     * Whole-number strings from LeftBeginNum to LeftEndNum inclusive, appended by getVoltageRange.
     * They feed every voltage "min" picker and the first wheel of initDoublePick. Until that
     * response arrives the list is empty, and onYearPicker returns without showing anything.
     */
    private ArrayList<String> minMaxLeftList = new ArrayList<>();
    /**
     * Whole-number strings from RightBeginNum to RightEndNum inclusive. They feed every voltage
     * "max" picker and the second wheel of initDoublePick.
     */
    private ArrayList<String> minMaxRightList = new ArrayList<>();
    private ArrayList<String> minList = new ArrayList<>();
    private ArrayList<String> maxList = new ArrayList<>();
    /**
     * The digits "0" to "9". Used by every current, temperature, humidity and load-current picker
     * in all three panels.
     */
    private ArrayList<String> currentList = new ArrayList<>();
    /**
     * Two presence choices for the high-voltage power-factor row. The first entry is also the
     * label's reset text when no record exists.
     */
    private ArrayList<String> arelList = new ArrayList<>();
    /**
     * Two choices, normal and not normal. Used for the door-window row and the transformer voice
     * and oil rows; the first entry is the reset text.
     */
    private ArrayList<String> normal = new ArrayList<>();
    /**
     * Seven power-factor choices starting at "0.5" in steps of 0.1, offered by the low-voltage
     * power row.
     */
    private ArrayList<String> powerList = new ArrayList<>();
    /**
     * Root of the high-voltage panel. initView shows or hides it by pos.
     */
    private LinearLayout include_high_change;
    private LinearLayout ll_voltage_ab_min;
    private TextView tv_voltage_ab_min;
    private LinearLayout ll_voltage_ab_max;
    private TextView tv_voltage_ab_max;
    private LinearLayout ll_voltage_bc_min;
    private TextView tv_voltage_bc_min;
    private LinearLayout ll_voltage_bc_max;
    private TextView tv_voltage_bc_max;
    private LinearLayout ll_voltage_ca_min;
    private TextView tv_voltage_ca_min;
    private LinearLayout ll_voltage_ca_max;
    private TextView tv_voltage_ca_max;
    private LinearLayout ll_current_ab_min;
    private TextView tv_current_ab_min;
    private LinearLayout ll_current_ab_middle;
    private TextView tv_current_ab_middle;
    private LinearLayout ll_current_ab_max;
    private TextView tv_current_ab_max;
    private LinearLayout ll_current_bc_min;
    private TextView tv_current_bc_min;
    private LinearLayout ll_current_bc_middle;
    private TextView tv_current_bc_middle;
    private LinearLayout ll_current_bc_max;
    private TextView tv_current_bc_max;
    private LinearLayout ll_current_ca_min;
    private TextView tv_current_ca_min;
    private LinearLayout ll_current_ca_middle;
    private TextView tv_current_ca_middle;
    private LinearLayout ll_current_ca_max;
    private TextView tv_current_ca_max;
    /**
     * Power-factor row of the high-voltage panel. It opens the presence picker that writes into
     * tv_power_factor.
     */
    private LinearLayout ll_high_voltage;
    private TextView tv_power_factor;
    private LinearLayout ll_doors_windows;
    private TextView tv_doors_windows;
    private LinearLayout ll_temperature_min;
    private TextView tv_temperature_min;
    private LinearLayout ll_temperature_max;
    private TextView tv_temperature_max;
    private LinearLayout ll_humidity_min;
    private TextView tv_humidity_min;
    private LinearLayout ll_humidity_max;
    private TextView tv_humidity_max;
    /**
     * Id of the device currently shown. Depending on pos it holds a high-voltage id, a transformer
     * id (taId) or a low-voltage id (lvaId). Each fetch and save sends it under the key its
     * endpoint expects.
     */
    private String hvaId;
    private TextView tv_voltage_ab;
    private TextView tv_voltage_bc;
    private TextView tv_voltage_ca;
    private EditText et_voltage_ab;
    private EditText et_voltage_bc;
    private EditText et_voltage_ca;
    private EditText et_current_ab;
    private EditText et_current_bc;
    private EditText et_current_ca;
    private EditText et_temperature;
    private EditText et_humidity;
    private SwitchButton swbtn_power_factor;
    private SwitchButton swbtn_doors_windows;
    /**
     * Root of the transformer panel, shown only when pos is 2.
     */
    private LinearLayout include_transformer_change;
    private LinearLayout ll_transformer_temperature_min;
    private TextView tv_transformer_temperature_min;
    private LinearLayout ll_transformer_temperature_max;
    private TextView tv_transformer_temperature_max;
    private LinearLayout ll_transformer_voice;
    private TextView tv_transformer_voice;
    private LinearLayout ll_transformer_oil;
    private TextView tv_transformer_oil;
    private EditText et_transformer_temperature;
    private SwitchButton swbtn_transformer_voice;
    private SwitchButton swbtn_transformer_oil;
    /**
     * Name and id of each device of the selected kind from the last device-list response. It backs
     * the device grid, and its first entry supplies the initial current device.
     */
    private List<DataName> dataNameList = new ArrayList<>();
    private int gvPosition;
    /**
     * Root of the low-voltage panel, shown when pos is neither 1 nor 2.
     */
    private LinearLayout include_low_change;
    private LinearLayout ll_low_voltage_ab_min;
    private TextView tv_low_voltage_ab_min;
    private LinearLayout ll_low_voltage_ab_max;
    private TextView tv_low_voltage_ab_max;
    private LinearLayout ll_low_voltage_bc_min;
    private TextView tv_low_voltage_bc_min;
    private LinearLayout ll_low_voltage_bc_max;
    private TextView tv_low_voltage_bc_max;
    private LinearLayout ll_low_voltage_ca_min;
    private TextView tv_low_voltage_ca_min;
    private LinearLayout ll_low_voltage_ca_max;
    /**
     * Label for the low-voltage CA maximum. The CA max row writes its pick here.
     */
    private TextView tv_low_voltage_max;
    private LinearLayout ll_low_current_ab;
    private TextView tv_low_current_ab;
    private LinearLayout ll_low_current_ab_min;
    private TextView tv_low_current_ab_min;
    private LinearLayout ll_low_current_ab_middle;
    private TextView tv_low_current_ab_middle;
    private LinearLayout ll_low_current_ab_max;
    private TextView tv_low_current_ab_max;
    private LinearLayout ll_low_current_bc_min;
    private TextView tv_low_current_bc_min;
    private LinearLayout ll_low_current_bc_middle;
    private TextView tv_low_current_bc_middle;
    private LinearLayout ll_low_current_bc_max;
    private TextView tv_low_current_bc_max;
    private LinearLayout ll_low_current_bc;
    private TextView tv_low_current_bc;
    private LinearLayout ll_low_current_ca_min;
    private TextView tv_low_current_ca_min;
    private LinearLayout ll_low_current_ca_middle;
    private TextView tv_low_current_ca_middle;
    private LinearLayout ll_low_current_ca_max;
    private TextView tv_low_current_ca_max;
    private LinearLayout ll_low_current_ca;
    private TextView tv_low_current_ca;
    private LinearLayout ll_low_high_voltage;
    private TextView tv_low_high_voltage;
    private LinearLayout ll_low_temperature_min;
    private TextView tv_low_temperature_min;
    private LinearLayout ll_low_temperature_max;
    private TextView tv_low_temperature_max;
    private LinearLayout ll_low_humidity_min;
    private TextView tv_low_humidity_min;
    private LinearLayout ll_low_humidity_max;
    private TextView tv_low_humidity_max;
    private LinearLayout ll_low_important;
    private TextView tv_low_important;
    /**
     * Shows the number of loads after the device list arrives, or nothing when there are none.
     */
    private TextView tv_size;
    /**
     * Load section header. It is hidden together with line, line1 and the load list when there are
     * no loads, and shown together with them otherwise.
     */
    private LinearLayout ll_low;
    private View line;
    private View line1;
    private TextView tv_low_voltage_ab;
    private TextView tv_low_voltage_bc;
    private TextView tv_low_voltage_ca;
    private EditText et_low_voltage_ab;
    private EditText et_low_voltage_bc;
    private EditText et_low_voltage_ca;
    private EditText et_low_current_ab;
    private EditText et_low_current_bc;
    private EditText et_low_current_ca;
    private EditText et_low_high_voltage;
    private EditText et_low_temperature;
    private EditText et_low_humidity;
    private ListView lowFlv;
    /**
     * Row adapter for the load list. It was built with loadElectricityAliasDataBeen, and the code
     * clears and refills that same list object before each notifyDataSetChanged.
     */
    private CommonAdapter lowAliasAdapter;
    /**
     * Low-voltage devices from the last device-list response, each with its own load aliases.
     * initDataNamePopuwindows searches this list by lvaId, so the device list must have arrived
     * before a low-voltage device is picked.
     */
    private List<GetDeviceinfobyPsIdBean.DataBean.LowVoltageDataBean> lowVoltageDataBean;
    /**
     * Id of the saved warning record for the current device, taken from the last warning response
     * that had data (hvwId, twId or lvwId). The save sends it back under the matching key. It
     * starts as "", and a response without data leaves the earlier value in place.
     */
    private String hvwId = "";
    /**
     * Set to false while getHighVoltageWarningById writes server values into the two high-voltage
     * switches, so their listeners show no toast for those programmatic changes. It is true again
     * afterwards.
     */
    private boolean isHight;
    /**
     * The same guard for the transformer switches. It starts false and goes back to true only when
     * a transformer response has codeState 1, so until then toggling those switches shows no
     * toast.
     */
    private boolean isTransformer;
    /**
     * Per-load values for the current low-voltage device, matched by index to
     * loadElectricityAliasDataBeen. The adapter reads from it, and the row watcher replaces
     * entries in place.
     */
    private List<GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean> loadElecValueDataBeen = new ArrayList<>();
    /**
     * Holds the same element object as loadElecValueDataBeen at each index, and every writer
     * updates both lists together. addLowVoltageWarning iterates this list to build
     * loadElecWarningData.
     */
    private List<GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean> loadElecValueDataBeen2 = new ArrayList<>();
    private List<GetDeviceinfobyPsIdBean.DataBean.LowVoltageDataBean> lowVoltageDataBeen = new ArrayList<>();
    /**
     * Load aliases of the current low-voltage device, used as the adapter's rows. The device-list
     * response fills it from the first device, and a grid pick fills it from the picked device.
     */
    private List<GetDeviceinfobyPsIdBean.DataBean.LowVoltageDataBean.LoadElectricityAliasDataBean> loadElectricityAliasDataBeen = new ArrayList<>();
    private boolean isLoadElectricity;
    private int loadElectricity;
    private int loadPosition;

    /**
     * Reads the four arguments before any view exists. getArguments() must be non-null. If
     * "position" is missing, Bundle.getInt gives 0, which initView treats as the low-voltage
     * panel; missing string keys give null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        psId = getArguments().getString("ps_id");
        pos = getArguments().getInt("position");
        userId = getArguments().getString("userId");
        token = getArguments().getString("token");
        Log.e("pos===?", "" + pos);
    }

    /**
     * Builds the fixed choice lists, then starts the two requests. Both are asynchronous, so the
     * voltage ranges and the device list can arrive in either order, and pickers opened before the
     * ranges arrive do nothing.
     */
    @Override
    protected void initData() {
        initChangeData();
        getVoltageRange();
        getDeviceInfoByPsId();
    }

    /**
     * Public reload that runs the same three steps as initData, fetching the ranges and the device
     * list again for the same psId.
     */
    public void refersh() {
        initChangeData();
        getVoltageRange();
        getDeviceInfoByPsId();
    }

    /**
     * Rebuilds the fixed choice lists. Each list is cleared before it is filled, so repeated calls
     * through refersh leave one copy of each value.
     */
    private void initChangeData() {

        minList.clear();
        for (int i = 8; i < 5 + 8; i++) {
            minList.add(i + "");
        }
        maxList.clear();
        for (int i = 0; i < 11; i++) {
            maxList.add(i + "");
        }
        currentList.clear();
        // Ten iterations give "0" to "9".
        for (int i = 0; i < 10; i++) {
            currentList.add(i + "");
        }
        arelList.clear();
        arelList.add("有");
        arelList.add("无");
        normal.clear();
        normal.add("正常");
        normal.add("不正常");
        powerList.clear();
        // i runs from 0 to 6, giving seven values from 0.5 upwards. The double is joined to "", so
        // i = 0 yields "0.5", and the later texts are whatever double addition produces.
        for (int i = 0; i < 7; i++) {
            powerList.add(0.5 + i * 0.1 + "");
        }

    }

    /**
     * Fetches every device of the site, keeps the ones of the kind chosen by pos as the name list
     * and makes the first one current. It writes hvaId before starting that device's warning
     * fetch, because the follow-up request reads hvaId.
     */
    private void getDeviceInfoByPsId() {
        OkGo.<GetDeviceinfobyPsIdBean>get("http://203.0.113.10:81/MyAccount/GetDeviceInfoByPsId")
                .params("psId", psId)
                .params("userId", userId)
                .params("token", token)
                .execute(new JsonCallback<GetDeviceinfobyPsIdBean>() {
                    @Override
                    public void onSuccess(Response<GetDeviceinfobyPsIdBean> response) {
                        GetDeviceinfobyPsIdBean getDeviceinfobyPsIdBean = response.body();
                        // Kept so that initDataNamePopuwindows can find a picked low-voltage
                        // device's load aliases without another request.
                        lowVoltageDataBean = getDeviceinfobyPsIdBean.getData().getLowVoltageData();
                        // Both lists are cleared on every response, so a refresh replaces the
                        // names and aliases rather than appending to them.
                        dataNameList.clear();
                        loadElectricityAliasDataBeen.clear();
                        // Cases 1, 2 and 3 match the panels. Any other pos leaves dataNameList
                        // empty and starts no warning fetch.
                        switch (pos) {
                            case 1:
                                // When the site has no high-voltage devices, nothing becomes
                                // current and the panel keeps whatever it showed before.
                                if (getDeviceinfobyPsIdBean.getData().getHighVoltageData().size() > 0) {
                                    for (int i = 0; i < getDeviceinfobyPsIdBean.getData().getHighVoltageData().size(); i++) {
                                        DataName dataName = new DataName();
                                        dataName.setName(getDeviceinfobyPsIdBean.getData().getHighVoltageData().get(i).getAliasName());
                                        // The high-voltage id goes into DataName's hvaId slot.
                                        dataName.setHvaId(getDeviceinfobyPsIdBean.getData().getHighVoltageData().get(i).getHvaId());
                                        dataNameList.add(dataName);
                                    }
                                    // The first device becomes current before
                                    // getHighVoltageWarningById sends hvaId.
                                    hvaId = dataNameList.get(0).getHvaId();
                                    tv_name.setText(dataNameList.get(0).getName());
                                    getHighVoltageWarningById();
                                }
                                break;
                            case 2:
                                if (getDeviceinfobyPsIdBean.getData().getTransformerData().size() > 0) {
                                    for (int i = 0; i < getDeviceinfobyPsIdBean.getData().getTransformerData().size(); i++) {
                                        DataName dataName = new DataName();
                                        dataName.setName(getDeviceinfobyPsIdBean.getData().getTransformerData().get(i).getAliasName());
                                        // The transformer's taId is stored in the same hvaId slot,
                                        // and getTransformerWarningById later sends it under the
                                        // key taId.
                                        dataName.setHvaId(getDeviceinfobyPsIdBean.getData().getTransformerData().get(i).getTaId());
                                        dataNameList.add(dataName);
                                    }
                                    hvaId = dataNameList.get(0).getHvaId();
                                    tv_name.setText(dataNameList.get(0).getName());
                                    getTransformerWarningById();
                                }
                                break;
                            case 3:
                                if (getDeviceinfobyPsIdBean.getData().getLowVoltageData().size() > 0) {
                                    lowVoltageDataBeen.addAll(getDeviceinfobyPsIdBean.getData().getLowVoltageData());
                                    for (int i = 0; i < getDeviceinfobyPsIdBean.getData().getLowVoltageData().size(); i++) {
                                        DataName dataName = new DataName();
                                        dataName.setName(getDeviceinfobyPsIdBean.getData().getLowVoltageData().get(i).getAliasName());
                                        // Low-voltage ids (lvaId) also use the hvaId slot, which
                                        // initDataNamePopuwindows later compares against each
                                        // device's lvaId.
                                        dataName.setHvaId(getDeviceinfobyPsIdBean.getData().getLowVoltageData().get(i).getLvaId());
                                        dataNameList.add(dataName);

                                    }
                                    // Same id as dataNameList.get(0), read directly from the
                                    // response.
                                    hvaId = getDeviceinfobyPsIdBean.getData().getLowVoltageData().get(0).getLvaId();
                                    tv_name.setText(dataNameList.get(0).getName());
                                    // Asynchronous request. The placeholder values built next are
                                    // shown first, and they are replaced if that response carries
                                    // a record.
                                    getLowVoltageWarningById();
                                    //给集合初始化一些默认数据
                                    loadElecValueDataBeen.clear();
                                    loadElecValueDataBeen2.clear();
                                    // One placeholder per load alias of the first low-voltage
                                    // device. Each gets empty lvvId and levId, the value "0000",
                                    // and the alias's id, name and psId. Both value lists receive
                                    // the same object, so they start the same length with the same
                                    // elements.
                                    for (int j = 0; j < getDeviceinfobyPsIdBean.getData().getLowVoltageData().get(0).getLoadElectricityAliasData().size(); j++) {
                                        GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean loadElecValueDataBean = new GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean();
                                        loadElecValueDataBean.setLvvId("");
                                        loadElecValueDataBean.setLevId("");
                                        // Four zero characters as the starting value. The adapter
                                        // shows it through AppStringUtils.subZeroAndDot until real
                                        // values replace it.
                                        loadElecValueDataBean.setElectridityValue("0000");
                                        loadElecValueDataBean.setLoadElectricityId(getDeviceinfobyPsIdBean.getData().getLowVoltageData().get(0).getLoadElectricityAliasData().get(j).getLoadElectricityId());
                                        loadElecValueDataBean.setElectricityName(getDeviceinfobyPsIdBean.getData().getLowVoltageData().get(0).getLoadElectricityAliasData().get(j).getElectricityName());
                                        loadElecValueDataBean.setPsId(getDeviceinfobyPsIdBean.getData().getLowVoltageData().get(0).getLoadElectricityAliasData().get(j).getPsId());
                                        loadElecValueDataBeen.add(loadElecValueDataBean);
                                        loadElecValueDataBeen2.add(loadElecValueDataBean);
                                    }

                                }
                                // Fills the adapter's alias list from the first device. With no
                                // low-voltage devices it stays empty after the clear at the top of
                                // onSuccess.
                                if (getDeviceinfobyPsIdBean.getData().getLowVoltageData().size() > 0) {
                                    loadElectricityAliasDataBeen.addAll(getDeviceinfobyPsIdBean.getData().getLowVoltageData().get(0).getLoadElectricityAliasData());
                                }
                                // Shows the load count, or nothing for zero. For example, three
                                // aliases give "3".
                                tv_size.setText(loadElecValueDataBeen.size() == 0 ? "" : loadElecValueDataBeen.size() + "");
                                // With no loads, the header, both divider lines and the list are
                                // hidden. Otherwise all four are shown.
                                if (loadElecValueDataBeen.size() == 0) {
                                    ll_low.setVisibility(View.GONE);
                                    line.setVisibility(View.GONE);
                                    line1.setVisibility(View.GONE);
                                    lowFlv.setVisibility(View.GONE);
                                } else {
                                    ll_low.setVisibility(View.VISIBLE);
                                    line.setVisibility(View.VISIBLE);
                                    line1.setVisibility(View.VISIBLE);
                                    lowFlv.setVisibility(View.VISIBLE);
                                }
                                // Redraws the rows from the refilled alias list and the
                                // placeholder values.
                                lowAliasAdapter.notifyDataSetChanged();
                                break;
                        }

                    }
                });
    }

    /**
     * Turns the server's two numeric ranges into picker strings. For example, LeftBeginNum 10 and
     * LeftEndNum 12 give "10", "11", "12". Entries are appended to whatever the lists already
     * hold.
     */
    private void getVoltageRange() {
        OkGo.<GetVoltageRangeBean>get("http://203.0.113.10:81/Index/GetVoltageRange")
                .params("psId", psId)
                .params("token", token)
                .execute(new JsonCallback<GetVoltageRangeBean>() {
                    @Override
                    public void onSuccess(Response<GetVoltageRangeBean> response) {
                        GetVoltageRangeBean getVoltageRangeBean = response.body();
                        // Any codeState other than 1 leaves both range lists unchanged.
                        if (getVoltageRangeBean.getCodeState() == 1) {
                            int minLeft = getVoltageRangeBean.getData().getLeftBeginNum();
                            int maxleft = getVoltageRangeBean.getData().getLeftEndNum();
                            // maxleft - minLeft + 1 iterations make the range inclusive at both
                            // ends. If the end is below the start, the count is zero or negative
                            // and the loop does not run.
                            for (int i = 0; i < maxleft - minLeft + 1; i++) {
                                minMaxLeftList.add((minLeft + i) + "");
                            }
                            int minRight = getVoltageRangeBean.getData().getRightBeginNum();
                            int maxRight = getVoltageRangeBean.getData().getRightEndNum();
                            // Same inclusive count for the right range; for example, 0 to 9 gives
                            // ten entries.
                            for (int i = 0; i < maxRight - minRight + 1; i++) {
                                minMaxRightList.add((minRight + i) + "");
                            }
                        }
                    }
                });
    }

    /**
     * Loads the saved high-voltage record for the device in hvaId into the edit fields and
     * switches. When the server has no record, it blanks the fields instead.
     */
    private void getHighVoltageWarningById() {
        OkGo.<GetHighVoltageWarningByIdBean>get("http://203.0.113.10:81/MyAccount/GetHighVoltageWarningById")
                .params("hvaId", hvaId)
                .params("token", token)
                .execute(new JsonCallback<GetHighVoltageWarningByIdBean>() {
                    @Override
                    public void onSuccess(Response<GetHighVoltageWarningByIdBean> response) {
                        // Lowers the guard before any setChecked call below, so the switch
                        // listeners stay silent.
                        isHight = false;
                        GetHighVoltageWarningByIdBean getHighVoltageWarningByIdBean = response.body();
                        if (getHighVoltageWarningByIdBean.getCodeState() == 1) {
                            // No saved record. Text fields are emptied and the two status labels
                            // reset to the first choice of their lists. The switches and hvwId
                            // keep whatever they held before.
                            if (getHighVoltageWarningByIdBean.getData() == null) {
                                tv_voltage_ab_min.setText("");
                                tv_voltage_ab_max.setText("");
                                tv_voltage_bc_min.setText("");
                                tv_voltage_bc_max.setText("");
                                tv_voltage_ca_min.setText("");
                                tv_voltage_ca_max.setText("");
                                tv_current_ab_middle.setText("");
                                tv_current_ab_max.setText("");
                                tv_current_bc_min.setText("");
                                tv_current_bc_middle.setText("");
                                tv_current_bc_max.setText("");
                                tv_current_ca_min.setText("");
                                tv_current_ca_middle.setText("");
                                tv_current_ca_max.setText("");
                                tv_power_factor.setText("有");
                                tv_doors_windows.setText("正常");
                                tv_temperature_min.setText("");
                                tv_temperature_max.setText("");
                                tv_humidity_min.setText("");
                                tv_humidity_max.setText("");
                                tv_voltage_ab.setText("");
                                tv_voltage_bc.setText("");
                                tv_voltage_ca.setText("");
                                et_voltage_ab.setText("");
                                et_voltage_bc.setText("");
                                et_voltage_ca.setText("");
                                et_current_ab.setText("");
                                et_current_bc.setText("");
                                et_current_ca.setText("");
                                et_temperature.setText("");
                                et_humidity.setText("");
                            } else {
                                // Keeps the record id so that addHighVoltageWarninig sends it back
                                // as hvwId.
                                hvwId = getHighVoltageWarningByIdBean.getData().getHvwId();
                                // Each number is joined to "" and passed through
                                // AppStringUtils.subZeroAndDot before it goes into its edit box.
                                et_voltage_ab.setText(AppStringUtils.subZeroAndDot(getHighVoltageWarningByIdBean.getData().getVolatageAB() + ""));
                                et_voltage_bc.setText(AppStringUtils.subZeroAndDot(getHighVoltageWarningByIdBean.getData().getVolatageBC() + ""));
                                et_voltage_ca.setText(AppStringUtils.subZeroAndDot(getHighVoltageWarningByIdBean.getData().getVolatageCA() + ""));
                                et_current_ab.setText(AppStringUtils.subZeroAndDot(getHighVoltageWarningByIdBean.getData().getElectricityA() + ""));
                                et_current_bc.setText(AppStringUtils.subZeroAndDot(getHighVoltageWarningByIdBean.getData().getElectricityB() + ""));
                                et_current_ca.setText(AppStringUtils.subZeroAndDot(getHighVoltageWarningByIdBean.getData().getElectricityC() + ""));
                                // A stored 0 unchecks the switch and any other number checks it.
                                // addHighVoltageWarninig writes back checked as 1 and unchecked as
                                // 0.
                                swbtn_power_factor.setChecked(getHighVoltageWarningByIdBean.getData().getHighWarning() == 0 ? false : true);
                                swbtn_doors_windows.setChecked(getHighVoltageWarningByIdBean.getData().getWindownNormal() == 0 ? false : true);
                                et_temperature.setText(AppStringUtils.subZeroAndDot(getHighVoltageWarningByIdBean.getData().getTemperature() + ""));
                                et_humidity.setText(AppStringUtils.subZeroAndDot(getHighVoltageWarningByIdBean.getData().getHumidity() + ""));
                            }
                        }
                        // Raised even when codeState is not 1, so later user taps on the
                        // high-voltage switches show toasts again.
                        isHight = true;
                    }
                });
    }

    /**
     * Loads the transformer record for the id in hvaId, sent as taId, into the temperature field
     * and the voice and oil switches.
     */
    private void getTransformerWarningById() {
        OkGo.<GetTransformerWarningBean>get("http://203.0.113.10:81/MyAccount/GetTransformerWarningById")
                .params("taId", hvaId)
                .params("token", token)
                .execute(new JsonCallback<GetTransformerWarningBean>() {
                    @Override
                    public void onSuccess(Response<GetTransformerWarningBean> response) {
                        // Silences the voice and oil switch listeners while the response is
                        // applied.
                        isTransformer = false;
                        GetTransformerWarningBean getTransformerWarningBean = response.body();
                        if (getTransformerWarningBean.getCodeState() == 1) {
                            // No record. The temperature field is emptied and the oil label reset
                            // to the first "normal" choice, while the switches keep their state.
                            if (getTransformerWarningBean.getData() == null) {
                                tv_transformer_temperature_min.setText("");
                                tv_transformer_temperature_max.setText("");
                                tv_transformer_oil.setText("正常");
                                et_transformer_temperature.setText("");
                            } else {
                                // The transformer record id goes into the shared hvwId field, and
                                // addTransformerWarning sends it back as twId.
                                hvwId = getTransformerWarningBean.getData().getTwId();
                                et_transformer_temperature.setText(AppStringUtils.subZeroAndDot(getTransformerWarningBean.getData().getTemperature() + ""));
                                // 0 turns the switch off and any other number turns it on; the
                                // save uses the same 1/0 encoding.
                                swbtn_transformer_voice.setChecked(getTransformerWarningBean.getData().getVoice() == 0 ? false : true);
                                swbtn_transformer_oil.setChecked(getTransformerWarningBean.getData().getIsOil() == 0 ? false : true);
                            }
                            // Set back to true only inside the codeState 1 branch.
                            isTransformer = true;
                        }
                    }
                });
    }

    /**
     * Loads the low-voltage record for hvaId, sent as lvaId, into the edit fields. It then
     * rebuilds the per-load value lists so that each current alias gets the matching load warning
     * value.
     */
    private void getLowVoltageWarningById() {
        OkGo.<GetLowVoltageWarningBean>get("http://203.0.113.10:81/MyAccount/GetLowVoltageWarningById")
                .params("lvaId", hvaId)
                .params("token", token)
                .execute(new JsonCallback<GetLowVoltageWarningBean>() {
                    @Override
                    public void onSuccess(Response<GetLowVoltageWarningBean> response) {
                        GetLowVoltageWarningBean getLowVoltageWarningBean = response.body();
                        if (getLowVoltageWarningBean.getCodeState() == 1) {
                            // No record. Every low-voltage label and field is emptied, and the
                            // load value lists keep their current contents.
                            if (getLowVoltageWarningBean.getData() == null) {
                                tv_low_voltage_ab_min.setText("");
                                tv_low_voltage_ab_max.setText("");
                                tv_low_voltage_bc_min.setText("");
                                tv_low_voltage_bc_max.setText("");
                                tv_low_voltage_ca_min.setText("");
                                tv_low_voltage_max.setText("");
                                tv_low_current_ab_min.setText("");
                                tv_low_current_ab_middle.setText("");
                                tv_low_current_ab_max.setText("");
                                tv_low_current_ab.setText("");
                                tv_low_current_bc_min.setText("");
                                tv_low_current_bc_middle.setText("");
                                tv_low_current_bc_max.setText("");
                                tv_low_current_bc.setText("");
                                tv_low_current_ca_min.setText("");
                                tv_low_current_ca_middle.setText("");
                                tv_low_current_ca_max.setText("");
                                tv_low_current_ca.setText("");
                                tv_low_high_voltage.setText("");
                                tv_low_temperature_min.setText("");
                                tv_low_temperature_max.setText("");
                                tv_low_humidity_min.setText("");
                                tv_low_humidity_max.setText("");
                                tv_low_voltage_ab.setText("");
                                tv_low_voltage_bc.setText("");
                                tv_low_voltage_ca.setText("");
                                et_low_voltage_ab.setText("");
                                et_low_voltage_bc.setText("");
                                et_low_voltage_ca.setText("");
                                et_low_current_ab.setText("");
                                et_low_current_bc.setText("");
                                et_low_current_ca.setText("");
                                et_low_high_voltage.setText("");
                                et_low_temperature.setText("");
                                et_low_humidity.setText("");
                            } else {
                                // Record id kept in hvwId and sent back as lvwId by
                                // addLowVoltageWarning.
                                hvwId = getLowVoltageWarningBean.getData().getLvwId();
                                et_low_voltage_ab.setText(AppStringUtils.subZeroAndDot(getLowVoltageWarningBean.getData().getVolatageab() + ""));
                                et_low_voltage_bc.setText(AppStringUtils.subZeroAndDot(getLowVoltageWarningBean.getData().getVolatagebc() + ""));
                                et_low_voltage_ca.setText(AppStringUtils.subZeroAndDot(getLowVoltageWarningBean.getData().getVolatageca() + ""));
                                et_low_current_ab.setText(AppStringUtils.subZeroAndDot(getLowVoltageWarningBean.getData().getElectricitya() + ""));
                                et_low_current_bc.setText(AppStringUtils.subZeroAndDot(getLowVoltageWarningBean.getData().getElectricityb() + ""));
                                et_low_current_ca.setText(AppStringUtils.subZeroAndDot(getLowVoltageWarningBean.getData().getElectricityc() + ""));
                                et_low_high_voltage.setText(AppStringUtils.subZeroAndDot(getLowVoltageWarningBean.getData().getPower() + ""));
                                et_low_temperature.setText(AppStringUtils.subZeroAndDot(getLowVoltageWarningBean.getData().getTemperature() + ""));
                                et_low_humidity.setText(AppStringUtils.subZeroAndDot(getLowVoltageWarningBean.getData().getHumidity() + ""));
                                // The record's load-current figure goes into the tv_low_important
                                // label, which is also the target of the load-current picker.
                                tv_low_important.setText(AppStringUtils.subZeroAndDot(getLowVoltageWarningBean.getData().getLoadElectricity() + ""));

                                //给集合初始化一些默认数据
                                loadElecValueDataBeen.clear();
                                loadElecValueDataBeen2.clear();

                                for (int i = 0; i < loadElectricityAliasDataBeen.size(); i++) {
                                    GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean loadElecValueDataBean
                                            = new GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean();
                                    loadElecValueDataBean.setLvvId(loadElecValueDataBeen.size() > i ? loadElecValueDataBeen.get(i).getLvvId() : "");
                                    loadElecValueDataBean.setLevId(loadElecValueDataBeen.size() > i ? loadElecValueDataBeen.get(i).getLevId() : "");
                                    // Values are paired with aliases by position: the i-th load
                                    // warning entry supplies the i-th value, and aliases past the
                                    // end of that list get "". For example, three aliases and two
                                    // warning entries give v0, v1 and "".
                                    loadElecValueDataBean.setElectridityValue(getLowVoltageWarningBean.getData().getLoadElecWarningData().size()
                                            > i ? getLowVoltageWarningBean.getData().getLoadElecWarningData().get(i).getElectridityValue() : "");
                                    // Id and name come from the alias at the same index, so the
                                    // order of the rows decides the pairing.
                                    loadElecValueDataBean.setLoadElectricityId(loadElectricityAliasDataBeen.get(i).getLoadElectricityId());
                                    loadElecValueDataBean.setElectricityName(loadElectricityAliasDataBeen.get(i).getElectricityName());
                                    // psId here is the fragment's site id, where the placeholder
                                    // path copies the alias's own psId.
                                    loadElecValueDataBean.setPsId(psId);
                                    // Both lists receive the same object, so an edit that replaces
                                    // index i in both lists stays consistent.
                                    loadElecValueDataBeen.add(loadElecValueDataBean);
                                    loadElecValueDataBeen2.add(loadElecValueDataBean);
                                }


                                // Shows the load section when there is at least one alias and
                                // hides the header, both lines and the list otherwise.
                                if (loadElectricityAliasDataBeen.size() > 0) {
                                    ll_low.setVisibility(View.VISIBLE);
                                    line.setVisibility(View.VISIBLE);
                                    line1.setVisibility(View.VISIBLE);
                                    lowFlv.setVisibility(View.VISIBLE);
                                } else {
                                    ll_low.setVisibility(View.GONE);
                                    line.setVisibility(View.GONE);
                                    line1.setVisibility(View.GONE);
                                    lowFlv.setVisibility(View.GONE);
                                }
                                // Redraws the rows, which now read the rebuilt values by index.
                                lowAliasAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

    }

    /**
     * 检查高压数据是否为空以及是否在范围内
     */
    private boolean isUpDataHight() {
        // Checks run in a fixed order and stop at the first failure, which shows one toast. Every
        // field is tested for emptiness before any field is parsed. The method returns true only
        // when all eight fields pass.
        boolean isOk = false;
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(et_voltage_ab.getText().toString())) {
            AppToastMgr.show(baseActivity, "请输入进线柜电压A");
        } else if (TextUtils.isEmpty(et_voltage_bc.getText().toString())) {
            AppToastMgr.show(baseActivity, "请输入进线柜电压B");
        } else if (TextUtils.isEmpty(et_voltage_ca.getText().toString())) {
            AppToastMgr.show(baseActivity, "请输入进线柜电压C");
        } else if (TextUtils.isEmpty(et_current_ab.getText().toString())) {
            AppToastMgr.show(baseActivity, "请输入进线柜电流A");
        } else if (TextUtils.isEmpty(et_current_bc.getText().toString())) {
            AppToastMgr.show(baseActivity, "请输入进线柜电流B");
        } else if (TextUtils.isEmpty(et_current_ca.getText().toString())) {
            AppToastMgr.show(baseActivity, "请输入进线柜电流C");
        } else if (TextUtils.isEmpty(et_temperature.getText().toString())) {
            AppToastMgr.show(baseActivity, "请输入温度");
        } else if (TextUtils.isEmpty(et_humidity.getText().toString())) {
            AppToastMgr.show(baseActivity, "请输入湿度");
        } else if (Double.parseDouble(et_voltage_ab.getText().toString()) < 0 || Double.parseDouble(et_voltage_ab.getText().toString()) > 99.9) {
            AppToastMgr.show(baseActivity, "电流A的范围为0-99.9");
        } else if (Double.parseDouble(et_voltage_bc.getText().toString()) < 0 || Double.parseDouble(et_voltage_bc.getText().toString()) > 99.9) {
            AppToastMgr.show(baseActivity, "电流B的范围为0-99.9");
        } else if (Double.parseDouble(et_voltage_ca.getText().toString()) < 0 || Double.parseDouble(et_voltage_ca.getText().toString()) > 99.9) {
            AppToastMgr.show(baseActivity, "电流C的范围为0-99.9");
        } else if (Double.parseDouble(et_current_ab.getText().toString()) < 0 || Double.parseDouble(et_current_ab.getText().toString()) > 999) {
            AppToastMgr.show(baseActivity, "电流A的范围为0-999");
        } else if (Double.parseDouble(et_current_bc.getText().toString()) < 0 || Double.parseDouble(et_current_bc.getText().toString()) > 999) {
            AppToastMgr.show(baseActivity, "电流B的范围为0-999");
        } else if (Double.parseDouble(et_current_ca.getText().toString()) < 0 || Double.parseDouble(et_current_ca.getText().toString()) > 999) {
            AppToastMgr.show(baseActivity, "电流C的范围为0-999");
        } else if (Double.parseDouble(et_temperature.getText().toString()) < 0 || Double.parseDouble(et_temperature.getText().toString()) > 99) {
            AppToastMgr.show(baseActivity, "温度的范围为0-99");
        } else if (Double.parseDouble(et_humidity.getText().toString()) < 0 || Double.parseDouble(et_humidity.getText().toString()) > 99) {
            AppToastMgr.show(baseActivity, "湿度的范围为0-99");
        } else {
            isOk = true;
        }
        return isOk;
    }

    /**
     * Public save for the high-voltage panel. It runs isUpDataHight, builds the JSON body and
     * posts it; the result is shown only as a toast.
     */
    public void addHighVoltageWarninig() {
        if (isUpDataHight()) {
            try {
                JSONObject jsonObject = new JSONObject();
                // Copies timeStamp, nonce, sign and appId from the object setJsonUtil.getJson()
                // returns. If a key is absent, JSONObject.get throws JSONException; the catch
                // below prints it, and no request is sent.
                JSONObject jsonObject2 = setJsonUtil.getJson();
                jsonObject.put("timeStamp", jsonObject2.get("timeStamp"));
                jsonObject.put("nonce", jsonObject2.get("nonce"));
                jsonObject.put("sign", jsonObject2.get("sign"));
                jsonObject.put("appId", jsonObject2.get("appId"));
                // hvwId is "" when no high-voltage record with data has been loaded yet.
                jsonObject.put("hvwId", hvwId);
                jsonObject.put("psId", psId);
                jsonObject.put("userId", userId);
                jsonObject.put("hvaId", hvaId);
                // Creation time as the text AppSysDateMgr.getSysDateByFull() returns.
                jsonObject.put("createDate", AppSysDateMgr.getSysDateByFull());
                // Voltages, currents, temperature and humidity are sent as strings, exactly as
                // typed.
                jsonObject.put("volatageAB", et_voltage_ab.getText().toString());
                jsonObject.put("volatageBC", et_voltage_bc.getText().toString());
                jsonObject.put("volatageCA", et_voltage_ca.getText().toString());
                jsonObject.put("electricityA", et_current_ab.getText().toString());
                jsonObject.put("electricityB", et_current_bc.getText().toString());
                jsonObject.put("electricityC", et_current_ca.getText().toString());
                // Checked switches become 1 and unchecked 0, the same encoding
                // getHighVoltageWarningById reads.
                jsonObject.put("highWarning", swbtn_power_factor.isChecked() ? 1 : 0);
                jsonObject.put("windownNormal", swbtn_doors_windows.isChecked() ? 1 : 0);
                jsonObject.put("temperature", et_temperature.getText().toString());
                jsonObject.put("humidity", et_humidity.getText().toString());
                jsonObject.put("token", token);
                // upJson sends the object as the JSON request body.
                OkGo.<FlagBean>post("http://203.0.113.10:81/MyAccount/AddHighVoltageWarning")
                        .upJson(jsonObject)
                        .execute(new JsonCallback<FlagBean>() {
                            @Override
                            public void onSuccess(Response<FlagBean> response) {
                                FlagBean flagBean = response.body();
                                // Success needs both codeState 1 and flag 1. Any other combination
                                // shows the server's message.
                                if (flagBean.getCodeState() == 1) {
                                    if (flagBean.getData().getFlag() == 1) {
                                        AppToastMgr.show(baseActivity, getString(R.string.change_success));
                                    } else {
                                        AppToastMgr.show(baseActivity, flagBean.getMessage());
                                    }
                                } else {
                                    AppToastMgr.show(baseActivity, flagBean.getMessage());
                                }

                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public save for the transformer panel. The temperature must be non-empty and between 0 and
     * 999.9 inclusive, for example "1000" fails. The voice and oil switches are then posted as
     * 1/0.
     */
    public void addTransformerWarning() {
        if (TextUtils.isEmpty(et_transformer_temperature.getText().toString())) {
            AppToastMgr.show(baseActivity, "请输入变压器温度");
        } else if (Double.parseDouble(et_transformer_temperature.getText().toString()) < 0
                || Double.parseDouble(et_transformer_temperature.getText().toString()) > 999.9) {
            AppToastMgr.show(baseActivity, "温度的范围为0-999.9");
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject2 = setJsonUtil.getJson();
                jsonObject.put("timeStamp", jsonObject2.get("timeStamp"));
                jsonObject.put("nonce", jsonObject2.get("nonce"));
                jsonObject.put("sign", jsonObject2.get("sign"));
                jsonObject.put("appId", jsonObject2.get("appId"));
                // The shared hvwId carries the transformer record id, sent as twId.
                jsonObject.put("twId", hvwId);
                jsonObject.put("psId", psId);
                jsonObject.put("userId", userId);
                // The current device id from hvaId goes out as taId.
                jsonObject.put("taId", hvaId);
                jsonObject.put("createDate", AppSysDateMgr.getSysDateByFull());
                jsonObject.put("token", token);
                jsonObject.put("temperature", et_transformer_temperature.getText().toString());
                // Checked switches are sent as 1 and unchecked as 0.
                jsonObject.put("voice", swbtn_transformer_voice.isChecked() ? 1 : 0);
                jsonObject.put("isOil", swbtn_transformer_oil.isChecked() ? 1 : 0);
                OkGo.<FlagBean>post("http://203.0.113.10:81/MyAccount/AddTransformerWarning")
                        .upJson(jsonObject)
                        .execute(new JsonCallback<FlagBean>() {
                            @Override
                            public void onSuccess(Response<FlagBean> response) {
                                FlagBean flagBean = response.body();
                                // Same success rule as the high-voltage save: codeState 1 and flag
                                // 1, otherwise the server's message.
                                if (flagBean.getCodeState() == 1) {
                                    if (flagBean.getData().getFlag() == 1) {
                                        AppToastMgr.show(baseActivity, getString(R.string.change_success));
                                    } else {
                                        AppToastMgr.show(baseActivity, flagBean.getMessage());
                                    }
                                } else {
                                    AppToastMgr.show(baseActivity, flagBean.getMessage());
                                }

                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same first-failure order as isUpDataHight for the nine low-voltage fields. The bounds are
     * inclusive: power factor 0 to 1, voltages 0 to 999, currents 0 to 9999, temperature and
     * humidity 0 to 99. For example, power "1.05" fails and "0.95" passes.
     */
    private boolean upDataLow() {
        boolean isOk = false;
        // Emptiness is checked for all nine fields before any parsing.
        if (TextUtils.isEmpty(et_low_voltage_ab.getText().toString())) {
            AppToastMgr.show(baseActivity, "请输入进线柜电压AB");
        } else if (TextUtils.isEmpty(et_low_voltage_bc.getText().toString())) {
            AppToastMgr.show(baseActivity, "请输入进线柜电压BC");
        } else if (TextUtils.isEmpty(et_low_voltage_ca.getText().toString())) {
            AppToastMgr.show(baseActivity, "请输入进线柜电压CA");
        } else if (TextUtils.isEmpty(et_low_current_ab.getText().toString())) {
            AppToastMgr.show(baseActivity, "请输入进线柜电流a");
        } else if (TextUtils.isEmpty(et_low_current_bc.getText().toString())) {
            AppToastMgr.show(baseActivity, "请输入进线柜电流b");
        } else if (TextUtils.isEmpty(et_low_current_ca.getText().toString())) {
            AppToastMgr.show(baseActivity, "请输入进线柜电流c");
        } else if (TextUtils.isEmpty(et_low_high_voltage.getText().toString())) {
            AppToastMgr.show(baseActivity, "请输入功率因素");
        } else if (TextUtils.isEmpty(et_low_temperature.getText().toString())) {
            AppToastMgr.show(baseActivity, "请输入温度");
        } else if (TextUtils.isEmpty(et_low_humidity.getText().toString())) {
            AppToastMgr.show(baseActivity, "请输入湿度");
        } else if (Double.parseDouble(et_low_high_voltage.getText().toString()) < 0 || Double.parseDouble(et_low_high_voltage.getText().toString()) > 1) {
            AppToastMgr.show(baseActivity, "功率因素大于0小于1");
        } else if (Double.parseDouble(et_low_voltage_ab.getText().toString()) < 0 || Double.parseDouble(et_low_voltage_ab.getText().toString()) > 999) {
            AppToastMgr.show(baseActivity, "电压AB的范围为0-999");
        } else if (Double.parseDouble(et_low_voltage_bc.getText().toString()) < 0 || Double.parseDouble(et_low_voltage_bc.getText().toString()) > 999) {
            AppToastMgr.show(baseActivity, "电压BC的范围为0-999");
        } else if (Double.parseDouble(et_low_voltage_ca.getText().toString()) < 0 || Double.parseDouble(et_low_voltage_ca.getText().toString()) > 999) {
            AppToastMgr.show(baseActivity, "电压CA的范围为0-999");
        } else if (Double.parseDouble(et_low_current_ab.getText().toString()) < 0 || Double.parseDouble(et_low_current_ab.getText().toString()) > 9999) {
            AppToastMgr.show(baseActivity, "电流A的范围为0-9999");
        } else if (Double.parseDouble(et_low_current_bc.getText().toString()) < 0 || Double.parseDouble(et_low_current_bc.getText().toString()) > 9999) {
            AppToastMgr.show(baseActivity, "电流B的范围为0-9999");
        } else if (Double.parseDouble(et_low_current_ca.getText().toString()) < 0 || Double.parseDouble(et_low_current_ca.getText().toString()) > 9999) {
            AppToastMgr.show(baseActivity, "电流C的范围为0-9999");
        } else if (Double.parseDouble(et_low_high_voltage.getText().toString()) < 0 || Double.parseDouble(et_low_high_voltage.getText().toString()) > 1) {
            AppToastMgr.show(baseActivity, "功率的范围为0-1");
        } else if (Double.parseDouble(et_low_temperature.getText().toString()) < 0 || Double.parseDouble(et_low_temperature.getText().toString()) > 99) {
            AppToastMgr.show(baseActivity, "温度的范围为0-99");
        } else if (Double.parseDouble(et_low_humidity.getText().toString()) < 0 || Double.parseDouble(et_low_humidity.getText().toString()) > 99) {
            AppToastMgr.show(baseActivity, "湿度的范围为0-99");
        } else {
            isOk = true;
        }
        return isOk;
    }

    /**
     * Public save for the low-voltage panel. After upDataLow passes, it posts the record plus one
     * loadElecWarningData entry per element of loadElecValueDataBeen2.
     */
    public void addLowVoltageWarning() {
        if (upDataLow()) {
            try {
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject2 = setJsonUtil.getJson();
                jsonObject.put("timeStamp", jsonObject2.get("timeStamp"));
                jsonObject.put("nonce", jsonObject2.get("nonce"));
                jsonObject.put("sign", jsonObject2.get("sign"));
                jsonObject.put("appId", jsonObject2.get("appId"));
                // The shared hvwId is sent as lvwId, and hvaId as lvaId.
                jsonObject.put("lvwId", hvwId);
                jsonObject.put("psId", psId);
                jsonObject.put("userId", userId);
                jsonObject.put("lvaId", hvaId);
                jsonObject.put("volatageab", et_low_voltage_ab.getText().toString());
                jsonObject.put("volatagebc", et_low_voltage_bc.getText().toString());
                jsonObject.put("volatageca", et_low_voltage_ca.getText().toString());
                jsonObject.put("electricitya", et_low_current_ab.getText().toString());
                jsonObject.put("electricityb", et_low_current_bc.getText().toString());
                jsonObject.put("electricityc", et_low_current_ca.getText().toString());
                // Unlike the voltages and currents, power, temperature and humidity are parsed and
                // sent as JSON numbers.
                jsonObject.put("power", Double.parseDouble(et_low_high_voltage.getText().toString()));
                jsonObject.put("temperature", Double.parseDouble(et_low_temperature.getText().toString()));
                jsonObject.put("humidity", Double.parseDouble(et_low_humidity.getText().toString()));
                jsonObject.put("token", token);
                JSONArray jsonArray = new JSONArray();
                // The loop bound is loadElecValueDataBeen2's size, while the id and name come from
                // loadElectricityAliasDataBeen at the same index. The alias list must therefore be
                // at least as long, or get(i) throws IndexOutOfBoundsException. The rebuild in
                // getLowVoltageWarningById makes both lists the same length.
                for (int i = 0; i < loadElecValueDataBeen2.size(); i++) {
                    JSONObject jsonObject3 = new JSONObject();
                    // lewId is sent empty for every entry.
                    jsonObject3.put("lewId", "");
                    jsonObject3.put("loadElectricityId", loadElectricityAliasDataBeen.get(i).getLoadElectricityId());
                    jsonObject3.put("electricityName", loadElectricityAliasDataBeen.get(i).getElectricityName());
                    // The value is whatever the row watcher last stored for this index, or the
                    // rebuilt or placeholder value.
                    jsonObject3.put("electridityValue", loadElecValueDataBeen2.get(i).getElectridityValue());
                    jsonObject3.put("psId", psId);
                    // The entry's lvwId field takes the value's lvvId.
                    jsonObject3.put("lvwId", loadElecValueDataBeen2.get(i).getLvvId());
                    jsonArray.put(jsonObject3);
                }
                // The array is attached under loadElecWarningData before posting.
                jsonObject.put("loadElecWarningData", jsonArray);
                OkGo.<FlagBean>post("http://203.0.113.10:81/MyAccount/AddLowVoltageWarning")
                        .upJson(jsonObject)
                        .execute(new JsonCallback<FlagBean>() {
                            @Override
                            public void onSuccess(Response<FlagBean> response) {
                                // Same success rule: codeState 1 and flag 1, otherwise the
                                // server's message.
                                FlagBean flagBean = response.body();
                                if (flagBean.getCodeState() == 1) {
                                    if (flagBean.getData().getFlag() == 1) {
                                        AppToastMgr.show(baseActivity, getString(R.string.change_success));
                                    } else {
                                        AppToastMgr.show(baseActivity, flagBean.getMessage());
                                    }
                                } else {
                                    AppToastMgr.show(baseActivity, flagBean.getMessage());
                                }

                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up every high-voltage view in the inflated layout. initEvent and the fetch callbacks
     * use these fields directly, so this must run before them.
     */
    private void inithighView(View view) {
        include_high_change = (LinearLayout) view.findViewById(R.id.include_high_change);
        ll_voltage_ab_min = (LinearLayout) view.findViewById(R.id.ll_voltage_ab_min);
        tv_voltage_ab_min = (TextView) view.findViewById(R.id.tv_voltage_ab_min);
        ll_voltage_ab_max = (LinearLayout) view.findViewById(R.id.ll_voltage_ab_max);
        tv_voltage_ab_max = (TextView) view.findViewById(R.id.tv_voltage_ab_max);
        ll_voltage_bc_min = (LinearLayout) view.findViewById(R.id.ll_voltage_bc_min);
        tv_voltage_bc_min = (TextView) view.findViewById(R.id.tv_voltage_bc_min);
        ll_voltage_bc_max = (LinearLayout) view.findViewById(R.id.ll_voltage_bc_max);
        tv_voltage_bc_max = (TextView) view.findViewById(R.id.tv_voltage_bc_max);
        ll_voltage_ca_min = (LinearLayout) view.findViewById(R.id.ll_voltage_ca_min);
        tv_voltage_ca_min = (TextView) view.findViewById(R.id.tv_voltage_ca_min);
        ll_voltage_ca_max = (LinearLayout) view.findViewById(R.id.ll_voltage_ca_max);
        tv_voltage_ca_max = (TextView) view.findViewById(R.id.tv_voltage_ca_max);
        ll_current_ab_min = (LinearLayout) view.findViewById(R.id.ll_current_ab_min);
        tv_current_ab_min = (TextView) view.findViewById(R.id.tv_current_ab_min);
        ll_current_ab_middle = (LinearLayout) view.findViewById(R.id.ll_current_ab_middle);
        tv_current_ab_middle = (TextView) view.findViewById(R.id.tv_current_ab_middle);
        ll_current_ab_max = (LinearLayout) view.findViewById(R.id.ll_current_ab_max);
        tv_current_ab_max = (TextView) view.findViewById(R.id.tv_current_ab_max);
        ll_current_bc_min = (LinearLayout) view.findViewById(R.id.ll_current_bc_min);
        tv_current_bc_min = (TextView) view.findViewById(R.id.tv_current_bc_min);
        ll_current_bc_middle = (LinearLayout) view.findViewById(R.id.ll_current_bc_middle);
        tv_current_bc_middle = (TextView) view.findViewById(R.id.tv_current_bc_middle);
        ll_current_bc_max = (LinearLayout) view.findViewById(R.id.ll_current_bc_max);
        tv_current_bc_max = (TextView) view.findViewById(R.id.tv_current_bc_max);
        ll_current_ca_min = (LinearLayout) view.findViewById(R.id.ll_current_ca_min);
        tv_current_ca_min = (TextView) view.findViewById(R.id.tv_current_ca_min);
        ll_current_ca_middle = (LinearLayout) view.findViewById(R.id.ll_current_ca_middle);
        tv_current_ca_middle = (TextView) view.findViewById(R.id.tv_current_ca_middle);
        ll_current_ca_max = (LinearLayout) view.findViewById(R.id.ll_current_ca_max);
        tv_current_ca_max = (TextView) view.findViewById(R.id.tv_current_ca_max);
        ll_high_voltage = (LinearLayout) view.findViewById(R.id.ll_high_voltage);
        // Label for the power-factor row, written by the presence picker and reset by the
        // no-record branch.
        tv_power_factor = (TextView) view.findViewById(R.id.tv_power_factor);
        ll_doors_windows = (LinearLayout) view.findViewById(R.id.ll_doors_windows);
        tv_doors_windows = (TextView) view.findViewById(R.id.tv_doors_windows);
        ll_temperature_min = (LinearLayout) view.findViewById(R.id.ll_temperature_min);
        tv_temperature_min = (TextView) view.findViewById(R.id.tv_temperature_min);
        ll_temperature_max = (LinearLayout) view.findViewById(R.id.ll_temperature_max);
        tv_temperature_max = (TextView) view.findViewById(R.id.tv_temperature_max);
        ll_humidity_min = (LinearLayout) view.findViewById(R.id.ll_humidity_min);
        tv_humidity_min = (TextView) view.findViewById(R.id.tv_humidity_min);
        ll_humidity_max = (LinearLayout) view.findViewById(R.id.ll_humidity_max);
        tv_humidity_max = (TextView) view.findViewById(R.id.tv_humidity_max);
        tv_voltage_ab = (TextView) view.findViewById(R.id.tv_voltage_ab);
        tv_voltage_bc = (TextView) view.findViewById(R.id.tv_voltage_bc);
        tv_voltage_ca = (TextView) view.findViewById(R.id.tv_voltage_ca);
        et_voltage_ab = (EditText) view.findViewById(R.id.et_voltage_ab);
        et_voltage_bc = (EditText) view.findViewById(R.id.et_voltage_bc);
        et_voltage_ca = (EditText) view.findViewById(R.id.et_voltage_ca);
        et_current_ab = (EditText) view.findViewById(R.id.et_current_ab);
        et_current_bc = (EditText) view.findViewById(R.id.et_current_bc);
        et_current_ca = (EditText) view.findViewById(R.id.et_current_ca);
        et_temperature = (EditText) view.findViewById(R.id.et_temperature);
        et_humidity = (EditText) view.findViewById(R.id.et_humidity);
        // Two switches whose checked state is saved as highWarning and windownNormal.
        swbtn_power_factor = (SwitchButton) view.findViewById(R.id.swbtn_power_factor);
        swbtn_doors_windows = (SwitchButton) view.findViewById(R.id.swbtn_doors_windows);

    }

    /**
     * Looks up the transformer panel's views. Like the other two panels, they are found whatever
     * pos is.
     */
    private void initTransformerView(View view) {
        include_transformer_change = (LinearLayout) view.findViewById(R.id.include_transformer_change);
        ll_transformer_temperature_min = (LinearLayout) view.findViewById(R.id.ll_transformer_temperature_min);
        tv_transformer_temperature_min = (TextView) view.findViewById(R.id.tv_transformer_temperature_min);
        ll_transformer_temperature_max = (LinearLayout) view.findViewById(R.id.ll_transformer_temperature_max);
        tv_transformer_temperature_max = (TextView) view.findViewById(R.id.tv_transformer_temperature_max);
        ll_transformer_voice = (LinearLayout) view.findViewById(R.id.ll_transformer_voice);
        tv_transformer_voice = (TextView) view.findViewById(R.id.tv_transformer_voice);
        ll_transformer_oil = (LinearLayout) view.findViewById(R.id.ll_transformer_oil);
        tv_transformer_oil = (TextView) view.findViewById(R.id.tv_transformer_oil);
        // Only numeric transformer field; addTransformerWarning validates it and sends it.
        et_transformer_temperature = (EditText) view.findViewById(R.id.et_transformer_temperature);
        swbtn_transformer_voice = (SwitchButton) view.findViewById(R.id.swbtn_transformer_voice);
        swbtn_transformer_oil = (SwitchButton) view.findViewById(R.id.swbtn_transformer_oil);
    }

    /**
     * Looks up the low-voltage views, narrows the twelve current cells and binds the load list to
     * its adapter.
     */
    private void initLowView(View view) {
        // Root that initView shows for any pos other than 1 and 2.
        include_low_change = (LinearLayout) view.findViewById(R.id.include_low_change);
        ll_low_voltage_ab_min = (LinearLayout) view.findViewById(R.id.ll_low_voltage_ab_min);
        tv_low_voltage_ab_min = (TextView) view.findViewById(R.id.tv_low_voltage_ab_min);
        ll_low_voltage_ab_max = (LinearLayout) view.findViewById(R.id.ll_low_voltage_ab_max);
        tv_low_voltage_ab_max = (TextView) view.findViewById(R.id.tv_low_voltage_ab_max);
        ll_low_voltage_bc_min = (LinearLayout) view.findViewById(R.id.ll_low_voltage_bc_min);
        tv_low_voltage_bc_min = (TextView) view.findViewById(R.id.tv_low_voltage_bc_min);
        ll_low_voltage_bc_max = (LinearLayout) view.findViewById(R.id.ll_low_voltage_bc_max);
        tv_low_voltage_bc_max = (TextView) view.findViewById(R.id.tv_low_voltage_bc_max);
        ll_low_voltage_ca_min = (LinearLayout) view.findViewById(R.id.ll_low_voltage_ca_min);
        tv_low_voltage_ca_min = (TextView) view.findViewById(R.id.tv_low_voltage_ca_min);
        ll_low_voltage_ca_max = (LinearLayout) view.findViewById(R.id.ll_low_voltage_ca_max);
        tv_low_voltage_max = (TextView) view.findViewById(R.id.tv_low_voltage_max);
        ll_low_current_ab = (LinearLayout) view.findViewById(R.id.ll_low_current_ab);
        tv_low_current_ab = (TextView) view.findViewById(R.id.tv_low_current_ab);
        ll_low_current_ab_min = (LinearLayout) view.findViewById(R.id.ll_low_current_ab_min);
        tv_low_current_ab_min = (TextView) view.findViewById(R.id.tv_low_current_ab_min);
        ll_low_current_ab_middle = (LinearLayout) view.findViewById(R.id.ll_low_current_ab_middle);
        tv_low_current_ab_middle = (TextView) view.findViewById(R.id.tv_low_current_ab_middle);
        ll_low_current_ab_max = (LinearLayout) view.findViewById(R.id.ll_low_current_ab_max);
        tv_low_current_ab_max = (TextView) view.findViewById(R.id.tv_low_current_ab_max);
        ll_low_current_bc_min = (LinearLayout) view.findViewById(R.id.ll_low_current_bc_min);
        tv_low_current_bc_min = (TextView) view.findViewById(R.id.tv_low_current_bc_min);
        ll_low_current_bc_middle = (LinearLayout) view.findViewById(R.id.ll_low_current_bc_middle);
        tv_low_current_bc_middle = (TextView) view.findViewById(R.id.tv_low_current_bc_middle);
        ll_low_current_bc_max = (LinearLayout) view.findViewById(R.id.ll_low_current_bc_max);
        tv_low_current_bc_max = (TextView) view.findViewById(R.id.tv_low_current_bc_max);
        ll_low_current_bc = (LinearLayout) view.findViewById(R.id.ll_low_current_bc);
        tv_low_current_bc = (TextView) view.findViewById(R.id.tv_low_current_bc);
        ll_low_current_ca_min = (LinearLayout) view.findViewById(R.id.ll_low_current_ca_min);
        tv_low_current_ca_min = (TextView) view.findViewById(R.id.tv_low_current_ca_min);
        ll_low_current_ca_middle = (LinearLayout) view.findViewById(R.id.ll_low_current_ca_middle);
        tv_low_current_ca_middle = (TextView) view.findViewById(R.id.tv_low_current_ca_middle);
        ll_low_current_ca_max = (LinearLayout) view.findViewById(R.id.ll_low_current_ca_max);
        tv_low_current_ca_max = (TextView) view.findViewById(R.id.tv_low_current_ca_max);
        ll_low_current_ca = (LinearLayout) view.findViewById(R.id.ll_low_current_ca);
        tv_low_current_ca = (TextView) view.findViewById(R.id.tv_low_current_ca);
        ll_low_high_voltage = (LinearLayout) view.findViewById(R.id.ll_low_high_voltage);
        tv_low_high_voltage = (TextView) view.findViewById(R.id.tv_low_high_voltage);
        ll_low_temperature_min = (LinearLayout) view.findViewById(R.id.ll_low_temperature_min);
        tv_low_temperature_min = (TextView) view.findViewById(R.id.tv_low_temperature_min);
        ll_low_temperature_max = (LinearLayout) view.findViewById(R.id.ll_low_temperature_max);
        tv_low_temperature_max = (TextView) view.findViewById(R.id.tv_low_temperature_max);
        ll_low_humidity_min = (LinearLayout) view.findViewById(R.id.ll_low_humidity_min);
        tv_low_humidity_min = (TextView) view.findViewById(R.id.tv_low_humidity_min);
        ll_low_humidity_max = (LinearLayout) view.findViewById(R.id.ll_low_humidity_max);
        tv_low_humidity_max = (TextView) view.findViewById(R.id.tv_low_humidity_max);
        // Row whose picker writes the load-current figure into tv_low_important.
        ll_low_important = (LinearLayout) view.findViewById(R.id.ll_low_important);
        tv_low_important = (TextView) view.findViewById(R.id.tv_low_important);
        tv_size = (TextView) view.findViewById(R.id.tv_size);
        ll_low = (LinearLayout) view.findViewById(R.id.ll_low);
        // Divider views hidden and shown together with the load header and list.
        line1 = (View) view.findViewById(R.id.line1);
        line = (View) view.findViewById(R.id.line);
        tv_low_voltage_ab = (TextView) view.findViewById(R.id.tv_low_voltage_ab);
        tv_low_voltage_bc = (TextView) view.findViewById(R.id.tv_low_voltage_bc);
        tv_low_voltage_ca = (TextView) view.findViewById(R.id.tv_low_voltage_ca);
        et_low_voltage_ab = (EditText) view.findViewById(R.id.et_low_voltage_ab);
        et_low_voltage_bc = (EditText) view.findViewById(R.id.et_low_voltage_bc);
        et_low_voltage_ca = (EditText) view.findViewById(R.id.et_low_voltage_ca);
        et_low_current_ab = (EditText) view.findViewById(R.id.et_low_current_ab);
        et_low_current_bc = (EditText) view.findViewById(R.id.et_low_current_bc);
        et_low_current_ca = (EditText) view.findViewById(R.id.et_low_current_ca);
        et_low_high_voltage = (EditText) view.findViewById(R.id.et_low_high_voltage);
        et_low_temperature = (EditText) view.findViewById(R.id.et_low_temperature);
        et_low_humidity = (EditText) view.findViewById(R.id.et_low_humidity);

        // Each of the twelve current cells gets a sixth of the screen width.
        setWidth(ll_low_current_ab_min);
        setWidth(ll_low_current_ab_middle);
        setWidth(ll_low_current_ab_max);
        setWidth(ll_low_current_ab);
        setWidth(ll_low_current_bc_min);
        setWidth(ll_low_current_bc_middle);
        setWidth(ll_low_current_bc_max);
        setWidth(ll_low_current_bc);
        setWidth(ll_low_current_ca_min);
        setWidth(ll_low_current_ca_middle);
        setWidth(ll_low_current_ca_max);
        setWidth(ll_low_current_ca);

        // R.id.flv holds one row per load alias.
        lowFlv = (ListView) view.findViewById(R.id.flv);
        lowFlv.setFocusable(false);
        // Rows come from loadElectricityAliasDataBeen. Each row's value is looked up by the same
        // index in loadElecValueDataBeen.
        lowAliasAdapter = new CommonAdapter<GetDeviceinfobyPsIdBean.DataBean.LowVoltageDataBean.LoadElectricityAliasDataBean>(baseActivity, R.layout.adapter_add_load_electricity, loadElectricityAliasDataBeen) {
            @Override
            protected void convert(ViewHolder viewHolder, GetDeviceinfobyPsIdBean.DataBean.LowVoltageDataBean.LoadElectricityAliasDataBean item, final int position) {
                viewHolder.setText(R.id.tv_name, "" + item.getElectricityName());
                final EditText et_important = (EditText) viewHolder.getView(R.id.et_important);
                // Stores the row index on the edit box; the watcher compares it with its own
                // captured position before writing.
                et_important.setTag(position);
                // Shows the stored value for this index, or "0" when the value list is shorter
                // than the alias list. This happens, for example, after a grid pick has refilled
                // the aliases but the record response has not rebuilt the values yet.
                et_important.setText(loadElecValueDataBeen.size() > position ? AppStringUtils.subZeroAndDot(loadElecValueDataBeen.get(position).getElectridityValue())
                        : "0");
                et_important.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // 只更新当前行的数据，避免复用的输入框写入其他位置
                        if (position == (Integer) et_important.getTag() && !TextUtils.isEmpty(et_important.getText().toString())) {
                            GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean loadElecValueDataBean = new GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean();
                            loadElecValueDataBean.setPsId(loadElecValueDataBeen.get(position).getPsId());
                            loadElecValueDataBean.setElectricityName(loadElecValueDataBeen.get(position).getElectricityName());
                            loadElecValueDataBean.setLoadElectricityId(loadElecValueDataBeen.get(position).getLoadElectricityId());
                            loadElecValueDataBean.setElectridityValue(et_important.getText().toString());
                            loadElecValueDataBean.setLevId(loadElecValueDataBeen.get(position).getLevId());
                            loadElecValueDataBean.setLvvId(loadElecValueDataBeen.get(position).getLvvId());
                            // Removing and then adding at the same index keeps both lists' order
                            // and size, and both end up holding the same new object.
                            loadElecValueDataBeen.remove(position);
                            loadElecValueDataBeen.add(position, loadElecValueDataBean);
                            loadElecValueDataBeen2.remove(position);
                            loadElecValueDataBeen2.add(position, loadElecValueDataBean);

                        }
                    }
                });


            }
        };
        lowFlv.setAdapter(lowAliasAdapter);
    }

    private void setWidth(LinearLayout ll) {
        // The cast requires the cell's parent to give it LinearLayout.LayoutParams; any other
        // params type throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
        // Integer division of the screen width; for example, 1080 px gives 180 px per cell.
        layoutParams.width = AppScreenMgr.getScreenWidth(baseActivity) / 6;
        ll.setLayoutParams(layoutParams);
    }

    /**
     * Registers this fragment as click listener for the selectable rows of all three panels, adds
     * toast listeners to the four switches and attaches the decimal-point watcher to each numeric
     * field. It uses views found by initView, so it must run after that. Listeners go on every
     * panel whatever pos is.
     */
    @Override
    protected void initEvent() {
        // The name row opens the device grid.
        ll.setOnClickListener(this);
        ll_voltage_ab_min.setOnClickListener(this);
        ll_voltage_ab_max.setOnClickListener(this);
        ll_voltage_bc_min.setOnClickListener(this);
        ll_voltage_bc_max.setOnClickListener(this);
        ll_voltage_ca_min.setOnClickListener(this);
        ll_voltage_ca_max.setOnClickListener(this);

        ll_current_ab_min.setOnClickListener(this);
        ll_current_ab_middle.setOnClickListener(this);
        ll_current_ab_max.setOnClickListener(this);

        ll_current_bc_min.setOnClickListener(this);
        ll_current_bc_middle.setOnClickListener(this);
        ll_current_bc_max.setOnClickListener(this);

        ll_current_ca_min.setOnClickListener(this);
        ll_current_ca_middle.setOnClickListener(this);
        ll_current_ca_max.setOnClickListener(this);

        ll_high_voltage.setOnClickListener(this);
        ll_doors_windows.setOnClickListener(this);

        ll_temperature_min.setOnClickListener(this);
        ll_temperature_max.setOnClickListener(this);
        ll_humidity_min.setOnClickListener(this);
        ll_humidity_max.setOnClickListener(this);

        tv_voltage_ab.setOnClickListener(this);
        tv_voltage_bc.setOnClickListener(this);
        tv_voltage_ca.setOnClickListener(this);

        // Toasts the new state only when isHight is true, so setChecked calls made while a record
        // loads stay silent.
        swbtn_power_factor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isHight) {
                    if (isChecked) {
                        AppToastMgr.show(baseActivity, "无");
                    } else {
                        AppToastMgr.show(baseActivity, "有");
                    }
                }
            }
        });
        // Door-window switch, gated by the same isHight flag.
        swbtn_doors_windows.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isHight) {
                    if (isChecked) {
                        AppToastMgr.show(baseActivity, "正常");
                    } else {
                        AppToastMgr.show(baseActivity, "不正常");
                    }
                }
            }
        });

        ll_transformer_temperature_min.setOnClickListener(this);
        ll_transformer_temperature_max.setOnClickListener(this);
        ll_transformer_voice.setOnClickListener(this);
        ll_transformer_oil.setOnClickListener(this);

        // Transformer voice and oil switches are gated on isTransformer in the same way.
        swbtn_transformer_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isTransformer) {
                    if (isChecked) {
                        AppToastMgr.show(baseActivity, "正常");
                    } else {
                        AppToastMgr.show(baseActivity, "不正常");
                    }
                }
            }
        });
        swbtn_transformer_oil.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isTransformer) {
                    if (isChecked) {
                        AppToastMgr.show(baseActivity, "正常");
                    } else {
                        AppToastMgr.show(baseActivity, "不正常");
                    }
                }
            }
        });

        // Low-voltage min, max and single-cell rows all route through onClick to a picker.
        ll_low_voltage_ab_min.setOnClickListener(this);
        ll_low_voltage_ab_max.setOnClickListener(this);
        ll_low_voltage_bc_min.setOnClickListener(this);
        ll_low_voltage_bc_max.setOnClickListener(this);
        ll_low_voltage_ca_min.setOnClickListener(this);
        ll_low_voltage_ca_max.setOnClickListener(this);

        ll_low_current_ab_min.setOnClickListener(this);
        ll_low_current_ab_middle.setOnClickListener(this);
        ll_low_current_ab_max.setOnClickListener(this);

        ll_low_current_bc_min.setOnClickListener(this);
        ll_low_current_bc_middle.setOnClickListener(this);
        ll_low_current_bc_max.setOnClickListener(this);

        ll_low_current_ca_min.setOnClickListener(this);
        ll_low_current_ca_middle.setOnClickListener(this);
        ll_low_current_ca_max.setOnClickListener(this);

        ll_low_high_voltage.setOnClickListener(this);
        ll_low_temperature_min.setOnClickListener(this);
        ll_low_temperature_max.setOnClickListener(this);
        ll_low_humidity_min.setOnClickListener(this);
        ll_low_humidity_max.setOnClickListener(this);
        ll_low_important.setOnClickListener(this);

        ll_low_current_ab.setOnClickListener(this);
        ll_low_current_bc.setOnClickListener(this);
        ll_low_current_ca.setOnClickListener(this);

        // Combined low-voltage labels open the two-wheel picker.
        tv_low_voltage_ab.setOnClickListener(this);
        tv_low_voltage_bc.setOnClickListener(this);
        tv_low_voltage_ca.setOnClickListener(this);
        // Every numeric edit field across the three panels gets the same decimal-point watcher.
        edInput(et_voltage_ab);
        edInput(et_voltage_bc);
        edInput(et_voltage_ca);
        edInput(et_current_ab);
        edInput(et_current_bc);
        edInput(et_current_ca);
        edInput(et_temperature);
        edInput(et_humidity);
        edInput(et_transformer_temperature);
        edInput(et_low_voltage_ab);
        edInput(et_low_voltage_bc);
        edInput(et_low_voltage_ca);
        edInput(et_low_current_ab);
        edInput(et_low_current_bc);
        edInput(et_low_current_ca);
        edInput(et_low_high_voltage);
        edInput(et_low_temperature);
        edInput(et_low_humidity);

    }

    /**
     * Finds all views of all three panels, then shows one panel by pos: 1 high voltage, 2
     * transformer, anything else low voltage.
     */
    @Override
    protected void initView(View view) {
        ll = (LinearLayout) view.findViewById(R.id.ll);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        // Views are looked up for every panel, so later code can use any field without null checks
        // even when its panel is hidden.
        inithighView(view);
        initTransformerView(view);
        initLowView(view);
        if (pos == 1) {
            include_high_change.setVisibility(View.VISIBLE);
            include_transformer_change.setVisibility(View.GONE);
            include_low_change.setVisibility(View.GONE);
        } else if (pos == 2) {
            include_high_change.setVisibility(View.GONE);
            include_transformer_change.setVisibility(View.VISIBLE);
            include_low_change.setVisibility(View.GONE);
        } else {
            include_high_change.setVisibility(View.GONE);
            include_transformer_change.setVisibility(View.GONE);
            include_low_change.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Layout that holds the name row and all three panels.
     */
    @Override
    protected int getLayoutbyId() {
        return R.layout.fragment_device_manager;
    }

    /**
     * Routes each tap to a picker. The name row opens the device grid. Voltage min and max rows
     * use the left and right range lists; current, temperature, humidity and load rows use "0" to
     * "9"; status rows use the two-choice lists. The combined voltage labels open the two-wheel
     * picker with a type code. Each single-wheel picker writes into the label passed with its row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll:
                initDataNamePopuwindows();
                break;
            case R.id.ll_voltage_ab_min:
                // Min cells pick from the left range list and max cells from the right one.
                onYearPicker(minMaxLeftList, ll_voltage_ab_min, tv_voltage_ab_min);
                break;
            case R.id.tv_voltage_ab:
                // Type codes 1 to 3 are the high-voltage AB, BC and CA labels; 4 to 6 are the
                // low-voltage ones.
                initDoublePick(1);
                break;
            case R.id.tv_voltage_bc:
                initDoublePick(2);
                break;
            case R.id.tv_voltage_ca:
                initDoublePick(3);
                break;
            case R.id.ll_voltage_ab_max:
                onYearPicker(minMaxRightList, ll_voltage_ab_max, tv_voltage_ab_max);
                break;

            case R.id.ll_voltage_bc_min:
                onYearPicker(minMaxLeftList, ll_voltage_bc_min, tv_voltage_bc_min);
                break;
            case R.id.ll_voltage_bc_max:
                onYearPicker(minMaxRightList, ll_voltage_bc_max, tv_voltage_bc_max);
                break;

            case R.id.ll_voltage_ca_min:
                onYearPicker(minMaxLeftList, ll_voltage_ca_min, tv_voltage_ca_min);
                break;
            case R.id.ll_voltage_ca_max:
                onYearPicker(minMaxRightList, ll_voltage_ca_max, tv_voltage_ca_max);
                break;

            case R.id.ll_current_ab_min:
                // Current cells offer the single digits "0" to "9".
                onYearPicker(currentList, ll_current_ab_min, tv_current_ab_min);
                break;
            case R.id.ll_current_ab_middle:
                onYearPicker(currentList, ll_current_ab_middle, tv_current_ab_middle);
                break;
            case R.id.ll_current_ab_max:
                onYearPicker(currentList, ll_current_ab_max, tv_current_ab_max);
                break;

            case R.id.ll_current_bc_min:
                onYearPicker(currentList, ll_current_bc_min, tv_current_bc_min);
                break;
            case R.id.ll_current_bc_middle:
                onYearPicker(currentList, ll_current_bc_middle, tv_current_bc_middle);
                break;
            case R.id.ll_current_bc_max:
                onYearPicker(currentList, ll_current_bc_max, tv_current_bc_max);
                break;

            case R.id.ll_current_ca_min:
                onYearPicker(currentList, ll_current_ca_min, tv_current_ca_min);
                break;
            case R.id.ll_current_ca_middle:
                onYearPicker(currentList, ll_current_ca_middle, tv_current_ca_middle);
                break;
            case R.id.ll_current_ca_max:
                onYearPicker(currentList, ll_current_ca_max, tv_current_ca_max);
                break;
            case R.id.ll_high_voltage:
                // Power-factor row offers the two presence choices, written to tv_power_factor.
                onYearPicker(arelList, ll_high_voltage, tv_power_factor);
                break;
            case R.id.ll_doors_windows:
                // Door-window row offers the two normal/not-normal choices.
                onYearPicker(normal, ll_doors_windows, tv_doors_windows);
                break;
            case R.id.ll_temperature_min:
                onYearPicker(currentList, ll_temperature_min, tv_temperature_min);
                break;
            case R.id.ll_temperature_max:
                onYearPicker(currentList, ll_temperature_max, tv_temperature_max);
                break;
            case R.id.ll_humidity_min:
                onYearPicker(currentList, ll_humidity_min, tv_humidity_min);
                break;
            case R.id.ll_humidity_max:
                onYearPicker(currentList, ll_humidity_max, tv_humidity_max);
                break;

            case R.id.tv_low_voltage_ab:
                initDoublePick(4);
                break;

            case R.id.ll_low_voltage_ab_min:
                onYearPicker(minMaxLeftList, ll_low_voltage_ab_min, tv_low_voltage_ab_min);
                break;
            case R.id.ll_low_voltage_ab_max:
                onYearPicker(minMaxRightList, ll_low_voltage_ab_max, tv_low_voltage_ab_max);
                break;

            case R.id.tv_low_voltage_bc:
                initDoublePick(5);
                break;
            case R.id.ll_low_voltage_bc_min:
                onYearPicker(minMaxLeftList, ll_low_voltage_bc_min, tv_low_voltage_bc_min);
                break;
            case R.id.ll_low_voltage_bc_max:
                onYearPicker(minMaxRightList, ll_low_voltage_bc_max, tv_low_voltage_bc_max);
                break;

            case R.id.tv_low_voltage_ca:
                initDoublePick(6);
                break;

            case R.id.ll_low_voltage_ca_min:
                onYearPicker(minMaxLeftList, ll_low_voltage_ca_min, tv_low_voltage_ca_min);
                break;
            case R.id.ll_low_voltage_ca_max:
                // The low-voltage CA max row writes into tv_low_voltage_max.
                onYearPicker(minMaxRightList, ll_low_voltage_ca_max, tv_low_voltage_max);
                break;

            case R.id.ll_low_current_ab_min:
                onYearPicker(currentList, ll_low_current_ab_min, tv_low_current_ab_min);
                break;
            case R.id.ll_low_current_ab_middle:
                onYearPicker(currentList, ll_low_current_ab_middle, tv_low_current_ab_middle);
                break;
            case R.id.ll_low_current_ab_max:
                onYearPicker(currentList, ll_low_current_ab_max, tv_low_current_ab_max);
                break;
            case R.id.ll_low_current_ab:
                onYearPicker(currentList, ll_low_current_ab, tv_low_current_ab);
                break;

            case R.id.ll_low_current_bc_min:
                onYearPicker(currentList, ll_low_current_bc_min, tv_low_current_bc_min);
                break;
            case R.id.ll_low_current_bc_middle:
                onYearPicker(currentList, ll_low_current_bc_middle, tv_low_current_bc_middle);
                break;
            case R.id.ll_low_current_bc_max:
                onYearPicker(currentList, ll_low_current_bc_max, tv_low_current_bc_max);
                break;
            case R.id.ll_low_current_bc:
                onYearPicker(currentList, ll_low_current_bc, tv_low_current_bc);
                break;

            case R.id.ll_low_current_ca_min:
                onYearPicker(currentList, ll_low_current_ca_min, tv_low_current_ca_min);
                break;
            case R.id.ll_low_current_ca_middle:
                onYearPicker(currentList, ll_low_current_ca_middle, tv_low_current_ca_middle);
                break;
            case R.id.ll_low_current_ca_max:
                onYearPicker(currentList, ll_low_current_ca_max, tv_low_current_ca_max);
                break;
            case R.id.ll_low_current_ca:
                onYearPicker(currentList, ll_low_current_ca, tv_low_current_ca);
                break;

            case R.id.ll_low_high_voltage:
                // Power row offers the list that starts at "0.5".
                onYearPicker(powerList, ll_low_high_voltage, tv_low_high_voltage);
                break;

            case R.id.ll_low_temperature_min:
                onYearPicker(currentList, ll_low_temperature_min, tv_low_temperature_min);
                break;
            case R.id.ll_low_temperature_max:
                onYearPicker(currentList, ll_low_temperature_max, tv_low_temperature_max);
                break;
            case R.id.ll_low_humidity_min:
                onYearPicker(currentList, ll_low_humidity_min, tv_low_humidity_min);
                break;
            case R.id.ll_low_humidity_max:
                onYearPicker(currentList, ll_low_humidity_max, tv_low_humidity_max);
                break;
            case R.id.ll_low_important:
                // Load-current row writes into tv_low_important, the same label
                // getLowVoltageWarningById fills from the record.
                onYearPicker(currentList, ll_low_important, tv_low_important);
                break;


            case R.id.ll_transformer_temperature_min:
                onYearPicker(currentList, ll_transformer_temperature_min, tv_transformer_temperature_min);
                break;
            case R.id.ll_transformer_temperature_max:
                onYearPicker(currentList, ll_transformer_temperature_max, tv_transformer_temperature_max);
                break;
            case R.id.ll_transformer_voice:
                // Transformer voice and oil rows offer the normal/not-normal choices.
                onYearPicker(normal, ll_transformer_voice, tv_transformer_voice);
                break;
            case R.id.ll_transformer_oil:
                onYearPicker(normal, ll_transformer_oil, tv_transformer_oil);
                break;


        }
    }

    private void initChangeDataPopuwindows(final ArrayList<String> dataNames, LinearLayout ll, final TextView textView) {

        int width = ll.getMeasuredWidth();
        int height = ll.getMeasuredHeight() * 5;
        final CommonPopupWindow commonPopupWindow = new CommonPopupWindow.Builder(baseActivity)
                .setView(R.layout.pw_listview)
                .setWidthAndHeight(width, height)
                .setOutsideTouchable(true)
                .create();
        ListView listView = (ListView) commonPopupWindow.getContentView().findViewById(R.id.lv);
        CommonAdapter<String> commonAdapter = new CommonAdapter<String>(baseActivity, R.layout.commen_tv, dataNames) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.tv, item);
            }
        };
        listView.setAdapter(commonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(dataNames.get(position));
                commonPopupWindow.dismiss();
            }
        });
        commonPopupWindow.showAsDropDown(ll, 0, 0);
    }

    /**
     * Shows a single-wheel picker over dataNames. It returns at once when the list is null or
     * empty, for example a range list before getVoltageRange has answered. When isLoadElectricity
     * is false, a pick writes the chosen string into textView.
     */
    public void onYearPicker(final ArrayList<String> dataNames, LinearLayout ll, final TextView textView) {
        if (dataNames == null || dataNames.size() == 0) {
            return;
        }
        SinglePicker<String> picker = new SinglePicker<String>(baseActivity, dataNames);
        // Touching outside the picker does not dismiss it.
        picker.setCanceledOnTouchOutside(false);
        // Opens on the second entry; for example, "1" in currentList.
        picker.setSelectedIndex(1);
        // The wheel stops at both ends instead of wrapping around.
        picker.setCycleDisable(true);
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setRatio(1.0f);
        picker.setDividerConfig(dividerConfig);
        // Divider and text use the colour resource R.color.c3.
        picker.setDividerColor(ContextCompat.getColor(baseActivity, R.color.c3));
        picker.setTextColor(ContextCompat.getColor(baseActivity, R.color.c3));

        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                if (isLoadElectricity) {
                    if (loadElecValueDataBeen.size() != 0) {
                        GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean loadElecValueDataBean = new GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean();
                        loadElecValueDataBean.setPsId(loadElecValueDataBeen.get(loadElectricity).getPsId());
                        loadElecValueDataBean.setElectricityName(loadElecValueDataBeen.get(loadElectricity).getElectricityName());
                        loadElecValueDataBean.setLoadElectricityId(loadElecValueDataBeen.get(loadElectricity).getLoadElectricityId());

                        String value = loadElecValueDataBeen.get(loadElectricity).getElectridityValue();
                        StringBuffer stringBuffer = new StringBuffer();
                        if (loadPosition == 0) {
                            stringBuffer.append(dataNames.get(index));
                            stringBuffer.append(value.substring(1, value.length()));
                        } else if (loadPosition == 1) {
                            stringBuffer.append(value.substring(0, 1));
                            stringBuffer.append(dataNames.get(index));
                            stringBuffer.append(value.substring(2, value.length()));
                        } else if (loadPosition == 2) {
                            stringBuffer.append(value.substring(0, 2));
                            stringBuffer.append(dataNames.get(index));
                            stringBuffer.append(value.substring(3, value.length()));
                        } else {
                            stringBuffer.append(value.substring(0, value.length() - 1));
                            stringBuffer.append(dataNames.get(index));
                        }
                        loadElecValueDataBean.setElectridityValue(stringBuffer.toString());
                        loadElecValueDataBean.setLevId(loadElecValueDataBeen.get(loadElectricity).getLevId());
                        loadElecValueDataBean.setLvvId(loadElecValueDataBeen.get(loadElectricity).getLvvId());
                        loadElecValueDataBeen.remove(loadElectricity);
                        loadElecValueDataBeen.add(loadElectricity, loadElecValueDataBean);
                        loadElecValueDataBeen2.remove(loadElectricity);
                        loadElecValueDataBeen2.add(loadElectricity, loadElecValueDataBean);

                        lowAliasAdapter.notifyDataSetChanged();
                        isLoadElectricity = false;
                    }
                } else {
                    // The chosen string replaces the label text; for example, picking "7" from
                    // currentList shows "7".
                    textView.setText(dataNames.get(index));
                }
            }
        });
        picker.show();

        // The cancel and submit buttons are fetched after show() and tinted with the same colour.
        TextView tv_cancle = picker.getCancelButton();
        tv_cancle.setTextColor(ContextCompat.getColor(baseActivity, R.color.c3));
        TextView tv_submi = picker.getSubmitButton();
        tv_submi.setTextColor(ContextCompat.getColor(baseActivity, R.color.c3));

    }

    /**
     * Opens a full-width grid of device names from dataNameList, dropped below the name row. A tap
     * makes that device current by writing its name and id, fetches its warning record for the
     * kind in pos, and closes the grid.
     */
    private void initDataNamePopuwindows() {
        final CommonPopupWindow commonPopupWindow = new CommonPopupWindow.Builder(baseActivity)
                .setView(R.layout.pw_gridview)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .create();
        GridView gv = (GridView) commonPopupWindow.getContentView().findViewById(R.id.gv);
        // Grid cells show DataName.name, one per device of the current kind.
        CommonAdapter<DataName> commonAdapter = new CommonAdapter<DataName>(baseActivity, R.layout.pw_tv_stroke_c3, dataNameList) {
            @Override
            protected void convert(ViewHolder viewHolder, DataName item, int position) {
                viewHolder.setText(R.id.tv, item.name);
            }
        };
        gv.setAdapter(commonAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gvPosition = position;
                tv_name.setText(dataNameList.get(position).getName());
                // hvaId must change before the fetch below, which reads it.
                hvaId = dataNameList.get(position).getHvaId();
                switch (pos) {
                    case 1:
                        getHighVoltageWarningById();
                        break;
                    case 2:
                        getTransformerWarningById();
                        break;
                    case 3:
                        // For low voltage, the alias list is rebuilt from the picked device's
                        // aliases in lowVoltageDataBean, skipping aliases with an empty name. The
                        // warning fetch follows, and a response with data rebuilds the value lists
                        // to the new alias count.
                        loadElectricityAliasDataBeen.clear();
                        for (int i = 0; i < lowVoltageDataBean.size(); i++) {
                            if (hvaId.equals(lowVoltageDataBean.get(i).getLvaId())) {
                                for (int j = 0; j < lowVoltageDataBean.get(i).getLoadElectricityAliasData().size(); j++) {
                                    if (!TextUtils.isEmpty(lowVoltageDataBean.get(i).getLoadElectricityAliasData().get(j).getElectricityName())) {
                                        loadElectricityAliasDataBeen.add(lowVoltageDataBean.get(i).getLoadElectricityAliasData().get(j));
                                    }
                                }
                                // Stops at the first device whose lvaId matches.
                                break;
                            }
                        }
                        getLowVoltageWarningById();
                        break;
                }
                // The grid closes after the fetch has been started, without waiting for the
                // response.
                commonPopupWindow.dismiss();

            }
        });
        commonPopupWindow.showAsDropDown(ll, 0, 0);
    }

    /**
     * Shows a two-wheel picker and writes "first.second" into the label chosen by type. For
     * example, picking "10" and "5" gives "10.5". Any type other than 1 to 5 writes into
     * tv_low_voltage_ca.
     */
    private void initDoublePick(final int type) {
        LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {

            @Override
            public boolean isOnlyTwo() {
                // Returning true tells LinkagePicker to use two wheels, matching the null third
                // list below.
                return true;
            }

            @NonNull
            @Override
            public List<String> provideFirstData() {
                // The first wheel is the left range list, so it is empty until getVoltageRange has
                // answered.
                return minMaxLeftList;
            }

            @NonNull
            @Override
            public List<String> provideSecondData(int firstIndex) {
                // The second wheel shows the whole right range list whatever firstIndex is.
                return minMaxRightList;
            }

            @Nullable
            @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {
                return null;
            }
        };

        LinkagePicker picker = new LinkagePicker<>(baseActivity, provider);
        // Touching outside the picker does not dismiss it.
        picker.setCanceledOnTouchOutside(false);
        picker.setCycleDisable(false);
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setRatio(1.0f);
        picker.setDividerConfig(dividerConfig);
        picker.setDividerColor(ContextCompat.getColor(baseActivity, R.color.c3));
        picker.setTextColor(ContextCompat.getColor(baseActivity, R.color.c3));
        picker.setCycleDisable(true);
        picker.setUseWeight(true);
        // Both wheels open on their first entry.
        picker.setSelectedIndex(0, 0);
        picker.setOnStringPickListener(new LinkagePicker.OnStringPickListener() {
            @Override
            public void onPicked(String first, String second, String third) {

                if (type == 1) {
                    // The two picks are joined with a dot; third is not used because there is no
                    // third wheel.
                    tv_voltage_ab.setText(first + "." + second);
                } else if (type == 2) {
                    tv_voltage_bc.setText(first + "." + second);
                } else if (type == 3) {
                    tv_voltage_ca.setText(first + "." + second);
                } else if (type == 4) {
                    tv_low_voltage_ab.setText(first + "." + second);
                } else if (type == 5) {
                    tv_low_voltage_bc.setText(first + "." + second);
                } else {
                    tv_low_voltage_ca.setText(first + "." + second);
                }

            }
        });
        picker.show();
        TextView tv_cancle = picker.getCancelButton();
        tv_cancle.setTextColor(ContextCompat.getColor(baseActivity, R.color.c3));
        TextView tv_submi = picker.getSubmitButton();
        tv_submi.setTextColor(ContextCompat.getColor(baseActivity, R.color.c3));
    }

    /**
     * Watches a numeric field for the decimal point. A leading "." gets a zero in front, and a
     * second "." only raises a toast while the text is kept. For example, typing ".5" becomes
     * "0.5".
     */
    private void edInput(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The checks run on every text change, on the whole current text rather than the
                // inserted characters.
                if (editText.getText().toString().indexOf(".") >= 0) {
                    if (editText.getText().toString().indexOf(".") == 0) {
                        // setText triggers this watcher again. In the new text the first "." is at
                        // index 1, so this branch is not taken a second time.
                        editText.setText("0" + editText.getText().toString());
                    } else if (editText.getText().toString().indexOf(".", editText.getText().toString().indexOf(".") + 1) > 0) {
                        AppToastMgr.show(baseActivity, "已经输入\".\"不能重复输入");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void etCleacFoucus(EditText editText) {
        editText.clearFocus();
        editText.setFocusable(false);
    }

    /**
     * Name and id of one device for the grid. hvaId holds whichever id the device kind uses:
     * hvaId, taId or lvaId.
     */
    private class DataName {
        private String name;
        private String hvaId;
        private String hvwId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHvaId() {
            return hvaId;
        }

        public void setHvaId(String hvaId) {
            this.hvaId = hvaId;
        }

        public String getHvwId() {
            return hvwId;
        }

        public void setHvwId(String hvwId) {
            this.hvwId = hvwId;
        }
    }
}
