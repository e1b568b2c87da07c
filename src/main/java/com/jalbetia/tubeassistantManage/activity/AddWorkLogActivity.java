/*
 * Screen for writing or editing a daily work log. It shows a numbered list of editable text lines,
 * up to three image slots, and a date that may be today or an earlier day. When the extra
 * work_log_is_change is 1, it loads an existing log by dlId into the line and image lists;
 * otherwise it starts with one empty line and one empty image slot. Publishing first posts the
 * joined lines, and only a reply with codeState 1 leads to uploading local images under the
 * returned tagId, then RESULT_OK and finish. The adapters, network callbacks and photo callbacks
 * all mutate the same three lists and then refresh the matching adapter.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.popuwindows.CommonPopupWindow;
import com.selvenor.systemBar.TitleBar;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.view.FullGridView;
import com.bumptech.glide.Glide;
import com.hss01248.photoouter.PhotoCallback;
import com.hss01248.photoouter.PhotoUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.GetDayLogModelBean;
import com.jalbetia.tubeassistantManage.bean.TagIdBean;
import com.jalbetia.tubeassistantManage.util.ProxyTools;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements CommonPopupWindow.ViewInterface so the popup's inflated view is handed to
 * getChildView, where its buttons are routed to onClick.
 */
public class AddWorkLogActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {

    /**
     * tv_make_up is shown only while an earlier day than today is selected.
     */
    private TextView tv_data, tv_make_up;
    /**
     * Month is zero-based as in Calendar; it is shown and sent as mMonth + 1.
     */
    private int mYear, mMonth, mDay;
    private LinearLayout activity_comment_edit;
    private ImageView iv_arrow;
    /**
     * 1 means editing an existing log; any other value creates a new one. The value is also sent
     * as operType.
     */
    private int change;
    private String psId;
    /**
     * Stays empty for a new log and is sent as is to AddDayLog.
     */
    private String dlId = "";
    private CommonPopupWindow photoPopupWindow;
    private CommonAdapter<String> commonAdapter;
    /**
     * Entries are local file paths, http URLs of images already on the server, or "" for the add
     * slot. The add and remove code keeps at most one "" and appends it only while fewer than
     * three entries exist.
     */
    private List<String> imgList = new ArrayList<>();
    private PhotoCallback callback;
    private ListView lv;
    private CommonAdapter contentAdapter;
    /**
     * contentList is the adapter's data and what gets published; contentList1 is what each row's
     * EditText is refilled from on rebind. Every edit, add and delete changes both at the same
     * index.
     */
    private ArrayList<String> contentList = new ArrayList<>();
    private ArrayList<String> contentList1 = new ArrayList<>();
    /**
     * 0 when today is selected, 1 for an earlier day; it starts at 0 because the screen opens on
     * today.
     */
    private int isMakeUp;
    /**
     * Filled from the AddDayLog reply and required by fileUpload, so upload can only run after
     * that request succeeds.
     */
    private String tagId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_work_log;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // getExtras() must not be null, so the launching Intent has to carry extras; a missing
        // work_log_is_change reads as 0 and opens in create mode.
        change = getIntent().getExtras().getInt("work_log_is_change");
        psId  = getIntent().getExtras().getString("ps_id");
        // In edit mode the lists start empty and are filled by GetDayLogModel. OkGo delivers its
        // callback on the main thread after initViews has returned, so both adapters exist by
        // then.
        if (change == 1) {
            dlId = getIntent().getExtras().getString("work_log_is_dlid");
            GetDayLogModel();
        } else {
            // A new log starts with one blank line and one add slot, so the list and the grid each
            // have something to tap.
            contentList.add("");
            contentList1.add("");
            imgList.add("");
        }
        TitleBar title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle(getString(R.string.app_name));
        title_bar.setTitleSize(18);
        title_bar.setTitleColor(R.color.c1);
        title_bar.addAction(new TitleBar.TextAction(getString(R.string.published)) {
            @Override
            public void performAction(View view) {
                addDayLog();
            }
        });
        activity_comment_edit = (LinearLayout) findViewById(R.id.activity_comment_edit);
        FullGridView fgv_image = (FullGridView) findViewById(R.id.fgv_image);
        tv_data = (TextView) findViewById(R.id.tv_data);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        tv_make_up = (TextView) findViewById(R.id.tv_make_up);
        lv = (ListView) findViewById(R.id.lv);
        // Each row shows its one-based number, an EditText bound to the row's index, and an add or
        // delete icon.
        contentAdapter = new CommonAdapter<String>(activity, R.layout.adapter_add_day_log_content, contentList) {
            @Override
            protected void convert(ViewHolder viewHolder, final String item, final int position) {
                viewHolder.setText(R.id.tv_num, (position + 1) + ".");
                EditText et_content = viewHolder.getView(R.id.et_content);
                // Rows are recycled, so the watcher stored in the tag by the previous binding is
                // removed before setText. Otherwise setText would fire that old watcher and
                // overwrite the text at another position.
                et_content.removeTextChangedListener((TextWatcher) et_content.getTag());
                et_content.setText(contentList1.get(position));
                final ImageView iv_add = viewHolder.getView(R.id.iv_add);


                // Only the last row carries the add icon. For example, with three rows, positions
                // 0 and 1 show delete and position 2 shows add.
                if (position == contentList.size() - 1) {
                    iv_add.setImageResource(R.mipmap.icon_add);
                    iv_add.setContentDescription("添加");
                } else {
                    iv_add.setImageResource(R.mipmap.delete);
                    iv_add.setContentDescription("删除");
                }
            // The watcher captures this binding's position and, on every change, replaces that
            // index in both lists with the field's current text.
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    contentList.remove(position);
                    contentList.add(position, et_content.getText().toString());
                    contentList1.remove(position);
                    contentList1.add(position, et_content.getText().toString());
                }
                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            et_content.addTextChangedListener(watcher);
            et_content.setTag(watcher);
                // Tapping the last row appends a blank line; tapping any other row removes that
                // line from both lists. notifyDataSetChanged then rebinds every row, so numbers,
                // icons and captured positions are recomputed.
                iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == contentList.size() - 1) {
                            contentList.add("");
                            contentList1.add("");
                        } else {
                            contentList.remove(position);
                            contentList1.remove(position);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        };
        lv.setAdapter(contentAdapter);

