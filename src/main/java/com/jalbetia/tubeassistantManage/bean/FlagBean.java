/*
 * Read-only holder for a reply with codeState, message and a DataBean whose single int flag reads
 * 0 when absent.
 */
package com.jalbetia.tubeassistantManage.bean;

public class FlagBean {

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

        private int flag;

        public int getFlag() {
            return flag;
        }
    }
}
