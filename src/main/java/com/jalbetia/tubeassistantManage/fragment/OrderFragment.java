/*
 * Shows one tab of the user's orders as a paged, pull-to-refresh list, filtered by the order state
 * passed in as the "position" argument. Each load posts the stored user id and token, the state
 * and the page number to the order-list endpoint. The returned rows are appended to a shared list
 * that the adapter reads through an empty-view wrapper. Row buttons depend on each order's state:
 * pending orders can be cancelled or paid, paid ones evaluated, and cancelled ones bought again.
 * Cancel and re-buy both go through one confirmation popup, whose pending choice is kept in
 * payType, orderId, money and title until its confirm button acts on it.
 */
package com.jalbetia.tubeassistantManage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseFragment;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.popuwindows.CommonPopupWindow;
import com.selvenor.util.AppSharePreferenceMgr;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.activity.EvaluateActivity;
import com.jalbetia.tubeassistantManage.activity.VedioPayActivity;
import com.jalbetia.tubeassistantManage.activity.VideoActivity;
import com.jalbetia.tubeassistantManage.bean.GetOrderList;
import com.jalbetia.tubeassistantManage.bean.StringBean;
import com.jalbetia.tubeassistantManage.util.DynamicTimeFormat;
import com.jalbetia.tubeassistantManage.util.GlideUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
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
 * Passes itself to the popup builder as its ViewInterface, and also serves as the click listener
 * for the popup's buttons through onClick.
 */
public class OrderFragment extends BaseFragment implements CommonPopupWindow.ViewInterface {

