package com.selvenor.mvp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Private request code for the system picker; the copied result is re-sent under 10086.
     */
    private static final int REQUEST_SELECT_PHOTO = 0x7A11;
    //所有存活的BaseActivity，用于应用内通用广播
    private static final List<BaseActivity> activities = new ArrayList<>();

    protected Activity activity;
    private ProgressDialog progressDialog;
    private String progressMsg = "加载中...";
    private int photoMaxCount;

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity stays in the broadcast list from onCreate until onDestroy.
        activities.add(this);
        // Restores the photo cap, so it still applies if the activity was recreated while the
        // picker was open.
        if (savedInstanceState != null) {
            photoMaxCount = savedInstanceState.getInt("photoMaxCount");
        }
        // The layout must be set before initViews so views can be found. The order is initViews,
        // initData, initEvent.
        setContentView(getLayoutId());
        activity = this;
        initViews(savedInstanceState);
        initData();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("photoMaxCount", photoMaxCount);
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        // Dismisses the progress dialog before destruction so its window is not leaked.
        hideProgress();
        super.onDestroy();
    }

    public void gotoActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void gotoActivity(Class<?> clz, boolean isCloseCurrentActivity) {
        gotoActivity(clz, isCloseCurrentActivity, null);
    }

    public void gotoActivity(Class<?> clz, boolean isCloseCurrentActivity, Bundle ex) {
        Intent intent = new Intent(this, clz);
        if (ex != null) {
            intent.putExtras(ex);
        }
        startActivity(intent);
        // The current activity is finished only after the next one has been started.
        if (isCloseCurrentActivity) {
            finish();
        }
    }

    public void gotoActivity(Class<?> clz, Bundle ex, int requestCode) {
        Intent intent = new Intent(this, clz);
        if (ex != null) {
            intent.putExtras(ex);
        }
        startActivityForResult(intent, requestCode);
    }

    public void setProgressMsg(String msg) {
        progressMsg = msg;
        if (progressDialog != null) {
            progressDialog.setMessage(msg);
        }
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(progressMsg);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    //确认后打开拨号界面
    public void callPhone(final String phoneNum) {
        new AlertDialog.Builder(this)
                .setMessage("确认拨打 " + phoneNum + "?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL only fills in the number in the dialer; it places no call
                        // and needs no call permission.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum)));
                    }
                })
                .show();
    }

    //选择图片，结果以 onActivityResult(10086, RESULT_OK, data) 返回，data 中 "photos" 为图片路径列表
    public void selectPhoto(int maxCount) {
        photoMaxCount = maxCount;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The multi-select flag is only a request to the picker, so the count is also capped
        // below.
        if (maxCount > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        startActivityForResult(intent, REQUEST_SELECT_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This filter also makes the re-sent 10086 call return here instead of looping.
        if (requestCode != REQUEST_SELECT_PHOTO || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            // Picks beyond photoMaxCount are dropped, e.g. a cap of 3 with 5 picked keeps the
            // first 3.
            for (int i = 0; i < clipData.getItemCount() && uris.size() < photoMaxCount; i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            // The time plus the index keeps names unique within one batch, e.g. photo_<ms>_0.jpg,
            // photo_<ms>_1.jpg.
            File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + "_" + i + ".jpg");
            if (copy(uris.get(i), file)) {
                photos.add(file.getAbsolutePath());
            }
        }
        // If no image could be copied, no 10086 result is sent.
        if (photos.isEmpty()) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("photos", photos);
        // This is a virtual call, so a subclass override gets the 10086 result. Such overrides
        // must call super for the picker flow to work.
        onActivityResult(10086, RESULT_OK, result);
    }

    private boolean copy(Uri uri, File file) {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException | SecurityException e) {
            //读不到的图片跳过
            return false;
        }
    }

    //应用内通用广播：发给所有存活的BaseActivity（包括自己）
    public void sendCommonBroadcast(String identifyCode) {
        sendCommonBroadcast(identifyCode, null);
    }

    public void sendCommonBroadcast(final String identifyCode, Bundle bundle) {
        final Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Delivery is posted to the main thread, so it runs after the current call returns, even
        // when sent from the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy, so activities created or destroyed during delivery do not
                // disturb the loop.
                for (BaseActivity receiver : new ArrayList<>(activities)) {
                    receiver.onCommonBroadcastReceive(intent, identifyCode);
                }
            }
        });
    }

    public void onCommonBroadcastReceive(Intent intent, String identifyCode) {
    }
}
