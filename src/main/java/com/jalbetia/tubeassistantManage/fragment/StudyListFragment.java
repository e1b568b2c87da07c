/*
 * Shows and edits recorded readings for one kind of station equipment, chosen once from the
 * "position" argument: 1 is high-voltage cabinets, 2 transformers, and any other value low-voltage
 * cabinets. On each start the fragment fetches the station's devices, selects the first one, loads
 * page 1 of its readings into one RecyclerView, and rebuilds the picker option lists. A row's
 * modify tap, or a call to addOrChange, hides the list and shows that category's form. A
 * *ChangeDataCommit call then validates the form and posts it, and its success callback restores
 * the list through setType and reloads it. hvaId, highPos and addOrChangeType are shared by all
 * three categories.
 */
package com.jalbetia.tubeassistantManage.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.util.AppStringUtils;
import com.selvenor.util.AppSysDateMgr;
import com.selvenor.view.FullListView;
import com.selvenor.view.SwitchButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.activity.WorkDataActivity;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.GetDeviceinfobyPsIdBean;
import com.jalbetia.tubeassistantManage.bean.GetHighVoltageValueByIdBean;
import com.jalbetia.tubeassistantManage.bean.GetLowVoltageValueByIdBean;
import com.jalbetia.tubeassistantManage.bean.GetTransformerValueByIdBean;
import com.jalbetia.tubeassistantManage.bean.GetVoltageRangeBean;
import com.jalbetia.tubeassistantManage.decoration.MyDecoration;
import com.jalbetia.tubeassistantManage.util.setJsonUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description ：数据录入一列表
 */
public class StudyListFragment extends BaseFragment {


    /**
     * Header text. initView first sets it to the category title, and it is then replaced by the
     * selected device's alias name from the device info response or the popup.
     */
    private TextView tv_name;
    /**
     * The single list for this fragment's category. It is hidden while a form is open and shown
     * again by setType.
     */
    private RecyclerView rv;
    /**
     * Station id from the "ps_id" argument. It is sent with every request and inside the
     * low-voltage JSON body.
     */
    private String psId;
    /**
     * Category from the "position" argument, fixed for the fragment's life. 1 selects the
     * high-voltage adapter and form, 2 the transformer ones, and any other value the low-voltage
     * ones; getDeviceInfoByPsId loads devices only for 1, 2 and 3.
     */
    private int pos;
    /**
     * Form panels for the three categories, all present in the one layout. addOrChange shows the
     * panel for pos and hides the other two, and setType hides one again when a save returns.
     */
    private LinearLayout include_high_change;
    private LinearLayout include_transformer_change;
    /**
     * 1 means the open form edits the row at highPos, so the commits take that row's record id,
     * createDate and state. Any other value posts a new record with a blank id, blank createDate
     * and state 1. Row modify taps store 1; addOrChange stores whatever value it is given.
     */
    private int addOrChangeType;
    /**
     * Built only when pos is 1, so it stays null for the other categories.
     */
    private CommonAdapter highAdapter;
    /**
     * Adapter position of the row whose modify button was tapped. It indexes HightList,
     * transformerList or lowList depending on pos and is read only when addOrChangeType is 1. A
     * reload replaces those lists, so it must still match their contents when a commit runs.
     */
    private int highPos;
    /**
     * Public flag; this class only ever sets it to false, in each commit's success callback.
     */
    public boolean isChange;
    /**
     * Id of the currently selected device for this category: a high-voltage, transformer or
     * low-voltage id depending on pos. It is sent as hvaId, taId or lvaId and used for the reload
     * after a commit. It stays empty until a device info response or a popup pick sets it.
     */
    private String hvaId = "";
    /**
     * Header row. Tapping it opens the device grid popup, which drops down just below it.
     */
    private LinearLayout ll;
    /**
     * While false, the two high-voltage switch listeners show no toast. Code that calls setChecked
     * clears it first and sets it to true afterwards, so programmatic changes stay silent. It
     * starts false until one of those methods or setHight sets it.
     */
    private boolean isHight;
    /**
     * Same gate as isHight, for the two transformer switch listeners. initTransformerData,
     * changeChange and setTrangformer leave it true.
     */
    private boolean isTransformer;
    /**
     * Device entries for the grid popup, in server order. onStart clears it and
     * getDeviceInfoByPsId refills it, so popup index i is also the index of that device in the
     * category's device data.
     */
    private List<DataName> dataNameList = new ArrayList<>();
    /**
     * Backing list of highAdapter. Each fetch clears and refills it in place, so the adapter keeps
     * the same list reference.
     */
    private List<GetHighVoltageValueByIdBean.DataBean.PageDataBean> HightList = new ArrayList<>();
    /**
     * Wraps highAdapter and is what rv actually holds. Refreshes therefore notify this wrapper,
     * which shows empty_view while the list has no rows.
     */
    private EmptyWrapper highEmpty;
    private CommonAdapter transformerAdapter;
    /**
     * Backing list of transformerAdapter, refilled in place by getTransformerValueById and shown
     * through transformerEmpty.
     */
    private List<GetTransformerValueByIdBean.DataBean.PageDataBean> transformerList = new ArrayList<>();
    private EmptyWrapper transformerEmpty;
    private LinearLayout include_low_change;
    private CommonAdapter<GetLowVoltageValueByIdBean.DataBean.PageDataBean> lowAdapter;
    /**
     * Backing list of lowAdapter, refilled in place by getLowVoltageValueById and shown through
     * lowEmpty; highPos indexes it when a low-voltage edit is committed.
     */
    private List<GetLowVoltageValueByIdBean.DataBean.PageDataBean> lowList = new ArrayList<>();
    private EmptyWrapper lowEmpty;
    /**
     * Load section of the low-voltage form, hidden when there are no load entries. The modify
     * handler, each low row bind and getDeviceInfoByPsId all set its visibility, and whichever ran
     * last wins.
     */
    private LinearLayout ll_low;
    private LinearLayout ll_voltage_ab_min, ll_voltage_ab_max, ll_voltage_bc_min, ll_voltage_bc_max, ll_voltage_ca_min, ll_voltage_ca_max;
    private LinearLayout ll_current_ab_min, ll_current_ab_middle, ll_current_ab_max, ll_current_bc_min, ll_current_bc_middle, ll_current_bc_max, ll_current_ca_min, ll_current_ca_middle, ll_current_ca_max;
    private LinearLayout ll_high_voltage, ll_doors_windows, ll_temperature_min, ll_temperature_max, ll_humidity_min, ll_humidity_max;
    private TextView tv_voltage_ab_min, tv_voltage_bc_min, tv_voltage_ca_min, tv_voltage_ab_max, tv_voltage_bc_max, tv_voltage_ca_max;
    private TextView tv_current_ab_min, tv_current_ab_middle, tv_current_ab_max, tv_current_bc_min, tv_current_bc_middle, tv_current_bc_max, tv_current_ca_min, tv_current_ca_middle, tv_current_ca_max;
    private TextView tv_power_factor, tv_doors_windows, tv_temperature_min, tv_temperature_max, tv_humidity_min, tv_humidity_max;
    private TextView tv_voltage_ab, tv_voltage_bc, tv_voltage_ca;
    private EditText et_voltage_ab, et_voltage_bc, et_voltage_ca;
    private EditText et_current_ab, et_current_bc, et_current_ca;
    private EditText et_temperature, et_humidity;
    private SwitchButton swbtn_doors_windows, swbtn_power_factor;
    //使用变压器
    private LinearLayout ll_transformer_temperature_min, ll_transformer_temperature_max;
    private TextView tv_transformer_temperature_min, tv_transformer_temperature_max;
    private LinearLayout ll_transformer_voice, ll_transformer_oil;
    private TextView tv_transformer_voice, tv_transformer_oil;
    private EditText et_transformer_temperature;
    private SwitchButton swbtn_transformer_voice, swbtn_transformer_oil;
    private LinearLayout ll_low_voltage_ab_min, ll_low_voltage_ab_max, ll_low_voltage_ca_max, ll_low_voltage_bc_min,
            ll_low_voltage_bc_max, ll_low_voltage_ca_min;
    private LinearLayout ll_low_current_ab_min, ll_low_current_ab_middle, ll_low_current_ab_max,
            ll_low_current_bc_min, ll_low_current_bc_middle, ll_low_current_bc_max,
            ll_low_current_ca_min, ll_low_current_ca_middle, ll_low_current_ca_max
            , ll_low_high_voltage, ll_low_important,
            ll_low_temperature_min, ll_low_temperature_max, ll_low_humidity_min, ll_low_humidity_max;
    private TextView tv_low_voltage_ab_max, tv_low_voltage_ab_min, tv_low_voltage_bc_min, tv_low_voltage_bc_max, tv_low_voltage_ca_min, tv_low_voltage_max;
    private LinearLayout ll_low_current_ab, ll_low_current_bc, ll_low_current_ca;
    private TextView tv_low_current_ab_min, tv_low_current_ab_middle, tv_low_current_ab_max,
            tv_low_current_bc_min, tv_low_current_bc_middle, tv_low_current_bc_max,
            tv_low_current_ca_min, tv_low_current_ca_middle, tv_low_current_ca_max;
    private TextView tv_low_high_voltage, tv_low_temperature_min, tv_low_temperature_max, tv_low_humidity_min, tv_low_humidity_max;
    private TextView tv_low_important, tv_size;
    /**
     * List inside the low-voltage form showing the editable load entries through lowAliasAdapter.
     * It is made unfocusable in initLowView.
     */
    private ListView lowFlv;
    private TextView tv_low_voltage_ab, tv_low_voltage_bc, tv_low_voltage_ca;
    private EditText et_low_voltage_ab, et_low_voltage_bc, et_low_voltage_ca;
    private TextView tv_low_current_ab, tv_low_current_bc, tv_low_current_ca;
    private EditText et_low_current_ab, et_low_current_bc, et_low_current_ca;
    private EditText et_low_high_voltage, et_low_temperature, et_low_humidity;
    /**
     * Adapter for lowFlv, backed by loadElecValueDataBeen2. It must be notified after that list is
     * rebuilt, or after a picker replaces an entry, for the rows to show the change.
     */
    private com.zhy.adapter.abslistview.CommonAdapter lowAliasAdapter;
    /**
     * Holds -1 until a row's modify button is tapped, which copies pos into it, or until setType
     * is called. getPos returns this field.
     */
    private int type = -1;
    /**
     * Fixed option lists for the single-wheel picker. initChangeData clears and rebuilds them on
     * every onStart.
     */
    private ArrayList<String> minList = new ArrayList<>();
    private ArrayList<String> maxList = new ArrayList<>();
    private ArrayList<String> currentList = new ArrayList<>();
    private ArrayList<String> arelList = new ArrayList<>();
    private ArrayList<String> normal = new ArrayList<>();
    private ArrayList<String> powerList = new ArrayList<>();
    /**
     * Voltage range options from the server as strings. The left list feeds the minimum-side
     * pickers and the first wheel of the two-wheel picker; the right list feeds the maximum side
     * and the second wheel. They are cleared in onStart and filled when getVoltageRange responds,
     * so a picker opened before then gets an empty list.
     */
    private ArrayList<String> minMaxLeftList = new ArrayList<>();
    private ArrayList<String> minMaxRightList = new ArrayList<>();
    /**
     * Low-voltage devices from the device info response, appended in the same loop order as their
     * dataNameList entries. A device's load alias data seeds the default load entries for a new
     * record.
     */
    private List<GetDeviceinfobyPsIdBean.DataBean.LowVoltageDataBean> lowVoltageDataBeen = new ArrayList<>();
    /**
     * Load entries sent by the low-voltage commit. loadElecValueDataBeen2 backs lowAliasAdapter.
     * Both are cleared and filled together, and every edit puts one new object at the same index
     * in both, so they hold the same entries in the same order.
     */
    private List<GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean> loadElecValueDataBeen = new ArrayList<>();
    private List<GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean> loadElecValueDataBeen2 = new ArrayList<>();
    /**
     * Index, into both load lists, of the entry whose picker was opened from the low-voltage form.
     */
    private int loadElectricity;
    /**
     * Set just before a load entry's picker opens. While true, the next pick in onYearPicker or
     * initChangeDataPopuwindows goes into the load entry at loadElectricity instead of the given
     * TextView, and the flag is then cleared.
     */
    private boolean isLoadElectricity;

