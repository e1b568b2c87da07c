/*
 * Shows one shift-handover record passed in the intent under succession, read-only. initViews
 * reads the bean and binds views and the image grid. initData then fills the text, so it depends
 * on that order. Six run flags show as yes/no text. Tapping the name dials the person on record.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.mvp.BaseActivity;
import com.selvenor.view.FullGridView;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.GetSuccessionListBean;
import com.jalbetia.tubeassistantManage.util.GlideUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

/**
 * 交接班详情
 * */
public class SuccessionDetailActivity extends BaseActivity {

    private TextView tv_high_static;
    private TextView tv_transformer_static;
    private TextView tv_low_static;
    private TextView tv_doors_static;
    private TextView tv_health_static;
    private TextView tv_other_static;
    private TextView tv_tell;
    /**
     * Taken from the intent in initViews, then read by initData and by the call handler.
     */
    private GetSuccessionListBean.DataBean.PageDataBean pageDataBean;
    private TextView tv_content;
    private FullGridView gv;

    @Override
    protected int getLayoutId() {

        return  R.layout.activity_succession_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
     iniTitle();
     // This must happen before initData, which reads every field of this bean.
     pageDataBean= (GetSuccessionListBean.DataBean.PageDataBean) getIntent().getExtras().getSerializable("succession");
     tv_high_static=findViewById(R.id.tv_high_static);
     tv_transformer_static=findViewById(R.id.tv_transformer_static);
     tv_low_static=findViewById(R.id.tv_low_static);
     tv_low_static=findViewById(R.id.tv_low_static);
     tv_doors_static=findViewById(R.id.tv_doors_static);
     tv_health_static=findViewById(R.id.tv_health_static);
     tv_other_static=findViewById(R.id.tv_other_static);
     tv_content=findViewById(R.id.tv_content);
     gv=findViewById(R.id.gv);
     tv_tell=findViewById(R.id.tv_tell);
        // One grid cell per image in the record, each loaded from its path through GlideUtil.
        CommonAdapter<GetSuccessionListBean.DataBean.PageDataBean.ImgDataBean> commonAdapter = new CommonAdapter<GetSuccessionListBean.DataBean.PageDataBean.ImgDataBean>(activity, R.layout.adapter_iv, pageDataBean.getImgData()) {
            @Override
            protected void convert(ViewHolder viewHolder, GetSuccessionListBean.DataBean.PageDataBean.ImgDataBean item, int position) {
             GlideUtil.setImg(activity,item.getImgPath(),(ImageView)viewHolder.getView(R.id.iv));
            }
        };
        gv.setAdapter(commonAdapter);
    }

    @Override
    protected void initData() {
        // A value of 0 shows 否 and any other value shows 是; for example, highRun 1 shows 是.
        tv_high_static.setText(pageDataBean.getHighRun()==0?"否":"是");
        tv_transformer_static.setText(pageDataBean.getTransformerRun()==0?"否":"是");
        tv_low_static.setText(pageDataBean.getLowRun()==0?"否":"是");
        tv_doors_static.setText(pageDataBean.getToolRun()==0?"否":"是");
        tv_health_static.setText(pageDataBean.getHealthRun()==0?"否":"是");
        tv_other_static.setText(pageDataBean.getOtherRun()==0?"否":"是");
        // Concatenating with an empty string turns a null field into the text null instead of
        // throwing.
        tv_content.setText(""+pageDataBean.getOtherCause());
        tv_tell.setText(""+pageDataBean.getUserName());
    }

    private void iniTitle() {
        TextView tv_title=findViewById(R.id.tv_title);
        LinearLayout ll_back=findViewById(R.id.ll_back);
        tv_title.setText(getString(R.string.succession));
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuccessionDetailActivity.this.finish();
            }
        });

    }

    @Override
    protected void initEvent() {
        tv_tell.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_tell:
                // callPhone is inherited from BaseActivity and receives the stored number as text.
                callPhone(""+pageDataBean.getUserTell());
                break;
        }
    }
}
