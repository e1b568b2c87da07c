/*
 * Shows a two-column grid of study videos for one channel, loaded page by page from the server.
 * Pull-to-refresh, a new search key, a new channel id and each onStart with a Channel argument all
 * do the same thing: they clear the shared list, reset pageIndex to 1 and call
 * requestGetStudyChannel. That request adds the returned page to the same list the adapter draws
 * from. Load-more raises pageIndex first, and a failed request lowers it again. Tapping a video
 * opens the player directly when it is bought or free; otherwise a confirmation dialog leads to
 * the payment screen.
 */
package com.jalbetia.tubeassistantManage.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.selvenor.listener.OnCancelClickListener;
import com.selvenor.listener.OnConfirmClickListener;
import com.selvenor.mvp.BaseFragment;
import com.selvenor.okgo.JsonCallback;
import com.selvenor.util.AppSharePreferenceMgr;
import com.selvenor.view.CustomDialog;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalbetia.tubeassistantManage.R;
import com.jalbetia.tubeassistantManage.activity.VedioPayActivity;
import com.jalbetia.tubeassistantManage.activity.VideoActivity;
import com.jalbetia.tubeassistantManage.bean.GetStudyArticleVedioBean;
import com.jalbetia.tubeassistantManage.bean.GetStudyChannelBean;
import com.jalbetia.tubeassistantManage.util.DynamicTimeFormat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 视频学习
 */
public class StudyVedioFragment  extends BaseFragment {

	private RecyclerView recycler;
	/**
	 * Backing data for commonAdapter, which was built with this same list, so the list is only
	 * cleared and appended in place and never reassigned.
	 */
	List<GetStudyArticleVedioBean.DataBean> list = new ArrayList<>();
	private ClassicsHeader mClassicsHeader;
	private CommonAdapter<GetStudyArticleVedioBean.DataBean> commonAdapter;
	private RefreshLayout mRefreshLayout;
	private String channelId;
	/**
	 * Search text sent with every request; it keeps the last value passed to setSearch, even after
	 * a channel change.
	 */
	private  String key="";
	private GetStudyChannelBean.DataBean item;
	/**
	 * One-based page number sent to the server; reset to 1 on each reload and raised by one on
	 * each load-more.
	 */
	private int pageIndex=1;

	public StudyVedioFragment() {
	}

