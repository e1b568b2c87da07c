/*
 * Shows one study article and lets the user vote it up or down and answer its quiz. initData reads
 * the article id and loads the details over POST. The response fills the option list, the image
 * list, the text fields and the vote counts, and it renders the content as HTML in a WebView.
 * Option selection is held in selectMap, keyed by the same index as selectList. The submit action
 * sends the ids of the checked options, then recolors the options to mark the correct answers. The
 * vote and answer requests use the articleId returned by the detail load, plus a token and user id
 * from shared preferences.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.util.EscapeUtils;
import com.selvenor.view.FullListView;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.CommonBean;
import com.jalbetia.tubeassistantManage.bean.GetStudyArticleDetailBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyEleBaseDetailActivity extends BaseActivity {
    private TextView tv_top_title, tv_time, tv_content, tv_up, tv_down;
    private LinearLayout ll_up, ll_down;
    private TextView tv_comit;
    /**
     * Maps each option position (0 to n-1) to whether it is checked. All entries are set to false
     * when the detail loads, so size 0 means no options have arrived yet.
     */
    private Map<Integer, Boolean> selectMap = new HashMap<>();
    private List<GetStudyArticleDetailBean.DataBean.OptionListBean> selectList = new ArrayList<>();
    private String articleId;
    /**
     * Set after an answer response arrives. From then on, convert colors correct options red and
     * the others with c1.
     */
    private boolean isAnswer;
    private CommonAdapter<GetStudyArticleDetailBean.DataBean.OptionListBean> commonAdapter;
    private TextView tv;
    /**
     * Detail payload, null until the load succeeds; the option click handler reads its isRadio
     * flag.
     */
    private GetStudyArticleDetailBean.DataBean dataBean;
    private List<String> imageList = new ArrayList<>();
    private CommonAdapter<String> imageAdapter;
    private String channelName;
    /**
     * Vote counts as loaded. They are not changed after a vote, so the labels always show the
     * loaded value plus one.
     */
    private int upCount;
    private int downCount;
    private WebView webview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_ele_base_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        iniTitle();
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_up = (TextView) findViewById(R.id.tv_up);
        tv_down = (TextView) findViewById(R.id.tv_down);
        ll_up = (LinearLayout) findViewById(R.id.ll_up);
        tv_comit = (TextView) findViewById(R.id.tv_comit);
        ll_down = (LinearLayout) findViewById(R.id.ll_down);
        FullListView flv = (FullListView) findViewById(R.id.flv);
        FullListView listview = (FullListView) findViewById(R.id.listview);
        tv = (TextView) findViewById(R.id.tv);

        webview = (WebView) findViewById(R.id.webview);
        WebSettings setting = webview.getSettings();
        // The article HTML is decoded as UTF-8; a background colour of 0 is transparent, so the
        // page background shows through.
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("utf-8");
        webview.setBackgroundColor(0);


        // Each option row's checkbox mirrors selectMap at its position rather than keeping its own
        // state.
        commonAdapter = new CommonAdapter<GetStudyArticleDetailBean.DataBean.OptionListBean>(activity, R.layout.adapter_answer, selectList) {
            @Override
            protected void convert(ViewHolder viewHolder, GetStudyArticleDetailBean.DataBean.OptionListBean item, final int position) {
                viewHolder.setText(R.id.checkbox, item.getOptionName());
                CheckBox checkbox = viewHolder.getView(R.id.checkbox);
                // Before the detail loads the map is empty, so the map lookup is skipped and
                // checkboxes keep their default state.
                if (selectMap.size() != 0) {
                    if (selectMap.get(position)) {
                        checkbox.setChecked(true);
                    } else {
                        checkbox.setChecked(false);
                    }
                }
                // After answering, options flagged as answers (getIsAnswer() == 1) are drawn in
                // check_box_red, and all others in c1.
                if (isAnswer) {
                    if (item.getIsAnswer() == 1) {
                        checkbox.setTextColor(ContextCompat.getColor(activity, R.color.check_box_red));
                    } else {
                        checkbox.setTextColor(ContextCompat.getColor(activity, R.color.c1));
                    }
                }
                checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In single-choice mode (isRadio 1), only the clicked index becomes true.
                        // For example, clicking position 1 of three options gives {false, true,
                        // false}. In multi-choice mode, only the clicked index is toggled and the
                        // others keep their value.
                        for (int i = 0; i < selectMap.size(); i++) {
                            if (dataBean.getIsRadio() == 1) {
                                if (position == i) {
                                    selectMap.put(i, true);
                                } else {
                                    selectMap.put(i, false);
                                }
                            } else {
                                if (position == i) {
                                    selectMap.put(i, !selectMap.get(i));
                                } else {
                                    selectMap.put(i, selectMap.get(i));
                                }
                            }
                        }
                        // Redraws every row so all checkboxes reflect the updated map.
                        commonAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        flv.setAdapter(commonAdapter);

        // Each image URL is loaded by Glide into iv_image, with the launcher icon shown until it
        // arrives.
        imageAdapter = new CommonAdapter<String>(activity, R.layout.adapter_answer, imageList) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                ImageView tv_type = viewHolder.getView(R.id.iv_image);
                Glide.with(activity).load(item).placeholder(R.mipmap.ic_launcher).into(tv_type);
            }
        };
        listview.setAdapter(imageAdapter);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // The caller must supply "artId" and may supply "channelName".
        String artId = bundle.getString("artId");
        channelName = bundle.getString("channelName");
        // One specific channel name hides tv, and any other non-empty name shows it. An empty or
        // missing name leaves the layout's visibility.
        if (!TextUtils.isEmpty(channelName)) {
            if (channelName.equals("行业资讯")) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
            }
        }
        requestGetStudyChannel(artId);
    }

    @Override
    protected void initEvent() {
        ll_up.setOnClickListener(this);
        ll_down.setOnClickListener(this);
        tv_comit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_up:
                //顶
                requestArticleOperate(2);
                break;
            case R.id.ll_down:
                //踩
                requestArticleOperate(3);
                break;
            case R.id.tv_comit:
                // Submission needs at least one checked option; otherwise a toast is shown and
                // nothing is sent.
                boolean flag = false;
                for (int i = 0; i < selectMap.size(); i++) {
                    if (selectMap.get(i)) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    requestArticleAnswer();
                } else {
                    AppToastMgr.Toast(activity, "抱歉，你还未选择答案");
                }
                break;
        }
    }

    /**
     * 文章答题
     */
    private void requestArticleAnswer() {

        // Comma-separated ids of the selected options
        String optionId = "";
        // Joins the ids of checked options in list order. For example, if positions 0 and 2 are
        // checked with ids "a" and "c", optionId becomes "a,c".
        for (int i = 0; i < selectMap.size(); i++) {
            if (selectMap.get(i)) {
                String selectedId = selectList.get(i).getOptionId();
                if (optionId.length() > 0) {
                    optionId += ",";
                }
                optionId += selectedId;
            }
        }

        // articleId comes from the detail response, not from the intent extra, so this request
        // depends on the load having succeeded.
        OkGo.<CommonBean>post("http://203.0.113.1:81/Study/ArticleAnswer")
                .tag(this)
                .params("articleId", articleId)
                .params("optionId", optionId)
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .execute(new JsonCallback<CommonBean>() {
                    @Override
                    public void onSuccess(Response<CommonBean> response) {
                        CommonBean item = response.body();
                        // A codeState of 1 shows the credit toast, broadcasts "study" and closes
                        // the screen. Otherwise the server message is shown. In both cases
                        // isAnswer is set and the list is redrawn to reveal the correct options.
                        if (item.getCodeState() == 1) {
                            AppToastMgr.Toast(activity, "回答正确增加10学分");
                            sendCommonBroadcast("study");
                            finish();
                        } else {
                            AppToastMgr.Toast(activity, item.getMessage());
                        }
                        isAnswer = true;
                        commonAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 顶、踩
     */
    private void requestArticleOperate(final int type) {
        // Type 2 is an up-vote and 3 a down-vote; the same value decides which counter label
        // changes on success.
        OkGo.<CommonBean>post("http://203.0.113.1:81/Study/ArticleOperate")
                .tag(this)
                .params("type", type)
                .params("articleId", articleId)
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .execute(new JsonCallback<CommonBean>() {
                    @Override
                    public void onSuccess(Response<CommonBean> response) {
                        CommonBean item = response.body();
                        if (item.getCodeState() == 1) {
                            // The label shows the loaded count plus one. For example, a loaded
                            // zanCount of 4 displays 5 after a successful up-vote.
                            if (type == 2) {
                                tv_up.setText("" + (upCount + 1));
                            } else if (type == 3) {
                                tv_down.setText("" + (downCount + 1));
                            }
                        } else {
                            AppToastMgr.Toast(activity, item.getMessage());
                        }
                    }
                });
    }


    /**
     * Builds the title bar: the back area closes the screen, and the right icon opens
     * MessageActivity.
     */
    private void iniTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);

        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.mipmap.icon_message);

        tv_title.setText("学习");
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(MessageActivity.class);
            }
        });

    }


    private void requestGetStudyChannel(String artId) {

        // The article id is sent under both "id" and "articleId".
        OkGo.<GetStudyArticleDetailBean>post("http://203.0.113.1:81/Study/GetStudyArticleDetail")
                .tag(this)
                .params("id", artId)
                .params("articleId", artId)
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .execute(new JsonCallback<GetStudyArticleDetailBean>() {
                    @Override
                    public void onSuccess(Response<GetStudyArticleDetailBean> response) {
                        GetStudyArticleDetailBean item = response.body();
                        if (item.getCodeState() == 1) {
                            dataBean = item.getData();
                            // The map is filled before the options are added, so selectMap and
                            // selectList end up the same size with matching indices.
                            for (int i = 0; i < item.getData().getOptionList().size(); i++) {
                                selectMap.put(i, false);
                            }
                            selectList.addAll(item.getData().getOptionList());
                            commonAdapter.notifyDataSetChanged();
                            // Images are optional; a null list leaves imageList empty, but the
                            // adapter is still refreshed.
                            if (item.getData().getImageList() != null) {
                                imageList.addAll(item.getData().getImageList());
                            }
                            imageAdapter.notifyDataSetChanged();
                            tv_top_title.setText("" + item.getData().getTitle());
                            tv_time.setText("" + item.getData().getPublicTime());
                            tv_content.setText("" + item.getData().getContent());
                            tv_up.setText("" + item.getData().getZanCount());
                            tv_down.setText("" + item.getData().getCaiCount());
                            // This server-side id, not artId, is used by the vote and answer
                            // requests.
                            articleId = item.getData().getArticleId();
                            upCount = item.getData().getZanCount();
                            downCount = item.getData().getCaiCount();


                            // Wraps the unescaped content in a minimal HTML page whose CSS caps
                            // images at 100% width with automatic height, so large images scale to
                            // the view.
                            StringBuffer buffer = new StringBuffer()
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
                                            "<body>\n")
                                    .append(EscapeUtils.unescape("" + item.getData().getContent()))
                                    .append("</body>\n" + "</html>");
                            Log.e("buffer", buffer.toString());
                            // Loads the page with a null base URL, so it is treated as inline HTML
                            // decoded as UTF-8.
                            webview.loadDataWithBaseURL(null, buffer.toString(), "text/html", "UTF-8", null);
                        }
                    }
                });
    }
}
