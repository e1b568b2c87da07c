/*
 * Lets the banner library load each slide through Glide, passing the banner's path object straight
 * to load and into the given ImageView.
 */
package com.jalbetia.tubeassistantManage.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

//轮播图加载：path 为图片地址(String)或资源id(Integer)
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
