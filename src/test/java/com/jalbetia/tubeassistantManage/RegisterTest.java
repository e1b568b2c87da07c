/*
 * Robolectric tests of RegistedActivity, whose "regist_type" extra selects registration (1) or
 * password reset (2). Each flow types the phone number, requests a code and reads it back from the
 * Store's "smsCode" table. It then submits the code, which reveals the password section ll1, and
 * sets the password. The result is checked by calling the login endpoint directly through OkGo's
 * OkHttp client and looking for codeState in the raw JSON. verifyPhone must precede setPassword
 * because ll1 becomes visible only after a correct code.
 */
package com.jalbetia.tubeassistantManage;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalbetia.tubeassistantManage.activity.RegistedActivity;
import com.selvenor.encryption.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private RegistedActivity open(int type) {
        // TestBackend.get() runs before the activity is built, as in the other test classes.
        TestBackend.get();
        return Robolectric.buildActivity(RegistedActivity.class, new Intent().putExtra("regist_type", type)).setup().get();
    }

    private static void type(RegistedActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Every click is followed by settle(), so toasts and visibility changes from the network
     * replies are in place before the next assertion.
     */
    private static void click(RegistedActivity a, int id) {
        a.findViewById(id).performClick();
        TestBackend.settle();
    }

    /** Asks for the SMS code and enters the one the stand-in made. */
    private static void verifyPhone(RegistedActivity a, String tell) {
        type(a, R.id.et_tell, tell);
        click(a, R.id.btn_code);
        // The code is read from the Store's smsCode row for this phone number, so the test never
        // guesses it.
        type(a, R.id.et_code, TestBackend.get().store.one("smsCode", "tell", tell).get("code").getAsString());
        click(a, R.id.btn_next);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll1).getVisibility());
    }

    private static void setPassword(RegistedActivity a, String pwd) {
        type(a, R.id.et_pwd, pwd);
        type(a, R.id.et_pwd_again, pwd);
        click(a, R.id.btn_change);
    }

    /**
     * Bypasses the UI and hits the login endpoint with an MD5-hashed password, the same hash the
     * reset test uses when seeding. Parameters are not URL-encoded, so only plain digits and
     * letters are passed.
     */
    private static String login(String tell, String pwd) throws Exception {
        return com.lzy.okgo.OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder()
                .url("http://203.0.113.10:81/Home/UserLogin?tell=" + tell + "&pwd=" + MD5Utils.encryptMD5(pwd)).build())
                .execute().body().string();
    }

    @Test
    public void registerNewAccountThenLogIn() throws Exception {
        RegistedActivity a = open(1);
        verifyPhone(a, "13900000009");
        setPassword(a, "abc123");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertTrue(login("13900000009", "abc123").contains("\"codeState\":1"));
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        RegistedActivity a = open(2);
        JsonObject user = new JsonObject();
        user.addProperty("tell", "13900000011");
        // The account is seeded with the old password already hashed, which lets the reset test
        // prove below that the old password stops working.
        user.addProperty("pwd", MD5Utils.encryptMD5("123456"));
        TestBackend.get().store.insert("user", "userId", user);
        verifyPhone(a, "13900000011");
        setPassword(a, "newpass");
        assertTrue(a.isFinishing());
        assertTrue(login("13900000011", "newpass").contains("\"codeState\":1"));
        assertTrue(login("13900000011", "123456").contains("\"codeState\":0"));
    }

    @Test
    public void checksBeforeSending() {
        RegistedActivity a = open(1);
        click(a, R.id.btn_code);
        assertEquals(a.getString(R.string.please_enter_your_phone_number), ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_tell, "13900000010");
        type(a, R.id.et_code, "000000");
        click(a, R.id.btn_next);
        // A wrong code keeps the password section hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll1).getVisibility());
        type(a, R.id.et_pwd, "12345");
        // The password checks still run while ll1 is hidden: a 5-character password fails the
        // minimum of 6, and a mismatching confirmation fails next.
        click(a, R.id.btn_change);
        assertEquals(a.getString(R.string.the_password_may_not_be_less_than_6_digits), ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_pwd, "123456");
        type(a, R.id.et_pwd_again, "654321");
        click(a, R.id.btn_change);
        assertEquals(a.getString(R.string.password_and_confirm_password_dont_match), ShadowToast.getTextOfLatestToast());
    }
}
