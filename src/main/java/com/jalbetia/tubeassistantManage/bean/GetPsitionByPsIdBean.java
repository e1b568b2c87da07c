/*
 * Holds codeState and a flat data list of DataBean pairs, positionId and positionName, read
 * straight from getData. Unassigned fields stay null.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetPsitionByPsIdBean {

    private int codeState;
    private List<DataBean> data;

    public int getCodeState() {
        return codeState;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String positionId;
        private String positionName;

        public String getPositionId() {
            return positionId;
        }

        public String getPositionName() {
            return positionName;
        }
    }
}
