/*
 * Lists handover records for the site id passed in the "ps_id" extra, fetched page by page from a
 * remote list endpoint and filtered by a chosen date and an optional keyword. initViews builds a
 * RecyclerView adapter wrapped in an EmptyWrapper. initData seeds the date with today and loads
 * page 1. initEvent wires pull-to-refresh, load-more, date picking and search, and each of these
 * resets or advances the shared index and pageDataBeanList before calling getSuccessionList. Each
 * row shows six yes/no checks with their causes, image thumbnails, a contact line and a status
 * label that can let the current user confirm a handover. The activity also handles clicks for the
 * date views and the call-confirmation popup, which dials the number held in tell.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.popuwindows.CommonPopupWindow;
import com.selvenor.util.AppKeyBoardMgr;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.view.FullGridView;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.GetSuccessionListBean;
import com.jalbetia.tubeassistantManage.decoration.MyDecoration;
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
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Implements CommonPopupWindow.ViewInterface so the popup builder calls back getChildView, where
 * the popup's buttons are routed to this activity's onClick.
 */
public class SuccessionActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {


    private LinearLayout activity_succession;
    private TextView tv_data;
    private RecyclerView rv;
    private EmptyWrapper emptyWrapper;
    private RefreshLayout mRefreshLayout;
    /**
     * One-based page number sent as "index". It is reset to 1 whenever the list is cleared and
     * incremented only by load-more, so pageDataBeanList holds pages 1..index in order.
     */
    private int index = 1;

