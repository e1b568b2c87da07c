/*
 * Receives the WeChat Pay result: at creation and on each new intent the IWXAPI parses the intent
 * and calls back onResp, which shows a toast, sends the wx_pay_success common broadcast on
 * success, and finishes. Only pay-type responses are acted on; onReq and the empty lifecycle hooks
 * do nothing.
 */
package com.jalbetia.tubeassistantManage.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.wxpayUtil.WxPayUtils;
import com.selvenor.mvp.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

//微信支付结果页：支付成功时发出 "wx_pay_success" 通用广播，然后关闭
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wxpay_entry;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The api is built with WxPayUtils' appId before any handleIntent call; onNewIntent relies
        // on this field already being set.
        api = WXAPIFactory.createWXAPI(this, WxPayUtils.appId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest delivery before the api handles it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                sendCommonBroadcast("wx_pay_success");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            }
            // Finishing sits inside the pay-type check, so a response of another type leaves the
            // activity open.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
