/*
 * Read-only holder for one comment's detail: codeState and a single DataBean with author head
 * image, nick name, content, zanCount and a list of image path strings.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetCommentDetailBean {

    private int codeState;
    private DataBean data;

    public int getCodeState() {
        return codeState;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String userHead;
        private String nickName;
        private String content;
        /**
         * zanCount is an int, so an absent count reads as 0, while imageList stays null if it is
         * never filled.
         */
        private int zanCount;
        private List<String> imageList;

        public String getUserHead() {
            return userHead;
        }

        public String getNickName() {
            return nickName;
        }

        public String getContent() {
            return content;
        }

        public int getZanCount() {
            return zanCount;
        }

        public List<String> getImageList() {
            return imageList;
        }
    }
}
