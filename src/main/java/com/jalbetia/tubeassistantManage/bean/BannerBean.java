/*
 * Read-only holder for a banner list reply: a codeState plus one DataBean per banner with image
 * URL, banner type, article id and link URL. Only getters exist, so nothing here changes a loaded
 * value, and an absent bannerType reads as 0.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class BannerBean {

    private int codeState;
    private List<DataBean> data;

    public int getCodeState() {
        return codeState;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String imageUrl;
        private int bannerType;
        private String articleId;
        private String linkUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public int getBannerType() {
            return bannerType;
        }

        public String getArticleId() {
            return articleId;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
