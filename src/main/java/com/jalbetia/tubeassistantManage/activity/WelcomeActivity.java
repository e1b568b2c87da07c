/*
 * Splash screen: it sets the window to full screen, then after 3 seconds goes to GuideActivity
 * when the is_first preference is true (also the default when it is unset), otherwise to
 * AdvActivity.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.selvenor.mvp.BaseActivity;
import com.selvenor.util.AppSharePreferenceMgr;
import com.jalbetia.tubeassistantManage.R;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {

    Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_welcome;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The 3000 ms delay runs on a Handler created with the activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A missing is_first value reads as true, so a fresh install goes to the guide.
                boolean isFirst =(boolean) AppSharePreferenceMgr.get(activity,"is_first",true);
                if (isFirst){//第一次登录进入
                    gotoActivity(GuideActivity.class,true);
                }else {//非第一次登录进入
                    gotoActivity(AdvActivity.class,true);
                }
            }
        },3000);
    }
    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void onClick(View v) {
    }
}
