/*
 * Shows a list screen with a date label. The date starts as today, and tapping it opens a
 * DatePickerDialog seeded from mYear, mMonth and mDay. The chosen date is written back into those
 * fields and the label, so the next dialog opens at the last pick. List rows come from
 * StringDataUtil.getList() with an empty convert, so each row shows its layout unbound and the
 * list's size sets only the row count.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.mvp.BaseActivity;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.util.StringDataUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Calendar;

public class PreventActivity extends BaseActivity {

    /**
     * mMonth stays zero-based as Calendar and DatePicker use it; 1 is added only when formatting.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private TextView tv_data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prevent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        iniTitle();
        tv_data = findViewById(R.id.tv_data);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // convert binds nothing, so every row looks the same.
        CommonAdapter<String> commonAdapter = new CommonAdapter<String>(activity, R.layout.adapter_prevent, StringDataUtil.getList()) {
            @Override
            protected void convert(ViewHolder viewHolder, String s, int i) {

            }
        };
        recycler.setAdapter(commonAdapter);
    }

    @Override
    protected void initData() {
        // Seeds the shared date fields with today; the first label is unpadded, e.g. month index 2
        // and day 5 show as 3 and 5.
        Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based
        tv_data.setText(mYear + "年" + (mMonth + 1) + "月" + mDay + "日");
    }

    @Override
    protected void initEvent() {
        tv_data.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_data:
                // The dialog takes a zero-based month, so the stored fields are passed as they
                // are.
                new DatePickerDialog(activity, onDateSetListener, mYear, mMonth, mDay).show();
                break;
        }
    }


    private void iniTitle() {
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_right = findViewById(R.id.tv_right);
        LinearLayout ll_back = findViewById(R.id.ll_back);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("添加试验");
        tv_title.setText("预防性");
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Stores the picked date and relabels it with a zero-padded month and day, e.g. monthOfYear 2
     * and dayOfMonth 5 give "03" and "05", unlike the unpadded first label.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            String days = null;
            // The four branches cover each combination of a one-digit month number and a one-digit
            // day, adding a leading "0" to each that is below 10.
            if (mMonth + 1 < 10) {
                if (mDay < 10) {
                    days = new StringBuffer().append(mYear).append("年").append("0")
                            .append(mMonth + 1).append("月").append("0").append(mDay).append("日").toString();
                } else {
                    days = new StringBuffer().append(mYear).append("年").append("0")
                            .append(mMonth + 1).append("月").append(mDay).append("日").toString();
                }
            } else {
                if (mDay < 10) {
                    days = new StringBuffer().append(mYear).append("年")
                            .append(mMonth + 1).append("月").append("0").append(mDay).append("日").toString();
                } else {
                    days = new StringBuffer().append(mYear).append("年")
                            .append(mMonth + 1).append("月").append(mDay).append("日").toString();
                }
            }
            tv_data.setText(days);
        }
    };
}
