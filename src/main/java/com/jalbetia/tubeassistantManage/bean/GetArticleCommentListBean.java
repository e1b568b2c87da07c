/*
 * Read-only holder for an article comment reply: codeState and a list of DataBean rows with head
 * image, nick name, content, strTime and linkWaterId, all strings.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetArticleCommentListBean {

    private int codeState;
    private List<DataBean> data;

    public int getCodeState() {
        return codeState;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String userHead;
        private String nickName;
        private String content;
        /**
         * strTime is kept as text as received, and nothing here formats or parses it.
         */
        private String strTime;
        private String linkWaterId;

        public String getUserHead() {
            return userHead;
        }

        public String getNickName() {
            return nickName;
        }

        public String getContent() {
            return content;
        }

        public String getStrTime() {
            return strTime;
        }

        public String getLinkWaterId() {
            return linkWaterId;
        }
    }
}
