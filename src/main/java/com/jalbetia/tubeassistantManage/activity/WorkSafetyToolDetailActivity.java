/*
 * Shows one safety tool that the list screen passed as a Serializable under "safety_list": its
 * image, name, model, maker, number and purchase time, followed by a list of its test records with
 * date and pass/fail conclusion. initViews builds the adapter over the empty dataList and binds
 * the views; initData then reads the bean, copies its test records into dataList and fills the
 * texts, so it depends on initViews having run first.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.mvp.BaseActivity;
import com.selvenor.view.FullListView;
import com.bumptech.glide.Glide;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.GetSecurityToolsListBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WorkSafetyToolDetailActivity extends BaseActivity {

    private FullListView flv;
    private CommonAdapter<GetSecurityToolsListBean.DataBean.PageDataBean.TestDataBean> commonAdapter;
    private TextView tv_make;
    private TextView tv_buy_time;
    private TextView tv_number;
    private TextView tv_name;
    private TextView tv_type;
    private ImageView iv_top;
    /**
     * Placeholder instance that initData replaces with the bean from the intent.
     */
    private GetSecurityToolsListBean.DataBean.PageDataBean data = new GetSecurityToolsListBean.DataBean.PageDataBean();
    private List<GetSecurityToolsListBean.DataBean.PageDataBean.TestDataBean> dataList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_safety_tool_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        flv = (FullListView) findViewById(R.id.flv);
        commonAdapter = new CommonAdapter<GetSecurityToolsListBean.DataBean.PageDataBean.TestDataBean>(activity,
                R.layout.adapter_safety_detail, dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, GetSecurityToolsListBean.DataBean.PageDataBean.TestDataBean
                    item, int position) {
                viewHolder.setText(R.id.tv_test_time, "试验记录:" + item.getTestDate());
                // A conclusion of 0 shows 不合格, any other value shows 合格; e.g. a record with
                // conclusion 1 reads 结论:合格.
                viewHolder.setText(R.id.tv_end, "结论:" + (item.getConclusion() == 0 ? "不合格" : "合格"));
            }
        };
        flv.setAdapter(commonAdapter);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_make = (TextView) findViewById(R.id.tv_make);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_buy_time = (TextView) findViewById(R.id.tv_buy_time);
    }

    @Override
    protected void initData() {
        iniTitle();
        data = (GetSecurityToolsListBean.DataBean.PageDataBean) getIntent().getExtras().getSerializable("safety_list");
        // The adapter was built over dataList, so the records are copied into that same list and
        // the adapter notified rather than replacing the list.
        dataList.addAll(data.getTestData());
        commonAdapter.notifyDataSetChanged();
        // The image and its tap-to-enlarge handler are set only when the tool has an image URL;
        // otherwise iv_top keeps whatever the layout shows.
        if (data.getToolData().getToolImg() != null) {
            Glide.with(activity).load(data.getToolData().getToolImg()).placeholder(R.mipmap.img_normal).into
                    (iv_top);
            iv_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(data.getToolData().getToolImg());
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("img_list", arrayList);
                    gotoActivity(ImgActivity.class, false, bundle);
                }
            });
        }
        tv_name.setText(data.getToolData().getToolName());
        tv_type.setText("型号:" + data.getToolData().getToolType());
        tv_make.setText("厂家:" + data.getToolData().getManufactor());
        tv_number.setText("编号:" + data.getToolData().getNumber());
        tv_buy_time.setText("购买时间:" + data.getToolData().getBuyingTime());
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {

    }

    //处理title
    private void iniTitle() {
        // Back closes the screen; the right-hand button gets a label and an empty click handler.
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_right.setText("添加工具");
        tv_title.setText("安全工具");
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
