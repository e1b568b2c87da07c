// Stand-in for PhotoOut (com.hss01248.photoouter) BasePhotoBuilder: keeps the options; start() answers as a cancelled pick.
package com.hss01248.photoouter;

import android.app.Activity;

/**
 * Unlike PhotoOut, which opens a camera or gallery picker, nothing here reads the stored options.
 */
public class BasePhotoBuilder {

    boolean fromCamera;
    boolean needCropWhenOne;
    boolean needCompress;
    boolean cropMuskOval;
    boolean selectGif;
    int maxSelectCount = 1;
    int cropRatioX;
    int cropRatioY;

    BasePhotoBuilder(boolean fromCamera) {
        this.fromCamera = fromCamera;
    }

    public BasePhotoBuilder setNeedCropWhenOne(boolean needCropWhenOne) {
        this.needCropWhenOne = needCropWhenOne;
        return this;
    }

    public BasePhotoBuilder setNeedCompress(boolean needCompress) {
        this.needCompress = needCompress;
        return this;
    }

    public BasePhotoBuilder setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
        return this;
    }

    public BasePhotoBuilder setCropMuskOval() {
        cropMuskOval = true;
        return this;
    }

    public BasePhotoBuilder setCropRatio(int x, int y) {
        cropRatioX = x;
        cropRatioY = y;
        return this;
    }

    public BasePhotoBuilder setSelectGif() {
        selectGif = true;
        return this;
    }

    public void start(Activity activity, int requestCode, PhotoCallback callback) {
        callback.onCancel(requestCode);
    }
}
