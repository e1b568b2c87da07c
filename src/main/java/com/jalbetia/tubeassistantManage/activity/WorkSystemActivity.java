/*
 * Shows a paged list of server images for the psId passed in the launching intent, and lets the
 * user delete an image or add new ones. Pull-to-refresh resets the page index, clears dataList and
 * requests page 1. Load-more increments the index and appends the next page. Adding goes through a
 * bottom popup whose grid is backed by imgList, where an empty string renders as the add tile.
 * Picked photos are appended to imgList and uploaded one at a time by fileUpload, which collects
 * the returned server paths in uploadImgList in the same order. Confirming posts those paths, then
 * on success clears both lists and reloads page 1.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.jalbetia.tubeassistantManage.bean.GetInstitutionListBean;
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

public class WorkSystemActivity extends BaseActivity implements CommonPopupWindow.ViewInterface  {

    /**
     * Drives both pull-to-refresh and load-more, so every list response must finish both states.
     */
    private RefreshLayout mRefreshLayout;
    /**
     * Renders one row per server image, each with a delete button. It is wrapped by emptyWrapper,
     * so change notifications go through the wrapper rather than this adapter.
     */
    private CommonAdapter<GetInstitutionListBean.DataBean.PageDataBean> commonAdapter;
    private EmptyWrapper emptyWrapper;
    private ClassicsHeader mClassicsHeader;
    /**
     * Backing list for commonAdapter. It is cleared on refresh, after a delete and after a
     * successful add, and each successful page response appends to it.
     */
    private List<GetInstitutionListBean.DataBean.PageDataBean> dataList = new ArrayList<>();
    /**
     * One-based page number sent as the index parameter. It is reset to 1 wherever dataList is
     * cleared, so the list and the page stay aligned.
     */
    private int index=1;
    /**
     * Root layout that both popups anchor to at the bottom of the screen.
     */
    private LinearLayout activity_work_system;
    /**
     * Photo-source chooser popup, dismissed by onClick after any choice.
     */
    private CommonPopupWindow photoPopupWindow;
    /**
     * Built by initPhoto, which runs only when the add popup opens, so PhotoUtil gets a null
     * callback until then.
     */
    private PhotoCallback callback;
    private com.zhy.adapter.abslistview.CommonAdapter<String> pwImgAdapter;
    private List<String> imgList = new ArrayList<>();//上传的备注照片集合
    /**
     * Read from the ps_id intent extra. It is sent with every list request and as psId in the add
     * payload.
     */
    private String psId;
    /**
     * Server paths returned by uploads, kept in the same order as the non-empty entries of
     * imgList. The grid's delete removes the same position from both lists.
     */
    private ArrayList<String> uploadImgList = new ArrayList<>();
    /**
     * Index of the next file to upload within the batch currently passed to fileUpload. It returns
     * to 0 when a batch finishes or fails.
     */
    private int upPosition=0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_system;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        // Each row loads its image path with a placeholder. Delete calls postDeleteImg with the
        // row's id, which reloads the whole list instead of removing the row locally.
        commonAdapter=new CommonAdapter<GetInstitutionListBean.DataBean.PageDataBean>(activity, R.layout.adapter_image_150dp_delete, dataList) {
            @Override
            protected void convert(ViewHolder holder, final GetInstitutionListBean.DataBean.PageDataBean item, final int position) {
                ImageView ivImage = holder.getView(R.id.iv_image);
                Glide.with(activity)
                        .load(item.getImgPath())
                        .placeholder(R.mipmap.img_normal)
                        .into(ivImage);
                holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postDeleteImg(item.getImgId());
                    }
                });

            }

        };

        // Tapping a row opens ImgActivity with an img_list holding only that row's image path.
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                ArrayList<String> strings = new ArrayList<>();
                strings.add(dataList.get(position).getImgPath());
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("img_list", strings);
                gotoActivity(ImgActivity.class,false,bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                return false;
            }
        });

        activity_work_system = (LinearLayout) findViewById(R.id.activity_work_system);

        mRefreshLayout = (RefreshLayout) findViewById(R.id.smartLayout);
        // Random offset below seven days in milliseconds (7*24*60*60*1000 = 604,800,000, which
        // fits in an int), subtracted from now to seed the header's last-update time.
        int deta = new Random().nextInt(7 * 24 * 60 * 60 * 1000);
        mClassicsHeader = ((ClassicsHeader) mRefreshLayout.getRefreshHeader());
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        // The wrapper shows empty_view when commonAdapter has no items. It must be both the
        // adapter set on the RecyclerView and the one notified of changes.
        emptyWrapper=new EmptyWrapper<>(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view);
        recycler.setAdapter(emptyWrapper);
    }

    @Override
    protected void initData() {
        // psId has to be set here, before requestGetInstitutionList runs, because it is a query
        // parameter of that request.
        psId = getIntent().getExtras().getString("ps_id");
        // Seeds the grid with only the add tile, so the popup first opens showing just the add
        // button.
        imgList.add("");
        iniTitle();
        requestGetInstitutionList();
    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing before the request makes the page-1 response replace the list instead
                // of appending to it.
                index=1;
                dataList.clear();
                emptyWrapper.notifyDataSetChanged();
                requestGetInstitutionList();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The next page's rows are appended by the success handler of the same request.
                index++;
                requestGetInstitutionList();
            }
        });

    }

    /**
     * Handles the chooser popup's views, which getChildView wires to this listener. tv_select
     * starts a multi-pick of up to three images with request code 33. tv_open starts the
     * crop-avatar path with code 23. Both report through callback. The rl backdrop has no case
     * here, so tapping it does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_select:
                PhotoUtil.begin().setNeedCropWhenOne(false)
                        .setNeedCompress(false)
                        .setMaxSelectCount(3)
                        .setSelectGif()
                        .start(this, 33, callback);
                photoPopupWindow.dismiss();
                break;
            case R.id.tv_open:
                PhotoUtil.cropAvatar(true)
                        .setNeedCropWhenOne(false)
                        .setNeedCompress(false)
                        .start(activity,23, callback);
                photoPopupWindow.dismiss();
                break;
            case R.id.tv_dismiss:
                photoPopupWindow.dismiss();
                break;
        }
    }
    /**
     * Sets up the title bar: back finishes the activity, and the right icon shows the upload image
     * and opens the add popup.
     */
    private void iniTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tvRight=(TextView) findViewById(R.id.tv_right);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);

        tv_title.setText("制度");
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

    /**
     * Requests page index for psId, using the user id and token stored in preferences.
     */
    private void requestGetInstitutionList() {
        OkGo.<GetInstitutionListBean> get("http://203.0.113.10:81/WorkOther/GetInstitutionList")
                .tag(this)
                .params("userId",(String) AppSharePreferenceMgr.get(activity,"user_id",""))
                .params("token",(String) AppSharePreferenceMgr.get(activity,"user_token",""))
                .params("psId",psId)
                .params("index",index)
                .execute(new JsonCallback<GetInstitutionListBean>() {
                    @Override
                    public void onSuccess(Response<GetInstitutionListBean> response) {
                        GetInstitutionListBean indexBean = response.body();

                        // Both states are finished because refresh and load-more share this
                        // request and its callback.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        // A codeState of 1 means success in every response this class checks. Any
                        // other value shows the server message and leaves dataList unchanged.
                        if(indexBean.getCodeState()==1){
                            dataList.addAll(indexBean.getData().getPageData());
                            emptyWrapper.notifyDataSetChanged();
                        }else{
                            AppToastMgr.show(activity,indexBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<GetInstitutionListBean> response) {
                        super.onError(response);
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }

                });
    }

    /**
     * Deletes one image by id. On success it reloads from page 1 instead of removing the row, so
     * the list and the page index match the server again. A failed request falls to JsonCallback's
     * default onError.
     */
    private void postDeleteImg(String imgId) {
        OkGo.<FlagBean> get("http://203.0.113.10:81/WorkOther/DelInstitutionImg")
                .tag(this)
                .params("token",(String) AppSharePreferenceMgr.get(activity,"user_token",""))
                .params("imgId",imgId)
                .execute(new JsonCallback<FlagBean>() {
                    @Override
                    public void onSuccess(Response<FlagBean> response) {
                        FlagBean indexBean = response.body();
                        if (indexBean.getCodeState() == 1) {
                            // Same reset order as refresh: clear, reset page, notify, then
                            // request.
                            dataList.clear();
                            index=1;
                            emptyWrapper.notifyDataSetChanged();
                            requestGetInstitutionList();
                        } else {
                            AppToastMgr.show(activity, indexBean.getMessage());
                        }
                    }

                });
    }

    /**
     * Builds a new add popup each time it opens, showing imgList in a grid. Cancel only dismisses
     * it and leaves imgList and uploadImgList as they are. Confirm passes the popup on, so a
     * successful submit can dismiss it.
     */
    private void initPopu() {

        final CommonPopupWindow commonPopupWindow =new CommonPopupWindow.Builder(activity)
                .setView(R.layout.pw_add_main_line)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .create();

        View view = commonPopupWindow.getContentView();

        TextView tv_cancel= (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonPopupWindow.dismiss();
            }
        });

        TextView tv_sure= (TextView) view.findViewById(R.id.tv_sure);

        GridView gv = (GridView) view.findViewById(R.id.gv);
        pwImgAdapter = new com.zhy.adapter.abslistview.CommonAdapter<String>(activity, R.layout.adapter_image_add, imgList) {
            @Override
            protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, final String item, final int position) {
                // An empty-string item is the add tile: only the add icon shows, and the image and
                // delete icon are hidden.
                if(item.equals("")){

                    viewHolder.setVisible(R.id.iv_add,true);
                    viewHolder.setVisible(R.id.iv_delete,false);
                    viewHolder.setVisible(R.id.iv_image,false);

                    viewHolder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The size includes the add tile. For example, two photos plus the
                            // tile give 3 entries, which is not above 3, so picking is still
                            // allowed.
                            if(imgList.size()>3){
                                AppToastMgr.Toast(activity,"最多选择两张");
                            }else{
                                selectPhoto(3);
                            }
                        }
                    });

                }else if(!item.equals("")){
                    // A non-empty item is a local file path, loaded from disk into the cell.
                    ImageView iv_image =  viewHolder.getView(R.id.iv_image);
                    viewHolder.setVisible(R.id.iv_add,false);
                    viewHolder.setVisible(R.id.iv_delete,true);
                    viewHolder.setVisible(R.id.iv_image,true);
                    Glide.with(activity)
                            .load(new File(item))
                            .into(iv_image);
                }
                // Bound for every cell. It removes the same position from imgList and, when that
                // index exists, from uploadImgList, then restores the add tile if none is left.
                // For example, removing one of three photos leaves two photos plus the tile.
                viewHolder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgList.remove(position);
                        if(uploadImgList.size() > position){
                            uploadImgList.remove(position);
                        }
                        if(!imgList.contains("")){
                            imgList.add("");
                        }
                        pwImgAdapter.notifyDataSetChanged();
                    }
                });

            }

        };
        gv.setAdapter(pwImgAdapter);


        // Submits whatever server paths uploadImgList holds at the moment of the tap.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addInstitution(commonPopupWindow);
            }
        });

        // Creates callback before any photo source can be chosen from this popup.
        initPhoto();

        // Shown at the bottom of the root layout.
        commonPopupWindow.showAtLocation(activity_work_system, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Creates the chooser only when none is showing, so repeated calls do not stack popups.
     * Passing this as the view listener makes CommonPopupWindow call getChildView with the
     * inflated layout.
     */
    private void initPhotoPopuwindows() {
        if(photoPopupWindow==null||!photoPopupWindow.isShowing()){
            photoPopupWindow =new CommonPopupWindow.Builder(activity)
                    .setView(R.layout.pw_select_photo_center)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(true)
                    .create();
            photoPopupWindow.showAtLocation(activity_work_system, Gravity.BOTTOM, 0, 0);
        }

    }

    /**
     * Wires the chooser's buttons, and its rl backdrop, to this activity's onClick.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId){
            case R.layout.pw_select_photo_center:
                view.findViewById(R.id.tv_open).setOnClickListener(this);
                view.findViewById(R.id.tv_dismiss).setOnClickListener(this);
                view.findViewById(R.id.rl).setOnClickListener(this);
                view.findViewById(R.id.tv_select).setOnClickListener(this);
                break;
        }

    }

    private void initPhoto() {
        // The PhotoCallback is wrapped by ProxyTools.getShowMethodInfoProxy before it is handed to
        // PhotoUtil.
        callback = ProxyTools.getShowMethodInfoProxy(new PhotoCallback() {
            @Override
            public void onSuccessSingle(String originalPath,String compressedPath,int requestCode) {
                Log.e("originalPath",originalPath);
                Log.e("compressedPath",compressedPath);
                // Strips the add tile so the new path goes after the existing photos, and the tile
                // can be appended again at the end.
                for(int i=0; i<imgList.size();i++){
                    if(TextUtils.isEmpty(imgList.get(i))){
                        imgList.remove(i);
                    }
                }

                // The compressed path is the one both shown in the grid and uploaded.
                imgList.add(compressedPath);
                // The tile is re-added only while there are fewer than three entries, so a grid
                // holding three photos shows no add button.
                if(imgList.size()<3){
                    imgList.add("");
                }
                Log.e("item","==111===>"+imgList.toString());
                List<String> stringlist = new ArrayList<>();
                stringlist.add(compressedPath);
                // Uploads only the new file, as a one-item batch starting at upPosition 0.
                fileUpload(stringlist);

                pwImgAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccessMulti(List<String> originalPaths,List<String> compressedPaths,int requestCode) {
                // The original and compressed paths are only logged. The compressed ones are what
                // the grid and the upload use.
                StringBuffer buffer = new StringBuffer();
                for(int i=0; i<originalPaths.size();i++){
                    buffer.append(originalPaths.get(i));
                }
                Log.e("originalPaths",buffer.toString());
                StringBuffer stringBuffer = new StringBuffer();
                for(int i=0; i<compressedPaths.size();i++){
                    stringBuffer.append(compressedPaths.get(i));
                }
                Log.e("compressedPaths",stringBuffer.toString());

                for(int i=0; i<imgList.size();i++){
                    if(TextUtils.isEmpty(imgList.get(i))){
                        imgList.remove(i);
                    }
                }
                Log.e("item","==222===>"+imgList.toString());
                // Appends the whole batch in order, matching the order in which fileUpload adds
                // server paths.
                for(int i=0; i<compressedPaths.size();i++){
                    imgList.add(compressedPaths.get(i));
                }
                if(imgList.size()<3){
                    imgList.add("");
                }

                // Uploads the batch one file after another. A failure partway drops the unsent
                // files from the grid.
                fileUpload(compressedPaths);

                pwImgAdapter.notifyDataSetChanged();
            }
            @Override
            public void onCancel(int requestCode) {
            }

            @Override
            public void onFail(String msg,Throwable throwable,int requestCode) {

            }
        });

    }

    /**
     * Uploads imgPath[upPosition]. On success it appends the server path to uploadImgList,
     * advances upPosition and calls itself for the next file. Once upPosition reaches the batch
     * size, it hides progress and resets to 0. For example, a batch of two uploads index 0, then
     * index 1, and the third call sees 2 equal to the size and stops.
     */
    private void fileUpload(final List<String> imgPath) {
        if(upPosition < imgPath.size()) {
            // The progress text shows the one-based number of the file being uploaded.
            setProgressMsg("正在上传第" + (upPosition+1) + "张图片");
            showProgress();
            File file = new File(imgPath.get(upPosition));
            // Sent as a multipart form carrying the file itself.
            OkGo.<StringTwoBean>post("http://203.0.113.10:81/FileHandle/FileUpload")
                    .params("filePath", file)
                    .params("tagId", "")
                    .params("fileType", 10)
                    .execute(new JsonCallback<StringTwoBean>() {
                        @Override
                        public void onSuccess(Response<StringTwoBean> response) {
                            hideProgress();
                            StringTwoBean stringBean = response.body();
                            if(stringBean.getCodeState()==1){
                                uploadImgList.add(stringBean.getData().getImgPath());
                                upPosition++;
                                fileUpload(imgPath);
                            }else{
                                // Removes this file and every later one in the batch, so imgList
                                // keeps only photos whose server paths are in uploadImgList.
                                dropNotUploaded(imgPath);
                                AppToastMgr.Toast(activity,stringBean.getMessage());
                            }
                        }

                        @Override
                        public void onError(Response<StringTwoBean> response) {
                            super.onError(response);
                            // Network and parse errors drop the unsent files the same way a
                            // rejected upload does.
                            dropNotUploaded(imgPath);
                            hideProgress();
                        }
                    });
        }else{
            hideProgress();
            upPosition=0;
        }
    }

    //上传失败：未上传的图片移出列表，与已上传路径保持一一对应
    private void dropNotUploaded(List<String> imgPath) {
        // For example, a batch of three failing on the second file has upPosition 1, so the second
        // and third paths are removed, and the first stays with its server path.
        imgList.removeAll(imgPath.subList(upPosition, imgPath.size()));
        if(!imgList.contains("")){
            imgList.add("");
        }
        pwImgAdapter.notifyDataSetChanged();
        // Resets so the next batch starts from its first file.
        upPosition=0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10086:
                if (data!=null){
                    List<String> compressedPaths = (List<String>) data.getExtras().getSerializable("photos");
                    StringBuffer stringBuffer = new StringBuffer();
                    for(int i=0; i<compressedPaths.size();i++){
                        stringBuffer.append(compressedPaths.get(i));
                    }
                    Log.e("compressedPaths",stringBuffer.toString());

                    for(int i=0; i<imgList.size();i++){
                        if(TextUtils.isEmpty(imgList.get(i))){
                            imgList.remove(i);
                        }
                    }
                    Log.e("item","==222===>"+imgList.toString());
                    for(int i=0; i<compressedPaths.size();i++){
                        imgList.add(compressedPaths.get(i));
                    }
                    if(imgList.size()<3){
                        imgList.add("");
                    }

                    fileUpload(compressedPaths);

                    pwImgAdapter.notifyDataSetChanged();
                }

                break;
        }
    }

    /**
     * Builds one JSON body and posts it. institutionData carries psId, the creator's id and empty
     * institutionId and createDate. imgData holds one object per uploadImgList entry, stamped with
     * the current system date. The request fields from setJsonUtil.getJson and the user token are
     * added at the top level.
     */
    private void addInstitution(final CommonPopupWindow commonPopupWindow) {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObjectOne = new JSONObject();
            jsonObjectOne.put("psId",psId);
            jsonObjectOne.put("createUid",AppSharePreferenceMgr.get(activity,"user_id",""));
            jsonObjectOne.put("institutionId", "");
            jsonObjectOne.put("createDate", "");

            JSONArray arrayTwo = new JSONArray();
            for (int i=0;i<uploadImgList.size();i++){
                JSONObject jsonObjectTwo = new JSONObject();
                jsonObjectTwo.put("imgId", "");
                jsonObjectTwo.put("tgId", "");
                jsonObjectTwo.put("imgPath", uploadImgList.get(i));
                jsonObjectTwo.put("createDate", AppSysDateMgr.getSysDateByAll());
                jsonObjectTwo.put("imgType", 8);
                arrayTwo.put(jsonObjectTwo);
            }

            jsonObject.put("institutionData", jsonObjectOne);
            jsonObject.put("imgData", arrayTwo);

            JSONObject jsonHead =setJsonUtil.getJson();
            jsonObject.put("timeStamp",jsonHead.get("timeStamp"));
            jsonObject.put("nonce",jsonHead.get("nonce"));
            jsonObject.put("sign",jsonHead.get("sign"));
            jsonObject.put("appId",jsonHead.get("appId"));
            jsonObject.put("token",(String) AppSharePreferenceMgr.get(activity,"user_token",""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.<FlagBean> post("http://203.0.113.10:81/WorkOther/AddInstitution")
                .tag(this)
                .upJson(jsonObject)
                .execute(new JsonCallback<FlagBean>() {
                    @Override
                    public void onSuccess(Response<FlagBean> response) {
                        FlagBean userInfoBean = response.body();
                        // On success the popup state is reset: imgList goes back to just the add
                        // tile and uploadImgList is emptied, so the next popup starts blank. The
                        // list then reloads from page 1.
                        if (userInfoBean.getCodeState() == 1) {
                            hideProgress();
                            imgList.clear();
                            imgList.add("");
                            uploadImgList.clear();
                            commonPopupWindow.dismiss();
                            index=1;
                            dataList.clear();
                            emptyWrapper.notifyDataSetChanged();
                            requestGetInstitutionList();
                            AppToastMgr.Toast(activity,"提交成功");
                        } else {
                            // On a rejected submit the popup and both lists are kept, so the user
                            // can confirm again.
                            AppToastMgr.Toast(activity,userInfoBean.getMessage());
                            hideProgress();
                        }
                    }

                    @Override
                    public void onError(Response<FlagBean> response) {
                        // Transport errors only hide the progress dialog, and the popup stays
                        // open.
                        super.onError(response);
                        hideProgress();
                    }

                });
    }

}
