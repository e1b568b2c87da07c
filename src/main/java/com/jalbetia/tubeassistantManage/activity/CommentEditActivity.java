/*
 * Lets the user write a comment with a title, body and up to three images, then posts it to the
 * server. imgList backs the image grid and holds local file paths plus at most one empty string,
 * which the adapter draws as the add button. netImgList collects the server paths returned by
 * uploads, in the same order. Picked images arrive through the proxied PhotoCallback or
 * onActivityResult, are appended to imgList and uploaded one at a time by fileUpload; a failed
 * upload removes the paths not yet uploaded. Publishing checks both text fields and sends
 * netImgList, so only finished uploads are attached.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.popuwindows.CommonPopupWindow;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.view.FullGridView;
import com.bumptech.glide.Glide;
import com.hss01248.photoouter.PhotoCallback;
import com.hss01248.photoouter.PhotoUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.CommentAddBean;
import com.jalbetia.tubeassistantManage.bean.StringTwoBean;
import com.jalbetia.tubeassistantManage.util.ProxyTools;
import com.jalbetia.tubeassistantManage.util.setJsonUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑评论Activity
 */
public class CommentEditActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {
    private ImageView iv_back;
    private TextView tv_published;
    private EditText et_title, et_content;
    private LinearLayout activity_comment_edit;
    /**
     * Grid data: local image paths, with an empty string as the add-button placeholder, kept at
     * the end while fewer than three images are present.
     */
    private List<String> imgList = new ArrayList<>();
    private CommonAdapter<String> commonAdapter;
    private PhotoCallback callback;
    private CommonPopupWindow photoPopupWindow;
    /**
     * Server paths returned by successful uploads; entries line up with the image entries of
     * imgList, which the delete handler relies on by removing the same index from both lists.
     */
    private ArrayList<String> netImgList = new ArrayList<>();
    /**
     * Index of the next file to upload within the current batch; reset to 0 when a batch finishes
     * or fails, so the next batch starts from its first file.
     */
    private int upPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_edit;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_published = (TextView) findViewById(R.id.tv_published);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        activity_comment_edit = (LinearLayout) findViewById(R.id.activity_comment_edit);
        FullGridView fgv_image = (FullGridView) findViewById(R.id.fgv_image);
        commonAdapter = new CommonAdapter<String>(activity, R.layout.adapter_image_add, imgList) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, final int position) {
                ImageView iv_image = viewHolder.getView(R.id.iv_image);
                // An empty item is the placeholder cell: only the add icon is visible, and tapping
                // it starts photo selection with a limit of three.
                if (TextUtils.isEmpty(item)) {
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
                    // Non-empty items are local file paths, so Glide loads them from disk.
                    Glide.with(activity)
                            .load(new File(item))
                            .into(iv_image);
                    viewHolder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The same index is removed from both lists so local and server paths
                            // stay paired. The placeholder then comes back if there is room: with
                            // three images and no placeholder, deleting one leaves two, so an
                            // empty item is appended and the add button reappears.
                            imgList.remove(position);
                            netImgList.remove(position);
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
        // The grid starts with just the placeholder, so the first cell is the add button.
        imgList.add("");
    }

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        tv_published.setOnClickListener(this);
    }

    /**
     * 添加评论
     */
    private void commentAdd() {
        // The signing fields come from setJsonUtil.getJson(); JSONObject.get throws JSONException
        // when a key is absent, in which case the exception is printed and no request is sent.
        try {
            String url = "http://203.0.113.1:81/Community/CommentAdd";
            Map<String, Object> objectMap = new HashMap<>();
            JSONObject jsonObject = setJsonUtil.getJson();
            objectMap.put("timeStamp", jsonObject.get("timeStamp"));
            objectMap.put("nonce", jsonObject.get("nonce"));
            objectMap.put("sign", jsonObject.get("sign"));
            objectMap.put("appId", jsonObject.get("appId"));
            // Token and user id are read from shared preferences and fall back to an empty string
            // when not stored.
            objectMap.put("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""));
            objectMap.put("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""));
            objectMap.put("title", et_title.getText().toString());
            objectMap.put("content", et_content.getText().toString());
            objectMap.put("linkCommentId", "");
            // Only server paths are sent, so images still uploading, or dropped after a failed
            // upload, are not attached.
            objectMap.put("imageList", netImgList);
            JSONObject object = new JSONObject(objectMap);
            OkGo.<CommentAddBean>post(url)
                    .upJson(object)
                    .execute(new JsonCallback<CommentAddBean>() {
                        @Override
                        public void onSuccess(Response<CommentAddBean> response) {
                            CommentAddBean commentAddBean = response.body();
                            // A codeState of 1 means success: the user is told and the screen
                            // closes. Any other code shows the server's message and keeps the
                            // input.
                            if (commentAddBean.getCodeState() == 1) {
                                AppToastMgr.show(activity, "添加成功");
                                finish();
                            } else {
                                AppToastMgr.show(activity, commentAddBean.getMessage());
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_published:
                // The title is checked before the content, so with both empty only the title
                // prompt appears; publishing runs only when both are non-empty.
                if (et_title.getText().length()==0){
                    AppToastMgr.show(activity,"请输入标题");
                    return;
                }
                if (et_content.getText().length()==0){
                    AppToastMgr.show(activity,"请输入内容");
                    return;
                }
                commentAdd();
                break;
            // Popup action that starts multi-select through PhotoUtil with at most three images,
            // with the crop-when-one and compress flags off; results reach callback under request
            // code 33.
            case R.id.tv_select:
                PhotoUtil.begin()
                        .setNeedCropWhenOne(false)
                        .setNeedCompress(false)
                        .setMaxSelectCount(3)
                        .setSelectGif()
                        .start(this, 33, callback);
                photoPopupWindow.dismiss();
                break;
            // Popup action that starts the single-image path via cropAvatar(true), also reporting
            // to callback, under request code 23.
            case R.id.tv_open:
                PhotoUtil.cropAvatar(true)//单选是否裁剪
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
     * 显示popuwindows
     */
    private void initPhotoPopuwindows() {
        // A new popup is built and shown only when none exists or the current one is hidden, so
        // calls made while it is visible do not stack windows; it spans the full width at the
        // bottom of the root layout.
        if (photoPopupWindow == null || !photoPopupWindow.isShowing()) {
            photoPopupWindow = new CommonPopupWindow.Builder(activity)
                    .setView(R.layout.pw_select_photo)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackGroundLevel(0.5f)//取值范围0.0f-1.0f 值越小越暗
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(true)
                    .create();
            photoPopupWindow.showAtLocation(activity_comment_edit, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 加载popuwindows
     *
     * @param view
     * @param layoutResId
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        // Called for the popup layout so that its three buttons route to this activity's onClick,
        // where the select, open and dismiss cases are handled.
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
     * 初始化选择器配置
     */

    private void initPhoto() {
        // The callback is wrapped by ProxyTools and later handed to PhotoUtil in onClick, so
        // initPhoto must run, as it does at the end of initViews, before either popup action is
        // used.
        callback = ProxyTools.getShowMethodInfoProxy(new PhotoCallback() {
                                                         @Override
                                                         public void onSuccessSingle(String originalPath, String compressedPath, int requestCode) {
                                                             // The placeholder is dropped before the new path is
                                                             // appended so that it stays last, and it is re-added
                                                             // only while fewer than three entries remain: one
                                                             // image plus a new one gives two entries and a
                                                             // placeholder.
                                                             for (int i = 0; i < imgList.size(); i++) {
                                                                 if (TextUtils.isEmpty(imgList.get(i))) {
                                                                     imgList.remove(i);
                                                                 }
                                                             }
                                                             imgList.add(compressedPath);
                                                             if (imgList.size() < 3) {
                                                                 imgList.add("");
                                                             }
                                                             Log.e("item", "==111===>" + imgList.toString());
                                                             commonAdapter.notifyDataSetChanged();
                                                             List<String> stringlist = new ArrayList<>();
                                                             stringlist.add(compressedPath);
                                                             // Only the new path is uploaded; on success its
                                                             // server path is appended to netImgList.
                                                             fileUpload(stringlist);
                                                         }

                                                         @Override
                                                         public void onSuccessMulti(List<String> originalPaths, List<String> compressedPaths, int requestCode) {
                                                             StringBuffer stringBuffer = new StringBuffer();
                                                             for (int i = 0; i < originalPaths.size(); i++) {
                                                                 stringBuffer.append(originalPaths.get(i));
                                                             }
                                                             Log.e("originalPaths", stringBuffer.toString());
                                                             StringBuffer stringBuffer2 = new StringBuffer();
                                                             for (int j = 0; j < compressedPaths.size(); j++) {
                                                                 stringBuffer2.append(compressedPaths.get(j));
                                                             }
                                                             Log.e("compressedPaths", stringBuffer2.toString());
                                                             // Placeholder handling matches the single case: new
                                                             // paths follow the existing images, and the
                                                             // placeholder returns only if the total stays under
                                                             // three.
                                                             for (int i = 0; i < imgList.size(); i++) {
                                                                 if (TextUtils.isEmpty(imgList.get(i))) {
                                                                     imgList.remove(i);
                                                                 }
                                                             }
                                                             for (int j = 0; j < compressedPaths.size(); j++) {
                                                                 imgList.add(compressedPaths.get(j));
                                                             }
                                                             if (imgList.size() < 3) {
                                                                 imgList.add("");
                                                             }
                                                             // The whole batch is uploaded in order, starting at
                                                             // upPosition.
                                                             fileUpload(compressedPaths);
                                                             Log.e("item", "==111===>" + imgList.toString());
                                                             commonAdapter.notifyDataSetChanged();
                                                         }

                                                         @Override
                                                         public void onCancel(int requestCode) {

                                                         }

                                                         @Override
                                                         public void onFail(String errorMsg, Throwable throwable, int requestCode) {

                                                         }
                                                     }
        );

    }

    /**
     * 上传文件
     */
    private void fileUpload(final List<String> imgPath) {
        // Uploads one file per call and recurses from the success callback, so files go up
        // strictly in order. With two paths: upPosition 0 uploads the first; success stores its
        // server path and sets upPosition to 1; the next call uploads the second; the third call
        // finds 2 not below 2, hides the progress and resets upPosition to 0.
        if (upPosition < imgPath.size()) {
            String url = "http://203.0.113.1:81/FileHandle/FileUpload";
            // The progress message shows the one-based number of the file being uploaded.
            setProgressMsg("正在上传第" + (upPosition + 1) + "张图片");
            showProgress();
            File file = new File(imgPath.get(upPosition));
            OkGo.<StringTwoBean>post(url)
                    .params("filePath", file)
                    .execute(new JsonCallback<StringTwoBean>() {
                        @Override
                        public void onSuccess(Response<StringTwoBean> response) {
                            hideProgress();
                            StringTwoBean stringTwoBean = response.body();
                            // Only codeState 1 counts as success; any other code is handled like a
                            // network error.
                            if (stringTwoBean.getCodeState() == 1) {
                                netImgList.add(stringTwoBean.getData().getImgPath());
                                upPosition++;
                                fileUpload(imgPath);
                            } else {
                                dropNotUploaded(imgPath);
                            }
                        }

                        @Override
                        public void onError(Response<StringTwoBean> response) {
                            hideProgress();
                            dropNotUploaded(imgPath);
                            // The parent callback's own error handling still runs after the local
                            // cleanup.
                            super.onError(response);
                        }
                    });

        } else {
            hideProgress();
            upPosition = 0;
        }

    }

    /**
     * 上传失败：未上传的图片移出列表，与已上传路径保持一一对应
     */
    private void dropNotUploaded(List<String> imgPath) {
        // Removes from the grid every path in the batch at or after upPosition, meaning those with
        // no server path yet, so imgList and netImgList stay matched. In a batch of three where
        // the third fails, upPosition is 2, so subList(2, 3) removes only the third path; two
        // images remain and the placeholder is added back.
        imgList.removeAll(imgPath.subList(upPosition, imgPath.size()));
        if (imgList.size() < 3 && !imgList.contains("")) {
            imgList.add("");
        }
        // Reset so that the next batch starts from its first file.
        upPosition = 0;
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Results under request code 10086 carry the chosen paths in the photos extra and go
            // through the same steps as the multi-select callback: placeholder removed, paths
            // appended, placeholder restored while under three, then upload.
            case 10086:
                if (data != null) {
                    List<String> compressedPaths = (List<String>) data.getExtras().getSerializable("photos");
                    StringBuffer stringBuffer2 = new StringBuffer();
                    for (int j = 0; j < compressedPaths.size(); j++) {
                        stringBuffer2.append(compressedPaths.get(j));
                    }
                    Log.e("compressedPaths", stringBuffer2.toString());
                    for (int i = 0; i < imgList.size(); i++) {
                        if (TextUtils.isEmpty(imgList.get(i))) {
                            imgList.remove(i);
                        }
                    }
                    for (int j = 0; j < compressedPaths.size(); j++) {
                        imgList.add(compressedPaths.get(j));
                    }
                    if (imgList.size() < 3) {
                        imgList.add("");
                    }
                    fileUpload(compressedPaths);
                    Log.e("item", "==111===>" + imgList.toString());
                    commonAdapter.notifyDataSetChanged();
                }
                break;
        }

    }
}