        // Grid of image slots; each item is either an image with a delete button or, for "", an
        // add button.
        commonAdapter = new CommonAdapter<String>(activity, R.layout.adapter_image_add, imgList) {

            @Override
            public int getCount() {
                // Caps the grid at three cells; a list of four entries would show only the first
                // three.
                return imgList.size() <= 3 ? imgList.size() : 3;
            }

            @Override
            protected void convert(ViewHolder viewHolder, String item, final int position) {
                ImageView iv_image = viewHolder.getView(R.id.iv_image);
                // An empty item is the add slot; tapping it calls selectPhoto(3).
                if (TextUtils.isEmpty(item)) {
                    viewHolder.setVisible(R.id.iv_add, true);
                    viewHolder.setVisible(R.id.iv_image, false);
                    viewHolder.setVisible(R.id.iv_delete, false);
                    viewHolder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectPhoto(3);
                        }
                    });
                } else {
                    viewHolder.setVisible(R.id.iv_delete, true);
                    viewHolder.setVisible(R.id.iv_add, false);
                    viewHolder.setVisible(R.id.iv_image, true);
                    if (item.contains("http://")) {
                        Glide.with(activity).load(item).into(iv_image);
                    } else {
                        Glide.with(activity).load(new File(item)).into(iv_image);
                    }
                    viewHolder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After removal, a "" slot is re-added only if there are fewer than
                            // three entries and none is present. For example, three photos minus
                            // one gives two photos plus "".
                            imgList.remove(position);
                            if (imgList.size() < 3 && !imgList.contains("")) {
                                imgList.add("");
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        };
        fgv_image.setAdapter(commonAdapter);
        // Builds the picker callback that onClick passes to PhotoUtil; it must exist before any
        // photo selection starts.
        initPhoto();
    }

    @Override
    protected void initData() {
        // Shows today's date. The day is padded to two digits but the month is not, so month index
        // 2, day 5 prints as 3月05日.
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        String days;
        if (mDay < 10) {
            days = new StringBuffer().append(mYear).append("年").append(mMonth + 1).append("月")
                    .append("0").append(mDay).append("日").toString();
        } else {
            days = new StringBuffer().append(mYear).append("年").append(mMonth + 1).append("月")
                    .append(mDay).append("日").toString();
        }
        tv_data.setText(days);
    }

    @Override
    protected void initEvent() {
        tv_data.setOnClickListener(this);
        iv_arrow.setOnClickListener(this);
    }

    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Saves the current selection so a rejected future date can restore it.
            int shownYear = mYear, shownMonth = mMonth, shownDay = mDay;
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            String days;
            // Pads both month and day to two digits; monthOfYear 0 and dayOfMonth 7 give 01月07日.
            if (mMonth + 1 < 10) {
                if (mDay < 10) {
                    days = new StringBuffer().append(mYear).append("年").append("0").append(mMonth + 1).append("月")
                            .append("0").append(mDay).append("日").toString();
                } else {
                    days = new StringBuffer().append(mYear).append("年").append("0").append(mMonth + 1).append("月")
                            .append(mDay).append("日").toString();
                }
            } else {
                if (mDay < 10) {
                    days = new StringBuffer().append(mYear).append("年").append(mMonth + 1).append("月")
                            .append("0").append(mDay).append("日").toString();
                } else {
                    days = new StringBuffer().append(mYear).append("年").append(mMonth + 1).append("月")
                            .append(mDay).append("日").toString();
                }
            }
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMoth = calendar.get(Calendar.MONTH);
            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            // Dates packed as yyyyMMdd-like numbers so they compare in calendar order
            int selectedDate = mYear * 10000 + mMonth * 100 + mDay;
            // Months are 0 to 11 and days at most 31, so each field stays under 100 and never
            // carries. Month index 1, day 1 gives 101, which is above 31 for month index 0, day
            // 31.
            int currentDate = currentYear * 10000 + currentMoth * 100 + currentDay;
            // Today is a normal entry, so the make-up label is hidden.
            if (mYear == currentYear && mMonth == currentMoth && mDay == currentDay) {
                isMakeUp = 0;
                tv_data.setText(days);
                tv_make_up.setVisibility(View.GONE);
            } else if (selectedDate < currentDate) {
                isMakeUp = 1;
                tv_data.setText(days);
                tv_make_up.setVisibility(View.VISIBLE);
            } else {
                AppToastMgr.show(activity, getString(R.string.after_todays_date_cannot_be_selected));
                mYear = shownYear;
                mMonth = shownMonth;
                mDay = shownDay;
                tv_make_up.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Handles both the date views and the three buttons of the photo popup.
        switch (v.getId()) {
            case R.id.tv_data:
                new DatePickerDialog(activity, onDateSetListener, mYear, mMonth, mDay).show();
                break;
            case R.id.iv_arrow:
                new DatePickerDialog(activity, onDateSetListener, mYear, mMonth, mDay).show();
                break;
            case R.id.tv_select:
                // Picks one image from the gallery under request code 33; the result arrives
                // through callback, not onActivityResult.
                PhotoUtil.begin().setNeedCropWhenOne(false).setNeedCompress(false).setMaxSelectCount(1).setCropRatio(4, 3)
                        .setSelectGif()
                        .start(this, 33, callback);
                photoPopupWindow.dismiss();
                break;
            case R.id.tv_open:
                // Starts the capture-and-crop path under request code 23, with the same callback.
                PhotoUtil.cropAvatar(true).setNeedCropWhenOne(false).setNeedCompress(false).start(activity, 23, callback);
                photoPopupWindow.dismiss();
                break;
            case R.id.tv_dismiss:
                photoPopupWindow.dismiss();
                break;
        }
    }


    /**
     * Wires a custom title row: the back area finishes the screen and the right-hand text
     * publishes through addDayLog.
     */
    private void iniTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_right.setVisibility(View.VISIBLE);
        tv_title.setText("添加日志");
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
                addDayLog();
            }
        });
    }

    /**
     * Joins the lines with "\n" and no trailing newline, so ["a", "", "b"] becomes "a\n\nb" and
     * blank rows are kept. dateStr is built as year-month-day with a one-based, padded month. User
     * id and token come from shared preferences and default to "".
     */
    private void addDayLog() {
        StringBuffer contents = new StringBuffer();
        for (int i = 0; i < contentList.size(); i++) {
            contents.append(contentList.get(i));
            if (i < contentList.size() - 1) {
                contents.append("\n");
            }
        }
        OkGo.<TagIdBean>post("http://203.0.113.10:81/WorkLog/AddDayLog")
                .params("dlId", dlId)
                .params("contents", contents.toString())
                .params("psId", psId)
                .params("userId", (String) AppSharePreferenceMgr.get(activity, "user_id", ""))
                .params("isMakeUp", isMakeUp)
                .params("dateStr", String.format("%d-%02d-%02d", mYear, mMonth + 1, mDay))
                .params("operType", change)
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .execute(new JsonCallback<TagIdBean>() {
                    @Override
                    public void onSuccess(Response<TagIdBean> response) {
                        TagIdBean tagIdBean = response.body();
                        // Only codeState 1 continues to the image upload. Any other code leaves
                        // the screen open without a message.
                        if (tagIdBean.getCodeState() == 1) {
                            tagId = tagIdBean.getData().getTagId();
                            fileUpload();
                        }
                    }

                    @Override
                    public void onError(Response<TagIdBean> response) {
                        // Errors are handled solely by JsonCallback's own onError.
                        super.onError(response);
                    }
                });
    }

    /**
     * Loads an existing log. Splitting on "\n" reverses the join in addDayLog, and each piece is
     * appended to both text lists. Server images are appended next, followed by a "" slot if fewer
     * than three entries exist.
     */
    private void GetDayLogModel() {
        OkGo.<GetDayLogModelBean>get("http://203.0.113.10:81/WorkLog/GetDayLogModel")
                .params("dlId", dlId)
                .execute(new JsonCallback<GetDayLogModelBean>() {
                    @Override
                    public void onSuccess(Response<GetDayLogModelBean> response) {
                        GetDayLogModelBean getDayLogModelBean = response.body();
                        if (getDayLogModelBean.getCodeState() == 1) {
                            String[] list = getDayLogModelBean.getData().getContents().split("\n");
                            for (int i = 0; i < list.length; i++) {
                                contentList.add(list[i]);
                                contentList1.add(list[i]);
                            }
                            contentAdapter.notifyDataSetChanged();
                            // Server images may be http URLs; Glide shows them by URL and
                            // fileUpload skips them.
                            imgList.addAll(getDayLogModelBean.getData().getImgData());
                            if (imgList.size() < 3) {
                                imgList.add("");
                            }
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Uploads the log's local images under tagId, then reports success and closes with RESULT_OK.
     */
    private void fileUpload() {
        // The check is on imgList, not on files. When only "" or URL entries remain, the batch
        // request is still sent with an empty file list.
        if (imgList.size() > 0) {
            List<File> files = new ArrayList<File>();
            for (int i = 0; i < imgList.size(); i++) {
                if (!TextUtils.isEmpty(imgList.get(i)) && !imgList.get(i).contains("http://")) {
                    File file = new File(imgList.get(i));
                    files.add(file);
                }
            }
            OkGo.<FlagBean>post("http://203.0.113.10:81/FileHandle/BatchUpload")
                    .addFileParams("filePath", files)
                    .params("tagId", tagId)
                    .params("fileType", 1)
                    .execute(new JsonCallback<FlagBean>() {
                        @Override
                        public void onSuccess(Response<FlagBean> response) {
                            FlagBean flagBean = response.body();
                            // On codeState 1 it shows the success toast, sets RESULT_OK and
                            // finishes; otherwise it shows the server's message and the screen
                            // stays open.
                            if (flagBean.getCodeState() == 1) {
                                AppToastMgr.Toast(activity, getString(R.string.add_a_success));
                                Intent intent = new Intent();
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                AppToastMgr.Toast(activity, flagBean.getMessage());
                            }
                        }
                    });
        } else {
            // Reached only when imgList is empty; the log itself was already saved by addDayLog.
            AppToastMgr.Toast(activity, getString(R.string.add_a_success));
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Builds and shows a new popup only when none is showing, anchored to the bottom of
     * activity_comment_edit.
     */
    private void initPhotoPopuwindows() {
        if (photoPopupWindow == null || !photoPopupWindow.isShowing()) {
            photoPopupWindow = new CommonPopupWindow.Builder(activity)
                    .setView(R.layout.pw_select_photo)
                    .setWidthAndHeight(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                    .setBackGroundLevel(0.5f)
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(true)
                    .create();
            photoPopupWindow.showAtLocation(activity_comment_edit, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Called by CommonPopupWindow with the inflated view. It routes the gallery, capture and
     * dismiss buttons to this activity's onClick.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.pw_select_photo:
                view.findViewById(R.id.tv_select).setOnClickListener(this);
                view.findViewById(R.id.tv_open).setOnClickListener(this);
                view.findViewById(R.id.tv_dismiss).setOnClickListener(this);
                break;
        }
    }

    private void initPhoto() {
        // The PhotoCallback is wrapped by ProxyTools.getShowMethodInfoProxy before being stored,
        // and the wrapped instance is what PhotoUtil receives.
        callback = ProxyTools.getShowMethodInfoProxy(new PhotoCallback() {
            @Override
            public void onSuccessSingle(String originalPath, String compressedPath, int requestCode) {
                // Drops the add slot, appends the new path, then re-adds "" only if fewer than
                // three entries remain. So ["a", ""] becomes ["a", "b", ""], and ["a", "b", ""]
                // becomes ["a", "b", "c"] with no add slot.
                for (int i = 0; i < imgList.size(); i++) {
                    if (TextUtils.isEmpty(imgList.get(i))) {
                        imgList.remove(i);
                    }
                }
                imgList.add(compressedPath);
                if (imgList.size() < 3) {
                    imgList.add("");
                }
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccessMulti(List<String> originalPaths, List<String> compressedPaths, int requestCode) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < originalPaths.size(); i++) {
                    buffer.append(originalPaths.get(i));
                }
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < compressedPaths.size(); i++) {
                    stringBuffer.append(compressedPaths.get(i));
                }
                for (int i = 0; i < imgList.size(); i++) {
                    if (TextUtils.isEmpty(imgList.get(i))) {
                        imgList.remove(i);
                    }
                }
                // Only the first compressed path is added; the same slot handling as
                // onSuccessSingle follows.
                imgList.add(compressedPaths.get(0));
                if (imgList.size() < 3) {
                    imgList.add("");
                }
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg, Throwable r, int requestCode) {

            }

            @Override
            public void onCancel(int requestCode) {
            }

        });
    }

    /**
     * For request code 10086, it reads a serializable list under "photos" and adds its first path
     * with the same add-slot handling. The list must hold at least one entry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10086:
                if (data != null) {
                    List<String> compressedPaths = (List<String>) data.getExtras().getSerializable("photos");
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        stringBuffer.append(compressedPaths.get(i));
                    }
                    for (int i = 0; i < imgList.size(); i++) {
                        if (TextUtils.isEmpty(imgList.get(i))) {
                            imgList.remove(i);
                        }
                    }
                    imgList.add(compressedPaths.get(0));
                    if (imgList.size() < 3) {
                        imgList.add("");
                    }
                    commonAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
