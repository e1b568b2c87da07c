/*
 * Lets the user add a new electrician certificate or edit an existing one for the psId passed in
 * the launching intent. The int extra electrician_license_type picks the mode: 1 means add, and
 * any other value means edit from a serialized bean. Name and certificate number come from the
 * form and the date from a picker. Photos come from PhotoUtil or from a result with request code
 * 10086, are shown in a grid and are uploaded one by one as soon as they are picked. Each upload
 * result fills uploadImgList, imgIdList and imgTagIdList in step, and the title bar's save action
 * turns those lists plus the form into one signed JSON post, closing the screen when the server
 * reports codeState 1.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.GetElectricianBean;
import com.jalbetia.tubeassistantManage.bean.StringTwoBean;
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

/**
 * Serves as the click listener for the date row and the photo popup buttons, and as the popup's
 * ViewInterface so it can wire those buttons when the popup view is inflated.
 */
public class WorkEleCardAddActivity extends BaseActivity implements CommonPopupWindow.ViewInterface{
    private LinearLayout activity_work_ele_card_add;
    private EditText et_card_id;
    private EditText et_name;
    private LinearLayout ll_test_time;
    private TextView tv_time;
    /*********************************
     * 图片
     *****************************************/
    private FullGridView fgv_image;
    /**
     * Paths shown in the grid, in display order; an empty string entry stands for the add-photo
     * tile rather than an image.
     */
    private List<String> imgList = new ArrayList<>();
    private CommonAdapter<String> commonAdapter;
    private PhotoCallback callback;
    private CommonPopupWindow photoPopupWindow;
    /**
     * Sent back unchanged in the save request.
     */
    private String psId;
    /**
     * 1 selects add mode; any other value selects edit mode, which reads the serialized bean.
     */
    private int type;
    /**
     * These three are only filled in edit mode, from the bean, and are sent back so the server
     * record keeps its id, creation date and creator.
     */
    private String createDate = "";
    private String createUid = "";
    private String ecId = "";
    /**
     * Runs parallel to uploadImgList by index, as does imgTagIdList: server ids for images that
     * came with the bean, empty strings for images uploaded on this screen.
     */
    private ArrayList<String> imgIdList = new ArrayList<>();
    private ArrayList<String> imgTagIdList = new ArrayList<>();
    /**
     * Server-side paths of every image to submit, filled from the bean in edit mode and by each
     * successful upload.
     */
    private ArrayList<String> uploadImgList = new ArrayList<>();
    /**
     * Set from the bean in edit mode and by the date picker; if it is still null at save time,
     * org.json's put drops the certificateDate key.
     */
    private String certificateDate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_ele_card_add;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        activity_work_ele_card_add = (LinearLayout) findViewById(R.id.activity_work_ele_card_add);
        et_card_id = (EditText) findViewById(R.id.et_card_id);
        et_name = (EditText) findViewById(R.id.et_name);
        ll_test_time = (LinearLayout) findViewById(R.id.ll_test_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        fgv_image = (FullGridView) findViewById(R.id.fgv_image);
        // Each cell is either the add tile (empty item) or an image with a delete button, and the
        // two states toggle the same three views.
        commonAdapter = new CommonAdapter<String>(activity, R.layout.adapter_image_add, imgList) {
            @Override
            protected void convert(ViewHolder viewHolder, final String item, final int position) {
                if (item.equals("")) {
                    viewHolder.setVisible(R.id.iv_add, true);
                    viewHolder.setVisible(R.id.iv_delete, false);
                    viewHolder.setVisible(R.id.iv_image, false);
                    viewHolder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (imgList.size() <= 10) {
                                selectPhoto(10);
                            }
                        }
                    });
                } else if (!item.equals("")) {
                    ImageView iv_image = viewHolder.getView(R.id.iv_image);
                    viewHolder.setVisible(R.id.iv_add, false);
                    viewHolder.setVisible(R.id.iv_delete, true);
                    viewHolder.setVisible(R.id.iv_image, true);
                    // In add mode every shown path is a local file, so it is loaded as a File; in
                    // edit mode the paths are passed to Glide as strings.
                    if (type == 1) {
                        Glide.with(activity).load(new File(item)).into(iv_image);
                    } else {
                        Glide.with(activity).load(item).into(iv_image);
                    }
                }
                // The listener is set on every cell, but it can only be tapped where iv_delete is
                // visible, that is on image cells.
                viewHolder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same position is also removed from the server-path lists, which
                        // relies on grid entries and uploaded entries sharing index order; the
                        // size checks skip that removal when a list is shorter than the position.
                        imgList.remove(position);
                        if (type == 2 && imgIdList.size() > position) {
                            imgIdList.remove(position);
                            imgTagIdList.remove(position);
                        }
                        if (uploadImgList.size() > position) {
                            uploadImgList.remove(position);
                        }
                        // Puts the add tile back once a delete leaves room. Example: ["a","b","c"]
                        // minus "b" gives ["a","c"], which has size 2 and no empty entry, so "" is
                        // appended.
                        if (imgList.size() < 3 && !imgList.contains(""))
                            imgList.add("");
                        commonAdapter.notifyDataSetChanged();
                    }
                });

            }
        };
        fgv_image.setAdapter(commonAdapter);


        initPhoto();
    }

    @Override
    protected void initData() {
        iniTitle();
        // The launching intent must carry extras; without them bundle is null and the next call
        // throws.
        Bundle bundle = this.getIntent().getExtras();
        psId = bundle.getString("ps_id");
        type = bundle.getInt("electrician_license_type");
        // Add mode starts with only the add tile. Edit mode fills the form and all four image
        // lists from the bean, index by index, and adds no add tile, so one appears only after a
        // delete brings the count under three.
        if (type == 1) {
            imgList.add("");
        } else {
            GetElectricianBean.DataBean.PageDataBean pageDataBean =
                    (GetElectricianBean.DataBean.PageDataBean) bundle.getSerializable("electrician_license_bean");
            et_name.setText("" + pageDataBean.getElectricianData().getFullName());
            et_card_id.setText("" + pageDataBean.getElectricianData().getCertificate());
            tv_time.setText("" + pageDataBean.getElectricianData().getCertificateDate());
            createDate = pageDataBean.getElectricianData().getCreateDate();
            createUid = pageDataBean.getElectricianData().getCreateUid();
            ecId = pageDataBean.getElectricianData().getEcId();
            certificateDate = pageDataBean.getElectricianData().getCertificateDate();
            List<GetElectricianBean.DataBean.PageDataBean.ImgDataBean> imgDataBeen = pageDataBean.getImgData();
            for (int i = 0; i < imgDataBeen.size(); i++) {
                imgIdList.add(imgDataBeen.get(i).getImgId());
                imgTagIdList.add(imgDataBeen.get(i).getTgId());
                uploadImgList.add(imgDataBeen.get(i).getImgPath());
                imgList.add(imgDataBeen.get(i).getImgPath());
            }
            // The adapter was built in initViews before these entries were added, so it has to be
            // told to redraw.
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initEvent() {
        // Only the date row is wired here; the popup buttons are wired in getChildView.
        ll_test_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_test_time:
                // The picker opens on today's date every time, not on the date already shown.
                Calendar calendar = Calendar.getInstance();
                int mYear = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH);
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(activity, onDateSetListener, mYear, mMonth, mDay);
                dialog.show();
                break;

            // The three photo cases are reached only from the popup's buttons, which getChildView
            // wires, so photoPopupWindow already exists when dismiss is called.
            case R.id.tv_select:
                // Multi-select of up to three images with request code 33; results arrive through
                // callback's onSuccessMulti.
                PhotoUtil.begin()
                        .setNeedCropWhenOne(false)
                        .setNeedCompress(false)
                        .setMaxSelectCount(3)
                        .setSelectGif()
                        .start(this, 33, callback);
                photoPopupWindow.dismiss();
                break;

            case R.id.tv_open:
                // The other PhotoUtil entry, with request code 23, also reports to callback.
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
     * Reuses the shared title bar: hides the back arrow and shows two text buttons, where the left
     * one closes the screen and the right one submits through addElectrician.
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
        tv_title.setText("电工证");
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
                addElectrician();
            }
        });
    }

    /***********************************************************
     * 提交电工证信息
     *********************************************************************/
    private void addElectrician() {
        // Progress is shown before the request and hidden in each of its outcomes.
        showProgress();
        /*********************************************
         * 使用json提交
         *******************************************************************************/
        JSONObject jsonObject = new JSONObject();
        try {
            // In add mode ecId is blank, createDate is the current system time and createUid is
            // the stored user_id; in edit mode the values kept from the bean are sent back.
            JSONObject jsonObjectOne = new JSONObject();
            jsonObjectOne.put("ecId", type == 1 ? "" : ecId);
            jsonObjectOne.put("fullName", et_name.getText().toString());
            jsonObjectOne.put("certificate", et_card_id.getText().toString());
            jsonObjectOne.put("certificateDate", certificateDate);
            jsonObjectOne.put("createDate", type == 1 ? AppSysDateMgr.getSysDateByAll() : createDate);
            // get(0) throws on an empty list; the catch below then logs it, and the post still
            // goes out with the fields added up to that point.
            jsonObjectOne.put("firstImg", uploadImgList.get(0));
            jsonObjectOne.put("createUid", type == 1 ? AppSharePreferenceMgr.get(activity, "user_id", "") : createUid);
            jsonObjectOne.put("psId", psId);

            // One imgData entry per uploadImgList index; in edit mode the ids come from the
            // parallel lists, which fileUpload keeps the same length by appending a blank id with
            // each path.
            JSONArray jsonArrayTwo = new JSONArray();
            for (int i = 0; i < uploadImgList.size(); i++) {
                JSONObject jsonObjectTwo = new JSONObject();
                jsonObjectTwo.put("imgId", type == 1 ? "" : imgIdList.get(i));
                jsonObjectTwo.put("tgId", type == 1 ? "" : imgTagIdList.get(i));
                jsonObjectTwo.put("imgPath", uploadImgList.get(i));
                jsonObjectTwo.put("imgType", 7);
                jsonObjectTwo.put("createDate", type == 1 ? AppSysDateMgr.getSysDateByAll() : createDate);
                jsonArrayTwo.put(jsonObjectTwo);
            }
            jsonObject.put("electricianData", jsonObjectOne);
            jsonObject.put("imgData", jsonArrayTwo);

            // The request-level fields timeStamp, nonce, sign and appId are copied from
            // setJsonUtil.getJson, and the token comes from stored preferences, next to the two
            // data blocks.
            JSONObject jsonHead = setJsonUtil.getJson();
            jsonObject.put("timeStamp",jsonHead.get("timeStamp"));
            jsonObject.put("nonce",jsonHead.get("nonce"));
            jsonObject.put("sign",jsonHead.get("sign"));
            jsonObject.put("appId",jsonHead.get("appId"));
            jsonObject.put("token",(String) AppSharePreferenceMgr.get(activity, "user_token", ""));

        }catch (Exception e){
            // A JSON error is only logged; the post below still runs with whatever was built.
            e.printStackTrace();
        }

        // On codeState 1 a toast is shown and the screen finishes; otherwise the server message is
        // shown and the form stays open so it can be saved again.
        OkGo.<FlagBean>post("http://203.0.113.10:81/WorkOther/AddElectrician")
                .tag(this)
                .upJson(jsonObject)
                .execute(new JsonCallback<FlagBean>() {
                    @Override
                    public void onSuccess(Response<FlagBean> response) {
                        FlagBean userInfoBean = response.body();
                        if (userInfoBean.getCodeState() == 1) {
                            hideProgress();
                            AppToastMgr.Toast(activity, "提交成功");
                            finish();
                        } else {
                            AppToastMgr.Toast(activity, userInfoBean.getMessage());
                            hideProgress();
                        }
                    }

                    @Override
                    public void onError(Response<FlagBean> response) {
                        // The base callback's onError runs first, then progress is hidden and the
                        // screen stays open.
                        super.onError(response);
                        hideProgress();
                    }
                });

    }


    /**
     * Index of the next file in the batch being uploaded, shared across callbacks; it is reset to
     * 0 when a batch ends or fails so the next batch starts at its first file.
     */
    private int upPosition = 0;

    /**
     * Uploads files one at a time by calling itself again from the success callback. Example with
     * two paths: at upPosition 0 the first is posted, and success stores its server path and calls
     * again with 1; the second is then posted, success makes it 2, and the third call takes the
     * else branch, hides progress and resets to 0.
     */
    private void fileUpload(final List<String> imgPath) {
        if (upPosition < imgPath.size()) {
            // The progress message shows the 1-based number of the file being sent.
            setProgressMsg("正在上传第" + (upPosition + 1) + "张图片");
            showProgress();
            File file = new File(imgPath.get(upPosition));

            OkGo.<StringTwoBean>post("http://203.0.113.10:81/FileHandle/FileUpload")
                    .params("filePath", file)
                    .params("tagId", "")
                    .params("fileType", 10)
                    .execute(new JsonCallback<StringTwoBean>() {
                        @Override
                        public void onSuccess(Response<StringTwoBean> response) {
                            hideProgress();
                            StringTwoBean stringBean = response.body();
                            if (stringBean.getCodeState() == 1) {
                                // Each success appends to all three lists together, with blank
                                // ids, so they stay index-aligned for addElectrician.
                                uploadImgList.add(stringBean.getData().getImgPath());
                                imgIdList.add("");
                                imgTagIdList.add("");
                                upPosition++;
                                fileUpload(imgPath);
                            } else {
                                // A rejected upload ends the batch, so later files are not sent;
                                // paths already added to imgList stay in the grid without a server
                                // path.
                                upPosition = 0;
                                AppToastMgr.Toast(activity, stringBean.getMessage());
                            }
                        }

                        @Override
                        public void onError(Response<StringTwoBean> response) {
                            super.onError(response);
                            // A network failure ends the batch the same way.
                            upPosition = 0;
                            hideProgress();
                        }
                    });
        } else {
            hideProgress();
            upPosition = 0;
        }
    }


    private void initPhotoPopuwindows() {
        // Does nothing while the popup is already showing; otherwise it builds a fresh popup at
        // the bottom over a dimmed background, with its buttons wired in getChildView.
        if (photoPopupWindow != null && photoPopupWindow.isShowing()) {
            return;
        } else {
            photoPopupWindow = new CommonPopupWindow.Builder(activity)
                    .setView(R.layout.pw_select_photo)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackGroundLevel(0.5f)
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(true)
                    .create();
            photoPopupWindow.showAtLocation(activity_work_ele_card_add, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Called for the popup layout, and routes its three buttons to this activity's onClick.
        switch (layoutResId) {
            case R.layout.pw_select_photo:
                view.findViewById(R.id.tv_select).setOnClickListener(this);
                view.findViewById(R.id.tv_open).setOnClickListener(this);
                view.findViewById(R.id.tv_dismiss).setOnClickListener(this);
                break;

        }
    }


    private void initPhoto() {
        // This is the callback PhotoUtil receives from both start calls in onClick, after it
        // passes through ProxyTools; cancel and failure are ignored.
        callback = ProxyTools.getShowMethodInfoProxy(new PhotoCallback() {
            @Override
            public void onSuccessSingle(String originalPath, String compressedPath, int requestCode) {
                Log.e("originalPath", originalPath);
                Log.e("compressedPath", compressedPath);
                // For a single result the last entry is taken to be the add tile: it is replaced
                // by the new path and a fresh add tile is appended, and only the new file is
                // uploaded.
                imgList.set(imgList.size() - 1, compressedPath);
                imgList.add("");
                Log.e("item", "==111===>" + imgList.toString());
                List<String> stringlist = new ArrayList<>();
                stringlist.add(compressedPath);
                fileUpload(stringlist);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccessMulti(List<String> originalPaths, List<String> compressedPaths, int requestCode) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < originalPaths.size(); i++) {
                    stringBuffer.append(originalPaths.get(i));
                }
                Log.e("originalPaths", stringBuffer.toString());

                StringBuffer stringBuffer1 = new StringBuffer();
                for (int i = 0; i < compressedPaths.size(); i++) {
                    stringBuffer1.append(compressedPaths.get(i));
                }
                Log.e("compressedPaths", stringBuffer1.toString());


                // For a multi result empty entries are dropped, the new paths are appended, and
                // one add tile is added if fewer than three entries remain. Example: ["a",""] plus
                // the path "b" becomes ["a","b"], then ["a","b",""].
                for (int i = 0; i < imgList.size(); i++) {
                    if (TextUtils.isEmpty(imgList.get(i))) {
                        imgList.remove(i);
                    }
                }
                for (int i = 0; i < compressedPaths.size(); i++) {
                    imgList.add(compressedPaths.get(i));
                }
                if (imgList.size() < 3) {
                    imgList.add("");
                }

                // Only the newly picked paths are uploaded, and upPosition starts this batch at 0.
                fileUpload(compressedPaths);
                Log.e("item", "==222===>" + imgList.toString());

                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel(int requestCode) {

            }

            @Override
            public void onFail(String errorInfo, Throwable throwable, int requestCode) {

            }
        });

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {

            // Runs the same merge and upload as onSuccessMulti for results with request code
            // 10086, whose paths arrive as the serializable "photos" extra; a null Intent is
            // ignored.
            case 10086:
                if (data != null) {
                    //选择的图片
                    Bundle extras = data.getExtras();
                    List<String> compressedPaths = (List<String>) extras.getSerializable("photos");
                    StringBuffer stringBuffer1 = new StringBuffer();
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        stringBuffer1.append(compressedPaths.get(i));
                    }
                    Log.e("compressedPaths", stringBuffer1.toString());


                    for (int i = 0; i < imgList.size(); i++) {
                        if (TextUtils.isEmpty(imgList.get(i))) {
                            imgList.remove(i);
                        }
                    }
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        imgList.add(compressedPaths.get(i));
                    }
                    if (imgList.size() < 3) {
                        imgList.add("");
                    }

                    fileUpload(compressedPaths);
                    Log.e("item", "==222===>" + imgList.toString());

                    commonAdapter.notifyDataSetChanged();
                }

                break;
        }
    }

    /***********************************************************************
     * 选择时间
     *******************************************************************************/
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // The month from DatePicker is zero-based, so one is added, and month and day below 10
            // get a leading zero. Example: month 2 and day 5 give year-03-05, and month 10 and day
            // 12 give year-11-12.
            int mYear = year;
            int mMonth = month;
            int mDay = dayOfMonth;
            String days;
            if (mMonth + 1 < 10) {
                if (mDay < 10) {
                    days = new StringBuffer().append(mYear).append("-").
                            append("0").append(mMonth + 1).append("-").
                            append("0").append(mDay).toString();
                } else {
                    days = new StringBuffer().append(mYear).append("-").
                            append("0").append(mMonth + 1).append("-").
                            append(mDay).toString();
                }
            } else {
                if (mDay < 10) {
                    days = new StringBuffer().append(mYear).append("-").
                            append(mMonth + 1).append("-").append("0").
                            append(mDay).toString();
                } else {
                    days = new StringBuffer().append(mYear).append("-").
                            append(mMonth + 1).append("-").append(mDay).toString();
                }
            }

            tv_time.setText(days);
            // The formatted string is what addElectrician sends as certificateDate.
            certificateDate = days;
        }
    };
}
