/*
 * Holds codeState and a flat data list of entries with articleId, title, imagePath, a double
 * price, an int zanCount and an int isBuy. Callers iterate getData. Nothing here assigns fields,
 * so unset numbers read 0.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetStudyArticleVedioBean {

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
        private String imagePath;
        private double price;
        private int zanCount;
        /**
         * isBuy is an int, so an unset value reads 0, just like an explicit 0.
         */
        private int isBuy;

        public String getArticleId() {
            return articleId;
        }

        public String getTitle() {
            return title;
        }

        public String getImagePath() {
            return imagePath;
        }

        public double getPrice() {
            return price;
        }

        public int getZanCount() {
            return zanCount;
        }

        public int getIsBuy() {
            return isBuy;
        }
    }
}
