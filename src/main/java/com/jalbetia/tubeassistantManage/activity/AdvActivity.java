/*
 * Shows a splash ad. It requests ad info for adType 1, shows the returned image, keeps its link,
 * and after three seconds moves on to LoginActivity. Skip goes there at once, and tapping the
 * image opens HelpActivity with the link. onDestroy clears the handler so a pending jump cannot
 * fire after the screen is gone.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.GetAdvInfo;

/**
 * 广告页
 */
public class AdvActivity extends BaseActivity {


    /**
     * Holds the delayed jump to login so onDestroy can cancel it.
     */
    private Handler handler = new Handler();
    private ImageView iv_adv;
    private String goUrl;
    private TextView tv_skip;

    private ImageView iv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adv;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tv_skip = findViewById(R.id.tv_skip);
        iv_adv = findViewById(R.id.iv_adv);
        iv = findViewById(R.id.iv);
    }

    @Override
    protected void initData() {
        getAdInfo();
    }



    private void getAdInfo() {
        GetRequest<GetAdvInfo> getAdvInfoGetRequest = OkGo.<GetAdvInfo>get("http://203.0.113.1:81/Home/GetAdInfo").tag(this)
                .params("adType", 1);

        getAdvInfoGetRequest.execute(new JsonCallback<GetAdvInfo>() {
            @Override
            public void onSuccess(Response<GetAdvInfo> response) {
                GetAdvInfo getAdvInfo = response.body();
                // The image, the link and the timed jump are set only when codeState is 1;
                // otherwise the screen waits for the skip button.
                if (getAdvInfo.getCodeState() == 1) {
                    Glide.with(activity)
                            .load(getAdvInfo.getData().getAdImgPath())
                            .into(iv_adv);
                    goUrl = getAdvInfo.getData().getGoUrl();
                    // The jump fires 3000 ms after the ad data arrives, not after the screen
                    // opens.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gotoActivity(LoginActivity.class, true);
                        }
                    }, 3000);
                }
            }
        });

    }

    @Override
    protected void initEvent() {
        tv_skip.setOnClickListener(this);
        iv_adv.setOnClickListener(this);
        iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_adv:
                // Taps are ignored when the response carried no link or has not arrived yet.
                if (!TextUtils.isEmpty(goUrl)) {
                    gotoWeb();
                }
                break;
            case R.id.tv_skip:
                gotoActivity(LoginActivity.class, true);
                break;
            case R.id.iv:
                if (!TextUtils.isEmpty(goUrl)) {
                    gotoWeb();
                }
                break;
        }
    }

    /**
     * Passes the saved link to HelpActivity under link_url, with the app name as title and
     * link_type "2".
     */
    private void gotoWeb() {
        Bundle bundle = new Bundle();
        bundle.putString("link_url", goUrl);
        bundle.putString("link_title", getString(R.string.app_name));
        bundle.putString("link_type", "2");
        gotoActivity(HelpActivity.class, true, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, which cancels the delayed login jump.
        handler.removeCallbacksAndMessages(null);
    }
}
