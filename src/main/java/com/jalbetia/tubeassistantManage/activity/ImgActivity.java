/*
 * Full-screen image viewer. It takes a list of image addresses from the "img_list" extra, and a
 * PagerAdapter builds one Glide-loaded ImageView per page. A page-change listener keeps a
 * "current/total" counter in step, and tapping an image closes the viewer.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalbetia.tubeassistantManage.R;
import com.selvenor.mvp.BaseActivity;

import java.util.ArrayList;

/**
 * 图片全屏查看Activity
 */
public class ImgActivity extends BaseActivity {
    private ViewPager vp_img;
    private TextView tv_index;
    private ArrayList<String> imgList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        vp_img = (ViewPager) findViewById(R.id.vp_img);
        tv_index = (TextView) findViewById(R.id.tv_index);
    }

    @Override
    protected void initData() {
        // Must not be null: the adapter's page count and the counter both read its size.
        imgList = getIntent().getExtras().getStringArrayList("img_list");
        vp_img.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Views are created here and removed in destroyItem, so the pager only keeps pages
                // near the current one in its container.
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(ImgActivity.this);
                Glide.with(activity).load(imgList.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The page-change listener does not fire for the first page shown, so the counter is set
        // here by hand.
        showIndex(0);
    }

    private void showIndex(int position) {
        // The counter is one-based: position 0 of five images shows "1/5".
        tv_index.setText((position + 1) + "/" + imgList.size());
    }

    @Override
    protected void initEvent() {
        vp_img.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each image view registers this activity as its click listener, so tapping an image
        // closes the viewer.
        finish();
    }
}
