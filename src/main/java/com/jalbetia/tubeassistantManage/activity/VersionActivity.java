/*
 * Shows the installed version name, opens a help page, and checks a server for a newer version.
 * When the server's version code is higher than the installed one, a confirm dialog is shown; on
 * confirm the APK is downloaded into the app's external files directory and the system installer
 * is started. One progress dialog, m_progressDlg, is shared along that path: initViews configures
 * it, the confirm handler titles it, and the download callbacks show it, update it and dismiss it.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.app.AppApplicationMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.systemBar.TitleBar;
import com.selvenor.util.AppSharePreferenceMgr;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.GetVersionBean;
import com.jalbetia.tubeassistantManage.dialog.MessageDialog;

import java.io.File;

/**
 * 版本
 */
public class VersionActivity extends BaseActivity {

    /**
     * Both rows are clickable and are routed through this activity's onClick, keyed by view id.
     */
    private LinearLayout ll_help,ll_update;
    private TextView tv_version;
    /**
     * Created once in initViews and reused for every download started from this screen.
     */
    private ProgressDialog m_progressDlg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_version;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_progressDlg = new ProgressDialog(this);
        // Horizontal and not indeterminate, so the setMax and setProgress calls in
        // downloadProgress draw an actual filled bar.
        m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_progressDlg.setIndeterminate(false);
        ll_help = (LinearLayout) findViewById(R.id.ll_help);
        tv_version = (TextView) findViewById(R.id.tv_version);
        ll_update = (LinearLayout) findViewById(R.id.ll_update);

    }

    @Override
    protected void initData() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.app_name));
        titleBar.setTitleSize(18);
        titleBar.setTitleColor(R.color.c1);
        titleBar.setLeftImageResource(R.mipmap.back);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Concatenating with "" turns a null version name into the text "null" instead of passing
        // null to the format argument.
        tv_version.setText(getString(R.string.the_version_number, AppApplicationMgr.getVersionName(activity) + ""));
    }

    @Override
    protected void initEvent() {
        ll_help.setOnClickListener(this);
        ll_update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_update:
                requestVersion();
                break;
            case R.id.ll_help:
                // The help page address and its title travel to HelpActivity in the bundle under
                // the keys link_url and link_title.
                Bundle bundle = new Bundle();
                bundle.putString("link_url", "http://203.0.113.10:81/Center/Helper/index");
                bundle.putString("link_title", getString(R.string.use_the_help));
                gotoActivity(HelpActivity.class, false, bundle);
                break;
        }
    }

    /**
     * Sends the user_type stored in preferences, which defaults to 1 when none is stored. The
     * request is tagged with this activity so OkGo can find it by tag. If the code state is
     * anything other than 1, nothing is shown.
     */
    private void requestVersion(){
        OkGo.<GetVersionBean>get("http://203.0.113.10:81/Home/GetVersion")
                .tag(this)
                .params("type",(int) AppSharePreferenceMgr.get(activity,"user_type",1))
                .execute(new JsonCallback<GetVersionBean>() {
                    @Override
                    public void onSuccess(Response<GetVersionBean> response) {
                        final GetVersionBean getVersionBean=response.body();
                        if (getVersionBean.getCodeState()==1){
                            int version= AppApplicationMgr.getVersionCode(activity);
                            AppApplicationMgr.getVersionName(activity);
                            // Compares integer version codes, not names. For example, installed
                            // code 5 and server code 6 leads to the update dialog, while a server
                            // code of 5 or 4 shows the up-to-date toast.
                            if (version< getVersionBean.getData().getVersion()){
                                updata(getVersionBean.getData().getUrl());
                            }else {
                                AppToastMgr.show(activity,"已是最新版本");
                            }

                        }
                    }
                });

    }

    /**
     * Nothing is downloaded until the user confirms; the URL is captured by the listener for that
     * later tap.
     */
    private void updata(final String url){
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.setStrMsg("发现新版本，立即更新");
        messageDialog.setConfirmBtnName("确定");
        messageDialog.setContext(activity);
        messageDialog.setOnConfirmListener(new MessageDialog.OnConfirmListener() {
            @Override
            public void ok() {
                m_progressDlg.setTitle("正在下载");
                m_progressDlg.setMessage("请稍后···");
                downApk(url);
            }
        });
        messageDialog.show(getSupportFragmentManager(),null);
    }

    /**
     * Saves to a fixed file name in the app's external files directory. onSuccess rebuilds the
     * same path by hand, so the directory and the name must stay identical in both places.
     */
    private void downApk(final String url) {
        OkGo.<File>get(url)
                .tag(this)
                .execute(new FileCallback(getExternalFilesDir(null) + File.separator, "tubeassistant.apk"){
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        Log.d("","下载开始");
                        // The bar appears only once the request actually starts, not when the user
                        // confirms.
                        m_progressDlg.show();
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        Log.d("", "下载成功");
                        m_progressDlg.dismiss();
                        // The installer is launched only while the activity is not finishing, so
                        // no intent is started from a closing screen.
                        if (this != null && !isFinishing()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(new File(getExternalFilesDir(null) + File.separator
                                    + "tubeassistant.apk")),
                                    "application/vnd.android.package-archive");
                            // Starts the installer in a new task, separate from this activity's
                            // task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        Log.d("", "下载出错");
                        // On failure the dialog is only dismissed; the user gets no message beyond
                        // the log line.
                        m_progressDlg.dismiss();

                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        Log.d("", "下载中");
                        // The byte counts are used directly as the bar's range. For example,
                        // totalSize 2,000,000 and currentSize 500,000 set the max to 2,000,000 and
                        // the progress to 500,000, so the bar is a quarter full.
                        m_progressDlg.setMax((int) progress.totalSize);
                        m_progressDlg.setProgress((int) progress.currentSize);

                    }
                });
    }

}
