/*
 * Wraps a paged list where each PageDataBean pairs one NoticeDataBean (noticeContent, userName,
 * createDate) with a list of ImgDataBean paths. Callers walk getData, getPageData, then
 * getNoticeData and getImgData for each entry. With no setters or constructors, unset references
 * stay null.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetNoticeListBean {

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

        private List<PageDataBean> pageData;

        public List<PageDataBean> getPageData() {
            return pageData;
        }

        public static class PageDataBean {

            private NoticeDataBean noticeData;
            /**
             * This list is held separately from noticeData, so an entry can have a notice with an
             * empty or null image list, or images with a null notice. Callers must check each one.
             */
            private List<ImgDataBean> imgData;

            public NoticeDataBean getNoticeData() {
                return noticeData;
            }

            public List<ImgDataBean> getImgData() {
                return imgData;
            }

            public static class NoticeDataBean {

                private String noticeContent;
                private String userName;
                private String createDate;

                public String getNoticeContent() {
                    return noticeContent;
                }

                public String getUserName() {
                    return userName;
                }

                public String getCreateDate() {
                    return createDate;
                }
            }

            public static class ImgDataBean {

                private String imgPath;

                public String getImgPath() {
                    return imgPath;
                }
            }
        }
    }
}
