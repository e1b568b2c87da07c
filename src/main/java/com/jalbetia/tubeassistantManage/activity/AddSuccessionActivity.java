/*
 * Lets a user fill in, or reopen, a handover record and post it to the server as one JSON request.
 * The record has six yes/no checks (high-voltage cabinet, transformer, low-voltage cabinet, tools
 * and keys, cleanliness, other), a cause text and up to three photos per check, and the people
 * taking over. Picking the answer that needs explaining opens a full-screen popup where the cause
 * is typed and photos are added; each picked photo is uploaded at once and the returned server
 * path is kept per check. Shared fields tie the steps together: imgType names the check that
 * photos and upload results belong to, the *ImgList fields hold local paths for the popup grid,
 * the *NetImgList fields hold uploaded paths, and the save button turns all of it into the
 * request.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import com.jalbetia.tubeassistantManage.bean.GetSuccessionListBean;
import com.jalbetia.tubeassistantManage.bean.StringTwoBean;
import com.jalbetia.tubeassistantManage.util.GlideUtil;
import com.jalbetia.tubeassistantManage.util.ProxyTools;
import com.jalbetia.tubeassistantManage.util.setJsonUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加交接记录
 */
public class AddSuccessionActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {
    /**
     * Root layout; both popups are shown anchored to its bottom edge.
     */
    private LinearLayout activity_add_succession;
    private RadioGroup rg_high, rg_transformer, rg_low, rg_tool, rg_health, rg_other;
    private TextView tv_content;
    private FullGridView gv;
    /**
     * For a new record sId stays "" and createDate is filled in initData; an opened record
     * supplies both.
     */
    private String sId = "", createDate;
    /**
     * -1 is sent as scuState for a new record; an opened record sends its own value back.
     */
    private int scuState = -1;
    private TextView tv_tell, tv_person;
    /**
     * userName, userId and userTell are comma-joined lists kept in step, e.g. "A,B" with "1,2" and
     * "t1,t2"; addSuccession splits all three and pairs them by index.
     */
    private String userName, userId, userTell, tagUserName, tagTell, psId;
    private int type, successionType;
    /**
     * Set only when an existing record is opened; initData uses null to tell a new record from an
     * edit.
     */
    private GetSuccessionListBean.DataBean.PageDataBean pageDataBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_succession;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A "succession" extra of 2 opens an existing record, passed serialized under
        // "succession_bean"; any other value starts a blank one. The launching intent must carry
        // extras, or getExtras() returns null here.
        successionType = getIntent().getExtras().getInt("succession");
        psId = getIntent().getExtras().getString("ps_id");
        if (successionType == 2) {//交接记录
            pageDataBean = (GetSuccessionListBean.DataBean.PageDataBean) getIntent().getExtras().getSerializable("succession_bean");
            sId = pageDataBean.getSId();
        }
        // iniTitle and initPhoto only attach listeners and build the photo callback, which read
        // fields later, when clicked or called back.
        iniTitle();
        initPhoto();
        activity_add_succession = (LinearLayout) findViewById(R.id.activity_add_succession);
        rg_high = (RadioGroup) findViewById(R.id.rg_high);
        rg_transformer = (RadioGroup) findViewById(R.id.rg_transformer);
        rg_low = (RadioGroup) findViewById(R.id.rg_low);
        rg_tool = (RadioGroup) findViewById(R.id.rg_tool);
        rg_health = (RadioGroup) findViewById(R.id.rg_health);
        rg_other = (RadioGroup) findViewById(R.id.rg_other);
        tv_content = (TextView) findViewById(R.id.tv_content);
        gv = (FullGridView) findViewById(R.id.gv);
        tv_tell = (TextView) findViewById(R.id.tv_tell);
        tv_person = (TextView) findViewById(R.id.tv_person);
    }

    @Override
    protected void initData() {
        // Copies every run flag and cause into the fields addSuccession sends, so saving an opened
        // record without changes resubmits the same values.
        if (pageDataBean != null) {
            sId = pageDataBean.getSId();
            createDate = pageDataBean.getCreateDate();
            scuState = pageDataBean.getScuState();
            highType = pageDataBean.getHighRun();
            transformerType = pageDataBean.getTransformerRun();
            lowType = pageDataBean.getLowRun();
            toolType = pageDataBean.getToolRun();
            healthType = pageDataBean.getHealthRun();
            otherType = pageDataBean.getOtherRun();
            highCause = pageDataBean.getHighCause();
            transformerCause = pageDataBean.getTransformerCause();
            lowCause = pageDataBean.getLowCause();
            toolCause = pageDataBean.getToolCause();
            healthCause = pageDataBean.getHealthCause();
            otherCause = pageDataBean.getOtherCause();
            // A run flag of 0 selects the "_2" button and any other value the "_1" button; for the
            // first five checks "_2" is the answer that opens the cause popup, for "other" it is
            // "_1".
            if (pageDataBean.getHighRun() == 0) {
                rg_high.check(R.id.rbtn_high_2);
            } else {
                rg_high.check(R.id.rbtn_high_1);
            }
            if (pageDataBean.getTransformerRun() == 0) {
                rg_transformer.check(R.id.rbtn_transformer_2);
            } else {
                rg_transformer.check(R.id.rbtn_transformer_1);
            }
            if (pageDataBean.getLowRun() == 0) {
                rg_low.check(R.id.rbtn_low_2);
            } else {
                rg_low.check(R.id.rbtn_low_1);
            }
            if (pageDataBean.getToolRun() == 0) {
                rg_tool.check(R.id.rbtn_tool_2);
            } else {
                rg_tool.check(R.id.rbtn_tool_1);
            }
            if (pageDataBean.getHealthRun() == 0) {
                rg_health.check(R.id.rbtn_health_2);
            } else {
                rg_health.check(R.id.rbtn_health_1);
            }
            if (pageDataBean.getOtherRun() == 0) {
                rg_other.check(R.id.rbtn_other_2);
            } else {
                rg_other.check(R.id.rbtn_other_1);
            }
            // Only the "other" cause is shown on the main screen.
            if (!TextUtils.isEmpty(pageDataBean.getOtherCause())) {
                tv_content.setText(pageDataBean.getOtherCause());
            }
            //处理相册图片
            for (int i = 0; i < pageDataBean.getImgData().size(); i++) {
                GetSuccessionListBean.DataBean.PageDataBean.ImgDataBean img = pageDataBean.getImgData().get(i);
                if (img.getImgType() == 1) {
                    highNetImgList.add(img.getImgPath());
                } else if (img.getImgType() == 2) {
                    transformerNetImgList.add(img.getImgPath());
                } else if (img.getImgType() == 3) {
                    lowNetImgList.add(img.getImgPath());
                } else if (img.getImgType() == 4) {
                    toolNetImgList.add(img.getImgPath());
                } else if (img.getImgType() == 5) {
                    healthNetImgList.add(img.getImgPath());
                } else {
                    otherNetImgList.add(img.getImgPath());
                }
            }
            // Read-only grid of every image in the record, loaded by path through GlideUtil; it is
            // separate from the per-check popup grids.
            CommonAdapter<GetSuccessionListBean.DataBean.PageDataBean.ImgDataBean> imgAdapter = new CommonAdapter<GetSuccessionListBean.DataBean.PageDataBean.ImgDataBean>(activity, R.layout.adapter_iv, pageDataBean.getImgData()) {
                @Override
                protected void convert(ViewHolder holder, GetSuccessionListBean.DataBean.PageDataBean.ImgDataBean item, int position) {
                    ImageView iv = holder.getView(R.id.iv);
                    GlideUtil.setImg(activity, item.getImgPath(), iv);
                }
            };
            gv.setAdapter(imgAdapter);
            //处理交接人
            StringBuffer stringBuffer = new StringBuffer();
            // The label gets names with no separator while the three fields are comma-joined:
            // users A (id 1) and B (id 2) give label "AB", userName "A,B" and userId "1,2". At i
            // == 0 the previous value is dropped rather than appended to.
            for (int i = 0; i < pageDataBean.getTagUserData().size(); i++) {
                stringBuffer.append("" + pageDataBean.getTagUserData().get(i).getUserName());
                userName = (i == 0 ? "" : userName + ",") + pageDataBean.getTagUserData().get(i).getUserName();
                userId = (i == 0 ? "" : userId + ",") + pageDataBean.getTagUserData().get(i).getUserId();
                userTell = (i == 0 ? "" : userTell + ",") + pageDataBean.getTagUserData().get(i).getUserTell();
            }
            tv_person.setText(stringBuffer.toString());
        } else {
            // New record: the creation date is read from the device clock when the screen opens,
            // not when it is saved.
            createDate = AppSysDateMgr.getSysDateByFull();
        }
    }

    private void iniTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        // The right-hand title text serves as the save button.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.save));
        tv_title.setText(getString(R.string.succession));
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs a handover person; addSuccession splits userId and userTell too,
                // and both places that set userName here set all three together.
                if (TextUtils.isEmpty(userName)) {
                    AppToastMgr.show(activity, "请选择交接人");
                } else {
                    addSuccession();
                }
            }
        });
    }

    private int upLoadPosition;


    /**
     * Uploads the given paths one at a time with the shared upPosition as cursor: each success
     * files the returned server path under the list chosen by imgType, advances the cursor and
     * calls itself, so the next request starts only after the previous one succeeds. Example with
     * two paths: index 0, then index 1, then upPosition 2 equals the size, so progress hides and
     * the cursor resets to 0.
     */
    private void fileUpload(List<String> imgPath) {
        if (upPosition < imgPath.size()) {
            // The message counts from one, so upPosition 0 reads as the first picture.
            setProgressMsg("正在上传第" + (upPosition + 1) + "张图片");
            showProgress();
            File file = new File(imgPath.get(upPosition));
            // The file is sent as the form parameter "filePath"; the response's data.imgPath is
            // the stored path later sent in imgData.
            OkGo.<StringTwoBean>post("http://203.0.113.10:81/FileHandle/FileUpload").params("filePath", file).execute(new JsonCallback<StringTwoBean>() {
                @Override
                public void onSuccess(Response<StringTwoBean> response) {
                    hideProgress();
                    StringTwoBean body = response.body();
                    if (body.getCodeState() == 1) {
                        // imgType is read when the response arrives, so the path is filed under
                        // whichever check is current at that moment.
                        if (imgType == 1) {
                            highNetImgList.add(body.getData().getImgPath());
                        } else if (imgType == 2) {
                            transformerNetImgList.add(body.getData().getImgPath());
                        } else if (imgType == 3) {
                            lowNetImgList.add(body.getData().getImgPath());
                        } else if (imgType == 4) {
                            toolNetImgList.add(body.getData().getImgPath());
                        } else if (imgType == 5) {
                            healthNetImgList.add(body.getData().getImgPath());
                        } else {
                            otherNetImgList.add(body.getData().getImgPath());
                        }
                        upPosition++;
                        fileUpload(imgPath);
                    } else {
                        upPosition = 0;
                    }
                }

                @Override
                public void onError(Response<StringTwoBean> response) {
                    super.onError(response);
                    hideProgress();
                    // On a network error the cursor is reset as well, so the next batch starts at
                    // index 0.
                    upPosition = 0;
                }
            });
        } else {
            // Past the last path: end of batch, progress hidden and cursor ready for the next
            // call.
            hideProgress();
            upPosition = 0;
        }
    }

    /**
     * Builds the whole request from fields only; no view is read here, so the listeners must
     * already have copied every answer and cause into fields. With codeState 1 and data.flag 1 it
     * returns RESULT_OK to the caller and closes; otherwise it stays open and shows a message.
     */
    private void addSuccession() {
        showProgress();
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // Each uploaded path becomes an entry with an empty imgId, its path and imgType 1 to 6
            // by check, in the order high, transformer, low, tool, health, other.
            for (int i = 0; i < highNetImgList.size(); i++) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("imgId", "");
                jsonObject1.put("imgPath", highNetImgList.get(i));
                jsonObject1.put("imgType", 1);
                jsonArray.put(jsonObject1);
            }
            for (int i = 0; i < transformerNetImgList.size(); i++) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("imgId", "");
                jsonObject1.put("imgPath", transformerNetImgList.get(i));
                jsonObject1.put("imgType", 2);
                jsonArray.put(jsonObject1);
            }
            for (int i = 0; i < lowNetImgList.size(); i++) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("imgId", "");
                jsonObject1.put("imgPath", lowNetImgList.get(i));
                jsonObject1.put("imgType", 3);
                jsonArray.put(jsonObject1);
            }
            for (int i = 0; i < toolNetImgList.size(); i++) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("imgId", "");
                jsonObject1.put("imgPath", toolNetImgList.get(i));
                jsonObject1.put("imgType", 4);
                jsonArray.put(jsonObject1);
            }
            for (int i = 0; i < healthNetImgList.size(); i++) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("imgId", "");
                jsonObject1.put("imgPath", healthNetImgList.get(i));
                jsonObject1.put("imgType", 5);
                jsonArray.put(jsonObject1);
            }
            for (int i = 0; i < otherNetImgList.size(); i++) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("imgId", "");
                jsonObject1.put("imgPath", otherNetImgList.get(i));
                jsonObject1.put("imgType", 6);
                jsonArray.put(jsonObject1);
            }
            jsonObject.put("sId", sId);
            jsonObject.put("createDate", createDate);
            jsonObject.put("highRun", highType);
            // A cause still null (never typed) removes its key under org.json's rule for put with
            // null, so the server gets no cause field for that check rather than "".
            jsonObject.put("highCause", highCause);
            jsonObject.put("transformerRun", transformerType);
            jsonObject.put("transformerCause", transformerCause);
            jsonObject.put("lowRun", lowType);
            jsonObject.put("lowCause", lowCause);
            jsonObject.put("toolRun", toolType);
            jsonObject.put("toolCause", toolCause);
            jsonObject.put("healthRun", healthType);
            jsonObject.put("healthCause", healthCause);
            jsonObject.put("otherRun", otherType);
            jsonObject.put("otherCause", otherCause);
            // The creator's id, name and phone are read from shared preferences, each falling back
            // to "".
            jsonObject.put("createUid", (String) AppSharePreferenceMgr.get(activity, "user_id", ""));
            jsonObject.put("psId", psId);
            jsonObject.put("userName", (String) AppSharePreferenceMgr.get(activity, "user_name", ""));
            jsonObject.put("userTell", (String) AppSharePreferenceMgr.get(activity, "user_tel", ""));
            jsonObject.put("scuState", scuState);
            jsonObject.put("imgData", jsonArray);
            // The three comma lists are split and zipped by index, with the count taken from
            // userName: "A,B", "1,2" and "t1,t2" give two tagUserData entries. All three must have
            // the same number of parts, or indexing into a shorter array throws.
            String[] userIds = userId.split(",");
            String[] userTells = userTell.split(",");
            String[] userNames = userName.split(",");
            JSONArray array = new JSONArray();
            for (int i = 0; i < userName.split(",").length; i++) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("userId", userIds[i]);
                jsonObject1.put("userName", userNames[i]);
                jsonObject1.put("userTell", userTells[i]);
                array.put(jsonObject1);
            }
            jsonObject.put("tagUserData", array);
            jsonObject.put("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""));
            // Signing values from setJsonUtil.getJson are copied into the body beside the token.
            JSONObject jsonHead = setJsonUtil.getJson();
            jsonObject.put("timeStamp", jsonHead.get("timeStamp"));
            jsonObject.put("nonce", jsonHead.get("nonce"));
            jsonObject.put("sign", jsonHead.get("sign"));
            jsonObject.put("appId", jsonHead.get("appId"));
            // Posted as a raw JSON body and tagged with this activity, the handle OkGo uses for
            // requests by tag.
            OkGo.<FlagBean>post("http://203.0.113.10:81/WorkData/AddSuccession").tag(this).upJson(jsonObject).execute(new JsonCallback<FlagBean>() {
                @Override
                public void onSuccess(Response<FlagBean> response) {
                    hideProgress();
                    FlagBean body = response.body();
                    if (body.getCodeState() == 1) {
                        // codeState 1 means the call was handled and data.flag 1 means the record
                        // was stored; a codeState other than 1 shows the server's message instead.
                        if (body.getData().getFlag() == 1) {
                            AppToastMgr.show(activity, getString(R.string.add_a_success));
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                            AppToastMgr.show(activity, getString(R.string.add_a_success));
                        } else {
                            AppToastMgr.show(activity, getString(R.string.add_failure));
                        }
                    } else {
                        AppToastMgr.show(activity, body.getMessage() + "");
                    }
                }

                @Override
                public void onError(Response<FlagBean> response) {
                    super.onError(response);
                    hideProgress();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initEvent() {
        // Tapping the phone field opens the contact picker through onClick.
        tv_tell.setOnClickListener(this);
        // Each of the six groups follows the same pattern. A change first clears that check's
        // local photo list, so earlier picks vanish from the popup grid, while uploaded paths stay
        // in its *NetImgList. The normal answer sets the run flag to 1 and blanks the cause.
        rg_high.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (highImgList.size() > 0) {
                    highImgList.clear();
                }
                switch (checkedId) {
                    case R.id.rbtn_high_1:
                        highType = 1;
                        highCause = "";
                        break;
                    // The abnormal answer sets the flag to 0, seeds one "" entry as the add-button
                    // placeholder, points imgType at this check and opens the popup with its
                    // second radio preset, unless the change came from the popup itself.
                    case R.id.rbtn_high_2:
                        highType = 0;
                        highImgList.add("");
                        imgType = 1;
                        if (!isPwCheck)
                            initPopu(1, highImgList, 2);
                        break;
                }
                // isPwCheck is cleared after every change, so only the single check made by the
                // popup skips reopening it.
                isPwCheck = false;
            }
        });
        // Transformer check, same pattern with imgType 2.
        rg_transformer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (transformerImgList.size() > 0) {
                    transformerImgList.clear();
                }
                switch (checkedId) {
                    case R.id.rbtn_transformer_1:
                        transformerType = 1;
                        transformerCause = "";
                        break;
                    case R.id.rbtn_transformer_2:
                        transformerType = 0;
                        transformerImgList.add("");
                        imgType = 2;
                        if (!isPwCheck)
                            initPopu(2, transformerImgList, 2);
                        break;
                }
                isPwCheck = false;
            }
        });
        // Low-voltage check, same pattern with imgType 3.
        rg_low.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (lowImgList.size() > 0) {
                    lowImgList.clear();
                }
                switch (checkedId) {
                    case R.id.rbtn_low_1:
                        lowType = 1;
                        lowCause = "";
                        break;
                    case R.id.rbtn_low_2:
                        lowType = 0;
                        lowImgList.add("");
                        imgType = 3;
                        if (!isPwCheck)
                            initPopu(3, lowImgList, 2);
                        break;
                }
                isPwCheck = false;
            }
        });
        // Tools and keys check, same pattern with imgType 4.
        rg_tool.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (toolImgList.size() > 0) {
                    toolImgList.clear();
                }
                switch (checkedId) {
                    case R.id.rbtn_tool_1:
                        toolType = 1;
                        toolCause = "";
                        break;
                    case R.id.rbtn_tool_2:
                        toolType = 0;
                        toolImgList.add("");
                        imgType = 4;
                        if (!isPwCheck)
                            initPopu(4, toolImgList, 2);
                        break;
                }
                isPwCheck = false;
            }
        });
        // Cleanliness check, same pattern with imgType 5.
        rg_health.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (healthImgList.size() > 0) {
                    healthImgList.clear();
                }
                switch (checkedId) {
                    case R.id.rbtn_health_1:
                        healthType = 1;
                        healthCause = "";
                        break;
                    case R.id.rbtn_health_2:
                        healthType = 0;
                        healthImgList.add("");
                        imgType = 5;
                        if (!isPwCheck)
                            initPopu(5, healthImgList, 2);
                        break;
                }
                isPwCheck = false;
            }
        });
        // "Other" is inverted: "_1" (something to report) sets otherType 1, seeds the placeholder
        // and opens the popup with its first radio preset, while "_2" sets 0 and blanks
        // otherCause.
        rg_other.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (otherImgList.size() > 0) {
                    otherImgList.clear();
                }
                switch (checkedId) {
                    case R.id.rbtn_other_1:
                        otherType = 1;
                        otherImgList.add("");
                        imgType = 6;
                        if (!isPwCheck)
                            initPopu(6, otherImgList, 1);
                        break;
                    case R.id.rbtn_other_2:
                        otherType = 0;
                        otherCause = "";
                        break;
                }
                isPwCheck = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the contact field and the four clickable views of the photo-source popup, which
        // getChildView routes here.
        switch (v.getId()) {
            case R.id.tv_tell:
                Bundle bundle = new Bundle();
                bundle.putInt("succession_person_info", 1);
                bundle.putString("ps_id", psId);
                // The chosen people come back in onActivityResult under PERSION_CODE.
                gotoActivity(WorkContactsActivity.class, bundle, PERSION_CODE);
                break;
            // Tapping the dimmed background closes the photo-source popup.
            case R.id.rl:
                photoPopupWindow.dismiss();
                break;
            case R.id.tv_select://相册多选
                // Gallery pick of up to three images with request code 33; results arrive through
                // callback.
                PhotoUtil.begin()
                        .setNeedCropWhenOne(false)
                        .setNeedCompress(false)
                        .setMaxSelectCount(3)
                        .setSelectGif()
                        .start(this, 33, callback);
                photoPopupWindow.dismiss();
                break;
            case R.id.tv_open://选择相机
                // Camera capture with request code 23, also answered through callback.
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

    private CommonPopupWindow photoPopupWindow;

    /**
     * Run flags sent as highRun and the rest: 1 for the first answer, 0 for the second. A check
     * never touched keeps these starting values, so a new record reports the first five as 1 and
     * "other" as 0.
     */
    private int highType = 1, transformerType = 1, lowType = 1, toolType = 1, healthType = 1, otherType = 0;
    /**
     * Cause texts written by the popup's text watcher and set to "" when the normal answer is
     * picked; null until one of those happens.
     */
    private String highCause, transformerCause, lowCause, toolCause, healthCause, otherCause;

    /**
     * Local file paths shown in the popup grids: at most three real paths, plus one "" placeholder
     * that draws the add button while fewer than three are held.
     */
    private ArrayList<String> highImgList = new ArrayList<>();
    private ArrayList<String> transformerImgList = new ArrayList<>();
    private ArrayList<String> lowImgList = new ArrayList<>();
    private ArrayList<String> toolImgList = new ArrayList<>();
    private ArrayList<String> healthImgList = new ArrayList<>();
    private ArrayList<String> otherImgList = new ArrayList<>();

    /**
     * Server paths returned by fileUpload; only these lists are sent as imgData on save.
     */
    private ArrayList<String> highNetImgList = new ArrayList<>();
    private ArrayList<String> transformerNetImgList = new ArrayList<>();
    private ArrayList<String> lowNetImgList = new ArrayList<>();
    private ArrayList<String> toolNetImgList = new ArrayList<>();
    private ArrayList<String> healthNetImgList = new ArrayList<>();
    private ArrayList<String> otherNetImgList = new ArrayList<>();

    /**
     * Adapter of the most recently opened popup; the photo callbacks refresh this one, so they
     * rely on that popup matching the current imgType.
     */
    private CommonAdapter<String> pwImgAdapter;
    /**
     * Set by the popup's radio group just before it checks a main group, so the main listener does
     * not open a second popup.
     */
    private boolean isPwCheck;
    /**
     * Check (1 to 6) that new photos and upload results are filed under; set when a main group
     * opens its popup.
     */
    private int imgType;

    /**
     * Builds a new full-screen popup for one check on each call. type picks the title and which
     * cause and flag fields it writes, imgList is that check's local photo list shown in its grid,
     * and checkPosition 1 or 2 presets its radio to the answer that opened it.
     */
    private void initPopu(final int type, final ArrayList<String> imgList, int checkPosition) {
        CommonPopupWindow commonPopupWindow = new CommonPopupWindow.Builder(activity)
                .setView(R.layout.pw_add_susseccion)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create();

        View view = commonPopupWindow.getContentView();
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        // Title for the check; any type above 5 is treated as "other".
        if (type == 1) {
            tv_name.setText("高压柜运行正常");
        } else if (type == 2) {
            tv_name.setText("变压器是否正常");
        } else if (type == 3) {
            tv_name.setText("低压柜运行正常");
        } else if (type == 4) {
            tv_name.setText("工具、钥匙、门窗是否设备齐备完整");
        } else if (type == 5) {
            tv_name.setText("卫生是否清洁");
        } else {
            tv_name.setText("其他是否有事交代");
        }
        // This local tv_content hides the field of the same name; it previews the typed text
        // inside the popup.
        final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        final EditText et_content = (EditText) view.findViewById(R.id.et_content);
        // Tapping the popup background closes it without changing any answer.
        view.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonPopupWindow.dismiss();
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both branches store the current text as this check's cause, so clearing the box
                // stores ""; typing "door" on type 4 sets toolCause to "door" and shows it in the
                // preview.
                if (et_content.getText().length() != 0) {
                    tv_content.setText(et_content.getText().toString());
                    if (type == 1) {
                        highCause = et_content.getText().toString();
                    } else if (type == 2) {
                        transformerCause = et_content.getText().toString();
                    } else if (type == 3) {
                        lowCause = et_content.getText().toString();
                    } else if (type == 4) {
                        toolCause = et_content.getText().toString();
                    } else if (type == 5) {
                        healthCause = et_content.getText().toString();
                    } else {
                        otherCause = et_content.getText().toString();
                    }

                } else {
                    tv_content.setText("");
                    if (type == 1) {
                        highCause = et_content.getText().toString();
                    } else if (type == 2) {
                        transformerCause = et_content.getText().toString();
                    } else if (type == 3) {
                        lowCause = et_content.getText().toString();
                    } else if (type == 4) {
                        toolCause = et_content.getText().toString();
                    } else if (type == 5) {
                        healthCause = et_content.getText().toString();
                    } else {
                        otherCause = et_content.getText().toString();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Preset before the listener is attached, so this first check does not fire it or write
        // back to the main groups.
        if (checkPosition == 1) {
            rg.check(R.id.rbtn1);
        } else {
            rg.check(R.id.rbtn2);
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Marks the following main-group check as coming from the popup, so the main
                // listener keeps the popup from reopening.
                isPwCheck = true;
                // A choice in the popup is mirrored into the run flag and the main radio group,
                // then the popup closes.
                switch (checkedId) {
                    case R.id.rbtn1:
                        if (type == 1) {
                            highType = 1;
                            rg_high.check(R.id.rbtn_high_1);
                        } else if (type == 2) {
                            transformerType = 1;
                            rg_transformer.check(R.id.rbtn_transformer_1);
                        } else if (type == 3) {
                            lowType = 1;
                            rg_low.check(R.id.rbtn_low_1);
                        } else if (type == 4) {
                            toolType = 1;
                            rg_tool.check(R.id.rbtn_tool_1);
                        } else if (type == 5) {
                            healthType = 1;
                            rg_health.check(R.id.rbtn_health_1);
                        } else {
                            otherType = 1;
                            rg_other.check(R.id.rbtn_other_1);
                        }
                        commonPopupWindow.dismiss();
                        break;
                    case R.id.rbtn2:
                        if (type == 1) {
                            highType = 0;
                            rg_high.check(R.id.rbtn_high_2);
                        } else if (type == 2) {
                            transformerType = 0;
                            rg_transformer.check(R.id.rbtn_transformer_2);
                        } else if (type == 3) {
                            lowType = 0;
                            rg_low.check(R.id.rbtn_low_2);
                        } else if (type == 4) {
                            toolType = 0;
                            rg_tool.check(R.id.rbtn_tool_2);
                        } else if (type == 5) {
                            healthType = 0;
                            rg_health.check(R.id.rbtn_health_2);
                        } else {
                            otherType = 0;
                            rg_other.check(R.id.rbtn_other_2);
                        }
                        commonPopupWindow.dismiss();
                        break;
                }
            }
        });
        // The take-photo area only closes the popup.
        view.findViewById(R.id.ov_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonPopupWindow.dismiss();
            }
        });
        // This local gv is the popup's own grid and hides the field holding the record's image
        // grid.
        GridView gv = (GridView) view.findViewById(R.id.gv);
        // Each cell is either the "" placeholder, drawn as the add button, or a local file path
        // drawn as a thumbnail with a delete button.
        pwImgAdapter = new CommonAdapter<String>(activity, R.layout.adapter_image_add, imgList) {
            @Override
            protected void convert(ViewHolder holder, final String item, final int position) {
                ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
                if (TextUtils.isEmpty(item)) {//添加按钮占位
                    holder.setVisible(R.id.iv_add, true);
                    holder.setVisible(R.id.iv_image, false);
                    holder.setVisible(R.id.iv_delete, false);
                    holder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Adding from the grid goes through selectPhoto with 3, the same cap
                            // kept on the lists.
                            selectPhoto(3);
                        }
                    });
                } else {
                    holder.setVisible(R.id.iv_delete, true);
                    holder.setVisible(R.id.iv_add, false);
                    holder.setVisible(R.id.iv_image, true);
                    Glide.with(activity).load(new File(item)).into(iv_image);
                    holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Delete removes the local path and, when that index exists, the
                            // uploaded path at the same index in the list chosen by imgType, then
                            // restores the placeholder: [a,b,c] without index 1 gives [a,c], then
                            // [a,c,""].
                            imgList.remove(position);
                            if (imgType == 1) {
                                if (highNetImgList.size() > position) highNetImgList.remove(position);
                            } else if (imgType == 2) {
                                if (transformerNetImgList.size() > position) transformerNetImgList.remove(position);
                            } else if (imgType == 3) {
                                if (lowNetImgList.size() > position) lowNetImgList.remove(position);
                            } else if (imgType == 4) {
                                if (toolNetImgList.size() > position) toolNetImgList.remove(position);
                            } else if (imgType == 5) {
                                if (healthNetImgList.size() > position) healthNetImgList.remove(position);
                            } else {
                                if (otherNetImgList.size() > position) otherNetImgList.remove(position);
                            }
                            // The contains check keeps a second placeholder from being added when
                            // one is already present.
                            if (imgList.size() < 3 && !imgList.contains("")) {
                                imgList.add("");
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        };
        gv.setAdapter(pwImgAdapter);
        // The popup opens over the whole screen, anchored to the root layout.
        commonPopupWindow.showAtLocation(activity_add_succession, Gravity.BOTTOM, 0, 0);
    }

    private void initPhotoPopuwindows() {
        // If the photo-source popup is already showing it is left as is; otherwise a new one is
        // built with this activity as child-view handler.
        if (photoPopupWindow != null && photoPopupWindow.isShowing()) {
            return;
        } else {
            photoPopupWindow = new CommonPopupWindow.Builder(activity)
                    .setView(R.layout.pw_select_photo_center)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(true)
                    .create();
        }
        photoPopupWindow.showAtLocation(activity_add_succession, Gravity.BOTTOM, 0, 0);
    }

    /**
     * For the photo-source layout, routes the camera, gallery, cancel and background views to
     * onClick.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.pw_select_photo_center://选择图片的popuwindows

                view.findViewById(R.id.tv_open).setOnClickListener(this);
                view.findViewById(R.id.tv_dismiss).setOnClickListener(this);
                view.findViewById(R.id.rl).setOnClickListener(this);
                view.findViewById(R.id.tv_select).setOnClickListener(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Contact picker result: the name, id and tell extras replace any earlier selection and
        // are stored as given in the fields addSuccession splits by commas.
        if (requestCode == PERSION_CODE) {
            if (data != null) {
                userName = data.getStringExtra("name");
                userId = data.getStringExtra("id");
                userTell = data.getStringExtra("tell");
                tv_person.setText(getString(R.string.has_chosen, userName));
            }
        } else if (requestCode == 10086 && data != null) {
            List<String> compressedPaths = (List<String>) data.getExtras().getSerializable("photos");
            if (compressedPaths.size() > 0) {
                // Same steps for each check, chosen by imgType: drop "" entries, append the new
                // paths, re-add the placeholder if under three. Example: [a,""] with two new paths
                // becomes [a,p1,p2] with no placeholder.
                if (imgType == 1) {
                    for (int i = 0; i < highImgList.size(); i++) {
                        if (TextUtils.isEmpty(highImgList.get(i))) {
                            highImgList.remove(i);
                        }
                    }
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        highImgList.add(compressedPaths.get(i));
                    }
                    if (highImgList.size() < 3) {
                        highImgList.add("");
                    }
                } else if (imgType == 2) {
                    for (int i = 0; i < transformerImgList.size(); i++) {
                        if (TextUtils.isEmpty(transformerImgList.get(i))) {
                            transformerImgList.remove(i);
                        }
                    }
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        transformerImgList.add(compressedPaths.get(i));
                    }
                    if (transformerImgList.size() < 3) {
                        transformerImgList.add("");
                    }
                } else if (imgType == 3) {
                    for (int i = 0; i < lowImgList.size(); i++) {
                        if (TextUtils.isEmpty(lowImgList.get(i))) {
                            lowImgList.remove(i);
                        }
                    }
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        lowImgList.add(compressedPaths.get(i));
                    }
                    if (lowImgList.size() < 3) {
                        lowImgList.add("");
                    }
                } else if (imgType == 4) {
                    for (int i = 0; i < toolImgList.size(); i++) {
                        if (TextUtils.isEmpty(toolImgList.get(i))) {
                            toolImgList.remove(i);
                        }
                    }
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        toolImgList.add(compressedPaths.get(i));
                    }
                    if (toolImgList.size() < 3) {
                        toolImgList.add("");
                    }
                } else if (imgType == 5) {
                    for (int i = 0; i < healthImgList.size(); i++) {
                        if (TextUtils.isEmpty(healthImgList.get(i))) {
                            healthImgList.remove(i);
                        }
                    }
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        healthImgList.add(compressedPaths.get(i));
                    }
                    if (healthImgList.size() < 3) {
                        healthImgList.add("");
                    }
                } else {
                    for (int i = 0; i < otherImgList.size(); i++) {
                        if (TextUtils.isEmpty(otherImgList.get(i))) {
                            otherImgList.remove(i);
                        }
                    }
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        otherImgList.add(compressedPaths.get(i));
                    }
                    if (otherImgList.size() < 3) {
                        otherImgList.add("");
                    }
                }
                // Uploading starts before the grid refresh; pwImgAdapter is only set once a popup
                // has been opened.
                fileUpload(compressedPaths);
                pwImgAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Request code for the contact picker.
     */
    private final int PERSION_CODE = 1;
    /**
     * Cursor into the batch fileUpload is sending; reset to 0 when a batch ends or fails.
     */
    private int upPosition = 0;
    private PhotoCallback callback;

    /**
     * 创建选图回调,处理返回的图片
     */

    private void initPhoto() {
        // Built once and passed to both PhotoUtil starts in onClick; both success paths update the
        // local list for imgType, refresh the popup grid and upload the new paths.
        callback = ProxyTools.getShowMethodInfoProxy(new PhotoCallback() {
            /**
             *
             * @param originalPath   原始地址
             * @param compressedPath 压缩后的图片path,是  originalPath对应的压缩后的地址
             * @param requestCode    requestCode,用来区分是哪个回调
             */
            @Override
            public void onSuccessSingle(String originalPath, String compressedPath, int requestCode) {
                // Single picture: placeholder dropped, path appended, placeholder restored while
                // under three, e.g. [""] becomes [p,""].
                if (imgType == 1) {
                    for (int i = 0; i < highImgList.size(); i++) {
                        if (TextUtils.isEmpty(highImgList.get(i))) {
                            highImgList.remove(i);
                        }
                    }
                    highImgList.add(compressedPath);
                    if (highImgList.size() < 3) {
                        highImgList.add("");
                    }
                } else if (imgType == 2) {
                    for (int i = 0; i < transformerImgList.size(); i++) {
                        if (TextUtils.isEmpty(transformerImgList.get(i))) {
                            transformerImgList.remove(i);
                        }
                    }
                    transformerImgList.add(compressedPath);
                    if (transformerImgList.size() < 3) {
                        transformerImgList.add("");
                    }
                } else if (imgType == 3) {
                    for (int i = 0; i < lowImgList.size(); i++) {
                        if (TextUtils.isEmpty(lowImgList.get(i))) {
                            lowImgList.remove(i);
                        }
                    }
                    lowImgList.add(compressedPath);
                    if (lowImgList.size() < 3) {
                        lowImgList.add("");
                    }
                } else if (imgType == 4) {
                    for (int i = 0; i < toolImgList.size(); i++) {
                        if (TextUtils.isEmpty(toolImgList.get(i))) {
                            toolImgList.remove(i);
                        }
                    }
                    toolImgList.add(compressedPath);
                    if (toolImgList.size() < 3) {
                        toolImgList.add("");
                    }
                } else if (imgType == 5) {
                    for (int i = 0; i < healthImgList.size(); i++) {
                        if (TextUtils.isEmpty(healthImgList.get(i))) {
                            healthImgList.remove(i);
                        }
                    }
                    healthImgList.add(compressedPath);
                    if (healthImgList.size() < 3) {
                        healthImgList.add("");
                    }
                } else {
                    for (int i = 0; i < otherImgList.size(); i++) {
                        if (TextUtils.isEmpty(otherImgList.get(i))) {
                            otherImgList.remove(i);
                        }
                    }
                    otherImgList.add(compressedPath);
                    if (otherImgList.size() < 3) {
                        otherImgList.add("");
                    }
                }
                // The grid is refreshed first, then just this one path is uploaded as a
                // one-element list.
                pwImgAdapter.notifyDataSetChanged();
                List<String> strings = new ArrayList<>();
                strings.add(compressedPath);
                fileUpload(strings);
            }

            @Override
            public void onSuccessMulti(List<String> originalPaths, List<String> compressedPaths, int requestCode) {
                // Several pictures: the same list update as the 10086 result in onActivityResult,
                // then the whole batch uploads in order; an empty result changes nothing.
                if (compressedPaths.size() > 0) {
                    if (imgType == 1) {
                        for (int i = 0; i < highImgList.size(); i++) {
                            if (TextUtils.isEmpty(highImgList.get(i))) {
                                highImgList.remove(i);
                            }
                        }
                        for (int i = 0; i < compressedPaths.size(); i++) {
                            highImgList.add(compressedPaths.get(i));
                        }
                        if (highImgList.size() < 3) {
                            highImgList.add("");
                        }
                    } else if (imgType == 2) {
                        for (int i = 0; i < transformerImgList.size(); i++) {
                            if (TextUtils.isEmpty(transformerImgList.get(i))) {
                                transformerImgList.remove(i);
                            }
                        }
                        for (int i = 0; i < compressedPaths.size(); i++) {
                            transformerImgList.add(compressedPaths.get(i));
                        }
                        if (transformerImgList.size() < 3) {
                            transformerImgList.add("");
                        }
                    } else if (imgType == 3) {
                        for (int i = 0; i < lowImgList.size(); i++) {
                            if (TextUtils.isEmpty(lowImgList.get(i))) {
                                lowImgList.remove(i);
                            }
                        }
                        for (int i = 0; i < compressedPaths.size(); i++) {
                            lowImgList.add(compressedPaths.get(i));
                        }
                        if (lowImgList.size() < 3) {
                            lowImgList.add("");
                        }
                    } else if (imgType == 4) {
                        for (int i = 0; i < toolImgList.size(); i++) {
                            if (TextUtils.isEmpty(toolImgList.get(i))) {
                                toolImgList.remove(i);
                            }
                        }
                        for (int i = 0; i < compressedPaths.size(); i++) {
                            toolImgList.add(compressedPaths.get(i));
                        }
                        if (toolImgList.size() < 3) {
                            toolImgList.add("");
                        }
                    } else if (imgType == 5) {
                        for (int i = 0; i < healthImgList.size(); i++) {
                            if (TextUtils.isEmpty(healthImgList.get(i))) {
                                healthImgList.remove(i);
                            }
                        }
                        for (int i = 0; i < compressedPaths.size(); i++) {
                            healthImgList.add(compressedPaths.get(i));
                        }
                        if (healthImgList.size() < 3) {
                            healthImgList.add("");
                        }
                    } else {
                        for (int i = 0; i < otherImgList.size(); i++) {
                            if (TextUtils.isEmpty(otherImgList.get(i))) {
                                otherImgList.remove(i);
                            }
                        }
                        for (int i = 0; i < compressedPaths.size(); i++) {
                            otherImgList.add(compressedPaths.get(i));
                        }
                        if (otherImgList.size() < 3) {
                            otherImgList.add("");
                        }
                    }
                    fileUpload(compressedPaths);
                    pwImgAdapter.notifyDataSetChanged();
                }
            }

            // Failures and cancels change nothing, so the list keeps its placeholder and no upload
            // starts.
            @Override
            public void onFail(String errMsg, Throwable e, int requestCode) {

            }

            @Override
            public void onCancel(int requestCode) {
            }
        });
    }
}
