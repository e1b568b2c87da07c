/*
 * Read-only holder for a reply with codeState and a DataBean holding contents text plus an imgData
 * list of strings, the same two fields DayLogInfoBean carries.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetDayLogModelBean {

    private int codeState;
    private DataBean data;

    public int getCodeState() {
        return codeState;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String contents;
        private List<String> imgData;

        public String getContents() {
            return contents;
        }

        public List<String> getImgData() {
            return imgData;
        }
    }
}
