/*
 * Shows one record's main-wiring images, selected by the "ps_id" extra, as a paged list. It also
 * lets the user add images through a bottom popup. requestGetMainWiring appends each server page
 * to dataList, which is shown through emptyWrapper; refresh, delete and submit clear the list and
 * reload from page 1, and load-more asks for the next page. In the popup, picked local paths go
 * into imgList and are passed to fileUpload, which uploads them one at a time. The server paths it
 * gets back collect in uploadImgList, and addMainWiring submits them. imgList, uploadImgList,
 * upPosition, index and dataList are shared by all these callbacks.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.popuwindows.CommonPopupWindow;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.util.AppSysDateMgr;
import com.bumptech.glide.Glide;
import com.hss01248.photoouter.PhotoCallback;
import com.hss01248.photoouter.PhotoUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.GetMianWiring;
import com.jalbetia.tubeassistantManage.bean.StringTwoBean;
import com.jalbetia.tubeassistantManage.util.DynamicTimeFormat;
import com.jalbetia.tubeassistantManage.util.ProxyTools;
import com.jalbetia.tubeassistantManage.util.setJsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements CommonPopupWindow.ViewInterface so that getChildView can attach this activity's
 * onClick to the photo-source popup's buttons.
 */
public class WorkMainLineActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {
    /**
     * Items from every page loaded so far, in arrival order. It is cleared before any reload from
     * page 1, because onSuccess only appends.
     */
    private List<GetMianWiring.DataBean.PageDataBean> dataList = new ArrayList<>();
    /**
     * Backs the popup grid: real entries are local file paths, and an empty entry is drawn as the
     * add cell. When picks arrive, blank entries are dropped, the new paths are appended, and a
     * blank is added back only while the list has fewer than 3 entries.
     */
    private List<String> imgList= new ArrayList<>();
    private CommonAdapter<GetMianWiring.DataBean.PageDataBean> commonAdapter;
    /**
     * The 1-based page number sent as the "index" parameter. It is reset to 1 by refresh, delete
     * and submit, and incremented by load-more.
     */
    private int index = 1;
    /**
     * Wraps commonAdapter so the empty_view layout shows while dataList is empty. Change
     * notifications go to this wrapper because it is the adapter attached to the RecyclerView.
     */
    private EmptyWrapper emptyWrapper;
    private LinearLayout activity_work_main_line;
    private String psId;
    /**
     * Server paths returned by FileUpload, in upload order, later sent as imgData. The grid's
     * delete handler removes the same position here as in imgList, so the two lists are kept in
     * step.
     */
    private ArrayList<String> uploadImgList=new ArrayList<>() ;
    /**
     * Built by initPhoto each time the add popup opens, and handed to PhotoUtil so picked paths
     * come back to this activity.
     */
    private PhotoCallback callback;
    /**
     * The popup grid adapter over imgList. It is assigned in initPopu and notified by the pick
     * callbacks and by dropNotUploaded after they change imgList.
     */
    private com.zhy.adapter.abslistview.CommonAdapter<String> pwImgAdapter;
    /**
     * Position of the next path to upload in the batch fileUpload is working on. It returns to 0
     * when a batch finishes or fails.
     */
    private int upPosition=0;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    /**
     * The photo-source popup created by initPhotoPopuwindows; each branch of onClick dismisses it.
     */
    private CommonPopupWindow photoPopupWindow;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_main_line;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        // Each row loads its item's image path with Glide, showing img_normal until it arrives,
        // and its delete icon asks the server to delete that item's image id.
        commonAdapter =  new CommonAdapter<GetMianWiring.DataBean.PageDataBean>(activity, R.layout.adapter_image_150dp_delete, dataList) {
            @Override
            protected void convert(ViewHolder holder, GetMianWiring.DataBean.PageDataBean item, int position) {
                ImageView tv_type = holder.getView(R.id.iv_image);
                Glide.with(activity).load(item.getImgPath()).placeholder(R.mipmap.img_normal).into(tv_type);
                holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postDeleteImg(item.getImgId());
                    }
                });
            }
        };
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A tapped row opens ImgActivity with a one-element "img_list" holding only that
                // row's image path.
                Bundle bundle=new Bundle();
                ArrayList<String> strings = new ArrayList<>();
                strings.add(dataList.get(position).getImgPath());
                bundle.putStringArrayList("img_list",strings);
                gotoActivity(ImgActivity.class,false,bundle);
            }
            // Returning false leaves long presses unhandled.
            @Override public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) { return false; }
        });
        activity_work_main_line = (LinearLayout) findViewById(R.id.activity_work_main_line);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.smartLayout);
        // A random offset in milliseconds from 0 up to, but not including, 7 days (604,800,000,
        // which fits in an int). The header's last-update time is therefore shown as a random
        // moment within the past week.
        int deta=new Random().nextInt(7 * 24 * 60 * 60 * 1000);
        mClassicsHeader = (ClassicsHeader)mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()-deta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // Set after the SimpleDateFormat, so this DynamicTimeFormat is the format left on the
        // header.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        // The wrapper is set on the recycler instead of commonAdapter so that the empty view can
        // appear.
        emptyWrapper = new EmptyWrapper<>(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view);
        recycler.setAdapter(emptyWrapper);
    }


    @Override
    protected void initData() {
        // The launching intent must carry extras holding "ps_id". The list query and the submit
        // body both use it.
        psId = getIntent().getExtras().getString("ps_id");
        // 空字符串作为添加按钮的占位项
        imgList.add("");
        // The title bar is wired before the first page request is sent.
        iniTitle();
        requestGetMainWiring();
    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets to page 1 and clears the list before requesting, since onSuccess appends
                // to whatever is already there.
                index=1;
                dataList.clear();
                emptyWrapper.notifyDataSetChanged();
                requestGetMainWiring();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advances the page before requesting, so the new results are appended below the
                // ones already loaded.
                index++;
                requestGetMainWiring();
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Handles the buttons that getChildView wires in the photo-source popup. tv_select opens
        // multi-select with up to 3 images and request code 33; tv_open uses cropAvatar with
        // request code 23. Both deliver results through callback, so initPhoto must already have
        // run. Clicks on rl reach the default branch and do nothing.
        switch (v.getId()) {
            case R.id.tv_select:
                PhotoUtil.begin()
                        .setNeedCropWhenOne(false)//如果选择一张，是否裁剪
                        .setNeedCompress(false)//是否需要压缩
                        .setMaxSelectCount(3)//最大选择数量
                        .setSelectGif()
                        .start(this, 33, callback);
                photoPopupWindow.dismiss();
                break;
            case R.id.tv_open:
                PhotoUtil.cropAvatar(true)
                        .setNeedCropWhenOne(false)//如果选择一张，是否裁剪
                        .setNeedCompress(false)//是否需要压缩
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
     * The back area finishes the activity, and the upload icon on the right opens the add-image
     * popup.
     */
    private void iniTitle() {
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        TextView tv_right = (TextView)findViewById(R.id.tv_right);
        ImageView iv_right = (ImageView)findViewById(R.id.iv_right);
        LinearLayout ll_back = (LinearLayout)findViewById(R.id.ll_back);
        tv_right.setText("主接线");
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.mipmap.up_load);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopu();
            }
        });
    }


    private void requestGetMainWiring() {
        // Sends a GET with the stored user id and token (empty when absent), psId and the current
        // page index. The request is tagged with this activity.
        OkGo.<GetMianWiring>get("http://203.0.113.10:81/WorkData/GetMainWiring")
                .tag(this)
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .params("psId",psId)
                .params("index", index)
                .execute(new JsonCallback<GetMianWiring>() {
                    @Override
                    public void onSuccess(Response<GetMianWiring> response) {
                        GetMianWiring indexBean = response.body();
                        // Both finish calls are made because the same callback serves
                        // pull-to-refresh and load-more, and only one of them is running.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        // codeState 1 means success, and the page's items are then appended. Any
                        // other code shows the server message and leaves the list unchanged.
                        if (indexBean.getCodeState() == 1) {
                            dataList.addAll(indexBean.getData().getPageData());
                            emptyWrapper.notifyDataSetChanged();
                        }else {
                            AppToastMgr.show(activity,indexBean.getMessage());
                        }
                    }
                    @Override
                    public void onError(Response<GetMianWiring> response) {
                        super.onError(response);
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }
    /**
     * Deletes one image by id. On success it clears the list and reloads from page 1, so the list
     * shows what the server now holds instead of removing the row locally.
     */
    private void postDeleteImg(String imgId) {
        OkGo.<FlagBean>get("http://203.0.113.10:81/WorkData/DelMainWiring")
                .tag(this)
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .params("imgId", imgId)
                .execute(new JsonCallback<FlagBean>() {
                    @Override
                    public void onSuccess(Response<FlagBean> response) {
                        FlagBean indexBean = response.body();
                        if (indexBean.getCodeState() == 1) {
                            dataList.clear();
                            index = 1;
                            dataList.clear();
                            emptyWrapper.notifyDataSetChanged();
                            requestGetMainWiring();
                        } else {
                            AppToastMgr.show(activity, indexBean.getMessage());
                        }
                    }
                });
    }
    /**
     * Builds a new bottom popup each time it is opened, with the background dimmed to 0.5. The
     * grid inside shares imgList, so images picked earlier but not yet submitted still appear.
     */
    private void initPopu() {
        CommonPopupWindow commonPopupWindow = new CommonPopupWindow.Builder(activity)
                .setView(R.layout.pw_add_main_line)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .create();
        View view = commonPopupWindow.getContentView();
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonPopupWindow.dismiss();
            }
        });
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        GridView gv=(GridView) view.findViewById(R.id.gv);
        // A blank entry shows only the add icon. Any other entry is a local file loaded with
        // Glide, with the delete icon visible.
        pwImgAdapter=new com.zhy.adapter.abslistview.CommonAdapter<String>(activity,R.layout.adapter_image_add,imgList) {
            @Override
            protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, String item, final int position) {
                if (item.equals("")) {
                    viewHolder.setVisible(R.id.iv_add, true);
                    viewHolder.setVisible(R.id.iv_delete, false);
                    viewHolder.setVisible(R.id.iv_image, false);
                    viewHolder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the picker only while imgList has 3 or fewer entries, and the
                            // blank add cell is counted.
                            if (imgList.size()>3){
                                AppToastMgr.Toast(activity,"最多选择两张");
                            }else {
                                selectPhoto(3);
                            }
                        }
                    });
                } else  if (!item.equals("")) {
                    ImageView iv_image = (ImageView) viewHolder.getView(R.id.iv_image);
                    viewHolder.setVisible(R.id.iv_add, false);
                    viewHolder.setVisible(R.id.iv_delete, true);
                    viewHolder.setVisible(R.id.iv_image, true);
                    Glide.with(activity).load(new File(item)).into(iv_image);
                }
                // Removes this position from imgList, and from uploadImgList when it has that
                // index, then adds a blank back if none is left. Example: imgList [a, b, ""] with
                // uploads [A, B]; deleting position 1 leaves [a, ""] and [A].
                viewHolder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgList.remove(position);
                        if (uploadImgList.size() > position) {
                            uploadImgList.remove(position);
                        }
                        if (!imgList.contains("")) {
                            imgList.add("");
                        }
                        pwImgAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        gv.setAdapter(pwImgAdapter);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the popup along so addMainWiring can dismiss it once the submit succeeds.
                addMainWiring(commonPopupWindow);
            }
        });
        // Creates callback before the popup is shown, so it exists by the time the user starts the
        // picker.
        initPhoto();
        commonPopupWindow.showAtLocation(activity_work_main_line, Gravity.BOTTOM, 0, 0);
    }
    private void initPhotoPopuwindows() {
        // A new photo-source popup is created only when none exists or the last one is no longer
        // showing, so a second one is never stacked on a visible one.
        if (photoPopupWindow == null || !photoPopupWindow.isShowing()) {
            photoPopupWindow = new CommonPopupWindow.Builder(activity)
                    .setView(R.layout.pw_select_photo_center)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(true)
                    .create();
            photoPopupWindow.showAtLocation(activity_work_main_line, Gravity.BOTTOM, 0, 0);
        }
    }
    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.pw_select_photo_center:
                view.findViewById(R.id.tv_open).setOnClickListener(this);
                view.findViewById(R.id.tv_dismiss).setOnClickListener(this);
                view.findViewById(R.id.rl).setOnClickListener(this);
                view.findViewById(R.id.tv_select).setOnClickListener(this);
                break;
        }
    }
    private void initPhoto() {
        callback = ProxyTools.getShowMethodInfoProxy(new PhotoCallback() {
            @Override
            public void onSuccessSingle(String originalPath, String compressedPath, int requestCode) {
                Log.e("originalPath", originalPath);
                Log.e("compressedPath", compressedPath);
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
                List<String> stringlist = new ArrayList<>();
                stringlist.add(compressedPath);
                fileUpload(stringlist);
                pwImgAdapter.notifyDataSetChanged();
            }
            @Override
            public void onSuccessMulti(List<String> originalPaths, List<String> compressedPaths, int requestCode) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < originalPaths.size(); i++) {
                    buffer.append(originalPaths.get(i));
                }
                Log.e("originalPaths", buffer.toString());
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < compressedPaths.size(); i++) {
                    sb.append(compressedPaths.get(i));
                }
                Log.e("compressedPaths", sb.toString());
                Log.e("item", "==222===>" + imgList.toString());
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
                pwImgAdapter.notifyDataSetChanged();
            }

            // Cancelling or failing in the picker leaves imgList and the uploads untouched.
            @Override
            public void onCancel(int requestCode) {
            }

            @Override
            public void onFail(String msg, Throwable r, int requestCode) {
            }
        });
    }
    // 逐张上传图片，upPosition 为当前上传的序号
    private void fileUpload(final List<String> imgPath) {
        // The uploads run one after another: each success stores the returned path, advances
        // upPosition and calls this method again. Once upPosition reaches the list size, the else
        // branch hides the progress and resets it. Example: for [p, q], p is uploaded and
        // upPosition becomes 1, then q and it becomes 2, then the batch ends. An empty list goes
        // straight to the else branch.
        if (upPosition< imgPath.size()) {
            setProgressMsg("正在上传第" + (upPosition + 1) + "张图片");
            showProgress();
            File file = new File(imgPath.get(upPosition));
            OkGo.<StringTwoBean>post("http://203.0.113.10:81/FileHandle/FileUpload")
                    .params("filePath", file)
                    .params("tagId","")
                    .params("fileType",10)
                    .execute(new JsonCallback<StringTwoBean>() {
                        @Override
                        public void onSuccess(Response<StringTwoBean> response) {
                            hideProgress();
                            StringTwoBean stringBean = response.body();
                            if (stringBean.getCodeState()==1) {
                                // The returned server path is appended in upload order, matching
                                // the order of the local paths in imgList.
                                uploadImgList.add(stringBean.getData().getImgPath());
                                upPosition++;
                                fileUpload(imgPath);
                            }else {
                                // On a server-side refusal, the paths not yet uploaded are dropped
                                // before the message is shown.
                                dropNotUploaded(imgPath);
                                AppToastMgr.Toast(activity,stringBean.getMessage());
                            }
                        }
                        @Override
                        public void onError(Response<StringTwoBean> response) {
                            super.onError(response);
                            dropNotUploaded(imgPath);
                            hideProgress();
                        }
                    });
        }else {
            hideProgress();
            upPosition=0;
        }
    }

    //上传失败：未上传的图片移出列表，与已上传路径保持一一对应
    private void dropNotUploaded(List<String> imgPath) {
        // Removes, by value, each path from the current position to the end of the batch. Example:
        // the batch [p, q, r] fails on q with upPosition 1, so q and r leave imgList and p stays,
        // its server path already in uploadImgList.
        imgList.removeAll(imgPath.subList(upPosition, imgPath.size()));
        if (!imgList.contains("")) {
            imgList.add("");
        }
        pwImgAdapter.notifyDataSetChanged();
        upPosition=0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10086:
                if (data != null) {
                    List<String> compressedPaths = (List<String>) data.getExtras().getSerializable("photos");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        sb.append(compressedPaths.get(i));
                    }
                    Log.e("compressedPaths", sb.toString());
                    Log.e("item", "==222===>" + imgList.toString());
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
                    pwImgAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Builds a JSON body with psId and userId, plus one imgData entry for each uploaded server
     * path. Each entry has empty imgId and tgId, the current system date and imgType 6. The body
     * also carries the signing fields from setJsonUtil.getJson() and the stored token, and is
     * posted as JSON.
     */
    private void addMainWiring(final CommonPopupWindow commonPopupWindow) {
        showProgress();
        try {
            JSONObject jsonObject =new JSONObject();
            jsonObject.put("psId", psId);
            jsonObject.put("userId", AppSharePreferenceMgr.get(activity, "user_id", ""));
            JSONArray arrayTwo=new JSONArray();
            // One entry is added per server path in uploadImgList; an empty list gives an empty
            // imgData array.
            for (int i = 0; i < uploadImgList.size(); i++) {
                JSONObject jsonObjectTwo =new JSONObject();
                jsonObjectTwo.put("imgId", "");
                jsonObjectTwo.put("tgId", "");
                jsonObjectTwo.put("imgPath", uploadImgList.get(i));
                jsonObjectTwo.put("createDate", AppSysDateMgr.getSysDateByAll());
                jsonObjectTwo.put("imgType", 6);
                arrayTwo.put(jsonObjectTwo);
            }
            // timeStamp, nonce, sign and appId are copied from the helper's object into the body.
            JSONObject jsonHead = setJsonUtil.getJson();
            jsonObject.put("timeStamp", jsonHead.get("timeStamp"));
            jsonObject.put("nonce", jsonHead.get("nonce"));
            jsonObject.put("sign", jsonHead.get("sign"));
            jsonObject.put("appId", jsonHead.get("appId"));
            jsonObject.put("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""));
            jsonObject.put("imgData",arrayTwo);
            OkGo.<FlagBean>post("http://203.0.113.10:81/WorkData/AddMainWiring").tag(this)
                    .upJson(jsonObject)
                    .execute(new JsonCallback<FlagBean>() {
                        @Override
                        public void onSuccess(Response<FlagBean> response) {
                            FlagBean userInfoBean = response.body();
                            // On success the picker goes back to a single blank cell, uploaded
                            // paths are forgotten, the popup closes, and the list reloads from
                            // page 1 to show the new images.
                            if (userInfoBean.getCodeState() == 1) {
                                hideProgress();
                                imgList.clear();
                                imgList.add("");
                                uploadImgList.clear();
                                commonPopupWindow.dismiss();
                                AppToastMgr.Toast(activity,"提交成功");
                                index=1;
                                dataList.clear();
                                emptyWrapper.notifyDataSetChanged();
                                requestGetMainWiring();
                            }else {
                                AppToastMgr.Toast(activity,userInfoBean.getMessage());
                                hideProgress();
                            }
                        }

                        @Override
                        public void onError(Response<FlagBean> response) {
                            super.onError(response);
                            hideProgress();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
