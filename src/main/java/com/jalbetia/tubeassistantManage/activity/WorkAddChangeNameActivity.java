/*
 * Lets the user build a grid of nameplate photos picked through PhotoUtil, under a title bar with
 * cancel and save buttons. imgList backs the grid adapter and, once initData has run, ends with an
 * empty-string entry that draws as the add tile. Each photo result, from the PhotoCallback held in
 * callback or from onActivityResult, overwrites that last entry with the returned path, appends a
 * fresh empty entry and refreshes the adapter. The buttons of the selection popup reach onClick
 * through getChildView, and onClick hands callback to PhotoUtil, so initPhoto must run before any
 * of them is tapped.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.mvp.BaseActivity;
import com.selvenor.popuwindows.CommonPopupWindow;
import com.selvenor.view.FullGridView;
import com.bumptech.glide.Glide;
import com.hss01248.photoouter.PhotoCallback;
import com.hss01248.photoouter.PhotoUtil;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.util.ProxyTools;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WorkAddChangeNameActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {

    /**
     * Root layout of the screen, used as the anchor when the selection popup is shown at the
     * bottom.
     */
    private LinearLayout activity_work_add_change_name;
    /**
     * Paths shown in the grid, with "" as the last element for the add tile; after one pick it
     * reads ["/a.jpg", ""].
     */
    private List<String> imgList = new ArrayList<>();
    private CommonAdapter<String> commonAdapter;
    private CommonPopupWindow photoPopupWindow;
    private PhotoCallback callback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_add_change_name;

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        activity_work_add_change_name = (LinearLayout) findViewById(R.id.activity_work_add_change_name);
        FullGridView fgv_image = (FullGridView) findViewById(R.id.fgv_image);
        // The adapter is given imgList itself, so later edits to the list appear after a call to
        // notifyDataSetChanged.
        commonAdapter = new CommonAdapter<String>(activity, R.layout.adapter_image_add, imgList) {

            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {


                // An empty string marks the add tile: the image view is hidden and a tap on the
                // add icon calls selectPhoto(1).
                if (item.equals("")) {
                    viewHolder.setVisible(R.id.iv_add, true);
                    viewHolder.setVisible(R.id.iv_image, false);
                    viewHolder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectPhoto(1);
                        }
                    });
                } else {
                    if (!item.equals("")) {
                        ImageView iv_image = viewHolder.getView(R.id.iv_image);
                        viewHolder.setVisible(R.id.iv_add, false);
                        viewHolder.setVisible(R.id.iv_image, true);
                        // Any other item is taken as a local file path and loaded into the tile by
                        // Glide from a File.
                        Glide.with(activity).load(new File(item)).into(iv_image);
                    }


                }
            }
        };
        fgv_image.setAdapter(commonAdapter);
        // Runs here so that callback is set before onClick passes it to PhotoUtil.
        initPhoto();
    }

    @Override
    protected void initData() {
        // Seeds the placeholder that the photo callbacks overwrite and then append again.
        imgList.add("");
        iniTitle();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts a single selection with crop and compression on; request code 33 comes back
            // as requestCode in callback.
            case R.id.tv_select:
                PhotoUtil.begin().setNeedCropWhenOne(true)
                        .setNeedCompress(true)
                        .setMaxSelectCount(1).setSelectGif().start(this, 33, callback);
                photoPopupWindow.dismiss();
                break;
            case R.id.tv_open:
                // Starts PhotoUtil.cropAvatar with crop and compression off, under request code
                // 23.
                PhotoUtil.cropAvatar(true).setNeedCropWhenOne(false).setNeedCompress(false).start(activity, 23, callback);
                photoPopupWindow.dismiss();
                break;
            case R.id.tv_dismiss:
                photoPopupWindow.dismiss();
                break;
        }
    }

    /**
     * 初始化title
     */
    private void iniTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        TextView tv_left = (TextView) findViewById(R.id.tv_left);
        ImageView view = (ImageView) findViewById(R.id.iv_right);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        // Replaces the back layout with the left and right text buttons.
        ll_back.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_left.setVisibility(View.VISIBLE);
        tv_title.setText("添加铭牌");
        tv_left.setText("取消");
        tv_right.setText("保存");
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the screen, and the picked paths in imgList go with it.
                finish();
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initPhotoPopuwindows() {

        //上传照片方式提示
        if (photoPopupWindow == null || !photoPopupWindow.isShowing()) {
            photoPopupWindow = new CommonPopupWindow.Builder(activity)
                    .setView(R.layout.pw_select_photo)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackGroundLevel(0.5f)
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(true)
                    .create();
            photoPopupWindow.showAtLocation(activity_work_add_change_name,
                    Gravity.BOTTOM, 0, 0);
        }

    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Routes the three popup buttons to this activity's onClick.
        switch (layoutResId) {
            case R.layout.pw_select_photo:
                view.findViewById(R.id.tv_select).setOnClickListener(this);
                view.findViewById(R.id.tv_open).setOnClickListener(this);
                view.findViewById(R.id.tv_dismiss).setOnClickListener(this);
                break;
        }
    }

    private void initPhoto() {
        callback = ProxyTools.getShowMethodInfoProxy(new PhotoCallback() {
            @Override
            public void onFail(String msg, Throwable e, int type) {

            }

            @Override
            public void onSuccessSingle(String originalPath, String compressedPath, int requestCode) {
                Log.e("originalPath", originalPath);
                Log.e("compressedPath", compressedPath);
                // Overwrites the placeholder and appends a new one: ["" ] becomes ["/a.jpg", ""],
                // so the add tile stays last.
                imgList.set(imgList.size() - 1, compressedPath);
                imgList.add("");
                Log.e("item", "==111===>" + imgList.toString());
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccessMulti(List<String> originalPaths, List<String> compressedPaths, int requestCode) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < originalPaths.size(); i++) {
                    buffer.append(originalPaths.get(i));
                }
                Log.e("originalPaths", buffer.toString());
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < compressedPaths.size(); i++) {
                    stringBuffer.append(compressedPaths.get(i));
                }
                Log.e("compressedPaths", stringBuffer.toString());
                // Only the first compressed path goes into the grid; the rest are just logged.
                imgList.set(imgList.size() - 1, compressedPaths.get(0));
                imgList.add("");
                Log.e("item", "==222===>" + imgList.toString());
                commonAdapter.notifyDataSetChanged();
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
            case 10086:
                if (data != null) {
                    // Reads the "photos" extra as a list of paths and adds only its first entry;
                    // an empty list throws at get(0).
                    List<String> compressedPaths = (List<String>) data.getExtras().getSerializable("photos");
                    StringBuffer buffer = new StringBuffer();
                    Log.e("originalPaths", buffer.toString());
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        stringBuffer.append(compressedPaths.get(i));
                    }
                    Log.e("compressedPaths", stringBuffer.toString());
                    imgList.set(imgList.size() - 1, compressedPaths.get(0));
                    imgList.add("");
                    Log.e("item", "==222===>" + imgList.toString());
                    commonAdapter.notifyDataSetChanged();
                }
                break;

        }
    }
}
