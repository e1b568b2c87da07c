/*
 * Shows a notification screen with a custom title bar: the back area closes the activity, and the
 * right-hand text view is made visible, but its click handler does nothing. The title bar is set
 * up from initData, which looks up its views by id in the inflated layout.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.mvp.BaseActivity;
import com.jalbetia.tubeassistantManage.R;

public class NotificationActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        iniTitle();

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View view) {

    }

    private void iniTitle() {
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_right = findViewById(R.id.tv_right);
        ImageView iv_right = findViewById(R.id.iv_right);
        LinearLayout ll_back = findViewById(R.id.ll_back);
        // The right-hand view is hidden in the layout unless shown here; its listener below is
        // empty.
        tv_right.setVisibility(View.VISIBLE);
        tv_title.setText("通知");
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
