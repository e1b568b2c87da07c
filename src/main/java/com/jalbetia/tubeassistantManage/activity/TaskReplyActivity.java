/*
 * Shows one task passed in through the intent's "task" extra (its text, images, related person,
 * creator and date) and lets the user write a reply with attached photos. Picked photos come back
 * through onActivityResult, join the reply image grid, and are uploaded one at a time by
 * fileUpload. Each upload stores the returned server path in iploadList and the local path in
 * iploadPathList at the same index. Deleting a grid image drops that pair from both lists.
 * addTaskReply posts the reply text with the server paths collected so far and, on a success flag,
 * returns RESULT_OK and closes.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.util.AppSysDateMgr;
import com.selvenor.view.FullGridView;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.bean.FlagBean;
import com.jalbetia.tubeassistantManage.bean.GetTaskListBean;
import com.jalbetia.tubeassistantManage.bean.StringTwoBean;
import com.jalbetia.tubeassistantManage.util.GlideUtil;
import com.jalbetia.tubeassistantManage.util.setJsonUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskReplyActivity extends BaseActivity {


    private RelativeLayout activity_task_detail;
    private TextView tv_content;
    private FullGridView gv;
    private TextView tv_related_name;
    private TextView tv_name;
    private TextView tv_time;
    private EditText et_content;
    private FullGridView img_gv;
    private Button btn_reply;
    /**
     * Task shown on this screen, read from the intent extras in initViews, which expects that
     * extra to be present.
     */
    private GetTaskListBean.DataBean.PageDataBean pageDataBean;
    /**
     * Server paths returned by each successful upload, in upload order; these are what
     * addTaskReply sends as imgData.
     */
    private ArrayList<String> iploadList = new ArrayList<>();
    //已上传图片的本地路径，与 iploadList 一一对应
    private ArrayList<String> iploadPathList = new ArrayList<>();
    //图片网格
    private List<GetTaskListBean.DataBean.PageDataBean.ImgDataBean> imgList = new ArrayList<>();

    /**
     * Backing list of the reply image grid: local file paths, plus an empty string that renders as
     * the add button.
     */
    private ArrayList<String> arrayList = new ArrayList<>();
    private CommonAdapter<String> commonAdapter;
    /**
     * Index into the path list that fileUpload is working through; reset to 0 when the chain ends
     * or fails, so the next batch starts at its first path.
     */
    private int upPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_reply;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Seed the grid with the empty placeholder so the add button shows before any photo is
        // picked.
        arrayList.add("");
        ((TextView) findViewById(R.id.tv_title)).setText("任务");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pageDataBean = (GetTaskListBean.DataBean.PageDataBean) getIntent().getExtras().getSerializable("task");

        activity_task_detail = (RelativeLayout) findViewById(R.id.activity_task_detail);
        tv_content = (TextView) findViewById(R.id.tv_content);
        gv = (FullGridView) findViewById(R.id.gv);
        tv_related_name = (TextView) findViewById(R.id.tv_related_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        et_content = (EditText) findViewById(R.id.et_content);
        img_gv = (FullGridView) findViewById(R.id.img_gv);
        btn_reply = (Button) findViewById(R.id.btn_reply);


        // Images already attached to the task are shown in gv, separate from img_gv, which holds
        // the reply's own photos.
        imgList.addAll(pageDataBean.getImgData());
        CommonAdapter<GetTaskListBean.DataBean.PageDataBean.ImgDataBean> imgAdapter = new CommonAdapter<GetTaskListBean.DataBean.PageDataBean.ImgDataBean>(activity, R.layout.adapter_iv, imgList) {
            @Override
            protected void convert(ViewHolder viewHolder, GetTaskListBean.DataBean.PageDataBean.ImgDataBean item, int position) {
                GlideUtil.setImg(activity, item.getImgPath(), (ImageView) viewHolder.getView(R.id.iv));
            }
        };
        gv.setAdapter(imgAdapter);

        // The task text carries literal backslash-n pairs; these become real line breaks, so
        // "a\nb" as stored shows as two lines.
        tv_content.setText(pageDataBean.getTaskContent().replace("\\n", "\n"));
        tv_related_name.setText(getString(R.string.the_relevant_personnel, pageDataBean.getCorrelationUser() + ""));
        tv_name.setText(getString(R.string.release_people, pageDataBean.getCreateUserName() + ""));
        tv_time.setText(pageDataBean.getCreateDate() + "");

        /**
         *  图片
         */
        commonAdapter = new CommonAdapter<String>(activity, R.layout.adapter_image_add, arrayList) {
            @Override
            protected void convert(ViewHolder viewHolder, final String item, final int position) {
                ImageView iv_image = (ImageView) viewHolder.getView(R.id.iv_image);
                // An empty item is the placeholder slot, so only the add icon is visible, and
                // tapping it starts photo selection.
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

                    // Non-empty items are local file paths, loaded straight from disk.
                    Glide.with(activity).load(new File(item)).into(iv_image);
                    viewHolder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Remove the tapped entry, then look up its local path among the
                            // uploaded ones. If it is found, the same index is dropped from both
                            // upload lists, so its server path is no longer sent. A path with no
                            // finished upload gives -1 and leaves both lists alone.
                            int up = iploadPathList.indexOf(arrayList.remove(position));
                            if (up >= 0) {
                                iploadPathList.remove(up);
                                iploadList.remove(up);
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        };
        img_gv.setAdapter(commonAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        // The activity itself handles the click, dispatched by view id in onClick.
        btn_reply.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reply:
                addTaskReply();
                break;
        }
    }

    /**
     * 新增任务回复
     */
    private void addTaskReply() {
        // Blank text stops here with a prompt, so photos alone cannot be sent.
        if (TextUtils.isEmpty(et_content.getText().toString())) {
            AppToastMgr.show(activity, "请输入回复内容");
            return;
        }
        try {
            JSONObject jsonRoot = new JSONObject();
            // Signing fields come from setJsonUtil and are copied onto the request root.
            JSONObject jsonSet = setJsonUtil.getJson();
            jsonRoot.put("timeStamp", jsonSet.get("timeStamp"));
            jsonRoot.put("nonce", jsonSet.get("nonce"));
            jsonRoot.put("sign", jsonSet.get("sign"));
            jsonRoot.put("appId", jsonSet.get("appId"));

            // Reply id, head image and user name go out as empty strings. The creator comes from
            // the stored user_id preference, which defaults to empty.
            jsonRoot.put("trId", "");
            jsonRoot.put("taskId", pageDataBean.getTaskId());
            jsonRoot.put("replyContent", et_content.getText().toString());
            jsonRoot.put("createUserId", AppSharePreferenceMgr.get(activity, "user_id", ""));
            jsonRoot.put("createDate", AppSysDateMgr.getSysDateByFull());
            jsonRoot.put("headImg", "");
            jsonRoot.put("userName", "");

            JSONArray jsonArray = new JSONArray();
            // One imgData entry per finished upload, each typed "4" and stamped with the current
            // time. A file whose upload has not yet succeeded has no entry here.
            for (int i = 0; i < iploadList.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("imgId", "");
                object.put("tgId", "");
                object.put("imgPath", iploadList.get(i));
                object.put("imgType", "4");
                object.put("createDate", AppSysDateMgr.getSysDateByFull());
                jsonArray.put(object);
            }
            jsonRoot.put("imgData", jsonArray);
            OkGo.<FlagBean>post("http://203.0.113.10:81/WorkData/AddTaskReply")
                    .upJson(jsonRoot)
                    .execute(new JsonCallback<FlagBean>() {
                        @Override
                        public void onSuccess(Response<FlagBean> response) {
                            FlagBean bean = response.body();
                            // Only codeState 1 together with data flag 1 closes the screen with
                            // RESULT_OK. Any other reply leaves the screen open with no message.
                            if (bean.getCodeState() == 1) {
                                if (bean.getData().getFlag() == 1) {
                                    Intent intent = new Intent();
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            }
                        }
                    });
        } catch (JSONException e) {
            // JSON errors are only logged, and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * 上传文件
     */
    private void fileUpload(final List<String> imgPath) {
        // Files are taken one at a time from upPosition. Each success stores both paths, advances
        // upPosition and calls this method again, so a batch goes up in sequence. With three paths
        // the calls handle 0, 1 and 2, then a fourth call takes the else branch, hides progress
        // and resets.
        if (upPosition < imgPath.size()) {
            // The message counts from 1, so upPosition 0 shows the first image.
            setProgressMsg("正在上传第" + (upPosition + 1) + "张图片");
            showProgress();
            File file = new File(imgPath.get(upPosition));
            OkGo.<StringTwoBean>post("http://203.0.113.10:81/FileHandle/FileUpload")
                    .params("filePath", file)
                    .execute(new JsonCallback<StringTwoBean>() {
                        @Override
                        public void onSuccess(final Response<StringTwoBean> response) {
                            StringTwoBean bean = response.body();
                            if (bean.getCodeState() == 1) {
                                iploadList.add(bean.getData().getImgPath());
                                // upPosition is read before the increment, so this local path
                                // pairs with the server path just added.
                                iploadPathList.add(imgPath.get(upPosition));
                                upPosition++;
                                fileUpload(imgPath);
                            } else {
                                // A failed code stops the chain. Later files in the batch are not
                                // uploaded, and their photos stay in the grid with no server path.
                                hideProgress();
                                upPosition = 0;
                            }
                        }

                        @Override
                        public void onError(Response<StringTwoBean> response) {
                            // A network error ends the chain the same way.
                            super.onError(response);
                            hideProgress();
                            upPosition = 0;
                        }
                    });
        } else {
            hideProgress();
            upPosition = 0;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10086:
                if (data != null) {
                    // Picked paths arrive in the "photos" extra under request code 10086.
                    List<String> paths = (List<String>) data.getExtras().getSerializable("photos");
                    // Take out the empty placeholder so new paths go after existing photos. It is
                    // added back only while fewer than three entries remain, so a full grid shows
                    // no add button.
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (TextUtils.isEmpty(arrayList.get(i))) {
                            arrayList.remove(i);
                        }
                    }
                    for (int i = 0; i < paths.size(); i++) {
                        arrayList.add(paths.get(i));
                    }
                    if (arrayList.size() < 3)
                        arrayList.add("");
                    // Only the newly picked paths are uploaded, and earlier photos are not sent
                    // again.
                    fileUpload(paths);
                    commonAdapter.notifyDataSetChanged();
                }
                break;
        }

    }
}