    /**
     * Reads the station id and category from the arguments bundle. getArguments() returns null
     * when no bundle was set, so the fragment must be created with one holding "ps_id" and
     * "position".
     */
    @Override



    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        psId = getArguments().getString("ps_id");
        pos = getArguments().getInt("position");
        Log.e("pos===?", pos + "");
    }

    /**
     * Returns type, not pos: -1 before any row modify tap or setType call, and afterwards the
     * category last stored.
     */
    public int getPos() {
        return type;
    }

    /**
     * Closes the form for a category: 1 hides the high-voltage panel, 2 the transformer panel, and
     * any other value the low-voltage one; the list is then shown again. Each commit's success
     * callback calls it with its own category before checking the server result, so the form
     * closes whether or not the save was accepted. It touches views, so initView must have run
     * first.
     */
    public void setType(int type) {
        this.type = type;
        if (type == 1) {
            include_high_change.setVisibility(View.GONE);
        } else if (type == 2) {
            include_transformer_change.setVisibility(View.GONE);
        } else {
            include_low_change.setVisibility(View.GONE);
        }

        rv.setVisibility(View.VISIBLE);
    }

    /**
     * Left empty; all loading happens in onStart so that it repeats each time the fragment starts.
     */
    @Override
    protected void initData() {
    }

    /**
     * Runs on every start. The lists that the responses append to are cleared first so a restart
     * does not duplicate entries. The device info and voltage range requests then run
     * independently, and their callbacks may arrive in either order. initChangeData runs
     * synchronously between them.
     */
    @Override
    public void onStart() {
        super.onStart();
        dataNameList.clear();
        minMaxLeftList.clear();
        minMaxRightList.clear();
        getDeviceInfoByPsId();
        initChangeData();
        getVoltageRange();

    }

    /**
     * Sets isHight to true, so later user toggles of the two high-voltage switches show a toast;
     * the argument is not read.
     */
    public void setHight(boolean isTrue) {
        this.isHight = true;
    }

    /**
     * Sets isTransformer to true, enabling the transformer switch toasts; the argument is not
     * read.
     */
    public void setTrangformer(boolean isTrue) {
        this.isTransformer = true;
    }

    /**
     * Clears the high-voltage form for a new entry. The switches are reset while isHight is false
     * so their listeners stay silent. The flag is left true afterwards, whatever it was on entry,
     * and the picker TextViews keep their text.
     */
    public void initHightData() {
        et_voltage_ab.setText("");
        et_voltage_bc.setText("");
        et_voltage_ca.setText("");
        et_current_ab.setText("");
        et_current_bc.setText("");
        et_current_ca.setText("");
        et_temperature.setText("");
        et_humidity.setText("");
        isHight = false;
        swbtn_power_factor.setChecked(false);
        swbtn_doors_windows.setChecked(false);
        isHight = true;
    }

    /**
     * Clears the transformer form. Both switches are unchecked inside the isTransformer guard, and
     * the flag ends true.
     */
    public void initTransformerData() {
        et_transformer_temperature.setText("");
        isTransformer = false;
        swbtn_transformer_voice.setChecked(false);
        swbtn_transformer_oil.setChecked(false);
        isTransformer = true;
    }

    /**
     * Clears only the nine low-voltage text fields. The load entries, tv_low_important and the
     * picker TextViews keep their values, and this form has no switches to silence.
     */
    public void initLowData() {
        et_low_voltage_ab.setText("");
        et_low_voltage_bc.setText("");
        et_low_voltage_ca.setText("");
        et_low_current_ab.setText("");
        et_low_current_bc.setText("");
        et_low_current_ca.setText("");
        et_low_high_voltage.setText("");
        et_low_temperature.setText("");
        et_low_humidity.setText("");
    }

    /**
     * Rebuilds the fixed picker options, clearing each list before filling so that repeated
     * onStart calls never double them. minList holds "8" to "12" (5 items), maxList "0" to "10"
     * (11 items) and currentList "0" to "9" (10 items). arelList and normal each hold two choices.
     */
    private void initChangeData() {
        {
            minList.clear();
            for (int i = 8; i < 13; i++) {
                minList.add(i + "");
            }
        }
        {
            maxList.clear();
            for (int i = 0; i < 11; i++) {
                maxList.add(i + "");
            }
        }
        {
            currentList.clear();
            for (int i = 0; i < 10; i++) {
                currentList.add(i + "");
            }
        }
        {
            arelList.clear();
            arelList.add("有");
            arelList.add("无");
        }
        {
            normal.clear();
            normal.add("正常");
            normal.add("不正常");
        }
        {
            // Seven values starting at 0.5 in steps of 0.1, computed as doubles and turned to text
            // by concatenation. For example, i = 5 gives 0.5 + 0.5 = 1.0, shown as "1.0", not "1".
            powerList.clear();
            for (int i = 0; i < 7; i++) {
                powerList.add((0.5 + 0.1 * i) + "");
            }
        }

    }


    /**
     * Builds only the adapter for this fragment's category, wraps it in an EmptyWrapper and sets
     * it on rv. It then looks up every form view for all three categories, because the layout
     * holds all three panels whatever pos is. The adapters' convert methods run later, at bind
     * time, so they can use ll_low and other fields that initLowView assigns after them.
     */
    @Override
    protected void initView(View view) {
        ll = (LinearLayout) view.findViewById(R.id.ll);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        include_high_change = (LinearLayout) view.findViewById(R.id.include_high_change);
        include_transformer_change = (LinearLayout) view.findViewById(R.id.include_transformer_change);
        include_low_change = (LinearLayout) view.findViewById(R.id.include_low_change);
        // One divider decoration and a vertical linear layout, created once; rv is set unfocusable
        // right after.
        rv.addItemDecoration(new MyDecoration(baseActivity, 1));
        rv.setLayoutManager(new LinearLayoutManager(baseActivity));
        rv.setFocusable(false);
        if (pos == 1) {
            tv_name.setText(getString(R.string.high_voltage_selection));
            highAdapter = new CommonAdapter<GetHighVoltageValueByIdBean.DataBean.PageDataBean>(baseActivity, R.layout.adapter_high_voltage, HightList) {
                @Override
                protected void convert(ViewHolder holder, GetHighVoltageValueByIdBean.DataBean.PageDataBean dataBean, int position) {
                    // fill_in_the_person is a format string filled with the user name. Appending
                    // "" turns a null name into the text "null" instead of failing.
                    holder.setText(R.id.tv_name, getString(R.string.fill_in_the_person, dataBean.getUserName() + ""));
                    holder.setText(R.id.tv_time, dataBean.getCreateDate());
                    holder.setText(R.id.tv_voltage_ab, dataBean.getVolatageAB() + "");
                    holder.setText(R.id.tv_voltage_bc, dataBean.getVolatageBC() + "");
                    holder.setText(R.id.tv_voltage_ca, dataBean.getVolatageCA() + "");
                    holder.setText(R.id.tv_current_ab, dataBean.getElectricityA() + "");
                    holder.setText(R.id.tv_current_bc, dataBean.getElectricityB() + "");
                    holder.setText(R.id.tv_current_ca, dataBean.getElectricityC() + "");
                    // A highWarning of 0 shows the literal "正常" here and any other value "不正常".
                    // The edit form maps the same 0 to "无" and an unchecked switch. windownNormal
                    // 0 picks the is_not_normal string.
                    holder.setText(R.id.tv_high_voltage, dataBean.getHighWarning() == 0 ? "正常" : "不正常");
                    holder.setText(R.id.tv_doors_windows, dataBean.getWindownNormal() == 0 ? getString(R.string.is_not_normal) : getString(R.string.normal));
                    holder.setText(R.id.tv_temperature, dataBean.getTemperature() + "");
                    holder.setText(R.id.tv_humidity, dataBean.getHumidity() + "");
                    // Modify opens this row in the form. The list is hidden, type takes pos,
                    // highPos records the bound position, and addOrChangeType 1 marks an edit. The
                    // host is told the category through setTvData before the form is filled; the
                    // cast needs the host to be a WorkDataActivity.
                    holder.setOnClickListener(R.id.tv_modify, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rv.setVisibility(View.GONE);
                            include_high_change.setVisibility(View.VISIBLE);
                            type = pos;
                            highPos = position;
                            WorkDataActivity workDataActivity = (WorkDataActivity) baseActivity;
                            addOrChangeType = 1;
                            workDataActivity.setTvData(type);
                            hightChangeData(dataBean);
                        }
                    });
                }
            };
            // Row clicks and long clicks do nothing; only the modify button inside a row reacts.
            highAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            // rv gets the wrapper, not highAdapter, so fetches notify highEmpty. The empty layout
            // appears when HightList has no rows.
            highEmpty = new EmptyWrapper(highAdapter);
            highEmpty.setEmptyView(R.layout.empty_view);
            rv.setAdapter(highEmpty);
        } else if (pos == 2) {
            tv_name.setText(getString(R.string.transformer_selection));
            transformerAdapter = new CommonAdapter<GetTransformerValueByIdBean.DataBean.PageDataBean>(baseActivity, R.layout.adapter_transformer, transformerList) {
                @Override
                protected void convert(ViewHolder holder, GetTransformerValueByIdBean.DataBean.PageDataBean pageDataBean, int position) {
                    holder.setText(R.id.tv_name, getString(R.string.fill_in_the_person, pageDataBean.getUserName() + ""));
                    holder.setText(R.id.tv_time, pageDataBean.getCreateDate());
                    holder.setText(R.id.tv_temperature, pageDataBean.getTemperature() + "");
                    holder.setText(R.id.tv_voice, pageDataBean.getVoice() == 0 ? getString(R.string.is_not_normal) : getString(R.string.normal));
                    holder.setText(R.id.tv_oil, pageDataBean.getIsOil() == 0 ? getString(R.string.is_not_normal) : getString(R.string.normal));
                    holder.setOnClickListener(R.id.tv_modify, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rv.setVisibility(View.GONE);
                            include_transformer_change.setVisibility(View.VISIBLE);
                            // The high-voltage panel is hidden here as well, because the layout
                            // holds every panel and only the transformer one should show.
                            include_high_change.setVisibility(View.GONE);
                            type = pos;
                            highPos = position;
                            WorkDataActivity workDataActivity = (WorkDataActivity) baseActivity;
                            addOrChangeType = 1;
                            workDataActivity.setTvData(type);
                            changeChange(pageDataBean);
                        }
                    });
                }
            };
            transformerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            transformerEmpty = new EmptyWrapper(transformerAdapter);
            transformerEmpty.setEmptyView(R.layout.empty_view);
            rv.setAdapter(transformerEmpty);
        } else {
            tv_name.setText(getString(R.string.low_ark_choose));
            lowAdapter = new CommonAdapter<GetLowVoltageValueByIdBean.DataBean.PageDataBean>(baseActivity, R.layout.adapter_low_voltage, lowList) {
                @Override
                protected void convert(ViewHolder holder, GetLowVoltageValueByIdBean.DataBean.PageDataBean pageDataBean, int position) {
                    holder.setText(R.id.tv_name, getString(R.string.fill_in_the_person, pageDataBean.getUserName() + ""));
                    holder.setText(R.id.tv_time, pageDataBean.getCreateDate());
                    holder.setText(R.id.tv_voltage_ab, pageDataBean.getVolatageab() + "");
                    holder.setText(R.id.tv_voltage_bc, pageDataBean.getVolatagebc() + "");
                    holder.setText(R.id.tv_voltage_ca, pageDataBean.getVolatageca() + "");
                    holder.setText(R.id.tv_current_ab, pageDataBean.getElectricitya() + "");
                    holder.setText(R.id.tv_current_bc, pageDataBean.getElectricityb() + "");
                    holder.setText(R.id.tv_current_ca, pageDataBean.getElectricityc() + "");
                    holder.setText(R.id.tv_power_factor, pageDataBean.getPower() + "");
                    holder.setText(R.id.tv_temperature, pageDataBean.getTemperature() + "");
                    holder.setText(R.id.tv_humidity, pageDataBean.getHumidity() + "");
                    holder.setText(R.id.tv_important, pageDataBean.getLoadElectricity() + "");
                    holder.setText(R.id.tv_size, pageDataBean.getLoadElecValueData().size() + "");
                    holder.setOnClickListener(R.id.tv_modify, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rv.setVisibility(View.GONE);
                            include_low_change.setVisibility(View.VISIBLE);
                            include_high_change.setVisibility(View.GONE);
                            include_transformer_change.setVisibility(View.GONE);
                            type = pos;
                            highPos = position;
                            WorkDataActivity workDataActivity = (WorkDataActivity) baseActivity;
                            addOrChangeType = 1;
                            workDataActivity.setTvData(type);
                            // Both load lists get the row's entries, so the form's load list
                            // starts from the saved values and the commit sends them back with
                            // their levId and lvvId. addAll copies references, so both lists share
                            // the row's entry objects until an edit replaces one.
                            loadElecValueDataBeen.clear();
                            loadElecValueDataBeen.addAll(pageDataBean.getLoadElecValueData());
                            loadElecValueDataBeen2.clear();
                            loadElecValueDataBeen2.addAll(pageDataBean.getLoadElecValueData());
                            // ll_low is the form's load section, hidden when the record has no
                            // load entries.
                            if (pageDataBean.getLoadElecValueData().size() == 0) {
                                ll_low.setVisibility(View.GONE);
                            } else {
                                ll_low.setVisibility(View.VISIBLE);
                            }
                            lowChangeData(pageDataBean);

                        }
                    });
                    // ll_low belongs to the form, not to this row, so every bind also sets its
                    // visibility from the bound record. The record bound last decides it until
                    // something else sets it.
                    FullListView flv = holder.getView(R.id.flv);
                    if (pageDataBean.getLoadElecValueData().size() == 0) {
                        ll_low.setVisibility(View.GONE);
                    } else {
                        ll_low.setVisibility(View.VISIBLE);
                    }
                    // Each bind builds a fresh adapter over this record's own entries for the
                    // row's nested list, so the row shows the saved values, not the form's edits.
                    com.zhy.adapter.abslistview.CommonAdapter adapter = new com.zhy.adapter.abslistview.CommonAdapter<GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean>(baseActivity, R.layout.adapter_load_electricity, pageDataBean.getLoadElecValueData()) {
                        @Override
                        protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean item, int position) {
                            EditText tv_important = viewHolder.getView(R.id.tv_important);
                            viewHolder.setText(R.id.tv_name, item.getElectricityName() + "");
                            viewHolder.setText(R.id.tv_important, item.getElectridityValue() + "");
                            // The value view is an EditText, so it is disabled to keep the row's
                            // nested list read-only.
                            tv_important.setEnabled(false);
                        }
                    };
                    flv.setAdapter(adapter);
                }
            };
            lowAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            lowEmpty = new EmptyWrapper(lowAdapter);
            lowEmpty.setEmptyView(R.layout.empty_view);
            rv.setAdapter(lowEmpty);
        }
        // These lookups assign every form field that setType, the fill methods and the commits
        // use, so none of those may run before initView.
        inithighView(view);
        initTransformerView(view);
        initLowView(view);
    }

    /**
     * Copies a saved high-voltage record into the form for editing. isHight is cleared around the
     * setChecked calls so the switch listeners show no toast, then set to true. highWarning 0
     * becomes the text "无" with an unchecked switch, and anything else "有" with a checked one.
     * windownNormal 0 becomes "不正常" with an unchecked switch.
     */
    private void hightChangeData(GetHighVoltageValueByIdBean.DataBean.PageDataBean dataBean) {
        isHight = false;
        et_voltage_ab.setText("" + dataBean.getVolatageAB());

        et_voltage_bc.setText("" + dataBean.getVolatageBC());

        et_voltage_ca.setText("" + dataBean.getVolatageCA());

        et_current_ab.setText("" + dataBean.getElectricityA());

        et_current_bc.setText("" + dataBean.getElectricityB());

        et_current_ca.setText("" + dataBean.getElectricityC());
        tv_power_factor.setText(dataBean.getHighWarning() == 0 ? "无" : "有");
        swbtn_power_factor.setChecked(dataBean.getHighWarning() == 0 ? false : true);
        tv_doors_windows.setText(dataBean.getWindownNormal() == 0 ? "不正常" : "正常");
        swbtn_doors_windows.setChecked(dataBean.getWindownNormal() == 0 ? false : true);
        et_temperature.setText(dataBean.getTemperature() + "");
        et_humidity.setText(dataBean.getHumidity() + "");
        isHight = true;
    }

    /**
     * Copies a saved transformer record into the form. Only the switch updates sit inside the
     * isTransformer guard, because the temperature field has no toast listener. A value of 0
     * leaves a switch unchecked; any other value checks it.
     */
    private void changeChange(GetTransformerValueByIdBean.DataBean.PageDataBean pageDataBean) {
        et_transformer_temperature.setText(pageDataBean.getTemperature() + "");
        isTransformer = false;
        swbtn_transformer_voice.setChecked(pageDataBean.getVoice() == 0 ? false : true);
        swbtn_transformer_oil.setChecked(pageDataBean.getIsOil() == 0 ? false : true);
        isTransformer = true;
    }

    /**
     * Copies a saved low-voltage record's numbers into the text fields; power goes into
     * et_low_high_voltage. The modify handler sets the load entries before this call.
     * tv_low_important is not touched, so the commit sends whatever that TextView already shows.
     */
    private void lowChangeData(GetLowVoltageValueByIdBean.DataBean.PageDataBean dataBean) {
        et_low_voltage_ab.setText(dataBean.getVolatageab() + "");
        et_low_voltage_bc.setText(dataBean.getVolatagebc() + "");
        et_low_voltage_ca.setText(dataBean.getVolatageca() + "");
        et_low_current_ab.setText(dataBean.getElectricitya() + "");
        et_low_current_bc.setText(dataBean.getElectricityb() + "");
        et_low_current_ca.setText(dataBean.getElectricityc() + "");
        et_low_high_voltage.setText(dataBean.getPower() + "");
        et_low_temperature.setText(dataBean.getTemperature() + "");
        et_low_humidity.setText(dataBean.getHumidity() + "");

    }


    /**
     * Turns the server's two inclusive ranges into string lists for the voltage pickers. With a
     * left begin of 380 and an end of 382, the loop runs 382 - 380 + 1 = 3 times and adds "380",
     * "381" and "382"; an end below the begin adds nothing. Results are appended, relying on
     * onStart having cleared both lists. A codeState other than 1 leaves them empty.
     */
    private void getVoltageRange() {
        OkGo.<GetVoltageRangeBean>get("http://203.0.113.10:81/Index/GetVoltageRange")
                .params("psId", psId)
                .execute(new JsonCallback<GetVoltageRangeBean>() {
                    @Override
                    public void onSuccess(Response<GetVoltageRangeBean> response) {
                        GetVoltageRangeBean getVoltageRangeBean = response.body();
                        if (getVoltageRangeBean.getCodeState() == 1) {
                            int minLeft = getVoltageRangeBean.getData().getLeftBeginNum();
                            int maxleft = getVoltageRangeBean.getData().getLeftEndNum();
                            for (int i = 0; i < maxleft - minLeft + 1; i++) {
                                minMaxLeftList.add((i + minLeft) + "");
                            }
                            int minRight = getVoltageRangeBean.getData().getRightBeginNum();
                            int maxRight = getVoltageRangeBean.getData().getRightEndNum();
                            for (int i = 0; i < maxRight - minRight + 1; i++) {
                                minMaxRightList.add((i + minRight) + "");
                            }
                        }
                    }
                });
    }

    /**
     * Stores the mode and swaps the list for this category's form, hiding the other two panels.
     * Fields are not cleared and highPos is not set here: the init*Data methods clear a form, and
     * a modify tap sets highPos itself.
     */
    public void addOrChange(int type) {
        addOrChangeType = type;
        rv.setVisibility(View.GONE);
        if (pos == 1) {
            include_high_change.setVisibility(View.VISIBLE);
            include_transformer_change.setVisibility(View.GONE);
            include_low_change.setVisibility(View.GONE);
        } else if (pos == 2) {
            include_high_change.setVisibility(View.GONE);
            include_low_change.setVisibility(View.GONE);
            include_transformer_change.setVisibility(View.VISIBLE);
        } else {
            include_high_change.setVisibility(View.GONE);
            include_transformer_change.setVisibility(View.GONE);
            include_low_change.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the mode last stored: 1 for editing a row, or whatever addOrChange was given.
     */
    public int getAddOrChange() {
        return addOrChangeType;
    }

    /**
     * Checks the high-voltage form in a fixed order and stops at the first problem, showing one
     * toast and returning false. All emptiness checks come before any parseDouble, so no empty
     * text is parsed. Ranges are inclusive: voltages and currents 0 to 999, temperature and
     * humidity 0 to 99. For example, 999 passes and 999.5 fails.
     */
    private boolean isUpDataHight() {
        boolean isUp = false;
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
        } else if (Double.parseDouble(et_voltage_ab.getText().toString()) < 0 || Double.parseDouble(et_voltage_ab.getText().toString()) > 999) {
            AppToastMgr.show(baseActivity, "电流A的范围为0-999");
        } else if (Double.parseDouble(et_voltage_bc.getText().toString()) < 0 || Double.parseDouble(et_voltage_bc.getText().toString()) > 999) {
            AppToastMgr.show(baseActivity, "电流B的范围为0-999");
        } else if (Double.parseDouble(et_voltage_ca.getText().toString()) < 0 || Double.parseDouble(et_voltage_ca.getText().toString()) > 999) {
            AppToastMgr.show(baseActivity, "电流C的范围为0-999");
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
            isUp = true;
        }
        return isUp;
    }

    /**
     * Validates, then posts the form as request parameters. In edit mode the record id, createDate
     * and hvState come from HightList at highPos; otherwise they are blank, blank and 1. Each
     * switch is sent as 1 when checked and 0 when not. User id, name and token come from shared
     * preferences with an empty default, and hvaId names the selected device.
     */
    public void highChangeDataCommit() {
        if (isUpDataHight()) {
            OkGo.<FlagBean>post("http://203.0.113.10:81/WorkData/AddHighVoltageValue")
                    .params("hvvId", addOrChangeType == 1 ? HightList.get(highPos).getHvvId() : "")
                    .params("psId", psId)
                    .params("userId", (String) AppSharePreferenceMgr.get(baseActivity, "user_id", ""))
                    .params("hvaId", hvaId)
                    .params("createDate", addOrChangeType == 1 ? HightList.get(highPos).getCreateDate() : "")
                    .params("volatageAB", et_voltage_ab.getText().toString())
                    .params("volatageBC", et_voltage_bc.getText().toString())
                    .params("volatageCA", et_voltage_ca.getText().toString())
                    .params("electricityA", et_current_ab.getText().toString())
                    .params("electricityB", et_current_bc.getText().toString())
                    .params("electricityC", et_current_ca.getText().toString())
                    .params("highWarning", swbtn_power_factor.isChecked() ? 1 : 0)
                    .params("windownNormal", swbtn_doors_windows.isChecked() ? 1 : 0)
                    .params("temperature", et_temperature.getText().toString())
                    .params("humidity", et_humidity.getText().toString())
                    .params("updateDate", AppSysDateMgr.getSysDateByFull())
                    .params("userName", (String) AppSharePreferenceMgr.get(baseActivity, "user_name", ""))
                    .params("hvState", addOrChangeType == 1 ? HightList.get(highPos).getHvState() : 1)
                    .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                    .execute(new JsonCallback<FlagBean>() {
                        // The form closes and the title resets before the result is checked. The
                        // list is reloaded only when both codeState and flag are 1; otherwise the
                        // server message is shown and the old rows stay. The success toast depends
                        // on addOrChangeType as it stands when the response arrives.
                        @Override
                        public void onSuccess(Response<FlagBean> response) {
                            isChange = false;
                            WorkDataActivity workDataActivity = (WorkDataActivity) baseActivity;
                            workDataActivity.setRightTitle(getString(R.string.add_data));
                            setType(1);
                            FlagBean flagBean = response.body();
                            if (flagBean.getCodeState() == 1) {
                                if (flagBean.getData().getFlag() == 1) {
                                    if (addOrChangeType == 1) {
                                        AppToastMgr.show(baseActivity, getString(R.string.change_success));
                                    } else {
                                        AppToastMgr.show(baseActivity, getString(R.string.add_a_success));
                                    }
                                    getHighVoltageValueById(hvaId);
                                } else {
                                    AppToastMgr.show(baseActivity, flagBean.getMessage());
                                }
                            } else {
                                AppToastMgr.show(baseActivity, flagBean.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Validates inline: the temperature must be non-empty and within 0 to 99 inclusive. The post
     * follows the same edit-or-add rules as the high-voltage commit, using tvId, createDate and
     * the row's tvState, which is sent under the key hvState. The selected device goes as taId.
     */
    public void transformerChangeDataCommit() {
        if (TextUtils.isEmpty(et_transformer_temperature.getText().toString())) {
            AppToastMgr.show(baseActivity, "请输入变压器温度");
        } else if (Double.parseDouble(et_transformer_temperature.getText().toString()) < 0 || Double.parseDouble(et_transformer_temperature.getText().toString()) > 99) {
            AppToastMgr.show(baseActivity, "温度的范围为0-99");
        } else {
            OkGo.<FlagBean>post("http://203.0.113.10:81/WorkData/AddTransformerValue")
                    .params("tvId", addOrChangeType == 1 ? transformerList.get(highPos).getTvId() : "")
                    .params("psId", psId)
                    .params("userId", (String) AppSharePreferenceMgr.get(baseActivity, "user_id", ""))
                    .params("taId", hvaId)
                    .params("createDate", addOrChangeType == 1 ? transformerList.get(highPos).getCreateDate() : "")
                    .params("temperature", et_transformer_temperature.getText().toString())
                    .params("voice", swbtn_transformer_voice.isChecked() ? 1 : 0)
                    .params("isOil", swbtn_transformer_oil.isChecked() ? 1 : 0)
                    .params("updateDate", AppSysDateMgr.getSysDateByFull())
                    .params("userName", (String) AppSharePreferenceMgr.get(baseActivity, "user_name", ""))
                    .params("hvState", addOrChangeType == 1 ? transformerList.get(highPos).getTvState() : 1)
                    .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                    .execute(new JsonCallback<FlagBean>() {
                        // Same flow as the high-voltage callback, except that it closes the
                        // transformer form with setType(2) and reloads through
                        // getTransformerValueById.
                        @Override
                        public void onSuccess(Response<FlagBean> response) {
                            isChange = false;
                            WorkDataActivity workDataActivity = (WorkDataActivity) baseActivity;
                            workDataActivity.setRightTitle(getString(R.string.add_data));
                            setType(2);
                            FlagBean flagBean = response.body();
                            if (flagBean.getCodeState() == 1) {
                                if (flagBean.getData().getFlag() == 1) {
                                    if (addOrChangeType == 1) {
                                        AppToastMgr.show(baseActivity, getString(R.string.change_success));
                                    } else {
                                        AppToastMgr.show(baseActivity, getString(R.string.add_a_success));
                                    }
                                    getTransformerValueById(hvaId);
                                } else {
                                    AppToastMgr.show(baseActivity, flagBean.getMessage());
                                }
                            } else {
                                AppToastMgr.show(baseActivity, flagBean.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Checks the low-voltage form in a fixed order and stops at the first failure with one toast.
     * All nine fields must be non-empty before any is parsed. Power factor must be 0 to 1,
     * voltages and currents 0 to 9999, and temperature and humidity 0 to 99, all inclusive. For
     * example, a power factor of 0.95 passes and 1.2 fails at the first power check.
     */
    private boolean upDataLow() {
        boolean isUp = false;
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
        } else if (Double.parseDouble(et_low_voltage_ab.getText().toString()) < 0 || Double.parseDouble(et_low_voltage_ab.getText().toString()) > 9999) {
            AppToastMgr.show(baseActivity, "电压AB的范围为0-9999");
        } else if (Double.parseDouble(et_low_voltage_bc.getText().toString()) < 0 || Double.parseDouble(et_low_voltage_bc.getText().toString()) > 9999) {
            AppToastMgr.show(baseActivity, "电压BC的范围为0-9999");
        } else if (Double.parseDouble(et_low_voltage_ca.getText().toString()) < 0 || Double.parseDouble(et_low_voltage_ca.getText().toString()) > 9999) {
            AppToastMgr.show(baseActivity, "电压CA的范围为0-9999");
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
            isUp = true;
        }
        return isUp;
    }

    /**
     * Unlike the other two commits, this one sends a single JSON body. timeStamp, nonce, sign and
     * appId are copied from the object setJsonUtil.getJson returns, no token is added, and the
     * load entries go in as a nested array. Edit mode takes lvvId, createDate, userName and
     * lvState from lowList at highPos and stamps updateDate with the system date. Add mode sends
     * blanks, the stored user name, an empty updateDate and state 1.
     */
    public void lowChangeDataCommit() {
        if (upDataLow()) {
            try {
                JSONObject jo_general = new JSONObject();
                JSONObject jo = setJsonUtil.getJson();
                jo_general.put("timeStamp", jo.get("timeStamp"));
                jo_general.put("nonce", jo.get("nonce"));
                jo_general.put("sign", jo.get("sign"));
                jo_general.put("appId", jo.get("appId"));
                jo_general.put("lvvId", addOrChangeType == 1 ? lowList.get(highPos).getLvvId() : "");
                jo_general.put("psId", psId);
                jo_general.put("userId", (String) AppSharePreferenceMgr.get(baseActivity, "user_id", ""));
                jo_general.put("lvaId", hvaId);
                jo_general.put("createDate", addOrChangeType == 1 ? lowList.get(highPos).getCreateDate() : "");
                jo_general.put("volatageab", et_low_voltage_ab.getText().toString());
                jo_general.put("volatagebc", et_low_voltage_bc.getText().toString());
                jo_general.put("volatageca", et_low_voltage_ca.getText().toString());
                jo_general.put("electricitya", et_low_current_ab.getText().toString());
                jo_general.put("electricityb", et_low_current_bc.getText().toString());
                jo_general.put("electricityc", et_low_current_ca.getText().toString());
                jo_general.put("power", et_low_high_voltage.getText().toString());
                jo_general.put("temperature", et_low_temperature.getText().toString());
                jo_general.put("humidity", et_low_humidity.getText().toString());
                // The value is whatever tv_low_important currently shows, as set through its
                // picker.
                jo_general.put("loadElectricity", tv_low_important.getText().toString());
                jo_general.put("updateDate", addOrChangeType == 1 ? AppSysDateMgr.getSysDate() : "");
                jo_general.put("userName", addOrChangeType == 1 ? lowList.get(highPos).getUserName() : (String) AppSharePreferenceMgr.get(baseActivity, "user_name", ""));

                jo_general.put("lvState", addOrChangeType == 1 ? lowList.get(highPos).getLvState() : 1);

                // Each load entry is copied field by field, in list order. In add mode these are
                // the defaults built from the device's aliases, with blank levId and lvvId and a
                // value of "0" unless edited.
                JSONArray ja_general = new JSONArray();
                for (int i = 0; i < loadElecValueDataBeen.size(); i++) {
                    JSONObject jo_loadElec = new JSONObject();


                    jo_loadElec.put("levId", loadElecValueDataBeen.get(i).getLevId());
                    jo_loadElec.put("loadElectricityId", loadElecValueDataBeen.get(i).getLoadElectricityId());
                    jo_loadElec.put("electricityName", loadElecValueDataBeen.get(i).getElectricityName());
                    jo_loadElec.put("electridityValue", loadElecValueDataBeen.get(i).getElectridityValue());
                    jo_loadElec.put("psId", loadElecValueDataBeen.get(i).getPsId());
                    jo_loadElec.put("lvvId", loadElecValueDataBeen.get(i).getLvvId());

                    ja_general.put(jo_loadElec);

                }

                jo_general.put("loadElecValueData", ja_general);

                // upJson sends jo_general as the request body instead of form parameters.
                OkGo.<FlagBean>post("http://203.0.113.10:81/WorkData/AddLowVoltageValue")
                        .upJson(jo_general)
                        .execute(new JsonCallback<FlagBean>() {
                            // Closes the low-voltage form with setType(3) before reading the
                            // result, and reloads through getLowVoltageValueById only when
                            // codeState and flag are both 1.
                            @Override
                            public void onSuccess(Response<FlagBean> response) {
                                isChange = false;
                                WorkDataActivity workDataActivity = (WorkDataActivity) baseActivity;
                                workDataActivity.setRightTitle(getString(R.string.add_data));
                                setType(3);
                                FlagBean flagBean = response.body();
                                if (flagBean.getCodeState() == 1) {
                                    if (flagBean.getData().getFlag() == 1) {
                                        if (addOrChangeType == 1) {
                                            AppToastMgr.show(baseActivity, getString(R.string.change_success));
                                        } else {
                                            AppToastMgr.show(baseActivity, getString(R.string.add_a_success));
                                        }
                                        getLowVoltageValueById(hvaId);
                                    } else {
                                        AppToastMgr.show(baseActivity, flagBean.getMessage());
                                    }
                                } else {
                                    AppToastMgr.show(baseActivity, flagBean.getMessage());
                                }
                            }
                        });
            } catch (JSONException e) {
                // A JSONException from any put stops the method before the request is built, so
                // nothing is sent and only a stack trace is printed.
                e.printStackTrace();
            }
        }
    }


    /**
     * Looks up the high-voltage form views. Each ll_* row opens a picker that writes into the tv_*
     * beside it, and the et_* fields and the two switches are what isUpDataHight and the commit
     * read.
     */
    private void inithighView(View view) {
        //电压AB
        ll_voltage_ab_min = (LinearLayout) view.findViewById(R.id.ll_voltage_ab_min);
        tv_voltage_ab_min = (TextView) view.findViewById(R.id.tv_voltage_ab_min);
        ll_voltage_ab_max = (LinearLayout) view.findViewById(R.id.ll_voltage_ab_max);
        tv_voltage_ab_max = (TextView) view.findViewById(R.id.tv_voltage_ab_max);
        //电压BC
        ll_voltage_bc_min = (LinearLayout) view.findViewById(R.id.ll_voltage_bc_min);
        tv_voltage_bc_min = (TextView) view.findViewById(R.id.tv_voltage_bc_min);
        ll_voltage_bc_max = (LinearLayout) view.findViewById(R.id.ll_voltage_bc_max);
        tv_voltage_bc_max = (TextView) view.findViewById(R.id.tv_voltage_bc_max);
        //电压CA
        ll_voltage_ca_min = (LinearLayout) view.findViewById(R.id.ll_voltage_ca_min);
        tv_voltage_ca_min = (TextView) view.findViewById(R.id.tv_voltage_ca_min);
        ll_voltage_ca_max = (LinearLayout) view.findViewById(R.id.ll_voltage_ca_max);
        tv_voltage_ca_max = (TextView) view.findViewById(R.id.tv_voltage_ca_max);
        //电流A
        ll_current_ab_min = (LinearLayout) view.findViewById(R.id.ll_current_ab_min);
        tv_current_ab_min = (TextView) view.findViewById(R.id.tv_current_ab_min);
        ll_current_ab_middle = (LinearLayout) view.findViewById(R.id.ll_current_ab_middle);
        tv_current_ab_middle = (TextView) view.findViewById(R.id.tv_current_ab_middle);
        ll_current_ab_max = (LinearLayout) view.findViewById(R.id.ll_current_ab_max);
        tv_current_ab_max = (TextView) view.findViewById(R.id.tv_current_ab_max);
        //电流B
        ll_current_bc_min = (LinearLayout) view.findViewById(R.id.ll_current_bc_min);
        tv_current_bc_min = (TextView) view.findViewById(R.id.tv_current_bc_min);
        ll_current_bc_middle = (LinearLayout) view.findViewById(R.id.ll_current_bc_middle);
        tv_current_bc_middle = (TextView) view.findViewById(R.id.tv_current_bc_middle);
        ll_current_bc_max = (LinearLayout) view.findViewById(R.id.ll_current_bc_max);
        tv_current_bc_max = (TextView) view.findViewById(R.id.tv_current_bc_max);
        //电流C
        ll_current_ca_min = (LinearLayout) view.findViewById(R.id.ll_current_ca_min);
        tv_current_ca_min = (TextView) view.findViewById(R.id.tv_current_ca_min);
        ll_current_ca_middle = (LinearLayout) view.findViewById(R.id.ll_current_ca_middle);
        tv_current_ca_middle = (TextView) view.findViewById(R.id.tv_current_ca_middle);
        ll_current_ca_max = (LinearLayout) view.findViewById(R.id.ll_current_ca_max);
        tv_current_ca_max = (TextView) view.findViewById(R.id.tv_current_ca_max);
        //高压端功率因素
        ll_high_voltage = (LinearLayout) view.findViewById(R.id.ll_high_voltage);
        tv_power_factor = (TextView) view.findViewById(R.id.tv_power_factor);
        //门窗
        ll_doors_windows = (LinearLayout) view.findViewById(R.id.ll_doors_windows);
        tv_doors_windows = (TextView) view.findViewById(R.id.tv_doors_windows);
        //温度最小值
        ll_temperature_min = (LinearLayout) view.findViewById(R.id.ll_temperature_min);
        tv_temperature_min = (TextView) view.findViewById(R.id.tv_temperature_min);
        //温度最大值
        ll_temperature_max = (LinearLayout) view.findViewById(R.id.ll_temperature_max);
        tv_temperature_max = (TextView) view.findViewById(R.id.tv_temperature_max);
        //湿度最小值
        ll_humidity_min = (LinearLayout) view.findViewById(R.id.ll_humidity_min);
        tv_humidity_min = (TextView) view.findViewById(R.id.tv_humidity_min);
        //湿度最大值
        ll_humidity_max = (LinearLayout) view.findViewById(R.id.ll_humidity_max);
        tv_humidity_max = (TextView) view.findViewById(R.id.tv_humidity_max);
        //电压AB
        tv_voltage_ab = (TextView) view.findViewById(R.id.tv_voltage_ab);
        //电压BC
        tv_voltage_bc = (TextView) view.findViewById(R.id.tv_voltage_bc);
        //电压CA
        tv_voltage_ca = (TextView) view.findViewById(R.id.tv_voltage_ca);
        //电压AB
        et_voltage_ab = (EditText) view.findViewById(R.id.et_voltage_ab);
        //电压BC
        et_voltage_bc = (EditText) view.findViewById(R.id.et_voltage_bc);
        //电压CA
        et_voltage_ca = (EditText) view.findViewById(R.id.et_voltage_ca);
        //电流AB
        et_current_ab = (EditText) view.findViewById(R.id.et_current_ab);
        //电流BC
        et_current_bc = (EditText) view.findViewById(R.id.et_current_bc);
        //电流CA
        et_current_ca = (EditText) view.findViewById(R.id.et_current_ca);
        //温度
        et_temperature = (EditText) view.findViewById(R.id.et_temperature);
        //湿度
        et_humidity = (EditText) view.findViewById(R.id.et_humidity);
        //高压端功率因素
        swbtn_power_factor = (SwitchButton) view.findViewById(R.id.swbtn_power_factor);
        //门窗
        swbtn_doors_windows = (SwitchButton) view.findViewById(R.id.swbtn_doors_windows);
    }

    /**
     * Looks up the transformer form views. The temperature field and the two switches feed
     * transformerChangeDataCommit, and the ll_* rows open pickers.
     */
    private void initTransformerView(View view) {
        //变压器温度最小值
        ll_transformer_temperature_min = (LinearLayout) view.findViewById(R.id.ll_transformer_temperature_min);
        tv_transformer_temperature_min = (TextView) view.findViewById(R.id.tv_transformer_temperature_min);
        //变压器温度最大值
        ll_transformer_temperature_max = (LinearLayout) view.findViewById(R.id.ll_transformer_temperature_max);
        tv_transformer_temperature_max = (TextView) view.findViewById(R.id.tv_transformer_temperature_max);
        //变压器声音
        ll_transformer_voice = (LinearLayout) view.findViewById(R.id.ll_transformer_voice);
        tv_transformer_voice = (TextView) view.findViewById(R.id.tv_transformer_voice);
        //变压器油位
        ll_transformer_oil = (LinearLayout) view.findViewById(R.id.ll_transformer_oil);
        tv_transformer_oil = (TextView) view.findViewById(R.id.tv_transformer_oil);
        //变压器温度
        et_transformer_temperature = (EditText) view.findViewById(R.id.et_transformer_temperature);
        //变压器声音
        swbtn_transformer_voice = (SwitchButton) view.findViewById(R.id.swbtn_transformer_voice);
        //变压器油位
        swbtn_transformer_oil = (SwitchButton) view.findViewById(R.id.swbtn_transformer_oil);
    }

    /**
     * Looks up the low-voltage form views, builds the editable load list adapter and gives the
     * current selector cells fixed widths. include_low_change is looked up again here with the
     * same id that initView used.
     */
    private void initLowView(View view) {
        include_low_change = (LinearLayout) view.findViewById(R.id.include_low_change);
        //电压AB最小值
        ll_low_voltage_ab_min = (LinearLayout) view.findViewById(R.id.ll_low_voltage_ab_min);
        tv_low_voltage_ab_min = (TextView) view.findViewById(R.id.tv_low_voltage_ab_min);
        //电压AB最大值
        ll_low_voltage_ab_max = (LinearLayout) view.findViewById(R.id.ll_low_voltage_ab_max);
        tv_low_voltage_ab_max = (TextView) view.findViewById(R.id.tv_low_voltage_ab_max);
        //电压BC最小值
        ll_low_voltage_bc_min = (LinearLayout) view.findViewById(R.id.ll_low_voltage_bc_min);
        tv_low_voltage_bc_min = (TextView) view.findViewById(R.id.tv_low_voltage_bc_min);
        //电压BC最大值
        ll_low_voltage_bc_max = (LinearLayout) view.findViewById(R.id.ll_low_voltage_bc_max);
        tv_low_voltage_bc_max = (TextView) view.findViewById(R.id.tv_low_voltage_bc_max);
        //电压CA最小值
        ll_low_voltage_ca_min = (LinearLayout) view.findViewById(R.id.ll_low_voltage_ca_min);
        tv_low_voltage_ca_min = (TextView) view.findViewById(R.id.tv_low_voltage_ca_min);
        //电压CA最大值
        ll_low_voltage_ca_max = (LinearLayout) view.findViewById(R.id.ll_low_voltage_ca_max);
        tv_low_voltage_max = (TextView) view.findViewById(R.id.tv_low_voltage_max);
        //电流A
        ll_low_current_ab = (LinearLayout) view.findViewById(R.id.ll_low_current_ab);
        tv_low_current_ab = (TextView) view.findViewById(R.id.tv_low_current_ab);
        //电流A最小值
        ll_low_current_ab_min = (LinearLayout) view.findViewById(R.id.ll_low_current_ab_min);
        tv_low_current_ab_min = (TextView) view.findViewById(R.id.tv_low_current_ab_min);
        //电流A中间值
        ll_low_current_ab_middle = (LinearLayout) view.findViewById(R.id.ll_low_current_ab_middle);
        tv_low_current_ab_middle = (TextView) view.findViewById(R.id.tv_low_current_ab_middle);
        //电流A最大值
        ll_low_current_ab_max = (LinearLayout) view.findViewById(R.id.ll_low_current_ab_max);
        tv_low_current_ab_max = (TextView) view.findViewById(R.id.tv_low_current_ab_max);
        //电流B最小值
        ll_low_current_bc_min = (LinearLayout) view.findViewById(R.id.ll_low_current_bc_min);
        tv_low_current_bc_min = (TextView) view.findViewById(R.id.tv_low_current_bc_min);
        //电流B中间值
        ll_low_current_bc_middle = (LinearLayout) view.findViewById(R.id.ll_low_current_bc_middle);
        tv_low_current_bc_middle = (TextView) view.findViewById(R.id.tv_low_current_bc_middle);
        //电流B最大值
        ll_low_current_bc_max = (LinearLayout) view.findViewById(R.id.ll_low_current_bc_max);
        tv_low_current_bc_max = (TextView) view.findViewById(R.id.tv_low_current_bc_max);
        //电流B
        ll_low_current_bc = (LinearLayout) view.findViewById(R.id.ll_low_current_bc);
        tv_low_current_bc = (TextView) view.findViewById(R.id.tv_low_current_bc);
        //电流C最小值
        ll_low_current_ca_min = (LinearLayout) view.findViewById(R.id.ll_low_current_ca_min);
        tv_low_current_ca_min = (TextView) view.findViewById(R.id.tv_low_current_ca_min);
        //电流C中间值
        ll_low_current_ca_middle = (LinearLayout) view.findViewById(R.id.ll_low_current_ca_middle);
        tv_low_current_ca_middle = (TextView) view.findViewById(R.id.tv_low_current_ca_middle);
        //电流C最大值
        ll_low_current_ca_max = (LinearLayout) view.findViewById(R.id.ll_low_current_ca_max);
        tv_low_current_ca_max = (TextView) view.findViewById(R.id.tv_low_current_ca_max);
        //电流C
        ll_low_current_ca = (LinearLayout) view.findViewById(R.id.ll_low_current_ca);
        tv_low_current_ca = (TextView) view.findViewById(R.id.tv_low_current_ca);
        //功率因素
        ll_low_high_voltage = (LinearLayout) view.findViewById(R.id.ll_low_high_voltage);
        tv_low_high_voltage = (TextView) view.findViewById(R.id.tv_low_high_voltage);
        //温度最小值
        ll_low_temperature_min = (LinearLayout) view.findViewById(R.id.ll_low_temperature_min);
        tv_low_temperature_min = (TextView) view.findViewById(R.id.tv_low_temperature_min);
        //温度最大值
        ll_low_temperature_max = (LinearLayout) view.findViewById(R.id.ll_low_temperature_max);
        tv_low_temperature_max = (TextView) view.findViewById(R.id.tv_low_temperature_max);
        //湿度最小值
        ll_low_humidity_min = (LinearLayout) view.findViewById(R.id.ll_low_humidity_min);
        tv_low_humidity_min = (TextView) view.findViewById(R.id.tv_low_humidity_min);
        //湿度最大值
        ll_low_humidity_max = (LinearLayout) view.findViewById(R.id.ll_low_humidity_max);
        tv_low_humidity_max = (TextView) view.findViewById(R.id.tv_low_humidity_max);
        //负荷
        tv_size = (TextView) view.findViewById(R.id.tv_size);
        //负荷
        ll_low = (LinearLayout) view.findViewById(R.id.ll_low);
        //重要负荷
        ll_low_important = (LinearLayout) view.findViewById(R.id.ll_low_important);
        tv_low_important = (TextView) view.findViewById(R.id.tv_low_important);
        // The load list inside the form is made unfocusable.
        lowFlv = (ListView) view.findViewById(R.id.flv);
        lowFlv.setFocusable(false);
        //电压AB
        tv_low_voltage_ab = (TextView) view.findViewById(R.id.tv_low_voltage_ab);
        //电压BC
        tv_low_voltage_bc = (TextView) view.findViewById(R.id.tv_low_voltage_bc);
        //电压CA
        tv_low_voltage_ca = (TextView) view.findViewById(R.id.tv_low_voltage_ca);
        //电压AB
        et_low_voltage_ab = (EditText) view.findViewById(R.id.et_low_voltage_ab);
        //电压BC
        et_low_voltage_bc = (EditText) view.findViewById(R.id.et_low_voltage_bc);
        //电压CA
        et_low_voltage_ca = (EditText) view.findViewById(R.id.et_low_voltage_ca);
        //电流A
        et_low_current_ab = (EditText) view.findViewById(R.id.et_low_current_ab);
        //电流B
        et_low_current_bc = (EditText) view.findViewById(R.id.et_low_current_bc);
        //电流C
        et_low_current_ca = (EditText) view.findViewById(R.id.et_low_current_ca);
        //功率因素
        et_low_high_voltage = (EditText) view.findViewById(R.id.et_low_high_voltage);
        //温度
        et_low_temperature = (EditText) view.findViewById(R.id.et_low_temperature);
        //湿度
        et_low_humidity = (EditText) view.findViewById(R.id.et_low_humidity);

        // Binds one editable row per entry of loadElecValueDataBeen2. Each row can change its
        // value in two ways: a picker over currentList, routed through isLoadElectricity, or a
        // text field whose watcher writes back on each change.
        lowAliasAdapter = new com.zhy.adapter.abslistview.CommonAdapter<GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean>(baseActivity, R.layout.adapter_add_load_electricity, loadElecValueDataBeen2) {
            @Override
            protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean item, int position) {
                viewHolder.setText(R.id.tv_name, item.getElectricityName() + "");
                viewHolder.setText(R.id.tv_important, item.getElectridityValue() + "");
                LinearLayout ll_important = viewHolder.getView(R.id.ll_important);
                TextView tv_important = viewHolder.getView(R.id.tv_important);
                ll_important.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Marks the next pick as belonging to this load entry; the picker reads
                        // loadElectricity when an item is chosen.
                        isLoadElectricity = true;
                        loadElectricity = position;
                        onYearPicker(currentList, ll_important, tv_important);
                    }
                });
                EditText et_important = viewHolder.getView(R.id.et_important);
                // The field's text comes from loadElecValueDataBeen at the same index, not from
                // item, so the two lists must have equal length. The tag then records this
                // binding's position for the watcher check.
                et_important.setText(loadElecValueDataBeen.get(position).getElectridityValue());
                et_important.setTag(position);
                et_important.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // ListView reuses row views, so one EditText can carry watchers from
                        // several bindings. Each watcher compares its own captured position with
                        // the tag last set, and only one whose position matches acts.
                        if (position == (int) et_important.getTag()) {
                            // Empty text is skipped, so clearing the field keeps the last stored
                            // value, and the commit sends that value.
                            if (!TextUtils.isEmpty(et_important.getText().toString())) {
                                // Builds a fresh entry carrying the typed value and the other
                                // fields copied across, then puts it at the same index in both
                                // lists to keep them in step. The adapter is not notified here, so
                                // the list is not rebound while the user types.
                                GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean loadElecValueDataBean = new GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean();
                                loadElecValueDataBean.setPsId(loadElecValueDataBeen.get(position).getPsId());
                                loadElecValueDataBean.setElectricityName(loadElecValueDataBeen.get(position).getElectricityName());
                                loadElecValueDataBean.setLoadElectricityId(loadElecValueDataBeen.get(position).getLoadElectricityId());
                                loadElecValueDataBean.setElectridityValue(et_important.getText().toString());
                                loadElecValueDataBean.setLevId(loadElecValueDataBeen.get(position).getLevId());
                                loadElecValueDataBean.setLvvId(loadElecValueDataBeen.get(position).getLvvId());
                                loadElecValueDataBeen.remove(position);
                                loadElecValueDataBeen.add(position, loadElecValueDataBean);
                                loadElecValueDataBeen2.remove(position);
                                loadElecValueDataBeen2.add(position, loadElecValueDataBean);
                            }
                        }
                    }
                });
            }
        };
        lowFlv.setAdapter(lowAliasAdapter);

        // The twelve current cells, four per phase (min, middle, max and the single picker row),
        // get the same fixed width.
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
    }

    /**
     * Integer division on the screen width: a 1080 px wide screen gives 180 px, and 1081 px also
     * gives 180. The cast needs the view's layout params to be LinearLayout.LayoutParams,
     * otherwise it throws ClassCastException.
     */
    private void setWidth(LinearLayout ll) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
        linearParams.width = AppScreenMgr.getScreenWidth(baseActivity) / 6;// 宽度设为屏幕宽度的六分之一
        ll.setLayoutParams(linearParams);
    }

    /**
     * Wires the selector rows and voltage text rows to this fragment's onClick, which dispatches
     * by view id. Each switch gets a listener that toasts its new state only while its category's
     * flag is true. Every numeric field of the three forms gets the decimal-point watcher.
     */
    @Override
    protected void initEvent() {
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
        // Toasts "有" when checked and "无" when unchecked, matching the text hightChangeData shows
        // for highWarning.
        swbtn_power_factor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (isHight) {
                    if (b) {

                        AppToastMgr.show(baseActivity, "有");
                    } else {
                        AppToastMgr.show(baseActivity, "无");
                    }
                }
            }
        });
        // Toasts "正常" or "不正常", the same pair that hightChangeData writes for windownNormal.
        swbtn_doors_windows.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (isHight) {
                    if (b) {

                        AppToastMgr.show(baseActivity, "正常");
                    } else {
                        AppToastMgr.show(baseActivity, "不正常");
                    }
                }
            }
        });

        // 使用变压器

        ll_transformer_temperature_min.setOnClickListener(this);
        ll_transformer_temperature_max.setOnClickListener(this);

        ll_transformer_voice.setOnClickListener(this);
        ll_transformer_oil.setOnClickListener(this);
        // The transformer switches toast "正常" or "不正常", gated by isTransformer so that
        // initTransformerData and changeChange stay silent.
        swbtn_transformer_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (isTransformer) {
                    if (b) {
                        AppToastMgr.show(baseActivity, "正常");
                    } else {
                        AppToastMgr.show(baseActivity, "不正常");
                    }
                }
            }
        });
        swbtn_transformer_oil.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (isTransformer) {
                    if (b) {

                        AppToastMgr.show(baseActivity, "正常");
                    } else {
                        AppToastMgr.show(baseActivity, "不正常");
                    }
                }
            }
        });
        //低压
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

        tv_low_voltage_ab.setOnClickListener(this);
        tv_low_voltage_bc.setOnClickListener(this);
        tv_low_voltage_ca.setOnClickListener(this);

        // Each form field gets its own watcher; the same rules apply to all 18 fields.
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
     * One layout holds the header, the list and all three form panels.
     */
    @Override
    protected int getLayoutbyId() {
        return R.layout.fragment_study_list;
    }

    /**
     * Routes a tapped view to a picker by id. Voltage minimum rows use minMaxLeftList, maximum
     * rows minMaxRightList, and the voltage text rows the two-wheel picker. Current, temperature,
     * humidity and important-load rows use currentList ("0" to "9"). The two-choice rows use
     * arelList or normal, and the low power row uses powerList. Each pick goes into the TextView
     * passed alongside unless isLoadElectricity is set.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll:
                // Opens the device grid so the user can switch to another device of this category.
                initDataNamePopuwindows();
                break;
            case R.id.ll_voltage_ab_min:
                onYearPicker(minMaxLeftList, ll_voltage_ab_min, tv_voltage_ab_min);
                break;
            case R.id.tv_voltage_ab:
                initDoublePick(tv_voltage_ab);
                break;
            case R.id.tv_voltage_bc:
                initDoublePick(tv_voltage_bc);
                break;
            case R.id.tv_voltage_ca:
                initDoublePick(tv_voltage_ca);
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
                onYearPicker(arelList, ll_high_voltage, tv_power_factor);
                break;
            case R.id.ll_doors_windows:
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
            //低压柜
            case R.id.tv_low_voltage_ab:
                initDoublePick(tv_low_voltage_ab);
                break;
            case R.id.ll_low_voltage_ab_min:
                onYearPicker(minMaxLeftList, ll_low_voltage_ab_min, tv_low_voltage_ab_min);
                break;
            case R.id.ll_low_voltage_ab_max:
                onYearPicker(minMaxRightList, ll_low_voltage_ab_max, tv_low_voltage_ab_max);
                break;
            case R.id.tv_low_voltage_bc:
                initDoublePick(tv_low_voltage_bc);
                break;
            case R.id.ll_low_voltage_bc_min:
                onYearPicker(minMaxLeftList, ll_low_voltage_bc_min, tv_low_voltage_bc_min);
                break;
            case R.id.ll_low_voltage_bc_max:
                onYearPicker(minMaxRightList, ll_low_voltage_bc_max, tv_low_voltage_bc_max);
                break;
            case R.id.tv_low_voltage_ca:
                initDoublePick(tv_low_voltage_ca);
                break;
            case R.id.ll_low_voltage_ca_min:
                onYearPicker(minMaxLeftList, ll_low_voltage_ca_min, tv_low_voltage_ca_min);
                break;
            case R.id.ll_low_voltage_ca_max:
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
                // Power factor options "0.5" up to about 1.1, as built in initChangeData.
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
                onYearPicker(currentList, ll_low_important, tv_low_important);
                break;
            //变压器
            case R.id.ll_transformer_temperature_min:
                onYearPicker(currentList, ll_transformer_temperature_min, tv_transformer_temperature_min);
                break;
            case R.id.ll_transformer_temperature_max:
                onYearPicker(currentList, ll_transformer_temperature_max, tv_transformer_temperature_max);
                break;
            case R.id.ll_transformer_voice:
                onYearPicker(normal, ll_transformer_voice, tv_transformer_voice);
                break;
            case R.id.ll_transformer_oil:
                onYearPicker(normal, ll_transformer_oil, tv_transformer_oil);
                break;
        }
    }

    /**
     * Loads the first page (index 1) of readings for one device. On codeState 1 it replaces
     * HightList in place and notifies the wrapper; any other code leaves the current rows. The
     * device comes from the parameter, and callers pass the same id they store in hvaId.
     */
    private void getHighVoltageValueById(String hvaId) {
        OkGo.<GetHighVoltageValueByIdBean>get("http://203.0.113.10:81/WorkData/GetHighVoltageValueById")
                .params("psId", psId)
                .params("userId", (String) AppSharePreferenceMgr.get(baseActivity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                .params("hvaId", hvaId)
                .params("index", 1)
                .execute(new JsonCallback<GetHighVoltageValueByIdBean>() {
                    @Override
                    public void onSuccess(Response<GetHighVoltageValueByIdBean> response) {
                        GetHighVoltageValueByIdBean getHighVoltageValueByIdBean = response.body();
                        if (getHighVoltageValueByIdBean.getCodeState() == 1) {
                            HightList.clear();
                            HightList.addAll(getHighVoltageValueByIdBean.getData().getPageData());
                            highEmpty.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Fetches the station's devices and, for this category, builds the popup entries, selects the
     * first device by storing its id in hvaId, loads its readings and shows its name. With no
     * devices of that category nothing is selected, and hvaId keeps its previous value, which is
     * empty on the first start. For low-voltage it also seeds the form's load entries from the
     * first device.
     */
    private void getDeviceInfoByPsId() {
        OkGo.<GetDeviceinfobyPsIdBean>get("http://203.0.113.10:81/MyAccount/GetDeviceInfoByPsId")
                .params("psId", psId)
                .params("userId", (String) AppSharePreferenceMgr.get(baseActivity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                .execute(new JsonCallback<GetDeviceinfobyPsIdBean>() {
                    @Override
                    public void onSuccess(Response<GetDeviceinfobyPsIdBean> response) {
                        GetDeviceinfobyPsIdBean getDeviceinfobyPsIdBean = response.body();
                        // Only cases 1, 2 and 3 are handled; any other pos fetches nothing further
                        // here.
                        switch (pos) {
                            case 1:
                                if (getDeviceinfobyPsIdBean.getData().getHighVoltageData().size() > 0) {
                                    for (int i = 0; i < getDeviceinfobyPsIdBean.getData().getHighVoltageData().size(); i++) {
                                        DataName dataName = new DataName();
                                        dataName.setName(getDeviceinfobyPsIdBean.getData().getHighVoltageData().get(i).getAliasName());
                                        dataName.setHvaId(getDeviceinfobyPsIdBean.getData().getHighVoltageData().get(i).getHvaId());
                                        dataNameList.add(dataName);
                                    }
                                    hvaId = getDeviceinfobyPsIdBean.getData().getHighVoltageData().get(0).getHvaId();
                                    getHighVoltageValueById(getDeviceinfobyPsIdBean.getData().getHighVoltageData().get(0).getHvaId());
                                    tv_name.setText(getDeviceinfobyPsIdBean.getData().getHighVoltageData().get(0).getAliasName());
                                }
                                break;
                            case 2:
                                if (getDeviceinfobyPsIdBean.getData().getTransformerData().size() > 0) {
                                    for (int i = 0; i < getDeviceinfobyPsIdBean.getData().getTransformerData().size(); i++) {
                                        DataName dataName = new DataName();
                                        dataName.setName(getDeviceinfobyPsIdBean.getData().getTransformerData().get(i).getAliasName());
                                        dataName.setHvaId(getDeviceinfobyPsIdBean.getData().getTransformerData().get(i).getTaId());
                                        dataNameList.add(dataName);
                                    }
                                    hvaId = getDeviceinfobyPsIdBean.getData().getTransformerData().get(0).getTaId();
                                    getTransformerValueById(getDeviceinfobyPsIdBean.getData().getTransformerData().get(0).getTaId());
                                    tv_name.setText(getDeviceinfobyPsIdBean.getData().getTransformerData().get(0).getAliasName());
                                }
                                break;
                            case 3:
                                if (getDeviceinfobyPsIdBean.getData().getLowVoltageData().size() > 0) {
                                    // Appended in the same loop order as dataNameList, so popup
                                    // index i points at lowVoltageDataBeen index i.
                                    lowVoltageDataBeen.addAll(getDeviceinfobyPsIdBean.getData().getLowVoltageData());
                                    for (int i = 0; i < getDeviceinfobyPsIdBean.getData().getLowVoltageData().size(); i++) {
                                        DataName dataName = new DataName();
                                        dataName.setName(getDeviceinfobyPsIdBean.getData().getLowVoltageData().get(i).getAliasName());
                                        dataName.setHvaId(getDeviceinfobyPsIdBean.getData().getLowVoltageData().get(i).getLvaId());
                                        // Low-voltage entries carry the lvaId in both hvaId and
                                        // taId; the popup reads hvaId.
                                        dataName.setTaId(getDeviceinfobyPsIdBean.getData().getLowVoltageData().get(i).getLvaId());
                                        dataNameList.add(dataName);
                                    }
                                    hvaId = getDeviceinfobyPsIdBean.getData().getLowVoltageData().get(0).getLvaId();
                                    getLowVoltageValueById(getDeviceinfobyPsIdBean.getData().getLowVoltageData().get(0).getLvaId());
                                    loadElecValueDataBeen.clear();
                                    loadElecValueDataBeen2.clear();
                                    // Makes one default entry per load alias of the first device:
                                    // blank lvvId and levId, value "0", and the alias id, name and
                                    // station copied. The same object goes into both lists, so
                                    // they start identical, and an add-mode commit sends these
                                    // defaults. With three aliases, tv_size shows "3" and ll_low
                                    // is shown.
                                    for (int i = 0; i < lowVoltageDataBeen.get(0).getLoadElectricityAliasData().size(); i++) {
                                        GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean loadElecValueDataBean = new GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean();
                                        loadElecValueDataBean.setLvvId("");
                                        loadElecValueDataBean.setLevId("");
                                        loadElecValueDataBean.setElectridityValue("0");
                                        loadElecValueDataBean.setLoadElectricityId(lowVoltageDataBeen.get(0).getLoadElectricityAliasData().get(i).getLoadElectricityId());
                                        loadElecValueDataBean.setElectricityName(lowVoltageDataBeen.get(0).getLoadElectricityAliasData().get(i).getElectricityName());
                                        loadElecValueDataBean.setPsId(lowVoltageDataBeen.get(0).getLoadElectricityAliasData().get(i).getPsId());
                                        loadElecValueDataBeen.add(loadElecValueDataBean);
                                        loadElecValueDataBeen2.add(loadElecValueDataBean);
                                    }
                                    tv_name.setText(getDeviceinfobyPsIdBean.getData().getLowVoltageData().get(0).getAliasName());
                                    tv_size.setText(loadElecValueDataBeen.size() + "");
                                    if (loadElecValueDataBeen.size() == 0) {
                                        ll_low.setVisibility(View.GONE);
                                    } else {
                                        ll_low.setVisibility(View.VISIBLE);
                                    }
                                    lowAliasAdapter.notifyDataSetChanged();
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Loads page 1 of readings for one transformer. On codeState 1 it replaces transformerList in
     * place and notifies transformerEmpty; otherwise the list is left as it was.
     */
    private void getTransformerValueById(String taId) {
        OkGo.<GetTransformerValueByIdBean>get("http://203.0.113.10:81/WorkData/GetTransformerValueById")
                .params("psId", psId)
                .params("userId", (String) AppSharePreferenceMgr.get(baseActivity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                .params("taId", taId)
                .params("index", 1)
                .execute(new JsonCallback<GetTransformerValueByIdBean>() {
                    @Override
                    public void onSuccess(Response<GetTransformerValueByIdBean> response) {
                        GetTransformerValueByIdBean getTransformerValueByIdBean = response.body();
                        if (getTransformerValueByIdBean.getCodeState() == 1) {
                            transformerList.clear();
                            transformerList.addAll(getTransformerValueByIdBean.getData().getPageData());
                            transformerEmpty.notifyDataSetChanged();
                        }

                    }
                });
    }

    /**
     * Loads page 1 of readings for one low-voltage cabinet. On codeState 1 it replaces lowList in
     * place and notifies lowEmpty. Each rebind of a row then resets ll_low from that row.
     */
    private void getLowVoltageValueById(String lvaId) {
        OkGo.<GetLowVoltageValueByIdBean>get("http://203.0.113.10:81/WorkData/GetLowVoltageValueById")
                .params("psId", psId)
                .params("userId", (String) AppSharePreferenceMgr.get(baseActivity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                .params("lvaId", lvaId)
                .params("index", 1)
                .execute(new JsonCallback<GetLowVoltageValueByIdBean>() {
                    @Override
                    public void onSuccess(Response<GetLowVoltageValueByIdBean> response) {
                        GetLowVoltageValueByIdBean getLowVoltageValueByIdBean = response.body();
                        if (getLowVoltageValueByIdBean.getCodeState() == 1) {
                            lowList.clear();
                            lowList.addAll(getLowVoltageValueByIdBean.getData().getPageData());
                            lowEmpty.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Shows a full-width grid of device names below the header, dismissable by touching outside.
     * Picking one shows its name, stores its id in hvaId and reloads that device's readings, then
     * closes the popup.
     */
    private void initDataNamePopuwindows() {
        CommonPopupWindow commonPopupWindow = new CommonPopupWindow.Builder(baseActivity)
                .setView(R.layout.pw_gridview)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .create();
        GridView gv = (GridView) commonPopupWindow.getContentView().findViewById(R.id.gv);
        com.zhy.adapter.abslistview.CommonAdapter<DataName> commonAdapter = new com.zhy.adapter.abslistview.CommonAdapter<DataName>(baseActivity, R.layout.pw_tv_stroke_c3, dataNameList) {
            @Override
            protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, DataName item, int position) {
                viewHolder.setText(R.id.tv, item.name);

            }
        };
        gv.setAdapter(commonAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tv_name.setText(dataNameList.get(i).getName());
                hvaId = dataNameList.get(i).getHvaId();
                if (pos == 1) {
                    getHighVoltageValueById(dataNameList.get(i).getHvaId());
                } else if (pos == 2) {
                    getTransformerValueById(dataNameList.get(i).getHvaId());
                } else {
                    getLowVoltageValueById(dataNameList.get(i).getHvaId());
                    loadElecValueDataBeen.clear();
                    loadElecValueDataBeen2.clear();
                    // For low-voltage, rebuilds the default load entries from lowVoltageDataBeen
                    // at the same index i, relying on that list matching dataNameList order. The
                    // entries get blank ids and a value of "0", exactly as in getDeviceInfoByPsId.
                    for (int j = 0; j < lowVoltageDataBeen.get(i).getLoadElectricityAliasData().size(); j++) {
                        GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean loadElecValueDataBean = new GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean();
                        loadElecValueDataBean.setLvvId("");
                        loadElecValueDataBean.setLevId("");
                        loadElecValueDataBean.setElectridityValue("0");
                        loadElecValueDataBean.setLoadElectricityId(lowVoltageDataBeen.get(i).getLoadElectricityAliasData().get(j).getLoadElectricityId());
                        loadElecValueDataBean.setElectricityName(lowVoltageDataBeen.get(i).getLoadElectricityAliasData().get(j).getElectricityName());
                        loadElecValueDataBean.setPsId(lowVoltageDataBeen.get(i).getLoadElectricityAliasData().get(j).getPsId());
                        loadElecValueDataBeen.add(loadElecValueDataBean);
                        loadElecValueDataBeen2.add(loadElecValueDataBean);
                    }
                    lowAliasAdapter.notifyDataSetChanged();
                }
                commonPopupWindow.dismiss();
            }
        });
        commonPopupWindow.showAsDropDown(ll, 0, 0);
    }

    /**
     * Drop-down list alternative to onYearPicker with the same pick routing. Its size comes from
     * the anchor's measured size: the same width and five times the height, so a 300 x 48 px
     * anchor gives a 300 x 240 px popup. An anchor that has not been measured yet gives 0 for
     * both.
     */
    private void initChangeDataPopuwindows(ArrayList<String> currentList, LinearLayout ll, TextView tv) {
        int wight = ll.getMeasuredWidth();
        int hight = ll.getMeasuredHeight() * 5;
        CommonPopupWindow commonPopupWindow = new CommonPopupWindow.Builder(baseActivity)
                .setView(R.layout.pw_listview)
                .setWidthAndHeight(wight, hight)
                .setOutsideTouchable(true)
                .create();
        ListView lv = (ListView) commonPopupWindow.getContentView().findViewById(R.id.lv);
        com.zhy.adapter.abslistview.CommonAdapter<String> commonAdapter = new com.zhy.adapter.abslistview.CommonAdapter<String>(baseActivity, R.layout.commen_tv, currentList) {
            @Override
            protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.tv, item);
            }
        };
        lv.setAdapter(commonAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // While isLoadElectricity is set, the chosen string replaces the value of the load
                // entry at loadElectricity in both lists. A new object carries the other fields
                // across, the adapter is notified and the flag is cleared. Otherwise the given
                // TextView gets the text.
                if (isLoadElectricity) {

                    GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean loadElecValueDataBean = new GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean();
                    loadElecValueDataBean.setPsId(loadElecValueDataBeen.get(loadElectricity).getPsId());
                    loadElecValueDataBean.setElectricityName(loadElecValueDataBeen.get(loadElectricity).getElectricityName());
                    loadElecValueDataBean.setLoadElectricityId(loadElecValueDataBeen.get(loadElectricity).getLoadElectricityId());
                    loadElecValueDataBean.setElectridityValue(currentList.get(i));
                    loadElecValueDataBean.setLevId(loadElecValueDataBeen.get(loadElectricity).getLevId());
                    loadElecValueDataBean.setLvvId(loadElecValueDataBeen.get(loadElectricity).getLvvId());
                    loadElecValueDataBeen.remove(loadElectricity);
                    loadElecValueDataBeen.add(loadElectricity, loadElecValueDataBean);
                    loadElecValueDataBeen2.remove(loadElectricity);
                    loadElecValueDataBeen2.add(loadElectricity, loadElecValueDataBean);
                    lowAliasAdapter.notifyDataSetChanged();
                    isLoadElectricity = false;
                } else {
                    tv.setText(currentList.get(i));
                }

                commonPopupWindow.dismiss();
            }
        });
        commonPopupWindow.showAsDropDown(ll, 0, 0);
    }

    /**
     * Opens a single-wheel picker over the given list, starting at the first item, with no
     * wrap-around; outside touches do not cancel it. The parameter currentList hides the field of
     * the same name, so the pick is read from the list passed in.
     */
    public void onYearPicker(ArrayList<String> currentList, LinearLayout ll, TextView tv) {

        final SinglePicker<String> picker = new SinglePicker<String>(baseActivity, currentList);
        picker.setCanceledOnTouchOutside(false);
        picker.setSelectedIndex(0);
        picker.setCycleDisable(true);
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setRatio(1.0f);//线比率
        picker.setDividerConfig(dividerConfig);
        picker.setDividerColor(ContextCompat.getColor(baseActivity, R.color.c3));
        picker.setTextColor(ContextCompat.getColor(baseActivity, R.color.c3));

        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {

            @Override
            public void onItemPicked(int index, String item) {
                // The same routing as the popup list: a pending load-entry pick replaces that
                // entry in both lists and notifies lowAliasAdapter, otherwise the TextView gets
                // the string.
                if (isLoadElectricity) {

                    GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean loadElecValueDataBean = new GetLowVoltageValueByIdBean.DataBean.PageDataBean.LoadElecValueDataBean();
                    loadElecValueDataBean.setPsId(loadElecValueDataBeen.get(loadElectricity).getPsId());
                    loadElecValueDataBean.setElectricityName(loadElecValueDataBeen.get(loadElectricity).getElectricityName());
                    loadElecValueDataBean.setLoadElectricityId(loadElecValueDataBeen.get(loadElectricity).getLoadElectricityId());
                    loadElecValueDataBean.setElectridityValue(currentList.get(index));
                    loadElecValueDataBean.setLevId(loadElecValueDataBeen.get(loadElectricity).getLevId());
                    loadElecValueDataBean.setLvvId(loadElecValueDataBeen.get(loadElectricity).getLvvId());
                    loadElecValueDataBeen.remove(loadElectricity);
                    loadElecValueDataBeen.add(loadElectricity, loadElecValueDataBean);
                    loadElecValueDataBeen2.remove(loadElectricity);
                    loadElecValueDataBeen2.add(loadElectricity, loadElecValueDataBean);
                    lowAliasAdapter.notifyDataSetChanged();
                    isLoadElectricity = false;
                } else {
                    tv.setText(currentList.get(index));
                }
            }
        });
        picker.show();
        // The cancel and submit buttons are recoloured through the picker's getters after show().
        TextView tv_cancle = picker.getCancelButton();
        tv_cancle.setTextColor(ContextCompat.getColor(baseActivity, R.color.c3));
        TextView tv_submi = picker.getSubmitButton();
        tv_submi.setTextColor(ContextCompat.getColor(baseActivity, R.color.c3));
    }

    /**
     * Two linked wheels: the second column is minMaxRightList whatever the first index is, and the
     * result is written as first + "." + second. Picking "220" and "5", for example, gives
     * "220.5". Because isOnlyTwo returns true, the third column is never asked for, so
     * provideThirdData returns null.
     */
    private void initDoublePick(final TextView tv) {
        LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {

            @Override
            public boolean isOnlyTwo() {
                return true;
            }

            @NonNull
            @Override
            public List<String> provideFirstData() {
                return minMaxLeftList;
            }

            @NonNull
            @Override
            public List<String> provideSecondData(int firstIndex) {
                return minMaxRightList;
            }

            @Nullable
            @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {

                return null;
            }
        };
        LinkagePicker picker = new LinkagePicker(baseActivity, provider);
        picker.setCanceledOnTouchOutside(false);
        // setCycleDisable is called again below with true; the later call is the one that holds,
        // so the wheels do not wrap.
        picker.setCycleDisable(false);
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setRatio(1.0f);//线比率
        picker.setDividerConfig(dividerConfig);
        picker.setDividerColor(ContextCompat.getColor(baseActivity, R.color.c3));
        picker.setTextColor(ContextCompat.getColor(baseActivity, R.color.c3));
        picker.setCycleDisable(true);//设置不能循环滚动
        picker.setUseWeight(true);
        picker.setSelectedIndex(0, 0);
        picker.setOnStringPickListener(new LinkagePicker.OnStringPickListener() {

            @Override
            public void onPicked(String selectedFirstItem, String selectedSecondItem, String selectedThirdItem) {
                // The third item is ignored because the picker has only two columns.
                tv.setText(selectedFirstItem + "." + selectedSecondItem);
            }
        });
        picker.show();
        TextView tv_cancle = picker.getCancelButton();
        tv_cancle.setTextColor(ContextCompat.getColor(baseActivity, R.color.c3));
        TextView tv_submi = picker.getSubmitButton();
        tv_submi.setTextColor(ContextCompat.getColor(baseActivity, R.color.c3));
    }

    /**
     * Adds a watcher that does its work in onTextChanged.
     */
    private void edInput(final EditText ed) {
        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // A leading "." becomes "0." plus the rest, so ".5" turns into "0.5"; that setText
                // fires the watcher again, which now finds "." at index 1 and changes nothing. A
                // second "." after the first, as in "1.2.", only shows a toast, and the text is
                // kept as typed.
                if (ed.getText().toString().indexOf(".") >= 0) {
                    // 以.开头时补0，重复输入.时提示
                    if (ed.getText().toString().indexOf(".") == 0) {
                        ed.setText("0" + ed.getText().toString());
                    } else if (ed.getText().toString()
                            .indexOf(".", ed.getText().toString().indexOf(".") + 1) > 0) {
                        AppToastMgr.show(baseActivity, "已经输入\".\"不能重复输入");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    /**
     * One device entry for the popup: a display name and the device id in hvaId. taId is set only
     * for low-voltage entries, where it equals hvaId; the popup reads only name and hvaId.
     */
    private class DataName {
        private String name;
        private String hvaId;
        private String taId;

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

        public String getTaId() {
            return taId;
        }

        public void setTaId(String taId) {
            this.taId = taId;
        }
    }
}
