/*
 * Shows the staff contact list for a site and, depending on the launch mode, lets the user view
 * it, pick several people, or pick one person. The mode and site id come from the intent extras.
 * getMailList fills the shared list and the position-to-selected map, and the adapter, index bar
 * and section decoration all read them. Row taps in multi-select mode flip a flag in the map and
 * rebuild three parallel comma-separated strings. The confirm button hands those strings back
 * through the activity result. In single-pick mode, a row tap returns that person's name and id at
 * once.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.listener.OnCancelClickListener;
import com.selvenor.listener.OnConfirmClickListener;
import com.selvenor.mvp.BaseActivity;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.view.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.adapter.HeaderRecyclerAndFooterWrapperAdapter;
import com.jalbetia.tubeassistantManage.bean.MailListBean;
import com.jalbetia.tubeassistantManage.util.GlideUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkContactsActivity extends BaseActivity {
    private LinearLayoutManager linearLayoutManager;
    private SuspensionDecoration mDecoration;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    private TextView tv_name, tv_confirm;
    private LinearLayout ll;
    /**
     * Stays -1 when the intent has no extras; then rows show only the phone icon and taps do
     * nothing. With extras but no such key, Bundle.getInt yields 0, which is view-only.
     */
    private int succession_person = -1;//1选择继承人，2选择超级用户，0仅查看
    private CommonAdapter<MailListBean.DataBean> commonAdapter;
    private List<MailListBean.DataBean> list = new ArrayList<>();
    private String psId;
    /**
     * Maps a row index in list to its selected flag. It needs one entry per row, because convert
     * and the click handler unbox map.get(i) directly.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    /**
     * These three buffers are kept parallel: the same selected rows, in list order, give names,
     * user ids and phone numbers.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    private StringBuffer stringBufferId = new StringBuffer();
    private StringBuffer stringBuffertell = new StringBuffer();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contacts;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The mode is read here, before the adapter is built, because convert checks it for every
        // row it binds.
        if (getIntent().getExtras() != null) {
            succession_person = getIntent().getExtras().getInt("succession_person_info");
        }
        RecyclerView mRv = (RecyclerView) findViewById(R.id.rv_userList);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(linearLayoutManager);
        ll = (LinearLayout) findViewById(R.id.ll);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(getString(R.string.has_chosen, ""));
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        // The list is still empty at this point, so the map only gets its entries when getMailList
        // loads data.
        for (int i = 0; i < list.size(); i++) {
            map.put(i, false);
        }

        commonAdapter = new CommonAdapter<MailListBean.DataBean>(activity, R.layout.item_user, list) {
            @Override
            protected void convert(ViewHolder holder, MailListBean.DataBean o, final int position) {
                holder.setText(R.id.tv_name, o.getUserName());
                holder.setText(R.id.tv_tell, o.getTell() + "  " + o.getUserPost());
                ImageView iv_head = (ImageView) holder.getView(R.id.iv_head);
                GlideUtil.setHead(activity, o.getHeadImg(), iv_head);
                holder.setOnClickListener(R.id.iv_phone, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhone(o.getTell());
                    }
                });
                // In mode 0 the phone icon shows and the selector is hidden. In mode 1 the
                // selector shows the map flag and the phone icon is hidden. In mode 2 both are
                // hidden, and tapping the row makes the pick.
                if (succession_person == 0) {
                    holder.setVisible(R.id.iv_select, false);
                } else if (succession_person == 1) {
                    ImageView iv_select = (ImageView) holder.getView(R.id.iv_select);
                    iv_select.setVisibility(View.VISIBLE);
                    holder.setVisible(R.id.iv_phone, false);
                    iv_select.setSelected(map.get(position));
                } else if (succession_person == 2) {
                    holder.setVisible(R.id.iv_select, false);
                    holder.setVisible(R.id.iv_phone, false);
                }

            }
        };
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override

            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Multi-select flips the tapped row's flag, then rebuilds all three strings from
                // the whole map. The result follows list order, not tap order: with rows 0 and 2
                // selected, names "A" and "C" give "A,C".
                if (succession_person == 1) {
                    for (int i = 0; i < map.size(); i++) {
                        if (i == position) {
                            map.put(i, !map.get(i));
                        } else {
                            map.put(i, map.get(i));
                        }
                    }
                    stringBuffer = new StringBuffer();
                    stringBufferId = new StringBuffer();
                    stringBuffertell = new StringBuffer();
                    // hasPrevious puts a comma before every entry except the first, so there is
                    // never a leading or trailing comma.
                    boolean hasPrevious = false;
                    for (int i = 0; i < map.size(); i++) {
                        if (map.get(i)) {
                            if (hasPrevious) {
                                stringBuffertell.append(",");
                                stringBuffer.append(",");
                                stringBufferId.append(",");
                            }
                            stringBuffer.append(list.get(i).getUserName());
                            stringBufferId.append(list.get(i).getUserId());
                            stringBuffertell.append(list.get(i).getTell());
                            hasPrevious = true;
                        }
                    }
                    // has_chosen is a format string, so the joined names are inserted into the
                    // "chosen" label. An empty selection shows the label with nothing after it.
                    tv_name.setText(getString(R.string.has_chosen, stringBuffer.toString()));
                    commonAdapter.notifyDataSetChanged();
                    // The header wrapper is notified as well as the inner adapter, because the
                    // RecyclerView is bound to the wrapper.
                    mHeaderAdapter.notifyDataSetChanged();
                } else if (succession_person == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("super_user_name", list.get(position).getUserName());
                    intent.putExtra("super_user_id", list.get(position).getUserId());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Wraps commonAdapter so header rows can sit above the contacts. Each header's data object
        // is cast to String and shown as its title.
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(commonAdapter) {
            @Override
            protected void onBindHeaderHolder(com.jalbetia.tubeassistantManage.adapter.ViewHolder holder, int headerPos, int layoutId, Object o) {
                holder.setText(R.id.tv_name, (String) o);
            }
        };
        mRv.setAdapter(mHeaderAdapter);
        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);//IndexBar

        //indexbar初始化
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(linearLayoutManager);//设置RecyclerView的LayoutManager

        // The header count is passed to both the decoration and the index bar, so their section
        // positions are offset past the header rows.
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, list)
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount()));
        //如果add两个，那么按照先后顺序，依次渲染。
        mRv.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

        mIndexBar.setmSourceDatas(list)//设置数据
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount())
                .invalidate();
        mHeaderAdapter.notifyDataSetChanged();
        mDecoration.setmDatas(list);
    }

    @Override
    protected void initData() {
        // ps_id is read here because getMailList, called below, sends it as psId.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            succession_person = getIntent().getExtras().getInt("succession_person_info");
            psId = getIntent().getExtras().getString("ps_id");
        }
        // The bottom bar with the chosen names and the confirm button only appears in multi-select
        // mode.
        if (succession_person == 1) {
            ll.setVisibility(View.VISIBLE);
        } else {
            ll.setVisibility(View.GONE);
        }
        iniTitle();
        getMailList();
    }

    @Override
    protected void initEvent() {
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // The name buffer is rebuilt on every selection change, so an empty buffer means
                // no row is currently selected.
                if (TextUtils.isEmpty(stringBuffer.toString())) {
                    AppToastMgr.show(activity, "请选择人员");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("name", stringBuffer.toString());
                    intent.putExtra("id", stringBufferId.toString());
                    intent.putExtra("tell", stringBuffertell.toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    private void iniTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title.setText(getString(R.string.staff_management));
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initSuccession() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title.setText(getString(R.string.selecting_the_handover));
        ll_back.setVisibility(View.GONE);
        TextView tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the number and, on confirm, starts ACTION_CALL with a tel: URI. Android only allows
     * this with the CALL_PHONE permission. Cancel does nothing beyond the dialog's own handling.
     */
    private void showCustomDialog(final String tell) {
        CustomDialog customDialog = new CustomDialog.Builder(activity, LayoutInflater.from(activity).inflate(R.layout.dialog_content_confirm, null))
                .setContentId(R.id.tv_content)
                .setConfirmId(R.id.tv_comfirm)
                .setCancelId(R.id.tv_cancel)
                .build();
        customDialog.setContent("拨打:" + tell);
        customDialog.setCancel(R.string.cancel);
        customDialog.setConfirm(R.string.confirm);
        customDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // 用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tell));
                startActivity(intent);

            }
        });
        customDialog.setOnCancelClickListener(new OnCancelClickListener() {
            @Override
            public void onCancelClick(View v) {
            }
        });
        customDialog.show();
    }


    private void getMailList() {
        // keyWord and userId are sent empty. The token comes from shared preferences under
        // user_token, with an empty default.
        OkGo.<MailListBean>get("http://203.0.113.10:81/Index/MailList")
                .params("psId", psId)
                .params("keyWord", "")
                .params("userId", "")
                .params("token", (String) AppSharePreferenceMgr.get(activity, "user_token", ""))
                .execute(new JsonCallback<MailListBean>() {

                    @Override
                    public void onSuccess(Response<MailListBean> response) {
                        MailListBean mailListBean = response.body();
                        // A codeState of 1 means success. Anything else shows the server's message
                        // and leaves the list unchanged.
                        if (mailListBean.getCodeState() == 1) {
                            list.addAll(mailListBean.getData());
                            // Every row index gets a false flag, so selection starts cleared and
                            // each position has the entry that convert and the click handler need.
                            for (int i = 0; i < list.size(); i++) {
                                map.put(i, false);
                            }
                            mIndexBar.setmSourceDatas(list).invalidate();
                            mHeaderAdapter.notifyDataSetChanged();
                        } else {
                            AppToastMgr.Toast(activity, mailListBean.getMessage());
                        }
                    }
                });
    }

}
