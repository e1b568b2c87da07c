/*
 * Read-only holder for one article reply: codeState and a DataBean with title, createTime and
 * content strings. createTime is text, not a parsed date, and content is returned exactly as
 * stored.
 */
package com.jalbetia.tubeassistantManage.bean;

public class GetCustomArticleBean {

    private int codeState;
    private DataBean data;

    public int getCodeState() {
        return codeState;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String createTime;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }
    }
}
