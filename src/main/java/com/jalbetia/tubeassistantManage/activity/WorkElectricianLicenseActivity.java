/*
 * Shows a paged list of electrician certificates for the station id passed in as "ps_id", fetched
 * from the server and displayed in a RecyclerView wrapped so an empty view appears when there are
 * no rows. Each time the activity starts, and on pull-to-refresh or a successful delete, the page
 * counter resets to 1, the shared list is cleared and page 1 is requested again. Load-more
 * increments the counter and appends the next page to the same list. Each row can open the detail
 * screen, open the edit screen, show its first image full screen, or delete the record. The list
 * field is shared by the adapter, the request callback and the click handlers, so it is changed
 * first and the wrapper is notified afterwards.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.GetElectricianBean;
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
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * ================================================
 * 描    述：电工证
 * ================================================
 */

public class WorkElectricianLicenseActivity extends BaseActivity {
    /**
     * Backing list handed to the adapter by reference; requests append to it and resets clear it,
     * so it is the only source of rows and click positions index straight into it.
     */
    private List<GetElectricianBean.DataBean.PageDataBean> listBeen = new ArrayList<>();
    /**
     * Wraps commonAdapter and is what the RecyclerView holds, so change notifications go to it
     * rather than to commonAdapter.
     */
    private EmptyWrapper emptyWrapper;
    private RefreshLayout mRefreshLayout;
    /**
     * Station id read from the launching intent; sent with every list request and forwarded to the
     * add and edit screens.
     */
    private String psId;
    private ClassicsHeader mClassicsHeader;
    /**
     * 1-based page number sent as "index"; for example, after two load-mores it is 3, and the next
     * request fetches page 3 and appends it.
     */
    private int index = 1;

