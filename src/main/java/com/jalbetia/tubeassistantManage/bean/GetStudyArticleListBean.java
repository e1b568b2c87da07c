/*
 * Holds codeState and a flat data list of article summaries, each with articleId, title, zanCount,
 * caiCount, publicTime and an imageList of Strings. Callers iterate getData directly. Unset counts
 * read 0 and the lists read null, as nothing here assigns them.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetStudyArticleListBean {

    private int codeState;
    private List<DataBean> data;

    public int getCodeState() {
        return codeState;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String articleId;
        private String title;
        private int zanCount;
        private int caiCount;
        private String publicTime;
        private List<String> imageList;

        public String getArticleId() {
            return articleId;
        }

        public String getTitle() {
            return title;
        }

        public int getZanCount() {
            return zanCount;
        }

        public int getCaiCount() {
            return caiCount;
        }

        public String getPublicTime() {
            return publicTime;
        }

        /**
         * Returns the held list itself, so changes the caller makes show up in the bean.
         */
        public List<String> getImageList() {
            return imageList;
        }
    }
}
