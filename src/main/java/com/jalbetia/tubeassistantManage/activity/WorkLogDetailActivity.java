/*
 * Shows one work-log entry and lets the user like it, comment on it and delete their own comments.
 * initViews reads the log id and ps id from the launching intent and wires three views to adapters
 * over field lists: readers in a horizontal RecyclerView, comments in a FullListView and image
 * URLs in a GridView. getDayLogInfo is the one load path: it refills those lists in place and
 * notifies the adapters. Each successful like, comment or delete request reloads through it
 * instead of editing the lists locally. User id, user type and token are read from shared
 * preferences on every request.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.util.AppSysDateMgr;
import com.selvenor.view.FullGridView;
import com.selvenor.view.FullListView;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.GetDayLogInfoBean;
import com.jalbetia.tubeassistantManage.util.GlideUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WorkLogDetailActivity extends BaseActivity {

    private LinearLayout ll_bottom;
    private EditText et_commit;
    private TextView tv_commit;
    private LinearLayout ll_zan;
    private FullGridView fgv_sport2;
    private GridView gv;
    private TextView tv_zan, tv_comments, tv_time, tv_creat_time;
    private FullListView flv_comment;
    private TextView tv_content;

    private List<String> strList = new ArrayList<>();
    /**
     * Backs readAdapter. It is only refilled in place with clear and addAll, followed by
     * notifyDataSetChanged.
     */
    private List<GetDayLogInfoBean.DataBean.UserDataBean> userDataBeanList = new ArrayList<>();
    private RecyclerView id_recyclerview_horizontal;
    private CommonAdapter<GetDayLogInfoBean.DataBean.CommentDataBean> commentAdapter;
    private CommonAdapter<String> imgAdapter;
    private com.zhy.adapter.recyclerview.CommonAdapter<GetDayLogInfoBean.DataBean.UserDataBean> readAdapter;
    private FullGridView fgv;
    /**
     * Backs commentAdapter. It is emptied at the start of a successful load and refilled at its
     * end, and it is also emptied right after a delete succeeds.
     */
    private List<GetDayLogInfoBean.DataBean.CommentDataBean> commentList = new ArrayList<>();
    /**
     * Backs imgAdapter. It is declared as an ArrayList, which is what lets the click handler cast
     * it to ArrayList for the Bundle.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Id of the displayed log. It is sent with the load, praise and comment requests.
     */
    private String dlId;
    /**
     * Sent only when posting a comment.
     */
    private String psId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_log_detail;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The launching intent must carry extras. getExtras returns null when there are none, and
        // this line would then throw before any view is bound.
        dlId = getIntent().getExtras().getString("work_log_is_dlid");
        psId = getIntent().getExtras().getString("ps_id");
        iniTitle();
        id_recyclerview_horizontal = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        flv_comment = (FullListView) findViewById(R.id.flv_comment);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_zan = (TextView) findViewById(R.id.tv_zan);
        tv_comments = (TextView) findViewById(R.id.tv_comments);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_creat_time = (TextView) findViewById(R.id.tv_creat_time);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        et_commit = (EditText) findViewById(R.id.et_commit);
        ll_zan = (LinearLayout) findViewById(R.id.ll_zan);
        gv = (GridView) findViewById(R.id.gv);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);

        // A horizontal LinearLayoutManager lays the reader avatars out in a single scrolling row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        id_recyclerview_horizontal.setLayoutManager(linearLayoutManager);
        readAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<GetDayLogInfoBean.DataBean.UserDataBean>(activity, R.layout.adapter_work_log_detail_item, userDataBeanList) {
            @Override
            protected void convert(ViewHolder viewHolder, GetDayLogInfoBean.DataBean.UserDataBean item, int position) {
                ImageView iv_head = viewHolder.getView(R.id.iv_head);
                GlideUtil.setImg1(activity, item.getHeadImg(), iv_head);
                viewHolder.setText(R.id.tv_name, "" + item.getUserName());
            }
        };
        id_recyclerview_horizontal.setAdapter(readAdapter);

        commentAdapter = new CommonAdapter<GetDayLogInfoBean.DataBean.CommentDataBean>(activity, R.layout.adapter_work_log_comment_item, commentList) {
            @Override
            protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, final GetDayLogInfoBean.DataBean.CommentDataBean item, int position) {
                ImageView iv_head = viewHolder.getView(R.id.iv_head);
                GlideUtil.setImg1(activity, item.getHeadImg(), iv_head);
                viewHolder.setText(R.id.tv_name, "" + item.getUserName());
                viewHolder.setText(R.id.tv_content, "" + item.getCommentContent());
                viewHolder.setText(R.id.tv_time, "" + item.getCommentDate());

                // The delete button is shown only when the comment's user id equals the stored
                // user_id, whose default is an empty string. Views are recycled, so the else
                // branch must hide it again.
                if (item.getUserId().equals(AppSharePreferenceMgr.get(activity, "user_id", ""))) {

                    viewHolder.setVisible(R.id.tv_del, true);
                    viewHolder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // item is final so the listener deletes the comment this row was bound
                            // to.
                            delDayLogComment(item.getLcId());
                        }
                    });
                } else {
                    viewHolder.setVisible(R.id.tv_del, false);
                }
            }
        };
        imgAdapter = new CommonAdapter<String>(activity, R.layout.adapter_image_xiao, imgList) {
            @Override
            protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, String s, int i) {
                ImageView iv_image = viewHolder.getView(R.id.iv_image);
                // The placeholder shows while each URL loads.
                Glide.with(activity).load(s).placeholder(R.mipmap.img_normal).into(iv_image);
            }
        };

        gv.setAdapter(imgAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进入图片详情界面
                Bundle bundle = new Bundle();
                // The whole image list is handed over, not the clicked position, so the viewer
                // gets every image of the log.
                bundle.putStringArrayList("img_list", (ArrayList<String>) imgList);
                gotoActivity(ImgActivity.class, false, bundle);

            }
        });
        flv_comment.setAdapter(commentAdapter);
    }

    @Override
    protected void initData() {
        getDayLogInfo();
        // user_type defaults to 1 when unset. Only the value 2 shows the bottom bar; every other
        // value hides it.
        int user_type = (int) AppSharePreferenceMgr.get(activity, "user_type", 1);
        if (user_type == 2) {
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            ll_bottom.setVisibility(View.GONE);
        }
    }

    private void getDayLogInfo() {
        // The load request sends the log id plus the stored user id, user type and token as query
        // parameters.
        OkGo.<GetDayLogInfoBean>get("http://203.0.113.1:81/WorkLog/GetDayLogInfo")
                .params("dlId", dlId)
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("userType", (int) AppSharePreferenceMgr.get(activity, "user_type", 1))
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .execute(new JsonCallback<GetDayLogInfoBean>() {
                    @Override
                    public void onSuccess(Response<GetDayLogInfoBean> response) {
                        GetDayLogInfoBean getDayLogInfoBean = response.body();
                        // A codeState of 1 means success. Any other value only toasts the server
                        // message and leaves the current views unchanged.
                        if (getDayLogInfoBean.getCodeState() == 1) {
                            commentList.clear();
                            userDataBeanList.clear();
                            // The reader row is refreshed first, before the content, images and
                            // comments.
                            userDataBeanList.addAll(getDayLogInfoBean.getData().getUserData());
                            readAdapter.notifyDataSetChanged();

                            // When contents are null or empty, this branch is skipped and
                            // tv_content keeps whatever text it had before.
                            if (!TextUtils.isEmpty(getDayLogInfoBean.getData().getDayLogInfo().getContents())) {
                                // number each line of the log content
                                String[] list = getDayLogInfoBean.getData().getDayLogInfo().getContents().split("\\n");
                                // Worked example: contents "buy pipe\ncheck valve" split into two
                                // lines and become "1.buy pipe\n2.check valve". String.split drops
                                // trailing empty strings, so a trailing newline adds no empty
                                // numbered line.
                                StringBuffer stringBuffer = new StringBuffer();
                                for (int i = 0; i < list.length; i++) {
                                    stringBuffer.append((i + 1) + "." + list[i]);
                                    // A newline is appended only between lines, so the text never
                                    // ends with a blank line.
                                    if (i < list.length - 1)
                                        stringBuffer.append("\n");
                                }


                                tv_content.setText(stringBuffer.toString());
                            }
                            imgList.clear();
                            // Images are cleared and refilled on every load, so a reload never
                            // duplicates earlier URLs.
                            imgList.addAll(getDayLogInfoBean.getData().getDayLogInfo().getImgData());
                            tv_zan.setText("" + getDayLogInfoBean.getData().getDayLogInfo().getPraiseCount());
                            tv_comments.setText("" + getDayLogInfoBean.getData().getDayLogInfo().getCommentCount());
                            tv_time.setText("" + getDayLogInfoBean.getData().getDayLogInfo().getCreateDate());
                            // Both time views show the same createDate value.
                            tv_creat_time.setText("" + getDayLogInfoBean.getData().getDayLogInfo().getCreateDate());
                            // Comments are added only after every other field is set. Both list
                            // adapters are then notified together.
                            commentList.addAll(getDayLogInfoBean.getData().getCommentData());
                            commentAdapter.notifyDataSetChanged();
                            imgAdapter.notifyDataSetChanged();
                        } else {
                            AppToastMgr.Toast(activity, getDayLogInfoBean.getMessage());
                        }
                    }
                });
    }

    /**
     * 删除评论
     */
    private void delDayLogComment(String lcId) {
        // Deletion sends only the stored user id and the comment's lcId.
        OkGo.<FlagBean>get("http://203.0.113.1:81/WorkLog/DelDayLogComment")
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("lcId", lcId)
                .execute(new JsonCallback<FlagBean>() {
                    @Override
                    public void onSuccess(Response<FlagBean> response) {
                        FlagBean flagBean = response.body();
                        // Success needs two checks: codeState 1 and then a data flag of 1. A
                        // failure at either level toasts the server message.
                        if (flagBean.getCodeState() == 1) {
                            if (flagBean.getData().getFlag() == 1) {
                                AppToastMgr.show(activity, "删除成功过");
                                // The list is emptied and redrawn at once so the deleted row
                                // disappears before the reload returns and refills it.
                                commentList.clear();
                                commentAdapter.notifyDataSetChanged();
                                getDayLogInfo();
                            } else {
                                AppToastMgr.show(activity, flagBean.getMessage());
                            }
                        } else {
                            AppToastMgr.show(activity, flagBean.getMessage());
                        }
                    }
                });

    }

    @Override
    protected void initEvent() {
        // Both views use the activity as their listener, so clicks are routed through onClick
        // below.
        ll_zan.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id. Ids that are not listed here do nothing.
        switch (v.getId()) {
            case R.id.ll_zan:
                getAddPraiseCount();
                break;
            case R.id.tv_commit:
                getAddDayLogComment();
                break;

        }
    }

    /**
     * Sets the fixed title text and makes the back area finish the activity.
     */
    private void iniTitle() {
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_right = findViewById(R.id.tv_right);
        LinearLayout ll_back = findViewById(R.id.ll_back);
        tv_title.setText("日志");
        ll_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * The count is never incremented locally. On success the whole log is reloaded, so tv_zan
     * shows the server's praise count.
     */
    public void getAddPraiseCount() {
        OkGo.<GetDayLogInfoBean>get("http://203.0.113.1:81/WorkLog/AddPraiseCount")
                .params("dlId", dlId)
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .execute(new JsonCallback<GetDayLogInfoBean>() {
                    @Override
                    public void onSuccess(Response<GetDayLogInfoBean> response) {
                        GetDayLogInfoBean getDayLogInfoBean = response.body();
                        if (getDayLogInfoBean.getCodeState() == 1) {
                            getDayLogInfo();
                        } else {
                            AppToastMgr.Toast(activity, getDayLogInfoBean.getMessage());
                        }
                    }
                });
    }

    public void getAddDayLogComment() {
        // Only a truly empty field is rejected. Text made only of whitespace is still posted.
        if (TextUtils.isEmpty(et_commit.getText().toString())) {
            AppToastMgr.Toast(activity, "评论不能为空");
        } else {
            OkGo.<FlagBean>post("http://203.0.113.1:81/WorkLog/AddDayLogComment")
                    .params("lcId", "")
                    .params("dlId", dlId)
                    .params("psId", psId)
                    .params("lcContent", et_commit.getText().toString())
                    .params("createDate", AppSysDateMgr.getSysDateByFull())
                    .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                    .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                    .execute(new JsonCallback<FlagBean>() {
                        @Override
                        public void onSuccess(Response<FlagBean> response) {

                            FlagBean flagBean = response.body();
                            if (flagBean.getCodeState() == 1) {
                                // The input is cleared only after the server accepts the comment,
                                // so a failed post keeps the typed text.
                                et_commit.setText("");
                                // Reloading brings the new comment and the updated comment count
                                // from the server.
                                getDayLogInfo();
                                AppToastMgr.Toast(activity, "评论成功");
                            } else {
                                AppToastMgr.Toast(activity, flagBean.getMessage());
                            }
                        }
                    });
        }
    }
}
