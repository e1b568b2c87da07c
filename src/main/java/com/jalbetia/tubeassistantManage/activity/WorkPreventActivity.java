/*
 * Lists preventive test records for one site and one day, with pull-to-refresh, paged load-more
 * and an edit mode for choosing a record to change. The query state is dateStr (yyyy-MM-dd) and
 * the page index: initData starts with today, the date picker replaces the day, and refresh,
 * load-more and returns from the add screen reset or advance index before requestGetPrevention
 * runs. Results are appended to listBeen, while map keeps a selected flag per loaded position for
 * edit-mode check marks. Outside edit mode a tap opens the detail; in edit mode a tap selects and
 * confirming opens the edit screen.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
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
import com.jalbetia.tubeassistantManage.bean.GetPreventionListBean;
import com.jalbetia.tubeassistantManage.util.DynamicTimeFormat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 预防性试验
 */

public class WorkPreventActivity extends BaseActivity {
    /**
     * Rows rendered by commonAdapter; each successful page is appended, so every caller that
     * restarts from page 1 also clears this list.
     */
    private List<GetPreventionListBean.DataBean.PageDataBean> listBeen = new ArrayList<>();
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private CommonAdapter<GetPreventionListBean.DataBean.PageDataBean> commonAdapter;
    private EmptyWrapper emptyWrapper;
    /**
     * One-based page number sent as index; refresh, a new date and a returned add or edit reset it
     * to 1, load-more increments it.
     */
    private int index = 1;
    private String psId;
    /**
     * Assigned in the instance initializer near the end of the class, so it already exists when
     * the date dialog is built.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prevent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        iniTitle();
        tv_data = (TextView) findViewById(R.id.tv_data);

        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);

        recycler.setLayoutManager(new LinearLayoutManager(this));

        tv_change = (TextView) findViewById(R.id.tv_change);

        commonAdapter = new CommonAdapter<GetPreventionListBean.DataBean.PageDataBean>(activity, R.layout.adapter_prevent, listBeen) {
            @Override
            protected void convert(ViewHolder viewHolder, final GetPreventionListBean.DataBean.PageDataBean item, int position) {
                viewHolder.setText(R.id.tv_time, "试验时间:" + item.getPreventionData().getTestDate());
                viewHolder.setText(R.id.tv_project, "试验项目:" + item.getPreventionData().getTestPro());
                viewHolder.setText(R.id.tv_alert, "提醒时间:" + item.getPreventionData().getRemindDate());
                viewHolder.setText(R.id.tv_conclusion, "试验结论:" + item.getPreventionData().getConclusion());
                ImageView tv_type = viewHolder.getView(R.id.iv_left);
                // Only the first image is loaded and only its path is passed to ImgActivity; a row
                // with no images gets no click listener here.
                if (item.getImgData().size() > 0) {
                    Glide.with(activity).load(item.getImgData().get(0).getImgPath()).placeholder(R.mipmap.img_normal).into(tv_type);
                    tv_type.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> strings = new ArrayList<>();
                            strings.add(item.getImgData().get(0).getImgPath());
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("img_list", strings);

                            gotoActivity(ImgActivity.class, false, bundle);
                        }
                    });
                }
                ImageView iv_select = viewHolder.getView(R.id.iv_select);
                // map holds a flag for each loaded position, written in onSuccess and on edit-mode
                // taps, so the tick mirrors the current selection.
                iv_select.setSelected(map.get(position));
                // Check marks are shown only while edit mode is on.
                if (isChange) {
                    iv_select.setVisibility(View.VISIBLE);
                } else {
                    iv_select.setVisibility(View.GONE);
                }
            }
        };

        mRefreshLayout = (RefreshLayout) findViewById(R.id.smartLayout);
        Random random = new Random();
        // A random offset below one week in milliseconds (7*24*60*60*1000 = 604,800,000, within
        // int range), so the header shows a last-update time up to a week back.
        int delta = random.nextInt(7 * 24 * 60 * 60 * 1000);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - delta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        emptyWrapper = new EmptyWrapper(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view);
        // The RecyclerView gets the wrapper so the empty layout shows while listBeen has no rows.
        recycler.setAdapter(emptyWrapper);

        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // In edit mode a tap becomes a single selection: with 3 loaded rows and a tap on
                // position 1, map ends as {0:false, 1:true, 2:false} and changePosition is 1.
                if (isChange) {
                    changePosition = position;
                    for (int i = 0; i < map.size(); i++) {
                        if (i == position) {
                            map.put(i, true);
                        } else {
                            map.put(i, false);
                        }
                    }
                    commonAdapter.notifyDataSetChanged();
                    emptyWrapper.notifyDataSetChanged();
                } else {
                    // The tapped bean is passed as Serializable under prevrnt_list, the key the
                    // detail screen has to read.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("prevrnt_list", listBeen.get(position));
                    gotoActivity(WorkPreventDetailActivity.class, false, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // getExtras() is used without a null check, so the launching intent must carry a bundle
        // with ps_id.
        psId = getIntent().getExtras().getString("ps_id");

        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        // The label uses a one-based, unpadded month; monthOfYear 2 and day 5 give year followed
        // by 年3月5日.
        tv_data.setText(mYear + "年" + (mMonth + 1) + "月" + mDay + "日");
        index = 1;
        listBeen.clear();
        // formatDay sets dateStr and sends the first request, so initial loading starts here.
        formatDay(mYear, mMonth, mDay);
    }

    @Override
    protected void initEvent() {
        tv_change.setOnClickListener(this);
        tv_data.setOnClickListener(this);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from page 1 for the current dateStr; clearing and notifying
                // first empties the screen while the request runs.
                index = 1;
                listBeen.clear();
                emptyWrapper.notifyDataSetChanged();
                requestGetPrevention();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for the next page of the same day; its rows are appended below
                // those already shown.
                ++index;
                requestGetPrevention();
            }
        });

    }

    private TextView tv_change;
    private String dateStr;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_data:
                Calendar ca = Calendar.getInstance();

                int mYear = ca.get(Calendar.YEAR);
                int mMonth = ca.get(Calendar.MONTH);
                int mDay = ca.get(Calendar.DAY_OF_MONTH);
                // The dialog opens on today's date; the chosen date is handled by
                // onDateSetListener.
                DatePickerDialog dialog = new DatePickerDialog(activity, onDateSetListener,
                        mYear, mMonth, mDay);
                dialog.show();
                break;
            case R.id.tv_change:
                // The button text mirrors the mode: 确认 means edit mode is on and pressing it
                // confirms, 修改 means it is off and pressing it turns edit mode on.
                isChange = !isChange;

                if (tv_change.getText().toString().equals("确认")) {
                    tv_change.setText("修改");
                    // Confirming with a row selected opens WorkAddPreventActivity with
                    // add_prevent_type 2 and that row's bean; with none selected it only leaves
                    // edit mode.
                    if (changePosition != -1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ps_id", psId);
                        bundle.putInt("add_prevent_type", 2);
                        bundle.putSerializable("add_prevent_bean", listBeen.get(changePosition));
                        gotoActivity(WorkAddPreventActivity.class, bundle, ADD_CODE);
                    }
                } else {
                    tv_change.setText("确认");
                }
                // Reset after every press so each entry into edit mode starts with no row
                // selected.
                changePosition = -1;
                emptyWrapper.notifyDataSetChanged();
                break;

        }
    }

    // 修改模式：点击条目时选中该条目，而不是打开详情
    private boolean isChange;
    /**
     * Position chosen in edit mode, or -1 when none is chosen.
     */
    private int changePosition;
    private TextView tv_data;

