package com.selvenor.file;

import android.os.Environment;

import java.io.File;

public class AppFileMgr {

    //SD卡根目录，以分隔符结尾
    public static String getSdCardAbsolutePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
