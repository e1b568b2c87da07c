/*
 * Lets a user create or edit one equipment nameplate record for the station given by the "ps_id"
 * extra, with up to two nameplate photos. The record is for a transformer ("变压器"), a high-voltage
 * cabinet ("高压柜") or a low-voltage cabinet ("低压柜"). initData reads the intent extras and picks
 * either a blank form (name_plate_type 1) or a form prefilled from a serialized bean. It then
 * shows the matching section and starts OkGo lookups that fill the dropdown lists. Picked photos
 * go into imgList for display, and fileUpload uploads them one at a time, adding each returned
 * server path to uploadImgList. The save button dispatches on the device label to postChange,
 * postHeight or postLow, which validate the form, require exactly two uploaded images and, on
 * success, broadcast "name_add" and finish.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.popuwindows.CommonPopupWindow;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.util.AppSysDateMgr;
import com.selvenor.view.FullGridView;
import com.bumptech.glide.Glide;
import com.hss01248.photoouter.PhotoCallback;
import com.hss01248.photoouter.PhotoUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.DriveceTypeBean;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.GetHighNameBean;
import com.jalbetia.tubeassistantManage.bean.GetLowNameBean;
import com.jalbetia.tubeassistantManage.bean.GetTransNameplatelistBean;
import com.jalbetia.tubeassistantManage.bean.StringTwoBean;
import com.jalbetia.tubeassistantManage.util.ProxyTools;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implementing CommonPopupWindow.ViewInterface lets getChildView attach listeners inside the
 * photo-source popup. The activity is also the click listener for the form rows and the popup
 * buttons, and onClick dispatches both by view id.
 */
public class WorkAddHeightNameActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {

    /**
     * Root layout, used as the anchor when the photo popup is shown at the bottom of the screen.
     */
    private LinearLayout activity_work_add_nameplate;
    private CommonPopupWindow photoPopupWindow;
    private LinearLayout ll_small_type, ll_change_time;
    /**
     * These date fields are TextViews that only onDateSetListener writes; et_heigh_make_time,
     * declared as an EditText below, is typed by hand instead.
     */
    private TextView tv_small_type, et_heigh_make_time_two, et_low_make_time, et_make_time;
    private EditText et_heigh_make_two, et_low_make, et_heigh_make, et_heigh_make_time, et_heigh_other;


    @Override
    protected int getLayoutId() {
        // One layout serves every device kind; initData and the dropdown handlers show or hide its
        // sections.
        return R.layout.activity_work_add_nameplate;
    }

    /**
     * Photo grid adapter backed directly by imgList, so each change to imgList is followed by
     * notifyDataSetChanged.
     */
    private CommonAdapter<String> commonAdapter;
    /**
     * Display list for the photo grid. An empty string is a placeholder that renders as the add
     * button; other entries are local file paths or server image paths. While fewer than two
     * entries exist a trailing placeholder is kept, so one photo gives ["path", ""].
     */
    private List<String> imgList = new ArrayList<>();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        activity_work_add_nameplate = (LinearLayout) findViewById(R.id.activity_work_add_nameplate);

