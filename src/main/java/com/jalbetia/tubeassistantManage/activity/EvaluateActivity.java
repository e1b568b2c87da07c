/*
 * Lets the user write a comment on an ordered article and submit it. The order arrives as the
 * Serializable extra "order". initData fills the cover, title, type, amount and order number from
 * it. Saving rejects an empty box, then posts the text with the article and order ids and the
 * stored user id and token. On codeState 1 it shows a toast and closes; otherwise the server's
 * message is shown. Tapping the cover or the play icon opens VideoActivity for that article.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.systemBar.TitleBar;
import com.selvenor.util.AppSharePreferenceMgr;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.ArticleCommentAddBean;
import com.jalbetia.tubeassistantManage.bean.GetOrderList;
import com.jalbetia.tubeassistantManage.util.GlideUtil;

/**
 * 评价
 */
public class EvaluateActivity extends BaseActivity {
    private ImageView iv_head,iv;
    private TextView tv_title,tv_type,tv_price,tv_torder;
    private EditText et;
    private TextView tv_save;
    /**
     * Read in initViews and used by initData, onClick and the post request, so the screen must be
     * launched with an "order" extra holding a GetOrderList.DataBean.
     */
    private GetOrderList.DataBean dataBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Must run before initData, which reads every label from this bean; a missing extra bundle
        // would throw here.
        dataBean = (GetOrderList.DataBean) getIntent().getExtras().getSerializable("order");
        TitleBar title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle(getString(R.string.evaluation));
        title_bar.setTitleSize(18F);
        title_bar.setTitleColor(R.color.c1);
        title_bar.setLeftImageResource(R.mipmap.back);
        title_bar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_head = (ImageView) findViewById(R.id.iv_head);
        //播放
        iv = (ImageView) findViewById(R.id.iv);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_torder = (TextView) findViewById(R.id.tv_torder);
        et = (EditText) findViewById(R.id.et);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    protected void initData() {
        GlideUtil.setImg(activity, dataBean.getImagePath(), iv_head);
        tv_title.setText(dataBean.getTitle());
        // Each label passes its value as text into a formatted string resource; the +"" turns
        // numeric fields into strings for the single format argument.
        tv_type.setText(getString(R.string.type1, dataBean.getArticleType()+""));
        tv_price.setText(getString(R.string.the_amount_of1,dataBean.getPrice()+""));
        tv_torder.setText(getString(R.string.the_order_number1,dataBean.getTradeNo()+""));
    }

    @Override
    protected void initEvent() {
        tv_save.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_save://保存
                // Only a box with no characters is rejected; text made only of spaces counts as
                // input and is sent.
                if(TextUtils.isEmpty(et.getText().toString())){
                    AppToastMgr.show(activity,getString(R.string.please_leave_your_valuable_comments));
                    return;
                }
                articleCommentAdd();
                break;
            // Both the play icon and the cover image open the same video page, keyed by the
            // article id as a string.
            case R.id.iv://观看视频
                Bundle bundle = new Bundle();
                bundle.putString("article_id",dataBean.getArticleId()+"");
                gotoActivity(VideoActivity.class,false,bundle);
                break;
            case R.id.iv_head://观看视频
                Bundle bundle1 = new Bundle();
                bundle1.putString("article_id",dataBean.getArticleId()+"");
                gotoActivity(VideoActivity.class,false,bundle1);
                break;
        }
    }

    private void articleCommentAdd() {
        // Sends the comment text together with the article and order ids, so the server can tie
        // the comment to both the article and this order.
        OkGo.<ArticleCommentAddBean>post("http://203.0.113.1:81/Study/ArticleCommentAdd")
                .params("userId", (String) AppSharePreferenceMgr.get(activity,"user_id",""))
                .params("articleId",dataBean.getArticleId())
                .params("linkWaterId","")
                .params("content",et.getText().toString())
                .params("orderId",dataBean.getOrderId())
                .params("token",(String)AppSharePreferenceMgr.get(activity,"user_token",""))
                .execute(new JsonCallback<ArticleCommentAddBean>() {
                    @Override
                    public void onSuccess(Response<ArticleCommentAddBean> response) {
                        ArticleCommentAddBean articleCommentAddBean = response.body();
                        // A code of 1 means success and closes the screen; any other code keeps
                        // the screen open with the typed text and shows the server's message.
                        if(articleCommentAddBean.getCodeState()==1){
                            AppToastMgr.show(activity,"评论成功");
                            finish();
                        }else{
                            AppToastMgr.show(activity,articleCommentAddBean.getMessage());
                        }
                    }
                });
    }
}
