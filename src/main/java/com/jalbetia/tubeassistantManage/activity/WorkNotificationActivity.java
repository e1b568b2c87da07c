/*
 * Shows the notices for one site, identified by the ps_id extra, in a RecyclerView wrapped by an
 * EmptyWrapper that swaps in an empty layout while the list has no rows. initData reads ps_id,
 * sets up the title bar and fetches the notice list, whose rows are appended to notifiList, the
 * list the adapter renders. The title bar's add button opens AddWorkNotificationActivity for a
 * result, and a returned result clears the list and fetches again. Tapping a notice's image grid
 * opens ImgActivity with that notice's image URLs.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.util.AppSharePreferenceMgr;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.GetNoticeListBean;
import com.jalbetia.tubeassistantManage.view.CanDoBlankGridView;
import com.jalbetia.tubeassistantManage.view.CanDoBlankListView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zly.widget.CollapsedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知
 */

public class WorkNotificationActivity extends BaseActivity {
    /**
     * Site id from the launching intent; it is sent with every list request and forwarded to the
     * add screen.
     */
    private String psId;
    /**
     * Backing list shared with commonAdapter; requests append to it, so it has to be cleared
     * before a reload or rows would repeat.
     */
    private List<GetNoticeListBean.DataBean.PageDataBean> notifiList = new ArrayList<>();
    private CommonAdapter<GetNoticeListBean.DataBean.PageDataBean> commonAdapter;
    /**
     * Wraps commonAdapter; it is the one notified after loads so the empty view appears and
     * disappears with the list size.
     */
    private EmptyWrapper emptyWrapper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);

        recycler.setLayoutManager(new LinearLayoutManager(this));

        // Each row binds one notice: its content, a sender label, its creation time and a nested
        // grid of its images.
        commonAdapter = new CommonAdapter<GetNoticeListBean.DataBean.PageDataBean>(activity, R.layout.work_notification_item, notifiList) {
            @Override
            protected void convert(ViewHolder viewHolder, GetNoticeListBean.DataBean.PageDataBean item, int position) {
                CollapsedTextView tv_content = viewHolder.getView(R.id.tv_content);
                tv_content.setText(item.getNoticeData().getNoticeContent());
                viewHolder.setText(R.id.tv_name, "发送人:" + item.getNoticeData().getUserName());
                viewHolder.setText(R.id.tv_time, item.getNoticeData().getCreateDate());
                viewHolder.getView(R.id.ll_goto_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                CanDoBlankGridView fgv_image = viewHolder.getView(R.id.fgv_image);

                // A new list adapter is built on every bind over that notice's own image list, so
                // each grid shows only its notice's pictures.
                final com.zhy.adapter.abslistview.CommonAdapter<GetNoticeListBean.DataBean.PageDataBean.ImgDataBean> imgAda = new com.zhy.adapter.abslistview.CommonAdapter<GetNoticeListBean.DataBean.PageDataBean.ImgDataBean>(activity, R.layout.adapter_image_xiao, item.getImgData()) {
                    @Override
                    protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, GetNoticeListBean.DataBean.PageDataBean.ImgDataBean item, int position) {
                        ImageView iv_image = (ImageView) viewHolder.getView(R.id.iv_image);

                        // Glide shows img_normal until the image at getImgPath() has loaded.
                        Glide.with(activity).load(item.getImgPath()).placeholder(R.mipmap.img_normal).into(iv_image);
                    }
                };
                fgv_image.setOnTouchInvalidPositionListener(new CanDoBlankListView.OnTouchInvalidPositionListener() {
                    @Override
                    public boolean onTouchInvalidPosition(int motionEvent) {
                        return false;
                    }
                });
                fgv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Whichever cell was tapped, the viewer receives every image path of this
                        // notice, in list order, under img_list.
                        ArrayList<String> strings = new ArrayList<>();
                        for (int i = 0; i < item.getImgData().size(); i++) {
                            strings.add(item.getImgData().get(i).getImgPath());
                        }
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("img_list", strings);

                        gotoActivity(ImgActivity.class, false, bundle);
                    }
                });
                fgv_image.setAdapter(imgAda);

            }
        };

        // The wrapper, not commonAdapter, is set on the RecyclerView, so the empty layout shows
        // while notifiList is empty.
        emptyWrapper = new EmptyWrapper(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view);
        recycler.setAdapter(emptyWrapper);
    }

    @Override
    protected void initData() {
        // iniTitle runs before psId is assigned, which works because the add button reads psId
        // only when it is tapped.
        iniTitle();
        // getExtras() is used without a null check, so this screen must be started with a bundle
        // holding ps_id.
        psId = getIntent().getExtras().getString("ps_id");

        requestGetNoticeList();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {

    }

    private void iniTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);

        tv_right.setVisibility(View.VISIBLE);
        tv_title.setText("通知");
        tv_right.setText("添加通知");
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity,AddWorkNotificationActivity.class);
                intent.putExtra("ps_id",psId);
                // Started for a result so that onActivityResult can reload the list when the add
                // screen returns.
                startActivityForResult(intent,ADD_WORK_NOTIFICATION);
            }
        });
    }

    private void requestGetNoticeList() {
        // Always asks for index "1" with userType 1; userId and token come from shared preferences
        // and fall back to empty strings.
        OkGo.<GetNoticeListBean>get("http://203.0.113.10:81/WorkOther/GetNoticeList")
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("psId", psId)
                .params("userType", 1)
                .params("index", "1")
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .execute(new JsonCallback<GetNoticeListBean>() {

                    @Override
                    public void onSuccess(Response<GetNoticeListBean> response) {
                        GetNoticeListBean getNoticeListBean = response.body();
                        // codeState 1 marks success and the page's rows are appended; any other
                        // value shows the server message as a toast and leaves the list as it was.
                        if (getNoticeListBean.getCodeState() == 1) {
                            notifiList.addAll(getNoticeListBean.getData().getPageData());
                            emptyWrapper.notifyDataSetChanged();
                        } else {
                            AppToastMgr.Toast(activity, getNoticeListBean.getMessage());
                        }
                    }
                });
    }

    private final int ADD_WORK_NOTIFICATION = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that carries data, for any request code, clears the list and refetches;
        // clearing first is needed because the request appends.
        if (data != null) {
            notifiList.clear();

        requestGetNoticeList();
    }}
}
