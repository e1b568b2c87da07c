// Stand-in for PhotoOut (com.hss01248.photoouter) PhotoUtil: plain, there is no camera or gallery here.
package com.hss01248.photoouter;

public class PhotoUtil {

    public static BasePhotoBuilder begin() {
        return new BasePhotoBuilder(false);
    }

    public static BasePhotoBuilder cropAvatar(boolean fromCamera) {
        return new BasePhotoBuilder(fromCamera);
    }
}
