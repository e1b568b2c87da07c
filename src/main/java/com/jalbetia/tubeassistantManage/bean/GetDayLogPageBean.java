/*
 * Read-only holder for a paged day-log list: codeState, then data.pageData with one PageDataBean
 * per log. Each row carries its dlId, author name, text, image strings, praise and comment counts,
 * createDate and isRead, which are the fields of GetDayLogInfoBean's dayLogInfo plus dlId,
 * userName and isRead.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetDayLogPageBean {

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

            private String dlId;
            private String userName;
            private String contents;
            private List<String> imgData;
            private int praiseCount;
            private int commentCount;
            private String createDate;
            /**
             * isRead is an int flag that reads 0 when absent, and its other values are not
             * interpreted here.
             */
            private int isRead;

            public String getDlId() {
                return dlId;
            }

            public String getUserName() {
                return userName;
            }

            public String getContents() {
                return contents;
            }

            public List<String> getImgData() {
                return imgData;
            }

            public int getPraiseCount() {
                return praiseCount;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getIsRead() {
                return isRead;
            }
        }
    }
}
