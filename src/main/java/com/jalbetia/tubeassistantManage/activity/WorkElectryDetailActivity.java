/*
 * Shows one electrician certificate passed in as the serializable "ele_card_list" extra: name,
 * certificate number and issue date as text, and all of its images in a full-height list.
 * initViews builds the image adapter over an empty list and finds the text views, and initData
 * then fills that list from the record and notifies the adapter, so initData depends on initViews
 * having run. Tapping any image opens the image viewer with every image path of the record.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.mvp.BaseActivity;
import com.selvenor.view.FullListView;
import com.bumptech.glide.Glide;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.GetElectricianBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * 描    述：电工证
 * ================================================
 */

public class WorkElectryDetailActivity extends BaseActivity {

    private TextView tv_carId, tv_name, tv_card_time;

    /**
     * AbsListView adapter over dataList; each row loads one image path with a placeholder until it
     * arrives.
     */
    private CommonAdapter<GetElectricianBean.DataBean.PageDataBean.ImgDataBean> commonAdapter;

    /**
     * Default instance, replaced in initData by the record from the intent.
     */
    private GetElectricianBean.DataBean.PageDataBean data = new GetElectricianBean.DataBean.PageDataBean();
    private List<GetElectricianBean.DataBean.PageDataBean.ImgDataBean> dataList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_electry_detail;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        FullListView flv = (FullListView) findViewById(R.id.flv);


        commonAdapter = new CommonAdapter<GetElectricianBean.DataBean.PageDataBean.ImgDataBean>(activity, R.layout.adapter_image_226, dataList) {

            @Override
            protected void convert(ViewHolder viewHolder, final GetElectricianBean.DataBean.PageDataBean.ImgDataBean item, int po) {


                ImageView tv_type = (ImageView) viewHolder.getView(R.id.iv_image);

                Glide.with(activity)
                        .load(item.getImgPath())
                        .placeholder(R.mipmap.img_normal)
                        .into(tv_type);
            }
        };

        flv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Collects every image path of the record, whatever position was tapped; the
                // tapped position is not passed to the viewer.
                ArrayList<String> strings = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    strings.add(dataList.get(i).getImgPath());
                }

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("img_list", strings);
                gotoActivity(ImgActivity.class, false, bundle);

            }
        });
        flv.setAdapter(commonAdapter);
        flv.setFocusable(false);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_carId = (TextView) findViewById(R.id.tv_carId);
        tv_card_time = (TextView) findViewById(R.id.tv_card_time);
    }

    @Override
    protected void initData() {
        iniTitle();
        // The extras must contain the record under "ele_card_list", as the list screen sends it;
        // getExtras() returns null otherwise.
        data = (GetElectricianBean.DataBean.PageDataBean) getIntent().getExtras().getSerializable("ele_card_list");
        // Adds to the same list the adapter holds, so the notify call below is enough to show the
        // images.
        dataList.addAll(data.getImgData());
        tv_name.setText("姓名:" + data.getElectricianData().getFullName());
        tv_carId.setText("证号:" + data.getElectricianData().getCertificate());
        tv_card_time.setText("取证时间:" + data.getElectricianData().getCertificateDate());

        commonAdapter.notifyDataSetChanged();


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
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title.setText("电工证");
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right title-bar button is not made visible here and its listener does nothing.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

}
