/*
 * Holds a reply-list result: codeState and a list of DataBean replies, each with author fields,
 * content, a date and an ImgDataBean list of image paths. Unlike the task list, data is a plain
 * list with no pageData wrapper, and none of these classes is Serializable.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetTaskReplyList {

    private int codeState;
    /**
     * Stays null until something fills it, so code iterating it must check for null first.
     */
    private List<DataBean> data;

    public int getCodeState() {
        return codeState;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String trId;
        private String createUserId;
        private String headImg;
        private String userName;
        private String replyContent;
        private String createDate;
        private List<ImgDataBean> imgData;

        public String getTrId() {
            return trId;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getUserName() {
            return userName;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public String getCreateDate() {
            return createDate;
        }

        public List<ImgDataBean> getImgData() {
            return imgData;
        }

        public static class ImgDataBean {

            private String imgPath;

            public String getImgPath() {
                return imgPath;
            }
        }
    }
}
