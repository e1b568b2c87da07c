/*
 * Builds the profile tab: a header with the signed-in user's avatar, name, position, superior and
 * up to two power stations, a menu list whose entries depend on the stored user type, and a share
 * popup. The header is filled by two GET requests that read user id, token and type from shared
 * preferences, and getUserInfo also writes a changed user type back. initView builds the views and
 * the menu, while initData and setUserVisibleHint fire the requests. One onClick handles the
 * profile row, logout and the five popup buttons, so the popup built by initPop must exist before
 * its buttons can be tapped.
 */
package com.jalbetia.tubeassistantManage.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenor.Toast.AppToastMgr;
import com.selvenor.mvp.BaseFragment;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.popuwindows.CommonPopupWindow;
import com.selvenor.systemBar.TitleBar;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.view.FullListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.activity.DeviceManageActivity;
import com.jalbetia.tubeassistantManage.activity.LoginActivity;
import com.jalbetia.tubeassistantManage.activity.MessageActivity;
import com.jalbetia.tubeassistantManage.activity.MyOrderActivity;
import com.jalbetia.tubeassistantManage.activity.MyToptipActivity;
import com.jalbetia.tubeassistantManage.activity.MyUserInfoActivity;
import com.jalbetia.tubeassistantManage.activity.UserManageActivity;
import com.jalbetia.tubeassistantManage.activity.VersionActivity;
import com.jalbetia.tubeassistantManage.bean.GetStationBean;
import com.jalbetia.tubeassistantManage.bean.UserInfoBean;
import com.jalbetia.tubeassistantManage.util.GlideUtil;
import com.jalbetia.umengsocialshare.common.ShareManager;
import com.umeng.socialize.media.UMImage;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment implements CommonPopupWindow.ViewInterface {
    private ImageView iv_head;
    private TextView tv_name, tv_psText, tv_psText1, tv_positionName, tv_super_name, tv_login_out;
    /**
     * iconList and item are parallel lists: menu row i shows text item.get(i) with icon
     * iconList.get(i), and both are filled once in initView.
     */
    private List<Integer> iconList = new ArrayList<>();
    private List<String> item = new ArrayList<>();
    private String[] title;
    /**
     * Icons are taken by index, and only the first title.length of them are copied into iconList.
     */
    private Integer[] icon = new Integer[]{R.mipmap.mine_order, R.mipmap.mine_employees, R.mipmap.mine_device, R.mipmap.mine_speak, R.mipmap.mine_version};

    private CommonAdapter<String> commonAdapter;
    private LinearLayout ll_my_info;

    /**
     * Request code used when opening MyUserInfoActivity; onActivityResult reloads the header only
     * for this code.
     */
    private final int MY_INFO_CODE = 1;
    private LinearLayout ll;
    /**
     * Stays null until the share action is first tapped; initPop creates it and the share cases in
     * onClick dismiss it.
     */
    private CommonPopupWindow commonPopupWindow;

    @Override
    protected void initData() {
        // Notifying the adapter here assumes initView has already created commonAdapter.
        commonAdapter.notifyDataSetChanged();
        getUserInfo();
        requestGetIndex();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads both header parts each time the tab becomes visible, but only once the inherited
        // isfirst flag is true, so visibility alone does not trigger it.
        if (isfirst && isVisibleToUser) {
            getUserInfo();
            requestGetIndex();
        }
    }

    @Override
    protected void initEvent() {
        ll_my_info.setOnClickListener(this);
        tv_login_out.setOnClickListener(this);
    }

    @Override
    protected void initView(View view) {
        ll = view.findViewById(R.id.ll);
        TitleBar title_bar = view.findViewById(R.id.title_bar);
        title_bar.setTitle(getString(R.string.app_name));
        title_bar.setTitleSize(18);
        title_bar.setTitleColor(R.color.c1);
        title_bar.addAction(new TitleBar.ImageAction(R.mipmap.icon_top_msg) {
            @Override
            public void performAction(View view) {
                gotoActivity(MessageActivity.class);
            }
        }).setContentDescription("消息");
        title_bar.addAction(new TitleBar.ImageAction(R.mipmap.icon_share) {
            @Override
            public void performAction(View view) {
                initPop();
            }
        }).setContentDescription("分享");
        ll_my_info = view.findViewById(R.id.ll_my_info);
        iv_head = view.findViewById(R.id.iv_head);
        tv_name = view.findViewById(R.id.tv_name);
        tv_psText = view.findViewById(R.id.tv_psText);
        tv_psText1 = view.findViewById(R.id.tv_psText1);
        tv_positionName = view.findViewById(R.id.tv_positionName);
        tv_super_name = view.findViewById(R.id.tv_super_name);
        tv_login_out = view.findViewById(R.id.tv_login_out);
        FullListView flv = view.findViewById(R.id.flv);

        // A stored user_type of 2 gets the five-entry menu; any other value gets three entries,
        // including the default 1 used when nothing is stored.
        if ((int) AppSharePreferenceMgr.get(baseActivity, "user_type", 1) == 2) {
            title = new String[]{"我的订单", "员工管理", "设备管理", "我的话题", "版本信息"};
        } else {
            title = new String[]{"我的订单", "我的话题", "版本信息"};
        }

        for (int i = 0; i < title.length; i++) {
            iconList.add(icon[i]);
            item.add(title[i]);
        }
        commonAdapter = new CommonAdapter<String>(getActivity(), R.layout.adapter_my_item, item) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                viewHolder.setImageResource(R.id.iv_icon, iconList.get(position));
                viewHolder.setText(R.id.tv_item, item);
            }
        };
        flv.setAdapter(commonAdapter);
        flv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu size, not the user type, picks the mapping. With five entries positions
                // 1 and 2 open staff and device management; with three entries position 1 opens
                // MyToptipActivity and 2 opens VersionActivity.
                if (item.size() == 5) {
                    switch (position) {
                        case 0:
                            gotoActivity(MyOrderActivity.class);
                            break;
                        case 1:
                            gotoActivity(UserManageActivity.class);
                            break;
                        case 2:
                            gotoActivity(DeviceManageActivity.class);
                            break;
                        case 3:
                            gotoActivity(MyToptipActivity.class);
                            break;
                        case 4:
                            gotoActivity(VersionActivity.class);
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            gotoActivity(MyOrderActivity.class);
                            break;
                        case 1:
                            gotoActivity(MyToptipActivity.class);
                            break;
                        case 2:
                            gotoActivity(VersionActivity.class);
                            break;
                    }
                }

            }
        });
    }

    private void getUserInfo() {
        // Sends the stored id and token, or empty strings when none are stored.
        OkGo.<UserInfoBean>get("http://203.0.113.10:81/MyAccount/GetUserInfo")
                .tag(this)
                .params("userId", (String) AppSharePreferenceMgr.get(baseActivity, "user_id", ""))
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))
                .execute(new JsonCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(Response<UserInfoBean> response) {
                        UserInfoBean userInfoBean = response.body();
                        // Only codeState 1 updates the header; any other code leaves the old
                        // values and shows no message.
                        if (userInfoBean.getCodeState() == 1) {
                            GlideUtil.setHead(baseActivity, userInfoBean.getData().getHeadImg(), iv_head);
                            // The "" + concatenation turns a null field into the text "null"
                            // instead of passing null to setText.
                            tv_name.setText("" + userInfoBean.getData().getUserName());
                            tv_positionName.setText("" + userInfoBean.getData().getPositionName());
                            tv_super_name.setText(getString(R.string.the_superior, "" + userInfoBean.getData().getSuperUserName()));
                            // The server's type is written back only when it differs. The menu
                            // already built in initView is not rebuilt here, so the change appears
                            // the next time the view is created, while requestGetIndex reads the
                            // new value on its next call.
                            if ((int) AppSharePreferenceMgr.get(baseActivity, "user_type", 1) != userInfoBean.getData().getUserType()) {
                                AppSharePreferenceMgr.put(baseActivity, "user_type", userInfoBean.getData().getUserType());
                            }
                        }
                    }
                });
    }

    @Override
    protected int getLayoutbyId() {
        return R.layout.fragment_my;
    }


    @Override
    public void onClick(View v) {
        // A ShareManager is built on every click, including profile and logout clicks that do not
        // use it.
        String content = "电管助理学习、管理，一站式服务，从零开始学习上岗....";
        ShareManager shareManager = new ShareManager(baseActivity, getString(R.string.app_name), content, new UMImage(baseActivity, R.mipmap.icon_logo), "http://203.0.113.10:81/Center/Helper/SerShare");
        switch (v.getId()) {
            case R.id.ll_my_info:
                gotoActivity(MyUserInfoActivity.class, null, MY_INFO_CODE);
                break;
            case R.id.tv_login_out:
                gotoActivity(LoginActivity.class, true);
                break;
            case R.id.tv_wx:
                // The share cases dismiss the popup after starting the share. commonPopupWindow is
                // set here because these buttons exist only inside the popup that initPop creates.
                shareManager.shareWeiXin();
                commonPopupWindow.dismiss();
                break;
            case R.id.tv_pyq:
                shareManager.shareWeiXinCircle();
                commonPopupWindow.dismiss();
                break;
            case R.id.tv_qq:
                shareManager.shareQQ();
                commonPopupWindow.dismiss();
                break;
            case R.id.tv_weibo:
                shareManager.shareSina();
                commonPopupWindow.dismiss();
                break;
            case R.id.tv_cancle:
                commonPopupWindow.dismiss();
                break;

        }
    }

    private void requestGetIndex() {
        OkGo.<GetStationBean>get("http://203.0.113.10:81/Index/GetStation")
                .tag(this)
                .params("userId", (String) AppSharePreferenceMgr.get(baseActivity, "user_id", ""))//客户端用户id
                .params("userType", (int) AppSharePreferenceMgr.get(baseActivity, "user_type", 1))
                .params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token", ""))//用户登录token
                .execute(new JsonCallback<GetStationBean>() {
                    @Override
                    public void onSuccess(Response<GetStationBean> response) {
                        GetStationBean indexBean = response.body();
                        if (indexBean.getCodeState() == 1) {
                            // The station count decides the header text. With 0 both lines are
                            // cleared and the second is hidden; with 1 the first is set and the
                            // second hidden; with 2 or more the first two are shown and the rest
                            // ignored, so stations A, B and C show A and B.
                            if (indexBean.getData().getStationData().size() == 0) {
                                tv_psText.setText("");
                                tv_psText1.setText("");
                                tv_psText1.setVisibility(View.GONE);
                            } else if (indexBean.getData().getStationData().size() == 1) {
                                tv_psText.setText(indexBean.getData().getStationData().get(0).getPowerStation());
                                // In the one-station case the second line keeps its earlier text
                                // and is only hidden.
                                tv_psText1.setVisibility(View.GONE);
                            } else if (indexBean.getData().getStationData().size() > 1) {
                                tv_psText.setText(indexBean.getData().getStationData().get(0).getPowerStation());
                                tv_psText1.setText(indexBean.getData().getStationData().get(1).getPowerStation());
                                tv_psText1.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A code other than 1 is shown as a toast with the server message,
                            // unlike getUserInfo, which stays silent.
                            AppToastMgr.show(baseActivity, indexBean.getMessage());
                        }
                    }
                });
    }


    public void initPop() {
        // Returns early while a popup is showing, so repeated taps do not stack a second window.
        if (commonPopupWindow != null && commonPopupWindow.isShowing()) {
            return;
        }
        // The builder gets this fragment as its click listener and ViewInterface; getChildView
        // then wires the buttons of pw_share.
        commonPopupWindow = new CommonPopupWindow.Builder(baseActivity)
                .setView(R.layout.pw_share)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .create();
        // Anchored to the root layout ll and pinned to the bottom edge.
        commonPopupWindow.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Only pw_share is handled; any other layout id gets no listeners.
        switch (layoutResId) {
            case R.layout.pw_share:
                view.findViewById(R.id.tv_wx).setOnClickListener(this);
                view.findViewById(R.id.tv_pyq).setOnClickListener(this);
                view.findViewById(R.id.tv_qq).setOnClickListener(this);
                view.findViewById(R.id.tv_weibo).setOnClickListener(this);
                view.findViewById(R.id.tv_cancle).setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MY_INFO_CODE) {
            // Reloads only when the result Intent is non-null. resultCode is not checked, so any
            // result that carries data triggers getUserInfo.
            if (data != null) {
                getUserInfo();
            }
        }
    }
}
