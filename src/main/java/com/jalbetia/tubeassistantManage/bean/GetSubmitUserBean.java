/*
 * Holds codeState and a flat data list of users, each with userId, userName and userTell Strings,
 * read by iterating getData. Unassigned fields stay null.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetSubmitUserBean {

    private int codeState;
    private List<DataBean> data;

    public int getCodeState() {
        return codeState;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String userId;
        private String userName;
        private String userTell;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserTell() {
            return userTell;
        }
    }
}
