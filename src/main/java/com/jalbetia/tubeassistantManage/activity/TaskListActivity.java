/*
 * Shows a paged list of work tasks for the ps_id passed in. getTaskList sends a GET with the
 * stored user id, token, psId and page index, and appends the rows of a successful reply.
 * Pull-to-refresh resets to page 1 and clears the list, while load-more moves to the next page and
 * appends. Tapping a row opens TaskDetailActivity with that task. The title-bar button opens
 * WorkAddTaskActivity for a result, and any returned Intent triggers a reload.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.util.AppSharePreferenceMgr;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.GetTaskListBean;
import com.jalbetia.tubeassistantManage.decoration.MyDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作任务列表
 */
public class TaskListActivity extends BaseActivity {
    private RefreshLayout mRefreshLayout;
    private EmptyWrapper emptyWrapper;
    /**
     * The adapter holds this same list, so every page appends here and reload empties it.
     */
    private List<GetTaskListBean.DataBean.PageDataBean> listBeen = new ArrayList<>();
    /**
     * One-based page number sent as "index": reload sets it to 1, and each load-more raises it to
     * 2, 3 and so on.
     */
    private int index = 1;
    private String psId;
    /**
     * Request code for adding a task; onActivityResult compares against it.
     */
    private final int ADD_CODE = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        psId = getIntent().getExtras().getString("ps_id");
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_title.setText("工作任务");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("添加任务");
        tv_right.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.addItemDecoration(new MyDecoration(activity, LinearLayoutManager.VERTICAL));
        // The adapter reads listBeen directly, so changing the list and notifying the wrapper is
        // enough to redraw.
        CommonAdapter<GetTaskListBean.DataBean.PageDataBean> commonAdapter = new CommonAdapter<GetTaskListBean.DataBean.PageDataBean>(activity, R.layout.adapter_task, listBeen) {
            @Override
            protected void convert(ViewHolder holder, GetTaskListBean.DataBean.PageDataBean item, int position) {
                // Turns each literal backslash followed by n in the stored text into a real line
                // break, so content "a\nb" written with a literal backslash shows on two lines.
                holder.setText(R.id.tv_content, item.getTaskContent().replace("\\n", "\n"));
                // Concatenating with "" turns a null name or date into the text "null" instead of
                // throwing.
                holder.setText(R.id.tv_name, getString(R.string.release_people, "" + item.getCreateUserName()));
                holder.setText(R.id.tv_time, "" + item.getCreateDate());
            }
        };
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // The whole row bean travels in the bundle, so the detail screen gets the task
                // without a second request.
                bundle.putSerializable("task", listBeen.get(position));
                gotoActivity(TaskDetailActivity.class, false, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRefreshLayout = (RefreshLayout) findViewById(R.id.smartLayout);
        // The wrapper shows empty_view while listBeen is empty. Because the wrapper is the adapter
        // attached to the RecyclerView, change notifications go to it.
        emptyWrapper = new EmptyWrapper<>(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view);
        rv.setAdapter(emptyWrapper);
    }

    @Override
    protected void initData() {
        reload();
    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                reload();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is raised before the request so that getTaskList sends the next
                // page.
                index++;
                getTaskList();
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
                Bundle bundle = new Bundle();
                bundle.putString("ps_id", psId);
                gotoActivity(WorkAddTaskActivity.class, bundle, ADD_CODE);
                break;
        }
    }

    private void reload() {
        index = 1;
        // The list is cleared before the request so that page 1's reply replaces the rows instead
        // of appending to them.
        listBeen.clear();
        getTaskList();
    }

    /**
     * Sends the stored user id and token, which fall back to "" when missing, along with psId and
     * the current page.
     */
    private void getTaskList() {
        OkGo.<GetTaskListBean>get("http://203.0.113.10:81/WorkData/GetTaskList")
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .params("psId", psId)
                .params("index", index)
                .execute(new JsonCallback<GetTaskListBean>() {
                    @Override
                    public void onSuccess(Response<GetTaskListBean> response) {
                        // Both finish calls run because the callback does not know whether a
                        // refresh or a load-more started the request.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        GetTaskListBean bean = response.body();
                        // Only codeState 1 adds rows; any other state leaves the list as it was.
                        if (bean.getCodeState() == 1) {
                            listBeen.addAll(bean.getData().getPageData());
                            emptyWrapper.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<GetTaskListBean> response) {
                        super.onError(response);
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null Intent under this code reloads from page 1, whatever the resultCode.
        if (requestCode == ADD_CODE && data != null) {
            reload();
        }
    }
}