    private CommonAdapter<GetElectricianBean.DataBean.PageDataBean> commonAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_electrician_license;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        iniTitle();
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));

        // Binds one certificate per row: the name twice (header and labelled line), the
        // certificate number, the issue date and the first image as a thumbnail, plus the delete
        // and edit buttons.
        commonAdapter = new CommonAdapter<GetElectricianBean.DataBean.PageDataBean>(activity, R.layout.adapter_electrician, listBeen) {

            @Override
            protected void convert(ViewHolder viewHolder, final GetElectricianBean.DataBean.PageDataBean item, int po) {
                viewHolder.setText(R.id.tv_top_name, item.getElectricianData().getFullName());
                viewHolder.setText(R.id.tv_time, "姓名:" + item.getElectricianData().getFullName());
                viewHolder.setText(R.id.tv_project, "证号:" + item.getElectricianData().getCertificate());
                viewHolder.setText(R.id.tv_alert, "取证时间:" + item.getElectricianData().getCertificateDate());

                ImageView tv_type = (ImageView) viewHolder.getView(R.id.iv_left);

                Glide.with(activity)
                        .load(item.getElectricianData().getFirstImg())
                        .placeholder(R.mipmap.img_normal)
                        .into(tv_type);

                viewHolder.setOnClickListener(R.id.iv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes by the record's ecId; on success delElectrician reloads the list
                        // from page 1.
                        delElectrician(item.getElectricianData().getEcId());
                    }
                });

                viewHolder.setOnClickListener(R.id.iv_change, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ps_id", psId);
                        // Mode 2 with the serialized row tells the add screen to edit this record;
                        // the title-bar button uses mode 1 with no record.
                        bundle.putInt("electrician_license_type", 2);
                        bundle.putSerializable("electrician_license_bean", item);
                        gotoActivity(WorkEleCardAddActivity.class, false, bundle);
                    }
                });

                // The thumbnail opens the image viewer with a one-element list holding the first
                // image, and only when that path is non-empty.
                if (!TextUtils.isEmpty(item.getElectricianData().getFirstImg())) {
                    final ArrayList<String> strings = new ArrayList<>();
                    strings.add(item.getElectricianData().getFirstImg());
                    tv_type.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("img_list", strings);
                            gotoActivity(ImgActivity.class, false, bundle);
                        }
                    });

                }
            }
        };

        mRefreshLayout = (RefreshLayout) findViewById(R.id.smartLayout);
        // Random offset below one week in milliseconds (7*24*60*60*1000 = 604,800,000), so the
        // header's initial last-update time falls somewhere in the past seven days.
        int deta = new Random().nextInt(7 * 24 * 60 * 60 * 1000);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();

        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        // The RecyclerView shows empty_view while listBeen has no rows.
        emptyWrapper = new EmptyWrapper<>(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view);
        recycler.setAdapter(emptyWrapper);

        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // The tapped row's bean is passed as a Serializable under "ele_card_list", the key
                // WorkElectryDetailActivity reads.
                bundle.putSerializable("ele_card_list", listBeen.get(position));
                gotoActivity(WorkElectryDetailActivity.class, false, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

    }

    @Override
    protected void initData() {
        iniTitle();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() returns null when the intent has no extras, so this screen must be started
        // with a bundle containing "ps_id".
        psId = getIntent().getExtras().getString("ps_id");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on first display and again on each return from the add, edit, detail or
        // image screens, so the list reloads from page 1 and shows any changes.
        index = 1;
        // Clearing before the request means the callback appends to an empty list instead of
        // duplicating rows already shown.
        listBeen.clear();
        requestGetElectrician();
    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                index = 1;
                listBeen.clear();
                requestGetElectrician();

            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is advanced before the request, and the response is appended
                // after the rows already loaded.
                index++;
                requestGetElectrician();

            }
        });
    }


    /**
     * Sets up the shared title bar: back finishes the activity, and the visible right button opens
     * the add screen in mode 1 for this station.
     */
    private void iniTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("添加电工证");
        tv_title.setText("电工证");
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
                bundle.putInt("electrician_license_type", 1);
                gotoActivity(WorkEleCardAddActivity.class, false, bundle);
            }
        });

    }

    /**
     * Requests page `index` for psId with the stored user id and token, both defaulting to an
     * empty string when absent, and tags it with this activity. On success it stops both refresh
     * indicators, then appends the page and notifies the wrapper when codeState is 1, or toasts
     * the server message otherwise. On error it only stops the indicators.
     */
    private void requestGetElectrician() {
        OkGo.<GetElectricianBean>get("http://203.0.113.10:81/WorkOther/GetElectrician")
                .tag(this)
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .params("psId", psId)
                .params("index", index)
                .execute(new JsonCallback<GetElectricianBean>() {
                    @Override
                    public void onSuccess(Response<GetElectricianBean> response) {
                        GetElectricianBean indexBean = response.body();
                        // Both finish calls run whichever gesture started the request, so any
                        // running refresh or load-more indicator stops.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        if (indexBean.getCodeState() == 1) {
                            listBeen.addAll(indexBean.getData().getPageData());
                            emptyWrapper.notifyDataSetChanged();
                        } else {
                            AppToastMgr.show(activity, indexBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<GetElectricianBean> response) {
                        super.onError(response);
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Deletes a record by id, sending only the token; success needs codeState 1 and a data flag of
     * 1, and then the list is cleared and reloaded from page 1. Any other result toasts the server
     * message and leaves the list as it is.
     */
    private void delElectrician(String ecId) {
        OkGo.<FlagBean>get("http://203.0.113.10:81/WorkOther/DelElectrician")
                .params("ecId", ecId)
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .execute(new JsonCallback<FlagBean>() {
                    @Override
                    public void onSuccess(Response<FlagBean> response) {
                        FlagBean flagBean = response.body();
                        if (flagBean.getCodeState() == 1) {
                            if (flagBean.getData().getFlag() == 1) {
                                AppToastMgr.show(activity, getString(R.string.delete_the_success));
                                index = 1;
                                listBeen.clear();
                                requestGetElectrician();
                            } else {
                                AppToastMgr.show(activity, flagBean.getMessage());
                            }
                        } else {
                            AppToastMgr.show(activity, flagBean.getMessage());
                        }
                    }
                });
    }
}
