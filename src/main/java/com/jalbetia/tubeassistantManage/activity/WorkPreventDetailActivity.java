/*
 * Shows one prevention-test record handed in through the launching Intent: its test date, project,
 * reminder date and conclusion as labelled text, and its images as a vertical list loaded with
 * Glide. initViews must run before initData and initEvent, because both use the text views and
 * adapter it creates. Tapping any image opens ImgActivity with every image path of the record.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.mvp.BaseActivity;
import com.bumptech.glide.Glide;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.GetPreventionListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WorkPreventDetailActivity extends BaseActivity {

    /**
     * Backing list owned by the adapter; initData fills it, and the click handler reads its size.
     */
    private List<GetPreventionListBean.DataBean.PageDataBean.ImgDataBean> dataList = new ArrayList<>();
    private CommonAdapter<GetPreventionListBean.DataBean.PageDataBean.ImgDataBean> commonAdapter;
    private TextView tv_time;
    private TextView tv_project;
    private TextView tv_alert;
    private TextView tv_conclusion;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_prevent_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);

        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this same list object, so later additions show up after
        // notifyDataSetChanged; assigning a new list to dataList would not reach the adapter.
        commonAdapter = new CommonAdapter<GetPreventionListBean.DataBean.PageDataBean.ImgDataBean>(activity, R.layout.adapter_image_226, dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, GetPreventionListBean.DataBean.PageDataBean.ImgDataBean item, int position) {
                ImageView tv_type = viewHolder.getView(R.id.iv_image);
                // Shows the placeholder until the image at getImgPath() has loaded.
                Glide.with(activity)
                        .load(item.getImgPath())
                        .placeholder(R.mipmap.img_normal)
                        .into(tv_type);
            }
        };
        recycler.setAdapter(commonAdapter);

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_project = (TextView) findViewById(R.id.tv_project);
        tv_alert = (TextView) findViewById(R.id.tv_alert);
        tv_conclusion = (TextView) findViewById(R.id.tv_conclusion);
    }

    @Override
    protected void initData() {
        iniTitle();

        // The extras key must match the caller's spelling exactly; if the Intent carries no
        // extras, getExtras() returns null and this line throws.
        data = (GetPreventionListBean.DataBean.PageDataBean) getIntent().getExtras().getSerializable("prevrnt_list");
        // Appends rather than replaces, so running initData again would duplicate the images.
        dataList.addAll(data.getImgData());
        tv_time.setText("试验时间:"+data.getPreventionData().getTestDate());
        tv_project.setText("试验项目:"+data.getPreventionData().getTestPro());
        tv_alert.setText("提醒时间:"+data.getPreventionData().getRemindDate());
        tv_conclusion.setText("试验结论:"+data.getPreventionData().getConclusion());
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvent() {

        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Pass all image paths to the image viewer
                ArrayList<String> strings = new ArrayList<String>();
                // Loops to dataList.size() but reads from data.getImgData(); the indexes line up
                // only because dataList was filled from that same list.
                for (int i = 0; i < dataList.size(); i++) {
                    strings.add(data.getImgData().get(i).getImgPath());
                }

                // The tapped position is not sent, so with three images, tapping the second still
                // passes all three paths in their original order.
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("img_list", strings);
                gotoActivity(ImgActivity.class, false, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Set in initData and read later by the item click handler.
     */
    private GetPreventionListBean.DataBean.PageDataBean data;

    @Override
    public void onClick(View v) {

    }

    /**
     * tv_right gets its label here but no click listener; only the back row reacts, by closing
     * this activity.
     */
    private void iniTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);

        tv_right.setText("添加试验");
        tv_title.setText("预防性");

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
