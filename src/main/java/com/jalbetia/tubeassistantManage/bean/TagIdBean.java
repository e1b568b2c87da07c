/*
 * Holds a data object carrying one tagId string; getData() is null until data is filled, so check
 * it before reading the tag.
 */
package com.jalbetia.tubeassistantManage.bean;

public class TagIdBean {

    private int codeState;
    private DataBean data;

    public int getCodeState() {
        return codeState;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String tagId;

        public String getTagId() {
            return tagId;
        }
    }
}
