/*
 * Displays a custom article. The article id from the launching intent is posted together with the
 * stored user token, and on success the title, creation time and HTML body are shown. The body is
 * unescaped, wrapped in a minimal HTML page and loaded into the WebView.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.util.EscapeUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.GetCustomArticleBean;

/**
 * 自定义文章详情Activity
 */
public class CustomWebActivity extends BaseActivity {
    private TextView tv_title,tv_time,tv_name;
    private WebView webview;
    private LinearLayout ll_back;
    private String articleId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_web;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_title.setText("文章详情");
        webview = (WebView) findViewById(R.id.webview);
        // JavaScript is enabled and the default encoding set to UTF-8 before any content loads;
        // background color 0 is fully transparent, so the layout behind the page shows through.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.setBackgroundColor(0);

    }

    @Override
    protected void initData() {
        // The caller must pass an article_id extra; getCustomArticle sends it as the id parameter.
        articleId=getIntent().getExtras().getString("article_id");
        getCustomArticle();
    }

    /**
     * 获取自定义文章内容
     */
    private void getCustomArticle() {
        String url = "http://203.0.113.1:81/Index/GetCustomArticle";
        OkGo.<GetCustomArticleBean>post(url)
                .params("id", articleId)
                .params("token", (String) AppSharePreferenceMgr.get(activity,"user_token",""))
                .execute(new JsonCallback<GetCustomArticleBean>() {
            @Override
            public void onSuccess(Response<GetCustomArticleBean> response) {
                GetCustomArticleBean getCustomArticleBean=response.body();
                // Only a codeState of 1 updates the views; any other code leaves the screen as it
                // was.
                if (getCustomArticleBean.getCodeState()==1){
                    // Concatenating with an empty string turns a null title into the text null
                    // instead of failing.
                    tv_name.setText(""+getCustomArticleBean.getData().getTitle());
                    tv_time.setText("发布时间:"+getCustomArticleBean.getData().getCreateTime());
                    // The page template declares UTF-8 and caps images at the page width with
                    // proportional height, so wide images do not force horizontal scrolling. The
                    // article content is unescaped by EscapeUtils before it is placed in the body.
                    StringBuffer stringBuffer=new StringBuffer()
                            .append("<!DOCTYPE html>\n" +
                                    "<html>\n" +
                                    "<head>\n" +
                                    "<meta charset=\"utf-8\">\n" +
                                    "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">\n" +
                                    "<link rel=\"stylesheet\" href=\"\">\n" +
                                    "<style type=\"text/css\"> \n" +
                                    "img{\n" +
                                    "max-width: 100%;\n" +
                                    "height:auto;}\n" +
                                    "</style>\n" +
                                    "</head>\n" +
                                    "<body>\n") .append(EscapeUtils.unescape(""+getCustomArticleBean.getData().getContent()))
                            .append("</body>\n" +
                                    "</html>");
                    Log.e("buffer",stringBuffer.toString());
                    // The page is loaded with no base URL, so relative links and image paths in
                    // the content are not resolved against any server.
                    webview.loadDataWithBaseURL(null,stringBuffer.toString(),"text/html","UTF-8",null);
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }

    }
}