    /**
     * Tagged with the activity so OkGo can cancel it by tag; sends the current dateStr and index
     * plus userId and token from shared preferences, which default to empty strings.
     */
    private void requestGetPrevention() {
        OkGo.<GetPreventionListBean>get("http://203.0.113.10:81/WorkOther/GetPreventionList")
                .tag(this)
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .params("psId", psId)
                .params("dateStr", dateStr)
                .params("index", index)
                .execute(new JsonCallback<GetPreventionListBean>() {


                    @Override
                    public void onSuccess(Response<GetPreventionListBean> response) {
                        GetPreventionListBean indexBean = response.body();
                        // Both spinners are stopped here and in onError, because either a refresh
                        // or a load-more may have started this request.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        if (indexBean.getCodeState() == 1) {
                            listBeen.addAll(indexBean.getData().getPageData());
                            // Every loaded position, old and new, is reset to unselected, so a
                            // selection does not survive a page load.
                            for (int i = 0; i < listBeen.size(); i++) {
                                map.put(i, false);
                            }

                            emptyWrapper.notifyDataSetChanged();
                        } else {
                            // Any codeState other than 1 shows the server message and leaves the
                            // list unchanged.
                            AppToastMgr.show(activity, indexBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<GetPreventionListBean> response) {
                        super.onError(response);
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    private void iniTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);

        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("添加试验");
        tv_title.setText("预防性");
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("ps_id", psId);
                bundle.putInt("add_prevent_type", 1);
                gotoActivity(WorkAddPreventActivity.class, bundle, ADD_CODE);
            }
        });
    }

