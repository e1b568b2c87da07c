/*
 * Lists the safety tools for the ps_id passed in by the launching intent, in a paged RecyclerView
 * with pull-to-refresh, load-more and keyword search, all fetched through one GET request. Every
 * full reload (onStart, pull-to-refresh, search) sets index back to 1, clears listBeen and then
 * requests; load-more increments index and appends the next page. tv_change toggles a selection
 * mode in which tapping a row marks it in map and records changePosition, and the next tap of
 * tv_change opens WorkSafetyAddActivity to edit that tool. Outside selection mode a row opens
 * WorkSafetyToolDetailActivity, and the title's right button opens WorkSafetyAddActivity to add a
 * tool.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.util.AppKeyBoardMgr;
import com.selvenor.util.AppSharePreferenceMgr;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.GetSecurityToolsListBean;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class WorkSafetyToolActivity extends BaseActivity {
    private TextView tv_data;
    private EmptyWrapper emptyWrapper;
    /**
     * Position in listBeen mapped to whether that row is selected; rebuilt with every key set to
     * false after each successful load.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    private CommonAdapter<GetSecurityToolsListBean.DataBean.PageDataBean> commonAdapter;
    private List<GetSecurityToolsListBean.DataBean.PageDataBean> listBeen = new ArrayList<>();
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    /**
     * Page number sent to the server, starting at 1.
     */
    private int index = 1;
    private TextView tv_change;
    /**
     * True while selection mode is on, which shows the iv_select markers and makes row taps select
     * instead of open details.
     */
    private boolean isChange;
    private String keyWord = "";
    private EditText et_company_name;
    /**
     * Position chosen in selection mode, or -1 when no row has been picked since the mode was last
     * toggled.
     */
    private int changePosition = -1;
    private String psId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_safety_tool;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher must supply extras holding "ps_id"; the value is sent with every list
        // request and passed on to the add and edit screens.
        psId = getIntent().getExtras().getString("ps_id");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        iniTitle();
        tv_data = (TextView) findViewById(R.id.tv_data);
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        tv_change = (TextView) findViewById(R.id.tv_change);
        et_company_name = (EditText) findViewById(R.id.et_company_name);
        commonAdapter = new CommonAdapter<GetSecurityToolsListBean.DataBean
                .PageDataBean>(activity, R.layout.adapter_prevent, listBeen
        ) {
            @Override
            protected void convert(ViewHolder viewHolder, final GetSecurityToolsListBean.DataBean
                    .PageDataBean item, final int position) {
                viewHolder.setText(R.id.tv_time, item.getToolData().getToolName());
                viewHolder.setText(R.id.tv_project, "型号:" + item.getToolData().getToolType());
                viewHolder.setText(R.id.tv_alert, "编号:" + item.getToolData().getNumber());
                viewHolder.setText(R.id.tv_conclusion, "购买时间:" + item.getToolData().getBuyingTime());
                ImageView tv_type = viewHolder.getView(R.id.iv_left);
                Glide.with(activity).load(item.getToolData().getToolImg()).placeholder(R.mipmap.img_normal).into(tv_type);
                ImageView iv_select = viewHolder.getView(R.id.iv_select);
                Log.e("map.get(position)===>", map.get(position) + "");
                // The marker's selected state comes from map, so map must hold an entry for every
                // bound position.
                iv_select.setSelected(map.get(position));
                if (isChange) {
                    iv_select.setVisibility(View.VISIBLE);
                } else {
                    iv_select.setVisibility(View.GONE);
                }
                // Tapping the thumbnail opens ImgActivity with a one-element list holding this
                // tool's image URL under "img_list".
                tv_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add(item.getToolData().getToolImg());
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("img_list", arrayList);
                        gotoActivity(ImgActivity.class, false, bundle);
                    }
                });
            }
        };
        mRefreshLayout = (RefreshLayout) findViewById(R.id.smartLayout);
        // Random offset of up to one week in milliseconds (7*24*60*60*1000 = 604,800,000, which
        // fits in an int), subtracted from now to give the header's last-update time.
        int deta = new Random().nextInt(7 * 24 * 60 * 60 * 1000);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        // The RecyclerView gets the wrapper rather than commonAdapter, so it shows empty_view
        // while listBeen is empty; that is why list changes are notified through emptyWrapper.
        emptyWrapper = new EmptyWrapper<>(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view);
        recycler.setAdapter(emptyWrapper);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Single selection: only the tapped key is set to true and every other key to
                // false, e.g. with map size 3 and a tap on position 1 the map becomes {0:false,
                // 1:true, 2:false}.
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
                    // The whole bean is passed as a Serializable under "safety_list", the key
                    // WorkSafetyToolDetailActivity reads.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("safety_list", listBeen.get(position));
                    gotoActivity(WorkSafetyToolDetailActivity.class, false, bundle);
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on first display and again whenever the user returns from the add, edit or detail
        // screens, so the list is reloaded from page 1 each time.
        index = 1;
        listBeen.clear();
        emptyWrapper.notifyDataSetChanged();
        requestGetSecurityToolsList();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                index = 1;
                listBeen.clear();
                emptyWrapper.notifyDataSetChanged();
                requestGetSecurityToolsList();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The next page is appended to listBeen in onSuccess without clearing what is
                // already shown.
                index++;
                requestGetSecurityToolsList();
            }
        });
        et_company_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppKeyBoardMgr.closeKeybord(et_company_name, activity);
                    // The search runs if the box has text or a filter is already active, so
                    // clearing the box and searching reloads the unfiltered list, while searching
                    // an empty box with no filter sends no request.
                    if (et_company_name.getText().length() != 0 || keyWord.length() != 0) {
                        keyWord = et_company_name.getText().toString();
                        index = 1;
                        listBeen.clear();
                        emptyWrapper.notifyDataSetChanged();
                        requestGetSecurityToolsList();
                    }
                }
                // Returning false leaves the event unconsumed.
                return false;
            }
        });
        tv_change.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change:
                // Two-step toggle: the first tap turns selection on and sets the label to 确认; the
                // second turns it off, restores 修改 and opens the edit screen if a row was picked,
                // and changePosition is reset either way.
                isChange = !isChange;
                if (tv_change.getText().toString().equals("确认")) {
                    tv_change.setText("修改");
                    if (changePosition != -1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ps_id", psId);
                        // Type 2 with the selected bean opens the add screen in edit mode; the
                        // title button uses type 1 without a bean.
                        bundle.putInt("safety_tool_type", 2);
                        bundle.putSerializable("safety_tool_bean", listBeen.get(changePosition));
                        gotoActivity(WorkSafetyAddActivity.class, false, bundle);
                    }
                } else {
                    tv_change.setText("确认");
                }
                changePosition = -1;
                emptyWrapper.notifyDataSetChanged();
                break;
        }
    }

    //处理title
    private void iniTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_right.setVisibility(View.VISIBLE);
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
                Bundle bundle = new Bundle();
                bundle.putString("ps_id", psId);
                bundle.putInt("safety_tool_type", 1);
                gotoActivity(WorkSafetyAddActivity.class, false, bundle);
            }
        });
    }

    //获取安全工具列表
    private void requestGetSecurityToolsList() {
        // User id and token are read from shared preferences, defaulting to empty strings, and
        // sent with ps_id, the current keyword and page index; the tag links the request to this
        // activity.
        OkGo.<GetSecurityToolsListBean>get("http://203.0.113.10:81/WorkOther/GetSecurityToolsList")
                .tag(this)
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .params("psId", psId)
                .params("keyWord", keyWord)
                .params("index", index)
                .execute(new JsonCallback<GetSecurityToolsListBean>() {
                    @Override
                    public void onSuccess(Response<GetSecurityToolsListBean> response) {
                        GetSecurityToolsListBean indexBean = response.body();
                        // Both the refresh and load-more indicators are stopped whichever one
                        // started the request.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        // A codeState of 1 means success; any other value shows the server's
                        // message instead.
                        if (indexBean.getCodeState() == 1) {
                            listBeen.addAll(indexBean.getData().getPageData());
                            emptyWrapper.notifyDataSetChanged();
                            // Resets every selection flag, including those of earlier pages, so
                            // any marker shown before a load-more is cleared.
                            for (int i = 0; i < listBeen.size(); i++) {
                                map.put(i, false);
                            }
                        } else {
                            AppToastMgr.show(activity, indexBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<GetSecurityToolsListBean> response) {
                        // On failure only the indicators are stopped; listBeen and index are left
                        // as they are.
                        super.onError(response);
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }
}
