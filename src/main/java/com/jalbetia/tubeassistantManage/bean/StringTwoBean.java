/*
 * Same shape as StringBean plus a data object with one imgPath; data may be null, so check it
 * before calling getImgPath().
 */
package com.jalbetia.tubeassistantManage.bean;

public class StringTwoBean {

    private int codeState;
    private String message;
    private DataBean data;

    public int getCodeState() {
        return codeState;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String imgPath;

        public String getImgPath() {
            return imgPath;
        }
    }
}
