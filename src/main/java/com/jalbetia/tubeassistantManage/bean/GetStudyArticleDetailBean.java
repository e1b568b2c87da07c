/*
 * Holds codeState and one DataBean describing a single article: text fields, two int counts, an
 * imageList of Strings, an optionList of OptionListBean choices, an int isRadio, and separate
 * videoPath and imagePath Strings. Callers read getData and then the fields they need. Nothing
 * here assigns any field, so counts read 0 and lists read null until filled.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetStudyArticleDetailBean {

    private int codeState;
    private DataBean data;

    public int getCodeState() {
        return codeState;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String articleId;
        private String title;
        private String publicTime;
        private String content;
        private int zanCount;
        private int caiCount;
        /**
         * imageList holds plain Strings while imagePath is a single String. Nothing here links
         * them, so either may be set without the other.
         */
        private List<String> imageList;
        private List<OptionListBean> optionList;
        private int isRadio;
        private String videoPath;
        private String imagePath;

        public String getArticleId() {
            return articleId;
        }

        public String getTitle() {
            return title;
        }

        public String getPublicTime() {
            return publicTime;
        }

        public String getContent() {
            return content;
        }

        public int getZanCount() {
            return zanCount;
        }

        public int getCaiCount() {
            return caiCount;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public List<OptionListBean> getOptionList() {
            return optionList;
        }

        public int getIsRadio() {
            return isRadio;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public String getImagePath() {
            return imagePath;
        }

        public static class OptionListBean {

            private String optionId;
            private String optionName;
            /**
             * isAnswer is an int, not a boolean, so it can hold any int value. An unset value
             * reads 0.
             */
            private int isAnswer;

            public String getOptionId() {
                return optionId;
            }

            public String getOptionName() {
                return optionName;
            }

            public int getIsAnswer() {
                return isAnswer;
            }
        }
    }
}
