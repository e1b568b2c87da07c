/*
 * Read-only holder for a single advertisement reply: codeState and one DataBean with an image path
 * and a goUrl target string.
 */
package com.jalbetia.tubeassistantManage.bean;

public class GetAdvInfo {

    private int codeState;
    private DataBean data;

    public int getCodeState() {
        return codeState;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String adImgPath;
        private String goUrl;

        public String getAdImgPath() {
            return adImgPath;
        }

        public String getGoUrl() {
            return goUrl;
        }
    }
}
