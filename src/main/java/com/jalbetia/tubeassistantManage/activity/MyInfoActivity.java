/*
 * Shows a person's account details in one of two modes picked by the launching intent: with an
 * extras bundle it becomes a form for adding a subordinate worker, otherwise it loads and displays
 * the signed-in user's own profile. In form mode, initViews fetches the substation list, and taps
 * on rows open wheel pickers, a photo popup or a contacts screen. Each choice is written into
 * shared fields (psId, positionId, superUserId, superUserName, headImg, isElectricity), and
 * addChildWorker later posts them all. A substation must be picked first, because the superior and
 * job rows do nothing but toast until psId is set. A picked avatar goes through fileUpload, and
 * the server path it returns becomes headImg.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.popuwindows.CommonPopupWindow;
import com.selvenor.systemBar.TitleBar;
import com.selvenor.util.AppSharePreferenceMgr;
import com.hss01248.photoouter.PhotoCallback;
import com.hss01248.photoouter.PhotoUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.GetPsitionByPsIdBean;
import com.jalbetia.tubeassistantManage.bean.GetStationBean;
import com.jalbetia.tubeassistantManage.bean.StringTwoBean;
import com.jalbetia.tubeassistantManage.bean.UserInfoBean;
import com.jalbetia.tubeassistantManage.util.GlideUtil;
import com.jalbetia.tubeassistantManage.util.ProxyTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * MyInfoActivity
 * 我的账号资料
 */
public class MyInfoActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {
        //添加用户
    private int addUser=-1;
    private ImageView iv_head;
    private EditText et_name;
    private EditText et_tell;
    private TextView tv_gender;
    private TextView tv_substation;
    private RadioGroup rg;
    private RadioButton rbtn1;
    private RadioButton rbtn2;

    //部分员工查看用
    private TextView tv_superior;

