/*
 * Shows one generator inspection record handed over as the Serializable "alternato_detail" extra,
 * which AlternatoActivity sets on a row click. initViews binds the views, then initData fills
 * them. Each of the six checks shows 否 (no) for 0 and 是 (yes) otherwise, followed by the run time
 * and a grid of the record's images loaded through GlideUtil. Tapping any image opens ImgActivity
 * with every image path of the record.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvenor.mvp.BaseActivity;
import com.selvenor.view.FullGridView;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.GetAlternatoListBean;
import com.jalbetia.tubeassistantManage.util.GlideUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;

public class AlternatoDetailActivity extends BaseActivity {
    private TextView tv_water_state;
    private TextView tv_oil_state;
    private TextView tv_fuel_state;
    private TextView tv_battery_state;
    private TextView tv_appearance_state;
    private TextView tv_operation_state;
    private TextView tv_time;
    private FullGridView gv;
    private GetAlternatoListBean.DataBean.PageDataBean pageDataBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alternato_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.the_generator));
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_water_state = (TextView) findViewById(R.id.tv_water_state);
        tv_oil_state = (TextView) findViewById(R.id.tv_oil_state);
        tv_fuel_state = (TextView) findViewById(R.id.tv_fuel_state);
        tv_battery_state = (TextView) findViewById(R.id.tv_battery_state);
        tv_appearance_state = (TextView) findViewById(R.id.tv_appearance_state);
        tv_operation_state = (TextView) findViewById(R.id.tv_operation_state);
        tv_time = (TextView) findViewById(R.id.tv_time);
        gv = (FullGridView) findViewById(R.id.gv);
    }

    @Override
    protected void initData() {
        // The Intent must carry extras with this key, and the cast expects the same bean type that
        // AlternatoActivity serializes.
        pageDataBean = (GetAlternatoListBean.DataBean.PageDataBean) getIntent().getExtras().getSerializable("alternato_detail");
        tv_water_state.setText(pageDataBean.getWaterTank()==0?"否":"是");
        tv_oil_state.setText(pageDataBean.getEngineOil()==0?"否":"是");
        tv_fuel_state.setText(pageDataBean.getFuel()==0?"否":"是");
        tv_battery_state.setText(pageDataBean.getBattery()==0?"否":"是");
        tv_appearance_state.setText(pageDataBean.getExterior()==0?"否":"是");
        tv_operation_state.setText(pageDataBean.getStartsUp()==0?"否":"是");
        // Run time is shown as the bare number, without the minutes unit the list screen adds.
        tv_time.setText(""+pageDataBean.getRunTime());

        // The adapter is given the record's own image list rather than a copy.
        CommonAdapter<GetAlternatoListBean.DataBean.PageDataBean.ImgDataBean> commonAdapter = new CommonAdapter<GetAlternatoListBean.DataBean.PageDataBean.ImgDataBean>(activity, R.layout.adapter_iv, pageDataBean.getImgData()) {
            @Override
            protected void convert(ViewHolder viewHolder, GetAlternatoListBean.DataBean.PageDataBean.ImgDataBean item, int position) {
                GlideUtil.setImg(activity, item.getImgPath() + "", (ImageView) viewHolder.getView(R.id.iv));

            }
        };
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilt on every tap from the record's images; the tapped position is not
                // passed, so ImgActivity receives the full list.
                ArrayList<String> strings = new ArrayList<>();
                for (int i = 0; i < pageDataBean.getImgData().size(); i++) {
                    strings.add(pageDataBean.getImgData().get(i).getImgPath());

                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("img_list",strings);
                gotoActivity(ImgActivity.class,false,bundle);
            }
        });
        gv.setAdapter(commonAdapter);

    }

    /**
     * Nothing to wire here beyond the back button set in initViews.
     */
    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {

    }
}
