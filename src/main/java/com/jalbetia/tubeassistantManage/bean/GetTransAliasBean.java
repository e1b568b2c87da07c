/*
 * Holds a list of alias entries, each with a taId, an aliasName and an int isOill flag; codeState
 * and isOill are returned as stored and not interpreted here.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetTransAliasBean {

    private int codeState;
    private List<DataBean> data;

    public int getCodeState() {
        return codeState;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String taId;
        private String aliasName;
        private int isOill;

        public String getTaId() {
            return taId;
        }

        public String getAliasName() {
            return aliasName;
        }

        public int getIsOill() {
            return isOill;
        }
    }
}
