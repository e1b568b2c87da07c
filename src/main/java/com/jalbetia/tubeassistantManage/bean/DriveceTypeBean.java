/*
 * Read-only holder for a codeState and a list of DataBean rows, each carrying one equInfo string.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class DriveceTypeBean {

    private int codeState;
    private List<DataBean> data;

    public int getCodeState() {
        return codeState;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String equInfo;

        public String getEquInfo() {
            return equInfo;
        }
    }
}