    private LinearLayout ll_head;
    private LinearLayout ll_substation;
    private LinearLayout ll_superior;
    private LinearLayout ll_jobs;
    private LinearLayout ll_gender;
    /**
     * Root layout, used as the anchor when the photo popup is shown at the bottom of the screen.
     */
    private LinearLayout activity_my_info;
    private TextView tv_jobs;
    /**
     * Created on demand by initPhotoPopuwindows; its buttons send their clicks back to onClick
     * through getChildView.
     */
    private CommonPopupWindow photoPopupWindow;
    // 上级id
    private String superUserId;
    /**
     * Set together with superUserId only from the contacts screen's result in onActivityResult,
     * and sent as they are by addChildWorker; both stay null until a superior is chosen.
     */
    private String superUserName;
    //职位ID
    private String positionId;
    /**
     * Request code for the contacts screen opened from the superior row; onActivityResult matches
     * on it to read the chosen superior.
     */
    private final int PERSION_CODE = 2;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info;
    }

    /**
     * Filled in step with substationList by requestGetIndex: entry i here holds the psId for the
     * name at index i there, so an index picked in the substation wheel maps back to an id.
     */
    private List<GetStationBean.DataBean.StationDataBean>stationDataBeanList=new ArrayList<>();
    private List<String> substationList = new ArrayList<>();
    /**
     * Filled by initData; addChildWorker sends sex 1 when the picked text equals "男" and 2 for
     * anything else.
     */
    private List<String> sexList=new ArrayList<>();
    /**
     * Empty until a substation is picked. While it is empty the superior and job rows only toast,
     * and addChildWorker sends it empty if the user never picked a substation.
     */
    private String psId = "";
    /**
     * Replaced on each successful getPositionByPsId; the job picker's index points into it to get
     * positionId.
     */
    private List<GetPsitionByPsIdBean.DataBean> posotionList=new ArrayList<>();
    private PhotoCallback callback;
    /**
     * Server path of the uploaded avatar. It is set only when an upload returns codeState 1, so it
     * stays null if no photo was uploaded.
     */
    private String headImg;
    /**
     * 1 matches rbtn1 and 0 matches rbtn2. It starts at 1 and changes only through the radio group
     * listener, which is attached in form mode only.
     */
    private int isElectricity=1;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Any extras bundle switches the screen to form mode. Bundle.getInt returns 0 when
        // "add_user" is absent, and 0 differs from -1, so only a missing bundle keeps profile
        // mode.
        if (getIntent().getExtras()!=null){
            addUser = getIntent().getExtras().getInt("add_user");
        }
        TitleBar title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitleSize(18);
        title_bar.setTitleColor(R.color.c1);
        title_bar.setLeftImageResource(R.mipmap.back);
        title_bar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Form mode adds a Save action and loads the substation list; profile mode only fetches
        // the current user's data.
        if (addUser!=-1){
            title_bar.setTitle(getString(R.string.add_employees));
            title_bar.addAction(new TitleBar.TextAction(getString(R.string.save)) {
                @Override
                public void performAction(android.view.View view) {
                    addChildWorker();
                }
            });
            requestGetIndex();

        }else {
            title_bar.setTitle(getString(R.string.personal_information));
            // The request is asynchronous, so its callback runs after the view fields below have
            // been looked up, even though the request starts first.
            getUserInfo();
        }
        activity_my_info= (LinearLayout) findViewById(R.id.activity_my_info);

        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        et_name = (EditText) findViewById(R.id.et_name);
        ll_gender = (LinearLayout) findViewById(R.id.ll_gender);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        et_tell = (EditText) findViewById(R.id.et_tell);
        ll_substation = (LinearLayout) findViewById(R.id.ll_substation);
        tv_substation = (TextView) findViewById(R.id.tv_substation);
        ll_superior = (LinearLayout) findViewById(R.id.ll_superior);
        ll_jobs = (LinearLayout) findViewById(R.id.ll_jobs);
        tv_jobs = (TextView) findViewById(R.id.tv_jobs);
        tv_superior = (TextView) findViewById(R.id.tv_superior);
        rg = (RadioGroup) findViewById(R.id.rg);
        rbtn1 = (RadioButton) findViewById(R.id.rbtn1);
        rbtn2 = (RadioButton) findViewById(R.id.rbtn2);

        // Builds the photo callback here so it exists before any popup button can start PhotoUtil.
        initPhoto();
    }

    private void initPhoto() {
        // The PhotoCallback is passed through ProxyTools and the returned object is stored. Both
        // success paths show the compressed image in iv_head and upload it.
        callback =  ProxyTools.getShowMethodInfoProxy(new PhotoCallback() {
            @Override
            public void onSuccessSingle(String originalPath, String compressedPath, int requestCode) {
                Log.e("originalPath", originalPath);
                Log.e("compressedPath", compressedPath);
                GlideUtil.setFileHead(activity,compressedPath,iv_head);
                fileUpload(compressedPath);
            }

            @Override
            public void onSuccessMulti(List<String> originalPaths, List<String> compressedPaths, int requestCode) {
                StringBuffer stringBuffer =new StringBuffer();
                // The paths are joined without a separator for logging only; just the first
                // compressed path is displayed and uploaded.
                for (int i = 0; i < originalPaths.size(); i++) {
                    stringBuffer.append(originalPaths.get(i));
                }
                Log.e("originalPaths", stringBuffer.toString());
                StringBuffer stringBuffer1 =new StringBuffer();
                for (int i = 0; i < compressedPaths.size(); i++) {
                    stringBuffer1.append(compressedPaths.get(i));
                }
                Log.e("compressedPaths", stringBuffer1.toString());
                GlideUtil.setFileHead(activity,compressedPaths.get(0),iv_head);
                fileUpload(compressedPaths.get(0));
            }

            // Cancel and failure are ignored, which leaves the shown image and headImg unchanged.
            @Override
            public void onCancel(int requestCode) {

            }

            @Override
            public void onFail(String msg, Throwable throwable, int requestCode) {

            }
        });
    }

    /**
     * Sends the image file to the server as the "filePath" parameter. The progress dialog is
     * hidden on both success and error. Only codeState 1 updates headImg; any other code shows
     * nothing, and headImg keeps its previous value.
     */
    private void fileUpload(String path) {
        // 上传头像
        setProgressMsg(getString(R.string.upload_the_image));
        showProgress();
        File  file = new File(path);
        PostRequest<StringTwoBean> postRequest = OkGo.<StringTwoBean>post("http://203.0.113.10:81/FileHandle/FileUpload")
                .params("filePath", file);
        postRequest.execute(new JsonCallback<StringTwoBean>() {
            @Override
            public void onSuccess(Response<StringTwoBean> response) {
                hideProgress();
                StringTwoBean stringBean = response.body();
                if (stringBean.getCodeState() == 1) {
                    headImg=stringBean.getData().getImgPath();
                }
            }

            @Override
            public void onError(Response<StringTwoBean> response) {
                super.onError(response);
                hideProgress();

            }
        });
    }

    /**
     * Gender choices shown in the gender wheel.
     */
    @Override
    protected void initData() {
        sexList.add("男");
        sexList.add("女");

    }

    /**
     * Loads the substations for the signed-in user, reading the user id, user type (default 1) and
     * token from shared preferences. On codeState 1 it appends to both station lists in the same
     * order; otherwise it toasts the server message. It appends without clearing, and initViews
     * calls it once per screen.
     */
    private void requestGetIndex() {
        showProgress();
        GetRequest<GetStationBean> request = OkGo.<GetStationBean>get("http://203.0.113.10:81/Index/GetStation")
                .tag(this)
                .params("userId",(String) AppSharePreferenceMgr.get(activity,"user_id",""))
                .params("userType", (int) AppSharePreferenceMgr.get(activity,"user_type",1))
                .params("token",(String) AppSharePreferenceMgr.get(activity,"user_token",""));
        request.execute(new JsonCallback<GetStationBean>() {
            @Override
            public void onSuccess(Response<GetStationBean> response) {
                hideProgress();
                GetStationBean indexBean = response.body();
                if (indexBean.getCodeState()==1){
                    stationDataBeanList.addAll(indexBean.getData().getStationData());
                    for (int i = 0; i < indexBean.getData().getStationData().size(); i++) {
                        substationList.add(indexBean.getData().getStationData().get(i).getPowerStation());
                    }
                }else {
                    AppToastMgr.show(activity, indexBean.getMessage());
                }
            }
        });
    }
    /**
     * Fills the profile view. Empty name, phone, superior or job values from the server leave the
     * layout's defaults in place, and a codeState other than 1 is ignored without a message.
     */
    private void getUserInfo() {

        GetRequest<UserInfoBean> request = OkGo.<UserInfoBean>get("http://203.0.113.10:81/MyAccount/GetUserInfo")
                .tag(this)
                .params("userId",(String) AppSharePreferenceMgr.get(activity,"user_id",""))
                .params("token",(String) AppSharePreferenceMgr.get(activity,"user_token",""));
        request.execute(new JsonCallback<UserInfoBean>() {

            @Override
            public void onSuccess(Response<UserInfoBean> response) {
                UserInfoBean userInfoBean = response.body();
                if (userInfoBean.getCodeState()==1){
                    GlideUtil.setHead(activity,userInfoBean.getData().getHeadImg(),iv_head);
                    if (!TextUtils.isEmpty(userInfoBean.getData().getUserName())){
                        et_name.setText(userInfoBean.getData().getUserName());
                    }
                    if (!TextUtils.isEmpty(userInfoBean.getData().getUserTell())){
                        et_tell.setText(userInfoBean.getData().getUserTell());
                    }
                    if (!TextUtils.isEmpty(userInfoBean.getData().getSuperUserName())){
                        tv_superior.setText(userInfoBean.getData().getSuperUserName());
                    }
                    if (!TextUtils.isEmpty(userInfoBean.getData().getPositionName())){
                        tv_jobs.setText(userInfoBean.getData().getPositionName());
                    }
                    // isElectricity 0 checks rbtn2 and 1 checks rbtn1; any other value leaves both
                    // radio buttons as they were.
                    switch (userInfoBean.getData().getIsElectricity()) {
                        case 0://不是本片区人员逻辑
                            rbtn2.setChecked(true);
                            break;
                        case 1://是本片区人员逻辑
                            rbtn1.setChecked(true);
                            break;
                        default:
                            break;
                    }

                }
            }
        });
    }
    /**
     * Fetches the positions for the current psId and opens the job picker (type 3) each time a
     * request succeeds, so every tap on the job row makes a new request.
     */
    private void getPositionByPsId() {
        GetRequest<GetPsitionByPsIdBean> request = OkGo.<GetPsitionByPsIdBean>get("http://203.0.113.10:81/Index/GetPositionByPsId")
                .params("token",(String) AppSharePreferenceMgr.get(activity,"user_token",""))
                .params("psId",psId);
        request.execute(new JsonCallback<GetPsitionByPsIdBean>() {

            @Override
            public void onSuccess(Response<GetPsitionByPsIdBean> response) {
                GetPsitionByPsIdBean getPsitionByPsIdBean = response.body();
                if (getPsitionByPsIdBean.getCodeState()==1){
                    // Clearing before refilling keeps posotionList aligned with the freshly built
                    // name list. For example, picking index 1 in the wheel reads
                    // posotionList.get(1) for positionId.
                    posotionList.clear();
                    posotionList.addAll(getPsitionByPsIdBean.getData());
                    ArrayList<String> strings = new ArrayList<>();
                    for (int i = 0; i <posotionList.size() ; i++) {
                        strings.add(posotionList.get(i).getPositionName());
                    }
                    onPicker(strings, 3);
                }
            }
        });
    }

    /**
     * Checks name, gender and phone in that order and toasts the same message for the first one
     * that is empty. Substation, job, superior and head image are not checked, so they can still
     * be empty or null when the request is sent.
     */
    private void addChildWorker() {
        if (TextUtils.isEmpty(et_name.getText().toString())){
            AppToastMgr.show(activity, getString(R.string.imperfect_information));
        }else if (TextUtils.isEmpty(tv_gender.getText().toString())){
            AppToastMgr.show(activity, getString(R.string.imperfect_information));

        }else if (TextUtils.isEmpty(et_tell.getText().toString())){
            AppToastMgr.show(activity, getString(R.string.imperfect_information));

        }

        else {
            // userType falls back to 1 when no preference is stored. For sex, the gender text "男"
            // gives 1 and any other text gives 2.
            PostRequest<FlagBean> postRequest = OkGo.<FlagBean>post("http://203.0.113.10:81/MyAccount/AddChildWorker")
                    .params("userId",(String) AppSharePreferenceMgr.get(activity,"user_id",""))
                    .params("userName",et_name.getText().toString())
                    .params("token",(String) AppSharePreferenceMgr.get(activity,"user_token",""))
                    .params("positionName",tv_jobs.getText().toString())
                    .params("headImg",headImg)
                    .params("userType", (int) AppSharePreferenceMgr.get(activity,"user_type",1))
                    .params("userTell",et_tell.getText().toString())
                    .params("psId",psId)
                    .params("psText",tv_substation.getText().toString())
                    .params("superUserId",superUserId)
                    .params("superUserName",superUserName)
                    .params("positionId",positionId)
                    .params("isElectricity",isElectricity)
                    .params("sex",tv_gender.getText().toString().equals("男")?1:2)
                    ;
            postRequest.execute(new JsonCallback<FlagBean>() {
                @Override
                public void onSuccess(Response<FlagBean> response) {
                    FlagBean flagBean = response.body();
                    // The screen closes only when codeState is 1 and the returned flag is above 1.
                    // For example, flag 2 shows "添加成功" and finishes, while flag 1 toasts the
                    // server message and keeps the form open.
                    if (flagBean.getCodeState()==1){
                        if (flagBean.getData().getFlag()>1){
                            AppToastMgr.show(activity, "添加成功");
                            finish();
                        }else {
                            AppToastMgr.show(activity, flagBean.getMessage());
                        }
                    }else {
                        AppToastMgr.show(activity, flagBean.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Builds a new popup only when none exists or the last one is no longer showing, so a visible
     * popup is never stacked. The popup dims the background to 0.5 and is anchored at the bottom
     * of the root layout.
     */
    private void initPhotoPopuwindows() {
        if (photoPopupWindow == null||!photoPopupWindow.isShowing()) {
            photoPopupWindow = new CommonPopupWindow.Builder(activity)
                    .setView(R.layout.pw_select_photo)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackGroundLevel(0.5f)
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(true)
                    .create();
            photoPopupWindow.showAtLocation(activity_my_info, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Click listeners and the radio listener are attached only in form mode, so the rows in the
     * profile view do not react to taps.
     */
    @Override
    protected void initEvent() {
        if (addUser!=-1){
            ll_head.setOnClickListener(this);
            ll_substation.setOnClickListener(this);
            ll_gender.setOnClickListener(this);
            ll_jobs.setOnClickListener(this);
            ll_superior.setOnClickListener(this);
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rbtn1://是本片区人员逻辑
                            isElectricity=1;
                            break;

                        case R.id.rbtn2://不是本片区人员逻辑

                            isElectricity=0;

                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Handles taps from the form rows and from the three buttons of the photo popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_substation:
                onPicker(substationList, 1);
                break;
            case R.id.ll_head:
                selectPhoto(1);
                break;
            case R.id.ll_gender:
                onPicker(sexList, 2);
                break;
            case R.id.ll_superior:
                // The contacts screen is opened with mode 2 and the chosen psId, and its result
                // returns through onActivityResult under PERSION_CODE.
                if (TextUtils.isEmpty(psId)) {
                    AppToastMgr.show(activity, getString(R.string.sorry_please_choose_ownership_substation));
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("succession_person_info",2);
                bundle.putString("ps_id",psId);
                gotoActivity(WorkContactsActivity.class,bundle, PERSION_CODE);
                break;
            case R.id.ll_jobs:
                if (TextUtils.isEmpty(psId)) {
                    AppToastMgr.show(activity, getString(R.string.sorry_please_choose_ownership_substation));
                    break;
                }
                getPositionByPsId();
                break;
            // Selects one image with no crop and no compression, using request code 33.
            // photoPopupWindow is not null here because this button exists only in the popup's
            // layout.
            case R.id.tv_select:
                PhotoUtil.begin()
                        .setNeedCropWhenOne(false)
                        .setNeedCompress(false)
                        .setMaxSelectCount(1)
                        .setCropMuskOval()
                        .setSelectGif()
                        .start(this, 33, callback);
                photoPopupWindow.dismiss();
                break;
            // Starts PhotoUtil.cropAvatar with request code 23. As with tv_select, the popup is
            // dismissed right after the request starts.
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
            default:
                break;
        }
    }

    /**
     * CommonPopupWindow calls this with the inflated popup view, and it wires the popup's buttons
     * to this activity's onClick.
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
     * A null data intent, for example when the screen is left without a choice, keeps the previous
     * superior or photo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PERSION_CODE:
                if (data != null) {
                    superUserName=data.getStringExtra("super_user_name");
                    superUserId=data.getStringExtra("super_user_id");
                    tv_superior.setText(superUserName);

                }
                break;
            // Reads a serializable "photos" list and treats its first path like a picked photo: it
            // is shown in iv_head and then uploaded.
            case 10086:
                if (data!=null){
                    List<String> paths = (List<String>) data.getExtras().getSerializable("photos");
                    StringBuffer stringBuffer1 =new StringBuffer();
                    for (int i = 0; i < paths.size(); i++) {
                        stringBuffer1.append(paths.get(i));
                    }
                    Log.e("compressedPaths", stringBuffer1.toString());
                    GlideUtil.setFileHead(activity,paths.get(0),iv_head);
                    fileUpload(paths.get(0));
                }
            default:
                break;
        }
    }
    /**
     * Shows a non-cyclic wheel over data, starting at index 0. The type decides which fields the
     * picked item writes: 1 sets the substation text and takes psId from stationDataBeanList at
     * the same index, 2 sets the gender text, and 3 sets the job text and takes positionId from
     * posotionList. For example, picking index 2 in the substation wheel sets psId from
     * stationDataBeanList.get(2).
     */
    public void onPicker(List<String> data, final int type) {
        SinglePicker<String> picker = new SinglePicker<>(this, data);
        picker.setCanceledOnTouchOutside(false);
        picker.setSelectedIndex(0);
        picker.setCycleDisable(true);
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setRatio(1.0f);//线比率
        picker.setDividerConfig(dividerConfig);
        picker.setDividerColor(ContextCompat.getColor(activity, R.color.c3));
        picker.setTextColor(ContextCompat.getColor(activity, R.color.c3));
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                if (type == 1) {
                    psId=stationDataBeanList.get(index).getPsId();
                    tv_substation.setText(item);
                }else if (type == 2){
                    tv_gender.setText(item);

                }else if (type==3){
                    tv_jobs.setText(item);
                    positionId=posotionList.get(index).getPositionId();

                }
            }
        });
        if (picker != null) {
            picker.show();
        }
        TextView tv_cancle = picker.getCancelButton();
        tv_cancle.setTextColor(ContextCompat.getColor(activity, R.color.c3));
        TextView tv_submi = picker.getSubmitButton();
        tv_submi.setTextColor(ContextCompat.getColor(activity, R.color.c3));
    }
}
