/*
 * Drives a two-step phone flow that either registers an account or resets a forgotten password,
 * chosen by the "regist_type" extra. The user enters a phone number and asks for an SMS code, then
 * submits the code for validation. If the server accepts it, the phone/code panel is hidden and
 * the password panel is shown. The password and its confirmation are then checked locally, and the
 * password is sent as an MD5 hash. Three GET requests share the phone field and the type value,
 * and each is tagged with this activity.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.encryption.MD5Utils;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.systemBar.TitleBar;
import com.selvenor.util.TimeCountUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.StringBean;

public class RegistedActivity extends BaseActivity {
    /**
     * Flow selector read from the intent: 1 means registration, and any other value means
     * forgot-password. It is also sent as the "type" parameter of the SMS-code and register/change
     * requests, so the same endpoints serve both flows.
     */
    private int type;
    /**
     * rl1 holds the phone and code inputs, and ll1 holds the password inputs; requestValidateCode
     * swaps their visibility once the code is accepted.
     */
    private RelativeLayout rl1;
    private EditText et_tell;
    private Button btn_code;
    private EditText et_code;
    private Button btn_next;
    private LinearLayout ll1;
    private EditText et_pwd;
    private EditText et_pwd_again;
    private Button btn_change;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registed;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Expects the caller to put an int "regist_type" into the intent extras.
        type = getIntent().getExtras().getInt("regist_type");
        TitleBar title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setLeftImageResource(R.mipmap.icon_back);
        title_bar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title and the confirm button label depend only on whether type is 1.
        if (type == 1) {
            title_bar.setTitle(getString(R.string.registered));
        } else {
            title_bar.setTitle(getString(R.string.forgot_password));
        }
        title_bar.setTitleColor(Color.BLACK);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        et_tell = (EditText) findViewById(R.id.et_tell);
        btn_code = (Button) findViewById(R.id.btn_code);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_next = (Button) findViewById(R.id.btn_next);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_again = (EditText) findViewById(R.id.et_pwd_again);
        btn_change = (Button) findViewById(R.id.btn_change);
    }

    @Override
    protected void initData() {
        // The timer gets a 60,000 ms total, a 1,000 ms tick, btn_code and its label. It relies on
        // btn_code already being bound in initViews, and it is only started in requestCode.
        timeCountUtil = new TimeCountUtil(1000 * 60, 1000, btn_code, getString(R.string.get_verification_code));
        if (type == 1) {
            // Only registration relabels the confirm button; the forgot-password flow keeps the
            // layout's text.
            btn_change.setText("注册");
        }
    }

    @Override
    protected void initEvent() {
        btn_code.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_change.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                // Only emptiness is checked here, so any non-empty phone text is sent as typed.
                if (et_tell.getText().length() == 0) {
                    AppToastMgr.show(activity, getString(R.string.please_enter_your_phone_number));
                } else {
                    //请求验证码
                    requestCode();
                }
                break;
            case R.id.btn_next:
                // Both the phone and the code must be non-empty before the code is validated; the
                // first empty one is reported.
                if (et_tell.getText().length() == 0) {
                    AppToastMgr.show(activity, getString(R.string.please_enter_your_phone_number));
                } else if (et_code.getText().length() == 0) {
                    AppToastMgr.show(activity, getString(R.string.please_enter_the_verification_code));
                } else {
                    //验证验证码
                    requestValidateCode();

                }
                break;
            case R.id.btn_change:
                // Checks run in order and the first failure is shown. For example, "abc12" (5
                // characters) fails the length check before the confirmation is examined, and
                // "abc123" with "abc124" reaches the mismatch toast.
                if (et_pwd.getText().length() == 0) {
                    AppToastMgr.show(activity, getString(R.string.please_enter_the_password));
                } else if (et_pwd.getText().length() < 6) {
                    AppToastMgr.show(activity, getString(R.string.the_password_may_not_be_less_than_6_digits));
                } else if (et_pwd_again.getText().length() == 0) {
                    AppToastMgr.show(activity, getString(R.string.enter_the_password_again));
                } else if (et_pwd_again.getText().length() < 6) {
                    AppToastMgr.show(activity, getString(R.string.confirm_password_may_not_be_less_than_6_digits));
                } else if (!et_pwd.getText().toString().equals(et_pwd_again.getText().toString())) {
                    AppToastMgr.show(activity, getString(R.string.password_and_confirm_password_dont_match));
                } else {
                    //注册/修改密码
                    requestRegisterOrUpPwd();
                }
                break;
        }
    }

    /**
     * 注册/修改密码接口
     */
    private void requestRegisterOrUpPwd() {
        // The server receives only the MD5 hash of the password, never the typed text, together
        // with the phone number and type.
        OkGo.<FlagBean>get("http://203.0.113.1:81/Home/RegisterOrUpPwd")
                .tag(this)
                .params("tell", et_tell.getText().toString())
                .params("pwd", MD5Utils.encryptMD5(et_pwd.getText().toString()))
                .params("type", type)
                .execute(new JsonCallback<FlagBean>() {
                    @Override
                    public void onSuccess(Response<FlagBean> response) {
                        FlagBean flagBean = response.body();
                        // Success needs both codeState 1 and data flag 1. Any other combination
                        // shows the server's message and leaves the screen open, while success
                        // closes the activity.
                        if (flagBean.getCodeState() == 1) {
                            if (flagBean.getData().getFlag() == 1) {
                                if (type == 1) {
                                    AppToastMgr.show(activity, getString(R.string.registered_successfully));
                                } else {
                                    AppToastMgr.show(activity, getString(R.string.change_the_password_successfully));
                                }
                                finish();
                            } else {
                                AppToastMgr.show(activity, flagBean.getMessage());
                            }
                        } else {
                            AppToastMgr.show(activity, flagBean.getMessage());
                        }
                    }
                });
    }

    /**
     * 验证码验证
     */
    private void requestValidateCode() {
        // Sends the phone number and the typed code for server-side checking; nothing is checked
        // locally beyond emptiness.
        OkGo.<FlagBean>get("http://203.0.113.1:81/Home/ValidateCode")
                .tag(this)
                .params("tell", et_tell.getText().toString())
                .params("code", et_code.getText().toString())
                .execute(new JsonCallback<FlagBean>() {
                    @Override
                    public void onSuccess(Response<FlagBean> response) {
                        FlagBean flagBean = response.body();
                        if (flagBean.getCodeState() == 1) {
                            if (flagBean.getData().getFlag() == 1) {
                                // An accepted code reveals the password step by hiding the
                                // phone/code panel.
                                rl1.setVisibility(View.GONE);
                                ll1.setVisibility(View.VISIBLE);
                            } else {
                                AppToastMgr.show(activity, flagBean.getMessage());
                            }
                        } else {
                            AppToastMgr.show(activity, flagBean.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void requestCode() {
        // The countdown starts and the button is disabled before the request is sent. The button
        // is re-enabled only in onSuccess.
        timeCountUtil.start();
        btn_code.setEnabled(false);
        OkGo.<StringBean>get("http://203.0.113.1:81/Home/GetSmsCode")
                .tag(this)
                .params("tell", et_tell.getText().toString())
                .params("type", type)
                .execute(new JsonCallback<StringBean>() {
                    @Override
                    public void onSuccess(Response<StringBean> response) {
                        btn_code.setEnabled(true);
                        StringBean stringBean = response.body();
                        // A successful send is silent; only a codeState other than 1 produces a
                        // toast with the server message.
                        if (stringBean.getCodeState() != 1) {
                            AppToastMgr.show(activity, stringBean.getMessage());
                        }
                    }

                });
    }

    /**
     * Created in initData and started by each code request.
     */
    private TimeCountUtil timeCountUtil;
}
