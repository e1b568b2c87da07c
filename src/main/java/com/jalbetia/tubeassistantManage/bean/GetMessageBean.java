/*
 * Wraps a paged list of messages: codeState, then a DataBean whose pageData list holds
 * PageDataBean entries of String fields plus an int msgType. Callers go through getData,
 * getPageData, then the per-entry getters. Nothing here assigns fields, so unset Strings read null
 * and msgType reads 0.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetMessageBean {

    private int codeState;
    private DataBean data;

    public int getCodeState() {
        return codeState;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<PageDataBean> pageData;

        public List<PageDataBean> getPageData() {
            return pageData;
        }

        public static class PageDataBean {

            private String msgId;
            private String msgContent;
            private String createDate;
            /**
             * An unset msgType reads as 0 and cannot be told apart from an explicit 0.
             */
            private int msgType;
            private String tagId;
            private String psId;

            public String getMsgId() {
                return msgId;
            }

            public String getMsgContent() {
                return msgContent;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getMsgType() {
                return msgType;
            }

            public String getTagId() {
                return tagId;
            }

            public String getPsId() {
                return psId;
            }
        }
    }
}
