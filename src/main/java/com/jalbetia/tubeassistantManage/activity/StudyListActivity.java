/*
 * Shows study channels fetched from the server as tabs over a pager of fragments, with the
 * intent's study_type and study_position choosing which channels appear. initData reads both
 * extras and starts the request. The success callback fills item, then builds the fragment list
 * together with one matching bean list: dataBeen for type 2, or subListBeen for type 1. Both lists
 * grow in step, so a tab index addresses a fragment and its channel bean alike. MyAdapter reads
 * them by that shared index. The search box passes its text to whichever fragment is currently
 * shown.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.systemBar.TitleBar;
import com.selvenor.util.AppKeyBoardMgr;
import com.selvenor.util.AppSharePreferenceMgr;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.GetStudyChannelBean;
import com.jalbetia.tubeassistantManage.fragment.StudyEleBaseFragment;
import com.jalbetia.tubeassistantManage.fragment.StudyVedioFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudyListActivity  extends BaseActivity {
    private String[] titles = {"视频学习"};
    private ImageView iv_message;
    private TitleBar title_bar;
    private XTabLayout tab_view;
    private ViewPager vp_study;
    /**
     * One fragment per tab, index-aligned with subListBeen when studyType is 1 or with dataBeen
     * otherwise; MyAdapter relies on that alignment.
     */
    private List<Fragment> list = new ArrayList<>();
    private MyAdapter adapter;
    private EditText et_search;
    private LinearLayout view_line;
    private RelativeLayout rl_bg_black;
    /**
     * Every channel from the response, added once per request and scanned by both tab-building
     * loops.
     */
    private List<GetStudyChannelBean.DataBean> item=new ArrayList<>();//网络获取到的
    /**
     * Selects the page set: 2 means every channel of type 2 as a video page, 1 means the
     * sub-channels of one channel; it also decides which fragment class the search handler casts
     * to.
     */
    private int studyType;
    /**
     * Index into item whose sub-channels become the tabs; only read when studyType is 1.
     */
    private int studyPosition;
    private ArrayList<GetStudyChannelBean.DataBean.SubListBean> subListBeen=new ArrayList<>();
    private ArrayList<GetStudyChannelBean.DataBean> dataBeen=new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        iv_message=findViewById(R.id.iv_message);
        title_bar=findViewById(R.id.title_bar);
        tab_view=findViewById(R.id.tab_view);
        vp_study=findViewById(R.id.vp_study);
        et_search=findViewById(R.id.et_search);
        view_line=findViewById(R.id.view_line);
        rl_bg_black=findViewById(R.id.rl_bg_black);

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudyListActivity.this.finish();
            }
        });

        tab_view.setTabMode(XTabLayout.MODE_SCROLLABLE);

    }

    @Override
    protected void initData() {
        // The launching intent must carry extras. getInt yields 0 for a missing key, and with a
        // type of 0 neither loop adds pages.
        studyPosition=getIntent().getExtras().getInt("study_position");
        studyType=getIntent().getExtras().getInt("study_type");
        if(studyType==2){
            tab_view.setVisibility(View.GONE);
        }else {
            tab_view.setVisibility(View.VISIBLE);
        }
        requestGetStudyChannel();

    }

    @Override
    protected void initEvent() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and returning false leaves the
                // action unconsumed.
                if (actionId==EditorInfo.IME_ACTION_SEARCH) {
                    AppKeyBoardMgr.closeKeybord(et_search,activity);

                    // Before the channels arrive, or when none matched, there is no page to search
                    // and list.get would throw.
                    if(list.isEmpty()){
                        return false;
                    }
                    // This cast must match the fragment class built for the same studyType in the
                    // success callback.
                    if(studyType==1){
                        StudyEleBaseFragment studyEleBaseFragment=(StudyEleBaseFragment)list.get(vp_study.getCurrentItem());
                        studyEleBaseFragment.setSearch(et_search.getText().toString());
                    }else {
                        StudyVedioFragment studyVedioFragmen=(StudyVedioFragment)list.get(vp_study.getCurrentItem());
                        studyVedioFragmen.setSearch(et_search.getText().toString());
                    }
                }
                return false;
            }
        });

        iv_message.setOnClickListener(StudyListActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_message:
                gotoActivity(MessageActivity.class);
                break;
        }
    }

    private void requestGetStudyChannel(){
        // tag(this) ties the request to this activity so it can be cancelled by tag; the token
        // comes from shared preferences, empty if never stored.
        PostRequest<GetStudyChannelBean> request=OkGo.<GetStudyChannelBean>post("http://203.0.113.10:81/Study/GetStudyChannel")
                .tag(this)
                .params("isTop",0)
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token"  , ""));

        request.execute(new JsonCallback<GetStudyChannelBean>() {
            @Override
            public void onSuccess(Response<GetStudyChannelBean> response) {
                GetStudyChannelBean getStudyChannelBean=response.body();
                // When codeState is not 1, item stays empty, both loops add nothing and the pager
                // gets zero pages.
                if(getStudyChannelBean.getCodeState() == 1){
                    item.addAll(getStudyChannelBean.getData());
                }

                // Example: item types [1, 2, 2] with studyType 2 give two tabs, and dataBeen
                // positions 0 and 1 refer to the second and third channels.
                for (int i = 0; i <item.size() ; i++) {
                    if(item.get(i).getType()==2&&studyType==2){
                        dataBeen.add(item.get(i));
                        tab_view.addTab(tab_view.newTab().setText(item.get(i).getChannelName()));
                        list.add(new StudyVedioFragment());
                    }

                }

                // Only the entry at studyPosition contributes. For example, studyPosition 1 with
                // three sub-channels in item[1] gives three tabs and three element fragments.
                for (int i = 0; i <item.size() ; i++) {
                    if(studyPosition==i&&studyType==1){
                        for (int j = 0; j <item.get(i).getSubList().size() ; j++) {
                            subListBeen.add(item.get(i).getSubList().get(j));
                            tab_view.addTab(tab_view.newTab().setText(item.get(i).getSubList().get(j).getChannelName()));
                            list.add(new StudyEleBaseFragment());
                        }

                    }

                }

                if(studyType==1){
                    //预加载全部页面
                    vp_study.setOffscreenPageLimit(list.size());
                    adapter = new MyAdapter(getSupportFragmentManager());
                    vp_study.setAdapter(adapter);
                    // Binds tab selection to the pager; the tab titles then come from
                    // getPageTitle.
                    tab_view.setupWithViewPager(vp_study);
                }else {

                    adapter = new MyAdapter(getSupportFragmentManager());
                    vp_study.setAdapter(adapter);
                    tab_view.setupWithViewPager(vp_study);
                }

            }
        });
    }

    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {  //获取到fragment对象
            // Returns the fragment built earlier rather than a new one and attaches its position
            // and channel bean under Channel.
            Fragment fragment = list.get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putSerializable("Channel",studyType==1?(Serializable)subListBeen.get(position):(Serializable)dataBeen.get(position));
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return studyType==1?subListBeen.get(position).getChannelName():dataBeen.get(position).getChannelName();
        }

        /**
         * Skipping super means the detach that FragmentPagerAdapter would perform never happens,
         * so a page's view stays in the container once created.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //页面不销毁
        }
    }

}
