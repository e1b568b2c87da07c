/*
 * Sends a WeChat app payment: pay parses the server's order JSON into a PayReq, stores its app id
 * in the static appId field, then creates an IWXAPI for that id, registers it and hands the
 * request to WeChat. Nothing here waits for the outcome, which comes back asynchronously.
 */
package com.jalbetia.tubeassistantManage.wxpayUtil;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付：payBody 为服务端下单返回的 JSON（微信 APP 支付参数：
 * appid, partnerid, prepayid, package, noncestr, timestamp, sign），组成 PayReq 发给微信。
 * 支付结果由 wxapi.WXPayEntryActivity 接收。
 */
public class WxPayUtils {

    //最近一次支付的 appId，WXPayEntryActivity 用它接收结果
    public static String appId;

    private final Context context;

    public WxPayUtils(Context context) {
        this.context = context;
    }

    public void pay(String payBody) {
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(payBody);
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
        } catch (JSONException e) {
            // A missing key or malformed JSON throws JSONException, rethrown unchecked, so pay
            // stops before appId is changed and no request is sent.
            throw new RuntimeException(e);
        }
        appId = req.appId;
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        api.sendReq(req);
    }
}
