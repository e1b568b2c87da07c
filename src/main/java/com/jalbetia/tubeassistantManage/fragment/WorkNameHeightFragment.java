/*
 * Lists high-voltage cabinet nameplate records for one psId as a paged RecyclerView with
 * pull-to-refresh and load-more. Every page request appends to listBean, which the adapter reads
 * directly, and then notifies the EmptyWrapper so an empty list shows empty_view. Refresh and
 * onStart reset the page index to 1 and clear the list, while load-more advances the index. A
 * failed request moves the index back one page. Each row's add button opens
 * WorkAddHeightNameActivity with the row's bean, and either image opens ImgActivity with the row's
 * non-empty image paths.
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
import com.jalbetia.tubeassistantManage.bean.GetHighNameBean;
import com.jalbetia.tubeassistantManage.util.GlideUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 高压柜铭牌
 */
public class WorkNameHeightFragment extends BaseFragment {
    /**
     * The adapter holds this same list instance, so it is only changed in place with clear and
     * addAll, followed by a notify on emptyWrapper.
     */
    private List<GetHighNameBean.DataBean.PageDataBean> listBean = new ArrayList<>();
    private EmptyWrapper emptyWrapper;
    private String psId;
    private RefreshLayout mRefreshLayout;
    /**
     * 1-based page number sent as the index parameter.
     */
    private int index = 1;

    @Override
    protected void initData() {
        // The argument key is "psId" here, while the bundle built for the add screen uses "ps_id".
        psId = getArguments().getString("psId");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment becomes visible again, including on return from the add
        // screen, so the list is always rebuilt from page 1. emptyWrapper is created in initView,
        // which this relies on having run first.
        index = 1;
        listBean.clear();
        // Notifying before the request clears the old rows from screen right away instead of
        // leaving them until the response arrives.
        emptyWrapper.notifyDataSetChanged();
        getHighNameplateList();
    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                index = 1;
                listBean.clear();
                emptyWrapper.notifyDataSetChanged();
                getHighNameplateList();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The increment happens before the request; onError steps it back if the page
                // fails.
                index = index + 1;
                getHighNameplateList();
            }
        });
    }

    @Override
    protected void initView(View view) {
        RecyclerView recycler = view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row shows creator plus date, the two equipment values joined, the maker and the
        // factory time, and up to two images.
        CommonAdapter<GetHighNameBean.DataBean.PageDataBean> adapter = new CommonAdapter<GetHighNameBean.DataBean.PageDataBean>(baseActivity, R.layout.adapter_work_nameplate_low, listBean) {
            @Override
            protected void convert(ViewHolder holder, final GetHighNameBean.DataBean.PageDataBean pageDataBean, int position) {
                holder.setText(R.id.tv_userName, "填写人:" + pageDataBean.getCreateUserName() + pageDataBean.getCreateDate());
                holder.setText(R.id.tv_equValue, pageDataBean.getEquValue() + pageDataBean.getEquOtherValue());
                holder.setText(R.id.tv_manufactor, pageDataBean.getManufactor());
                holder.setText(R.id.tv_factoryTime, pageDataBean.getFactoryTime());
                ImageView iv_one = holder.getView(R.id.iv_one);
                ImageView iv_two = holder.getView(R.id.iv_two);
                GlideUtil.setImg(baseActivity, pageDataBean.getImgOne(), iv_one);
                GlideUtil.setImg(baseActivity, pageDataBean.getImgTwo(), iv_two);
                holder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ps_id", psId);
                        // Type 2 and the name 高压柜 go to the add screen along with the whole row
                        // bean, which is passed as a Serializable.
                        bundle.putInt("name_plate_type", 2);
                        bundle.putString("name_plate_type_name", "高压柜");
                        bundle.putSerializable("name_plate_bean", pageDataBean);
                        gotoActivity(WorkAddHeightNameActivity.class, false, bundle);
                    }
                });
                // Built fresh on each bind from only the non-empty image paths, so the viewer
                // never gets blank entries; final so the listener below can capture it.
                final ArrayList<String> strings = new ArrayList<>();
                if (!TextUtils.isEmpty(pageDataBean.getImgOne())) {
                    strings.add(pageDataBean.getImgOne());
                }
                if (!TextUtils.isEmpty(pageDataBean.getImgTwo())) {
                    strings.add(pageDataBean.getImgTwo());
                }
                View.OnClickListener showImages = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When both paths are empty, a tap does nothing.
                        if (strings.size() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("img_list", strings);
                            gotoActivity(ImgActivity.class, false, bundle);
                        }
                    }
                };
                iv_one.setOnClickListener(showImages);
                iv_two.setOnClickListener(showImages);
            }
        };
        mRefreshLayout = view.findViewById(R.id.smartLayout);
        // Wraps the real adapter so empty_view shows when listBean has no rows; all notifications
        // go to this wrapper because it is the adapter attached to the RecyclerView.
        emptyWrapper = new EmptyWrapper(adapter);
        emptyWrapper.setEmptyView(R.layout.empty_view);
        recycler.setAdapter(emptyWrapper);
    }

    @Override
    protected int getLayoutbyId() {
        return R.layout.fragment_work_name_low;
    }

    @Override
    public void onClick(View v) {

    }

    private void getHighNameplateList() {
        // userId and token are read from shared preferences with "" as the default, so the cast to
        // String holds even before login values exist.
        OkGo.<GetHighNameBean>get("http://203.0.113.10:81/WorkOther/GetHighNameplateList")
                .params("userId", (String) AppSharePreferenceMgr.get(baseActivity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                .params("index", index)
                .params("psId", psId)
                .execute(new JsonCallback<GetHighNameBean>() {
                    @Override
                    public void onSuccess(Response<GetHighNameBean> response) {
                        GetHighNameBean bean = response.body();
                        // Both are finished whichever gesture started the request, and the same is
                        // done in onError, so the refresh indicators never stay spinning.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        // Only codeState 1 appends the returned page; any other code leaves the
                        // list and index as they are.
                        if (bean.getCodeState() == 1) {
                            listBean.addAll(bean.getData().getPageData());
                            emptyWrapper.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<GetHighNameBean> response) {
                        super.onError(response);
                        // Steps back a failed load-more so the next load-more asks for the same
                        // page again. For example, page 3 fails, index returns to 2, and the next
                        // load-more requests 3. Page 1 is never decremented.
                        if (index > 1) {
                            index = index - 1;
                        }
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }
}
