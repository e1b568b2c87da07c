/*
 * Shows a vertical contact list and, when a row's phone icon is tapped, a confirmation dialog
 * built from a custom layout. Row data comes from StringDataUtil.getList(), the title bar is set
 * up from initData, and binding a row only attaches the phone-icon listener.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.listener.OnCancelClickListener;
import com.selvenor.listener.OnConfirmClickListener;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.view.CustomDialog;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.util.StringDataUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 通讯录Activity
 */
public class ContactsActivity extends BaseActivity {
    private CommonAdapter<String> commonAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contacts;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A vertical LinearLayoutManager makes the RecyclerView a single-column scrolling list.
        RecyclerView rv_userList = (RecyclerView) findViewById(R.id.rv_userList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_userList.setLayoutManager(linearLayoutManager);
        // Each bound row gets its own listener on the phone icon; no other row content is set
        // here.
        commonAdapter = new CommonAdapter<String>(activity, R.layout.item_user, StringDataUtil.getList()) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                holder.setOnClickListener(R.id.iv_phone, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCustomDialog();
                    }
                });
            }
        };
        rv_userList.setAdapter(commonAdapter);

    }

    @Override
    protected void initData() {
        // Title bar setup runs during initData: it sets the heading text and makes the back area
        // close the screen.
        iniTitle();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {

    }

    private void iniTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title.setText("通讯录");
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 显示自定义的Dialog
     */
    private void showCustomDialog() {
        // The builder is given the inflated dialog layout and the ids of its content, confirm and
        // cancel views; setContent, setCancel and setConfirm then fill those views from string
        // resources.
        CustomDialog customDialog = new CustomDialog.Builder(activity, LayoutInflater.from(activity).inflate(R.layout.dialog_content_confirm, null))
                .setContentId(R.id.tv_content)
                .setConfirmId(R.id.tv_comfirm)
                .setCancelId(R.id.tv_cancel)
                .build();
        customDialog.setContent(getString(R.string.confirm_the_call));
        customDialog.setCancel(R.string.cancel);
        customDialog.setConfirm(R.string.confirm);
        customDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {

            }
        });
        customDialog.setOnCancelClickListener(new OnCancelClickListener() {
            @Override
            public void onCancelClick(View view) {
            }
        });
        customDialog.show();

    }
}
