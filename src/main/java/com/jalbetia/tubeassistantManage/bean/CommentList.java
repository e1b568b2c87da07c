/*
 * Read-only holder for a comment list reply: codeState and a list of DataBean rows, each with
 * author fields, text, images and counters. The fields have no setters or constructors, so values
 * only arrive by reflection.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class CommentList {

    private int codeState;
    private List<DataBean> data;

    public int getCodeState() {
        return codeState;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String commentId;
        private String userId;
        private String nickName;
        private String userHead;
        private String title;
        private String showTime;
        /**
         * Image paths are plain strings, and the list stays null rather than empty if it is never
         * filled.
         */
        private List<String> imageList;
        /**
         * zanCount and replyCount are ints, so a missing count reads as 0, the same as a real
         * zero.
         */
        private int zanCount;
        private int replyCount;
        /**
         * parentTitle and parentId are plain strings and stay null for a row that was never given
         * them.
         */
        private String parentTitle;
        private String parentId;

        public String getCommentId() {
            return commentId;
        }

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserHead() {
            return userHead;
        }

        public String getTitle() {
            return title;
        }

        public String getShowTime() {
            return showTime;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public int getZanCount() {
            return zanCount;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public String getParentTitle() {
            return parentTitle;
        }

        public String getParentId() {
            return parentId;
        }
    }
}
