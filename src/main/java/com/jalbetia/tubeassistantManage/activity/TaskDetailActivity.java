/*
 * Shows a tracked task passed in the intent under task, with its images and its replies loaded
 * from the server. Replies share one list, replyList, which backs the RecyclerView adapter. Every
 * refresh follows the same order: clear the list, notify the adapter, then fetch again. Deleting a
 * reply and returning from TaskReplyActivity both use this refresh. Tapping the publisher's name
 * opens a popup, and its confirm button dials the number stored in tell.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.popuwindows.CommonPopupWindow;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.view.FullGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.GetTaskListBean;
import com.jalbetia.tubeassistantManage.bean.GetTaskReplyList;
import com.jalbetia.tubeassistantManage.util.GlideUtil;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务跟踪详情
 * */
public class TaskDetailActivity extends BaseActivity  implements CommonPopupWindow.ViewInterface{
    private TextView tv_content;
    private FullGridView gv;
    /**
     * Images of the task, taken from the bean in initViews and backing the top image grid.
     */
    private List<GetTaskListBean.DataBean.PageDataBean.ImgDataBean> imgList = new ArrayList<>();
    private TextView tv_related_name;
    private GetTaskListBean.DataBean.PageDataBean pageDataBean;
    private RecyclerView rv;
    private TextView tv_name;
    private TextView tv_time;
    /**
     * Bound to replyList; the fetch only appends, so callers must clear the list before fetching
     * again or rows repeat.
     */
    private CommonAdapter replyAdapter;
    private Button btn_reply;
    private CommonPopupWindow commonPopupWindow;
    private RelativeLayout activity_task_detail;
    private int pageIndex=1;
    private List<GetTaskReplyList.DataBean> replyList=new ArrayList<>();
    /**
     * Publisher's phone number, set in initData; the popup displays it and the confirm button
     * dials it.
     */
    public String tell;
    /**
     * Request code that lets onActivityResult recognise the return from TaskReplyActivity.
     */
    private final int REPLY_CODE=546;
    @Override
    protected int getLayoutId() {

        return R.layout.activity_task_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskDetailActivity.this.finish();
            }
        });
        // The task bean must be read before imgList copies its images a few lines below.
        pageDataBean= (GetTaskListBean.DataBean.PageDataBean) getIntent().getExtras().getSerializable("task");
        activity_task_detail=findViewById(R.id.activity_task_detail);
        tv_content=findViewById(R.id.tv_content);
        gv=findViewById(R.id.gv);
        tv_related_name=findViewById(R.id.tv_related_name);
        tv_name=findViewById(R.id.tv_name);
        tv_time=findViewById(R.id.tv_time);
        rv=findViewById(R.id.rv);
        btn_reply=findViewById(R.id.btn_reply);

        rv.setLayoutManager(new LinearLayoutManager(activity));

        imgList.addAll(pageDataBean.getImgData());

        com.zhy.adapter.abslistview.CommonAdapter<GetTaskListBean.DataBean.PageDataBean.ImgDataBean> imgAdapter = new com.zhy.adapter.abslistview.CommonAdapter<GetTaskListBean.DataBean.PageDataBean.ImgDataBean>(activity, R.layout.adapter_iv, imgList) {
            @Override
            protected void convert(ViewHolder viewHolder, GetTaskListBean.DataBean.PageDataBean.ImgDataBean item, int position) {
                GlideUtil.setImg(activity,item.getImgPath(),(ImageView)viewHolder.getView(R.id.iv));
            }
        };
        gv.setAdapter(imgAdapter);
        // Each reply row shows avatar, name, content, time, a delete link and its own nested image
        // grid.
        replyAdapter = new CommonAdapter<GetTaskReplyList.DataBean>(activity,R.layout.adapter_task_detail,replyList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, GetTaskReplyList.DataBean dataBean, int position) {
                GlideUtil.setHead(activity,dataBean.getHeadImg(),(ImageView)holder.getView(R.id.iv_head));
                holder.setText(R.id.tv_name,""+dataBean.getUserName());
                holder.setText(R.id.tv_content,""+dataBean.getReplyContent());
                holder.setText(R.id.tv_time,""+dataBean.getCreateDate());
                // The delete link is shown only when the reply's creator id equals the user_id in
                // shared preferences; other rows hide it, since rows are recycled.
                if(dataBean.getCreateUserId().equals(AppSharePreferenceMgr.get(activity,"user_id","")) ){
                    holder.setVisible(R.id.tv_del,true);
                    holder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delTaskReply(dataBean.getTrId());
                        }
                    });
                }else {
                    holder.setVisible(R.id.tv_del,false);
                }
                // A fresh grid adapter is set on every bind, so a recycled row shows the current
                // reply's images, not those of an earlier one.
                FullGridView gv=holder.getView(R.id.gv);
                gv.setAdapter(new com.zhy.adapter.abslistview.CommonAdapter<GetTaskReplyList.DataBean.ImgDataBean>(activity,R.layout.adapter_iv,dataBean.getImgData()) {
                    @Override
                    protected void convert(ViewHolder viewHolder, GetTaskReplyList.DataBean.ImgDataBean item, int position) {
                        GlideUtil.setImg(activity,item.getImgPath(),(ImageView)viewHolder.getView(R.id.iv));
                    }
                });
          }
        };
        rv.setAdapter(replyAdapter);
    }

    @Override
    protected void initData() {
     // Turns the literal backslash-n pairs in the server text into real line breaks; for example,
     // a\nb as typed text shows as two lines.
     tv_content.setText(pageDataBean.getTaskContent().replace("\\n", "\n"));
     tv_related_name.setText(getString(R.string.the_relevant_personnel,""+pageDataBean.getCorrelationUser()));
     tv_name.setText(getString(R.string.release_people,""+pageDataBean.getCreateUserName()));
     tv_time.setText(""+pageDataBean.getCreateDate());
     tell = pageDataBean.getCreateUserTell();
     getTaskReplyList();
    }

    /**
     * 获取回复列表
     * */
    private void getTaskReplyList() {
        // A GET request scoped by user, psId and taskId; on success it appends to replyList and
        // redraws.
        OkGo.<GetTaskReplyList>get("http://203.0.113.10:81/WorkData/GetTaskReplyList")
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("psId", pageDataBean.getPsId())
                .params("taskId", pageDataBean.getTaskId())
                .params("token",(String) AppSharePreferenceMgr.get(activity,"user_token",""))
                .execute(new JsonCallback<GetTaskReplyList>() {
            @Override
            public void onSuccess(Response<GetTaskReplyList> response) {
                GetTaskReplyList getTaskReplyList=response.body();
                // A codeState other than 1 leaves the list as it is and shows nothing to the user.
                if(getTaskReplyList.getCodeState()==1){
                    replyList.addAll(getTaskReplyList.getData());
                    replyAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * 删除任务回复
     * */
    private void delTaskReply( String trId) {
        OkGo.<FlagBean>get("http://203.0.113.10:81/WorkData/DelTaskReply")
                .params("psId", pageDataBean.getPsId())
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("trId", trId)
                .params("token",(String)AppSharePreferenceMgr.get(activity,"user_token",""))
                .execute(new JsonCallback<FlagBean>() {
            @Override
            public void onSuccess(Response<FlagBean> response) {
                FlagBean flagBean=response.body();
                // A flag other than 1 under codeState 1 does nothing; any other codeState shows
                // the server's message.
                if(flagBean.getCodeState()==1){
                  if(flagBean.getData().getFlag()==1){
                      AppToastMgr.show(activity,getString(R.string.delete_the_success));
                      // Clearing and notifying before the refetch removes the deleted row at once,
                      // even while the new request runs.
                      replyList.clear();
                      replyAdapter.notifyDataSetChanged();
                      getTaskReplyList();
                  }
                }else {
                    AppToastMgr.show(activity,flagBean.getMessage());
                }
            }
        });
    }
    @Override
    protected void initEvent() {
     tv_name.setOnClickListener(this);
     btn_reply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_name:
                initPop();
                break;
            case R.id.btn_reply:
                Bundle bundle=new Bundle();
                bundle.putSerializable("task",pageDataBean);
                // Opens the reply screen for a result, passing the same task bean; the result is
                // handled in onActivityResult.
                gotoActivity(TaskReplyActivity.class,bundle,REPLY_CODE);
                break;
            // tv_cancel and tv_comfirm live in the popup; getChildView routes their clicks to this
            // handler.
            case R.id.tv_cancel:
                commonPopupWindow.dismiss();
                break;
            case R.id.tv_comfirm:
             callPhone(tell);
                break;
        }
    }

    public void initPop() {
        // A new popup is built only when none is showing, so repeated taps on the name do not
        // stack popups.
        if (commonPopupWindow == null || !commonPopupWindow.isShowing()) {
            commonPopupWindow = new CommonPopupWindow.Builder(activity)
                    .setView(R.layout.pw_commen)
                    .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnclickListener(this)
                    .setBackGroundLevel(0.5f)
                    .setOutsideTouchable(true)
                    .create();
            View view = commonPopupWindow.getContentView();
            TextView tv_title=view.findViewById(R.id.tv_title);
            tv_title.setText(getString(R.string.confirm_the_call));
            TextView  tv_content=view.findViewById(R.id.tv_content);
            tv_content.setText(tell);
            // The popup is centred over the root layout of this screen.
            commonPopupWindow.showAtLocation(activity_task_detail, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.pw_commen: {
                view.findViewById(R.id.tv_cancel).setOnClickListener(this);
                view.findViewById(R.id.tv_comfirm).setOnClickListener(this);
            }
            break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REPLY_CODE){
            // Any returned Intent triggers the refresh, whatever the resultCode; a null Intent
            // leaves the list untouched.
            if(data!=null){
                replyList.clear();
                replyAdapter.notifyDataSetChanged();
                getTaskReplyList();
            }
        }
    }
}
