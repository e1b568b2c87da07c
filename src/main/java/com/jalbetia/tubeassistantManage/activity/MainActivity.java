/*
 * Hosts the app's four main pages in a ViewPager that cannot be swiped, and keeps it in step with
 * a bottom RadioGroup. At startup it asks the server for the latest version code. If that is newer
 * than the installed one, it offers a dialog that downloads the APK with a progress bar and then
 * opens the system installer. Common broadcasts supply a phone number for the call popup, and the
 * "study" broadcast refreshes the study page. Back must be pressed twice within two seconds to
 * leave.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.app.AppApplicationMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.popuwindows.CommonPopupWindow;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.view.NoScrollViewPager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.GetVersionBean;
import com.jalbetia.tubeassistantManage.dialog.MessageDialog;
import com.jalbetia.tubeassistantManage.fragment.HomeFragment;
import com.jalbetia.tubeassistantManage.fragment.MyFragment;
import com.jalbetia.tubeassistantManage.fragment.StudyFragment;
import com.jalbetia.tubeassistantManage.fragment.WorkFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, CommonPopupWindow.ViewInterface{
    private RelativeLayout rl;
    private RadioGroup radioGroup;
    private ImageView iv_tell;
    private NoScrollViewPager vp;
    /**
     * The order of pages matters: the indexes 0 to 3 map to the radio buttons in onPageSelected
     * and onCheckedChanged, and index 2 must stay StudyFragment for the broadcast cast.
     */
    private List<Fragment> fragments=new ArrayList<>();
    private CommonPopupWindow commonPopupWindow;
    /**
     * Stays empty until a "tell" broadcast arrives. Until then the phone icon does nothing.
     */
    private String tell="";
    private ProgressDialog m_progressDlg;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private long mLastExitTime;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_progressDlg = new ProgressDialog(this);
        m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_progressDlg.setIndeterminate(false);
        rl=(RelativeLayout)findViewById(R.id.rl);
        iv_tell=(ImageView)findViewById(R.id.iv_tell);
        radioGroup=(RadioGroup)findViewById(R.id.rg);
        vp=(NoScrollViewPager)findViewById(R.id.vp);
        vp.setNoScroll(true);
        fragments.add(new HomeFragment());
        fragments.add(new WorkFragment());
        fragments.add(new StudyFragment());
        fragments.add(new MyFragment());
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            // The empty body replaces the adapter's default removal, so pages that scroll out of
            // range are never detached.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

            }
        });
        vp.setNoScroll(true);
    }

    @Override
    protected void initData() {
        requestVersion();
    }

    @Override
    protected void initEvent() {
        radioGroup.setOnCheckedChangeListener(this);
        vp.addOnPageChangeListener(this);
        iv_tell.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selecting a page checks its radio button, which calls onCheckedChanged and then
        // setCurrentItem on the same page. The loop stops there because both the RadioGroup and
        // the ViewPager ignore a request for what is already selected.
        switch (position){
            case 0:
                radioGroup.check(R.id.rbtn_home);
                break;
            case 1:
                radioGroup.check(R.id.rbtn_classfication);
                break;
            case 2:
                radioGroup.check(R.id.rbtn_project);
                break;
            case 3:
                radioGroup.check(R.id.rbtn_evaluation);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.rbtn_home:
                // false switches pages without animation, since the pager is only changed through
                // the tabs.
                vp.setCurrentItem(0,false);
                break;
            case R.id.rbtn_classfication:
                vp.setCurrentItem(1,false);
                break;
            case R.id.rbtn_project:
                vp.setCurrentItem(2,false);
                break;
            case R.id.rbtn_evaluation:
                vp.setCurrentItem(3,false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: with mLastExitTime at 10000, a press at 11500 gives 1500 < 2000 and exits. A
        // press at 13000 gives 3000 and only shows the toast again, moving the window forward.
        Long currentTime = System.currentTimeMillis();
        if (currentTime - mLastExitTime < 2000) {
            super.onBackPressed();
        } else {
            AppToastMgr.show(this, "再按一次退出");
            mLastExitTime = currentTime;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_tell:
                if(!tell.equals("")){
                    initPop();
                }
                break;
            // tv_cancel and tv_comfirm are buttons inside the call popup. They reach this method
            // through getChildView, and both close the popup.
            case R.id.tv_cancel:
                commonPopupWindow.dismiss();
                break;
            case R.id.tv_comfirm:
                callPhone(tell);
                commonPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCommonBroadcastReceive(Intent intent, String identifyCode) {
        super.onCommonBroadcastReceive(intent, identifyCode);
        switch (identifyCode){
            case "tell":
                // Assumes the intent carries extras with a "tell" key. The stored number is what
                // the popup displays and dials.
                tell=intent.getExtras().getString("tell");
                break;
            case "study":
                // Depends on StudyFragment staying at index 2 of fragments.
                StudyFragment studyFragment=(StudyFragment) fragments.get(2);
                studyFragment.refreshRequestScorrRank();
                break;
            default:
                break;
        }
    }

    public void initPop() {
        // A new popup is built only when none exists or the last one is closed, so repeated taps
        // never stack popups. The 0.5f background level dims the screen behind it.
        if (commonPopupWindow == null || !commonPopupWindow.isShowing()) {
            commonPopupWindow = new CommonPopupWindow.Builder(activity)
                    .setView(R.layout.pw_commen)
                    .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).setViewOnclickListener(this)
                    .setBackGroundLevel(0.5f).setOutsideTouchable(true)
                    .create();
            View view= commonPopupWindow.getContentView();
            ((TextView)view.findViewById(R.id.tv_title)).setText(getString(R.string.confirm_the_call));
            ((TextView)view.findViewById(R.id.tv_content)).setText(tell);
            commonPopupWindow.showAtLocation(rl,Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId){
            case R.layout.pw_commen:
                view.findViewById(R.id.tv_cancel).setOnClickListener(this);
                view.findViewById(R.id.tv_comfirm).setOnClickListener(this);
                break;
            default:
                break;
        }
    }

    private void requestVersion(){
        OkGo.<GetVersionBean>get("http://203.0.113.10:81/Home/GetVersion")//
                .tag(this)//
                .params("type",(int)AppSharePreferenceMgr.get(activity,"user_type",1))//
                .execute(new JsonCallback<GetVersionBean>() {
                    @Override
                    public void onSuccess(Response<GetVersionBean> response) {
                        GetVersionBean version=response.body();
                        if(version.getCodeState()==1){
                            int oldCode=AppApplicationMgr.getVersionCode(activity);
                            String oldName=AppApplicationMgr.getVersionName(activity);
                            // Compares the installed versionCode with the server's integer
                            // version. Only a strictly larger server value offers an update, so an
                            // equal or older one does nothing.
                            if(oldCode<version.getData().getVersion()){
                                updata(version.getData().getUrl());
                            }
                        }
                    }
                });
    }

    private void updata(final String apkUrl){
        MessageDialog messageDialog=new MessageDialog();
        messageDialog.setStrMsg("发现新版本，立即更新");
        messageDialog.setConfirmBtnName("确定");
        messageDialog.setContext(activity);
        // The dialog cannot be dismissed with back or an outside tap, so the user must answer the
        // prompt.
        messageDialog.setCancelable(false);
        messageDialog.setOnConfirmListener(new MessageDialog.OnConfirmListener() {
            @Override
            public void ok() {
                // The title and message are set just before the download, and the dialog itself is
                // shown in onStart.
                m_progressDlg.setTitle("正在下载");
                m_progressDlg.setMessage("请稍后···");
                downApk(apkUrl);
            }
        });
        messageDialog.show(getSupportFragmentManager(),null);
    }

    private void downApk(String apkUrl){
        OkGo.<File>get(apkUrl)//
                .tag(this)//
                .execute(new FileCallback(getExternalFilesDir(null) + File.separator, "tubeassistant.apk") {

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        Log.d("", "下载开始");
                        m_progressDlg.show();
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        Log.d("", "下载成功");
                        m_progressDlg.dismiss();
                        // If the activity is finishing when the download ends, the installer is
                        // not opened.
                        if (this == null || isFinishing()) return;
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // The APK MIME type makes ACTION_VIEW open the package installer.
                        // FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
                        String type = "application/vnd.android.package-archive";
                        i.setDataAndType(Uri.fromFile(new File(getExternalFilesDir(null) + File.separator+"tubeassistant.apk")), type);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        Log.d("", "下载出错");
                        // On failure the progress dialog is only closed, and the update prompt is
                        // not shown again until the next version check.
                        m_progressDlg.dismiss();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        Log.d("", "下载中");
                        // The byte counts are cast to int. For example, a total of 5,000,000 and a
                        // current count of 1,250,000 fill the bar to 25%. The maximum is set again
                        // on every callback.
                        m_progressDlg.setMax((int)progress.totalSize);
                        m_progressDlg.setProgress((int)progress.currentSize);
                    }
                });
    }
}
