/*
 * Lets a user compose a task (a date, a related contact, numbered content lines and images) and
 * post it as JSON to the AddTask endpoint. Images arrive through the photo picker callback or
 * through a result with request code 10086. Each batch is added to imgList for display and
 * uploaded one file at a time by fileUpload, which records each server path in uploadImgList next
 * to its local path in uploadPathList. Deleting an uploaded image removes its pair from both
 * upload lists. Publishing, from the title bar's right button, reads contentList, the upload
 * lists, the picked contact and createDate; on a success code it returns RESULT_OK and finishes.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.popuwindows.CommonPopupWindow;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.util.AppSysDateMgr;
import com.selvenor.view.FullGridView;
import com.selvenor.view.FullListView;
import com.bumptech.glide.Glide;
import com.hss01248.photoouter.PhotoCallback;
import com.hss01248.photoouter.PhotoUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.StringTwoBean;
import com.jalbetia.tubeassistantManage.util.ProxyTools;
import com.jalbetia.tubeassistantManage.util.setJsonUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing CommonPopupWindow.ViewInterface lets the photo popup hand its inflated view back
 * through getChildView, which routes the popup's three buttons to this activity's onClick.
 */
public class WorkAddTaskActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {
    private TextView tv_data;
    private TextView tv_select_name;
    private TextView tv_tell;
    private LinearLayout activity_work_add_task;

    private FullListView lv;
    private CommonPopupWindow photoPopupWindow;

    /**
     * Local image paths shown in the grid; an empty string marks the add cell, which the adapter
     * draws as the add button instead of an image.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Paths returned by the upload endpoint, in upload order; these, not the local paths, are sent
     * as imgData when publishing.
     */
    private ArrayList<String> uploadImgList = new ArrayList<>();
    private ArrayList<String> uploadPathList = new ArrayList<>();//已上传图片的本地路径，与 uploadImgList 一一对应
    /**
     * One entry per content row; once a row is edited, its entry holds the row number, a dot and
     * the typed text, and addCommon joins the entries with newlines.
     */
    private ArrayList<String> contentList = new ArrayList<>();

    /**
     * Used by both the album and the camera starts in onClick; it is built in initPhoto, so it
     * must exist before either is tapped.
     */
    private PhotoCallback callback;

    private CommonAdapter<String> commonAdapter;
    private CommonAdapter contentAdapter;

