/*
 * Read-only holder for codeState and a list of alias rows, each pairing an hvaId with its
 * aliasName string.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetHighAliasBean {

    private int codeState;
    private List<DataBean> data;

    public int getCodeState() {
        return codeState;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String hvaId;
        private String aliasName;

        public String getHvaId() {
            return hvaId;
        }

        public String getAliasName() {
            return aliasName;
        }
    }
}
