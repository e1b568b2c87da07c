/*
 * Lists generator inspection records for the site whose id arrives as the "ps_id" extra, filtered
 * by a chosen day and an optional keyword, and fetched page by page from a web endpoint with OkGo.
 * Pull-to-refresh, search, a date change, a deletion and a return from the add screen each reset
 * index to 1, clear pageDataBeanList and refetch. Load-more instead increments index and appends
 * the next page to the same list. The RecyclerView's CommonAdapter reads pageDataBeanList
 * directly, so each change is followed by notifyDataSetChanged on the EmptyWrapper around it.
 * Tapping a record sends it to AlternatoDetailActivity, and the owner of a record can delete it.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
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
import com.selvenor.util.AppKeyBoardMgr;
import com.selvenor.util.AppSharePreferenceMgr;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.GetAlternatoListBean;
import com.jalbetia.tubeassistantManage.decoration.MyDecoration;
import com.jalbetia.tubeassistantManage.util.DynamicTimeFormat;
import com.jalbetia.tubeassistantManage.util.GlideUtil;
import com.jalbetia.tubeassistantManage.view.CanDoBlankGridView;
import com.jalbetia.tubeassistantManage.view.CanDoBlankListView;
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

public class AlternatoActivity extends BaseActivity {

    private ImageView iv_search_company;
    private EditText et_company_name;
    private LinearLayout activity_alternato;
    private RecyclerView rv;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private LinearLayout linearLayout;
    private TextView tv_data;
    private EmptyWrapper emptyWrapper;
    /**
     * Page number sent as the "index" parameter; 1 is the first page, and getAlternatoList appends
     * whatever page it names to pageDataBeanList.
     */
    private int index=1;
    private String psId;
    /**
     * Backing list shared with the adapter built in initViews; it is only changed in place with
     * clear and addAll, never reassigned, so the adapter keeps seeing the same list.
     */
    private List<GetAlternatoListBean.DataBean.PageDataBean> pageDataBeanList=new ArrayList<>();
    /**
     * Request code for the add screen; onActivityResult reloads only when this code comes back
     * with a non-null Intent.
     */
    private final int ADD_CODE=123;
    /**
     * Empty means no keyword filter; only a non-empty search sets it, and it then stays in effect
     * for later refreshes, load-mores and date changes.
     */
    private String keyWord="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alternato;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The launching Intent must carry an extras Bundle with "ps_id"; the id is sent with every
        // list request and handed on to the add screen.
        psId=getIntent().getExtras().getString("ps_id");
        iniTitle();
        activity_alternato = (LinearLayout) findViewById(R.id.activity_alternato);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        et_company_name = (EditText) findViewById(R.id.et_company_name);
        iv_search_company = (ImageView) findViewById(R.id.iv_search_company);
        tv_data = (TextView) findViewById(R.id.tv_data);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.addItemDecoration(new MyDecoration(activity, LinearLayoutManager.VERTICAL));
        CommonAdapter<GetAlternatoListBean.DataBean.PageDataBean> commonAdapter = new CommonAdapter<GetAlternatoListBean.DataBean.PageDataBean>(activity, R.layout.adapter_alternato, pageDataBeanList) {

            @Override
            protected void convert(ViewHolder holder, final GetAlternatoListBean.DataBean.PageDataBean pageDataBean, int position) {

                // Owner check against the "user_id" in shared preferences: stored "u1" and record
                // userId "u1" shows the delete icon, while any other value hides it and makes the
                // name text dial the record's phone number.
                if (AppSharePreferenceMgr.get(activity,"user_id","").equals(pageDataBean.getUserId())){
                    holder.setVisible(R.id.iv_del,true);
                    holder.setOnClickListener(R.id.iv_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delAlternato(pageDataBean.getAlternatorId());
                        }
                    });
                }else {
                    holder.setVisible(R.id.iv_del,false);
                    holder.setOnClickListener(R.id.tv_call, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callPhone(pageDataBean.getUserTell()+"");
                        }
                    });
                }
                holder.setText(R.id.tv_call, pageDataBean.getUserName()+"");
                // Each check is an int where 0 renders 否 (no) and any other value renders 是 (yes),
                // formatted together with its cause text into a string resource.
                holder.setText(R.id.tv1, getString(R.string.water_tank_is_enough1, pageDataBean.getWaterTank() == 0 ? "否" : "是", pageDataBean.getWaterTankCause()+""));
                holder.setText(R.id.tv2, getString(R.string.oil_is_enough1, pageDataBean.getEngineOil() == 0 ? "否" : "是", pageDataBean.getEngineOilCause()+""));
                holder.setText(R.id.tv3, getString(R.string.fuel_is_sufficient1, pageDataBean.getFuel() == 0 ? "否" : "是", pageDataBean.getFuelCause()+""));
                holder.setText(R.id.tv4, getString(R.string.the_battery_is_normal1, pageDataBean.getBattery() == 0 ? "否" : "是", pageDataBean.getBatteryCause()+""));
                holder.setText(R.id.tv5, getString(R.string.the_appearance_is_normal1, pageDataBean.getExterior() == 0 ? "否" : "是", pageDataBean.getExteriorCause()+""));
                holder.setText(R.id.tv6, getString(R.string.boot_operation_is_normal1, pageDataBean.getStartsUp() == 0 ? "否" : "是", pageDataBean.getStartsUpCause()+""));
                // Run time is shown with 分钟 (minutes) appended.
                holder.setText(R.id.tv7, getString(R.string.switched_on_time1, pageDataBean.getRunTime() + "分钟"));
                holder.setText(R.id.tv_time, pageDataBean.getCreateDate() + "");

                CanDoBlankGridView gv = holder.getView(R.id.gv);
                // Copies the record's images into a fresh list for the inner grid adapter; strings
                // below mirrors that list as plain paths for the image viewer.
                final ArrayList<GetAlternatoListBean.DataBean.PageDataBean.ImgDataBean> imgDataBeen = new ArrayList<>();
                imgDataBeen.addAll(pageDataBean.getImgData());
                com.zhy.adapter.abslistview.CommonAdapter<GetAlternatoListBean.DataBean.PageDataBean.ImgDataBean> imgListAdapter = new com.zhy.adapter.abslistview.CommonAdapter<GetAlternatoListBean.DataBean.PageDataBean.ImgDataBean>(activity, R.layout.adapter_iv, imgDataBeen) {
                    @Override
                    protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, GetAlternatoListBean.DataBean.PageDataBean.ImgDataBean item, int position) {

                        GlideUtil.setImg(activity, item.getImgPath(), (ImageView) viewHolder.getView(R.id.iv));

                    }

                    @Override
                    public int getCount() {
                        return super.getCount();
                    }
                };
                final ArrayList<String> strings=new ArrayList<>();
                for (int i = 0; i < imgDataBeen.size(); i++) {
                    strings.add(imgDataBeen.get(i).getImgPath());
                }
                // Tapping any image opens ImgActivity with the whole path list under "img_list";
                // the tapped position is not passed.
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("img_list",strings);
                        gotoActivity(ImgActivity.class, false, bundle);

                    }
                });
                // 触摸网格空白处时不消费事件
                gv.setOnTouchInvalidPositionListener(new CanDoBlankListView.OnTouchInvalidPositionListener() {
                    @Override
                    public boolean onTouchInvalidPosition(int motionEvent) {
                        return false;
                    }
                });

                gv.setAdapter(imgListAdapter);

            }


        };

        // The row position indexes pageDataBeanList directly, and the record is passed as a
        // Serializable extra under "alternato_detail", the key AlternatoDetailActivity reads.
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("alternato_detail",pageDataBeanList.get(position));
                gotoActivity(AlternatoDetailActivity.class,false,bundle);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRefreshLayout = (RefreshLayout) findViewById(R.id.smartLayout);
        Random random = new Random();
        // 1000*60*60*24*7 = 604,800,000 ms, one week, so the header's last-update time becomes a
        // random moment within the past seven days.
        int i = random.nextInt(1000 * 60 * 60 * 24 * 7);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - i));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        // The wrapper shows the empty_view layout when the record list has no items; rv displays
        // the wrapper rather than commonAdapter, so the wrapper is what gets notified.
        emptyWrapper = new EmptyWrapper<GetAlternatoListBean.DataBean.PageDataBean>(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view);
        rv.setAdapter(emptyWrapper);
    }

    private void iniTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);

        // The right-hand title text serves as the add button.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.add_data));
        tv_title.setText(getString(R.string.the_generator));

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
                bundle.putString("ps_id",psId);
                // Started for a result with ADD_CODE so onActivityResult can reload the list when
                // the add screen returns data.
                gotoActivity(AddAlternatoActivity.class,bundle,ADD_CODE);

            }
        });
    }

    @Override
    protected void initData() {
        final Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so mMonth is kept 1-based here and in onDateSet, and the date
        // picker converts back with mMonth - 1.
        mMonth = calendar.get(Calendar.MONTH) + 1;

        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        index=1;
        String days;
        {
            // Display text gets a leading zero on the day below 10: month 3 and day 7 give
            // …年3月07日.
            if (mDay < 10) {
                days = new StringBuffer().append(mYear).append("年").append(mMonth).append("月").append("0").append(mDay).append("日").toString();
            } else {
                days = new StringBuffer().append(mYear).append("年").append(mMonth).append("月").append(mDay).append("日").toString();

            }
            tv_data.setText(days);
        }

        // Drops any records left from an earlier call before the first page is fetched.
        pageDataBeanList.clear();
        getAlternatoList();

    }

    @Override
    protected void initEvent() {
        iv_search_company.setOnClickListener(this);
        // Pull-to-refresh starts over at page 1 with the current date and keyword.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                index = 1;//三种状态的切换 按钮点击 下拉刷新 上拉加载
                pageDataBeanList.clear();
                // Notifying right after clearing empties the visible list at once, rather than
                // leaving old rows on screen until the response arrives.
                emptyWrapper.notifyDataSetChanged();
                getAlternatoList();

            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for the next page, and its rows are appended after those already
                // shown.
                index++;
                getAlternatoList();
            }

        });
        et_company_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search action ignores empty text, whereas the search icon shows a
                // toast for it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (et_company_name.getText().length() == 0) {
                        return false;
                    }
                    AppKeyBoardMgr.closeKeybord(et_company_name, activity);
                    keyWord = et_company_name.getText().toString();
                    index = 1;
                    pageDataBeanList.clear();
                    emptyWrapper.notifyDataSetChanged();
                    getAlternatoList();

                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }

        });
        linearLayout.setOnClickListener(this);
    }

    /**
     * Stores the picked date with the month made 1-based, shows it zero-padded in tv_data, and
     * reloads page 1 for that day. For example, monthOfYear 2 and dayOfMonth 5 give mMonth 3 and
     * the text …年03月05日.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            mYear = year;

            mMonth = (monthOfYear + 1);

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
            getAlternatoList();

        }
    };
    /**
     * Query date shared by initData, the date picker and getAlternatoList; mMonth is 1-based.
     */
    private int mYear;
    private int mMonth;
    private int mDay;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout://打开日历

                // DatePickerDialog expects a 0-based month, hence mMonth - 1, so the dialog opens
                // on the currently selected date.
                new DatePickerDialog(activity, onDateSetListener, mYear, mMonth - 1, mDay).show();
                break;

            case R.id.iv_search_company://搜索

                // An empty search box shows a toast instead of starting a search.
                if (et_company_name.getText().toString().equals("")) {
                    AppToastMgr.Toast(activity, "搜索不能为空");
                } else {
                    keyWord = et_company_name.getText().toString();
                    index = 1;
                    pageDataBeanList.clear();
                    emptyWrapper.notifyDataSetChanged();
                    getAlternatoList();
                }
                break;
        }

    }

    /**
     * Fetches one page for psId, the selected date, the keyword and the page index, sending the
     * stored user id, token and user type (type defaults to 1), and appends that page's records on
     * success.
     */
    private void getAlternatoList() {

        // Builds the date as year-MM-dd: month 3 and day 7 give the year followed by -03-07.
        StringBuffer dateStr = new StringBuffer();
        dateStr.append(mYear);
        dateStr.append(mMonth < 10 ? "-0" + mMonth : "-" + mMonth);
        dateStr.append(mDay < 10 ? "-0" + mDay : "-" + mDay);
        OkGo.<GetAlternatoListBean>get("http://203.0.113.10:81/WorkData/GetAlternatoList")
                .params("psId",psId)
                .params("userId", (String) AppSharePreferenceMgr.get(activity,"user_id",""))
                .params("token", (String) AppSharePreferenceMgr.get(activity,"user_token",""))
                .params("userType",(int)AppSharePreferenceMgr.get(activity,"user_type",1))
                .params("dateStr",dateStr.toString())//年月日
                .params("keyWord",keyWord)
                .params("index",index)
                .execute(new JsonCallback<GetAlternatoListBean>() {
                    // Both finish calls run whichever gesture started the request; records are
                    // appended only when codeState is 1, and otherwise the list stays as it was.
                    @Override
                    public void onSuccess(Response<GetAlternatoListBean> response) {
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        GetAlternatoListBean getAlternatoListBean = response.body();
                        if (getAlternatoListBean.getCodeState() == 1) {
                            pageDataBeanList.addAll(getAlternatoListBean.getData().getPageData());
                            emptyWrapper.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<GetAlternatoListBean> response) {
                        super.onError(response);
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }
    /**
     * Deletes one record by id with the stored user id and token, then reloads page 1 when the
     * server reports codeState 1.
     */
    private void delAlternato(String alternatorId){

        OkGo.<FlagBean>get("http://203.0.113.10:81/WorkData/DelAlternato")
                .params("alternatorId",alternatorId)
                .params("userId", (String) AppSharePreferenceMgr.get(activity,"user_id",""))
                .params("token", (String) AppSharePreferenceMgr.get(activity,"user_token",""))
                .execute(new JsonCallback<FlagBean>() {
                    @Override
                    public void onSuccess(Response<FlagBean> response) {
                        FlagBean flagBean = response.body();
                        if (flagBean.getCodeState()==1){
                            // The success toast appears only when flag is 1, but the reload below
                            // runs for any codeState 1 response.
                            if(flagBean.getData().getFlag()==1){
                                AppToastMgr.show(activity,getString(R.string.delete_the_success));
                            }
                            index = 1;
                            pageDataBeanList.clear();
                            emptyWrapper.notifyDataSetChanged();
                            getAlternatoList();
                        }else {
                            // Any other codeState shows the server's message and leaves the list
                            // unchanged.
                            AppToastMgr.show(activity, flagBean.getMessage());
                        }

                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add screen signals a saved record by returning a result Intent; a null Intent leaves
        // the list as it is.
        if(requestCode==ADD_CODE&&data!=null){
            index = 1;
            pageDataBeanList.clear();
            emptyWrapper.notifyDataSetChanged();
            getAlternatoList();
        }
    }
}
