/*
 * Read-only holder for one day-log detail reply: codeState, message and a DataBean that groups
 * three parts. These are a userData list of name and head-image pairs, a single dayLogInfo with
 * the log text, images, praise and comment counts and creation date, and a commentData list of
 * comments. Each nested class exposes only getters, so callers read the parts independently, and
 * userData and commentData are separate lists with no shared index.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetDayLogInfoBean {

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

        private List<UserDataBean> userData;
        /**
         * A single object, not a list, which stays null if the reply carries none, so callers must
         * check it before reading its counts.
         */
        private DayLogInfoBean dayLogInfo;
        private List<CommentDataBean> commentData;

        public List<UserDataBean> getUserData() {
            return userData;
        }

        public DayLogInfoBean getDayLogInfo() {
            return dayLogInfo;
        }

        public List<CommentDataBean> getCommentData() {
            return commentData;
        }

        public static class UserDataBean {

            private String headImg;
            private String userName;

            public String getHeadImg() {
                return headImg;
            }

            public String getUserName() {
                return userName;
            }
        }

        public static class DayLogInfoBean {

            private String contents;
            private List<String> imgData;
            /**
             * praiseCount and commentCount are ints, and commentCount is a stored number that need
             * not equal the size of commentData.
             */
            private int praiseCount;
            private int commentCount;
            private String createDate;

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
        }

        public static class CommentDataBean {

            private String lcId;
            private String userId;
            /**
             * Each comment carries its own headImg and userName, so showing it needs no lookup in
             * userData.
             */
            private String headImg;
            private String userName;
            private String commentContent;
            private String commentDate;

            public String getLcId() {
                return lcId;
            }

            public String getUserId() {
                return userId;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getUserName() {
                return userName;
            }

            public String getCommentContent() {
                return commentContent;
            }

            public String getCommentDate() {
                return commentDate;
            }
        }
    }
}