    /**
     * Request code for the contacts screen; onActivityResult matches on it to read the chosen name
     * and id.
     */
    private final int PERSION_CODE = 1;
    /**
     * Date the picker dialog opens on; the month is 0-based, as in Calendar.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    private String psId;
    private String correlationUser;
    private String correlationUserId;
    /**
     * Stays null until a date is accepted in the dialog; onDateSet then fills it with either the
     * 年月日 form or the dash form.
     */
    private String createDate;//创建的时间

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_add_task;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_select_name = (TextView) findViewById(R.id.tv_select_name);
        tv_tell = (TextView) findViewById(R.id.tv_tell);
        lv = (FullListView) findViewById(R.id.lv);
        // Seeds one empty row, so the list starts with a single editable line that also shows the
        // add icon.
        contentList.add("");
        activity_work_add_task = (LinearLayout) findViewById(R.id.activity_work_add_task);
        contentAdapter = new CommonAdapter<String>(activity, R.layout.adapter_add_task_content, contentList) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, final int position) {
                viewHolder.setText(R.id.tv_num,(position+1)+".");
                final EditText et_content = viewHolder.getView(R.id.et_content);
                // Only the last row shows the add icon, and its handler appends to the end of the
                // list.
                if(position==contentList.size()-1){
                    viewHolder.setVisible(R.id.iv_add,true);
                }else {
                    viewHolder.setVisible(R.id.iv_add,false);
                }
                // The tag records which row this EditText currently shows; list views reuse row
                // views, and every convert call attaches another watcher to the same EditText.
                et_content.setTag(position);
                et_content.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Only the watcher whose captured position matches the current tag writes,
                        // so watchers left over from when this view showed another row leave
                        // contentList alone. Example: typing "buy" in the second row stores
                        // "2.buy" at index 1.
                        if (position == ((Integer) et_content.getTag()).intValue()) {
                            contentList.remove(position);
                            contentList.add(position,(position+1)+"."+et_content.getText().toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                viewHolder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The string is built left to right as a number plus ".", so tapping the
                        // icon on row 0 appends "1."; the new entry keeps that text until its own
                        // row is edited.
                        contentList.add(position+1+".");
                        notifyDataSetChanged();
                    }
                });
            }
        };
        lv.setAdapter(contentAdapter);
        FullGridView fgv_image = (FullGridView) findViewById(R.id.fgv_image);
        commonAdapter = new CommonAdapter<String>(activity, R.layout.adapter_image_add, imgList) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, final int position) {

                // An empty item is the add cell; every other item is a local file path loaded with
                // Glide.
                if (item.equals("")) {
                    viewHolder.setVisible(R.id.iv_add, true);
                    viewHolder.setVisible(R.id.iv_delete, false);
                    viewHolder.setVisible(R.id.iv_image, false);
                    viewHolder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The add cell starts selection only while imgList, placeholder
                            // included, holds at most 10 entries.
                            if (imgList.size() <= 10) {
                                selectPhoto(10);
                            }

                        }
                    });

                } else if (!item.equals("")) {
                    ImageView iv_image = viewHolder.getView(R.id.iv_image);
                    viewHolder.setVisible(R.id.iv_add, false);
                    viewHolder.setVisible(R.id.iv_delete, true);
                    viewHolder.setVisible(R.id.iv_image, true);
                    Glide.with(activity).load(new File(item)).into(iv_image);
                }
                // Attached for every cell, but the delete icon is hidden on the add cell.
                viewHolder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the grid entry, then looks up the same local path among the
                        // uploaded ones and removes both upload entries at that index so the lists
                        // stay paired. Example: uploadPathList [a, b] and uploadImgList [A, B];
                        // deleting b finds index 1 and leaves [a] and [A]. A path whose upload
                        // never succeeded gives -1 and leaves only the grid.
                        int up = uploadPathList.indexOf(imgList.remove(position));
                        if (up >= 0) {
                            uploadPathList.remove(up);
                            uploadImgList.remove(up);
                        }
                        commonAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        fgv_image.setAdapter(commonAdapter);
        initPhoto();
    }

    @Override
    protected void initData() {
        // Starts the grid with just the add cell.
        imgList.add("");
        // Extras are read without a check, so the launching intent must carry a bundle with
        // "ps_id"; it is later forwarded to the contacts screen and sent as psId.
        psId = getIntent().getExtras().getString("ps_id");
        // Today's date seeds the picker's initial selection.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); //获取当前年份
        mMonth = c.get(Calendar.MONTH);//获取当前月份
        mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
        iniTitle();
        // Only the label shows today; createDate is not set here.
        tv_data.setText(AppSysDateMgr.getSysDateFormat());
    }

    @Override
    protected void initEvent() {
        // The popup's photo buttons are not wired here; getChildView routes them to onClick when
        // the popup is built.
        tv_data.setOnClickListener(this);
        tv_tell.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tell:
                Bundle bundle = new Bundle();
                // Passes ps_id and a succession_person_info flag of 1 to the contacts screen; its
                // reply comes back in onActivityResult under PERSION_CODE.
                bundle.putInt("succession_person_info", 1);
                bundle.putString("ps_id", psId);
                gotoActivity(WorkContactsActivity.class, bundle, PERSION_CODE);
                break;
            case R.id.tv_data:
                // Opens on the last date set in the picker, even one that onDateSet rejected.
                new DatePickerDialog(activity, onDateSetListener, mYear, mMonth, mDay).show();
                break;
            case R.id.iv_add:
                selectPhoto(10);
                break;
            case R.id.tv_select:
                // Album pick of up to three images, with no crop or compression, under request
                // code 33; results come back through callback and the popup is closed.
                PhotoUtil.begin()
                        .setNeedCropWhenOne(false)
                        .setNeedCompress(false)
                        .setMaxSelectCount(3)//相册的图片数量
                        .setSelectGif()
                        .start(this, 33, callback);
                photoPopupWindow.dismiss();
                break;
            case R.id.tv_open:
                // Camera capture under request code 23; results also go through callback.
                PhotoUtil.cropAvatar(true)
                        .setNeedCropWhenOne(false)
                        .setNeedCompress(false)
                        .start(activity, 23, callback);
                photoPopupWindow.dismiss();
                break;
            case R.id.tv_dismiss:
                photoPopupWindow.dismiss();
                break;
        }
    }

    /**
     * Sets up the title bar: back closes the screen without setting a result, and the right button
     * publishes through addCommon.
     */
    private void iniTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_right.setVisibility(View.VISIBLE);
        tv_title.setText("添加任务");
        tv_right.setText("发表");
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCommon();
            }
        });
    }


    private void addCommon() {
        showProgress();
        // Joins the rows with "\n" and no trailing newline, e.g. ["1.a", "2.b"] becomes
        // "1.a\n2.b"; rows never edited are sent as they were stored.
        StringBuffer contents = new StringBuffer();
        for (int i = 0; i < contentList.size(); i++) {
            contents.append(contentList.get(i));
            if(i<contentList.size()-1){
                contents.append("\n");
            }

        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("taskId", "");
            jsonObject.put("taskContent", contents);
            jsonObject.put("createUserId", AppSharePreferenceMgr.get(activity, "user_id", ""));
            jsonObject.put("createUserName", AppSharePreferenceMgr.get(activity, "user_name", ""));
            // createDate, correlationUser and correlationUserId are still null if no date or
            // contact was chosen; org.json's put with a null value removes the key instead of
            // writing it.
            jsonObject.put("createDate", createDate);
            jsonObject.put("psId", psId);
            jsonObject.put("correlationUser", correlationUser);
            jsonObject.put("correlationUserId", correlationUserId);
            JSONArray arrayTwo = new JSONArray();
            // One imgData object per successful upload, carrying the server path and imgType 3;
            // images whose upload failed are not included.
            for(int i = 0;i<uploadImgList.size();i++){
                JSONObject jsonObjectTwo = new JSONObject();
                jsonObjectTwo.put("imgId", "");
                jsonObjectTwo.put("tgId", "");
                jsonObjectTwo.put("imgPath", uploadImgList.get(i));
                jsonObjectTwo.put("imgType", 3);
                jsonObjectTwo.put("createDate", AppSharePreferenceMgr.get(activity, "user_id", ""));
                arrayTwo.put(jsonObjectTwo);
            }
            jsonObject.put("imgData", arrayTwo);
            // The signing fields timeStamp, nonce, sign and appId are copied from
            // setJsonUtil.getJson(); the token comes from shared preferences, with "" as default.
            JSONObject jsonHead = setJsonUtil.getJson();
            jsonObject.put("timeStamp", jsonHead.get("timeStamp"));
            jsonObject.put("nonce", jsonHead.get("nonce"));
            jsonObject.put("sign", jsonHead.get("sign"));
            jsonObject.put("appId", jsonHead.get("appId"));
            jsonObject.put("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""));
        } catch (Exception e) {
            // A failure while building the body is only printed; the request below is still sent
            // with whatever fields were put before it.
            e.printStackTrace();
        }
        OkGo.<FlagBean>post("http://203.0.113.1:81/WorkData/AddTask")
                .upJson(jsonObject)
                .execute(new JsonCallback<FlagBean>() {
                    @Override
                    public void onSuccess(Response<FlagBean> response) {
                        FlagBean flagBean = response.body();
                        // Progress is hidden on both branches; only codeState 1 reports RESULT_OK
                        // to the caller and closes the screen, otherwise the server message is
                        // shown.
                        if (flagBean.getCodeState() == 1) {
                            hideProgress();
                            AppToastMgr.Toast(activity, "提交成功");
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            AppToastMgr.Toast(activity, flagBean.getMessage());
                            hideProgress();
                        }
                    }
                });
    }


    /**
     * Index of the next file to upload in the current batch; it is shared across calls and reset
     * to 0 when a batch ends or fails.
     */
    private int upPosition = 0;

    /**
     * Uploads one file per request: each success records the pair and calls this method again for
     * the next index, so files go up strictly in order. Example: with three paths where the second
     * fails, each upload list gains one entry, upPosition returns to 0 and the third file is never
     * sent.
     */
    private void fileUpload(final  List<String> imgPath) {
        if (upPosition < imgPath.size()) {
            // The progress text counts from 1.
            setProgressMsg("正在上传第" + (upPosition + 1) + "张图片");
            showProgress();
            File file = new File(imgPath.get(upPosition));
            // Sends the File as a form parameter together with an empty tagId and fileType 10.
            OkGo.<StringTwoBean>post("http://203.0.113.1:81/FileHandle/FileUpload")
                    .params("filePath", file)
                    .params("tagId", "")
                    .params("fileType", 10)
                    .execute(new JsonCallback<StringTwoBean>() {
                        @Override
                        public void onSuccess(Response<StringTwoBean> response) {
                            hideProgress();
                            StringTwoBean stringBean = response.body();
                            if (stringBean.getCodeState() == 1) {
                                uploadImgList.add(stringBean.getData().getImgPath());
                                // The local path goes in at the same index as the server path so
                                // the delete handler can find the pair.
                                uploadPathList.add(imgPath.get(upPosition));
                                upPosition++;
                                // 依次上传下一张
                                fileUpload(imgPath);
                            } else {
                                AppToastMgr.Toast(activity, stringBean.getMessage());
                                // Stops the batch; the remaining files are not tried.
                                upPosition = 0;
                            }
                        }

                        @Override
                        public void onError(Response<StringTwoBean> response) {
                            super.onError(response);
                            hideProgress();
                            upPosition = 0;
                        }
                    });
        } else {
            // Reached once every file in the batch is done, and at once for an empty list.
            hideProgress();
            upPosition = 0;
        }
    }

    /**
     * Builds the photo popup and shows it at the bottom of the root layout, but only when no popup
     * is currently showing, so repeated calls do not stack windows.
     */
    private void initPhotoPopuwindows() {
        if (photoPopupWindow == null || !photoPopupWindow.isShowing()) {
            photoPopupWindow = new CommonPopupWindow.Builder(activity)
                    .setView(R.layout.pw_select_photo)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackGroundLevel(0.5f)
                    .setViewOnclickListener(this)//设置占位view点击
                    .setOutsideTouchable(true)//设置是否点击pup窗外消失
                    .create();
            photoPopupWindow.showAtLocation(activity_work_add_task, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * CommonPopupWindow calls this with its inflated layout, because the popup was built with this
     * activity as its listener.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.pw_select_photo:
                view.findViewById(R.id.tv_select).setOnClickListener(this);//照片
                view.findViewById(R.id.tv_open).setOnClickListener(this);//拍照
                view.findViewById(R.id.tv_dismiss).setOnClickListener(this);//取消
                break;
        }
    }

    private void initPhoto() {
        // The callback is passed through ProxyTools.getShowMethodInfoProxy before being stored.
        callback = ProxyTools.getShowMethodInfoProxy(new PhotoCallback() {

            // Failures and cancels are ignored, so the grid stays as it was.
            @Override
            public void onFail(String msg, Throwable throwable, int requestCode) {
            }

            @Override
            public void onSuccessSingle(String originalPath, String compressedPath, int requestCode) {
                Log.e("originalPath", originalPath);
                Log.e("compressedPath", compressedPath);
                // Replaces the trailing add cell with the new path and appends a fresh add cell,
                // keeping the grid as [images..., ""]; this expects the last entry to be the
                // placeholder.
                imgList.set(imgList.size() - 1, compressedPath);
                imgList.add("");
                Log.e("item", "==111===>" + imgList.toString());
                List<String> stringlist = new ArrayList<String>();
                stringlist.add(compressedPath);
                // Only the new image is uploaded, so earlier uploads are not repeated.
                fileUpload(stringlist);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccessMulti(List<String> originalPaths, List<String> compressedPaths, int requestCode) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < originalPaths.size(); i++) {
                    buffer.append(originalPaths.get(i));
                }
                Log.e("originalPaths", buffer.toString());
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < compressedPaths.size(); i++) {
                    stringBuffer.append(compressedPaths.get(i));
                }
                Log.e("compressedPaths", stringBuffer.toString());

                // Drops the placeholder before appending the batch, so the new images sit together
                // ahead of any add cell added back afterwards.
                for (int i = 0; i < imgList.size(); i++) {
                    if (TextUtils.isEmpty(imgList.get(i))) {
                        imgList.remove(i);
                    }
                }

                for (int i = 0; i < compressedPaths.size(); i++) {
                    imgList.add(compressedPaths.get(i));
                }
                // The add cell is restored only when fewer than three entries remain: one picked
                // image gives [a, ""], three give [a, b, c] with no add cell. Only this batch's
                // compressed paths are then uploaded.
                if (imgList.size() < 3) {
                    imgList.add("");
                }
                //图片压缩后上传
                fileUpload(compressedPaths);
                Log.e("item", "==222===>" + imgList.toString());
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel(int requestCode) {
            }
        });
    }

    /**
     * Accepts today or an earlier date and rejects later ones.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Stored before the check, so a rejected date still becomes the dialog's next starting
            // point while tv_data and createDate keep their previous values.
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            final Calendar c = Calendar.getInstance();
            int currentYear = c.get(Calendar.YEAR); //获取当前年份
            int currentMonth = c.get(Calendar.MONTH);//获取当前月份
            int currentDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
            //格式化
            String dataTime ;
            String dataTimeDay;
            // Builds the label form (year 年 month 月 day 日) and the dash form, zero-padding month
            // and day below 10; Calendar months are 0-based, so monthOfYear 2 with dayOfMonth 5
            // gives "03" and "05" in both forms.
            if ((mMonth + 1) < 10) {
                if (mDay < 10) {
                    dataTime = new StringBuffer().append(mYear).append("年").append("0").append(mMonth + 1).append("月").append("0").append(mDay).append("日").toString();
                }else {
                    dataTime = new StringBuffer().append(mYear).append("年").append("0").append(mMonth + 1).append("月").append(mDay).append("日").toString();
                }
                if (mDay < 10) {
                    dataTimeDay = new StringBuffer().append(mYear).append("-").append("0").append(mMonth + 1).append("-").append("0").append(mDay).toString();
                } else {
                    dataTimeDay = new StringBuffer().append(mYear).append("-").append("0").append(mMonth + 1).append("-").append(mDay).toString();
                }
            } else {
                if (mDay < 10) {
                    dataTime = new StringBuffer().append(mYear).append("年").append(mMonth + 1).append("月").append("0").append(mDay).append("日").toString();
                }else {
                    dataTime = new StringBuffer().append(mYear).append("年").append(mMonth + 1).append("月").append(mDay).append("日").toString();
                }

                if (mDay < 10) {
                    dataTimeDay = new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append("0").append(mDay).toString();
                } else {
                    dataTimeDay = new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).toString();
                }
            }
            // Today stores the 年月日 form in createDate, while a strictly earlier date, compared by
            // year, then month, then day, stores the dash form; the label shows the 年月日 form
            // either way.
            if (mYear == currentYear && mMonth == currentMonth && mDay == currentDay) {
                tv_data.setText(dataTime);
                createDate = dataTime;
            } else if (mYear < currentYear || (mYear == currentYear && (mMonth < currentMonth || (mMonth == currentMonth && mDay <= currentDay)))) {
                tv_data.setText(dataTime);
                createDate = dataTimeDay;
            } else {
                AppToastMgr.show(activity, getString(R.string.after_todays_date_cannot_be_selected));
            }

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode", "===requestCode==" + requestCode);
        Log.e("requestCode", "===resultCode==" + resultCode);
        Log.e("requestCode", "===data==" + data);
        // resultCode is not checked; any result carrying data sets the contact, and null data
        // keeps the previous choice.
        if (requestCode == PERSION_CODE) {
            if (data != null) {
                 correlationUser = data.getStringExtra("name");
                 correlationUserId = data.getStringExtra("id");
                tv_select_name.setText(correlationUser);
            }

        } else if (requestCode == 10086) {
            // Request code 10086 delivers a serializable "photos" list, handled like
            // onSuccessMulti: the placeholder is removed, the paths are appended, the add cell
            // returns below three entries, and then the batch is uploaded.
            if (data != null) {
                List<String> compressedPaths = (List<String>) data.getExtras().getSerializable("photos");
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < compressedPaths.size(); i++) {
                    stringBuffer.append(compressedPaths.get(i));
                }
                Log.e("compressedPaths", stringBuffer.toString());
                for (int i = 0; i < imgList.size(); i++) {
                    if (TextUtils.isEmpty(imgList.get(i))) {
                        imgList.remove(i);
                    }
                }

                for (int i = 0; i < compressedPaths.size(); i++) {
                    imgList.add(compressedPaths.get(i));
                }
                if (imgList.size() < 3) {
                    imgList.add("");
                }
                //图片压缩后上传
                fileUpload(compressedPaths);
                Log.e("item", "==222===>" + imgList.toString());
                commonAdapter.notifyDataSetChanged();

            }
        }
    }
}
