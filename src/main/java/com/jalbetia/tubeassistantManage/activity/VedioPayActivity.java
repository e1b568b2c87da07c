/*
 * Pays either for an existing order or for an article that needs a new order, using BaseAliPay or
 * WxPayUtils. initData reads the extras; order_id_type 1 selects the existing-order path with
 * order_id, and any other value selects the article path with article_id. Tapping a method row
 * sets type to "1" or "2". The confirm button posts OrderPay or OrderAdd with that payType and
 * passes the returned payBody to the matching pay helper. The screen closes when a pay_success or
 * wx_pay_success broadcast arrives.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.systemBar.TitleBar;
import com.selvenor.util.AppSharePreferenceMgr;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.jalbetia.alipay.BaseAliPay;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.OderAddbean;
import com.jalbetia.tubeassistantManage.bean.OrderPayBean;
import com.jalbetia.tubeassistantManage.wxpayUtil.WxPayUtils;

public class VedioPayActivity extends BaseActivity {
    private LinearLayout ll_wx, ll_order, ll_alipay;
    private TextView tv_money, tv_order, tv_order_name;
    private ImageView iv_wx;
    private ImageView iv_alipay;
    private Button btn_sure;
    /**
     * Payment method code sent as payType and used to choose the pay helper. The default "1"
     * matches the BaseAliPay row being selected in initData.
     */
    private String type = "1";
    private BaseAliPay baseAliPay;
    /**
     * 1 means an existing order is being paid; any other value means an order is first created for
     * articleId.
     */
    private int orderType;
    /**
     * Stays empty on the article path, where no order exists before OrderAdd.
     */
    private String orderId = "";
    private String articleId;
    private String boOrdID;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vedio_pay;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TitleBar title_bar = (TitleBar)findViewById(R.id.title_bar);
        title_bar.setTitle("支付");
        title_bar.setTitleSize(18);
        title_bar.setTitleColor(R.color.c1);
        title_bar.setLeftImageResource(R.mipmap.back);
        title_bar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_order_name = (TextView) findViewById(R.id.tv_order_name);
        tv_money = (TextView) findViewById(R.id.tv_money);
        ll_alipay = (LinearLayout)findViewById(R.id.ll_alipay);
        iv_alipay = (ImageView)findViewById(R.id.iv_alipay);
        ll_wx = (LinearLayout) findViewById(R.id.ll_wx);
        iv_wx = (ImageView) findViewById(R.id.iv_wx);
        btn_sure = (Button)findViewById(R.id.btn_sure);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so a bundle without order_id_type takes the
        // article path.
        orderType = bundle.getInt("order_id_type");
        if (orderType == 1) {
            orderId = bundle.getString("order_id");
            tv_order.setText(orderId);
        } else {
            // The order number row is hidden because the article path has no order number yet.
            ll_order.setVisibility(View.GONE);
            articleId = bundle.getString("article_id");
        }
        tv_order_name.setText(bundle.getString("order_name"));
        tv_money.setText(bundle.getString("order_money") + "元");
        iv_alipay.setSelected(true);
        iv_wx.setSelected(false);
        //客户端支付宝
        baseAliPay = new BaseAliPay(this) {
            @Override
            public void onPaySucceed() {
                sendCommonBroadcast("pay_success");
            }

            @Override
            public void onPayWaitCountersign() {
                finish();
            }

            @Override
            public void onPayFailure() {
            }
        };
    }

    @Override
    protected void initEvent() {
        ll_alipay.setOnClickListener(this);
        ll_wx.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_alipay:
                iv_alipay.setSelected(true);
                iv_wx.setSelected(false);
                type = "1";
                break;
            case R.id.ll_wx:
                iv_wx.setSelected(true);
                iv_alipay.setSelected(false);
                type = "2";
                break;
            case R.id.btn_sure:
                // orderType, fixed in initData, selects the endpoint; type is sent as the method.
                if (orderType == 1) {
                    requestPayOrd();
                } else {
                    requestOrderAdd();
                }
                break;
        }
    }

    /**
     * Creates an order for articleId and starts payment from the returned payBody. type is read
     * when the response arrives, so it reflects whichever row is selected at that moment.
     */
    private void requestOrderAdd() {
        PostRequest<OderAddbean> oderAddbeanPostRequest = OkGo.<OderAddbean>post("http://203.0.113.10:81/Study/OrderAdd")
                .tag(this)
                .params("articleId", articleId)
                .params("payType", type)
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""));
        oderAddbeanPostRequest.execute(new JsonCallback<OderAddbean>() {
            @Override
            public void onSuccess(final Response<OderAddbean> response) {
                OderAddbean oderAddbean = response.body();
                if (oderAddbean.getCodeState() == 1) {
                    if (type.equals("1")) {
                        baseAliPay.startPay(oderAddbean.getData().getPayBody());
                    } else {
                        WxPayUtils wxPayUtils = new WxPayUtils(activity);
                        wxPayUtils.pay(oderAddbean.getData().getPayBody());
                    }
                } else {
                    AppToastMgr.Toast(activity, oderAddbean.getMessage());
                }
            }
        });
    }

    /**
     * Same flow as requestOrderAdd, but for the existing orderId through the OrderPay endpoint.
     */
    private void requestPayOrd() {
        PostRequest<OrderPayBean> orderPayBeanPostRequest = OkGo.<OrderPayBean>post("http://203.0.113.10:81/Study/OrderPay")
                .tag(this)
                .params("orderId", orderId)
                .params("payType", type)
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""));
        orderPayBeanPostRequest.execute(new JsonCallback<OrderPayBean>() {
            @Override
            public void onSuccess(final Response<OrderPayBean> response) {
                OrderPayBean item = response.body();
                if (item.getCodeState() == 1) {
                    if (type.equals("1")) {
                        baseAliPay.startPay(item.getData().getPayBody());
                    } else {
                        WxPayUtils wxPayUtils = new WxPayUtils(activity);
                        wxPayUtils.pay(item.getData().getPayBody());
                    }
                } else {
                    AppToastMgr.Toast(activity, item.getMessage());
                }
            }
        });
    }

    @Override
    public void onCommonBroadcastReceive(Intent intent, String identifyCode) {
        super.onCommonBroadcastReceive(intent, identifyCode);
        // Both identifiers close the screen; pay_success is the one sent by baseAliPay's
        // onPaySucceed above.
        if (identifyCode.equals("wx_pay_success")){
            finish();
        }else if (identifyCode.equals("pay_success")){
            finish();
        }
    }
}