        FullGridView fgv_image = (FullGridView) findViewById(R.id.fgv_image);
        // Each cell shows either the add button (placeholder "") or an image with a delete button.
        commonAdapter = new CommonAdapter<String>(activity, R.layout.adapter_image_add, imgList) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, final int position) {
                // Placeholder cell: only the add icon is visible, and tapping it opens the picker
                // unless imgList already holds more than two entries.
                if (item.equals(""))
                {
                    viewHolder.setVisible(R.id.iv_add, true);
                    viewHolder.setVisible(R.id.iv_delete, false);
                    viewHolder.setVisible(R.id.iv_image, false);
                    viewHolder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The size counts the placeholder, so one photo plus placeholder gives
                            // size 2 and the picker still opens.
                            if (imgList.size() > 2) {
                                AppToastMgr.Toast(activity, "最多选择两张");
                            } else {
                                // The argument 2 matches the image count that postChange,
                                // postHeight and postLow require before saving.
                                selectPhoto(2);
                            }
                        }
                    });
                } else if (!item.equals("")) {
                    ImageView iv_image = viewHolder.getView(R.id.iv_image);
                    viewHolder.setVisible(R.id.iv_add, false);
                    viewHolder.setVisible(R.id.iv_delete, true);
                    viewHolder.setVisible(R.id.iv_image, true);
                    // For a new record (type 1) the entries are wrapped in File and loaded as
                    // local files; in edit mode they may be server paths from the bean and are
                    // passed to Glide as plain strings.
                    if (type == 1) {
                        Glide.with(activity).load(new File(item)).into(iv_image);
                    } else {
                        Glide.with(activity).load(item).into(iv_image);
                    }
                }
                // Registered for every cell, including the placeholder, whose delete icon is
                // hidden there.
                viewHolder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position indexes imgList directly because the adapter is
                        // built on that same list.
                        imgList.remove(position);
                        // In edit mode the prefilled server paths sit in uploadImgList at the same
                        // indexes as in imgList, so the matching entry is dropped too. The size
                        // check keeps remove from throwing when that index has no uploaded
                        // counterpart.
                        if (type == 2) {
                            if (uploadImgList.size() > position) {
                                uploadImgList.remove(position);
                            }
                        }
                        // Restores the add placeholder once fewer than two items remain; deleting
                        // one of two photos leaves ["path"], and this appends "".
                        if (imgList.size() < 2) {
                            imgList.add("");
                        }
                        commonAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        fgv_image.setAdapter(commonAdapter);
        // Must run before any photo is picked, because both picker routes report to the callback
        // field it creates.
        initPhoto();

        // Views for every device section are looked up once here; initData and the dropdown
        // handlers later only change their visibility and text.
        ll_change = (LinearLayout) findViewById(R.id.ll_change);
        ll_heigh = (LinearLayout) findViewById(R.id.ll_heigh);
        ll_low = (LinearLayout) findViewById(R.id.ll_low);
        ll_voltage_ab_min = (LinearLayout) findViewById(R.id.ll_voltage_ab_min);
        ll_other = (LinearLayout) findViewById(R.id.ll_other);
        tv_voltage_ab_min = (TextView) findViewById(R.id.tv_voltage_ab_min);
        ll_type1 = (LinearLayout) findViewById(R.id.ll_type1);
        tv_type1 = (TextView) findViewById(R.id.tv_type1);
        ll_type2 = (LinearLayout) findViewById(R.id.ll_type2);
        tv_type2 = (TextView) findViewById(R.id.tv_type2);
        et_other = (EditText) findViewById(R.id.et_other);
        ll_big = (LinearLayout) findViewById(R.id.ll_big);
        tv_big_ = (TextView) findViewById(R.id.tv_big_);
        et_short = (EditText) findViewById(R.id.et_short);
        et_line = (EditText) findViewById(R.id.et_line);
        et_big = (EditText) findViewById(R.id.et_big);
        et_soild_big = (EditText) findViewById(R.id.et_soild_big);
        et_all_big = (EditText) findViewById(R.id.et_all_big);
        et_number = (EditText) findViewById(R.id.et_number);
        ll_change_time = (LinearLayout) findViewById(R.id.ll_change_time);
        et_make_time = (TextView) findViewById(R.id.et_make_time);
        et_where = (EditText) findViewById(R.id.et_where);
        et_heigh_make = (EditText) findViewById(R.id.et_heigh_make);
        et_heigh_make_time = (EditText) findViewById(R.id.et_heigh_make_time);
        ll_small_type = (LinearLayout) findViewById(R.id.ll_small_type);
        tv_small_type = (TextView) findViewById(R.id.tv_small_type);
        ll_heigh_other = (LinearLayout) findViewById(R.id.ll_heigh_other);
        et_heigh_other = (EditText) findViewById(R.id.et_heigh_other);
        et_heigh_make_two = (EditText) findViewById(R.id.et_heigh_make_two);
        et_heigh_make_time_two = (TextView) findViewById(R.id.et_heigh_make_time_two);
        ll_high_time = (LinearLayout) findViewById(R.id.ll_high_time);
        et_low_make = (EditText) findViewById(R.id.et_low_make);
        et_low_make_time = (TextView) findViewById(R.id.et_low_make_time);
        ll_low_time = (LinearLayout) findViewById(R.id.ll_low_time);
    }

    /**
     * 1 means a new record with a blank form, and any other value means editing the record passed
     * in "name_plate_bean". It also decides whether lookups overwrite form values with their first
     * option, and which user and date are sent on save.
     */
    private int type;
    /**
     * Station id from the intent, sent as psId with every save.
     */
    private String psId;
    /**
     * Id of the record being edited, taken from the bean's hvnId, lvnId or nameplateId; it stays
     * "" for a new record, and each post method sends it under its own key.
     */
    private String hvnId = "";
    /**
     * createDate, createUid and createUserName keep the bean's creator data so an edit resubmits
     * them instead of the current user and time.
     */
    private String createDate = "";
    private String createUid = "";
    private String createUserName = "";

    @Override
    protected void initData() {

        // The launching intent must carry extras: ps_id and name_plate_type always, plus
        // name_plate_type_name and name_plate_bean in edit mode.
        Bundle bundle = getIntent().getExtras();
        psId = bundle.getString("ps_id");
        type = bundle.getInt("name_plate_type");
        // For a new record this picks the starting device kind: 0 high-voltage cabinet, 1
        // transformer, any other value low-voltage cabinet.
        int select = bundle.getInt("name_plate_select");

        // Today's date seeds the date pickers. mMonth is stored 1-based, so onClick subtracts 1
        // because DatePickerDialog expects a 0-based month.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // New record: the device-kind row stays enabled so the user can switch kinds, and the grid
        // starts with only the add placeholder.
        if (type == 1) {
            ll_voltage_ab_min.setEnabled(true);
            imgList.add("");
            if (select == 0) {
                // Preset to the section being shown; each date row sets it again when tapped.
                selectTimeType = 1;
                // The label is set only after this call in this branch, so the request reads the
                // layout's initial label text, and devType falls back to its default of 1 unless
                // that text is "低压柜".
                getHightOrLowVoltageValueById();
                ll_type1.setVisibility(View.GONE);
                ll_big.setVisibility(View.GONE);
                ll_change.setVisibility(View.GONE);
                ll_heigh.setVisibility(View.VISIBLE);
                ll_low.setVisibility(View.GONE);
                tv_voltage_ab_min.setText("高压柜");
            } else if (select == 1) {
                selectTimeType = 2;
                // The request sends tv_type1's current text as equType, which here is still the
                // layout's initial text.
                getChangeVoltageValueById();
                ll_type1.setVisibility(View.VISIBLE);
                ll_big.setVisibility(View.VISIBLE);
                ll_change.setVisibility(View.VISIBLE);
                ll_heigh.setVisibility(View.GONE);
                ll_low.setVisibility(View.GONE);
                tv_voltage_ab_min.setText("变压器");
            } else {
                // Any select value other than 0 or 1 lands here, and the label is set before the
                // lookup so the request uses devType 3.
                selectTimeType = 3;
                tv_voltage_ab_min.setText("低压柜");
                getHightOrLowVoltageValueById();
                ll_type1.setVisibility(View.GONE);
                ll_big.setVisibility(View.GONE);
                ll_change.setVisibility(View.GONE);
                ll_heigh.setVisibility(View.GONE);
                ll_low.setVisibility(View.VISIBLE);
            }
        } else {
            // Edit mode: the device-kind row is disabled and its label comes from
            // name_plate_type_name. That same label decides which bean class name_plate_bean is
            // cast to below.
            ll_voltage_ab_min.setEnabled(false);
            String typeName = bundle.getString("name_plate_type_name");
            tv_voltage_ab_min.setText(typeName);
            if (typeName.equals("高压柜")) {
                getHightOrLowVoltageValueById();
                ll_type1.setVisibility(View.GONE);
                ll_big.setVisibility(View.GONE);
                ll_change.setVisibility(View.GONE);
                ll_heigh.setVisibility(View.VISIBLE);
                ll_low.setVisibility(View.GONE);
                // The serialized bean must be the high-voltage class when the label is "高压柜",
                // otherwise the cast throws ClassCastException.
                GetHighNameBean.DataBean.PageDataBean pageDataBean = (GetHighNameBean.DataBean.PageDataBean) bundle.getSerializable("name_plate_bean");
                // Concatenating with "" turns a null getter result into the text "null" rather
                // than passing null to setText.
                tv_type2.setText(pageDataBean.getEquValue() + "");
                // "其他" ("other") shows the free-text row and restores the custom value typed
                // earlier.
                if (pageDataBean.getEquValue().equals("其他")) {
                    ll_other.setVisibility(View.VISIBLE);
                    et_other.setText(pageDataBean.getEquOtherValue() + "");
                } else {
                    ll_other.setVisibility(View.GONE);
                }
                et_heigh_make.setText(pageDataBean.getManufactor() + "");
                et_heigh_make_time.setText(pageDataBean.getFactoryTime() + "");
                tv_small_type.setText(pageDataBean.getSmallEquValue() + "");
                // The same "其他" rule applies to the small-device type, using its own custom row
                // ll_heigh_other.
                if (pageDataBean.getSmallEquValue().equals("其他")) {
                    ll_heigh_other.setVisibility(View.VISIBLE);
                    et_heigh_other.setText(pageDataBean.getSmallEquOtherValue() + "");
                } else {
                    ll_heigh_other.setVisibility(View.GONE);
                }
                et_heigh_make_two.setText(pageDataBean.getSmallManufactor() + "");
                et_heigh_make_time_two.setText(pageDataBean.getSmallFactoryTime() + "");


                // Stored so postHeight sends it as hvnId for this record.
                hvnId = pageDataBean.getHvnId();

                // Prefilled images are already on the server, so each goes into both lists:
                // imgList to display it, and uploadImgList so saving can send it without uploading
                // again.
                if (!TextUtils.isEmpty(pageDataBean.getImgOne())) {
                    imgList.add(pageDataBean.getImgOne());
                    uploadImgList.add(pageDataBean.getImgOne());
                }
                if (!TextUtils.isEmpty(pageDataBean.getImgTwo())) {
                    imgList.add(pageDataBean.getImgTwo());
                    uploadImgList.add(pageDataBean.getImgTwo());
                }
                // The add placeholder is appended only when the bean had no images; with one or
                // two images none is added here.
                if (uploadImgList.size() == 0) {
                    imgList.add("");
                }

                createDate = pageDataBean.getCreateDate();
                createUid = pageDataBean.getCreateUid();
                createUserName = pageDataBean.getCreateUserName();
            } else if (typeName.equals("低压柜")) {
                // No device-value lookup starts in this branch, so the ll_type2 list stays empty
                // until a later selection runs one.
                ll_type1.setVisibility(View.GONE);
                ll_big.setVisibility(View.GONE);
                ll_change.setVisibility(View.GONE);
                ll_heigh.setVisibility(View.GONE);
                ll_low.setVisibility(View.VISIBLE);
                GetLowNameBean.DataBean.PageDataBean pageDataBean = (GetLowNameBean.DataBean.PageDataBean) bundle.getSerializable("name_plate_bean");
                tv_type2.setText(pageDataBean.getEquValue() + "");
                if (pageDataBean.getEquValue().equals("其他")) {
                    ll_other.setVisibility(View.VISIBLE);
                    et_other.setText(pageDataBean.getEquOtherValue() + "");
                } else {
                    ll_other.setVisibility(View.GONE);
                }
                et_low_make.setText(pageDataBean.getManufactor() + "");
                et_low_make_time.setText(pageDataBean.getFactoryTime() + "");

                createDate = pageDataBean.getCreateDate();
                createUid = pageDataBean.getCreateUid();
                // The low-voltage id comes from getLvnId but is kept in the shared hvnId field;
                // postLow sends it as lvnId.
                hvnId = pageDataBean.getLvnId();

                if (!TextUtils.isEmpty(pageDataBean.getImgOne())) {
                    imgList.add(pageDataBean.getImgOne());
                    uploadImgList.add(pageDataBean.getImgOne());
                }
                if (!TextUtils.isEmpty(pageDataBean.getImgTwo())) {
                    imgList.add(pageDataBean.getImgTwo());
                    uploadImgList.add(pageDataBean.getImgTwo());
                }
                if (uploadImgList.size() == 0) {
                    imgList.add("");
                }
                createUserName = pageDataBean.getCreateUserName();
            } else {
                // Transformer branch: the type, capacity and transformer rows are shown, and every
                // field is filled from the bean.
                ll_type1.setVisibility(View.VISIBLE);
                ll_big.setVisibility(View.VISIBLE);
                ll_change.setVisibility(View.VISIBLE);
                ll_heigh.setVisibility(View.GONE);
                ll_low.setVisibility(View.GONE);
                GetTransNameplatelistBean.DataBean.PageDataBean pageDataBean = (GetTransNameplatelistBean.DataBean.PageDataBean) bundle.getSerializable("name_plate_bean");
                tv_type1.setText(pageDataBean.getEquType() + "");
                tv_type2.setText(pageDataBean.getEquValue() + "");

                if (!TextUtils.isEmpty(pageDataBean.getImgOne())) {
                    imgList.add(pageDataBean.getImgOne());
                    uploadImgList.add(pageDataBean.getImgOne());
                }
                if (!TextUtils.isEmpty(pageDataBean.getImgTwo())) {
                    imgList.add(pageDataBean.getImgTwo());
                    uploadImgList.add(pageDataBean.getImgTwo());
                }
                if (pageDataBean.getEquValue().equals("其他")) {
                    ll_other.setVisibility(View.VISIBLE);
                    et_other.setText(pageDataBean.getEquOtherValue() + "");
                } else {
                    ll_other.setVisibility(View.GONE);
                }
                // Capacity goes into tv_big_, a TextView set from the bigType dropdown rather than
                // typed.
                tv_big_.setText(pageDataBean.getCapacity() + "");
                et_short.setText(pageDataBean.getImpedance() + "");
                et_line.setText(pageDataBean.getCoupling() + "");
                et_big.setText(pageDataBean.getDevWeight() + "");
                et_soild_big.setText(pageDataBean.getOilWeight() + "");
                et_all_big.setText(pageDataBean.getAllWeight() + "");
                et_number.setText(pageDataBean.getSerialNumber() + "");
                et_make_time.setText(pageDataBean.getFactoryTime() + "");
                et_where.setText(pageDataBean.getManufactor() + "");

                createDate = pageDataBean.getCreateDate();
                createUid = pageDataBean.getCreateUid();
                // Record id from getNameplateId; postChange sends it as nameplateId.
                hvnId = pageDataBean.getNameplateId();

                if (uploadImgList.size() == 0) {
                    imgList.add("");
                }
                // Creator name comes from getUserName here, while the two cabinet beans use
                // getCreateUserName.
                createUserName = pageDataBean.getUserName();
            }
        }
        // Runs after the branches above; the save handler it installs reads the device label at
        // the moment of tapping, not now.
        iniTitle();

        // Fixed transformer types for the tv_type1 dropdown; picking either in
        // initChangeDataPopuwindows refetches the device list.
        changeType.add("干式");
        changeType.add("油式");

        // Fixed device kinds for the ll_voltage_ab_min dropdown; the save handler and the dropdown
        // handlers compare against these same literals.
        machenType.add("变压器");
        machenType.add("高压柜");
        machenType.add("低压柜");

        // Both lookups run for every device kind, whether or not their section is visible.
        getBig();
        getSmall();
    }

    @Override
    protected void initEvent() {
        // setEnabled(false) in initData keeps this row from responding to taps in edit mode, so
        // the kind can only be switched for a new record.
        ll_voltage_ab_min.setOnClickListener(this);
        ll_type1.setOnClickListener(this);
        ll_type2.setOnClickListener(this);
        ll_big.setOnClickListener(this);

        // The small-type row opens its dropdown only once smallType has entries (see onClick).
        ll_small_type.setOnClickListener(this);

        ll_change_time.setOnClickListener(this);
        ll_high_time.setOnClickListener(this);
        ll_low_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Handles taps on form rows and on the photo popup's three buttons, which getChildView
        // routes here.
        switch (v.getId()) {
            case R.id.ll_voltage_ab_min:
                // The device-kind row uses initChangeDataPopuwindows1, which only resets photos
                // and swaps sections; the other dropdowns share initChangeDataPopuwindows.
                initChangeDataPopuwindows1(machenType, ll_voltage_ab_min, tv_voltage_ab_min);
                break;
            case R.id.ll_type2:
                initChangeDataPopuwindows(drviceType, ll_type2, tv_type2);
                break;
            case R.id.ll_big:
                initChangeDataPopuwindows(bigType, ll_big, tv_big_);
                break;
            case R.id.ll_type1:
                initChangeDataPopuwindows(changeType, ll_type1, tv_type1);
                break;
            case R.id.ll_small_type:
                // smallType stays empty until getSmall succeeds, so a tap before then does
                // nothing.
                if (smallType.size() != 0) {
                    initLowDataPopuwindows(smallType, ll_small_type, tv_small_type);
                }
                break;
            case R.id.ll_high_time:
                // selectTimeType tells the shared onDateSetListener which field to write: 1
                // et_heigh_make_time_two, 2 et_make_time, 3 et_low_make_time.
                selectTimeType = 1;
                // Opens on the stored date; mMonth is 1-based, hence the minus 1.
                new DatePickerDialog(activity, onDateSetListener, mYear, mMonth - 1, mDay).show();
                break;
            case R.id.ll_low_time:
                selectTimeType = 3;
                new DatePickerDialog(activity, onDateSetListener, mYear, mMonth - 1, mDay).show();
                break;
            case R.id.ll_change_time:
                selectTimeType = 2;
                new DatePickerDialog(activity, onDateSetListener, mYear, mMonth - 1, mDay).show();
                break;

            case R.id.tv_select:
                // Multi-select route allowing up to two images, request code 33, results delivered
                // to callback; the source popup is closed right after starting it.
                PhotoUtil.begin().setNeedCropWhenOne(false).setNeedCompress(false).setMaxSelectCount(2).setSelectGif().start(this, 33, callback);
                photoPopupWindow.dismiss();

                break;
            case R.id.tv_open:
                // Second picker route through PhotoUtil.cropAvatar with request code 23, also
                // reporting to callback.
                PhotoUtil.cropAvatar(true).setNeedCropWhenOne(false).setNeedCompress(false).start(activity, 23, callback);
                photoPopupWindow.dismiss();
                break;
            case R.id.tv_dismiss:
                photoPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    //通用标题的初始化：隐藏返回按钮，左侧取消，右侧保存
    private void iniTitle() {
        // Title bar setup: the back button is hidden, the left text cancels by finishing, and the
        // right text saves.
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        TextView tv_left = (TextView) findViewById(R.id.tv_left);
        ImageView view1 = (ImageView) findViewById(R.id.iv_right);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_left.setVisibility(View.VISIBLE);
        tv_title.setText("添加铭牌");
        tv_left.setText("取消");
        tv_right.setText("保存");
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save dispatches on the visible device label, so it follows any switch made in
                // the kind dropdown; a label matching none of the three does nothing.
                if (tv_voltage_ab_min.getText().toString().equals("变压器")) {
                    postChange();
                } else if (tv_voltage_ab_min.getText().toString().equals("高压柜")) {
                    postHeight();
                } else if (tv_voltage_ab_min.getText().toString().equals("低压柜")) {
                    postLow();
                }
            }
        });
    }

    /**
     * Builds and shows the photo-source sheet only when none is showing, so repeated calls do not
     * stack popups. setViewOnclickListener(this) makes the popup call getChildView, which wires
     * the buttons.
     */
    private void initPhotoPopuwindows() {

        if (photoPopupWindow == null || !photoPopupWindow.isShowing()) {
            photoPopupWindow = new CommonPopupWindow.Builder(activity)
                    .setView(R.layout.pw_select_photo)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackGroundLevel(0.5f)
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(true)
                    .create();

            photoPopupWindow.showAtLocation(activity_work_add_nameplate, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * popupWindow自定义的控件可以写在这里
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        // Called with the inflated popup view; only the photo sheet needs listeners here, because
        // the list popups attach theirs directly.
        switch (layoutResId) {


            case R.layout.pw_select_photo:
                view.findViewById(R.id.tv_select).setOnClickListener(this);
                view.findViewById(R.id.tv_open).setOnClickListener(this);
                view.findViewById(R.id.tv_dismiss).setOnClickListener(this);
                break;

            default:
                break;
        }
    }

    private PhotoCallback callback;//全局变量，在initPhoto中完成初始化

    private void initPhoto() {
        // The anonymous PhotoCallback is passed through ProxyTools.getShowMethodInfoProxy, and the
        // returned object is what both picker routes receive.
        callback = ProxyTools.getShowMethodInfoProxy(new PhotoCallback() {
            @Override
            public void onSuccessSingle(String originalPath, String compressedPath, int requestCode) {

                Log.e("originalPath", originalPath);
                Log.e("compressedPath", compressedPath);

                // Overwrites the last slot, expected to be the add placeholder, with the new path
                // and then appends a fresh placeholder, so [""] becomes ["a", ""].
                imgList.set(imgList.size() - 1, compressedPath);
                imgList.add("");
                Log.e("item", "==111===>" + imgList.toString());
                List<String> stringlist = new ArrayList<>();
                stringlist.add(compressedPath);
                // Uploads only this one file; its server path reaches uploadImgList only if the
                // upload succeeds.
                fileUpload(stringlist);
                commonAdapter.notifyDataSetChanged();

            }

            @Override
            public void onSuccessMulti(List<String> originalPaths, List<String> compressedPaths, int requestCode) {
                // These two loops only build log text.
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < originalPaths.size(); i++) {
                    buffer.append(originalPaths.get(i));
                }
                Log.e("originalPaths", buffer.toString());
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < compressedPaths.size(); i++) {
                    stringBuffer.append(compressedPaths.get(i));
                }
                Log.e("compressedPaths", stringBuffer.toString());
                // Drops placeholder entries before the new paths are appended, so the add cell can
                // end up last.
                for (int i = 0; i < imgList.size(); i++) {
                    if (TextUtils.isEmpty(imgList.get(i))) {
                        imgList.remove(i);
                    }
                }
                for (int i = 0; i < compressedPaths.size(); i++) {
                    imgList.add(compressedPaths.get(i));
                }
                // One picked path on an empty list gives ["a", ""]; two picked paths give ["a",
                // "b"] with no placeholder.
                if (imgList.size() < 2) {
                    imgList.add("");
                }
                Log.e("item", "==222===>" + imgList.toString());
                // Uploads run in list order, so uploadImgList receives server paths in the order
                // the images were picked.
                fileUpload(compressedPaths);
                commonAdapter.notifyDataSetChanged();

            }

            // Cancelling the picker leaves both image lists unchanged.
            @Override
            public void onCancel(int requestCode) {

            }

            // A picker failure is ignored and the lists stay as they were.
            @Override
            public void onFail(String msg, Throwable r, int requestCode) {

            }


        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {


            // Request code 10086 carries a "photos" list in the result extras and is handled the
            // same way as onSuccessMulti.
            case 10086:
                if (data != null) {
                    List<String> compressedPaths = (List<String>) data.getExtras().getSerializable("photos");
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        stringBuffer.append(compressedPaths.get(i));
                    }
                    Log.e("compressedPaths", stringBuffer.toString());
                    for (int i = 0; i < imgList.size(); i++) {
                        if (TextUtils.isEmpty(imgList.get(i))) {
                            imgList.remove(i);
                        }
                    }
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        imgList.add(compressedPaths.get(i));
                    }
                    if (imgList.size() < 2) {
                        imgList.add("");
                    }
                    Log.e("item", "==222===>" + imgList.toString());
                    fileUpload(compressedPaths);
                    commonAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Server paths of uploaded images, in order. The post methods send index 0 as imgOne and index
     * 1 as imgTwo, and refuse to save unless the list holds exactly two.
     */
    private ArrayList<String> uploadImgList = new ArrayList<>();
    /**
     * Index of the next file to upload within the list given to fileUpload; it persists between
     * calls and is reset to 0 only after a whole list is done.
     */
    private int upPosition = 0;

    // 逐张上传，每张成功后递归上传下一张
    private void fileUpload(final List<String> imgPath) {
        // Two paths: upPosition 0 uploads the first, and success appends its server path, moves to
        // 1 and recurses for the second. The third call sees 2 equal to the size, hides the
        // progress and resets upPosition to 0.
        if (upPosition < imgPath.size()) {
            // Progress text shows the 1-based image number.
            setProgressMsg("正在上传第" + (upPosition + 1) + "张图片");
            showProgress();
            File file = new File(imgPath.get(upPosition));
            // Multipart post of a single file, with fileType 10 and an empty tagId sent as they
            // stand.
            OkGo.<StringTwoBean>post("http://203.0.113.10:81/FileHandle/FileUpload")
                    .params("filePath", file)
                    .params("tagId", "")
                    .params("fileType", 10)
                    .execute(new JsonCallback<StringTwoBean>() {
                        @Override
                        public void onSuccess(Response<StringTwoBean> response) {
                            hideProgress();
                            StringTwoBean stringBean = response.body();
                            // codeState 1 counts as success throughout this class; otherwise the
                            // server message is shown and the chain stops with upPosition left
                            // where it was.
                            if (stringBean.getCodeState() == 1) {
                                uploadImgList.add(stringBean.getData().getImgPath());
                                upPosition++;
                                fileUpload(imgPath);
                            } else {
                                AppToastMgr.Toast(activity, stringBean.getMessage());
                            }
                        }

                        @Override
                        public void onError(Response<StringTwoBean> response) {
                            // Network or parse errors only hide the progress; nothing is appended
                            // and the chain stops.
                            super.onError(response);
                            hideProgress();
                        }
                    });
        } else {
            hideProgress();
            upPosition = 0;
        }
    }


    /**
     * Fetches transformer device values filtered by the transformer type in tv_type1 and replaces
     * drviceType, ending the list with "其他" so a custom value can be entered.
     */
    private void getChangeVoltageValueById() {
        OkGo.<DriveceTypeBean>get("http://203.0.113.10:81/WorkOther/GetTransformerDev")
                .params("devType", 2)
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .params("equType", tv_type1.getText().toString())
                .execute(new JsonCallback<DriveceTypeBean>() {
                    @Override
                    public void onSuccess(Response<DriveceTypeBean> response) {
                        DriveceTypeBean driveceTypeBean = response.body();
                        if (driveceTypeBean.getCodeState() == 1) {
                            // The list is cleared only on a successful response, so a failed
                            // request keeps the previous options.
                            drviceType.clear();
                            if (driveceTypeBean.getData().size() != 0) {
                                // A non-empty result preselects its first entry in tv_type2 and
                                // hides the custom field; an empty result shows the custom field,
                                // since "其他" is then the only option.
                                ll_other.setVisibility(View.GONE);
                                for (int i = 0; i < driveceTypeBean.getData().size(); i++) {
                                    drviceType.add(driveceTypeBean.getData().get(i).getEquInfo());
                                }
                                tv_type2.setText(driveceTypeBean.getData().get(0).getEquInfo());
                            } else {

                                ll_other.setVisibility(View.VISIBLE);
                            }
                            drviceType.add("其他");
                        }
                    }
                });
    }

    /**
     * Loads capacity options (equType "容量") into bigType for the ll_big dropdown; unlike the other
     * lists, no "其他" entry is appended.
     */
    private void getBig() {
        OkGo.<DriveceTypeBean>get("http://203.0.113.10:81/WorkOther/GetTransformerDev")
                .params("devType", 2)
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .params("equType", "容量")
                .execute(new JsonCallback<DriveceTypeBean>() {
                    @Override
                    public void onSuccess(Response<DriveceTypeBean> response) {
                        DriveceTypeBean driveceTypeBean = response.body();
                        if (driveceTypeBean.getCodeState() == 1) {
                            bigType.clear();
                            if (driveceTypeBean.getData().size() != 0) {
                                for (int i = 0; i < driveceTypeBean.getData().size(); i++) {
                                    bigType.add(driveceTypeBean.getData().get(i).getEquInfo());
                                }
                                // Only a new record gets the first capacity preselected; in edit
                                // mode tv_big_ keeps the bean's value.
                                if (type == 1) {
                                    tv_big_.setText(driveceTypeBean.getData().get(0).getEquInfo());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Loads the high-voltage small-device options into smallType, with "其他" appended last.
     */
    private void getSmall() {
        OkGo.<DriveceTypeBean>get("http://203.0.113.10:81/WorkOther/GetHighSmallDev")
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .params("equType", "微型机型号")
                .execute(new JsonCallback<DriveceTypeBean>() {
                    @Override
                    public void onSuccess(Response<DriveceTypeBean> response) {
                        DriveceTypeBean driveceTypeBean = response.body();
                        if (driveceTypeBean.getCodeState() == 1) {
                            smallType.clear();
                            if (driveceTypeBean.getData().size() != 0) {
                                // As with the transformer list, an empty result shows the custom
                                // small-type row.
                                ll_heigh_other.setVisibility(View.GONE);
                                for (int i = 0; i < driveceTypeBean.getData().size(); i++) {
                                    smallType.add(driveceTypeBean.getData().get(i).getEquInfo());
                                }
                                // Preselects the first option only for a new record; edit mode
                                // keeps the bean's value.
                                if (type == 1) {
                                    tv_small_type.setText(driveceTypeBean.getData().get(0).getEquInfo());
                                }
                            } else {
                                ll_heigh_other.setVisibility(View.VISIBLE);
                            }
                            smallType.add("其他");
                        }
                    }
                });
    }


    /**
     * Shared dropdown for device values, capacity and transformer type. Besides setting textView,
     * the chosen string is matched against kind names, transformer types and "其他", so the choice
     * can swap sections, trigger lookups or toggle the custom field whichever list it came from.
     */
    private void initChangeDataPopuwindows(final ArrayList<String> dataNames, LinearLayout ll, final TextView textView) {
        int width = ll.getMeasuredWidth();// 获取宽度
        // Five row heights: a 96-pixel row gives a 480-pixel popup. Measured sizes are only set
        // after layout, which has happened by the time a row is tapped.
        int height = ll.getMeasuredHeight() * 5;// 高度为五行
        CommonPopupWindow windows = new CommonPopupWindow.Builder(activity)
                .setView(R.layout.pw_listview)
                .setWidthAndHeight(width, height)
                .setOutsideTouchable(true)
                .create();
        ListView listView = (ListView) windows.getContentView().findViewById(R.id.lv);
        // This local adapter shadows the photo-grid field, so the grid is reached below as
        // WorkAddHeightNameActivity.this.commonAdapter.
        CommonAdapter commonAdapter = new CommonAdapter<String>(activity, R.layout.commen_tv, dataNames) {
            @Override
            protected void convert(ViewHolder viewHolder, final String item, int position) {
                viewHolder.setText(R.id.tv, item);

            }
        };
        listView.setAdapter(commonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(dataNames.get(position));

                if (!dataNames.get(position).equals(tv_voltage_ab_min.getText().toString())) {
                    uploadImgList.clear();
                    imgList.clear();
                    imgList.add("");
                    WorkAddHeightNameActivity.this.commonAdapter.notifyDataSetChanged();
                }

                // Kind names are checked here too, although onClick sends the device-kind list to
                // initChangeDataPopuwindows1 instead.
                if (dataNames.get(position).equals("变压器")) {
                    getChangeVoltageValueById();
                    ll_type1.setVisibility(View.VISIBLE);
                    ll_big.setVisibility(View.VISIBLE);
                    ll_change.setVisibility(View.VISIBLE);
                    ll_heigh.setVisibility(View.GONE);
                    ll_low.setVisibility(View.GONE);
                } else if (dataNames.get(position).equals("高压柜")) {
                    getHightOrLowVoltageValueById();
                    ll_type1.setVisibility(View.GONE);
                    ll_big.setVisibility(View.GONE);
                    ll_change.setVisibility(View.GONE);
                    ll_heigh.setVisibility(View.VISIBLE);
                    ll_low.setVisibility(View.GONE);
                } else if (dataNames.get(position).equals("低压柜")) {
                    getHightOrLowVoltageValueById();
                    ll_type1.setVisibility(View.GONE);
                    ll_big.setVisibility(View.GONE);
                    ll_change.setVisibility(View.GONE);
                    ll_heigh.setVisibility(View.GONE);
                    ll_low.setVisibility(View.VISIBLE);
                }
                // Choosing a transformer type refetches the device list, which
                // getChangeVoltageValueById filters by tv_type1, updated just above.
                if (dataNames.get(position).equals("干式")) {
                    getChangeVoltageValueById();
                } else if (dataNames.get(position).equals("油式")) {
                    getChangeVoltageValueById();
                }
                // Any list's "其他" entry shows et_other, and every other choice hides it, including
                // capacity and transformer-type choices.
                if (dataNames.get(position).equals("其他")) {
                    ll_other.setVisibility(View.VISIBLE);
                } else {
                    ll_other.setVisibility(View.GONE);
                }
                windows.dismiss();
            }
        });
        // Anchored directly below the tapped row with no offset.
        windows.showAsDropDown(ll, 0, 0);
    }

    /**
     * Device values for a cabinet: devType 1 for the high-voltage label, 3 for the low-voltage
     * label, and 1 for any other text.
     */
    private void getHightOrLowVoltageValueById() {
        int devType = 1;
        if (tv_voltage_ab_min.getText().toString().equals("高压柜")) {
            devType = 1;
        } else if (tv_voltage_ab_min.getText().toString().equals("低压柜")) {
            devType = 3;
        }
        OkGo.<DriveceTypeBean>get("http://203.0.113.10:81/WorkOther/GetHighLowDev")
                .params("devType", devType)
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .execute(new JsonCallback<DriveceTypeBean>() {
                    @Override
                    public void onSuccess(Response<DriveceTypeBean> response) {
                        DriveceTypeBean driveceTypeBean = response.body();
                        if (driveceTypeBean.getCodeState() == 1) {
                            // On success the list is replaced and "其他" appended last; a new record
                            // also preselects the first returned value in tv_type2.
                            drviceType.clear();
                            for (int i = 0; i < driveceTypeBean.getData().size(); i++) {
                                drviceType.add(driveceTypeBean.getData().get(i).getEquInfo());
                            }
                            if (type == 1) {
                                tv_type2.setText(driveceTypeBean.getData().get(0).getEquInfo());
                            }
                            drviceType.add("其他");
                        }
                    }
                });
    }

    /**
     * Device-kind dropdown. Unlike initChangeDataPopuwindows it never touches et_other or the
     * transformer-type lookups; it resets photos and swaps the visible sections.
     */
    private void initChangeDataPopuwindows1(final ArrayList<String> dataNames, LinearLayout ll, final TextView textView) {
        int width = ll.getMeasuredWidth();// 获取宽度
        int height = ll.getMeasuredHeight() * 5;// 高度为五行
        CommonPopupWindow windows = new CommonPopupWindow.Builder(activity)
                .setView(R.layout.pw_listview)
                .setWidthAndHeight(width, height)
                .setOutsideTouchable(true)
                .create();
        ListView listView = (ListView) windows.getContentView().findViewById(R.id.lv);
        CommonAdapter commonAdapter = new CommonAdapter<String>(activity, R.layout.commen_tv, dataNames) {
            @Override
            protected void convert(ViewHolder viewHolder, final String item, int position) {
                viewHolder.setText(R.id.tv, item);

            }
        };
        listView.setAdapter(commonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(dataNames.get(position));
                if (!dataNames.get(position).equals(tv_voltage_ab_min.getText().toString())) {
                    uploadImgList.clear();
                    imgList.clear();
                    imgList.add("");
                    WorkAddHeightNameActivity.this.commonAdapter.notifyDataSetChanged();
                }
                // The lookups run after the label was set at the top of the handler, so
                // getHightOrLowVoltageValueById sees the new kind and picks the matching devType.
                if (dataNames.get(position).equals("变压器")) {
                    getChangeVoltageValueById();
                    ll_type1.setVisibility(View.VISIBLE);
                    ll_big.setVisibility(View.VISIBLE);
                    ll_change.setVisibility(View.VISIBLE);
                    ll_heigh.setVisibility(View.GONE);
                    ll_low.setVisibility(View.GONE);
                } else if (dataNames.get(position).equals("高压柜")) {
                    getHightOrLowVoltageValueById();
                    ll_type1.setVisibility(View.GONE);
                    ll_big.setVisibility(View.GONE);
                    ll_change.setVisibility(View.GONE);
                    ll_heigh.setVisibility(View.VISIBLE);
                    ll_low.setVisibility(View.GONE);
                } else if (dataNames.get(position).equals("低压柜")) {
                    getHightOrLowVoltageValueById();
                    ll_type1.setVisibility(View.GONE);
                    ll_big.setVisibility(View.GONE);
                    ll_change.setVisibility(View.GONE);
                    ll_heigh.setVisibility(View.GONE);
                    ll_low.setVisibility(View.VISIBLE);
                }
                windows.dismiss();
            }
        });
        windows.showAsDropDown(ll, 0, 0);
    }

    /**
     * Dropdown for the high-voltage small type: it only sets the text and toggles the custom row,
     * with no lookup or photo change.
     */
    private void initLowDataPopuwindows(final ArrayList<String> dataNames, LinearLayout ll, final TextView textView) {
        int width = ll.getMeasuredWidth();// 获取宽度
        int height = ll.getMeasuredHeight() * 5;// 高度为五行
        CommonPopupWindow windows = new CommonPopupWindow.Builder(activity)
                .setView(R.layout.pw_listview)
                .setWidthAndHeight(width, height)
                .setOutsideTouchable(true)
                .create();
        ListView listView = (ListView) windows.getContentView().findViewById(R.id.lv);
        final CommonAdapter<String> commonAdapter = new CommonAdapter<String>(activity, R.layout.commen_tv, dataNames) {
            @Override
            protected void convert(ViewHolder viewHolder, final String item, int position) {
                viewHolder.setText(R.id.tv, item);

            }
        };
        listView.setAdapter(commonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(dataNames.get(position));
                if (dataNames.get(position).equals("其他")) {
                    ll_heigh_other.setVisibility(View.VISIBLE);
                } else {
                    ll_heigh_other.setVisibility(View.GONE);
                }
                windows.dismiss();
            }
        });
        windows.showAsDropDown(ll, 0, 0);
    }


    /**
     * mYear, mMonth (1-based) and mDay hold the date taken in initData; onDateSetListener never
     * updates them, so every picker opens on that date.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Expected to be 1, 2 or 3; any other value sends the picked date to the low-voltage field
     * through the final else.
     */
    private int selectTimeType;
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String days;
            // Zero-pads month and day to two digits; monthOfYear is 0-based, so monthOfYear 2 and
            // dayOfMonth 5 give "03月05日" after the year and "年".
            if (monthOfYear + 1 < 10) {
                if (dayOfMonth < 10) {
                    days = new StringBuffer().append(year).append("年").append("0").append(monthOfYear + 1).append("月").append("0").append(dayOfMonth).append("日").toString();
                } else {
                    days = new StringBuffer().append(year).append("年").append("0").append(monthOfYear + 1).append("月").append(dayOfMonth).append("日").toString();
                }
            } else {
                if (dayOfMonth < 10) {
                    days = new StringBuffer().append(year).append("年").append(monthOfYear + 1).append("月").append("0").append(dayOfMonth).append("日").toString();
                } else {
                    days = new StringBuffer().append(year).append("年").append(monthOfYear + 1).append("月").append(dayOfMonth).append("日").toString();
                }
            }
            // Writes the field chosen by the last tapped date row. The high-voltage case fills the
            // small-device date, while et_heigh_make_time is typed by hand.
            if (selectTimeType == 1) {
                et_heigh_make_time_two.setText(days);
            } else if (selectTimeType == 2) {
                et_make_time.setText(days);
            } else {
                et_low_make_time.setText(days);
            }
        }
    };

    /**
     * Transformer save: reads the transformer section, validates it and posts AddTransNameplate;
     * nothing is sent unless every check passes.
     */
    private void postChange() {
        String equType = tv_type1.getText().toString();
        String equValue = tv_type2.getText().toString();
        // With "其他" selected, the typed custom text replaces the device value, and the same text
        // is also sent as equOtherValue.
        if (tv_type2.getText().toString().equals("其他")) {
            equValue = et_other.getText().toString();
        }
        String equOtherValue = "" + et_other.getText().toString();
        String capacity = "" + tv_big_.getText().toString();
        String impedance = "" + et_short.getText().toString();
        String coupling = "" + et_line.getText().toString();
        String devWeight = "" + et_big.getText().toString();
        String oilWeight = "" + et_soild_big.getText().toString();
        String allWeight = "" + et_all_big.getText().toString();
        String serialNumber = "" + et_number.getText().toString();
        String factoryTime = "" + et_make_time.getText().toString();
        String manufactor = "" + et_where.getText().toString();

        String imgOne = "";
        String imgTwo = "";
        // Maps uploadImgList to the two image parameters; any other size leaves both empty, and
        // the check below refuses any count other than two.
        if (uploadImgList.size() == 1) {
            imgOne = uploadImgList.get(0);
        } else if (uploadImgList.size() == 2) {
            imgOne = uploadImgList.get(0);
            imgTwo = uploadImgList.get(1);
        }

        // devWeight, oilWeight and equOtherValue are optional here; every other listed field must
        // be non-empty.
        if (TextUtils.isEmpty(equType) || TextUtils.isEmpty(equValue) || TextUtils.isEmpty(capacity)
                || TextUtils.isEmpty(impedance) || TextUtils.isEmpty(coupling) || TextUtils.isEmpty(allWeight)
                || TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(factoryTime) || TextUtils.isEmpty(manufactor)) {
            AppToastMgr.Toast(activity, "填写完整信息");
        } else {
            if (tv_type2.getText().toString().equals("其他") && TextUtils.isEmpty(equOtherValue)) {
                AppToastMgr.Toast(activity, "填写完整信息");
            } else if (uploadImgList.size() != 2) {
                AppToastMgr.Toast(activity, "请上传两张铭牌图片");
            } else {
                OkGo.<FlagBean>post("http://203.0.113.10:81/WorkOther/AddTransNameplate")
                        .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                        .params("userName", type == 1 ? (String) AppSharePreferenceMgr.get(activity, "user_name", "") : createUserName)
                        .params("nameplateId", hvnId)
                        .params("equType", equType)
                        .params("equValue", equValue)
                        .params("equOtherValue", equOtherValue)
                        .params("capacity", capacity)
                        .params("impedance", impedance)
                        .params("coupling", coupling)
                        .params("devWeight", devWeight)
                        .params("oilWeight", oilWeight)
                        .params("allWeight", allWeight)
                        .params("serialNumber", serialNumber)
                        .params("factoryTime", factoryTime)
                        .params("manufactor", manufactor)
                        .params("imgOne", imgOne)
                        .params("imgTwo", imgTwo)
                        .params("createUid", type == 1 ? (String) AppSharePreferenceMgr.get(activity, "user_id", "") : createUid)
                        .params("createDate", type == 1 ? AppSysDateMgr.getSysDateByAll() : createDate)
                        .params("psId", psId)
                        .params("operState", 1)
                        .execute(new JsonCallback<FlagBean>() {
                            @Override
                            public void onSuccess(Response<FlagBean> response) {
                                FlagBean flagBean = response.body();
                                // On success, listeners for "name_add" are notified through
                                // sendCommonBroadcast before this screen closes; a failure only
                                // shows the server message.
                                if (flagBean.getCodeState() == 1) {
                                    AppToastMgr.Toast(activity, "添加成功");
                                    sendCommonBroadcast("name_add");
                                    finish();
                                } else {
                                    AppToastMgr.Toast(activity, flagBean.getMessage());
                                }
                            }
                        });
            }
        }
    }

    /**
     * High-voltage save: checks only the manufacturer, its date text and the two-image rule, then
     * posts AddHightNameplate with both the cabinet and the small-device fields.
     */
    private void postHeight() {
        String equValue = tv_type2.getText().toString();
        if (tv_type2.getText().toString().equals("其他")) {
            equValue = et_other.getText().toString();
        }
        String equOtherValue = "" + et_other.getText().toString();
        String manufactor = "" + et_heigh_make.getText().toString();
        String factoryTime = "" + et_heigh_make_time.getText().toString();

        // The small-device fields are sent as they stand, even when empty.
        String smallEquValue = "" + tv_small_type.getText().toString();
        String smallEquOtherValue = "" + et_heigh_other.getText().toString();
        String smallManufactor = "" + et_heigh_make_two.getText().toString();
        String smallFactoryTime = "" + et_heigh_make_time_two.getText().toString();


        String imgOne = "";
        String imgTwo = "";
        if (uploadImgList.size() == 1) {
            imgOne = uploadImgList.get(0);
        } else if (uploadImgList.size() == 2) {
            imgOne = uploadImgList.get(0);
            imgTwo = uploadImgList.get(1);
        }

        // These two fields are the only required text; equValue and the small-device fields pass
        // through unchecked.
        if (TextUtils.isEmpty(et_heigh_make.getText().toString())
                || TextUtils.isEmpty(et_heigh_make_time.getText().toString())) {
            AppToastMgr.Toast(activity, "填写完整信息");
        } else {
            if (uploadImgList.size() != 2) {
                AppToastMgr.Toast(activity, "请上传两张铭牌图片");
            } else {
                // Same attribution and image rules as postChange: user, creator and date depend on
                // type, and the record id goes out as hvnId.
                OkGo.<FlagBean>post("http://203.0.113.10:81/WorkOther/AddHightNameplate")
                        .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                        .params("userName", type == 1 ? (String) AppSharePreferenceMgr.get(activity, "user_name", "") : createUserName)
                        .params("hvnId", hvnId)
                        .params("equValue", equValue)
                        .params("equOtherValue", equOtherValue)
                        .params("manufactor", manufactor)
                        .params("factoryTime", factoryTime)
                        .params("smallEquValue", smallEquValue)
                        .params("smallEquOtherValue", smallEquOtherValue)
                        .params("smallManufactor", smallManufactor)
                        .params("smallFactoryTime", smallFactoryTime)
                        .params("imgOne", imgOne)
                        .params("imgTwo", imgTwo)
                        .params("createUid", type == 1 ? (String) AppSharePreferenceMgr.get(activity, "user_id", "") : createUid)
                        .params("createDate", type == 1 ? AppSysDateMgr.getSysDateByAll() : createDate)
                        .params("psId", psId)
                        .params("operState", 1)
                        .execute(new JsonCallback<FlagBean>() {
                            @Override
                            public void onSuccess(Response<FlagBean> response) {
                                FlagBean flagBean = response.body();
                                if (flagBean.getCodeState() == 1) {
                                    AppToastMgr.Toast(activity, "添加成功");
                                    sendCommonBroadcast("name_add");
                                    finish();
                                } else {
                                    AppToastMgr.Toast(activity, flagBean.getMessage());
                                }
                            }
                        });
            }
        }
    }

    /**
     * Low-voltage save: requires the device value, manufacturer and factory date, a custom value
     * when "其他" is chosen, and two uploaded images, then posts AddLowNameplate.
     */
    private void postLow() {
        String equValue = tv_type2.getText().toString();
        if (tv_type2.getText().toString().equals("其他")) {
            equValue = et_other.getText().toString();
        }
        String equOtherValue = et_other.getText().toString();
        String manufactor = et_low_make.getText().toString();
        String factoryTime = et_low_make_time.getText().toString();

        String imgOne = "";
        String imgTwo = "";
        if (uploadImgList.size() == 1) {
            imgOne = uploadImgList.get(0);
        } else if (uploadImgList.size() == 2) {
            imgOne = uploadImgList.get(0);
            imgTwo = uploadImgList.get(1);
        }

        if (TextUtils.isEmpty(equValue) || TextUtils.isEmpty(manufactor)
                || TextUtils.isEmpty(factoryTime)) {
            AppToastMgr.Toast(activity, "填写完整信息");
        } else {
            if (TextUtils.isEmpty(equOtherValue) && tv_type2.getText().toString().equals("其他")) {
                AppToastMgr.Toast(activity, "填写完整信息");
            } else if (uploadImgList.size() != 2) {
                AppToastMgr.Toast(activity, "请上传两张铭牌图片");
            } else {
                // The shared hvnId field is sent under the lvnId key, holding the low-voltage
                // record id in edit mode or "" for a new record.
                OkGo.<FlagBean>post("http://203.0.113.10:81/WorkOther/AddLowNameplate")
                        .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                        .params("userName", type == 1 ? (String) AppSharePreferenceMgr.get(activity, "user_name", "") : createUserName)
                        .params("lvnId", hvnId)
                        .params("equValue", equValue)
                        .params("equOtherValue", equOtherValue)
                        .params("manufactor", manufactor)
                        .params("factoryTime", factoryTime)
                        .params("imgOne", imgOne)
                        .params("imgTwo", imgTwo)
                        .params("createUid", type == 1 ? (String) AppSharePreferenceMgr.get(activity, "user_id", "") : createUid)
                        .params("createDate", type == 1 ? AppSysDateMgr.getSysDateByAll() : createDate)
                        .params("psId", psId)
                        .params("operState", 1)
                        .execute(new JsonCallback<FlagBean>() {
                            @Override
                            public void onSuccess(Response<FlagBean> response) {
                                FlagBean flagBean = response.body();
                                // Same success path as the other saves: toast, "name_add"
                                // broadcast, then finish.
                                if (flagBean.getCodeState() == 1) {
                                    AppToastMgr.Toast(activity, "添加成功");
                                    sendCommonBroadcast("name_add");
                                    finish();
                                } else {
                                    AppToastMgr.Toast(activity, flagBean.getMessage());
                                }
                            }
                        });
            }
        }
    }


    /**
     * Transformer types filled in initData for the tv_type1 dropdown.
     */
    private ArrayList<String> changeType = new ArrayList<>();
    private LinearLayout ll_voltage_ab_min, ll_type1, ll_type2, ll_big, ll_change, ll_heigh, ll_low;
    private TextView tv_type1, tv_type2, tv_big_, tv_voltage_ab_min;
    private EditText et_number, et_short, et_line, et_where, et_big, et_other, et_soild_big, et_all_big;
    /**
     * Device values for tv_type2, refilled by whichever lookup succeeded last, so they follow the
     * current device kind or transformer type.
     */
    private ArrayList<String> drviceType = new ArrayList<>();
    private ArrayList<String> machenType = new ArrayList<>();
    /**
     * Capacity options from getBig for the tv_big_ dropdown.
     */
    private ArrayList<String> bigType = new ArrayList<>();
    /**
     * Small-device options from getSmall; onClick opens its dropdown only when it is non-empty.
     */
    private ArrayList<String> smallType = new ArrayList<>();
    /**
     * ll_other and ll_heigh_other hold the custom-value inputs shown for "其他"; ll_high_time and
     * ll_low_time open the date picker.
     */
    private LinearLayout ll_other, ll_heigh_other, ll_high_time, ll_low_time;
}
