/*
 * Shows two line charts of three-phase readings for one device type, with voltages on the first
 * chart and currents on the second. When its data is initialised, the fragment sends one GET
 * request with the stored user details and the device type taken from its arguments. If the
 * response has code state 1, each non-empty series becomes three float lists plus a list of date
 * strings, which are passed to initChart. initChart sets up the axes, the legend and three
 * coloured data sets, using each point's list index as its x value and the date list for the axis
 * labels. After both series are handled, either the data layout or the empty layout is made
 * visible.
 */
package com.jalbetia.tubeassistantManage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.mvp.BaseFragment;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.util.AppSharePreferenceMgr;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.DataReportBean;
import com.jalbetia.tubeassistantManage.mpChart.MoneyAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the chart, text and layout views bound in initView, which initData's network callback
 * later fills or shows.
 */
public class LineChartFragment extends BaseFragment {
    private LineChart chart1;
    private LineChart chart2;
    private TextView tv;
    private TextView tv1;
    /**
     * Device type read from the "position" argument; it is sent as the devType request parameter
     * and chooses the unit labels in initView.
     */
    private int devType;
    /**
     * ll_empty and ll_data are always set to opposite visibility by the response callback.
     */
    private LinearLayout ll_empty;
    private LinearLayout ll_data;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Reads the device type under the key "position", so the creator must put an int there.
        devType = arguments.getInt("position");
    }

    @Override
    protected void initData() {
        getDataReport();
    }

    /**
     * The request runs asynchronously, so the charts keep their no-data text until the callback
     * below fills them.
     */
    private void getDataReport() {
        // User id, token and user type are read from shared preferences, and user type falls back
        // to 1 when unset; the casts expect the stored values to have exactly these types.
        OkGo.<DataReportBean>get("http://203.0.113.10:81/WorkData/GetDataReport")
                .params("userId", (String)AppSharePreferenceMgr.get(baseActivity,"user_id",""))
                .params("token", (String)AppSharePreferenceMgr.get(baseActivity,"user_token",""))
                .params("devType", devType)
                .params("userType", (int)AppSharePreferenceMgr.get(baseActivity,"user_type",1))
                .execute(new JsonCallback<DataReportBean>() {
                    @Override
                    public void onSuccess(Response<DataReportBean> response) {
                        DataReportBean body = response.body();
                        // Any other code state leaves every view unchanged.
                        if (body.getCodeState()==1){
                            if (body.getData().getVolatageData().size()>0) {
                                //电压
                                double AB = 0;
                                ArrayList<Float> abList = new ArrayList<>();
                                double BC = 0;
                                ArrayList<Float> bcList = new ArrayList<>();
                                double CA = 0;
                                ArrayList<Float> caList = new ArrayList<>();
                                // Each of the three passes records the running peak of one line
                                // pair and copies its readings as floats in response order.
                                // Because the peak starts at 0, a series of only negative readings
                                // keeps a peak of 0. For AB readings 220, 231 and 225, AB ends at
                                // 231 and abList holds all three values.
                                for (int i = 0; i < body.getData().getVolatageData().size(); i++) {
                                    if (body.getData().getVolatageData().get(i).getAb() > AB) {
                                        AB = body.getData().getVolatageData().get(i).getAb();
                                    }
                                    abList.add((float) body.getData().getVolatageData().get(i).getAb());
                                }
                                for (int i = 0; i < body.getData().getVolatageData().size(); i++) {
                                    if (body.getData().getVolatageData().get(i).getBc() > BC) {
                                        BC = body.getData().getVolatageData().get(i).getBc();
                                    }
                                    bcList.add((float) body.getData().getVolatageData().get(i).getBc());
                                }
                                for (int i = 0; i < body.getData().getVolatageData().size(); i++) {
                                    if (body.getData().getVolatageData().get(i).getCa() > CA) {
                                        CA = body.getData().getVolatageData().get(i).getCa();
                                    }
                                    caList.add((float) body.getData().getVolatageData().get(i).getCa());
                                }
                                // Date strings share indices with the value lists, since all of
                                // them come from the same response list, so the i-th date labels
                                // the i-th point.
                                ArrayList<String> volatageTimeList = new ArrayList<>();
                                for (int i = 0; i < body.getData().getVolatageData().size(); i++) {
                                    volatageTimeList.add(body.getData().getVolatageData().get(i).getDateStr());
                                }
                                // Takes AB when it strictly exceeds both others, BC when BC
                                // strictly exceeds both, and CA otherwise; for AB 231, BC 228 and
                                // CA 229 the result is 231.
                                double volategemax;
                                if (AB > BC && AB > CA) {
                                    volategemax = AB;
                                } else if (BC > AB && BC > CA) {
                                    volategemax = BC;
                                } else {
                                    volategemax = CA;
                                }
                                // Type 1 gives the data sets the line-pair names AB, BC and CA.
                                initChart(chart1, abList, bcList, caList, volatageTimeList, volategemax, 1);
                            }
                            // Current readings follow the same steps as the voltage readings, for
                            // phases A, B and C.
                            if (body.getData().getElectricityData().size()>0) {
                                //电流
                                double A = 0;
                                ArrayList<Float> aList = new ArrayList<>();
                                double B = 0;
                                ArrayList<Float> bList = new ArrayList<>();
                                double C = 0;
                                ArrayList<Float> cList = new ArrayList<>();
                                for (int i = 0; i < body.getData().getElectricityData().size(); i++) {
                                    if (body.getData().getElectricityData().get(i).getA() > A) {
                                        A = body.getData().getElectricityData().get(i).getA();
                                    }
                                    aList.add((float) body.getData().getElectricityData().get(i).getA());
                                }
                                for (int i = 0; i < body.getData().getElectricityData().size(); i++) {
                                    if (body.getData().getElectricityData().get(i).getB() > B) {
                                        B = body.getData().getElectricityData().get(i).getB();
                                    }
                                    bList.add((float) body.getData().getElectricityData().get(i).getB());
                                }
                                for (int i = 0; i < body.getData().getElectricityData().size(); i++) {
                                    if (body.getData().getElectricityData().get(i).getC() > C) {
                                        C = body.getData().getElectricityData().get(i).getC();
                                    }
                                    cList.add((float) body.getData().getElectricityData().get(i).getC());
                                }
                                ArrayList<String> electricityTimeList = new ArrayList<>();
                                for (int i = 0; i < body.getData().getElectricityData().size(); i++) {
                                    electricityTimeList.add(body.getData().getElectricityData().get(i).getDateStr());
                                }
                                double electricitygemax;
                                if (A > B && A > C) {
                                    electricitygemax = A;
                                } else if (B > A && B > C) {
                                    electricitygemax = B;
                                } else {
                                    electricitygemax = C;
                                }
                                // Type 2 switches the data set names to A, B and C.
                                initChart(chart2, aList, bList, cList, electricityTimeList, electricitygemax, 2);
                            }
                            // The data layout is shown when at least one series has points; the
                            // empty layout is shown only when both series are empty.
                            if (body.getData().getVolatageData().size()>0||body.getData().getElectricityData().size()>0){
                                ll_data.setVisibility(View.VISIBLE);
                                ll_empty.setVisibility(View.GONE);
                            }else {
                                ll_empty.setVisibility(View.VISIBLE);
                                ll_data.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Configures one chart and draws three series on it. The value lists are expected to match the
     * date list in length, and type only chooses the data set names.
     */
    private void initChart(LineChart chart, List<Float> abList, List<Float> bcList, List<Float> caList, ArrayList<String> volatageTimeList, double max, int type) {
        // An empty date list leaves the chart without data, so its no-data text stays visible.
        if (volatageTimeList.size()==0) return;
        chart.setEnabled(false);
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.setDrawGridBackground(false);

        // Places the legend outside the plot at the top right, with its entries stacked
        // vertically.
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setYOffset(0f);
        l.setXOffset(8f);
        l.setYEntrySpace(0f);
        l.setTextSize(10f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);//最小间隔
        xAxis.setCenterAxisLabels(false);//是否居中显示
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setLabelCount(10);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // With a single point, the modulo below would map every label position to index 0,
                // so only position 0 gets the date and every other position is blank.
                if(volatageTimeList.size()==1){
                    if(value==0) return volatageTimeList.get((int) value%volatageTimeList.size());
                    return "";
                }
                // The float is truncated to an int and then wrapped by the modulo; with 5 dates,
                // value 7.0 gives index 2, and 2.9 also gives index 2.
                return volatageTimeList.get((int) value%volatageTimeList.size());
            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Blank labels hide the numeric scale while the left axis line is still drawn.
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "";
            }
        });

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        // Only horizontal zoom is allowed, so dense time points can be spread out without changing
        // the vertical scale.
        chart.setScaleXEnabled(true);
        chart.setScaleYEnabled(false);

        // Each point's x value is its list index, which matches the date lookup in the x-axis
        // formatter.
        ArrayList<Entry> ABValues = new ArrayList<>();
        for (int i = 0; i < abList.size(); i++) {
            ABValues.add(new Entry(i, abList.get(i)));
        }
        ArrayList<Entry> BCValues = new ArrayList<>();
        for (int i = 0; i < bcList.size(); i++) {
            BCValues.add(new Entry(i, bcList.get(i)));
        }
        ArrayList<Entry> CAValues = new ArrayList<>();
        for (int i = 0; i < caList.size(); i++) {
            CAValues.add(new Entry(i, caList.get(i)));
        }
        LineDataSet data1;
        LineDataSet data2;
        LineDataSet data3;
        if (type==2){
            data1 = new LineDataSet(ABValues, "A");
            data2 = new LineDataSet(BCValues, "B");
            data3 = new LineDataSet(CAValues, "C");
        }else{
            data1 = new LineDataSet(ABValues, "AB");
            data2 = new LineDataSet(BCValues, "BC");
            data3 = new LineDataSet(CAValues, "CA");
        }
        data1.setValueTextColor(ContextCompat.getColor(baseActivity, R.color.c1));
        data1.setValueTextSize(13f);
        data1.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Circles are turned off, so each series is drawn as a plain line without point markers.
        data1.setDrawCircles(false);
        data1.setValueFormatter(new MoneyAxisValueFormatter(""));
        data1.setColor(ContextCompat.getColor(baseActivity, R.color.c3));//设置线的颜色
        // A zero width plus a fully transparent colour mean a tapped point shows no visible
        // highlight lines.
        data1.setHighlightLineWidth(0f);//设置点击交点后显示交高亮线宽
        data1.setHighLightColor(0x00000000);//设置点击交点后显示交高亮线

        // Styled the same as data1 except for the line colour.
        data2.setValueTextColor(ContextCompat.getColor(baseActivity, R.color.c1));
        data2.setValueTextSize(13f);
        data2.setAxisDependency(YAxis.AxisDependency.LEFT);
        data2.setDrawCircles(false);
        data2.setValueFormatter(new MoneyAxisValueFormatter(""));
        data2.setColor(ContextCompat.getColor(baseActivity, R.color.c8));
        data2.setHighlightLineWidth(0f);//设置点击交点后显示交高亮线宽
        data2.setHighLightColor(0x00000000);//设置点击交点后显示交高亮线

        data3.setValueTextColor(ContextCompat.getColor(baseActivity, R.color.c1));
        data3.setValueTextSize(13f);
        data3.setAxisDependency(YAxis.AxisDependency.LEFT);
        data3.setDrawCircles(false);
        data3.setValueFormatter(new MoneyAxisValueFormatter(""));
        data3.setColor(ContextCompat.getColor(baseActivity, R.color.color_ca));
        data3.setHighlightLineWidth(0f);//设置点击交点后显示交高亮线宽
        data3.setHighLightColor(0x00000000);//设置点击交点后显示交高亮线

        // All three sets depend on the left axis and are drawn together from one LineData.
        LineData lineData = new LineData(data1, data2,data3);
        chart.setData(lineData);
        // Redraws the chart so the newly set data appears straight away.
        chart.invalidate();
    }


    /**
     * No listeners are registered here.
     */
    @Override
    protected void initEvent() {

    }

    /**
     * Binds the views by id and sets fixed texts; devType must already be set because it chooses
     * the units.
     */
    @Override
    protected void initView(View view) {
        chart1 = view.findViewById(R.id.chart1);
        chart2 = view.findViewById(R.id.chart2);
        tv = view.findViewById(R.id.tv);
        tv1 = view.findViewById(R.id.tv1);
        ll_empty = view.findViewById(R.id.ll_empty);
        ll_data = view.findViewById(R.id.ll_data);
        // Each chart shows its no-data text until initChart gives it data, for example when a
        // series comes back empty.
        chart1.setNoDataText("暂无进线柜电压数据");
        chart2.setNoDataText("暂无进线柜电流数据");
        // A devType of 1 labels the voltage in kilovolts, and every other value uses volts; only
        // the voltage heading and unit text change here.
        if (devType == 1) {
            tv.setText("进线柜电压(KV)");
            tv1.setText("KV");
        } else {
            tv.setText("进线柜电压(V)");
            tv1.setText("V");
        }
    }

    /**
     * The returned layout must contain every id looked up in initView.
     */
    @Override
    protected int getLayoutbyId() {
        return R.layout.fragment_line_chart;
    }

    /**
     * Clicks are ignored.
     */
    @Override
    public void onClick(View v) {

    }
}
