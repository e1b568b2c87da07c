/*
 * Loads nameplate records for one psId from the server a page at a time and shows them in a
 * RecyclerView inside a SmartRefreshLayout. The page counter index and the list listBean are
 * shared by onStart, the refresh and load-more listeners and the request callback. A reset clears
 * the list and sets index to 1, load-more raises index by one, and each successful reply appends
 * its page. All adapter notifications go through emptyWrapper, which shows an empty layout while
 * the list has no rows, and each row can open an add screen with its record or an image viewer
 * with its photos.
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
import com.jalbetia.tubeassistantManage.bean.GetTransNameplatelistBean;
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
 * 变压器铭牌
 *
 */
public class WorkNameChangeFragment extends BaseFragment  {
    /**
     * Backing list shared with the adapter; rows are appended page by page and are cleared only
     * when the list is reset to page 1.
     */
    private List<GetTransNameplatelistBean.DataBean.PageDataBean> listBean = new ArrayList<>();
    private CommonAdapter<GetTransNameplatelistBean.DataBean.PageDataBean>  adapter;
    /**
     * Wraps adapter and is the adapter the RecyclerView actually uses, so every change to listBean
     * is announced through it.
     */
    private EmptyWrapper emptyWrapper;
    private String psId;
    private ClassicsHeader mClassicsHeader;
    private RefreshLayout mRefreshLayout;
    /**
     * One-based page number sent as the index parameter; it always holds the page most recently
     * requested.
     */
    private int index = 1;

    @Override
    protected void initData() {
        // Station id from the fragment arguments; it is sent with every request and forwarded to
        // the add screen as ps_id.
        psId=getArguments().getString("psId");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads from page 1 every time the fragment starts, for example after returning from the
        // add screen, so new or changed records appear; it depends on initView having already
        // created emptyWrapper.
        index = 1;
        listBean.clear();
        // Notifying before the request makes the old rows disappear at once instead of staying
        // until the reply arrives.
        emptyWrapper.notifyDataSetChanged();
        getTransNameplateList();

    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Same reset as onStart: page 1, an empty list, then a fresh request.
                index = 1;
                listBean.clear();
                emptyWrapper.notifyDataSetChanged();
                getTransNameplateList();

            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Asks for the next page; if that request fails, onError steps index back so the
                // next load-more retries the same page.
                index = index + 1;
                getTransNameplateList();

            }
        });
    }

    @Override
    protected void initView(View view) {
        RecyclerView recycler=view.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        adapter=new CommonAdapter<GetTransNameplatelistBean.DataBean.PageDataBean>(baseActivity,R.layout.adapter_work_nameplate_height,listBean) {
            @Override
            protected void convert(ViewHolder holder, final GetTransNameplatelistBean.DataBean.PageDataBean pageDataBean, int position) {
                // The filler's name and the creation date are joined with no separator after the
                // label.
                holder.setText(R.id.tv_userName, "填写人:" + pageDataBean.getUserName() + pageDataBean.getCreateDate());
                holder.setText(R.id.tv_equValue,pageDataBean.getEquValue() + pageDataBean.getEquOtherValue());
                holder.setText(R.id.tv_capacity,pageDataBean.getCapacity());
                holder.setText(R.id.tv_impedance,pageDataBean.getImpedance());
                holder.setText(R.id.tv_coupling,pageDataBean.getCoupling());

                holder.setText(R.id.tv_devWeight,pageDataBean.getDevWeight());
                holder.setText(R.id.tv_oilWeight, pageDataBean.getOilWeight());
                holder.setText(R.id.tv_allWeight, pageDataBean.getAllWeight());
                holder.setText(R.id.tv_serialNumber, pageDataBean.getSerialNumber());
                holder.setText(R.id.tv_factoryTime, pageDataBean.getFactoryTime());
                holder.setText(R.id.tv_manufactor, pageDataBean.getManufactor());
                final ImageView iv_one = holder.getView(R.id.iv_one);
                final ImageView iv_two = holder.getView(R.id.iv_two);
                // The stored URLs are passed to GlideUtil as they are, even when one is empty;
                // only the viewer list built below filters out empty ones.
                GlideUtil.setImg(baseActivity,pageDataBean.getImgOne(),iv_one);
                GlideUtil.setImg(baseActivity,pageDataBean.getImgTwo(),iv_two);
                // The add button opens WorkAddHeightNameActivity with this row's bean serialized
                // under name_plate_bean, together with the station id, the fixed type 2 and the
                // type name.
                holder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new Bundle();
                        bundle.putString("ps_id",psId);
                        bundle.putInt("name_plate_type",2);
                        bundle.putString("name_plate_type_name","变压器");
                        bundle.putSerializable("name_plate_bean",pageDataBean);
                        gotoActivity(WorkAddHeightNameActivity.class,false,bundle);
                    }
                });
                // Built on each bind and captured by both image listeners, so either image opens
                // the viewer with the same list. Example: imgOne empty and imgTwo set gives a
                // one-item list, and tapping iv_one still shows the second image.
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
                        // When neither URL is non-empty, a tap does nothing.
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
        mRefreshLayout = view.findViewById(R.id.smartLayout);
        Random random = new Random();
        // 7*24*60*60*1000 = 604,800,000 ms, one week, which fits in an int; the header's
        // last-update time becomes a random moment within the past week.
        int deta = random.nextInt(7 * 24 * 60 * 60 * 1000);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        // Shows empty_view whenever listBean has no rows, for example before the first reply or
        // when page 1 comes back with no data.
        emptyWrapper = new EmptyWrapper(adapter);
        emptyWrapper.setEmptyView(R.layout.empty_view);
        recycler.setAdapter(emptyWrapper);
    }

    @Override
    protected int getLayoutbyId() {
        return R.layout.fragment_work_name_change;
    }



    @Override
    public void onClick(View v) {

    }
    public void getTransNameplateList(){

        // GET request with the stored user id and token (empty strings when none is stored), the
        // page number and the station id; JsonCallback parses the reply into the bean type.
        OkGo. <GetTransNameplatelistBean>get("http://203.0.113.10:81/WorkOther/GetTransNameplateList")
                .params("userId", (String) AppSharePreferenceMgr.get(baseActivity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                .params("index",index)
                .params("psId",psId)
                .execute(new JsonCallback<GetTransNameplatelistBean>() {
                    @Override
                    public void onSuccess(Response<GetTransNameplatelistBean> response) {
                        GetTransNameplatelistBean transNameplateBean=response.body();
                        // Both finish calls are made because the same callback serves
                        // pull-to-refresh and load-more, and either one may be in progress.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        // Only codeState 1 appends the page; any other state leaves the list and
                        // index as they are.
                        if(transNameplateBean.getCodeState()==1)
                        {
                            // Appends rather than replaces, because a reset has already cleared
                            // the list before page 1 is requested.
                            listBean.addAll(transNameplateBean.getData().getPageData());
                            emptyWrapper.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(Response<GetTransNameplatelistBean> response) {
                        super.onError(response);
                        // Steps back after a failed load-more so that page is requested again next
                        // time. A failure while fetching page 3 returns index to 2, while a failed
                        // page 1 keeps index at 1.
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
