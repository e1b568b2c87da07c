/*
 * Creates or edits one safety tool record: text fields, a purchase date, one photo, and a list of
 * test rows, each holding a date and one of two mutually exclusive checkboxes. initViews binds the
 * views and the row adapter, and initData reads the current date. In edit mode (safety_tool_type
 * other than 1), initData also fills every field and row from the serialized bean in the intent.
 * Row state lives in three lists read by index: list (checkbox choice), timeList (date text) and
 * testDataBeen (existing server test records). A picked photo is uploaded at once and its returned
 * path kept in uploadImg, and Save posts one signed JSON with toolData and testData.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.widget.WheelView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.popuwindows.CommonPopupWindow;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.util.AppSysDateMgr;
import com.selvenor.view.FullListView;
import com.bumptech.glide.Glide;
import com.hss01248.photoouter.PhotoCallback;
import com.hss01248.photoouter.PhotoUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.GetSecurityToolsListBean;
import com.jalbetia.tubeassistantManage.bean.StringTwoBean;
import com.jalbetia.tubeassistantManage.util.GlideUtil;
import com.jalbetia.tubeassistantManage.util.ProxyTools;
import com.jalbetia.tubeassistantManage.util.setJsonUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkSafetyAddActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {

    /**
     * One entry per test row; isMap true means the first checkbox is checked and is sent as
     * conclusion 1. It must stay the same length as timeList, because convert reads
     * timeList.get(position) for every row.
     */
    private List<MyData> list = new ArrayList<>();
    private CommonAdapter commonAdapter;
    private EditText et_name, et_type, et_make, et_number;
    private TextView tv_select_time;
    /**
     * 1 means create, any other value means edit; it decides whether pageDataBean and testDataBeen
     * supply ids and creation data on save.
     */
    private int type;
    private GetSecurityToolsListBean.DataBean.PageDataBean pageDataBean;
    /**
     * Filled only in edit mode, in the same order as the rows loaded from the bean; rows at or
     * beyond its size are treated as new tests when saving.
     */
    private List<GetSecurityToolsListBean.DataBean.PageDataBean.TestDataBean> testDataBeen = new ArrayList<>();
    /**
     * Date text per row, index-aligned with list; rows added on this screen start with today's
     * unpadded date.
     */
    private ArrayList<String> timeList = new ArrayList<>();
    private String psId;
    /**
     * Row whose date the wheel picker writes to; it stays -1 until a row's date area is tapped,
     * and it is set before the picker opens.
     */
    private int timePosition = -1;
    /**
     * Purchase date sent as buyingTime. It comes from the bean in edit mode or from the purchase
     * date dialog; while it is still null, JSONObject.put with a null value drops the buyingTime
     * key.
     */
    private String certificateDate;
    private CommonPopupWindow photoPopupWindow;
    private FullListView flv;
    private ImageView iv_add_list, iv_add, ic_del;
    private LinearLayout ll_select_time, activity_work_safety_add;
    private PhotoCallback callback;
    /**
     * Server path of the tool image. It is replaced after each successful upload and set to an
     * empty string by the delete icon.
     */
    private String uploadImg;
    //系统当前的年月日
    private int mYear, mMonth, mDay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_safety_add;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        activity_work_safety_add = (LinearLayout) findViewById(R.id.activity_work_safety_add);

        et_name = (EditText) findViewById(R.id.et_name);
        et_type = (EditText) findViewById(R.id.et_type);
        et_make = (EditText) findViewById(R.id.et_make);
        et_number = (EditText) findViewById(R.id.et_number);
        ll_select_time = (LinearLayout) findViewById(R.id.ll_select_time);
        tv_select_time = (TextView) findViewById(R.id.tv_select_time);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_add_list = (ImageView) findViewById(R.id.iv_add_list);
        flv = (FullListView) findViewById(R.id.flv);
        ic_del = (ImageView) findViewById(R.id.ic_del);

        // Binds each row: sets the two checkboxes from isMap, wires both checkboxes, the delete
        // button and the date area, and shows the row's date from timeList.
        commonAdapter = new CommonAdapter<MyData>(activity, R.layout.adapter_safety_add, list) {
            @Override
            protected void convert(ViewHolder holder, MyData myData, int position) {
                CheckBox cb_one = holder.getView(R.id.cb_one);
                CheckBox cb_two = holder.getView(R.id.cb_two);

                if (myData.isMap()) {
                    cb_one.setChecked(true);
                    cb_two.setChecked(false);
                } else {
                    cb_one.setChecked(false);
                    cb_two.setChecked(true);
                }

                // The loop matches only index position, so only that row is replaced, by a new
                // MyData with the same data and map set to true. The refresh then redraws both
                // boxes, so they act as a pair: tapping cb_one on row 2 leaves cb_two on row 2
                // unchecked.
                cb_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < list.size(); i++) {
                            if (position == i) {
                                MyData mData = new MyData();
                                mData.setData(myData.getData());
                                mData.setMap(true);
                                list.remove(i);
                                list.add(i, mData);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });

                // Mirror of cb_one: it replaces the row with map set to false, which is saved as
                // conclusion 0.
                cb_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < list.size(); i++) {
                            if (position == i) {
                                MyData mData = new MyData();
                                mData.setData(myData.getData());
                                mData.setMap(false);
                                list.remove(i);
                                list.add(i, mData);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });

                // Removes the row from list and timeList together so they stay aligned.
                // testDataBeen shrinks only in edit mode and only when it holds that index, since
                // rows added here have no server record. Example: with 2 loaded tests plus 1 added
                // row, deleting row 2 leaves testDataBeen at size 2.
                holder.setOnClickListener(R.id.iv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        list.remove(position);
                        timeList.remove(position);
                        notifyDataSetChanged();
                        if (type != 1 && testDataBeen.size() > position) {
                            testDataBeen.remove(position);
                        }
                    }
                });

                // Records which row to edit before opening the picker, because onDatePicked writes
                // to timeList at timePosition.
                holder.setOnClickListener(R.id.ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePosition = position;
                        onYearMonthDayPicker();
                    }
                });

                holder.setText(R.id.tv_time, timeList.get(position));
            }
        };
        flv.setAdapter(commonAdapter);

        // The callback built here is the one passed to PhotoUtil when the gallery or camera is
        // started from the popup.
        initPhoto();
    }

    @Override
    protected void initData() {
        // mMonth is stored 1-based (+1) because it feeds both the default row date text and the
        // wheel picker. For example, Calendar.MONTH index 2 is kept as 3, so a new row reads
        // year-3-day with no zero padding.
        Calendar mycalendar = Calendar.getInstance();
        mYear = mycalendar.get(Calendar.YEAR);
        mMonth = mycalendar.get(Calendar.MONTH) + 1;
        mDay = mycalendar.get(Calendar.DAY_OF_MONTH);

        iniTitle();
        // The intent must carry extras with ps_id; the value is sent as psId on the tool and on
        // every test entry.
        psId = getIntent().getExtras().getString("ps_id");

        //1:新建（此种情况pageDataBean为空）   2：编辑（此种情况pageDataBean不为空）
        type = getIntent().getIntExtra("safety_tool_type", 1);
        // Edit mode: the tool bean must be present in the extras. Prefixing with "" turns
        // non-string getters such as numbers into text for the fields.
        if (type != 1) {
            pageDataBean = (GetSecurityToolsListBean.DataBean.PageDataBean) getIntent().getExtras().getSerializable("safety_tool_bean");

            et_name.setText("" + pageDataBean.getToolData().getToolName());
            et_type.setText("" + pageDataBean.getToolData().getToolType());
            et_make.setText("" + pageDataBean.getToolData().getManufactor());
            et_number.setText("" + pageDataBean.getToolData().getNumber());
            tv_select_time.setText("" + pageDataBean.getToolData().getBuyingTime());

            // Both loops walk getTestData in the same order, so index i in timeList and list
            // refers to the same test. A conclusion of 0 selects the second checkbox, and any
            // other value selects the first.
            for (int i = 0; i < pageDataBean.getTestData().size(); i++) {
                timeList.add(pageDataBean.getTestData().get(i).getTestDate());
            }
            for (int i = 0; i < pageDataBean.getTestData().size(); i++) {
                MyData myData = new MyData();
                myData.setData("");
                myData.setMap(pageDataBean.getTestData().get(i).getConclusion() == 0 ? false : true);
                list.add(myData);
            }
            commonAdapter.notifyDataSetChanged();
            // Kept so that save can resend each existing test's testId, toolsId, createDate and
            // createUid by row index.
            testDataBeen.addAll(pageDataBean.getTestData());
            certificateDate = pageDataBean.getToolData().getBuyingTime();
            // An existing image path is kept in uploadImg, so saving resends it unchanged unless a
            // new upload succeeds or the delete icon clears it to an empty string and shows the
            // placeholder again.
            if (!TextUtils.isEmpty(pageDataBean.getToolData().getToolImg())) {
                uploadImg = pageDataBean.getToolData().getToolImg();
                ic_del.setVisibility(View.VISIBLE);

                ic_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadImg = "";
                        iv_add.setImageResource(R.mipmap.add_photo);
                    }
                });

                GlideUtil.setImg(activity, "" + pageDataBean.getToolData().getToolImg(), iv_add);
            } else {
                iv_add.setImageResource(R.mipmap.add_photo);
            }
        }
    }

    @Override
    protected void initEvent() {
        // The activity is the shared listener; onClick dispatches on the view id, and the popup's
        // buttons route through it too.
        iv_add_list.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        ll_select_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Purchase date: these locals shadow the fields and keep the 0-based month that
            // DatePickerDialog expects. The result is handled by onDateSetListener.
            case R.id.ll_select_time: {
                //获取系统年月日
                Calendar ca = Calendar.getInstance();
                int mYear = ca.get(Calendar.YEAR);
                int mMonth = ca.get(Calendar.MONTH);//获取到的月份是从0开始计数
                int mDay = ca.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(activity, onDateSetListener, mYear, mMonth, mDay);
                dialog.show();
                break;
            }
            case R.id.iv_add:
                selectPhoto(3);
                break;
            case R.id.iv_add_list: {
                // A new row defaults to the first checkbox and today's date; list and timeList
                // grow together so convert can read both at the same index.
                MyData myData = new MyData();
                myData.setData("");
                myData.setMap(true);
                list.add(myData);
                timeList.add(mYear + "-" + mMonth + "-" + mDay);
                commonAdapter.notifyDataSetChanged();

                break;
            }
            // These ids belong to the photo popup and are wired in getChildView. PhotoUtil
            // receives request codes 33 and 23, and results return through callback; the popup is
            // dismissed once the picker starts.
            case R.id.tv_select:
                PhotoUtil.begin()
                        .setNeedCropWhenOne(false)
                        .setNeedCompress(false)
                        .setMaxSelectCount(1)
                        .setSelectGif()
                        .start(WorkSafetyAddActivity.this, 33, callback);
                photoPopupWindow.dismiss();
                break;
            case R.id.tv_open:
                PhotoUtil.cropAvatar(true)
                        .setNeedCropWhenOne(false)
                        .setNeedCompress(false)
                        .start(activity, 23, callback);
                photoPopupWindow.dismiss();
                break;
            case R.id.tv_dismiss:
                photoPopupWindow.dismiss();
                break;
        }
    }

    /**
     * Sets up the shared title bar: hides back, shows Cancel on the left (finishes without saving)
     * and Save on the right, which runs getAddSafety.
     */
    private void iniTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        TextView tv_left = (TextView) findViewById(R.id.tv_left);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);

        tv_right.setVisibility(View.VISIBLE);
        tv_left.setVisibility(View.VISIBLE);
        ll_back.setVisibility(View.GONE);

        iv_right.setImageResource(R.mipmap.icon_message);
        tv_title.setText("安全工具");
        tv_right.setText("保存");
        tv_left.setText("取消");

        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAddSafety();
            }
        });
    }


    /**
     * popuwindows
     */
    private void initPhotoPopuwindows() {
        // A new popup is built only when none exists or the current one is hidden, so repeated
        // taps do not stack windows. It is anchored to the bottom of the root layout, and passing
        // this as view listener makes the builder call getChildView to wire its buttons.
        if (photoPopupWindow == null || !photoPopupWindow.isShowing()) {
            photoPopupWindow = new CommonPopupWindow.Builder(activity)
                    .setView(R.layout.pw_select_photo)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackGroundLevel(0.5f)
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(true)
                    .create();
            photoPopupWindow.showAtLocation(activity_work_safety_add, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Called with the inflated popup layout; for pw_select_photo it points the three buttons at
     * onClick.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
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

    /**
     * 上传图片
     */
    private void initPhoto() {
        // The callback is wrapped by ProxyTools.getShowMethodInfoProxy before use. Both success
        // paths preview the compressed file in iv_add and upload it. Fail and cancel do nothing,
        // so the previous image and uploadImg remain.
        callback = ProxyTools.getShowMethodInfoProxy(new PhotoCallback() {
            @Override
            public void onSuccessSingle(String originalPath, String compressedPath, int requestCode) {

                Log.e("originalPath", originalPath);
                Log.e("compressedPath", compressedPath);

                Glide.with(activity)
                        .load(new File(compressedPath))
                        .into(iv_add);

                fileUpload(compressedPath);
            }

            @Override
            public void onSuccessMulti(List<String> originalPaths, List<String> compressedPaths, int requestCode) {

                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < originalPaths.size(); i++) {
                    sb.append(originalPaths.get(i));
                }
                Log.e("originalPaths", sb.toString());

                StringBuffer sb2 = new StringBuffer();
                for (int i = 0; i < compressedPaths.size(); i++) {
                    sb2.append(compressedPaths.get(i));
                }
                Log.e("compressedPaths", sb2.toString());

                Glide.with(activity)
                        .load(new File(compressedPaths.get(0)))
                        .into(iv_add);

                fileUpload(compressedPaths.get(0));
            }

            @Override
            public void onFail(String msg, Throwable e, int requestCode) {
            }

            @Override
            public void onCancel(int requestCode) {
            }

        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result code 10086 carries a "photos" list in the extras; only its first path is
            // previewed and uploaded. With no data intent nothing changes.
            case 10086:
                if (data != null) {
                    List<String> compressedPaths = (List<String>) data.getExtras().getSerializable("photos");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        sb.append(compressedPaths.get(i));
                    }
                    Log.e("compressedPaths", sb.toString());

                    Glide.with(activity)
                            .load(new File(compressedPaths.get(0)))
                            .into(iv_add);

                    fileUpload(compressedPaths.get(0));
                }

                break;
        }

    }


    /**
     * 上传图片
     */
    private void fileUpload(String imgUrl) {
        // Sends the file as the multipart param filePath. On codeState 1 uploadImg takes the
        // server's image path. Otherwise the message is toasted and uploadImg keeps its earlier
        // value, although iv_add already shows the new picture.
        File file = new File(imgUrl);

        OkGo.<StringTwoBean>post("http://203.0.113.10:81/FileHandle/FileUpload")
                .params("filePath", file)
                .execute(new JsonCallback<StringTwoBean>() {
                    @Override
                    public void onSuccess(Response<StringTwoBean> response) {
                        StringTwoBean stringBean = response.body();
                        if (stringBean.getCodeState() == 1) {

                            uploadImg = stringBean.getData().getImgPath();
                        } else
                            AppToastMgr.Toast(activity, stringBean.getMessage());
                    }
                });
    }


    /**
     * 新增安全设备
     */
    private void getAddSafety() {
        // The progress view is hidden in both branches of the save response.
        showProgress();

        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject jsonObjectOne = new JSONObject();
            // Create mode sends an empty toolId, the current system time and the stored user id.
            // Edit mode reuses the bean's toolId and createDate so the server record keeps its
            // origin.
            jsonObjectOne.put("toolId", type == 1 ? "" : pageDataBean.getToolData().getToolId());
            jsonObjectOne.put("toolName", et_name.getText().toString());
            jsonObjectOne.put("toolType", et_type.getText().toString());
            jsonObjectOne.put("manufactor", et_make.getText().toString());
            jsonObjectOne.put("number", et_number.getText().toString());
            jsonObjectOne.put("buyingTime",certificateDate);
            jsonObjectOne.put("toolImg", uploadImg);
            jsonObjectOne.put("createDate", type == 1 ? AppSysDateMgr.getSysDateByAll() : pageDataBean.getToolData().getCreateDate());
            jsonObjectOne.put("createUserId", AppSharePreferenceMgr.get(activity, "user_id", ""));
            jsonObjectOne.put("psId",psId);

            JSONArray array_two = new JSONArray();
            // One testData entry per row in list, with conclusion 1 when the first checkbox is
            // checked and 0 otherwise.
            for (int i = 0; i < list.size(); i++) {
                int conclusion;

                if (list.get(i).isMap()) {
                    conclusion = 1;
                }else
                    conclusion =0;

                JSONObject jsonObjectTwo = new JSONObject();
                // testDataBeen is filled only in edit mode, so this branch runs only for rows that
                // match a loaded server test. It reuses that test's ids and creation data and
                // takes the possibly edited date from timeList.
                if (testDataBeen.size() > i) {
                    jsonObjectTwo.put("testId", type == 1 ? "" : testDataBeen.get(i).getTestId());
                    jsonObjectTwo.put("testDate", type == 1 ? "" : timeList.get(i));
                    jsonObjectTwo.put("conclusion", conclusion);
                    jsonObjectTwo.put("createDate", type == 1 ? AppSysDateMgr.getSysDateByAll() : testDataBeen.get(i).getCreateDate());
                    jsonObjectTwo.put("createUid", type == 1 ? AppSharePreferenceMgr.get(activity, "user_id", "") : testDataBeen.get(i).getCreateUid());
                    jsonObjectTwo.put("psId", psId);
                    jsonObjectTwo.put("toolsId", type == 1 ? "" : testDataBeen.get(i).getToolsId());
                } else {
                    jsonObjectTwo.put("testId", "");
                    jsonObjectTwo.put("testDate", timeList.size() > i ? timeList.get(i) : "");
                    jsonObjectTwo.put("conclusion", conclusion);
                    jsonObjectTwo.put("createDate", "");
                    jsonObjectTwo.put("createUid", "");
                    jsonObjectTwo.put("psId", psId);
                    jsonObjectTwo.put("toolsId", "");
                }

                array_two.put(jsonObjectTwo);
            }

            jsonObject.put("toolData", jsonObjectOne);
            jsonObject.put("testData", array_two);

            // Copies the signing fields from setJsonUtil.getJson to the top level of the body and
            // adds the stored user token.
            final JSONObject jsonHead = setJsonUtil.getJson();
            jsonObject.put("timeStamp", jsonHead.get("timeStamp"));
            jsonObject.put("nonce", jsonHead.get("nonce"));
            jsonObject.put("sign", jsonHead.get("sign"));
            jsonObject.put("appId", jsonHead.get("appId"));
            jsonObject.put("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""));

        } catch (Exception e) {
            // Any JSON error is only printed; the request below is still sent with whatever fields
            // were put before the error.
            e.printStackTrace();
        }


        // Tagged with the activity so OkGo can match the request by tag. On codeState 1 it toasts
        // and finishes; otherwise it shows the server message and stays open for another try.
        OkGo.<FlagBean>post("http://203.0.113.10:81/WorkOther/AddSecurityTools")
                .tag(this)
                .upJson(jsonObject)
                .execute(new JsonCallback<FlagBean>() {
                    @Override
                    public void onSuccess(Response<FlagBean> response) {
                        FlagBean userInfoBean = response.body();

                        if (userInfoBean.getCodeState() == 1){
                            hideProgress();
                            AppToastMgr.Toast(activity, "提交成功");
                            finish();
                        }else {
                            AppToastMgr.Toast(activity, userInfoBean.getMessage());
                            hideProgress();
                        }
                    }
                });

    }


    /**
     *选择时间
     */
    public void onYearMonthDayPicker() {
        // Wheel picker for one test row's date. It spans five years either side of today on the
        // same month and day and starts on today, all taken from the 1-based mMonth.
        cn.qqtheme.framework.picker.DatePicker picker = new cn.qqtheme.framework.picker.DatePicker(this);
        picker.setTopPadding(ConvertUtils.toPx(this, 10));
        picker.setRangeEnd(mYear + 5, mMonth, mDay);
        picker.setRangeStart(mYear - 5, mMonth, mDay);
        picker.setSelectedItem(mYear, mMonth, mDay);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setResetWhileWheel(false);
        // The later call wins, so touching outside does not dismiss the picker.
        picker.setCanceledOnTouchOutside(false);
        picker.setCycleDisable(false);
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setRatio(1.0f);

        picker.setDividerConfig(dividerConfig);
        picker.setDividerColor(ContextCompat.getColor(activity, R.color.c3));
        picker.setTextColor(ContextCompat.getColor(activity, R.color.c3));

        // Empty labels show the year, month and day wheels with no suffix text.
        picker.setLabel("", "", "");
        picker.setOnDatePickListener(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Writes the picked strings into the row chosen by timePosition, then redraws the
                // list so that row shows the new date.
                timeList.set(timePosition, year + "-" + month + "-" + day);
                commonAdapter.notifyDataSetChanged();
            }
        });
        picker.setOnWheelListener(new cn.qqtheme.framework.picker.DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
            }

            @Override
            public void onMonthWheeled(int index, String month) {
            }

            @Override
            public void onDayWheeled(int index, String day) {
            }

        });
        picker.show();

        // Both picker buttons are recolored to the same c3 color as the wheel text.
        TextView tv_cancle = picker.getCancelButton();
        tv_cancle.setTextColor(ContextCompat.getColor(activity, R.color.c3));
        TextView tv_submi = picker.getSubmitButton();
        tv_submi.setTextColor(ContextCompat.getColor(activity, R.color.c3));
    }


    /**
     * 安全工具购买日期
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                    // DatePickerDialog's month is 0-based, so month + 1 is used and single-digit
                    // months and days get a leading zero. Example: month 2, day 7 gives
                    // year-03-07; month 10, day 15 gives year-11-15.
                    String days;
                    if (month + 1 < 10) {
                        if (day < 10) {
                            days = new StringBuffer().append(year).append("-").append("0").append(month + 1)
                                    .append("-").append("0").append(day).toString();
                        } else {
                            days = new StringBuffer().append(year).append("-").append("0").append(month + 1)
                                    .append("-").append(day).toString();
                        }
                    } else {
                        if (day < 10) {
                            days = new StringBuffer().append(year).append("-").append(month + 1)
                                    .append("-").append("0").append(day).toString();
                        } else {
                            days = new StringBuffer().append(year).append("-").append(month + 1).append("-")
                                    .append(day).toString();
                        }
                    }

                    // The padded date is shown and kept in certificateDate, which save sends as
                    // buyingTime.
                    tv_select_time.setText(days);
                    certificateDate = days;
                }
            };
}