    /**
     * Edit-mode selection flags keyed by adapter position; filled for all loaded rows after each
     * successful page.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    /**
     * Builds dateStr as yyyy-MM-dd from a zero-based month, padding month and day below 10 with a
     * zero, then requests that day with the current index; monthOfYear 2 and dayOfMonth 5 give
     * year-03-05, monthOfYear 10 and dayOfMonth 21 give year-11-21.
     */
    public void formatDay(final int year, final int monthOfYear, final int dayOfMonth) {
        String dayss = "";
        if (monthOfYear + 1 < 10) {
            if (dayOfMonth < 10) {
                dayss = new StringBuffer().append(year).append("-")
                        .append("0").append(monthOfYear + 1).append("-")
                        .append("0").append(dayOfMonth).toString();
            } else {
                dayss = new StringBuffer().append(year).append("-")
                        .append("0").append(monthOfYear + 1).append("-")
                        .append(dayOfMonth).toString();
            }

        } else {
            if (dayOfMonth < 10) {
                dayss = new StringBuffer().append(year).append("-")
                        .append(monthOfYear + 1).append("-").append("0")
                        .append(dayOfMonth).toString();
            } else {
                dayss = new StringBuffer().append(year).append("-")
                        .append(monthOfYear + 1).append("-").append(dayOfMonth).toString();
            }
        }

        dateStr = dayss;
        requestGetPrevention();

    }

    /**
     * One request code for both the add and the edit launch, so onActivityResult reloads after
     * either.
     */
    private final int ADD_CODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The list reloads from page 1 only when the add or edit screen returns data; the chosen
        // date is kept.
        if (requestCode == ADD_CODE && data != null) {
            index = 1;
            listBeen.clear();
            emptyWrapper.notifyDataSetChanged();
            requestGetPrevention();
        }
    }

    {
        // Instance initializer, run at construction before any lifecycle callback, so onClick
        // always finds the listener set.
        onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                final int mYear = year;
                final int mMonth = monthOfYear;
                final int mDay = dayOfMonth;
                // Paging is reset and the list cleared before formatDay, because formatDay sends
                // the request for the new day straight away.
                index = 1;
                listBeen.clear();
                emptyWrapper.notifyDataSetChanged();
                formatDay(mYear, mMonth, mDay);
                String days;
                // The label is padded like dateStr; monthOfYear 2 and dayOfMonth 5 give year
                // followed by 年03月05日.
                if (mMonth + 1 < 10) {
                    if (mDay < 10) {
                        days = new StringBuffer().append(mYear).append("年")
                                .append("0").append(mMonth + 1).append("月")
                                .append("0").append(mDay).append("日").toString();
                    } else {
                        days = new StringBuffer().append(mYear).append("年")
                                .append("0").append(mMonth + 1).append("月")
                                .append(mDay).append("日").toString();
                    }

                } else {
                    if (mDay < 10) {
                        days = new StringBuffer().append(mYear).append("年")
                                .append(mMonth + 1).append("月").append("0")
                                .append(mDay).append("日").toString();
                    } else {
                        days = new StringBuffer().append(mYear).append("年")
                                .append(mMonth + 1).append("月").append(mDay)
                                .append("日").toString();
                    }
                }

                tv_data.setText(days);

            }
        };
    }
}
