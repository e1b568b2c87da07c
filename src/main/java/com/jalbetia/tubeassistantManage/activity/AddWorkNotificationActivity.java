/*
 * Builds a screen for writing a notice as numbered text rows plus a grid of up to three pictures,
 * then posts it as one JSON request. Each picked picture is uploaded at once, one file after
 * another, by fileUpload stepping upPosition. The server path goes into imgNewList and the local
 * path into imgUpList at the same index, so deleting a grid cell can also drop its server path.
 * Row text lives in strings, index-matched to contentList, which only sets the row count.
 * addNotice joins the rows with newlines, adds imgNewList as image objects, and on success returns
 * RESULT_OK and finishes.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.StringTwoBean;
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
 * 新增通知
 */
public class AddWorkNotificationActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {
    /**
     * Backing list of the image grid: local file paths plus an empty-string placeholder that
     * renders as the add button; the photo handlers re-append the placeholder only while fewer
     * than three entries remain.
     */
    private List<String> imgList = new ArrayList<>();
    private PhotoCallback callback;
    private LinearLayout activity_add_work_notification;
    private TextView iv_back, tv_published;
    private CommonAdapter<String> commonAdapter;
    private CommonPopupWindow photoPopupWindow;
    private String psId;
    private ListView lv;
    /**
     * Entries here stay empty and only decide how many rows the list shows; the typed text is kept
     * in strings at the same index.
     */
    private ArrayList<String> contentList = new ArrayList<>();
    /**
     * Text of each row, kept index-for-index with contentList; both lists start with one "" so the
     * screen opens with a single empty row.
     */
    private ArrayList<String> strings = new ArrayList<>();
    private CommonAdapter contentAdapter;
    /**
     * Server-side paths returned by the upload endpoint, in upload order; this is what addNotice
     * sends as imgData.
     */
    private ArrayList<String> imgNewList = new ArrayList<>();
    //已上传图片的本地路径，与 imgNewList 一一对应
    private ArrayList<String> imgUpList = new ArrayList<>();
    /**
     * Index into the list fileUpload is working through; it is set back to 0 after the last file
     * and after any failed upload.
     */
    private int upPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_work_notification;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        psId = getIntent().getStringExtra("ps_id");
        activity_add_work_notification = findViewById(R.id.activity_add_work_notification);
        iv_back = findViewById(R.id.iv_back);
        tv_published = findViewById(R.id.tv_published);
        lv = findViewById(R.id.lv);
        FullGridView fgv_image = findViewById(R.id.fgv_image);

