/*
 * Builds the signing fields for a JSON request body; each getJson() call takes a fresh second
 * timestamp and nonce, so the sign differs per call.
 */
package com.jalbetia.tubeassistantManage.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * JSON 请求体的签名头：timeStamp（秒）、nonce（随机串）、appId、
 * sign = MD5("appId=..&nonce=..&timeStamp=..") 的32位大写十六进制
 */
public class setJsonUtil {

    private static final String APP_ID = "tubeassistantManage";

    public static JSONObject getJson() {
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        // Keys go in the order appId, nonce, timeStamp joined by & and =; any change to order or
        // separators changes the digest, so this exact form must be kept.
        String sign = md5("appId=" + APP_ID + "&nonce=" + nonce + "&timeStamp=" + timeStamp);
        JSONObject json = new JSONObject();
        try {
            json.put("timeStamp", timeStamp);
            json.put("nonce", nonce);
            json.put("sign", sign);
            json.put("appId", APP_ID);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032X zero-pads the positive BigInteger to 32 uppercase hex digits, so a digest with
            // leading zero bytes still gives a full 32-character sign.
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
