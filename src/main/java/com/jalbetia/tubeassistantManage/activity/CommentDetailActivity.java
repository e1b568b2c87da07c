/*
 * Shows one community post, with its author, content, like count and images, above the comments
 * linked to it, and lets the user like, reply and delete their own comments. initData starts two
 * independent requests: getCommentDetail fills the header and image list, and requestCommentList
 * replaces the comment rows with page 1 of comments linked to commentId. returnId and returnTitle
 * hold the reply target. They start at the post, change when a comment's reply label is tapped,
 * and commentAdd sends the typed text against them. After a reply, a deletion or a like, the
 * affected part of the screen is fetched again.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.log.AppLogMessageMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.systemBar.TitleBar;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.util.EscapeUtils;
import com.selvenor.view.FullListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.CommentAddBean;
import com.jalbetia.tubeassistantManage.bean.CommentList;
import com.jalbetia.tubeassistantManage.bean.GetCommentDetailBean;
import com.jalbetia.tubeassistantManage.bean.StringBean;
import com.jalbetia.tubeassistantManage.util.GlideUtil;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;

public class CommentDetailActivity extends BaseActivity {


    private RecyclerView rv;
    private CommonAdapter commonAdapter;
    private String commentId;
    private EditText et_reply;
    private TextView tv_reply, tv_zan;
    /**
     * Never changed in this class, so every list request asks for page 1 with a page size of 10.
     */
    private int pageIndex = 1;
    private ArrayList<CommentList.DataBean> commenArrayList = new ArrayList<>();


    private ImageView iv_head;
    private TextView tv_name, tv_content;
    private FullListView flv;
    /**
     * Image URLs of the post; imgAdapter shows them, and ImgActivity receives the whole list.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    private com.zhy.adapter.abslistview.CommonAdapter imgAdapter;
    /**
     * Id sent as linkCommentId on a reply. It starts as the post id and is replaced by a comment's
     * id when that comment's reply label is tapped, keeping that value until another one is
     * tapped.
     */
    private String returnId;
    /**
     * Title of the comment being replied to, sent as content. Before any comment is picked it is
     * null, and the string concatenation in commentAdd then sends the text "null".
     */
    private String returnTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Requires the launching Intent to carry extras with "comment_id", as CommentActivity
        // supplies; getExtras() would otherwise return null here.
        commentId = getIntent().getExtras().getString("comment_id");
        // replies go to the post itself until a comment is picked
        returnId = commentId;
        TitleBar title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle(getString(R.string.community));
        title_bar.setTitleSize(18);
        title_bar.setTitleColor(R.color.c1);
        title_bar.setLeftImageResource(R.mipmap.back);
        title_bar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_zan = (TextView) findViewById(R.id.tv_zan);
        et_reply = (EditText) findViewById(R.id.et_reply);
        tv_reply = (TextView) findViewById(R.id.tv_reply);
        flv = (FullListView) findViewById(R.id.flv);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        imgAdapter = new com.zhy.adapter.abslistview.CommonAdapter<String>(activity, R.layout.adapter_image_150dp, imgList) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                GlideUtil.setImg(activity, item, (ImageView) viewHolder.getView(R.id.iv_image));
            }
        };
        flv.setFocusable(false);
        // Tapping any image opens ImgActivity with the full imgList, whatever the position.
        flv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("img_list", imgList);
                gotoActivity(ImgActivity.class, false, bundle);
            }
        });
        flv.setAdapter(imgAdapter);
        // Binds each comment to an adapter_comment_detail row; its like area is hidden and its
        // delete label appears only on the user's own comments.
        commonAdapter = new CommonAdapter<CommentList.DataBean>(activity, R.layout.adapter_comment_detail, commenArrayList) {
            @Override
            protected void convert(final com.zhy.adapter.recyclerview.base.ViewHolder holder, final CommentList.DataBean item, int position) {
                ImageView tv_type = (ImageView) holder.getView(R.id.iv_head);
                GlideUtil.setHeadImg(activity, item.getUserHead(), tv_type);
                holder.setText(R.id.tv_name, item.getNickName());
                holder.setText(R.id.tv_content, item.getTitle());
                holder.setText(R.id.tv_time, item.getShowTime());
                holder.setVisible(R.id.ll_zan, false);
                // A zero like count shows "0" here, not a label.
                if (item.getZanCount() > 0) {
                    holder.setText(R.id.tv_zan, "" + item.getZanCount());
                } else holder.setText(R.id.tv_zan, "0");
                if (item.getReplyCount() > 0) {
                    holder.setText(R.id.tv_return, "回复:" + item.getReplyCount());
                } else {
                    holder.setText(R.id.tv_return, "回复:0");
                }
                // The delete label appears only when the row's user id equals the stored user_id.
                // equals is called on the bean's value, so a null user id in a row would throw.
                if (item.getUserId().equals(AppSharePreferenceMgr.get(activity, "user_id", ""))) {
                    holder.setVisible(R.id.tv_del, true);
                    holder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentDel(item.getCommentId());
                        }
                    });
                } else {
                    holder.setVisible(R.id.tv_del, false);
                }
                holder.setOnClickListener(R.id.tv_return, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retargets the next reply at this comment, opens the soft keyboard on the
                        // reply box and puts "@" plus the nickname in its hint.
                        returnId = item.getCommentId();
                        returnTitle = item.getTitle();
                        InputMethodManager inputManager = (InputMethodManager) et_reply.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(et_reply, 0);
                        et_reply.setHint("@" + item.getNickName());
                    }
                });
                holder.setOnClickListener(R.id.ll_zan, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentOperate(item.getCommentId());
                    }
                });
            }
        };
        rv.setAdapter(commonAdapter);
    }

    @Override
    protected void initData() {
        // The two requests are not chained, so the header and the comment list may arrive in
        // either order.
        getCommentDetail();
        requestCommentList(commentId);
    }

    /**
     * Deletes a comment as the stored user and shows the server's message. It re-fetches the
     * comments after any successful response, whatever its code state.
     */
    private void commentDel(String id) {
        OkGo.<StringBean>post("http://203.0.113.1:81/Community/CommentDel")
                .params("id", id)// ID
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))// 令牌Token
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))// 用户ID
                .execute(new JsonCallback<StringBean>() {
                    @Override
                    public void onSuccess(Response<StringBean> response) {
                        StringBean stringBean = response.body();
                        AppToastMgr.show(activity, stringBean.getMessage());
                        requestCommentList(commentId);
                        if (stringBean.getCodeState() == 1) {

                        }
                    }
                });
    }

    /**
     * Sends the reply box text as the title, returnTitle as content and returnId as the linked
     * comment. The box is cleared once any response arrives, and the comment list is reloaded only
     * on code state 1.
     */
    private void commentAdd() {
        OkGo.<CommentAddBean>post("http://203.0.113.1:81/Community/CommentAdd")
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))// 令牌Token
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))// 用户ID
                .params("title", et_reply.getText().toString())// 标题
                .params("content", "" + returnTitle)// 内容
                .params("linkCommentId", returnId)// 答复评论ID
                .params("imageList", "")// 图片列表
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))// 令牌Token
                .execute(new JsonCallback<CommentAddBean>() {
                    @Override
                    public void onSuccess(Response<CommentAddBean> response) {
                        CommentAddBean commentAddBean = response.body();
                        AppToastMgr.show(activity, commentAddBean.getMessage());
                        et_reply.setText("");
                        if (commentAddBean.getCodeState() == 1) {
                            requestCommentList(commentId);
                        }
                    }
                });
    }

    /**
     * Fills the header from the detail response when its code state is 1. Images are appended to
     * imgList, so a caller fetching again must clear that list first or the images would repeat.
     */
    private void getCommentDetail() {

        OkGo.<GetCommentDetailBean>post("http://203.0.113.1:81/Community/GetCommentDetail")
                .params("id", commentId)// ID
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))// 令牌Token
                .execute(new JsonCallback<GetCommentDetailBean>() {
                    @Override
                    public void onSuccess(Response<GetCommentDetailBean> response) {
                        GetCommentDetailBean getCommentDetailBean = response.body();
                        if (getCommentDetailBean.getCodeState() == 1) {
                            GlideUtil.setHeadImg(activity, getCommentDetailBean.getData().getUserHead(), iv_head);
                            tv_name.setText("" + getCommentDetailBean.getData().getNickName());
                            // The content is unescaped before display, as it comes from the server
                            // in escaped form.
                            tv_content.setText(EscapeUtils.unescape("" + getCommentDetailBean.getData().getContent()));
                            tv_zan.setText("" + getCommentDetailBean.getData().getZanCount());
                            imgList.addAll(getCommentDetailBean.getData().getImageList());
                            imgAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Fetches comments linked to the given id with isTop "0". A successful response replaces the
     * whole list rather than appending, matching the fixed page 1.
     */
    private void requestCommentList(String linkCommentId) {
        OkGo.<CommentList>post("http://203.0.113.1:81/Community/GetCommentList")
                .tag(this)
                .params("userId", "")// 用户ID (搜索)
                .params("startDate", "")// 开始时间 (搜索)
                .params("endDate", "")//结束时间  (搜索)
                .params("linkCommentId", linkCommentId) // 所属ID (搜索)
                .params("isTop", "0")// 是否置顶 (搜索)
                .params("pageIndex", pageIndex)// 当前页码
                .params("pageSize", "10")// 页码容量
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))// 令牌Token
                .execute(new JsonCallback<CommentList>() {
                    @Override
                    public void onSuccess(Response<CommentList> response) {

                        CommentList commentList = response.body();
                        if (commentList.getCodeState() == 1) {
                            // Clearing before addAll keeps rows from repeating when this is called
                            // again after a reply, a deletion or a like.
                            commenArrayList.clear();
                            commenArrayList.addAll(commentList.getData());
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    @Override
    protected void initEvent() {
        // Both header controls route to this activity's onClick.
        tv_reply.setOnClickListener(this);
        tv_zan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zan:
                commentOperate(commentId);
                break;
            case R.id.tv_reply:
                AppLogMessageMgr.e("returnId==>", returnId);
                // returnId starts as commentId, so it is empty only when the comment_id extra was
                // missing or empty. Empty reply text is rejected before any request is sent.
                if (TextUtils.isEmpty(returnId)) {
                    AppToastMgr.show(activity, getString(R.string.please_select_a_person_to_recover));
                } else {
                    if (et_reply.getText().length() == 0) {
                        AppToastMgr.show(activity, getString(R.string.content_cannot_be_empty));
                    } else {
                        commentAdd();
                    }
                }
                break;
        }
    }

    /**
     * Sends a like operation for the given id and shows the server's message. It then clears
     * imgList and fetches the detail again, so the header like count refreshes without the images
     * being added twice.
     */
    private void commentOperate(String commentId) {
        OkGo.<StringBean>post("http://203.0.113.1:81/Community/CommentOperate")
                .params("id", commentId)// ID
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))// 用户ID
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))// 令牌Token
                .execute(new JsonCallback<StringBean>() {
                    @Override
                    public void onSuccess(Response<StringBean> response) {
                        StringBean stringBean = response.body();
                        AppToastMgr.show(activity, stringBean.getMessage());
                        imgList.clear();
                        getCommentDetail();
                        if (stringBean.getCodeState() == 1) {

                        }
                    }
                });
    }

}
