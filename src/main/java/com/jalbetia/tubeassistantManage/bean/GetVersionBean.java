/*
 * Holds an int version and a url string under data; version reads 0 and url null when not filled.
 */
package com.jalbetia.tubeassistantManage.bean;

public class GetVersionBean {

    private int codeState;
    private DataBean data;

    public int getCodeState() {
        return codeState;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int version;
        private String url;

        public int getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
