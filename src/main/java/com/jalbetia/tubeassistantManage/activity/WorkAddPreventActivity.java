/*
 * Form to add or edit a preventive test record: two dates chosen with DatePickerDialog, project
 * and conclusion text, and up to three images. When add_prevent_type is 2, the passed bean fills
 * the fields and the image list. Photos picked for upload come back in onActivityResult and go
 * through the fileUpload chain one at a time, and each path the server returns is appended to
 * imgList. Saving posts JSON with the record, the image paths and the token, then finishes with
 * RESULT_OK on success.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.view.FullGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.GetPreventionListBean;
import com.jalbetia.tubeassistantManage.bean.StringTwoBean;
import com.jalbetia.tubeassistantManage.util.GlideUtil;
import com.jalbetia.tubeassistantManage.util.setJsonUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加/修改预防性试验
 */
public class WorkAddPreventActivity extends BaseActivity {
    /**
     * Maximum number of real images; the grid only shows the extra add tile while fewer than this
     * are present.
     */
    private static final int MAX_IMG = 3;
    private TextView tv_test_time, tv_remind_time;
    private EditText et_project, et_conclusion;
    private CommonAdapter<String> commonAdapter;
    //已上传图片的地址，末尾的""是添加按钮
    private List<String> imgList = new ArrayList<>();
    private String psId;
    /**
     * Null in add mode, in which case an empty preventionId is sent when saving.
     */
    private GetPreventionListBean.DataBean.PageDataBean pageDataBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_add_prevent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tv_test_time = (TextView) findViewById(R.id.tv_test_time);
        tv_remind_time = (TextView) findViewById(R.id.tv_remind_time);
        et_project = (EditText) findViewById(R.id.et_project);
        et_conclusion = (EditText) findViewById(R.id.et_conclusion);
        commonAdapter = new CommonAdapter<String>(activity, R.layout.adapter_image_add, imgList) {
            @Override
            protected void convert(ViewHolder viewHolder, final String item, final int position) {
                // An empty string marks the add tile. All three views are toggled on every bind so
                // that a reused cell does not keep the visibility of its last item.
                viewHolder.setVisible(R.id.iv_add, item.isEmpty());
                viewHolder.setVisible(R.id.iv_image, !item.isEmpty());
                viewHolder.setVisible(R.id.iv_delete, !item.isEmpty());
                if (item.isEmpty()) {
                    viewHolder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The list still holds the "" tile while this is clickable, so MAX_IMG
                            // + 1 - size is the number of free slots. With one image the list is
                            // ["path", ""], size 2, so 3 + 1 - 2 = 2 photos may be picked.
                            selectPhoto(MAX_IMG + 1 - imgList.size());
                        }
                    });
                } else {
                    GlideUtil.setImg(activity, item, (ImageView) viewHolder.getView(R.id.iv_image));
                    viewHolder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position indexes imgList directly. showImages then re-adds the add
                            // tile if the count fell below MAX_IMG.
                            imgList.remove(position);
                            showImages();
                        }
                    });
                }
            }
        };
        ((FullGridView) findViewById(R.id.fgv_image)).setAdapter(commonAdapter);
    }

    @Override
    protected void initData() {
        iniTitle();
        Bundle bundle = getIntent().getExtras();
        psId = bundle.getString("ps_id");
        // 2 selects edit mode. A missing extra reads as 0 from getInt, so any other value leaves
        // the form empty for a new record.
        if (bundle.getInt("add_prevent_type") == 2) {
            pageDataBean = (GetPreventionListBean.DataBean.PageDataBean) bundle.getSerializable("add_prevent_bean");
            GetPreventionListBean.DataBean.PageDataBean.PreventionDataBean data = pageDataBean.getPreventionData();
            tv_test_time.setText(data.getTestDate());
            tv_remind_time.setText(data.getRemindDate());
            et_project.setText(data.getTestPro());
            et_conclusion.setText(data.getConclusion());
            for (GetPreventionListBean.DataBean.PageDataBean.ImgDataBean img : pageDataBean.getImgData()) {
                imgList.add(img.getImgPath());
            }
        }
        // Runs in both modes so that the add tile is appended when there are fewer than MAX_IMG
        // images.
        showImages();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.ll_test_time).setOnClickListener(this);
        findViewById(R.id.ll_remind_time).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_test_time:
                selectDate(tv_test_time);
                break;
            case R.id.ll_remind_time:
                selectDate(tv_remind_time);
                break;
        }
    }

    private void iniTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        TextView tv_left = (TextView) findViewById(R.id.tv_left);
        tv_title.setText("预防性试验");
        tv_right.setText("保存");
        tv_left.setText("取消");
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPrevention();
            }
        });
    }

    private void selectDate(final TextView tv) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, hence the + 1. For example, March 5 arrives as
                // month 2 and is shown as year-03-05.
                tv.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showImages() {
        // remove(Object) drops the first empty entry, which is the add tile, so it can be appended
        // again at the end after the count check.
        imgList.remove("");
        // With three images no tile is added; with two images one is added.
        if (imgList.size() < MAX_IMG) {
            imgList.add("");
        }
        commonAdapter.notifyDataSetChanged();
    }

    private void addPrevention() {
        showProgress();
        // Starts from the object setJsonUtil supplies and adds this form's fields to it.
        JSONObject jsonObject = setJsonUtil.getJson();
        try {
            JSONObject data = new JSONObject();
            // An empty id is sent in add mode; in edit mode the existing record's id is sent.
            data.put("preventionId", pageDataBean == null ? "" : pageDataBean.getPreventionData().getPreventionId());
            data.put("testDate", tv_test_time.getText().toString());
            data.put("testPro", et_project.getText().toString());
            data.put("remindDate", tv_remind_time.getText().toString());
            data.put("conclusion", et_conclusion.getText().toString());
            data.put("psId", psId);
            JSONArray imgData = new JSONArray();
            for (String img : imgList) {
                // Skips the add-tile marker so that only uploaded paths are sent.
                if (!img.isEmpty()) {
                    imgData.put(new JSONObject().put("imgPath", img));
                }
            }
            jsonObject.put("preventionData", data);
            jsonObject.put("imgData", imgData);
            jsonObject.put("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<FlagBean>post("http://203.0.113.10:81/WorkOther/AddPrevention")
                .tag(this)
                .upJson(jsonObject)
                .execute(new JsonCallback<FlagBean>() {
                    @Override
                    public void onSuccess(Response<FlagBean> response) {
                        hideProgress();
                        FlagBean flagBean = response.body();
                        if (flagBean.getCodeState() == 1) {
                            AppToastMgr.show(activity, "提交成功");
                            // Returning a non-null Intent lets a caller that checks data != null
                            // tell that the save succeeded.
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            AppToastMgr.show(activity, flagBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<FlagBean> response) {
                        super.onError(response);
                        hideProgress();
                    }
                });
    }

    /**
     * Uploads paths[position], and the success callback calls this method again with position + 1,
     * so files are sent strictly one after another. When position passes the end of the list, it
     * hides the progress and redraws the grid.
     */
    private void fileUpload(final List<String> paths, final int position) {
        if (position >= paths.size()) {
            hideProgress();
            showImages();
            return;
        }
        // The message counts from one, so the first file shows as image 1.
        setProgressMsg("正在上传第" + (position + 1) + "张图片");
        showProgress();
        OkGo.<StringTwoBean>post("http://203.0.113.10:81/FileHandle/FileUpload")
                .params("filePath", new File(paths.get(position)))
                .execute(new JsonCallback<StringTwoBean>() {
                    @Override
                    public void onSuccess(Response<StringTwoBean> response) {
                        StringTwoBean body = response.body();
                        if (body.getCodeState() == 1) {
                            // The marker is dropped first so that the new path lands after the
                            // existing images; showImages puts the tile back at the end.
                            imgList.remove("");
                            imgList.add(body.getData().getImgPath());
                        } else {
                            AppToastMgr.show(activity, body.getMessage());
                        }
                        // The chain moves to the next file even when the server rejected this one.
                        fileUpload(paths, position + 1);
                    }

                    @Override
                    public void onError(Response<StringTwoBean> response) {
                        super.onError(response);
                        // A network error ends the chain. Images already uploaded stay in the
                        // list, and the grid is redrawn.
                        hideProgress();
                        showImages();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results under code 10086 that carry data are handled. The "photos" extra is cast
        // unchecked to a list of file paths.
        if (requestCode == 10086 && data != null) {
            fileUpload((List<String>) data.getSerializableExtra("photos"), 0);
        }
    }
}