        // Seed the first row in both parallel lists so that index 0 exists for
        // strings.get(position).
        contentList.add("");
        strings.add("");
        //通知内容
        contentAdapter = new CommonAdapter<String>(activity, R.layout.adapter_add_day_log_content, contentList) {
            @Override
            protected void convert(ViewHolder viewHolder, String s, final int position) {
                viewHolder.setText(R.id.tv_num, (position + 1) + ".");
                final EditText et_content = (EditText) viewHolder.getView(R.id.et_content);
                if (TextUtils.isEmpty(s)) {
                }
                // Only the last row shows the add icon, so appending always happens at the end of
                // the list.
                if (position == contentList.size() - 1) {
                    viewHolder.setVisible(R.id.iv_add, true);
                } else {
                    viewHolder.setVisible(R.id.iv_add, false);
                }
                // 记录当前行位置，复用的输入框只更新自己所在的行
                et_content.setTag(position);
                et_content.setText(strings.get(position));
                et_content.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // convert runs again for recycled views, so one EditText can carry
                        // watchers from earlier positions; each watcher compares its captured
                        // position with the current tag, and only the one for the row now shown
                        // writes into strings.
                        if (position == (Integer) et_content.getTag()) {
                            Log.e("pos", "" + position);
                            // Replace the entry at this row with the current text (stored as ""
                            // when empty), keeping strings the same length as contentList.
                            strings.remove(position);
                            strings.add(position, et_content.getText().length() == 0 ? "" : et_content.getText().toString());
                            JSONArray jsonArray = new JSONArray(strings);
                            Log.e("jsonArray", jsonArray.toString());
                        }
                    }
                });


                viewHolder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On the last row the button appends an empty entry to both lists; the
                        // else branch removes the entry at this position from both, keeping them
                        // aligned.
                        if (position == contentList.size() - 1) {
                            contentList.add("");
                            strings.add("");
                        } else {
                            contentList.remove(position);
                            strings.remove(position);
                        }
                        // Rebinding renumbers the rows and moves the add icon to the new last row.
                        notifyDataSetChanged();
                    }
                });
            }
        };
        lv.setAdapter(contentAdapter);


        // Start the grid with just the placeholder, so the first cell is the add button.
        imgList.add("");
        commonAdapter = new CommonAdapter<String>(activity, R.layout.adapter_image_add, imgList) {
            @Override
            public int getCount() {
                // Caps the grid at three cells. For example, ["a","b",""] shows three cells, while
                // any entries past index 2 are not shown.
                return imgList.size() <= 3 ? imgList.size() : 3;
            }

            @Override
            protected void convert(ViewHolder viewHolder, String s, final int position) {

                ImageView iv_image = (ImageView) viewHolder.getView(R.id.iv_image);
                // An empty entry is the placeholder: it shows only the add icon, and a click on it
                // calls selectPhoto with 3.
                if (TextUtils.isEmpty(s)) {
                    viewHolder.setVisible(R.id.iv_add, true);
                    viewHolder.setVisible(R.id.iv_image, false);
                    viewHolder.setVisible(R.id.iv_delete, false);
                    viewHolder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectPhoto(3);
                        }
                    });
                } else {
                    viewHolder.setVisible(R.id.iv_delete, true);
                    viewHolder.setVisible(R.id.iv_add, false);
                    viewHolder.setVisible(R.id.iv_image, true);
                    // Filled cells load the local file path, not the server copy.
                    Glide.with(activity)
                            .load(new File(s))
                            .into(iv_image);
                    viewHolder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the cell and looks up its local path in imgUpList. If found,
                            // the same index is removed from imgNewList so the picture is not
                            // sent. Example: imgUpList [p1,p2] and imgNewList [s1,s2]; deleting p2
                            // gives up=1 and leaves [p1] and [s1].
                            int up = imgUpList.indexOf(imgList.remove(position));
                            if (up >= 0) {
                                imgUpList.remove(up);
                                imgNewList.remove(up);
                            }
                            // Brings the add button back once there is room and no placeholder is
                            // present.
                            if (imgList.size() < 3 && !imgList.contains("")) {
                                imgList.add("");
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        };
        fgv_image.setAdapter(commonAdapter);
        initPhoto();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        // The popup's option ids also arrive in onClick, because getChildView registers this
        // activity as their click listener.
        iv_back.setOnClickListener(this);
        tv_published.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_published:
                addNotice();
                break;
            case R.id.tv_select:
                // Multi-select with at most three pictures and request code 33; results reach
                // callback, and the popup closes.
                PhotoUtil.begin().setNeedCropWhenOne(false).setNeedCompress(false).setMaxSelectCount(3).setSelectGif().start(this, 33, callback);
                photoPopupWindow.dismiss();
                break;
            case R.id.tv_open:
                // Starts PhotoUtil.cropAvatar(true) with request code 23, also reporting to
                // callback.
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

    /**
     * 发布接口
     */
    private void addNotice() {
        try {
            // The body holds the signature fields copied from the setJsonUtil head, a noticeData
            // object and an imgData array.
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonNotice = new JSONObject();
            JSONObject jsonHead = setJsonUtil.getJson();
            jsonObject.put("timeStamp", jsonHead.get("timeStamp"));
            jsonObject.put("nonce", jsonHead.get("nonce"));
            jsonObject.put("sign", jsonHead.get("sign"));
            jsonObject.put("appId", jsonHead.get("appId"));
            StringBuffer content = new StringBuffer();
            // Joins the rows with "\n" and no trailing separator. For example, ["a","","b"]
            // becomes "a\n\nb", so empty rows are kept as blank lines.
            for (int i = 0; i < strings.size(); i++) {
                content.append(strings.get(i));
                if (i < strings.size() - 1) {
                    content.append("\n");
                }
            }

            //组装通知内容
            jsonNotice.put("noticeId", "");
            jsonNotice.put("noticeContent", content.toString());
            jsonNotice.put("createDate", AppSysDateMgr.getSysDate());
            jsonNotice.put("createUid", AppSharePreferenceMgr.get(activity, "user_id", ""));
            jsonNotice.put("psId", psId);
            jsonNotice.put("userName", AppSharePreferenceMgr.get(activity, "user_name", ""));
            // A new notice is sent as unread (isRead 0), with the creator id and name read from
            // shared preferences.
            jsonNotice.put("isRead", 0);

            JSONArray jsonImgArry = new JSONArray();
            //组装图片集合
            for (int i = 0; i < imgNewList.size(); i++) {
                // One object per uploaded picture, with imgPath from imgNewList, imgType 11 and
                // the current date; the ids are left empty. Pictures whose upload did not succeed
                // never reach imgNewList, so they are not sent.
                JSONObject jsonImg = new JSONObject();
                jsonImg.put("imgId", "");
                jsonImg.put("tgId", "");
                jsonImg.put("imgPath", imgNewList.get(i));
                jsonImg.put("imgType", 11);
                jsonImg.put("createDate", AppSysDateMgr.getSysDate());
                jsonImgArry.put(jsonImg);
            }

            jsonObject.put("noticeData", jsonNotice);
            jsonObject.put("imgData", jsonImgArry);
            // The result is parsed into FlagBean. Only this button's click triggers it, and
            // nothing here stops a second request while one is pending.
            OkGo.<FlagBean>post("http://203.0.113.1:81/WorkOther/AddNotice").upJson(jsonObject).execute(new JsonCallback<FlagBean>() {
                @Override
                public void onSuccess(Response<FlagBean> response) {
                    FlagBean body = response.body();
                    // Success needs both codeState 1 and data flag 1; otherwise the server message
                    // is toasted and the screen stays open.
                    if (body.getCodeState() == 1) {
                        if (body.getData().getFlag() == 1) {
                            AppToastMgr.show(activity, getString(R.string.add_a_success));
                            Intent intent = new Intent();
                            // RESULT_OK with an empty intent tells the launching screen that a
                            // notice was added.
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            AppToastMgr.show(activity, body.getMessage());
                        }

                    } else {
                        AppToastMgr.show(activity, body.getMessage());
                    }
                }
            });
        } catch (JSONException e) {
            // A JSONException while building the body is only logged, and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Uploads imgPath[upPosition] as the multipart field "filePath"; a success records both paths
     * and recurses with upPosition+1. Trace for two files: upload 0, success, upPosition=1; upload
     * 1, success, upPosition=2; the else branch then resets it to 0. A failure resets it to 0 and
     * stops the rest of that batch.
     */
    private void fileUpload(final List<String> imgPath) {
        if (upPosition < imgPath.size()) {
            // The message counts from 1 for the user, so upPosition 0 shows as picture 1.
            setProgressMsg("正在上传第" + (upPosition + 1) + "张图片");
            showProgress();
            File file = new File(imgPath.get(upPosition));
            OkGo.<StringTwoBean>post("http://203.0.113.1:81/FileHandle/FileUpload").params("filePath", file).execute(new JsonCallback<StringTwoBean>() {
                @Override
                public void onSuccess(Response<StringTwoBean> response) {
                    hideProgress();
                    StringTwoBean body = response.body();
                    if (body.getCodeState() == 1) {
                        imgNewList.add(body.getData().getImgPath());
                        // The local path is stored at the same index as its server path, which the
                        // grid's delete handler relies on.
                        imgUpList.add(imgPath.get(upPosition));
                        upPosition++;
                        fileUpload(imgPath);
                    } else {
                        // A non-1 codeState ends the batch without recording this file.
                        upPosition = 0;
                    }
                }

                @Override
                public void onError(Response<StringTwoBean> response) {
                    hideProgress();
                    super.onError(response);
                    upPosition = 0;

                }
            });
        } else {
            // All files of the batch are done, so the counter is reset for the next batch.
            hideProgress();
            upPosition = 0;
        }
    }

    private void initPhoto() {
        // One PhotoCallback serves both picker modes; the single and multi results update the grid
        // the same way and then upload only the new paths.
        callback = ProxyTools.getShowMethodInfoProxy(new PhotoCallback() {
            @Override
            public void onSuccessSingle(String originalPath, String compressedPath, int requestCode) {
                // Drops the placeholder before appending, so the new path is not placed after the
                // add button; the placeholder is re-added below while under three entries.
                for (int i = 0; i < imgList.size(); i++) {
                    if (TextUtils.isEmpty(imgList.get(i))) {
                        imgList.remove(i);
                    }
                }
                imgList.add(compressedPath);
                if (imgList.size() < 3) {
                    imgList.add("");
                }
                commonAdapter.notifyDataSetChanged();
                List<String> stringList = new ArrayList<>();
                stringList.add(compressedPath);

                // Only the newly picked file is uploaded; pictures already uploaded are not sent
                // again.
                fileUpload(stringList);
            }

            @Override
            public void onSuccessMulti(List<String> originalPaths, List<String> compressedPaths, int requestCode) {
                StringBuffer sbOldImg = new StringBuffer();
                for (int i = 0; i < originalPaths.size(); i++) {
                    sbOldImg.append(originalPaths.get(i));
                }
                StringBuffer sbNewImg = new StringBuffer();
                for (int i = 0; i < compressedPaths.size(); i++) {
                    sbNewImg.append(compressedPaths.get(i));

                }
                // Same placeholder handling as the single case: strip it, append all new paths,
                // and re-add it if there is room.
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

                // The whole picked batch goes to fileUpload, which walks it from upPosition.
                fileUpload(compressedPaths);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel(int request) {

            }

            @Override
            public void onFail(String errMsg, Throwable tr, int request) {

            }

        });
    }

    private void initPhotoPopuwindows() {
        if (photoPopupWindow == null || !photoPopupWindow.isShowing()) {
            // Builds and shows the photo popup at the bottom of the root layout only when none is
            // showing; setViewOnclickListener(this) makes the builder call getChildView with the
            // inflated view.
            photoPopupWindow = new CommonPopupWindow.Builder(activity)
                    .setView(R.layout.pw_select_photo)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackGroundLevel(0.5f)
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(true)
                    .create();
            photoPopupWindow.showAtLocation(activity_add_work_notification, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Wires the three popup options to this activity's onClick.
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
        switch (requestCode) {
            // For request code 10086, reads the "photos" list from the extras, merges it into the
            // grid with the same placeholder handling, and uploads the new paths.
            case 10086:
                if (data != null) {
                    List<String> newImgList = (List<String>) data.getExtras().getSerializable("photos");
                    StringBuffer sbOldImg = new StringBuffer();
                    StringBuffer sbNewImg = new StringBuffer();
                    for (int i = 0; i < newImgList.size(); i++) {
                        sbNewImg.append(newImgList.get(i));

                    }
                    for (int i = 0; i < imgList.size(); i++) {
                        if (TextUtils.isEmpty(imgList.get(i))) {
                            imgList.remove(i);
                        }
                    }
                    for (int i = 0; i < newImgList.size(); i++) {
                        imgList.add(newImgList.get(i));
                    }
                    if (imgList.size() < 3) {
                        imgList.add("");
                    }
                    fileUpload(newImgList);
                    commonAdapter.notifyDataSetChanged();
                }
                break;
        }

    }
}
