/*
 * Collects alias names for one power station's equipment (high-voltage cabinets, transformers, or
 * low-voltage cabinets with nested cabinet and load entries) and submits them as a signed JSON
 * POST. initViews binds three list adapters to field lists. initData fills the picker choices and
 * starts the station and device fetches, and onClick routes taps to onPicker, whose integer type
 * code decides which lists are rewritten. In modes 2 and 3, existing aliases are loaded from the
 * server, and deletions go straight to it and then reload the affected list. Parallel lists share
 * indices and grow or shrink together, and upType, set by the device picker, picks the submit
 * method.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.log.AppLogMessageMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.view.FullListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.AddDeviceTransformerLowData;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.GetDeviceinfobyPsIdBean;
import com.jalbetia.tubeassistantManage.bean.GetHighAliasBean;
import com.jalbetia.tubeassistantManage.bean.GetLowAliasBean;
import com.jalbetia.tubeassistantManage.bean.GetStationBean;
import com.jalbetia.tubeassistantManage.bean.GetTransAliasBean;
import com.jalbetia.tubeassistantManage.util.setJsonUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in the fields below; network callbacks and picker callbacks rewrite these
 * lists and then refresh the adapter bound to them.
 */
public class AddDeviceActivity extends BaseActivity {

    private TextView tv_left, tv_right, tv_substation, tv_device, tv_high, tv_tranformers, tv_low;
    /**
     * The containers ll_high, ll_tranformers and ll_low are shown one at a time by the device-kind
     * picker, and the station picker hides all three.
     */
    private LinearLayout ll_substation, ll_device, ll_high, ll_tranformers, ll_low;
    /**
     * Each of these nested lists gets its adapter once in initViews and is later refreshed only
     * through notifyDataSetChanged on that adapter.
     */
    private FullListView lv_high, lv_tranformers, lv_low;
    /**
     * Station id sent with every request. It comes from the ps_id extra in modes 2 and 3 or from
     * the station picker, and while it is empty, onClick refuses to open the device-kind picker.
     */
    private String psId;
    private String powerStation;
    /**
     * Filled together with substationList in requestGetIndex, so picker index i in substationList
     * maps to stationDataBeanList.get(i) when a station is picked.
     */
    private List<GetStationBean.DataBean.StationDataBean> stationDataBeanList = new ArrayList<>();
    /**
     * Devices of the current station. Picker type 2 reads deviceId from this list at the picked
     * index and falls back to an empty id when the list is shorter than that.
     */
    private List<GetDeviceinfobyPsIdBean.DataBean.DeviceDataListBean> deviceDataListBeen = new ArrayList<>();
    private List<String> substationList = new ArrayList<>();
    /**
     * Display names and ids built from deviceDataListBeen in getDeviceInfoByPsId, one entry per
     * device in server order, so index i in all three lists refers to the same device.
     */
    private List<String> deviceList = new ArrayList<>();
    private List<String> deviceIdList = new ArrayList<>();
    /**
     * Choices for picker type 5. Picking index 0 stores 1 and index 1 stores 0 in
     * transformerIsList, and the row label then shows the matching word.
     */
    private List<String> isList = new ArrayList<>();
    /**
     * Count choices "1" to "10" built in initData; pickers 3, 4 and 7 turn the picked string back
     * into a number with Integer.parseInt.
     */
    private List<String> numCount = new ArrayList<>();
    /**
     * Backing list of highAdapter. hightStringList holds the same texts and highIdList the server
     * ids (empty for rows added locally); all three are indexed by row position.
     */
    private ArrayList<String> highList = new ArrayList<>();
    private ArrayList<String> hightStringList = new ArrayList<>();
    private ArrayList<String> highIdList = new ArrayList<>();
    private CommonAdapter<String> highAdapter;
    private ArrayList<String> transformerList = new ArrayList<>();
    /**
     * Parallel to transformerCountList: transformerIdList holds the server taId per row (empty for
     * new rows), and transformerIsList holds the oil flag per row, 1 or 0.
     */
    private ArrayList<String> transformerIdList = new ArrayList<>();
    private CommonAdapter transformerAdapter;
    private ArrayList<Integer> transformerIsList = new ArrayList<>();
    private ArrayList<Integer> oilTypeList = new ArrayList<>();
    private int upType = -1;//1-高压柜 2-变压器 3-低压柜
    /**
     * Transformers of the station from getDeviceInfoByPsId; its size is compared with
     * transformerDataList when the low rows decide which buttons to show.
     */
    private List<GetDeviceinfobyPsIdBean.DataBean.TransformerDataBean> transformerDataBeenList = new ArrayList<>();
    /**
     * Backing list of lowAdapter. It has one entry per transformer row, each holding a list of low
     * cabinet beans, and each bean holds its load entries. Edits replace the entries with rebuilt
     * objects but keep this list object, so the adapter stays bound to it.
     */
    private List<AddDeviceTransformerLowData> transformerDataList = new ArrayList<>();
    /**
     * Every add in this file puts the same object into this list and into transformerDataList, so
     * the views read their displayed texts from the same row objects.
     */
    private List<AddDeviceTransformerLowData> transformerStringDataList = new ArrayList<>();
    private String taId = "";
    private CommonAdapter lowAdapter;
    /**
     * Transformer alias names offered by picker type 6; refilled from getDeviceInfoByPsId only
     * when the station has at least one transformer.
     */
    private List<String> transformerLowAliasList = new ArrayList<>();
    /**
     * Backing list of transformerAdapter. transformerStringCountList keeps the same texts and is
     * the list the rows bind their field from.
     */
    private List<String> transformerCountList = new ArrayList<>();
    private List<String> transformerStringCountList = new ArrayList<>();
    private int etposition = -1;
    private int voltagePosition = -1;
    /**
     * The row whose oil flag picker type 5 updates; the row's tv_tranformers tap sets it just
     * before the picker opens.
     */
    private int transformerPosition;
    /**
     * Read from the device_manage_type extra. Values 2 and 3 take the station from extras and
     * fetch existing aliases, and any other value starts each section with blank rows. Value 3
     * also replaces several edit handlers with server deletes.
     */
    private int deviceManagerType;
    /**
     * Raw low alias groups from the last getLowAlias; a low row's delete icon reads the taId at
     * its own row position in this list.
     */
    private List<GetLowAliasBean.DataBean> lowAliasList = new ArrayList<>();
    /**
     * The low row whose beans picker type 7 rebuilds; the row's tv_low_count tap sets it.
     */
    private int lowCountPosition;
    /**
     * Device kinds in fixed order; picker type 2 maps index 0 to upType 1, index 1 to upType 2 and
     * any other index to upType 3.
     */
    private ArrayList<String> deviceTypeList = new ArrayList<>();
    /**
     * Device id used in the submit payloads. It is empty unless the mode is 2 or 3 and the
     * station's device list has an entry at the picked index.
     */
    private String deviceId;
    /**
     * Set to the first transformer's taId whenever the station's devices are loaded.
     */
    private String tagId;
    /**
     * The low row that picker type 6 writes the transformer alias into; the transformer row's flag
     * tap also sets it.
     */
    private int transAliasposition;
    private boolean isCurrent;
    private int currentPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device;
    }

    /**
     * Reads the mode from the intent extras, so the launching intent must carry extras. It then
     * wires the views and builds the three adapters, all bound to field lists that later code
     * mutates in place.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        deviceManagerType = getIntent().getExtras().getInt("device_manage_type");
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setVisibility(View.VISIBLE);
        // Hides the back container and shows tv_left instead; onClick finishes the activity when
        // tv_left is tapped.
        findViewById(R.id.ll_back).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.add_equipment));
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        ll_substation = (LinearLayout) findViewById(R.id.ll_substation);
        tv_substation = (TextView) findViewById(R.id.tv_substation);
        ll_device = (LinearLayout) findViewById(R.id.ll_device);
        tv_device = (TextView) findViewById(R.id.tv_device);
        ll_high = (LinearLayout) findViewById(R.id.ll_high);
        tv_high = (TextView) findViewById(R.id.tv_high);
        lv_high = (FullListView) findViewById(R.id.lv_high);
        ll_tranformers = (LinearLayout) findViewById(R.id.ll_tranformers);
        tv_tranformers = (TextView) findViewById(R.id.tv_tranformers);
        lv_tranformers = (FullListView) findViewById(R.id.lv_tranformers);
        ll_low = (LinearLayout) findViewById(R.id.ll_low);
        tv_low = (TextView) findViewById(R.id.tv_low);
        lv_low = (FullListView) findViewById(R.id.lv_low);

        // In modes 2 and 3 the caller fixes the station, so its id and name come from extras and
        // the name is shown at once.
        if (deviceManagerType == 2 || deviceManagerType == 3) {
            psId = getIntent().getExtras().getString("ps_id");
            powerStation = getIntent().getExtras().getString("ps_name");
            tv_substation.setText(powerStation);
        }

        //高压柜
        highAdapter = new CommonAdapter<String>(activity, R.layout.adapter_add_device_high, highList) {
            // Binds one high cabinet alias row. Text edits are copied into highList and
            // hightStringList at this position, and the delete icon is hidden in every mode.
            @Override
            protected void convert(ViewHolder viewHolder, String item, final int position) {

                EditText et_alias = viewHolder.getView(R.id.et_alias);
                viewHolder.setVisible(R.id.iv_del, false);
                // In mode 2 deletion asks the server using the row's id and reloads through
                // getHighAlias; otherwise the row is removed from highList only.
                viewHolder.setOnClickListener(R.id.iv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (deviceManagerType == 2) {
                            delAliasbytagId(highIdList.get(position), 1);
                        } else {
                            highList.remove(position);
                            highAdapter.notifyDataSetChanged();
                        }
                    }
                });

                // Mode 3 replaces the listener with a server delete and leaves the field editable,
                // but it binds no text and attaches no watcher.
                if (deviceManagerType == 3) {
                    et_alias.setEnabled(true);
                    viewHolder.setVisible(R.id.iv_del, false);
                    viewHolder.setOnClickListener(R.id.iv_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delAliasbytagId(highIdList.get(position), 1);
                        }
                    });
                } else {
                    // Rows are recycled, and each bind adds another watcher to the same EditText.
                    // Tagging the field with the current position lets only the watcher whose
                    // captured position equals the tag write, so watchers left from earlier
                    // positions stay silent.
                    et_alias.setTag(position);
                    et_alias.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Removes and re-inserts at the same index so both lists keep their
                            // length; for example, position 1 in ["A","B","C"] typed as "X" gives
                            // ["A","X","C"].
                            if ((int) et_alias.getTag() == position) {
                                highList.remove(position);
                                highList.add(position, s.toString());

                                hightStringList.remove(position);
                                hightStringList.add(position, s.toString());
                            }
                        }
                    });
                    // Set after the watcher is attached, so this also fires afterTextChanged and
                    // writes the same text back into both lists.
                    et_alias.setText(hightStringList.get(position));
                }
            }
        };
        lv_high.setAdapter(highAdapter);
        //变压器
        transformerAdapter = new CommonAdapter<String>(activity, R.layout.adapter_add_device_transformer, transformerCountList) {
            // Binds one transformer alias row: its name field, its oil flag label and, outside
            // mode 3, a tap on the flag label that opens picker type 5 for this row.
            @Override
            protected void convert(ViewHolder viewHolder, String item, final int position) {

                EditText et_alias = viewHolder.getView(R.id.et_alias);
                // Deletes by server id with devType 2, which reloads the transformer list through
                // getTransAlias on success; mode 3 sets an equivalent listener again below.
                viewHolder.setOnClickListener(R.id.iv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delAliasbytagId(transformerIdList.get(position), 2);
                    }
                });
                // Mode 3 makes the name read-only and attaches neither a watcher nor the flag tap.
                if (deviceManagerType == 3) {
                    et_alias.setEnabled(false);
                    viewHolder.setOnClickListener(R.id.iv_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delAliasbytagId(transformerIdList.get(position), 2);
                        }
                    });
                } else {
                    // Uses the same tag check as the high rows to keep watchers left by recycled
                    // views from writing.
                    et_alias.setTag(position);
                    et_alias.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Reads the EditText rather than s; at this point both hold the same
                            // text.
                            if ((int) et_alias.getTag() == position) {
                                transformerCountList.remove(position);
                                transformerCountList.add(position, et_alias.getText().toString());

                                transformerStringCountList.remove(position);
                                transformerStringCountList.add(position, et_alias.getText().toString());
                            }
                        }
                    });
                    // Stores the row in both transformerPosition and transAliasposition before
                    // opening the yes/no picker; type 5 reads transformerPosition.
                    viewHolder.setOnClickListener(R.id.tv_tranformers, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            transformerPosition = position;
                            transAliasposition = position;
                            onPicker(isList, 5);
                        }
                    });
                }
                // A flag of 0 shows the "no" label and any other value shows "yes"; picker type 5
                // stores 1 for its first choice.
                viewHolder.setText(R.id.tv_tranformers, transformerIsList.get(position) == 0 ? "否" : "是");
                // Bound after the watcher, so outside mode 3 this writes the text back into both
                // count lists.
                et_alias.setText(transformerStringCountList.get(position));
            }
        };
        lv_tranformers.setAdapter(transformerAdapter);
        //低压柜
        lowAdapter = new CommonAdapter<AddDeviceTransformerLowData>(activity, R.layout.adapter_add_device_low, transformerDataList) {
            // Binds one transformer row of the low cabinet section: the transformer name, the
            // cabinet count and a nested list of low cabinet beans, each with its own nested list
            // of load entries. Each bind builds fresh inner adapters from transformerDataList at
            // position1.
            @Override
            protected void convert(final ViewHolder viewHolder, AddDeviceTransformerLowData item, final int position1) {

                // Deletes using the taId in lowAliasList at the same index with devType 2, so a
                // successful delete reloads the transformer list through delAliasbytagId.
                viewHolder.setOnClickListener(R.id.iv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.e("onclick", lowAliasList.get(position1).getTaId() + "");
                        delAliasbytagId(lowAliasList.get(position1).getTaId(), 2);
                    }
                });
                //一级低压柜别名
                if (deviceManagerType == 3) {
                    // Mode 3 shows the delete icon, hides the add button and binds tv_del to
                    // delete every low cabinet of this row in one request.
                    viewHolder.setVisible(R.id.iv_del, true);
                    viewHolder.setVisible(R.id.tv_add, false);
                    viewHolder.setOnClickListener(R.id.iv_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delAliasbytagId(lowAliasList.get(position1).getTaId(), 2);
                        }
                    });
                    viewHolder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Joins every lvaId of this row's beans with commas and no trailing
                            // comma; for ids 11, 12 and 13 the loop gives "11,12,13".
                            StringBuffer lvaIds = new StringBuffer();
                            for (int i = 0; i < transformerDataList.get(position1).getDataBeen().size(); i++) {
                                lvaIds.append(transformerDataList.get(position1).getDataBeen().get(i).getLvaId());
                                if (i < transformerDataList.get(position1).getDataBeen().size() - 1) {
                                    lvaIds.append(",");
                                }
                            }
                            delLowAliasByIds(lvaIds.toString());
                        }
                    });
                } else {
                    if (position1 == 0) {
                        viewHolder.setVisible(R.id.tv_del, false);
                    }

                    if (transformerDataList.size() < transformerDataBeenList.size()) {
                        if (position1 == transformerDataList.size() - 1) {
                            viewHolder.setVisible(R.id.tv_add, false);
                            viewHolder.setVisible(R.id.tv_del, true);
                        } else {
                            viewHolder.setVisible(R.id.tv_add, false);
                            viewHolder.setVisible(R.id.tv_del, true);
                        }
                    } else {
                        viewHolder.setVisible(R.id.tv_add, false);
                        viewHolder.setVisible(R.id.tv_del, true);
                    }

                    //点击出现变压器的下拉关联列表
                    viewHolder.setOnClickListener(R.id.ll_transformer, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Remembers the row so picker type 6 writes the chosen transformer
                            // alias into it; if transformerLowAliasList is empty, a toast appears
                            // instead of a picker.
                            transAliasposition = position1;
                            onPicker(transformerLowAliasList, 6);
                        }
                    });
                    //低压柜列表
                    viewHolder.setOnClickListener(R.id.tv_low_count, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Remembers the row for picker type 7, which rebuilds this row's beans
                            // to the picked count.
                            lowCountPosition = position1;
                            onPicker(numCount, 7);
                        }
                    });
                    //按第一项的标识删除低压柜别名
                    viewHolder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the tagId of row 0 whichever row was tapped, with devType 3, so
                            // a successful delete reloads through getLowAlias.
                            delAliasbytagId(transformerDataList.get(0).getTagId() + "", 3);
                        }
                    });
                    //点击添加低压柜
                    viewHolder.setOnClickListener(R.id.tv_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Appends a new transformer row with one blank low bean holding one
                            // blank load entry. lowCount -1 is the marker that keeps tv_low_count
                            // unset, and the same object goes into both lists before the refresh.
                            ArrayList<AddDeviceTransformerLowData.PageDataBean> strings = new ArrayList<>();
                            AddDeviceTransformerLowData.PageDataBean pageDataBean = new AddDeviceTransformerLowData.PageDataBean();
                            pageDataBean.setElectricityName("");
                            pageDataBean.setLoadElectricityId("");
                            strings.add(pageDataBean);
                            AddDeviceTransformerLowData addDeviceTransformerLowData = new AddDeviceTransformerLowData();
                            AddDeviceTransformerLowData.DataBean dataBean = new AddDeviceTransformerLowData.DataBean();
                            dataBean.setLowAlias("");
                            dataBean.setLvaId("");
                            dataBean.setElectricityAlias(strings);
                            ArrayList<AddDeviceTransformerLowData.DataBean> beanArrayList = new ArrayList<>();
                            beanArrayList.add(dataBean);
                            addDeviceTransformerLowData.setLowCount(-1);
                            addDeviceTransformerLowData.setTransformerAlias("");
                            addDeviceTransformerLowData.setDataBeen(beanArrayList);
                            transformerDataList.add(addDeviceTransformerLowData);
                            transformerStringDataList.add(addDeviceTransformerLowData);
                            // This unqualified call refreshes lowAdapter, the adapter whose
                            // convert created this listener.
                            notifyDataSetChanged();
                        }
                    });
                }

                // -1 marks a count not yet picked, so in that case the label text is left
                // untouched.
                if (transformerDataList.get(position1).getLowCount() != -1) {
                    viewHolder.setText(R.id.tv_low_count, "" + transformerStringDataList.get(position1).getLowCount());
                }
                //一级低压柜别名
                FullListView flv = viewHolder.getView(R.id.flv);
                // The inner lists are disabled and non-focusable, so the list itself takes neither
                // focus nor item clicks while its child views keep their own listeners.
                flv.setFocusable(false);
                flv.setEnabled(false);
                // Passes the row's bean list itself to the inner adapter, so it shows exactly the
                // beans that transformerDataList holds at bind time.
                ArrayList<AddDeviceTransformerLowData.DataBean> beanArrayList = transformerDataList.get(position1).getDataBeen();
                CommonAdapter<AddDeviceTransformerLowData.DataBean> commonAdapter = new CommonAdapter<AddDeviceTransformerLowData.DataBean>(activity, R.layout.adapter_add_device_transformer_alias, beanArrayList) {
                    // Binds one low cabinet bean (position2) inside row position1: its alias field
                    // and a third-level list of load entry names.
                    @Override
                    protected void convert(ViewHolder viewHolder, AddDeviceTransformerLowData.DataBean item, final int position2) {
                        FullListView flv1 = viewHolder.getView(R.id.flv1);
                        flv1.setFocusable(false);
                        flv1.setEnabled(false);
                        final EditText et_low = viewHolder.getView(R.id.et_low);
                        if (deviceManagerType == 3) {

                            // In mode 3 the alias is read-only, and a delete icon removes this
                            // bean on the server by its lvaId.
                            et_low.setEnabled(false);
                            viewHolder.setVisible(R.id.iv_del, true);
                            //删除一级低压柜别名
                            viewHolder.setOnClickListener(R.id.iv_del, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // devType 3 makes the success path reload the whole low
                                    // section through getLowAlias.
                                    delAliasbytagId(transformerDataList.get(position1).getDataBeen().get(position2).getLvaId(), 3);
                                }
                            });
                        } else {

                            // Applies the same tag check as the outer adapters, keyed by the bean
                            // position inside the row.
                            et_low.setTag(position2);
                            et_low.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                    if ((int) et_low.getTag() == position2) {
                                        // Empty text is skipped, so clearing the field leaves the
                                        // stored alias unchanged.
                                        if (et_low.getText().length() != 0) {
                                            // Rebuilds every row and bean as new objects, copying
                                            // lowCount, transformerAlias, tagId, lvaId and the
                                            // load entry list reference, and puts the typed text
                                            // only into bean [position1][position2]. No
                                            // notifyDataSetChanged follows, so this edit does not
                                            // rebind the views.
                                            List<AddDeviceTransformerLowData> addDeviceTransformerLowDatas = new ArrayList<>();
                                            addDeviceTransformerLowDatas.addAll(transformerDataList);
                                            transformerDataList.clear();
                                            transformerStringDataList.clear();
                                            for (int i = 0; i < addDeviceTransformerLowDatas.size(); i++) {
                                                AddDeviceTransformerLowData addDeviceTransformerLowData = new AddDeviceTransformerLowData();

                                                ArrayList<AddDeviceTransformerLowData.DataBean> beanArrayList = new ArrayList<>();
                                                for (int j = 0; j < addDeviceTransformerLowDatas.get(i).getDataBeen().size(); j++) {
                                                    AddDeviceTransformerLowData.DataBean dataBean = new AddDeviceTransformerLowData.DataBean();
                                                    dataBean.setElectricityAlias(addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getElectricityAlias());
                                                    dataBean.setLvaId(addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getLvaId());
                                                    // For example, with position1 1 and position2 0,
                                                    // only bean [1][0] takes the typed text, while beans
                                                    // [0][0] and [1][1] keep theirs.
                                                    if (position1 == i && position2 == j) {
                                                        dataBean.setLowAlias(s.toString());
                                                    } else {
                                                        dataBean.setLowAlias(addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getLowAlias());
                                                    }
                                                    beanArrayList.add(dataBean);
                                                }

                                                addDeviceTransformerLowData.setLowCount(addDeviceTransformerLowDatas.get(i).getLowCount());
                                                addDeviceTransformerLowData.setTransformerAlias(addDeviceTransformerLowDatas.get(i).getTransformerAlias());
                                                addDeviceTransformerLowData.setDataBeen(beanArrayList);
                                                addDeviceTransformerLowData.setTagId(addDeviceTransformerLowDatas.get(i).getTagId());
                                                transformerDataList.add(addDeviceTransformerLowData);
                                                transformerStringDataList.add(addDeviceTransformerLowData);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                        // Bound after the watcher, so outside mode 3 a non-empty alias here runs
                        // one rebuild pass that stores the same text.
                        et_low.setText(transformerStringDataList.get(position1).getDataBeen().get(position2).getLowAlias());
                        // Collects the names of this bean's load entries; a null load list yields
                        // an empty inner list.
                        ArrayList<String> electricityAlias = new ArrayList<>();
                        if (transformerDataList.get(position1).getDataBeen().get(position2).getElectricityAlias() != null) {
                            for (int i = 0; i < transformerDataList.get(position1).getDataBeen().get(position2).getElectricityAlias().size(); i++) {
                                electricityAlias.add(transformerDataList.get(position1).getDataBeen().get(position2).getElectricityAlias().get(i).getElectricityName());
                            }
                        }

                        // The innermost adapter gets its own copy of the names, so later changes
                        // to the beans do not reach its rows until the outer row binds again.
                        ArrayList<String> strings = new ArrayList<>();
                        strings.addAll(electricityAlias);
                        CommonAdapter<String> commonAdapter1 = new CommonAdapter<String>(activity, R.layout.adapter_add_device_electricity, strings) {
                            @Override
                            protected void convert(ViewHolder viewHolder, String item, final int position3) {

                                // Binds one load entry (position3) of bean position2 in row
                                // position1.
                                final EditText et = viewHolder.getView(R.id.et);
                                // In mode 3 the entry is read-only, and the icon deletes it on the
                                // server by loadElectricityId, after which getLowAlias reloads the
                                // section.
                                if (deviceManagerType == 3) {
                                    et.setEnabled(false);
                                    viewHolder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            delLoadElectricityById(transformerDataList.get(position1).getDataBeen().get(position2).getElectricityAlias().get(position3).getLoadElectricityId());
                                        }
                                    });
                                } else {
                                    // Applies the same tag check as above, keyed by the entry
                                    // position inside the bean.
                                    et.setTag(position3);
                                    et.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                                            // This watcher works in onTextChanged and reads the
                                            // field's current text rather than the callback
                                            // arguments.
                                            if ((int) et.getTag() == position3) {
                                                // Non-empty text triggers a full rebuild of all
                                                // rows, beans and load entries; only entry
                                                // [position1][position2][position3] takes the typed
                                                // name.
                                                if (et.getText().length() != 0) {
                                                    List<AddDeviceTransformerLowData> addDeviceTransformerLowDatas = new ArrayList<>();
                                                    addDeviceTransformerLowDatas.addAll(transformerDataList);
                                                    transformerDataList.clear();
                                                    transformerStringDataList.clear();
                                                    for (int i = 0; i < addDeviceTransformerLowDatas.size(); i++) {
                                                        AddDeviceTransformerLowData addDeviceTransformerLowData = new AddDeviceTransformerLowData();
                                                        ArrayList<AddDeviceTransformerLowData.DataBean> beanArrayList = new ArrayList<>();
                                                        for (int j = 0; j < addDeviceTransformerLowDatas.get(i).getDataBeen().size(); j++) {
                                                            AddDeviceTransformerLowData.DataBean dataBean = new AddDeviceTransformerLowData.DataBean();
                                                            ArrayList<AddDeviceTransformerLowData.PageDataBean> pageDataBeanArrayList = new ArrayList<>();
                                                            for (int z = 0; z < addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getElectricityAlias().size(); z++) {
                                                                AddDeviceTransformerLowData.PageDataBean pageDataBean = new AddDeviceTransformerLowData.PageDataBean();
                                                                if (position1 == i && position2 == j && position3 == z) {
                                                                    pageDataBean.setElectricityName(et.getText().toString());
                                                                    // Modes 2 and 3 keep the stored id, made a String by
                                                                    // appending ""; other modes store an empty id.
                                                                    if (deviceManagerType == 2 || deviceManagerType == 3) {
                                                                        pageDataBean.setLoadElectricityId(addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getElectricityAlias().get(z).getLoadElectricityId() + "");
                                                                    } else {
                                                                        pageDataBean.setLoadElectricityId("");
                                                                    }
                                                                } else {
                                                                    pageDataBean.setElectricityName(addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getElectricityAlias().get(z).getElectricityName());
                                                                    if (deviceManagerType == 2 || deviceManagerType == 3) {
                                                                        pageDataBean.setLoadElectricityId(addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getElectricityAlias().get(z).getLoadElectricityId() + "");
                                                                    } else {
                                                                        pageDataBean.setLoadElectricityId("");
                                                                    }
                                                                }
                                                                pageDataBeanArrayList.add(pageDataBean);
                                                            }
                                                            dataBean.setElectricityAlias(pageDataBeanArrayList);
                                                            dataBean.setLowAlias(addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getLowAlias());
                                                            dataBean.setLvaId(addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getLvaId());
                                                            beanArrayList.add(dataBean);
                                                        }

                                                        addDeviceTransformerLowData.setLowCount(addDeviceTransformerLowDatas.get(i).getLowCount());
                                                        addDeviceTransformerLowData.setTransformerAlias(addDeviceTransformerLowDatas.get(i).getTransformerAlias());
                                                        addDeviceTransformerLowData.setDataBeen(beanArrayList);
                                                        addDeviceTransformerLowData.setTagId(addDeviceTransformerLowDatas.get(i).getTagId());
                                                        transformerDataList.add(addDeviceTransformerLowData);
                                                        transformerStringDataList.add(addDeviceTransformerLowData);
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {

                                        }
                                    });
                                    // A null or empty name binds as empty text. Because the
                                    // watcher is attached first and ignores empty text, only a
                                    // non-empty name causes a rebuild here.
                                    et.setText(TextUtils.isEmpty(item) ? "" : item);
                                    if (transformerDataList.get(position1).getDataBeen().get(position2).getElectricityAlias() != null) {
                                        // The last entry of a bean shows the add icon and each
                                        // earlier entry shows the delete icon; with three entries,
                                        // positions 0 and 1 delete and position 2 adds.
                                        if (position3 == transformerDataList.get(position1).getDataBeen().get(position2).getElectricityAlias().size() - 1) {
                                            viewHolder.setImageResource(R.id.iv_add, R.mipmap.icon_add);
                                            viewHolder.getView(R.id.iv_add).setContentDescription("添加");
                                            viewHolder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    // Add: rebuilds all rows with copied entries and
                                                    // appends one blank entry (empty name and id) to
                                                    // bean [position1][position2] only.
                                                    List<AddDeviceTransformerLowData> addDeviceTransformerLowDatas = new ArrayList<>();
                                                    addDeviceTransformerLowDatas.addAll(transformerDataList);
                                                    transformerDataList.clear();
                                                    transformerStringDataList.clear();
                                                    for (int i = 0; i < addDeviceTransformerLowDatas.size(); i++) {
                                                        AddDeviceTransformerLowData addDeviceTransformerLowData = new AddDeviceTransformerLowData();
                                                        ArrayList<AddDeviceTransformerLowData.DataBean> beanArrayList = new ArrayList<>();
                                                        for (int j = 0; j < addDeviceTransformerLowDatas.get(i).getDataBeen().size(); j++) {
                                                            AddDeviceTransformerLowData.DataBean dataBean = new AddDeviceTransformerLowData.DataBean();
                                                            ArrayList<AddDeviceTransformerLowData.PageDataBean> pageDataBeanArrayList = new ArrayList<>();
                                                            for (int z = 0; z < addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getElectricityAlias().size(); z++) {
                                                                AddDeviceTransformerLowData.PageDataBean pageDataBean = new AddDeviceTransformerLowData.PageDataBean();
                                                                pageDataBean.setElectricityName(addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getElectricityAlias().get(z).getElectricityName());
                                                                pageDataBean.setLoadElectricityId(addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getElectricityAlias().get(z).getLoadElectricityId());
                                                                pageDataBeanArrayList.add(pageDataBean);
                                                            }
                                                            // Appended after the copied entries, so the blank
                                                            // entry lands at the end and is the one that shows
                                                            // the add icon on the next bind.
                                                            if (i == position1 && j == position2) {
                                                                AddDeviceTransformerLowData.PageDataBean pageDataBean = new AddDeviceTransformerLowData.PageDataBean();
                                                                pageDataBean.setElectricityName("");
                                                                pageDataBean.setLoadElectricityId("");
                                                                pageDataBeanArrayList.add(pageDataBean);
                                                            }
                                                            dataBean.setElectricityAlias(pageDataBeanArrayList);
                                                            dataBean.setLowAlias(addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getLowAlias());
                                                            dataBean.setLvaId(addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getLvaId());
                                                            beanArrayList.add(dataBean);
                                                        }

                                                        addDeviceTransformerLowData.setLowCount(addDeviceTransformerLowDatas.get(i).getLowCount());
                                                        addDeviceTransformerLowData.setTransformerAlias(addDeviceTransformerLowDatas.get(i).getTransformerAlias());
                                                        addDeviceTransformerLowData.setDataBeen(beanArrayList);
                                                        addDeviceTransformerLowData.setTagId(addDeviceTransformerLowDatas.get(i).getTagId());
                                                        transformerDataList.add(addDeviceTransformerLowData);
                                                        transformerStringDataList.add(addDeviceTransformerLowData);
                                                    }
                                                    // This unqualified call refreshes the enclosing load
                                                    // list adapter, whose rows come from the names
                                                    // copied when the outer row was bound.
                                                    notifyDataSetChanged();
                                                }
                                            });

                                        } else {
                                            viewHolder.setImageResource(R.id.iv_add, R.mipmap.delete);
                                            viewHolder.getView(R.id.iv_add).setContentDescription("删除");
                                            // Delete: the same full rebuild, but dropping index
                                            // position3 from bean [position1][position2]; for
                                            // entries [a, b, c] and position3 1, the bean keeps
                                            // [a, c].
                                            viewHolder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    List<AddDeviceTransformerLowData> addDeviceTransformerLowDatas = new ArrayList<>();
                                                    addDeviceTransformerLowDatas.addAll(transformerDataList);
                                                    transformerDataList.clear();
                                                    transformerStringDataList.clear();
                                                    for (int i = 0; i < addDeviceTransformerLowDatas.size(); i++) {
                                                        AddDeviceTransformerLowData addDeviceTransformerLowData = new AddDeviceTransformerLowData();
                                                        ArrayList<AddDeviceTransformerLowData.DataBean> beanArrayList = new ArrayList<>();
                                                        for (int j = 0; j < addDeviceTransformerLowDatas.get(i).getDataBeen().size(); j++) {
                                                            AddDeviceTransformerLowData.DataBean dataBean = new AddDeviceTransformerLowData.DataBean();
                                                            ArrayList<AddDeviceTransformerLowData.PageDataBean> pageDataBeanArrayList = new ArrayList<>();
                                                            for (int z = 0; z < addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getElectricityAlias().size(); z++) {
                                                                AddDeviceTransformerLowData.PageDataBean pageDataBean = new AddDeviceTransformerLowData.PageDataBean();
                                                                pageDataBean.setElectricityName(addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getElectricityAlias().get(z).getElectricityName());
                                                                pageDataBean.setLoadElectricityId(addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getElectricityAlias().get(z).getLoadElectricityId());
                                                                pageDataBeanArrayList.add(pageDataBean);
                                                            }
                                                            if (i == position1 && j == position2) {
                                                                pageDataBeanArrayList.remove(position3);
                                                            }
                                                            dataBean.setElectricityAlias(pageDataBeanArrayList);
                                                            dataBean.setLowAlias(addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getLowAlias());
                                                            dataBean.setLvaId(addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getLvaId());
                                                            beanArrayList.add(dataBean);
                                                        }

                                                        addDeviceTransformerLowData.setLowCount(addDeviceTransformerLowDatas.get(i).getLowCount());
                                                        addDeviceTransformerLowData.setTransformerAlias(addDeviceTransformerLowDatas.get(i).getTransformerAlias());
                                                        addDeviceTransformerLowData.setDataBeen(beanArrayList);
                                                        addDeviceTransformerLowData.setTagId(addDeviceTransformerLowDatas.get(i).getTagId());
                                                        transformerDataList.add(addDeviceTransformerLowData);
                                                        transformerStringDataList.add(addDeviceTransformerLowData);
                                                    }
                                                    notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        };
                        flv1.setAdapter(commonAdapter1);
                    }
                };
                // The transformer name is read from transformerStringDataList, which holds the
                // same row object as transformerDataList.
                viewHolder.setText(R.id.tv_transformer, transformerStringDataList.get(position1).getTransformerAlias());
                flv.setAdapter(commonAdapter);
            }
        };
        lv_low.setAdapter(lowAdapter);
    }

    /**
     * Submits the high cabinet aliases. It requires a picked count in tv_high and builds a payload
     * with the signed header fields, the count, device, user, token and station, plus one object
     * per row pairing highIdList and highList by index.
     */
    private void addOrUpHighAlias() {

        try {
            if (!TextUtils.isEmpty(tv_high.getText().toString())) {
                JSONObject object = new JSONObject();
                // setJsonUtil supplies timeStamp, nonce, sign and appId, which are copied one by
                // one into the request body.
                JSONObject jsonObject = setJsonUtil.getJson();
                object.put("timeStamp", jsonObject.get("timeStamp"));
                object.put("nonce", jsonObject.get("nonce"));
                object.put("sign", jsonObject.get("sign"));
                object.put("appId", jsonObject.get("appId"));
                object.put("deviceType", upType);
                object.put("aliasCount", tv_high.getText().toString());
                object.put("deviceId", deviceId);
                object.put("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""));
                object.put("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""));
                object.put("psId", psId);
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < highList.size(); i++) {
                    JSONObject object11 = new JSONObject();
                    // highIdList must be at least as long as highList; rows added by the count
                    // picker carry an empty id.
                    object11.put("hvaId", highIdList.get(i));
                    object11.put("aliasName", highList.get(i));
                    object11.put("deviceId", deviceId);
                    object11.put("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""));
                    // An empty alias in any row shows a toast and returns before any request is
                    // sent, and the objects already built for earlier rows are discarded.
                    if (TextUtils.isEmpty(highList.get(i))) {
                        AppToastMgr.show(activity, "有必填项未填");
                        return;
                    }
                    jsonArray.put(object11);
                }
                object.put("highAliasData", jsonArray);

                // Sent as a JSON body. codeState 1 with flag 1 returns RESULT_OK and closes the
                // screen, any other codeState shows the server message, and codeState 1 with
                // another flag changes nothing on screen.
                OkGo.<FlagBean>post("http://203.0.113.10:81/MyAccount/AddOrUpHighAlias").upJson(object).execute(new JsonCallback<FlagBean>() {
                    @Override
                    public void onSuccess(Response<FlagBean> response) {

                        FlagBean flagBean = response.body();
                        if (flagBean.getCodeState() == 1) {
                            if (flagBean.getData().getFlag() == 1) {

                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                                AppToastMgr.show(activity, getString(R.string.add_a_success));
                            }
                        } else {
                            AppToastMgr.show(activity, flagBean.getMessage());
                        }
                    }
                });
            } else {
                AppToastMgr.show(activity, "有必填项未填");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits the transformer aliases: one object per row of transformerCountList with the
     * matching taId and oil flag, and an empty lowVoltageCount. No per-row empty-name check runs
     * on this path.
     */
    private void addOrUpTransAlias() {

        try {
            if (!TextUtils.isEmpty(tv_tranformers.getText().toString())) {

                JSONObject object = new JSONObject();
                JSONObject jsonObject = setJsonUtil.getJson();
                object.put("timeStamp", jsonObject.get("timeStamp"));
                object.put("nonce", jsonObject.get("nonce"));
                object.put("sign", jsonObject.get("sign"));
                object.put("appId", jsonObject.get("appId"));
                object.put("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""));
                object.put("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""));
                object.put("psId", psId);
                object.put("deviceId", deviceId);
                object.put("deviceType", upType);
                // aliasCount is the text of tv_tranformers, which the count picker or
                // getTransAlias sets to the row total.
                object.put("aliasCount", tv_tranformers.getText().toString());
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < transformerCountList.size(); i++) {
                    JSONObject object11 = new JSONObject();
                    object11.put("taId", transformerIdList.get(i));
                    object11.put("aliasName", transformerCountList.get(i));
                    object11.put("deviceId", deviceId);
                    // isOill carries 1 or 0 from transformerIsList at the same index.
                    object11.put("isOill", transformerIsList.get(i));
                    object11.put("lowVoltageCount", "");
                    object11.put("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""));
                    jsonArray.put(object11);
                }
                object.put("transAliasData", jsonArray);

                OkGo.<FlagBean>post("http://203.0.113.10:81/MyAccount/AddOrUpTransAlias").upJson(object).execute(new JsonCallback<FlagBean>() {
                    @Override
                    public void onSuccess(Response<FlagBean> response) {

                        FlagBean flagBean = response.body();
                        if (flagBean.getCodeState() == 1) {
                            if (flagBean.getData().getFlag() == 1) {

                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                                AppToastMgr.show(activity, getString(R.string.add_a_success));
                            }
                        } else {
                            AppToastMgr.show(activity, flagBean.getMessage());
                        }
                    }
                });
            } else {
                AppToastMgr.show(activity, "有必填项未填");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits the low cabinet aliases of transformer row 0 only. Each bean of that row becomes one
     * object with its lvaId, alias, the row's tagId and transformer name, and its load entries,
     * each sent with an empty lvaId.
     */
    private void addOrUpLowAlias() {
        try {

            JSONObject object = new JSONObject();
            JSONObject jsonObject = setJsonUtil.getJson();
            object.put("timeStamp", jsonObject.get("timeStamp"));
            object.put("nonce", jsonObject.get("nonce"));
            object.put("sign", jsonObject.get("sign"));
            object.put("appId", jsonObject.get("appId"));
            object.put("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""));
            object.put("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""));
            object.put("psId", psId);
            object.put("deviceId", deviceId);
            object.put("deviceType", upType);
            // aliasCount counts every transformer row; for example, two rows give aliasCount 2
            // while lowAliasData still lists only row 0's beans.
            object.put("aliasCount", transformerDataList.size());
            JSONArray jsonArray = new JSONArray();
            // With no rows, the request still goes out with an empty lowAliasData array.
            if (transformerDataList.size() > 0) {
                for (int i = 0; i < transformerDataList.get(0).getDataBeen().size(); i++) {
                    JSONObject object11 = new JSONObject();
                    object11.put("lvaId", transformerDataList.get(0).getDataBeen().get(i).getLvaId());
                    object11.put("aliasName", transformerDataList.get(0).getDataBeen().get(i).getLowAlias());
                    object11.put("deviceId", deviceId);
                    object11.put("taId", transformerDataList.get(0).getTagId());
                    object11.put("transAliasName", transformerDataList.get(0).getTransformerAlias());
                    object.put("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""));
                    JSONArray jsonArray1 = new JSONArray();

                    // An empty transformer alias on row 0 stops the whole submit with a toast; the
                    // check runs once per bean but always reads row 0.
                    if (TextUtils.isEmpty(transformerDataList.get(0).getTransformerAlias())) {
                        AppToastMgr.show(activity, "有必填项未填");
                        return;
                    } else {
                        for (int z = 0; z < transformerDataList.get(0).getDataBeen().get(i).getElectricityAlias().size(); z++) {
                            JSONObject object21 = new JSONObject();
                            object21.put("loadElectricityId", transformerDataList.get(0).getDataBeen().get(i).getElectricityAlias().get(z).getLoadElectricityId());
                            object21.put("electricityName", transformerDataList.get(0).getDataBeen().get(i).getElectricityAlias().get(z).getElectricityName());
                            object21.put("lvaId", "");
                            object21.put("psId", psId);
                            jsonArray1.put(object21);
                        }
                    }
                    object11.put("loadElectricityAliasData", jsonArray1);
                    jsonArray.put(object11);
                }
            }
            object.put("lowAliasData", jsonArray);

            OkGo.<FlagBean>post("http://203.0.113.10:81/MyAccount/AddOrUpLowAlias").upJson(object).execute(new JsonCallback<FlagBean>() {
                @Override
                public void onSuccess(Response<FlagBean> response) {

                    FlagBean flagBean = response.body();
                    if (flagBean.getCodeState() == 1) {
                        if (flagBean.getData().getFlag() == 1) {

                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                            AppToastMgr.show(activity, getString(R.string.add_a_success));
                        }
                    } else {
                        AppToastMgr.show(activity, flagBean.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on deviceManagerType and psId already read in initViews. It fills the picker choices,
     * requests the station list and, in modes 2 and 3, requests the devices of the fixed station.
     */
    @Override
    protected void initData() {
        // Produces "1" through "10"; this list sets the range of every count picker.
        for (int i = 0; i < 10; i++) {
            numCount.add("" + (i + 1));
        }
        isList.add("是");
        isList.add("否");
        deviceTypeList.add("10KV高压柜");
        deviceTypeList.add("变压器");
        deviceTypeList.add("0.4KV低压柜");
        requestGetIndex();
        if (deviceManagerType == 2 || deviceManagerType == 3) {

            getDeviceInfoByPsId();
        }
    }

    /**
     * The activity itself handles these clicks, and onClick below dispatches on the view id.
     */
    @Override
    protected void initEvent() {
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        ll_substation.setOnClickListener(this);
        ll_device.setOnClickListener(this);
        tv_high.setOnClickListener(this);
        tv_tranformers.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_substation:
                onPicker(substationList, 1);
                etposition = -1;
                break;
            case R.id.ll_device:
                // A device kind can be picked only once a station is known, and choosing anew
                // clears the high, transformer and low backing lists first.
                if (!TextUtils.isEmpty(psId)) {
                    highList.clear();
                    transformerCountList.clear();
                    transformerDataList.clear();
                    onPicker(deviceTypeList, 2);
                    etposition = -1;
                }
                break;
            case R.id.tv_high:
                onPicker(numCount, 3);
                break;
            case R.id.tv_tranformers:
                onPicker(numCount, 4);
                break;
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                // upType stays -1 until the device picker sets it, so submitting first requires a
                // device kind.
                AppLogMessageMgr.e("upType==>" + upType);

                if (upType == -1) {
                    AppToastMgr.show(activity, "请选择设备");
                } else {
                    if (upType == 1) {
                        addOrUpHighAlias();
                    } else if (upType == 2) {
                        addOrUpTransAlias();
                    } else {
                        // Any upType other than 1 or 2 submits the low cabinet payload.
                        addOrUpLowAlias();
                    }
                }
                break;
        }
    }

    private void requestGetIndex() {

        // Loads the user's stations and appends them to stationDataBeanList and substationList in
        // the same order; user_type defaults to 1 when nothing is stored. Any codeState other than
        // 1 shows the server message.
        OkGo.<GetStationBean>get("http://203.0.113.10:81/Index/GetStation").tag(this).params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", "")).params("userType", (int) AppSharePreferenceMgr.get(activity, "user_type", 1)).params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", "")).execute(new JsonCallback<GetStationBean>() {
            @Override
            public void onSuccess(Response<GetStationBean> response) {
                GetStationBean indexBean = response.body();

                if (indexBean.getCodeState() == 1) {
                    stationDataBeanList.addAll(indexBean.getData().getStationData());
                    for (int i = 0; i < indexBean.getData().getStationData().size(); i++) {
                        substationList.add(indexBean.getData().getStationData().get(i).getPowerStation());
                    }

                } else {
                    AppToastMgr.show(activity, indexBean.getMessage());
                }
            }
        });
    }

    //获取电站设备
    private void getDeviceInfoByPsId() {
        // Reloads the station's devices and transformer aliases. Transformer lists are replaced
        // only when the station has at least one transformer; otherwise the previous contents
        // remain.
        OkGo.<GetDeviceinfobyPsIdBean>get("http://203.0.113.10:81/MyAccount/GetDeviceInfoByPsId").params("psId", psId).params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", "")).params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", "")).execute(new JsonCallback<GetDeviceinfobyPsIdBean>() {
            @Override
            public void onSuccess(Response<GetDeviceinfobyPsIdBean> response) {
                GetDeviceinfobyPsIdBean getDeviceinfobyPsIdBean = response.body();
                if (getDeviceinfobyPsIdBean.getCodeState() == 1) {
                    deviceDataListBeen.clear();
                    deviceList.clear();
                    deviceIdList.clear();
                    deviceDataListBeen.addAll(getDeviceinfobyPsIdBean.getData().getDeviceDataList());

                    if (getDeviceinfobyPsIdBean.getData().getTransformerData().size() > 0) {
                        transformerList.clear();
                        transformerLowAliasList.clear();
                        for (int i = 0; i < getDeviceinfobyPsIdBean.getData().getTransformerData().size(); i++) {
                            // Reads index 0 on every pass, so tagId ends up as the first
                            // transformer's taId.
                            tagId = getDeviceinfobyPsIdBean.getData().getTransformerData().get(0).getTaId();
                            transformerList.add(getDeviceinfobyPsIdBean.getData().getTransformerData().get(i).getAliasName());
                            transformerLowAliasList.add(getDeviceinfobyPsIdBean.getData().getTransformerData().get(i).getAliasName());
                        }
                        transformerDataBeenList.clear();
                        transformerDataBeenList.addAll(getDeviceinfobyPsIdBean.getData().getTransformerData());
                    }

                    for (int i = 0; i < getDeviceinfobyPsIdBean.getData().getDeviceDataList().size(); i++) {
                        // Device types 1, 2 and 3 get their display names, and any other type adds
                        // an empty name, so deviceList and deviceIdList stay aligned with
                        // deviceDataListBeen.
                        int type = deviceDataListBeen.get(i).getDeviceType();
                        String name = "";
                        switch (type) {
                            case 1://高压柜
                                name = getString(R.string.kv_high_voltage);
                                break;
                            case 2://变压器
                                name = getString(R.string.transformer);
                                break;
                            case 3://低压柜
                                name = getString(R.string.kv_low_voltage_cabinet);
                                break;
                        }
                        deviceList.add(name);
                        deviceIdList.add(deviceDataListBeen.get(i).getDeviceId());
                    }
                }
            }
        });
    }

    //通过标示Id删除关联别名
    private void delAliasbytagId(String tagId, final int devType) {
        // Deletes by tag id. On flag 1, devType 1 reloads the high list, 2 the transformer list
        // and any other value the low list; failures and other flags leave the screen unchanged.
        OkGo.<FlagBean>get("http://203.0.113.10:81/MyAccount/DelAliasByTagId").params("tagId", tagId).params("devType", devType).params("psId", psId).params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", "")).execute(new JsonCallback<FlagBean>() {
            @Override
            public void onSuccess(Response<FlagBean> response) {
                FlagBean flagBean = response.body();
                if (flagBean.getCodeState() == 1) {
                    if (flagBean.getData().getFlag() == 1) {
                        if (devType == 1) {
                            getHighAlias();
                        } else if (devType == 2) {
                            getTransAlias();
                        } else {
                            getLowAlias();
                        }
                    }
                }


            }
        });
    }

    //删除加载别名
    private void delLoadElectricityById(String loadElectricityId) {
        // Deletes one load entry on the server and, on flag 1, rebuilds the whole low section from
        // getLowAlias.
        OkGo.<FlagBean>get("http://203.0.113.10:81/MyAccount/DelLoadElectricityById").params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", "")).params("loadElectricityId", loadElectricityId).params("psId", psId).params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", "")).execute(new JsonCallback<FlagBean>() {
            @Override
            public void onSuccess(Response<FlagBean> response) {
                FlagBean flagBean = response.body();
                if (flagBean.getCodeState() == 1) {
                    if (flagBean.getData().getFlag() == 1) {
                        getLowAlias();
                    }
                }
            }
        });
    }

    /**
     * Deletes several low cabinets at once, where lvaIds is the comma-joined list built by the
     * mode 3 tv_del handler; flag 1 reloads the low section.
     */
    private void delLowAliasByIds(String lvaIds) {

        OkGo.<FlagBean>get("http://203.0.113.10:81/MyAccount/DelLowAliasByIds").params("lvaIds", lvaIds).params("psId", psId).params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", "")).execute(new JsonCallback<FlagBean>() {
            @Override
            public void onSuccess(Response<FlagBean> response) {
                FlagBean flagBean = response.body();
                if (flagBean.getCodeState() == 1) {
                    if (flagBean.getData().getFlag() == 1) {
                        getLowAlias();
                    }
                }
            }
        });
    }

    private void getHighAlias() {
        // Replaces all three high lists with the server rows, so they stay equal in length with
        // ids filled. tv_high is set to the row count, which addOrUpHighAlias later sends as
        // aliasCount.
        OkGo.<GetHighAliasBean>get("http://203.0.113.10:81/MyAccount/GetHighAlias").tag(this).params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", "")).params("psId", psId).params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", "")).execute(new JsonCallback<GetHighAliasBean>() {
            @Override
            public void onSuccess(Response<GetHighAliasBean> response) {
                GetHighAliasBean getHighAliasBean = response.body();
                if (getHighAliasBean.getCodeState() == 1) {
                    highList.clear();
                    hightStringList.clear();
                    highIdList.clear();
                    for (int i = 0; i < getHighAliasBean.getData().size(); i++) {
                        highList.add(getHighAliasBean.getData().get(i).getAliasName());
                        hightStringList.add(getHighAliasBean.getData().get(i).getAliasName());
                        highIdList.add(getHighAliasBean.getData().get(i).getHvaId());
                    }
                    tv_high.setText("" + highList.size());
                    highAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getTransAlias() {
        // Replaces the four transformer lists with the server rows in one pass, keeping names, ids
        // and oil flags index-aligned, and sets tv_tranformers to the row count.
        OkGo.<GetTransAliasBean>get("http://203.0.113.10:81/MyAccount/GetTransAlias").params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", "")).params("psId", psId).params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", "")).execute(new JsonCallback<GetTransAliasBean>() {
            @Override
            public void onSuccess(Response<GetTransAliasBean> response) {
                GetTransAliasBean getTransAliasBean = response.body();
                if (getTransAliasBean.getCodeState() == 1) {
                    transformerCountList.clear();
                    transformerStringCountList.clear();
                    transformerIdList.clear();
                    transformerIsList.clear();
                    for (int i = 0; i < getTransAliasBean.getData().size(); i++) {
                        transformerCountList.add(getTransAliasBean.getData().get(i).getAliasName());
                        transformerStringCountList.add(getTransAliasBean.getData().get(i).getAliasName());
                        transformerIdList.add(getTransAliasBean.getData().get(i).getTaId());
                        transformerIsList.add(getTransAliasBean.getData().get(i).getIsOill());
                    }
                    tv_tranformers.setText("" + transformerCountList.size());
                    transformerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Shows a single-choice wheel over data and applies the choice by type: 1 station, 2 device
     * kind, 3 high count, 4 transformer count, 5 oil flag, 6 transformer alias of a low row, 7 low
     * cabinet count. The first item starts selected and wrapping is off; a null or empty list
     * shows a toast instead.
     */
    public void onPicker(final List<String> data, final int type) {

        if (data != null && data.size() != 0) {

            final SinglePicker<String> picker = new SinglePicker<>(this, data);
            picker.setCanceledOnTouchOutside(false);
            picker.setSelectedIndex(0);
            WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
            picker.setCycleDisable(true);
            dividerConfig.setRatio(1.0f);//线比率
            picker.setDividerConfig(dividerConfig);
            picker.setDividerColor(ContextCompat.getColor(activity, R.color.c3));
            picker.setTextColor(ContextCompat.getColor(activity, R.color.c3));
            picker.setCycleDisable(true);
            //通过OnItemPickListener监听选择结果
            picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int index, String item) {

                    // Switching station reloads its devices and hides all three sections until a
                    // device kind is picked again; the index into stationDataBeanList relies on
                    // the order built by requestGetIndex.
                    if (type == 1) {
                        psId = stationDataBeanList.get(index).getPsId();
                        getDeviceInfoByPsId();
                        tv_substation.setText(item);
                        ll_high.setVisibility(View.GONE);
                        ll_tranformers.setVisibility(View.GONE);
                        ll_low.setVisibility(View.GONE);
                    } else if (type == 2) {//设备
                        // The device is matched to the kind by position: the index picked in
                        // deviceTypeList is also used as the index into deviceDataListBeen.
                        if (deviceManagerType == 2 || deviceManagerType == 3) {
                            if (deviceDataListBeen.size() > index) {
                                deviceId = deviceDataListBeen.get(index).getDeviceId();
                            } else {
                                deviceId = "";
                            }
                        } else {
                            deviceId = "";
                        }
                        tv_device.setText(item);
                        if (index == 0) {//高压柜
                            upType = 1;
                            ll_high.setVisibility(View.VISIBLE);
                            ll_tranformers.setVisibility(View.GONE);
                            ll_low.setVisibility(View.GONE);
                            if (deviceManagerType == 2 || deviceManagerType == 3) {
                                getHighAlias();
                            } else {//添加高压柜默认一项
                                // Outside modes 2 and 3, a new high section starts with one blank
                                // entry in each of the three parallel lists.
                                highList.add("");
                                highIdList.add("");
                                hightStringList.add("");
                                highAdapter.notifyDataSetChanged();
                            }
                        } else if (index == 1) {//变压器

                            upType = 2;
                            ll_high.setVisibility(View.GONE);
                            ll_tranformers.setVisibility(View.VISIBLE);
                            ll_low.setVisibility(View.GONE);

                            if (deviceManagerType == 2 || deviceManagerType == 3) {

                                getTransAlias();
                            } else {//添加变压器默认一项
                                // Starts with one blank transformer row whose oil flag is 0.
                                transformerCountList.clear();
                                transformerStringCountList.clear();
                                transformerIsList.clear();
                                transformerIdList.clear();
                                transformerIsList.add(0);
                                transformerCountList.add("");
                                transformerStringCountList.add("");
                                transformerIdList.add("");
                                oilTypeList.add(1);
                            }
                        } else {//低压柜

                            upType = 3;
                            ll_high.setVisibility(View.GONE);
                            ll_tranformers.setVisibility(View.GONE);
                            ll_low.setVisibility(View.VISIBLE);
                            if (deviceManagerType == 2 || deviceManagerType == 3) {
                                getLowAlias();
                            } else {//添加低压柜默认一项
                                // Starts with one transformer row holding one blank bean and one
                                // blank load entry; lowCount -1 leaves the count label unset.
                                ArrayList<AddDeviceTransformerLowData.PageDataBean> strings = new ArrayList<>();
                                AddDeviceTransformerLowData.PageDataBean pageDataBean = new AddDeviceTransformerLowData.PageDataBean();
                                pageDataBean.setElectricityName("");
                                pageDataBean.setLoadElectricityId("");
                                strings.add(pageDataBean);
                                AddDeviceTransformerLowData addDeviceTransformerLowData = new AddDeviceTransformerLowData();
                                AddDeviceTransformerLowData.DataBean dataBean = new AddDeviceTransformerLowData.DataBean();
                                dataBean.setLowAlias("");
                                dataBean.setElectricityAlias(strings);
                                dataBean.setLvaId("");
                                ArrayList<AddDeviceTransformerLowData.DataBean> beanArrayList = new ArrayList<>();
                                beanArrayList.add(dataBean);
                                addDeviceTransformerLowData.setLowCount(-1);
                                addDeviceTransformerLowData.setTransformerAlias("");
                                addDeviceTransformerLowData.setDataBeen(beanArrayList);
                                addDeviceTransformerLowData.setTagId("");
                                transformerDataList.add(addDeviceTransformerLowData);
                                transformerStringDataList.add(addDeviceTransformerLowData);
                            }
                            lowAdapter.notifyDataSetChanged();
                        }
                    } else if (type == 3) {
                        // Mode 2 appends the picked number of blank rows to the existing ones,
                        // with a cap of 10 in total. Example: with 4 rows, picking 7 gives 11, so
                        // a toast reports 4 existing and at most 6 more; picking 3 sets tv_high to
                        // 7 and appends 3 blank rows.
                        if (deviceManagerType == 2) {
                            if (highList.size() + Integer.parseInt(item) > 10) {
                                AppToastMgr.show(activity, "已有" + highList.size() + "条数据,所以选择的的数量不能超过" + (10 - highList.size()) + "个");
                            } else {
                                tv_high.setText("" + (Integer.parseInt(item) + highList.size()));
                                for (int i = 0; i < Integer.parseInt(item); i++) {
                                    highList.add("");
                                    highIdList.add("");
                                    hightStringList.add("");
                                }
                            }
                        } else {
                            // Other modes rebuild highList and hightStringList to the picked
                            // number of blanks and show the pick in tv_high, while blank ids are
                            // appended to highIdList.
                            tv_high.setText(item);
                            highList.clear();
                            hightStringList.clear();
                            for (int i = 0; i < Integer.parseInt(item); i++) {
                                highList.add("");
                                hightStringList.add("");
                                highIdList.add("");
                            }
                        }
                        highAdapter.notifyDataSetChanged();

                    } else if (type == 4) {
                        // Same cap as the high count: with 8 rows, picking 3 gives 11 and shows
                        // the toast, while picking 2 sets the label to 10 and appends 2 blank rows
                        // with oil flag 0.
                        if (deviceManagerType == 2) {
                            if (transformerCountList.size() + Integer.parseInt(item) > 10) {
                                AppToastMgr.show(activity, "已有" + transformerCountList.size() + "条数据,所以选择的的数量不能超过" + (10 - transformerCountList.size()) + "个");
                            } else {
                                tv_tranformers.setText("" + (Integer.parseInt(item) + transformerCountList.size()));
                                for (int i = 0; i < Integer.parseInt(item); i++) {
                                    transformerCountList.add("");
                                    transformerStringCountList.add("");
                                    transformerIdList.add("");
                                    transformerIsList.add(0);
                                    oilTypeList.add(1);
                                }
                            }
                        } else {
                            // Other modes clear the four transformer lists and refill them with
                            // the picked number of blank rows, each with oil flag 0.
                            tv_tranformers.setText(item);
                            transformerCountList.clear();
                            transformerStringCountList.clear();
                            transformerIsList.clear();
                            transformerIdList.clear();
                            for (int i = 0; i < Integer.parseInt(item); i++) {
                                transformerIsList.add(0);
                                transformerCountList.add("");
                                transformerStringCountList.add("");
                                transformerIdList.add("");
                                oilTypeList.add(1);
                            }
                        }
                        transformerAdapter.notifyDataSetChanged();
                    } else if (type == 5) {
                        // isList index 0 stores 1 and index 1 stores 0 for the row held in
                        // transformerPosition.
                        transformerIsList.set(transformerPosition, index == 0 ? 1 : 0);
                        transformerAdapter.notifyDataSetChanged();
                    } else if (type == 6) {

                        // Rebuilds every row: each bean loses its lvaId, an empty load list gets
                        // one blank entry, and the row at transAliasposition takes the picked name
                        // with an empty tagId while other rows keep theirs.
                        List<AddDeviceTransformerLowData> addDeviceTransformerLowDatas = new ArrayList<>();
                        addDeviceTransformerLowDatas.addAll(transformerDataList);
                        transformerDataList.clear();
                        transformerStringDataList.clear();
                        for (int i = 0; i < addDeviceTransformerLowDatas.size(); i++) {
                            AddDeviceTransformerLowData addDeviceTransformerLowData = new AddDeviceTransformerLowData();

                            ArrayList<AddDeviceTransformerLowData.DataBean> beanArrayList = new ArrayList<>();
                            for (int j = 0; j < addDeviceTransformerLowDatas.get(i).getDataBeen().size(); j++) {
                                AddDeviceTransformerLowData.DataBean dataBean = new AddDeviceTransformerLowData.DataBean();
                                dataBean.setLvaId("");
                                if (addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getElectricityAlias().size() == 0) {
                                    ArrayList<AddDeviceTransformerLowData.PageDataBean> pageDataBeanArrayList = new ArrayList<>();
                                    AddDeviceTransformerLowData.PageDataBean pageDataBean = new AddDeviceTransformerLowData.PageDataBean();
                                    pageDataBean.setElectricityName("");
                                    pageDataBean.setLoadElectricityId("");
                                    pageDataBeanArrayList.add(pageDataBean);
                                    dataBean.setElectricityAlias(pageDataBeanArrayList);
                                } else {
                                    dataBean.setElectricityAlias(addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getElectricityAlias());
                                }
                                dataBean.setLowAlias(addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getLowAlias());
                                beanArrayList.add(dataBean);
                            }

                            addDeviceTransformerLowData.setDataBeen(beanArrayList);
                            addDeviceTransformerLowData.setLowCount(addDeviceTransformerLowDatas.get(i).getLowCount());

                            if (transAliasposition == i) {
                                addDeviceTransformerLowData.setTransformerAlias(item);
                                addDeviceTransformerLowData.setTagId("");
                            } else {
                                addDeviceTransformerLowData.setTransformerAlias(addDeviceTransformerLowDatas.get(i).getTransformerAlias());
                                addDeviceTransformerLowData.setTagId(addDeviceTransformerLowDatas.get(i).getTagId());
                            }
                            transformerDataList.add(addDeviceTransformerLowData);
                            transformerStringDataList.add(addDeviceTransformerLowData);
                        }
                        lowAdapter.notifyDataSetChanged();
                    } else if (type == 7) {

                        // In mode 2 the cap compares transformerCountList.size() plus the pick
                        // with 10.
                        if (deviceManagerType == 2) {
                            if (transformerCountList.size() + Integer.parseInt(item) > 10) {
                                AppToastMgr.show(activity, "已有" + transformerCountList.size() + "条数据,所以选择的的数量不能超过" + (10 - transformerCountList.size()) + "个");
                            } else {
                                List<AddDeviceTransformerLowData> addDeviceTransformerLowDatas = new ArrayList<>();
                                addDeviceTransformerLowDatas.addAll(transformerDataList);
                                transformerDataList.clear();
                                transformerStringDataList.clear();
                                // Only row 0 is rebuilt and re-added. Its beans are copied, the
                                // picked number of blank beans is appended and lowCount grows by
                                // the pick; for example, 2 beans and a pick of 3 give beans 0–1
                                // copied, 2–4 blank, and lowCount raised by 3. With no rows, the
                                // list stays empty.
                                if (addDeviceTransformerLowDatas.size() > 0) {
                                    AddDeviceTransformerLowData addDeviceTransformerLowData = new AddDeviceTransformerLowData();
                                    ArrayList<AddDeviceTransformerLowData.DataBean> beanArrayList = new ArrayList<>();
                                    for (int i = 0; i < addDeviceTransformerLowDatas.get(0).getDataBeen().size() + Integer.parseInt(item); i++) {
                                        if (i < addDeviceTransformerLowDatas.get(0).getDataBeen().size()) {
                                            AddDeviceTransformerLowData.DataBean dataBean = new AddDeviceTransformerLowData.DataBean();
                                            dataBean.setLowAlias(addDeviceTransformerLowDatas.get(0).getDataBeen().get(i).getLowAlias());
                                            dataBean.setLvaId(addDeviceTransformerLowDatas.get(0).getDataBeen().get(i).getLvaId());
                                            ArrayList<AddDeviceTransformerLowData.PageDataBean> pageDataBeanArrayList = new ArrayList<>();
                                            for (int j = 0; j < addDeviceTransformerLowDatas.get(0).getDataBeen().get(i).getElectricityAlias().size(); j++) {
                                                AddDeviceTransformerLowData.PageDataBean pageDataBean = new AddDeviceTransformerLowData.PageDataBean();
                                                pageDataBean.setElectricityName(addDeviceTransformerLowDatas.get(0).getDataBeen().get(i).getElectricityAlias().get(j).getElectricityName());
                                                pageDataBean.setLoadElectricityId(addDeviceTransformerLowDatas.get(0).getDataBeen().get(i).getElectricityAlias().get(j).getLoadElectricityId());
                                                pageDataBeanArrayList.add(pageDataBean);
                                            }
                                            dataBean.setElectricityAlias(pageDataBeanArrayList);
                                            beanArrayList.add(dataBean);
                                        } else {
                                            AddDeviceTransformerLowData.DataBean dataBean = new AddDeviceTransformerLowData.DataBean();
                                            dataBean.setLowAlias("");
                                            dataBean.setLvaId("");
                                            ArrayList<AddDeviceTransformerLowData.PageDataBean> pageDataBeanArrayList = new ArrayList<>();
                                            AddDeviceTransformerLowData.PageDataBean pageDataBean = new AddDeviceTransformerLowData.PageDataBean();
                                            pageDataBean.setElectricityName("");
                                            pageDataBean.setLoadElectricityId("");
                                            pageDataBeanArrayList.add(pageDataBean);
                                            dataBean.setElectricityAlias(pageDataBeanArrayList);
                                            beanArrayList.add(dataBean);
                                        }
                                    }

                                    addDeviceTransformerLowData.setDataBeen(beanArrayList);
                                    addDeviceTransformerLowData.setTagId(addDeviceTransformerLowDatas.get(0).getTagId());
                                    addDeviceTransformerLowData.setLowCount(addDeviceTransformerLowDatas.get(0).getLowCount() + Integer.parseInt(item));
                                    addDeviceTransformerLowData.setLowAlias(addDeviceTransformerLowDatas.get(0).getLowAlias());
                                    addDeviceTransformerLowData.setTransformerAlias(addDeviceTransformerLowDatas.get(0).getTransformerAlias());
                                    transformerDataList.add(addDeviceTransformerLowData);
                                    transformerStringDataList.add(addDeviceTransformerLowData);
                                }
                            }
                        } else {
                            // Other modes rebuild each row: the row at lowCountPosition gets
                            // exactly the picked number of blank beans and that lowCount,
                            // replacing its earlier beans, while other rows keep their beans'
                            // texts, ids and load list references.
                            List<AddDeviceTransformerLowData> addDeviceTransformerLowDatas = new ArrayList<>();
                            addDeviceTransformerLowDatas.addAll(transformerDataList);
                            transformerDataList.clear();
                            transformerStringDataList.clear();
                            for (int i = 0; i < addDeviceTransformerLowDatas.size(); i++) {
                                AddDeviceTransformerLowData addDeviceTransformerLowData = new AddDeviceTransformerLowData();
                                ArrayList<AddDeviceTransformerLowData.DataBean> beanArrayList = new ArrayList<>();
                                addDeviceTransformerLowData.setDataBeen(beanArrayList);
                                if (lowCountPosition == i) {
                                    addDeviceTransformerLowData.setLowCount(Integer.parseInt(item));
                                    for (int j = 0; j < Integer.parseInt(item); j++) {
                                        ArrayList<AddDeviceTransformerLowData.PageDataBean> strings = new ArrayList<>();
                                        AddDeviceTransformerLowData.PageDataBean pageDataBean = new AddDeviceTransformerLowData.PageDataBean();
                                        pageDataBean.setLoadElectricityId("");
                                        pageDataBean.setElectricityName("");
                                        strings.add(pageDataBean);
                                        AddDeviceTransformerLowData.DataBean dataBean = new AddDeviceTransformerLowData.DataBean();
                                        dataBean.setElectricityAlias(strings);
                                        dataBean.setLvaId("");
                                        dataBean.setLowAlias("");
                                        beanArrayList.add(dataBean);
                                    }
                                } else {
                                    addDeviceTransformerLowData.setLowCount(addDeviceTransformerLowDatas.get(i).getLowCount());
                                    for (int j = 0; j < addDeviceTransformerLowDatas.get(i).getDataBeen().size(); j++) {
                                        AddDeviceTransformerLowData.DataBean dataBean = new AddDeviceTransformerLowData.DataBean();
                                        dataBean.setElectricityAlias(addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getElectricityAlias());
                                        dataBean.setLowAlias(addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getLowAlias());
                                        dataBean.setLvaId(addDeviceTransformerLowDatas.get(i).getDataBeen().get(j).getLvaId());
                                        beanArrayList.add(dataBean);
                                    }
                                }

                                transformerDataList.add(addDeviceTransformerLowData);
                                transformerStringDataList.add(addDeviceTransformerLowData);
                            }

                        }
                        lowAdapter.notifyDataSetChanged();
                    }
                }
            });
            if (picker != null) {
                picker.show();
            }
            // The dialog buttons are recolored after show() has been called.
            TextView tv_cancle = picker.getCancelButton();
            tv_cancle.setTextColor(ContextCompat.getColor(activity, R.color.c3));
            TextView tv_submi = picker.getSubmitButton();
            tv_submi.setTextColor(ContextCompat.getColor(activity, R.color.c3));
        } else {
            AppToastMgr.show(activity, "请先添加变压器");
        }
    }

    //获取低压柜关联别名
    private void getLowAlias() {
        // Converts the server groups into transformerDataList rows: one row per group with its
        // transformer name, and one bean per low alias with its lvaId and load entries.
        // lowAliasList keeps the raw groups for the delete icons.
        OkGo.<GetLowAliasBean>get("http://203.0.113.10:81/MyAccount/GetLowAlias").params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", "")).params("psId", psId).params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", "")).execute(new JsonCallback<GetLowAliasBean>() {
            @Override
            public void onSuccess(Response<GetLowAliasBean> response) {
                GetLowAliasBean getLowAliasBean = response.body();
                if (getLowAliasBean.getCodeState() == 1) {
                    lowAliasList.clear();
                    lowAliasList.addAll(getLowAliasBean.getData());
                    transformerDataList.clear();
                    transformerStringDataList.clear();
                    for (int i = 0; i < getLowAliasBean.getData().size(); i++) {
                        AddDeviceTransformerLowData addDeviceTransformerLowData = new AddDeviceTransformerLowData();
                        //变压器别名
                        addDeviceTransformerLowData.setTransformerAlias(getLowAliasBean.getData().get(i).getTransAliasName());
                        ArrayList<AddDeviceTransformerLowData.DataBean> dataBeanList = new ArrayList<>();
                        for (int j = 0; j < getLowAliasBean.getData().get(i).getLowAliasData().size(); j++) {

                            // Set inside the loop, so a group without low aliases leaves lowCount
                            // at the object's default.
                            addDeviceTransformerLowData.setLowCount(getLowAliasBean.getData().get(i).getLowAliasData().size());

                            AddDeviceTransformerLowData.DataBean dataBean = new AddDeviceTransformerLowData.DataBean();
                            //低压柜别名
                            dataBean.setLowAlias(getLowAliasBean.getData().get(i).getLowAliasData().get(j).getAliasName());
                            dataBean.setLvaId(getLowAliasBean.getData().get(i).getLowAliasData().get(j).getLvaId());
                            ArrayList<AddDeviceTransformerLowData.PageDataBean> pageDataBeanArrayList = new ArrayList<>();
                            for (int z = 0; z < getLowAliasBean.getData().get(i).getLowAliasData().get(j).getLoadElectricityAliasData().size(); z++) {
                                AddDeviceTransformerLowData.PageDataBean pageDataBean = new AddDeviceTransformerLowData.PageDataBean();

                                pageDataBean.setLoadElectricityId(getLowAliasBean.getData().get(i).getLowAliasData().get(j).getLoadElectricityAliasData().get(z).getLoadElectricityId());
                                pageDataBean.setElectricityName(getLowAliasBean.getData().get(i).getLowAliasData().get(j).getLoadElectricityAliasData().get(z).getElectricityName());
                                pageDataBeanArrayList.add(pageDataBean);
                            }
                            dataBean.setElectricityAlias(pageDataBeanArrayList);

                            dataBeanList.add(dataBean);
                        }
                        addDeviceTransformerLowData.setDataBeen(dataBeanList);
                        // The row's tagId is the first bean's lvaId, or empty when the group has
                        // no beans; the row-0 tv_del handler and addOrUpLowAlias read it.
                        addDeviceTransformerLowData.setTagId(dataBeanList.size() > 0 ? dataBeanList.get(0).getLvaId() : "");
                        transformerDataList.add(addDeviceTransformerLowData);
                        transformerStringDataList.add(addDeviceTransformerLowData);
                    }

                    // Refreshed once after every row has been rebuilt.
                    lowAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
