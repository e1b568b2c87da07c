/*
 * Shares one fixed web link through the Umeng SDK. The constructor stores the title, text,
 * thumbnail and URL. Each public method only picks a platform. share then builds a UMWeb from the
 * stored values and launches a ShareAction, and one shared listener reports the outcome as a short
 * toast.
 */
package com.jalbetia.umengsocialshare.common;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

//友盟分享：把链接（标题、描述、缩略图）分享到微信、朋友圈、QQ、新浪微博
public class ShareManager {

    private final Activity activity;
    private final String title;
    private final String content;
    private final UMImage image;
    private final String url;

    public ShareManager(Activity activity, String title, String content, UMImage image, String url) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.image = image;
        this.url = url;
    }

    public void shareWeiXin() {
        share(SHARE_MEDIA.WEIXIN);
    }

    public void shareWeiXinCircle() {
        share(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public void shareQQ() {
        share(SHARE_MEDIA.QQ);
    }

    public void shareSina() {
        share(SHARE_MEDIA.SINA);
    }

    private void share(SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(image);
        // share() sends the request and returns at once; success, failure or cancel arrive later
        // through shareListener.
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(shareListener).share();
    }

    /**
     * One listener serves all four platforms. It reads activity through the outer instance only
     * when a callback fires, and by then the constructor has set it. onStart shows nothing.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享已取消", Toast.LENGTH_SHORT).show();
        }
    };
}
