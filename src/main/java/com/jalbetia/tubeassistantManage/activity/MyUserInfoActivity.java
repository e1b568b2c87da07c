/*
 * Lets the user view and edit their own profile: it loads the profile from the server, then lets
 * the user change the name, the gender (through a wheel picker) and the avatar (picked, cropped,
 * then uploaded), and saves through the title-bar action. getUserInfo fills the fields and seeds
 * headImg. fileUpload overwrites headImg with the server path of a new image once its upload
 * succeeds. addChildWorker sends the current name and gender, the stored user id and token, and
 * whatever headImg holds at that moment, so a save made before an upload finishes sends the
 * earlier path.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.popuwindows.CommonPopupWindow;
import com.selvenor.systemBar.TitleBar;
import com.selvenor.util.AppSharePreferenceMgr;
import com.bumptech.glide.Glide;
import com.hss01248.photoouter.PhotoCallback;
import com.hss01248.photoouter.PhotoUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.StringTwoBean;
import com.jalbetia.tubeassistantManage.bean.UserInfoBean;
import com.jalbetia.tubeassistantManage.util.GlideUtil;
import com.jalbetia.tubeassistantManage.util.ProxyTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @function:个人信息
 */
public class MyUserInfoActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {

    private LinearLayout activity_my_user_info;
    private LinearLayout ll_head;
    private LinearLayout ll_gender;
    private ImageView iv_head;
    private CommonPopupWindow photoPopupWindow;
    /**
     * Single callback shared by every photo flow started in onClick; built once in initPhoto.
     */
    private PhotoCallback callback;
    /**
     * 上级id
     */
    private String superUserId;
    private String superUserName;
    private String positionId;
    private EditText et_name;
    /**
     * Starts empty and is replaced by the server's value when the profile loads.
     */
    private String psId = "";
    private int isElectricity;
    /**
     * 保存提交的头像路径
     */
    private String headImg;
    private EditText et_tell;
    private TextView tv_jobs;
    private TextView tv_superior;
    private TextView tv_ps;
    private TextView tv_sex;
    /**
     * Options for the gender picker; the same texts are mapped to the numeric sex code on save and
     * back on load.
     */
    private List<String> sexList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_user_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //标题栏
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.personal_information));
        titleBar.setTitleSize(18);
        titleBar.setTitleColor(R.color.c1);
        titleBar.setLeftImageResource(R.mipmap.back);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setActionTextColor(R.color.c3);
        // Saving goes through addChildWorker, which validates the form before any request.
        titleBar.addAction(new TitleBar.TextAction(getString(R.string.save)) {
            @Override
            public void performAction(View view) {
                addChildWorker();
            }
        });

        activity_my_user_info = (LinearLayout) findViewById(R.id.activity_my_user_info);
        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        et_name = (EditText) findViewById(R.id.et_name);
        ll_gender = (LinearLayout) findViewById(R.id.ll_gender);
        et_tell = (EditText) findViewById(R.id.et_tell);
        tv_jobs = (TextView) findViewById(R.id.tv_jobs);
        tv_superior = (TextView) findViewById(R.id.tv_superior);
        tv_ps = (TextView) findViewById(R.id.tv_ps);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        // Builds the photo callback here so it already exists before any photo flow can start.
        initPhoto();

    }


    @Override
    protected void initData() {
        // Order matters: the picker preselects index 0, so the first entry is the default choice.
        sexList.add("男");
        sexList.add("女");
        getUserInfo();
    }


    /**
     * 初始化图片剪切类
     */
    private void initPhoto() {
        //创建回调
        callback = ProxyTools.getShowMethodInfoProxy(new PhotoCallback() {
            @Override
            public void onSuccessSingle(String originalPath, String compressedPath, int requestCode) {
                Log.e("originalPath", originalPath);
                Log.e("compressedPath", compressedPath);

                // The preview is loaded from the local file before the upload starts, so the new
                // picture is shown even while the upload is pending.
                Glide.with(activity).load(new File(compressedPath)).into(iv_head);
                //上传图片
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

                Glide.with(activity).load(new File(compressedPaths.get(0))).into(iv_head);
                fileUpload(compressedPaths.get(0));
            }

            // Failure and cancel do nothing, so the preview and headImg keep their previous state.
            @Override
            public void onFail(String msg, Throwable e, int requestCode) {
            }

            @Override
            public void onCancel(int requestCode) {

            }

        });
    }

    /**
     * 文件上传
     *
     * @param url
     */
    private void fileUpload(String url) {
        // The progress indicator stays up until one of the callbacks below hides it.
        setProgressMsg(getString(R.string.upload_the_image));
        showProgress();
        File file = new File(url);
        // Sends the image file as the "filePath" parameter of a POST; the typed callback parses
        // the reply into StringTwoBean.
        PostRequest<StringTwoBean> stringPostRequest = OkGo.<StringTwoBean>post("http://203.0.113.1:81/FileHandle/FileUpload")
                .params("filePath", file);
        stringPostRequest.execute(new JsonCallback<StringTwoBean>() {
            @Override
            public void onSuccess(Response<StringTwoBean> response) {
                hideProgress();
                StringTwoBean stringBean = response.body();
                // A code state of 1 is treated as success, and only then is headImg replaced; on
                // any other code it keeps its previous value.
                if (stringBean.getCodeState() == 1) {
                    headImg = stringBean.getData().getImgPath();
                }
            }

            @Override
            public void onError(Response<StringTwoBean> response) {
                // Calls the JsonCallback error handling first, then hides the progress shown
                // before the request.
                super.onError(response);
                hideProgress();
            }
        });
    }

    /**
     * 保存用户信息
     *
     */
    private void addChildWorker() {
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            AppToastMgr.show(activity, getString(R.string.imperfect_information));
            return;
        }
        if (TextUtils.isEmpty(tv_sex.getText().toString())) {
            AppToastMgr.show(activity, getString(R.string.imperfect_information));
            return;
        }
        if (TextUtils.isEmpty(et_tell.getText().toString())) {
            AppToastMgr.show(activity, getString(R.string.imperfect_information));
            return;
        }
        // Builds a GET request; user id and token come from shared preferences and default to
        // empty strings.
        GetRequest<FlagBean> request = OkGo.<FlagBean>get("http://203.0.113.1:81/MyAccount/UpUserInfo")
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("userName", et_name.getText().toString())
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .params("headImg", headImg)
                .params("sex", tv_sex.getText().toString().equals("男") ? 1 : 2);

        request.execute(new JsonCallback<FlagBean>() {
            @Override
            public void onSuccess(Response<FlagBean> response) {
                FlagBean flagBean = response.body();
                // The save succeeds only when both the code state and the returned flag equal 1;
                // otherwise the server message is shown and the screen stays open.
                if (flagBean.getCodeState() == 1) {
                    if (flagBean.getData().getFlag() == 1) {
                        AppToastMgr.show(activity, "修改成功");
                        Intent intent = new Intent();
                        // Returns RESULT_OK with an empty intent to the caller and caches the new
                        // name under "user_name" before closing.
                        setResult(RESULT_OK, intent);
                        AppSharePreferenceMgr.put(activity, "user_name", et_name.getText());
                        finish();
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
     * 获取用户信息
     */
    private void getUserInfo() {

        // The request is tagged with this activity so OkGo can cancel it by that tag.
        GetRequest<UserInfoBean> stringGetRequest = OkGo.<UserInfoBean>get("http://203.0.113.1:81/MyAccount/GetUserInfo")
                .tag(this)
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""));
        stringGetRequest.execute(new JsonCallback<UserInfoBean>() {
            @Override
            public void onSuccess(Response<UserInfoBean> response) {
                UserInfoBean userInfoBean = response.body();
                // Nothing on the screen changes unless the code state is 1.
                if (userInfoBean.getCodeState() == 1) {
                    superUserId = userInfoBean.getData().getSuperUserId();
                    superUserName = userInfoBean.getData().getSuperUserName();
                    positionId = userInfoBean.getData().getPositionId();
                    psId = userInfoBean.getData().getPsId();
                    isElectricity = userInfoBean.getData().getIsElectricity();
                    // Seeding headImg with the existing avatar means a save without a new photo
                    // sends the current one back.
                    headImg = userInfoBean.getData().getHeadImg();
                    GlideUtil.setHead(activity, userInfoBean.getData().getHeadImg(), iv_head);
                    // Empty server values leave the view's existing text untouched.
                    if (!TextUtils.isEmpty(userInfoBean.getData().getUserName())) {
                        et_name.setText(userInfoBean.getData().getUserName());
                    }
                    if (!TextUtils.isEmpty(userInfoBean.getData().getUserTell())) {
                        et_tell.setText(userInfoBean.getData().getUserTell());
                    }
                    if (!TextUtils.isEmpty(userInfoBean.getData().getSuperUserName())) {
                        tv_superior.setText(userInfoBean.getData().getSuperUserName());
                    }
                    if (!TextUtils.isEmpty(userInfoBean.getData().getPositionName())) {
                        tv_jobs.setText(userInfoBean.getData().getPositionName());
                    }
                    if (!TextUtils.isEmpty(userInfoBean.getData().getPsText())) {
                        tv_ps.setText(userInfoBean.getData().getPsText());
                    }
                    // Sex code 1 shows "男"; any other value, including 0, shows "女".
                    tv_sex.setText(userInfoBean.getData().getSex() == 1 ? "男" : "女");
                }
            }
        });
    }

    /**
     * Opens a single-choice wheel over the given list. The first item is preselected, scrolling
     * does not wrap around, and touching outside does not dismiss it. The picked text is written
     * into tv_sex, which save then reads.
     */
    public void onPicker(List<String> list) {
        SinglePicker<String> picker = new SinglePicker<>(this, list);
        picker.setCanceledOnTouchOutside(false);
        picker.setSelectedIndex(0);
        picker.setCycleDisable(true);
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setRatio(1f);//线比率
        picker.setDividerConfig(config);
        picker.setDividerColor(ContextCompat.getColor(activity, R.color.c3));
        picker.setTextColor(ContextCompat.getColor(activity, R.color.c3));
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                tv_sex.setText(item);
            }
        });
        picker.show();
        // The cancel and submit buttons are restyled only after show() has been called.
        TextView cancelButton = picker.getCancelButton();
        cancelButton.setTextColor(ContextCompat.getColor(activity, R.color.c3));
        TextView button = picker.getSubmitButton();
        button.setTextColor(ContextCompat.getColor(activity, R.color.c3));
    }

    /**
     *  拍照PopupWindow
     */
    private void initPhotoPopuwindows() {
        // A new popup is built only when none exists or the current one is hidden, so a second
        // sheet is never stacked over a visible one.
        if (photoPopupWindow == null || !photoPopupWindow.isShowing()) {
            photoPopupWindow = new CommonPopupWindow.Builder(activity)
                    .setView(R.layout.pw_select_photo)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackGroundLevel(0.5f)
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(true)
                    .create();
            // Anchored to the bottom of the root layout; the background dims to half while it is
            // open.
            photoPopupWindow.showAtLocation(activity_my_user_info, Gravity.BOTTOM, 0, 0);

        }
    }

    @Override
    protected void initEvent() {
        ll_head.setOnClickListener(this);
        ll_gender.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Handles both the page rows and the popup's buttons; the popup buttons reach here through
        // getChildView.
        switch (view.getId()) {
            case R.id.ll_head:
                selectPhoto(1);
                break;
            case R.id.ll_gender:
                onPicker(sexList);
                break;
            case R.id.tv_select:
                // Starts a single-image pick with an oval crop mask and GIFs allowed, under
                // request code 33; the result goes to the shared callback.
                PhotoUtil.begin()
                        .setNeedCropWhenOne(false)//设置单选后，是否需要剪切(默认不需要)，(必须在setCrop剪切前调用)
                        .setNeedCompress(false)//是否需要压缩(默认不需要)
                        .setMaxSelectCount(1)//选择数量
                        .setCropMuskOval()
                        .setSelectGif()
                        .start(this, 33, callback);
                // These ids exist only inside the popup, so the popup has already been created
                // when this runs.
                photoPopupWindow.dismiss();

                break;
            case R.id.tv_open:

                // Starts PhotoUtil's avatar-crop flow under request code 23, with the result again
                // going to the shared callback.
                PhotoUtil.cropAvatar(true)
                        .setNeedCropWhenOne(false)//设置单选后，是否需要剪切(默认不需要)，(必须在setCrop剪切前调用)
                        .setNeedCompress(false)//是否需要压缩(默认不需要)
                        .start(activity, 23, callback);
                photoPopupWindow.dismiss();

                break;

            case R.id.tv_dismiss:
                photoPopupWindow.dismiss();
                break;

        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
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
        // Results for request code 10086 carry a serializable list under "photos". Like the
        // multi-select path, only the first entry is previewed and uploaded, and a null intent is
        // ignored.
        if (requestCode == 10086) {
            if (data != null) {
                List<String> photos = (List<String>) data.getExtras().getSerializable("photos");
                StringBuffer sb2 = new StringBuffer();
                for (int i = 0; i < photos.size(); i++) {
                    sb2.append(photos.get(i));
                }
                Log.e("compressedPaths", sb2.toString());
                GlideUtil.setFileHead(activity,photos.get(0),iv_head);
                fileUpload(photos.get(0));
            }
        }

    }
}
