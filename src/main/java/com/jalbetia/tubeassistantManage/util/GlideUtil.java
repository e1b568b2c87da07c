/*
 * Static Glide helpers: network images with a placeholder, center-cropped head images, and a local
 * file. setImg1 and setHeadImg both delegate to setHead, so changing setHead changes all three.
 */
package com.jalbetia.tubeassistantManage.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalbetia.tubeassistantManage.R;

import java.io.File;

public class GlideUtil {

    //网络图片
    public static void setImg(Context context, String url, ImageView iv) {
        Glide.with(context).load(url).placeholder(R.mipmap.img_normal).error(R.mipmap.img_normal).into(iv);
    }

    //网络头像（裁剪填满）
    public static void setImg1(Context context, String url, ImageView iv) {
        setHead(context, url, iv);
    }

    public static void setHead(Context context, String url, ImageView iv) {
        Glide.with(context).load(url).centerCrop().placeholder(R.mipmap.img_normal).error(R.mipmap.img_normal).into(iv);
    }

    //头像、视频封面
    public static void setHeadImg(Context context, String url, ImageView iv) {
        setHead(context, url, iv);
    }

    //本地刚选取的图片作头像
    public static void setFileHead(Context context, String localPath, ImageView iv) {
        // Unlike the network helpers this sets no placeholder or error image, so a missing file
        // shows no fallback.
        Glide.with(context).load(new File(localPath)).centerCrop().into(iv);
    }
}