	@Override
	protected void initView(View view) {
		mRefreshLayout = (RefreshLayout) view.findViewById(R.id.smartLayout);
		int deta = new Random().nextInt(604800000);//一周内随机
		mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
		mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deta));//模拟上次更新时间
		mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
		mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));//显示下拉刷新的时间
		recycler = (RecyclerView) view.findViewById(R.id.recycler);
		// Two columns; the variable can be typed as LinearLayoutManager because GridLayoutManager
		// extends it.
		LinearLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2);
		recycler.setLayoutManager(linearLayoutManager);
		recycler.setItemAnimator(new DefaultItemAnimator());
		// Binds each row: the cover image loads through Glide with a placeholder shown until it
		// arrives, then the title, the price with a yuan sign in front, and the like count;
		// concatenating with "" turns non-string values into text.
		commonAdapter = new CommonAdapter<GetStudyArticleVedioBean.DataBean>(baseActivity, R.layout.adapter_study_vedio, list) {
			@Override
			protected void convert(ViewHolder holder, GetStudyArticleVedioBean.DataBean item, int position) {
				ImageView tv_type = holder.getView(R.id.iv_vedio);
				Glide.with(getActivity())
						.load(item.getImagePath())
						.placeholder(R.mipmap.img_normal)
						.into(tv_type);
				holder.setText(R.id.tv_title, ""+item.getTitle());
				holder.setText(R.id.tv_price, "￥"+item.getPrice());
				holder.setText(R.id.tv_zan, ""+item.getZanCount());
			}
		};
		recycler.setAdapter(commonAdapter);
		// A video that is bought (isBuy 1) or free (price 0) opens VideoActivity with its article
		// id as a string; anything else goes to the purchase dialog, e.g. isBuy 0 and price 5
		// shows the dialog with money "5".
		commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				if (list.get(position).getIsBuy()==1) {
					Bundle bundle = new Bundle();
					bundle.putString("article_id", "" + list.get(position).getArticleId());
					baseActivity.gotoActivity(VideoActivity.class, false, bundle);
				}else {
					if (list.get(position).getPrice()==0){
						Bundle bundle = new Bundle();
						bundle.putString("article_id", "" + list.get(position).getArticleId());
						baseActivity.gotoActivity(VideoActivity.class, false, bundle);
					}else {
						showCustomDialog(list.get(position).getArticleId(),list.get(position).getTitle(),list.get(position).getPrice()+"");
					}

				}
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				// Returning false leaves long presses unhandled.
				return false;
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initEvent() {
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// The grid stays empty until the first page arrives; pageIndex has to be reset
				// before requestGetStudyChannel reads it.
				list.clear();
				commonAdapter.notifyDataSetChanged();
				pageIndex=1;
				requestGetStudyChannel();
			}
		});
		mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				// Incremented before the request so the next page is asked for; onError steps it
				// back if the request fails.
				pageIndex++;
				requestGetStudyChannel();
			}
		});
	}


	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so each return to this fragment reloads the channel from the
		// Channel argument, starting at page 1.
		if (getArguments()!=null){
			item = (GetStudyChannelBean.DataBean) getArguments().getSerializable("Channel");
			channelId = item.getChannelId();
			list.clear();
			commonAdapter.notifyDataSetChanged();
			pageIndex=1;
			requestGetStudyChannel();
		}
	}

	@Override
	protected int getLayoutbyId() {
		return R.layout.fragment_study_video;
	}

	@Override
	public void onClick(View v) {

	}
	/**
	 * Replaces the search key and reloads the current channel from page 1.
	 */
	public void setSearch(String key){
		this.key=key;
		list.clear();
		commonAdapter.notifyDataSetChanged();
		pageIndex=1;
		requestGetStudyChannel();
	}

	/**
	 * Posts the current channel, key and pageIndex with a page size of 10, plus the stored user
	 * token and id, which fall back to empty strings when they are not stored; the tag ties the
	 * request to this fragment.
	 */
	private void requestGetStudyChannel() {
		OkGo.<GetStudyArticleVedioBean>post("http://203.0.113.10:81/Study/GetStudyArticleList")
				.tag(this)
				.params("isTop", 0)
				.params("token", (String) AppSharePreferenceMgr.get(baseActivity, "user_token",""))
				.params("userId", (String) AppSharePreferenceMgr.get(baseActivity, "user_id",""))
				.params("channelId",channelId)
				.params("key",key)
				.params("pageIndex",pageIndex)
				.params("pageSize",10)
				.execute(new JsonCallback<GetStudyArticleVedioBean>() {
					@Override
					public void onSuccess(Response<GetStudyArticleVedioBean> response) {
						// Both indicators are finished because refresh and load-more use this same
						// request.
						mRefreshLayout.finishRefresh();
						mRefreshLayout.finishLoadmore();
						GetStudyArticleVedioBean getStudyArticleVedioBean = response.body();
						// Data is added only when codeState is 1; any other state leaves the list
						// as it was, but the view is still notified.
						if (getStudyArticleVedioBean.getCodeState() == 1) {
							list.addAll(getStudyArticleVedioBean.getData());
						}
						commonAdapter.notifyDataSetChanged();
					}

					@Override
					public void onError(Response<GetStudyArticleVedioBean> response) {
						super.onError(response);
						mRefreshLayout.finishRefresh();
						mRefreshLayout.finishLoadmore();
						// Undoes the load-more increment so a retry asks for the same page again;
						// a failure on page 1 leaves it at 1.
						if (pageIndex>1){
							pageIndex--;
						}
					}
				});
	}
	/**
	 * Confirm opens VedioPayActivity with the article id, order type 0, the title and the price
	 * text; the cancel listener does nothing.
	 */
	private void showCustomDialog(String articleId,String title,String money) {

		CustomDialog customDialog=new  CustomDialog.Builder(getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.dialog_content_confirm,null))
				.setContentId(R.id.tv_content)
				.setConfirmId(R.id.tv_comfirm)
				.setCancelId(R.id.tv_cancel)
				.build();
		customDialog.setContent(getString(R.string.if_you_need_to_purchase_this_video));
		customDialog.setCancel(R.string.cancel);
		customDialog.setConfirm(R.string.confirm);
		customDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
			@Override
			public void onConfirmClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putString("article_id",articleId);
				bundle.putInt("order_id_type",0);
				bundle.putString("order_name",title);
				bundle.putString("order_money",money);
				gotoActivity(VedioPayActivity.class,false,bundle);
			}
		});
		customDialog.setOnCancelClickListener(new OnCancelClickListener() {
			@Override
			public void onCancelClick(View v) {

			}
		});
		customDialog.show();
	}

	/**
	 * Switches to another channel and reloads from page 1, keeping the current search key.
	 */
	public void setRefush(String channelId) {
		this.channelId=channelId;
		pageIndex=1;
		list.clear();
		commonAdapter.notifyDataSetChanged();
		requestGetStudyChannel();

	}
}