    private RecyclerView rv;
    /**
     * Order state sent as orderState; it is read once from the arguments in onCreate, so each
     * fragment instance lists a single state.
     */
    private int pos;
    private RefreshLayout mRefreshLayout;
    /**
     * Wraps the row adapter and shows the empty layout while dataBeanList has no rows, so every
     * change notification goes through it rather than the inner adapter.
     */
    private EmptyWrapper emptyWrapper;
    /**
     * The adapter holds this same list object, so loads add to it and resets clear it in place
     * instead of reassigning it.
     */
    private List<GetOrderList.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Order picked by the last cancel or re-buy tap; orderCancle and the popup's confirm button
     * read it.
     */
    private String orderId;
    /**
     * Confirmation popup; initCancelPw builds a new one whenever none is currently showing.
     */
    private CommonPopupWindow cnacelPw;
    /**
     * Anchor view the popup is centered on.
     */
    private LinearLayout ll;
    /**
     * Action the popup confirms: 1 cancels the order on the server, 2 opens the payment screen; 2
     * is set only for a priced cancelled order.
     */
    private int payType;
    /**
     * Price and title text of the order chosen for re-buy, filled only on the payType 2 path and
     * passed to the payment screen.
     */
    private String money;
    private String title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry an int "position"; getInt returns 0 when the key is absent.
        pos = getArguments().getInt("position");

    }

    @Override
    protected void initData() {

    }


    /**
     * Reloads from page 1 each time the fragment starts, so changes made on the screens it opens
     * show when it returns. The list is cleared first because loads append, and this relies on
     * emptyWrapper having been created in initView.
     */
    @Override
    public void onStart() {
        super.onStart();
        pageIndex = 1;
        dataBeanList.clear();
        emptyWrapper.notifyDataSetChanged();
        getOrderList();
    }

    /**
     * Rows per request; pageIndex is 1-based, goes up on load-more and back to 1 on refresh, on
     * start and after a successful cancel.
     */
    private int pageSize = 15;
    private int pageIndex = 1;

    /**
     * Both callbacks stop the refresh and load-more indicators, whichever one was running. The
     * reply is appended, never substituted, so callers must clear the list and reset pageIndex
     * when starting over.
     */
    private void getOrderList() {
        OkGo.<GetOrderList>post("http://203.0.113.10:81/Study/GetOrderList")
                .params("userId", (String) AppSharePreferenceMgr.get(baseActivity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                .params("orderState", pos)
                .params("pageIndex", pageIndex)
                .params("pageSize", pageSize)
                .execute(new JsonCallback<GetOrderList>() {
                    @Override
                    public void onSuccess(Response<GetOrderList> response) {
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        GetOrderList getOrderList = response.body();
                        // Only codeState 1 adds rows; any other code leaves the list as it was and
                        // shows nothing.
                        if (getOrderList.getCodeState() == 1) {
                            dataBeanList.addAll(getOrderList.getData());
                            emptyWrapper.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<GetOrderList> response) {
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        // Undoes the increment done by load-more so the next attempt asks for the
                        // same page; for example, a failed load of page 3 leaves pageIndex at 2.
                        // Page 1 stays 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        super.onError(response);
                    }
                });
    }


    /**
     * Cancels the order held in orderId. On success it resets to page 1 and reloads, so the order
     * is shown with its new state. The server's message is toasted whatever the code.
     */
    private void orderCancle() {
        OkGo.<StringBean>post("http://203.0.113.10:81/Study/OrderCancel")
                .params("userId", (String) AppSharePreferenceMgr.get(baseActivity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                .params("orderId", orderId)
                .execute(new JsonCallback<StringBean>() {
                    @Override
                    public void onSuccess(Response<StringBean> response) {
                        StringBean stringBean = response.body();
                        if (stringBean.getCodeState() == 1) {
                            dataBeanList.clear();
                            emptyWrapper.notifyDataSetChanged();
                            pageIndex = 1;
                            getOrderList();
                        }
                        AppToastMgr.show(baseActivity, stringBean.getMessage());

                    }
                });
    }

    /**
     * Load-more advances pageIndex before requesting; refresh clears the rows and restarts at page
     * 1.
     */
    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                pageIndex++;
                getOrderList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                dataBeanList.clear();
                emptyWrapper.notifyDataSetChanged();
                getOrderList();
            }
        });

    }


    @Override
    protected void initView(View view) {
        ll = view.findViewById(R.id.ll);
        mRefreshLayout = view.findViewById(R.id.smartLayout);
        // last update time shown in the header: a random moment within the past week
        int deta = new Random().nextInt(7 * 24 * 60 * 60 * 1000);
        ClassicsHeader mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deta));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(baseActivity));
        // The fragment's fields can outlive its view, so the list is emptied before a new adapter
        // is attached to it.
        dataBeanList.clear();
        CommonAdapter commonAdapter = new CommonAdapter<GetOrderList.DataBean>(baseActivity, R.layout.adapter_order, dataBeanList) {
            @Override
            protected void convert(ViewHolder holder, GetOrderList.DataBean dataBean, int position) {
                // Each value is joined to "" so that numbers and other types become text for
                // setText and the format strings.
                holder.setText(R.id.tv_title, "" + dataBean.getTitle());
                holder.setText(R.id.tv_pay_type, "" + dataBean.getStateName());
                holder.setText(R.id.tv_type, getString(R.string.type1, "" + dataBean.getArticleType()));
                holder.setText(R.id.tv_money, getString(R.string.the_amount_of1, "" + dataBean.getPrice()));
                holder.setText(R.id.tv_time, getString(R.string.buy_time1, "" + dataBean.getOperTime()));
                GlideUtil.setImg(baseActivity, dataBean.getImagePath(), (ImageView) holder.getView(R.id.iv_video));
                // Shows the extra icon only for rows whose article type id is 2.
                holder.setVisible(R.id.iv_type, dataBean.getArticleTypeId() == 2);
                holder.setText(R.id.tv_order, getString(R.string.the_order_number1, "" + dataBean.getOrderNo()));
                // Tapping the thumbnail opens the video screen with the article id, whatever the
                // order state.
                holder.setOnClickListener(R.id.iv_video, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("article_id", "" + dataBean.getArticleId());
                        baseActivity.gotoActivity(VideoActivity.class, false, bundle);
                    }
                });
                TextView tv_cancel = holder.getView(R.id.tv_cancel);
                TextView tv_pay = holder.getView(R.id.tv_pay);
                // Rows are recycled, so buttons are set again on every bind. A state other than 1,
                // 2 or 3 keeps whatever text, visibility and listener the row had from its
                // previous binding.
                switch (dataBean.getState()) {
                    case 1://待支付
                        // Made visible again here because states 2 and 3 hide it on rows that may
                        // be reused.
                        tv_pay.setVisibility(View.VISIBLE);
                        tv_cancel.setText(getString(R.string.cancel_the_order));
                        tv_pay.setText(getString(R.string.immediate_payment));
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // orderId and payType are stored before the popup is built,
                                // because initCancelPw reads payType to choose its message.
                                orderId = dataBean.getOrderId();
                                payType = 1;
                                initCancelPw();
                            }
                        });

                        tv_pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A free order (price 0) skips payment and opens the video
                                // directly. Otherwise the payment screen gets the order id, type
                                // 1, the price and the title.
                                if (dataBean.getPrice() == 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("article_id", "" + dataBean.getArticleId());
                                    gotoActivity(VideoActivity.class, false, bundle);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("order_id", dataBean.getOrderId());
                                    bundle.putInt("order_id_type", 1);
                                    bundle.putString("order_money", "" + dataBean.getPrice());
                                    bundle.putString("order_name", "" + dataBean.getTitle());
                                    gotoActivity(VedioPayActivity.class, false, bundle);
                                }
                            }
                        });
                        break;
                    case 2://已支付
                        tv_pay.setVisibility(View.GONE);
                        // An isComment value of 1 marks the order as already evaluated: the label
                        // changes and a tap does nothing.
                        if (dataBean.getIsComment() == 1) {
                            tv_cancel.setText(R.string.evaluateing);
                        } else {
                            tv_cancel.setText(getString(R.string.to_evaluate));
                        }
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dataBean.getIsComment() != 1) {
                                    Bundle bundle = new Bundle();
                                    // The evaluate screen receives the whole order row as a
                                    // Serializable under "order".
                                    bundle.putSerializable("order", dataBean);
                                    gotoActivity(EvaluateActivity.class, false, bundle);
                                }
                            }
                        });
                        if (dataBean.getIsComment() != 1) {
                            tv_cancel.setText(getString(R.string.to_evaluate));
                            tv_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("order", dataBean);
                                    gotoActivity(EvaluateActivity.class, false, bundle);
                                }
                            });
                        }
                        break;
                    case 3://已取消
                        tv_pay.setVisibility(View.GONE);
                        tv_cancel.setText(getString(R.string.to_buy));
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Free cancelled orders reopen the video. Priced ones store the
                                // payment details and ask for confirmation first, using payType 2.
                                if (dataBean.getPrice() == 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("article_id", "" + dataBean.getArticleId());
                                    gotoActivity(VideoActivity.class, false, bundle);
                                } else {
                                    payType = 2;
                                    orderId = dataBean.getOrderId();
                                    money = "" + dataBean.getPrice();
                                    title = "" + dataBean.getTitle();
                                    initCancelPw();
                                }
                            }
                        });
                        break;
                }
            }
        };
        emptyWrapper = new EmptyWrapper<>(commonAdapter);
        // The empty layout shows in place of the rows whenever the list is empty, for example
        // after a reset and before the reply arrives.
        emptyWrapper.setEmptyView(R.layout.empty_view);
        rv.setAdapter(emptyWrapper);
    }


    private void initCancelPw() {
        // Builds a popup only when none is showing, so a second tap while it is open does not
        // stack another one.
        if (cnacelPw == null || !cnacelPw.isShowing()) {
            cnacelPw = new CommonPopupWindow.Builder(baseActivity)
                    .setView(R.layout.pw_commen)
                    .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackGroundLevel(0.5f)
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(true).create();
            View view = cnacelPw.getContentView();
            // The shared popup layout's title is hidden; only the message chosen below is shown.
            view.findViewById(R.id.tv_title).setVisibility(View.GONE);
            if (payType == 1) {
                ((TextView) view.findViewById(R.id.tv_content)).setText(getString(R.string.whether_to_cancel_the_order));
            } else {
                ((TextView) view.findViewById(R.id.tv_content)).setText(getString(R.string.if_you_need_to_purchase_this_video));
            }
            // Shown centered over the fragment's root layout, with no offset.
            cnacelPw.showAtLocation(ll,
                    Gravity.CENTER, 0, 0);

        }
    }

    @Override
    protected int getLayoutbyId() {
        return R.layout.fragment_order;
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Only the confirmation layout is handled; any other layout id gets no listeners.
        switch (layoutResId) {
            case R.layout.pw_commen:
                view.findViewById(R.id.tv_cancel).setOnClickListener(this);
                view.findViewById(R.id.tv_comfirm).setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The rows' cancel buttons share the tv_cancel id but get their own listeners in convert.
        switch (v.getId()) {
            case R.id.tv_cancel:
                cnacelPw.dismiss();
                break;
            case R.id.tv_comfirm:
                // payType 1 asks the server to cancel; otherwise the payment screen opens with the
                // details saved at the re-buy tap. The popup is dismissed either way.
                if (payType == 1) {
                    orderCancle();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", orderId);
                    bundle.putInt("order_id_type", 1);
                    bundle.putString("order_name", title);
                    bundle.putString("order_money", money);
                    gotoActivity(VedioPayActivity.class, false, bundle);
                }
                cnacelPw.dismiss();
                break;
        }
    }
}
