/*
 * Shows a pull-to-refresh, load-more list of nameplate records for the psId given in the fragment
 * arguments, fetched page by page from the GetLowNameplateList endpoint. onStart and the refresh
 * listener reset to page 1 with an empty list, the load-more listener asks for the following page,
 * and the response callback appends each page and adjusts index on failure. Rows show the record
 * fields and two images, with buttons that open the add screen for the record or an image viewer.
 */
package com.jalbetia.tubeassistantManage.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.selvenor.mvp.BaseFragment;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.util.AppSharePreferenceMgr;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.activity.ImgActivity;
import com.jalbetia.tubeassistantManage.activity.WorkAddHeightNameActivity;
import com.jalbetia.tubeassistantManage.bean.GetLowNameBean;
import com.jalbetia.tubeassistantManage.util.DynamicTimeFormat;
import com.jalbetia.tubeassistantManage.util.GlideUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 低压柜铭牌
 *
 */
public class WorkNameLowFragment extends BaseFragment  {
    /**
     * Rows shown by the adapter; pages are appended here, and it is emptied only when paging
     * restarts at page 1.
     */
    private List<GetLowNameBean.DataBean.PageDataBean> listBean = new ArrayList<>();
    private CommonAdapter<GetLowNameBean.DataBean.PageDataBean>  adapter;
    /**
     * The adapter actually installed on the RecyclerView, so changes are notified through it
     * rather than through adapter.
     */
    private EmptyWrapper emptyWrapper;
    private String psId;
    private ClassicsHeader mClassicsHeader;
    private RefreshLayout mRefreshLayout;
    /**
     * Page requested most recently, starting at 1; it goes up on load-more and back down after a
     * failed load-more.
     */
    private int index = 1;

    @Override
    protected void initData() {
        // Kept for the request parameter psId and for the ps_id extra handed to the add screen.
        psId=getArguments().getString("psId");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarting at page 1 on each start means records added on the add screen show up when
        // the user comes back; emptyWrapper must already exist from initView.
        index = 1;
        listBean.clear();
        emptyWrapper.notifyDataSetChanged();
        getLowNameplateList();

    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh discards every loaded page and fetches page 1 again.
                index = 1;
                listBean.clear();
                emptyWrapper.notifyDataSetChanged();
                getLowNameplateList();

            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Index is raised before the call because getLowNameplateList reads the field when
                // it builds the request.
                index = index + 1;
                getLowNameplateList();

            }
        });
    }

    @Override
    protected void initView(View view) {
        RecyclerView recycler=view.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        adapter=new CommonAdapter<GetLowNameBean.DataBean.PageDataBean>(baseActivity,R.layout.adapter_work_nameplate_low,listBean) {
            @Override
            protected void convert(ViewHolder holder, final GetLowNameBean.DataBean.PageDataBean pageDataBean, int position) {
                // The label, the creator's name and the creation date are concatenated directly.
                holder.setText(R.id.tv_userName, "填写人:" + pageDataBean.getCreateUserName() + pageDataBean.getCreateDate());
                holder.setText(R.id.tv_equValue,pageDataBean.getEquValue() + pageDataBean.getEquOtherValue());
                holder.setText(R.id.tv_manufactor, pageDataBean.getManufactor());
                holder.setText(R.id.tv_factoryTime, pageDataBean.getFactoryTime());
                final ImageView iv_one = holder.getView(R.id.iv_one);
                final ImageView iv_two = holder.getView(R.id.iv_two);
                // Both image slots are given their URLs directly, whether or not a URL is empty.
                GlideUtil.setImg(baseActivity,pageDataBean.getImgOne(),iv_one);
                GlideUtil.setImg(baseActivity,pageDataBean.getImgTwo(),iv_two);
                // Sends the row bean under name_plate_bean with type 2 and the type name, so the
                // add screen receives this exact record.
                holder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new Bundle();
                        bundle.putString("ps_id",psId);
                        bundle.putInt("name_plate_type",2);
                        bundle.putString("name_plate_type_name","低压柜");
                        bundle.putSerializable("name_plate_bean",pageDataBean);
                        gotoActivity(WorkAddHeightNameActivity.class,false,bundle);
                    }
                });
                // Only non-empty image URLs go into this list, in slot order; with one image set
                // the list has one entry and both image taps show that one.
                final ArrayList<String> strings=new ArrayList<>();
                if(!TextUtils.isEmpty(pageDataBean.getImgOne()))
                {
                    strings.add(pageDataBean.getImgOne());
                }
                if(!TextUtils.isEmpty(pageDataBean.getImgTwo()))
                {
                    strings.add(pageDataBean.getImgTwo());
                }

                iv_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing opens when the record has no image URL at all.
                        if(strings.size()>0)
                        {
                            Bundle bundle=new Bundle();
                            bundle.putStringArrayList("img_list",strings);
                            gotoActivity(ImgActivity.class,false,bundle);
                        }
                    }
                });
                iv_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(strings.size()>0)
                        {
                            Bundle bundle=new Bundle();
                            bundle.putStringArrayList("img_list",strings);
                            gotoActivity(ImgActivity.class,false,bundle);
                        }
                    }
                });
            }
        };
        recycler.setAdapter(adapter);
        mRefreshLayout = view.findViewById(R.id.smartLayout);
        Random random = new Random();
        // The random offset is below one week (604,800,000 ms), so the header claims a last update
        // some time in the past seven days.
        int deta = random.nextInt(7 * 24 * 60 * 60 * 1000);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        emptyWrapper = new EmptyWrapper(adapter);
        emptyWrapper.setEmptyView(R.layout.empty_view);
        // The wrapper replaces the plain adapter set earlier as the recycler's adapter, which lets
        // the empty_view layout appear when the list holds no rows.
        recycler.setAdapter(emptyWrapper);
    }

    @Override
    protected int getLayoutbyId() {
        return R.layout.fragment_work_name_low;
    }



    @Override
    public void onClick(View v) {

    }
    public void getLowNameplateList(){

        // Credentials come from shared preferences with an empty-string default, and the page
        // number and station id select what the server returns.
        OkGo. <GetLowNameBean>get("http://203.0.113.10:81/WorkOther/GetLowNameplateList")
                .params("userId", (String) AppSharePreferenceMgr.get(baseActivity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                .params("index",index)
                .params("psId",psId)
                .execute(new JsonCallback<GetLowNameBean>() {
                    @Override
                    public void onSuccess(Response<GetLowNameBean> response) {
                        GetLowNameBean lowNameplateBean=response.body();
                        // Stops whichever indicator is running, since a refresh and a load-more
                        // share this callback.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        // A reply whose codeState is not 1 adds nothing; the page number stays
                        // where load-more left it.
                        if(lowNameplateBean.getCodeState()==1)
                        {
                            listBean.addAll(lowNameplateBean.getData().getPageData());
                            emptyWrapper.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(Response<GetLowNameBean> response) {
                        super.onError(response);
                        // Only load-more pages are rolled back: if page 2 fails, index returns to
                        // 1, and the next load-more asks for page 2 again.
                        if(index>1)
                        {
                            index = index - 1;
                        }
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });

    }
}
