/*
 * Shows one year of electricity fees for one plant as a bar chart and as a list, and lets the user
 * change the year or add a fee. The plant id comes from the launching Intent. initData sets mYear
 * to the current year and calls getelectricityFees, which sends the year, the plant id and the
 * stored user id and token. On a reply with codeState 1 it refills dataBeanList, rebuilds the
 * chart from it and notifies the list, so chart bars and list rows share the same indexes. Tapping
 * a row or a bar opens ImgActivity when that entry has an image, and picking a year or coming back
 * from AddElectricityActivity fetches again.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.util.AppSharePreferenceMgr;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.GetElectricityfeesBean;
import com.jalbetia.tubeassistantManage.decoration.MyDecoration;
import com.jalbetia.tubeassistantManage.mpChart.MoneyAxisValueFormatter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 电费界面
 */
public class ElectricityActivity extends BaseActivity {
    private RelativeLayout rl_select_year;
    /**
     * Year sent as dateStr on every fetch; initData replaces this starting value with the current
     * calendar year before the first request.
     */
    private int mYear = 2017;
    private BarChart mChart;
    private RecyclerView rv;
    private TextView tv_time;
    /**
     * Shared by the adapter, the chart's x-axis formatter and both click handlers. It is cleared
     * and refilled in place, never reassigned, because the adapter was built around this exact
     * instance.
     */
    private List<GetElectricityfeesBean.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Wraps the real adapter so empty_view shows when the list has no entries; the RecyclerView
     * holds this wrapper, so change notifications must go through it.
     */
    private EmptyWrapper emptyWrapper;
    private String psId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_electricity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitle();
        // Needs extras on the launching Intent: getExtras() returning null would throw here before
        // any view is set up.
        psId = getIntent().getExtras().getString("ps_id");
        rl_select_year = (RelativeLayout) findViewById(R.id.rl_select_year);
        tv_time = (TextView) findViewById(R.id.tv_time);
        //表格
        mChart = (BarChart) findViewById(R.id.bar_chart);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.addItemDecoration(new MyDecoration(activity, LinearLayoutManager.VERTICAL));
        // Each row shows the month with a 月份 suffix and the fee with a 元 suffix, so month 3 reads
        // "3月份".
        CommonAdapter<GetElectricityfeesBean.DataBean> commonAdapter = new CommonAdapter<GetElectricityfeesBean.DataBean>(activity, R.layout.adapter_electricity, dataBeanList) {
            @Override
            protected void convert(ViewHolder holder, GetElectricityfeesBean.DataBean s, int position) {
                holder.setText(R.id.tv_month, s.getElectricMonth() + "月份");
                holder.setText(R.id.tv_electricity, s.getElectricFees() + "元");
            }
        };
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ArrayList<String> strings = new ArrayList<>();
                // Only entries with a non-empty image path react to a tap; other rows do nothing,
                // and the list of one path is what ImgActivity receives under img_list.
                if(!TextUtils.isEmpty(dataBeanList.get(position).getElectricImage())) {
                    strings.add(dataBeanList.get(position).getElectricImage());
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("img_list", strings);
                    gotoActivity(ImgActivity.class, false, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        emptyWrapper = new EmptyWrapper(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view);
        rv.setAdapter(emptyWrapper);
    }

    private void initTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.electricity));
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("添加电费");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("ps_id", psId);
                // Started for a result with ADD_ELECTRICITY_CODE and the same plant id, so
                // onActivityResult can refetch once the new fee is added.
                gotoActivity(AddElectricityActivity.class, bundle, ADD_ELECTRICITY_CODE);
            }
        });
    }

    private void initChart(final List<GetElectricityfeesBean.DataBean> dataBeanList) {
        // An empty year clears the chart and returns before any setup, so the x-axis formatter
        // below never takes a modulo by zero.
        if (dataBeanList.size() == 0) {
            mChart.clear();
            return;
        }
        mChart.setEnabled(false);
        Description description = new Description();
        description.setText("");
        mChart.setDescription(description);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        mChart.setHighlightFullBarEnabled(false);

        Legend l = mChart.getLegend();
        l.setEnabled(false);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setYOffset(0f);
        l.setXOffset(10f);
        l.setYEntrySpace(0f);
        l.setTextSize(8f);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps x labels on whole numbers, one per bar, matching the bar indexes set
        // below.
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Turns an x position back into a list entry: with 12 entries, x = 2 shows entry
                // 2's month, and an out-of-range x such as 13 wraps to entry 1 through the modulo.
                return dataBeanList.get((int) value % dataBeanList.size()).getElectricMonth() + "月份";
            }
        });
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setEnabled(false);  //去掉左边Y轴的显示，包括网格线，坐标值
        leftAxis.setDrawAxisLine(false);//去掉最左边的纵线
        leftAxis.setDrawGridLines(false);//去掉网格线
        leftAxis.setAxisMinimum(0f); // it the axis minimum to 0, the bars are not
        // stretched beyond the x-axis
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        for (int i = 0; i < dataBeanList.size(); i++) {
            // A bar's x is its list index, not its month number, which is what lets the formatter
            // and onValueSelected look entries up by x.
            yVals1.add(new BarEntry(i, dataBeanList.get(i).getElectricFees()));
        }

        final BarDataSet set1;
        // Each bar takes 0.45 of one x unit, leaving a gap of about half a unit between
        // neighbouring bars.
        final float barWidth = 0.45f;
        set1 = new BarDataSet(yVals1, "");
        set1.setStackLabels(new String[]{"Stack 1", "Stack 2"});
        set1.setColor(Color.parseColor("#01ADFF"));
        set1.setValueTextColor(R.color.c1);
        set1.setValueTextSize(13f);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setValueFormatter(new MoneyAxisValueFormatter("元"));
        BarData data = new BarData(set1);
        data.setBarWidth(barWidth);
        // New data replaces the old set, and invalidate forces a redraw with it.
        mChart.setData(data);
        mChart.invalidate();
    }

    @Override
    protected void initData() {
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        tv_time.setText(getString(R.string.year, mYear + ""));
        // Emptied before the first fetch so nothing from an earlier state is shown while the
        // request is pending.
        dataBeanList.clear();
        getelectricityFees();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void getelectricityFees() {
        // The request sends the selected year, the plant id and the saved user id and token. Only
        // codeState 1 updates the screen; any other code leaves the previous list and chart as
        // they were.
        OkGo.<GetElectricityfeesBean>get("http://203.0.113.1:81/WorkData/GetElectricityFees")
                .params("dateStr", mYear)
                .params("psId", psId)
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .execute(new JsonCallback<GetElectricityfeesBean>() {
                    @Override
                    public void onSuccess(Response<GetElectricityfeesBean> response) {
                        GetElectricityfeesBean getElectricityfeesBean = response.body();
                        if (getElectricityfeesBean.getCodeState() == 1) {
                            // Clear and addAll keep the same list instance the adapter and
                            // formatter hold, so they see the new year's entries.
                            dataBeanList.clear();
                            dataBeanList.addAll(getElectricityfeesBean.getData());
                            // The chart is rebuilt before the list is notified; both read the same
                            // freshly filled list.
                            initChart(dataBeanList);
                            emptyWrapper.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void initEvent() {
        rl_select_year.setOnClickListener(this);
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                ArrayList<String> strings = new ArrayList<>();
                // e.getX() is the list index stored in the BarEntry, cast to int, so the selected
                // bar maps to the same entry the list shows at that row.
                if(!TextUtils.isEmpty(dataBeanList.get((int)e.getX()).getElectricImage())) {
                    strings.add(dataBeanList.get((int) e.getX()).getElectricImage());
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("img_list", strings);
                    gotoActivity(ImgActivity.class, false, bundle);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_select_year://选择年份
                onYearPicker();
                break;
        }
    }

    /**
     * Request code passed when opening AddElectricityActivity.
     */
    private final int ADD_ELECTRICITY_CODE = 1;

    /**
     * 选择年份
     */
    public void onYearPicker() {
        // Offers ten years starting five before the current one: for current year Y the choices
        // are Y-5 through Y+4, and the loop finds Y at index 5, which is preselected.
        List<Integer> data = new ArrayList<>();
        //获取当前年份
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int oldYear = c.get(Calendar.YEAR) - 5;
        int currentYear = 0;
        for (int i = 0; i < 10; i++) {
            data.add(oldYear + i);
            if (year == oldYear + i) {
                currentYear = i;
            }
        }
        SinglePicker<Integer> picker = new SinglePicker<Integer>(this, data);
        picker.setCanceledOnTouchOutside(false);
        //选中时间
        picker.setSelectedIndex(currentYear);
        //是否可以循环滚动
        picker.setCycleDisable(true);
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setRatio(1);
        picker.setDividerConfig(config);
        //分割线颜色
        picker.setDividerColor(ContextCompat.getColor(activity, R.color.c3));
        //字体颜色
        picker.setTextColor(ContextCompat.getColor(activity, R.color.c3));
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<Integer>() {
            @Override
            public void onItemPicked(int index, Integer item) {
                // A picked year becomes the new request year, updates the header label and starts
                // a fresh fetch.
                mYear = item;
                tv_time.setText(getString(R.string.year, mYear + ""));
                getelectricityFees();
            }
        });
        picker.show();
        //取消按钮
        TextView tv_cancle = picker.getCancelButton();
        tv_cancle.setTextColor(ContextCompat.getColor(activity, R.color.c3));
        //确认按钮
        TextView tv_submi = picker.getSubmitButton();
        tv_submi.setTextColor(ContextCompat.getColor(activity, R.color.c3));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result Intent triggers a refetch for the current year and plant, whatever
        // the request or result code.
        if (data != null) {
            //添加电费成功后重新获取电费
            getelectricityFees();
        }
    }
}
