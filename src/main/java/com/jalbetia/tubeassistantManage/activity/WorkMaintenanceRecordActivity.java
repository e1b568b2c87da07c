/*
 * Shows a paged list of maintenance records for the ps_id passed in, plus a dialog for adding a
 * record. requestGetRepairList sends a GET with the user id, token, psId and page index, and
 * appends rows on success. Pull-to-refresh resets to page 1 and clears the list, while load-more
 * advances the page. The add dialog collects a date and content, and a successful post calls
 * autoRefresh to reload the list through the refresh listener.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.util.AppSysDateMgr;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.GetRepairListBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 检修记录
 */
public class WorkMaintenanceRecordActivity extends BaseActivity {
    /**
     * The adapter reads this same list; pages append here and refresh clears it.
     */
    private List<GetRepairListBean.DataBean.PageDataBean> listBeen = new ArrayList<>();
    private EmptyWrapper emptyWrapper;
    private RefreshLayout mRefreshLayout;
    private String psId;
    /**
     * One-based page number sent as "index".
     */
    private int index = 1;

    @Override
    protected int getLayoutId() {
        // This layout must provide tv_title, tv_right, recycler, smartLayout and ll_back, since
        // all of them are looked up here.
        return R.layout.activity_work_electrician_license;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        psId = getIntent().getExtras().getString("ps_id");
        ((TextView) findViewById(R.id.tv_title)).setText("检修记录");
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("添加记录");
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter<GetRepairListBean.DataBean.PageDataBean> commonAdapter = new CommonAdapter<GetRepairListBean.DataBean.PageDataBean>(activity, R.layout.adapter_repair_record, listBeen) {
            @Override
            protected void convert(ViewHolder viewHolder, GetRepairListBean.DataBean.PageDataBean item, int position) {
                viewHolder.setText(R.id.tv_time, "检修日期:" + item.getRepairDate());
                viewHolder.setText(R.id.tv_content, item.getRepairContent());
                viewHolder.setText(R.id.tv_name, "记录人:" + item.getUserName());
            }
        };
        emptyWrapper = new EmptyWrapper<>(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view);
        recycler.setAdapter(emptyWrapper);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.smartLayout);
    }

    @Override
    protected void initData() {
        // The first load starts with page 1 and an empty list, so no reset is needed.
        requestGetRepairList();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset the page and clear the rows before the request so that page 1's reply
                // replaces the list.
                index = 1;
                listBeen.clear();
                requestGetRepairList();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request so that the next page is fetched and
                // appended.
                index++;
                requestGetRepairList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_right:
                showAddDialog();
                break;
        }
    }

    /**
     * Builds the add dialog from dialog_add_repair. Its date field starts at the system date and
     * opens a DatePickerDialog when tapped.
     */
    private void showAddDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_add_repair, null);
        final TextView tv_data = (TextView) view.findViewById(R.id.tv_data);
        final EditText et_content = (EditText) view.findViewById(R.id.et_content);
        // The click handler below splits this text on "-" into year, month and day, so it has to
        // stay in year-month-day form.
        tv_data.setText(AppSysDateMgr.getSysDate());
        tv_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Month text "03" becomes picker month 2, because DatePickerDialog counts months
                // from 0.
                String[] day = tv_data.getText().toString().split("-");
                new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Reverses the 0-based month and zero-pads, so picker month 2 and day 5
                        // are written as year-03-05.
                        tv_data.setText(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
                    }
                }, Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1, Integer.parseInt(day[2])).show();
            }
        });
        new AlertDialog.Builder(activity)
                .setTitle("添加检修记录")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Content made only of whitespace is rejected. The date needs no check
                        // because it always holds a value.
                        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                            AppToastMgr.Toast(activity, "请填写检修内容");
                        } else {
                            // The content is sent untrimmed; trimming is only used for the
                            // emptiness check.
                            addRepair(tv_data.getText().toString(), et_content.getText().toString());
                        }
                    }
                })
                .show();
    }

    /**
     * Posts the stored token, psId, date and content as form parameters.
     */
    private void addRepair(String repairDate, String repairContent) {
        OkGo.<FlagBean>post("http://203.0.113.10:81/WorkOther/AddRepair")
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .params("psId", psId)
                .params("repairDate", repairDate)
                .params("repairContent", repairContent)
                .execute(new JsonCallback<FlagBean>() {
                    @Override
                    public void onSuccess(Response<FlagBean> response) {
                        FlagBean body = response.body();
                        // Shows the add_a_success string when codeState is 1, and the server's
                        // message otherwise.
                        AppToastMgr.Toast(activity, body.getCodeState() == 1 ? getString(R.string.add_a_success) : body.getMessage());
                        if (body.getCodeState() == 1) {
                            // autoRefresh drives the refresh listener, which reloads from page 1
                            // so that the new record appears.
                            mRefreshLayout.autoRefresh();
                        }
                    }
                });
    }

    /**
     * Sends the stored user id and token, which fall back to "" when missing, with psId and the
     * current page.
     */
    private void requestGetRepairList() {
        OkGo.<GetRepairListBean>get("http://203.0.113.10:81/WorkOther/GetRepairList")
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .params("psId", psId)
                .params("index", index)
                .execute(new JsonCallback<GetRepairListBean>() {
                    @Override
                    public void onSuccess(Response<GetRepairListBean> response) {
                        GetRepairListBean body = response.body();
                        // Both indicators are stopped because the callback cannot tell which
                        // gesture started the request.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                        // Any state other than 1 shows the server message and leaves the list
                        // unchanged.
                        if (body.getCodeState() == 1) {
                            listBeen.addAll(body.getData().getPageData());
                            emptyWrapper.notifyDataSetChanged();
                        } else {
                            AppToastMgr.Toast(activity, body.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<GetRepairListBean> response) {
                        // Stops both indicators so the layout does not stay stuck in a loading
                        // state after a failed request.
                        super.onError(response);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                    }
                });
    }
}