    /**
     * Backing list shared by the adapter and every network callback. Mutations are followed by
     * emptyWrapper.notifyDataSetChanged so the empty view and the rows stay in sync.
     */
    private List<GetSuccessionListBean.DataBean.PageDataBean> pageDataBeanList = new ArrayList<>();
    private List<GetSuccessionListBean.DataBean.PageDataBean.ImgDataBean> imgList = new ArrayList<>();
    /**
     * Request code for both the add and edit screens. onActivityResult reloads the list when a
     * result with data comes back under this code.
     */
    private final int ADD_CODE = 123;
    /**
     * mMonth is kept one-based (1..12), unlike Calendar and DatePickerDialog, so every hand-off to
     * those adds or subtracts 1.
     */
    private int mYear, mMonth, mDay;
    private CommonPopupWindow commonPopupWindow;
    /**
     * Phone number the call popup shows and dials. It is overwritten while rows are bound, so the
     * tap handler restores the tapped row's number before opening the popup.
     */
    public String tell;
    private ClassicsHeader mClassicsHeader;
    private LinearLayout linearLayout;
    private EditText et_company_name;
    /**
     * Search text sent as "keyWord" on every list request; empty until a search is submitted.
     */
    private String keyWord = "";
    /**
     * Site id from the launching intent, sent with every list request and forwarded to the add and
     * edit screens.
     */
    private String psId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_succession;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Requires the launching intent to carry extras; getExtras() returning null would fail
        // here before any view is set up.
        psId = getIntent().getExtras().getString("ps_id");
        iniTitle();
        activity_succession = findViewById(R.id.activity_succession);
        linearLayout = findViewById(R.id.linearLayout);
        tv_data = findViewById(R.id.tv_data);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.addItemDecoration(new MyDecoration(activity, LinearLayoutManager.VERTICAL));
        et_company_name = findViewById(R.id.et_company_name);
        // Row binder for one record. It picks the contact line by whether the current user created
        // the record, fills the six check lines, loads the thumbnails and decides the status label
        // and its click behaviour.
        CommonAdapter<GetSuccessionListBean.DataBean.PageDataBean> commonAdapter = new CommonAdapter<GetSuccessionListBean.DataBean.PageDataBean>(activity, R.layout.adapter_succession, pageDataBeanList) {
            @Override
            protected void convert(ViewHolder holder, final GetSuccessionListBean.DataBean.PageDataBean t, int position) {
                // The creator sees the first tagged recipient's name and phone as the person the
                // record was transferred to. Anyone else sees the creator's name and phone as the
                // handover person.
                if (t.getCreateUid().equals(AppSharePreferenceMgr.get(activity, "user_id", ""))) {
                    if (t.getTagUserData().size() >0) {
                        tell = "" + t.getTagUserData().get(0).getUserTell();
                        holder.setText(R.id.tv_call, getString(R.string.by_transfer, "" + t.getTagUserData().get(0).getUserName()));
                    }
                } else {
                    tell = "" + t.getUserTell();
                    holder.setText(R.id.tv_call, getString(R.string.handover_person, "" + t.getUserName()));
                }
                // Captures this row's number, because tell is a field that the next bound row will
                // overwrite before any tap happens.
                final String rowTell = tell;
                // Each check line shows "否" when its run flag is 0 and "是" for any other value,
                // followed by the cause text. The "" + prefix turns a null cause into the text
                // "null" instead of throwing.
                holder.setText(R.id.tv1, getString(R.string.high_voltage_operation_is_normal1, t.getHighRun() == 0 ? "否" : "是", "" + t.getHighCause()));
                holder.setText(R.id.tv2, getString(R.string.the_transformer_is_normal1, t.getTransformerRun() == 0 ? "否" : "是", "" + t.getTransformerCause()));
                holder.setText(R.id.tv3, getString(R.string.low_pressure_tank_running_normally1, t.getLowRun() == 0 ? "否" : "是", "" + t.getLowCause()));
                holder.setText(R.id.tv4, getString(R.string.whether_tools_keys_doors_and_windows_equipment_and_entire1, t.getToolRun() == 0 ? "否" : "是", "" + t.getToolCause()));
                holder.setText(R.id.tv5, getString(R.string.health_is_clean1, t.getHealthRun() == 0 ? "否" : "是", "" + t.getHealthCause()));
                holder.setText(R.id.tv6, getString(R.string.whether_other_something1, t.getOtherRun() == 0 ? "否" : "是", "" + t.getOtherCause()));
                holder.setText(R.id.tv_time, "" + t.getCreateDate());
                FullGridView gv = holder.getView(R.id.gv);
                // Nested grid adapter from the AbsListView flavour of the same adapter library,
                // bound to this record's own image list.
                final com.zhy.adapter.abslistview.CommonAdapter<GetSuccessionListBean.DataBean.PageDataBean.ImgDataBean> imgAdapter = new com.zhy.adapter.abslistview.CommonAdapter<GetSuccessionListBean.DataBean.PageDataBean.ImgDataBean>(activity, R.layout.adapter_image_xiao, t.getImgData()) {

                    @Override
                    protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, GetSuccessionListBean.DataBean.PageDataBean.ImgDataBean item, int position) {
                        ImageView tv_type = viewHolder.getView(R.id.iv_image);
                        Glide.with(activity).load(item.getImgPath()).placeholder(R.mipmap.img_normal).into(tv_type);
                    }
                };
                gv.setAdapter(imgAdapter);
                // The full list of this row's image paths is handed to ImgActivity whichever
                // thumbnail is tapped.
                final ArrayList<String> strings = new ArrayList<>();
                for (int i = 0; i < t.getImgData().size(); i++) {
                    strings.add(t.getImgData().get(i).getImgPath());
                }
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("img_list", strings);
                        gotoActivity(ImgActivity.class, false, bundle);
                    }
                });
                holder.setOnClickListener(R.id.tv_call, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tell = rowTell;
                        initPop();
                    }
                });
                // Listener and clickability are cleared first because row views are recycled;
                // without this, a view last bound to a confirmable row would keep a handOver
                // listener for a different record.
                TextView tv_static = holder.getView(R.id.tv_static);
                tv_static.setOnClickListener(null);
                tv_static.setClickable(false);
                // State 0 shows the failure label. State 1 means pending, and the label depends on
                // the current user's place in tagUserData. Any other state shows the handed-over
                // label.
                if (t.getScuState() == 0) {
                    tv_static.setBackgroundColor(ContextCompat.getColor(activity, R.color.c2));
                    tv_static.setTextColor(ContextCompat.getColor(activity, R.color.c8));
                    tv_static.setText(getString(R.string.handover_failure));
                } else if (t.getScuState() == 1) {
                    boolean isMy = false;
                    int pos = 0;
                    // Finds the first tag entry whose user id equals the stored user_id; pos keeps
                    // that index for the per-recipient state check.
                    for (int i = 0; i < t.getTagUserData().size(); i++) {
                        if (t.getTagUserData().get(i).getUserId().equals(AppSharePreferenceMgr.get(activity, "user_id", ""))) {
                            isMy = true;
                            pos = i;
                            break;
                        }
                    }
                    if (isMy) {
                        // A recipient whose own entry state is 1 has already confirmed. Otherwise
                        // a recipient who is not the creator gets an outlined, clickable confirm
                        // label that posts handOver for this record's sId.
                        if (t.getTagUserData().get(pos).getState() == 1) {
                            tv_static.setBackgroundColor(ContextCompat.getColor(activity, R.color.c2));
                            tv_static.setTextColor(ContextCompat.getColor(activity, R.color.c1));
                            tv_static.setText(getString(R.string.have_the_handover));
                        } else {
                            if (t.getCreateUid().equals(AppSharePreferenceMgr.get(activity, "user_id", ""))) {
                                tv_static.setBackgroundColor(ContextCompat.getColor(activity, R.color.c2));
                                tv_static.setTextColor(ContextCompat.getColor(activity, R.color.c1));
                                tv_static.setText(getString(R.string.for_the_handover));
                            } else {
                                tv_static.setBackgroundResource(R.drawable.rectangle_strike_c3_corner_5dp);
                                tv_static.setTextColor(ContextCompat.getColor(activity, R.color.c3));
                                tv_static.setText(getString(R.string.confirm_the_delivery));
                                tv_static.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        handOver(t.getSId());
                                    }
                                });
                            }
                        }
                    } else {
                        // Users not listed as recipients only see the pending label, with no
                        // action.
                        tv_static.setBackgroundColor(ContextCompat.getColor(activity, R.color.c2));
                        tv_static.setTextColor(ContextCompat.getColor(activity, R.color.c1));
                        tv_static.setText(getString(R.string.for_the_handover));
                    }
                } else {
                    tv_static.setBackgroundColor(ContextCompat.getColor(activity, R.color.c2));
                    tv_static.setTextColor(ContextCompat.getColor(activity, R.color.c1));
                    tv_static.setText(getString(R.string.have_the_handover));
                }
            }
        };
        // A tap on a record in state 0 or 1 opens the edit form ("succession" = 2) for its
        // creator, or the read-only detail screen for anyone else. Other states only show a toast.
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    if (pageDataBeanList.get(position).getScuState() == 1 || pageDataBeanList.get(position).getScuState() == 0) {
                        if (pageDataBeanList.get(position).getCreateUid().equals(AppSharePreferenceMgr.get(activity, "user_id", ""))) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("succession", 2);
                            bundle.putSerializable("succession_bean", pageDataBeanList.get(position));
                            bundle.putString("ps_id", psId);
                            gotoActivity(AddSuccessionActivity.class, bundle, ADD_CODE);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("succession", pageDataBeanList.get(position));
                            gotoActivity(SuccessionDetailActivity.class, false, bundle);
                        }
                    } else {
                        AppToastMgr.show(activity, "已交接");
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                    // Returning false leaves long presses unhandled.
                    return false;
                }
            }
        );
        mRefreshLayout = (RefreshLayout) findViewById(R.id.smartLayout);
        // Bound is 1000*60*60*24*7 = 604,800,000 ms, which still fits in an int, so the header's
        // last-update time is a random moment within the past seven days.
        int deta = new Random().nextInt(1000 * 60 * 60 * 24 * 7);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // DynamicTimeFormat is the format in effect for the header's "updated" text.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        // The wrapper shows R.layout.empty_view while pageDataBeanList is empty, so notifications
        // must go to emptyWrapper rather than to the inner adapter.
        emptyWrapper = new EmptyWrapper<>(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view);
        rv.setAdapter(emptyWrapper);

    }

    private void iniTitle() {
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_right = findViewById(R.id.tv_right);
        LinearLayout ll_back = findViewById(R.id.ll_back);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.add_data));
        tv_title.setText(getString(R.string.succession));
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right.setText(getString(R.string.add_data));
        // Opens the add form in create mode ("succession" = 1) with the site id, under ADD_CODE so
        // the list reloads on return.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("succession", 1);
                bundle.putString("ps_id", psId);
                gotoActivity(AddSuccessionActivity.class, bundle, ADD_CODE);
            }
        });
    }

    @Override
    protected void initData() {
        final Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Converts Calendar's zero-based month to the one-based mMonth used everywhere else.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        String days;
        // Only the day is zero-padded here, e.g. mMonth 3 and mDay 5 show as month "3" and day
        // "05" around the year, unlike onDateSet, which pads both.
        if (mDay < 10) {
            days = new StringBuffer().append(mYear).append("年").append(mMonth).append("月").append("0").append(mDay).append("日").toString();
        } else {
            days = new StringBuffer().append(mYear).append("年").append(mMonth).append("月").append(mDay).append("日").toString();
        }
        tv_data.setText(days);
        index = 1;
        pageDataBeanList.clear();
        getSuccessionList();
    }

    /**
     * Confirms a handover for record sId as the stored user. A response with codeState 1 and flag
     * > 0 clears the list and reloads page 1 so the new state shows. Any other outcome shows the
     * server message.
     */
    private void handOver(String sId) {
        OkGo.<FlagBean>get("http://203.0.113.10:81/WorkData/HandOver")
                .params("sId", sId)
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .execute(new JsonCallback<FlagBean>() {
                    @Override
                    public void onSuccess(Response<FlagBean> response) {
                        FlagBean flagBean = response.body();
                        if (flagBean.getCodeState() == 1) {
                            if (flagBean.getData().getFlag() > 0) {
                                AppToastMgr.show(activity, "交接成功");
                                index = 1;
                                pageDataBeanList.clear();
                                emptyWrapper.notifyDataSetChanged();
                                getSuccessionList();
                            } else {
                                AppToastMgr.show(activity, flagBean.getMessage());
                            }

                        } else {
                            AppToastMgr.show(activity, flagBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Deletes record sId. Success needs codeState 1 and flag exactly 1, after which the current
     * page is fetched again with index and the list left as they are.
     */
    private void delSuccession(String sId) {
        OkGo.<FlagBean>get("http://203.0.113.10:81/WorkData/DelSuccession")
                .params("sId", sId)
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .execute(new JsonCallback<FlagBean>() {
                    @Override
                    public void onSuccess(Response<FlagBean> response) {
                        FlagBean flagBean = response.body();
                        if (flagBean.getCodeState() == 1) {
                            if (flagBean.getData().getFlag() == 1) {
                                AppToastMgr.show(activity, getString(R.string.delete_the_success));
                                getSuccessionList();
                            } else {
                                AppToastMgr.show(activity, flagBean.getMessage());
                            }
                        } else {
                            AppToastMgr.show(activity, flagBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Builds dateStr as year-MM-dd, e.g. mMonth 3 and mDay 5 give "-03-05" after the year. It then
     * requests page index with the site, user, keyword and token, and appends the returned page to
     * pageDataBeanList.
     */
    private void getSuccessionList() {
        StringBuffer dateStr = new StringBuffer();
        dateStr.append(mYear);
        dateStr.append(mMonth < 10 ? "-0" + mMonth : "-" + mMonth);
        dateStr.append(mDay < 10 ? "-0" + mDay : "-" + mDay);
        OkGo.<GetSuccessionListBean>get("http://203.0.113.10:81/WorkData/GetSuccessionList")
                .params("psId", psId)
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("dateStr", dateStr.toString())
                .params("index", index)
                .params("keyWord", keyWord)
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .execute(new JsonCallback<GetSuccessionListBean>() {
                    @Override
                    public void onSuccess(Response<GetSuccessionListBean> response) {
                        // Both spinners are stopped on any completed response, so neither a
                        // refresh nor a load-more stays stuck when codeState is not 1.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        GetSuccessionListBean getSuccessionListBean = response.body();
                        if (getSuccessionListBean.getCodeState() == 1) {
                            // Appends rather than replaces. Callers that want a fresh list clear
                            // pageDataBeanList and reset index first.
                            pageDataBeanList.addAll(getSuccessionListBean.getData().getPageData());
                            emptyWrapper.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<GetSuccessionListBean> response) {
                        super.onError(response);
                        // On failure the spinners are stopped but index is not rolled back, so a
                        // failed load-more leaves the next one asking for the page after it.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }


    @Override
    protected void initEvent() {
        tv_data.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts at page 1 with the current date and keyword.
                index = 1;
                pageDataBeanList.clear();
                emptyWrapper.notifyDataSetChanged();
                getSuccessionList();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
                // Load-more asks for the next page and appends it to the rows already shown.
                index++;
                getSuccessionList();
            }
        });
        linearLayout.setOnClickListener(this);
        tv_data.setOnClickListener(this);
        et_company_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs only for the IME search action, and only if the box has text or a keyword
                // is already active. Submitting an empty box therefore clears an active filter,
                // while an empty box with no filter does nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (et_company_name.getText().length() != 0 || keyWord.length() != 0) {
                        AppKeyBoardMgr.closeKeybord(et_company_name, activity);
                        keyWord = et_company_name.getText().toString();
                        index = 1;
                        pageDataBeanList.clear();
                        emptyWrapper.notifyDataSetChanged();
                        getSuccessionList();
                    }
                }
                // Returning false lets the editor's default action handling continue after the
                // search.
                return false;
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout:
                // DatePickerDialog expects a zero-based month, hence mMonth - 1; tapping the whole
                // date row or its text opens the same picker.
                new DatePickerDialog(activity, onDateSetListener, mYear, mMonth - 1, mDay).show();
                break;
            case R.id.tv_data:
                new DatePickerDialog(activity, onDateSetListener, mYear, mMonth - 1, mDay).show();
                break;
            case R.id.tv_cancel:
                commonPopupWindow.dismiss();
                break;
            case R.id.tv_comfirm:
                // Dials the number last stored in tell, which the row's contact tap set just
                // before the popup opened.
                callPhone(tell);
                break;
        }
    }

    /**
     * Stores the picked date (month made one-based), shows it with both month and day zero-padded,
     * and reloads from page 1 for that date.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear + 1;
            mDay = dayOfMonth;
            String days;
            if (mMonth < 10) {
                if (mDay < 10) {
                    days = new StringBuffer().append(mYear).append("年").append("0").append(mMonth).append("月").append("0").append(mDay).append("日").toString();
                } else {
                    days = new StringBuffer().append(mYear).append("年").append("0").append(mMonth).append("月").append(mDay).append("日").toString();
                }
            } else {
                if (mDay < 10) {
                    days = new StringBuffer().append(mYear).append("年").append(mMonth).append("月").append("0").append(mDay).append("日").toString();
                } else {
                    days = new StringBuffer().append(mYear).append("年").append(mMonth).append("月").append(mDay).append("日").toString();
                }
            }
            tv_data.setText(days);
            index = 1;
            pageDataBeanList.clear();
            emptyWrapper.notifyDataSetChanged();
            getSuccessionList();
        }
    };

    /**
     * Builds and shows a new centred confirmation popup only when none exists or the previous one
     * is not showing, so repeated taps cannot stack popups. The content text is the current tell.
     */
    public void initPop() {
        if (commonPopupWindow == null || !commonPopupWindow.isShowing()) {
            commonPopupWindow = new CommonPopupWindow.Builder(activity)
                    .setView(R.layout.pw_commen)
                    //设置宽高
                    .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnclickListener(this)
                    .setBackGroundLevel(0.5f)
                    .setOutsideTouchable(true)
                    .create();
            View view = commonPopupWindow.getContentView();
            ((TextView) view.findViewById(R.id.tv_title)).setText(getString(R.string.confirm_the_call));
            ((TextView) view.findViewById(R.id.tv_content)).setText(tell);
            commonPopupWindow.showAtLocation(activity_succession, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.pw_commen:
                view.findViewById(R.id.tv_cancel).setOnClickListener(this);
                view.findViewById(R.id.tv_comfirm).setOnClickListener(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return under ADD_CODE with a non-null result intent triggers a full reload from page
        // 1, whatever the result code.
        if (requestCode == ADD_CODE && data != null) {
            index = 1;
            pageDataBeanList.clear();
            emptyWrapper.notifyDataSetChanged();
            getSuccessionList();
        }
    }

}
