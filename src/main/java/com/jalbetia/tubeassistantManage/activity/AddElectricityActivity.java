/*
 * Screen for recording one month's electricity fee for the station given by the ps_id extra,
 * together with a supporting photo. The month comes from a wheel picker with labels 1 to 12, the
 * amount comes from a text field, and the photo comes from the photo-library callback or a 10086
 * activity result. Each chosen photo is previewed and uploaded straight away. imgUrl is shared
 * state: it first holds the local path, is cleared when the upload starts, and becomes the server
 * path only when the upload reports success. Save runs isSave first, sends the record only when
 * month, amount and a server image path are all present, then returns RESULT_OK and closes.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.popuwindows.CommonPopupWindow;
import com.selvenor.util.AppSharePreferenceMgr;
import com.bumptech.glide.Glide;
import com.hss01248.photoouter.PhotoCallback;
import com.hss01248.photoouter.PhotoUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.StringTwoBean;
import com.jalbetia.tubeassistantManage.util.ProxyTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddElectricityActivity extends BaseActivity implements CommonPopupWindow.ViewInterface{
    private RelativeLayout activity_add_electricity;
    private LinearLayout ll_time;
    private TextView et_month; //月份
    private EditText  et_money; //电费
    private ImageView iv_select;
    private TextView tv_save;
    private CommonPopupWindow photoPopupWindow;
    private PhotoCallback callback;
    /**
     * Holds the local file path while a photo is being chosen, is empty during the upload, and
     * holds the server path after a successful upload; isSave treats empty as no picture.
     */
    private String imgUrl;
    /**
     * Month labels "1" to "12", filled once in initData and shown by the month picker.
     */
    private ArrayList<String> monthList = new ArrayList<>();
    private String psId;
    /**
     * Read once in initViews; every save sends this year with the picked month.
     */
    private int year;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_electricity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The launching intent must carry extras containing ps_id; the value is sent as psId when
        // saving.
        psId = getIntent().getExtras().getString("ps_id");
        initTitle();
        activity_add_electricity = (RelativeLayout) findViewById(R.id.activity_add_electricity);
        et_month = (TextView) findViewById(R.id.et_month);
        et_money = (EditText) findViewById(R.id.et_money);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        tv_save = (TextView) findViewById(R.id.tv_save);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);

        // Builds the photo callback before any picker can start, because the popup buttons pass it
        // to PhotoUtil.
        initPhoto();

    }

    private void initTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.add_the_electricity));
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Labels are plain numbers with no padding, so index 0 is "1" and index 11 is "12".
        for(int i =0; i < 12; i ++){
            monthList.add((i+1)+"");
        }
    }

    @Override
    protected void initEvent() {
        iv_select.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        et_month.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The row and the month field both open the same picker, so a tap anywhere on the row
            // works.
            case R.id.ll_time:  //选择日期

                onMonthPicker();
                break;
            case R.id.et_month:  //选择日期

                onMonthPicker();
                break;
            case R.id.iv_select: //选择图片

                selectPhoto(1);
                break;
            case R.id.tv_save: //保存

                // isSave shows its own toast when a check fails, so nothing else is needed when it
                // returns false.
                if(isSave()){
                    addElectricityFees();
                }
                break;
            // This id and the next two live in the photo popup and are wired in getChildView; each
            // branch dismisses the popup after acting.
            case R.id.tv_select: //选择图片

                // Picks one image from the gallery with cropping and compression off; the result
                // reaches callback with request code 33.
                PhotoUtil.begin()
                        .setNeedCropWhenOne(false)
                        .setNeedCompress(false)
                        .setMaxSelectCount(1)
                        .setSelectGif()
                        .start(this, 33, callback);
                photoPopupWindow.dismiss();
                break;
            case R.id.tv_open: //打开相机

                // Starts the camera path with request code 23; the result reaches the same
                // callback as the gallery path.
                PhotoUtil.cropAvatar(true)
                        .setNeedCropWhenOne(false)
                        .setNeedCompress(false)
                        .start(activity, 23, callback);

                photoPopupWindow.dismiss();
                break;
            case R.id.tv_dismiss: //拒绝

                photoPopupWindow.dismiss();
                break;
        }
    }

    /**
     * 上传图片
     */
    private void fileUpload() {
        setProgressMsg(getString(R.string.upload_the_image));
        showProgress();
        // The File is taken before imgUrl is cleared, because the same field is later reused for
        // the server path.
        final File file = new File(imgUrl);
        imgUrl = ""; //上传成功后才填入服务器路径
        OkGo.<StringTwoBean>post("http://203.0.113.10:81/FileHandle/FileUpload")
                .params("filePath", file)//
                .execute(new JsonCallback<StringTwoBean>() {
                    @Override
                    public void onSuccess(Response<StringTwoBean> response) {
                        hideProgress();
                        StringTwoBean stringBean = response.body();
                        // Any codeState other than 1, or an error, leaves imgUrl empty, so isSave
                        // keeps asking for a picture until a new photo uploads successfully.
                        if (stringBean.getCodeState() == 1) {
                           imgUrl = stringBean.getData().getImgPath();
                        }
                    }

                    @Override
                    public void onError(Response<StringTwoBean> response) {
                        super.onError(response);
                        hideProgress();
                    }
                });
    }

    private void addElectricityFees() {
        // Sends the fee record as request parameters. dateStr is the stored year, a hyphen and the
        // picked month; for example, month 3 gives the year followed by "-3". The user id and
        // token are read from shared preferences and default to empty strings when absent.
        OkGo.<FlagBean>get("http://203.0.113.10:81/WorkData/AddElectricityFees")
                .params("dateStr", year+"-"+(et_month.getText().length() == 0 ? et_month.getText().toString() : et_month.getText().toString())) //时间
                .params("amount",et_money.getText().toString()) //费用
                .params("psId",psId) //站点id
                .params("userId", (String) AppSharePreferenceMgr.get(activity,"user_id","")) //用户id
                .params("electricId", "") //电费id
                .params("imgStr", imgUrl)//添加图片路径
                .params("token", (String) AppSharePreferenceMgr.get(activity,"user_token","")) //token
                .execute(new JsonCallback<FlagBean>() {
                    @Override
                    public void onSuccess(Response<FlagBean> response) {
                        hideProgress();
                        FlagBean flagBean = response.body();
                        // codeState 1 means the request was handled, and flag then says whether
                        // the record was added; any other codeState shows the server's message
                        // instead.
                        if(flagBean.getCodeState() == 1){
                            if(flagBean.getData().getFlag() == 1){
                                AppToastMgr.show(activity,getString(R.string.add_a_success));
                                Intent intent = new Intent();
                                // RESULT_OK tells the activity that started this screen that a
                                // record was added.
                                setResult(RESULT_OK, intent);
                                finish();
                            }else {
                                AppToastMgr.show(activity,getString(R.string.add_failure));
                            }
                        }else {
                            AppToastMgr.show(activity,flagBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<FlagBean> response) {
                        super.onError(response);
                        hideProgress();
                    }
                });
    }

    /**
     * 是否保存
     * @return
     */
    private boolean isSave() {
        boolean isSave = false;
        // Checks run in order, and only the first failing one shows a toast.
        if(et_month.getText().length() == 0){
            AppToastMgr.show(activity,getString(R.string.please_enter_the_month));
        }else if(Integer.parseInt(et_month.getText().toString()) > 12){
            AppToastMgr.show(activity,getString(R.string.no_more_than_12_month_input));
        }else if(et_money.getText().length() == 0){
            AppToastMgr.show(activity,getString(R.string.please_enter_the_amount));
        }else if(TextUtils.isEmpty(imgUrl)){
            AppToastMgr.show(activity,getString(R.string.please_select_a_picture));
        }else {
            isSave = true;
        }
        return  isSave;
    }

    /**
     * 初始化选择图片弹窗
     */
    private void initPhotoPopuwindows(){
        // Builds a new popup unless one is already showing, so repeated calls don't stack windows;
        // it is anchored to the bottom of the root layout with the background dimmed to half.
        if(photoPopupWindow==null||!photoPopupWindow.isShowing()){
            photoPopupWindow = new CommonPopupWindow.Builder(activity)
                    .setView(R.layout.pw_select_photo)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackGroundLevel(0.5f)
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(true)
                    .create();
            photoPopupWindow.showAtLocation(activity_add_electricity, Gravity.BOTTOM, 0, 0);
        }
    }

    private void initPhoto() {
        callback =  ProxyTools.getShowMethodInfoProxy(new PhotoCallback() {
            // Failures and cancels do nothing, so any image already chosen is kept.
            @Override
            public void onFail(String msg, Throwable throwable, int requestCode) {
            }

            @Override
            public void onSuccessMulti(List<String> originalPaths, List<String> compressedPaths, int requestCode) {
                // Only the first compressed path is used; an empty list leaves the current image
                // unchanged.
                if (
                        compressedPaths.size() > 0) {
                    imgUrl = compressedPaths.get(0);
                    Glide.with(activity).load(new File(compressedPaths.get(0))).into(iv_select);
                    fileUpload();
                }

            }

            @Override
            public void onSuccessSingle(String originalPath, String compressedPath, int requestCode) {
                // Shows the local file at once as a preview, then uploads it; imgUrl switches to
                // the server path only when the upload succeeds.
                imgUrl = compressedPath;
                Glide.with(activity).load(new File(compressedPath)).into(iv_select);
                fileUpload();
            }

            @Override
            public void onCancel(int requestCode) {

            }
        });
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            // Wires the popup's three buttons to this activity's onClick.
            case R.layout.pw_select_photo:
                view.findViewById(R.id.tv_select).setOnClickListener(this);
                view.findViewById(R.id.tv_open).setOnClickListener(this);
                view.findViewById(R.id.tv_dismiss).setOnClickListener(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result from another image picker: the first entry of the photos list is previewed
            // and uploaded in the same way as the callback paths.
            case 10086:
                if (data != null) {
                    imgUrl = (String) ((List) data.getExtras().getSerializable("photos")).get(0);
                    Glide.with(activity).load(new File(imgUrl)).into(iv_select);
                    fileUpload();
                }
                break;
        }
    }

    /**
     * 选择月份
     */
    public void onMonthPicker() {
        Calendar c = Calendar.getInstance();
        c.get(Calendar.YEAR);
        int startYear = c.get(Calendar.YEAR) - 5;
        SinglePicker<String> picker = new SinglePicker<>(this,monthList);
        picker.setCanceledOnTouchOutside(false);
        // The wheel starts at "1" every time it opens and does not wrap from 12 back to 1.
        picker.setSelectedIndex(0);
        picker.setCycleDisable(true);
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setRatio((float) 1);//线比率
        picker.setDividerConfig(config);
        picker.setDividerColor(ContextCompat.getColor(activity,R.color.c3));
        picker.setTextColor(ContextCompat.getColor(activity,R.color.c3));
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The picked label becomes the month text that isSave checks and
                // addElectricityFees sends.
                et_month.setText(item);
            }
        });
        picker.show();
        //获取取消按钮
        TextView tv_cancle = picker.getCancelButton();
        tv_cancle.setTextColor(ContextCompat.getColor(activity,R.color.c3));
        TextView tv_submi = picker.getSubmitButton();
        tv_submi.setTextColor(ContextCompat.getColor(activity,R.color.c3));
    }
}
