// Stand-in for the UMeng share SDK (share service, not served by the registry): an image to share, here from a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
