/*
 * Runs the sign-in screen. Any saved account is filled into the form, both fields are checked on a
 * click, and the account, the MD5 hash of the password and the stored user type are sent as a GET
 * request through OkGo. When the reply has codeState 1, the session values are written to shared
 * preferences, a JPush alias is queued on mHandler, and MainActivity is opened. The register and
 * forgot-password links both open RegistedActivity, with regist_type 1 or 2. Alias calls always
 * pass through mHandler, and a timeout reply queues another attempt a minute later.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.encryption.MD5Utils;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.systemBar.TitleBar;
import com.selvenor.util.AppSharePreferenceMgr;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.UserLogin;
import com.jalbetia.tubeassistantManage.jpush.ExampleUtil;
import com.jalbetia.tubeassistantManage.jpush.Logger;

import java.util.Set;

public class LoginActivity extends BaseActivity {
    private EditText et_account,et_pwd;
    private TextView tv_regist,tv_forget_pwd;
    private Button btn_login;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TitleBar title_bar=(TitleBar)findViewById(R.id.title_bar);
        title_bar.setTitle(getString(R.string.the_login));
        title_bar.setTitleColor(Color.BLACK);
        et_account=(EditText)findViewById(R.id.et_account);
        et_pwd=(EditText)findViewById(R.id.et_pwd);
        tv_regist=(TextView)findViewById(R.id.tv_regist);
        tv_forget_pwd=(TextView)findViewById(R.id.tv_forget_pwd);
        btn_login=(Button)findViewById(R.id.btn_login);
    }

    @Override
    protected void initData() {
        // Both reads default to an empty string, so the equals check below never sees null on a
        // fresh install. A successful login writes an empty user_pwd, so after one the password
        // field is filled with nothing.
        String tel=(String)AppSharePreferenceMgr.get(activity,"user_tel","");
        String pwd=(String)AppSharePreferenceMgr.get(activity,"user_pwd","");
        // The password is restored only when an account is saved, so a lone saved password is
        // never shown.
        if(!tel.equals("")){
            et_account.setText(tel);
            et_pwd.setText(pwd);
        }
    }

    @Override
    protected void initEvent() {
        btn_login.setOnClickListener(this);
        tv_regist.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The register and forgot-password links open the same screen, and only the regist_type
        // extra (1 or 2) tells them apart.
        switch (v.getId()){
            case R.id.tv_regist:
                Bundle bundle=new Bundle();
                bundle.putInt("regist_type",1);
                gotoActivity(RegistedActivity.class,false,bundle);
                break;
            case R.id.tv_forget_pwd:
                bundle=new Bundle();
                bundle.putInt("regist_type",2);
                gotoActivity(RegistedActivity.class,false,bundle);
                break;
            case R.id.btn_login:
                // The progress indicator is shown only after validation passes, so empty input
                // just produces a toast.
                if(isLogin()){
                    showProgress();
                    requestLogin();
                }
                break;
            default:
                break;
        }
    }

    private void requestLogin(){
        // The password is sent as an MD5 hash of the typed text, never in plain form. user_type
        // defaults to 1 when nothing is stored, and the int cast requires the stored value to be
        // an Integer.
        OkGo.<UserLogin>get("http://203.0.113.10:81/Home/UserLogin")//
                .tag(this)//
                .params("tell",et_account.getText().toString())//
                .params("pwd", MD5Utils.encryptMD5(et_pwd.getText().toString()))//
                .params("userType",(int)AppSharePreferenceMgr.get(activity,"user_type",1))
                .execute(new JsonCallback<UserLogin>() {
                    // Runs only for a parsed reply. codeState 1 means success, and any other value
                    // shows the server's message.
                    @Override
                    public void onSuccess(Response<UserLogin> response) {
                        UserLogin userLogin=response.body();
                        if(userLogin.getCodeState()==1){
                            AppToastMgr.show(activity,"登录成功");
                            AppSharePreferenceMgr.put(activity,"user_id",userLogin.getData().getUserId());
                            AppSharePreferenceMgr.put(activity,"user_token",userLogin.getData().getToken());
                            AppSharePreferenceMgr.put(activity,"login_info",userLogin);
                            // The typed account is saved so initData can prefill it next time.
                            // user_pwd is blanked, so the password is never kept.
                            AppSharePreferenceMgr.put(activity,"user_tel",et_account.getText().toString());
                            AppSharePreferenceMgr.put(activity,"user_pwd","");
                            AppSharePreferenceMgr.put(activity,"user_name",userLogin.getData().getUserName());
                            // The server's user type replaces the local one, which changes the
                            // userType parameter of later logins and MainActivity's version check.
                            AppSharePreferenceMgr.put(activity,"user_type",userLogin.getData().getUserType());
                            /** JPush */
                            LoginActivity.this.setAlias(userLogin.getData().getUserId());
                            // The alias is queued before the screen is left. The call runs later
                            // on mHandler, so this step does not wait for JPush.
                            gotoActivity(MainActivity.class,true);
                        }else{
                            AppToastMgr.show(activity,userLogin.getMessage());
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * Checks the account first and stops at the first empty field, so each click shows at most one
     * toast. Only length is checked, so text made of spaces passes.
     */
    private boolean isLogin(){
        if(et_account.getText().length()==0){
            AppToastMgr.show(activity,getString(R.string.please_enter_the_account));
            return false;
        }else if(et_pwd.getText().length()==0){
            AppToastMgr.show(activity,getString(R.string.please_enter_the_password));
            return false;
        }
        return true;
    }

    /** JPush */
    private static final String TAG = "JPush";
    /**
     * The message codes used by mHandler. Each is paired with the type that msg.obj must hold: a
     * String for aliases and a Set of tags for tags.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    private void setAlias(String alias){
        // 调用 Handler 来异步设置别名
        if (!TextUtils.isEmpty(alias)&&ExampleUtil.isValidTagAndAlias(alias)) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
        }
    }

    /**
     * Handles the result of an alias request. Code 0 is success. Code 6002 (timeout) queues the
     * same alias again after 1000 * 60 = 60000 ms, but only when the network is connected. Any
     * other code is logged as an error and not retried. Repeated timeouts keep retrying once a
     * minute.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Logger.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Logger.i(TAG, logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Logger.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Logger.e(TAG, logs);
            }


        }
    };

    /**
     * Works like mAliasCallback but retries with the tag set through MSG_SET_TAGS, so the retry
     * sends tags with a null alias.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Logger.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Logger.i(TAG, logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        Logger.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Logger.e(TAG, logs);
            }

        }

    };

    /**
     * Created with no looper argument while the activity is built, so it is bound to the main
     * thread's looper, and every JPush call starts from there. Each message sets one thing:
     * MSG_SET_ALIAS passes null tags, and MSG_SET_TAGS passes a null alias.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Logger.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String)msg.obj, null, mAliasCallback);
                    break;
                case MSG_SET_TAGS:
                    Logger.d(TAG, "Set tags in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;

                default:
                    Logger.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
}
