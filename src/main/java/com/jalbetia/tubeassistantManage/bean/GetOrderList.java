/*
 * Holds codeState and, unlike the paged beans, a flat data list of DataBean orders. Each order has
 * ids, a title, a state kept both as an int and as stateName text, an article type kept both as
 * text and as an int id, a double price and an int isComment. Callers iterate getData directly;
 * nothing here assigns fields.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.io.Serializable;
import java.util.List;

public class GetOrderList {

    private int codeState;
    private List<DataBean> data;

    public int getCodeState() {
        return codeState;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * This class is Serializable and, being static, carries no reference to GetOrderList. No
     * serialVersionUID is declared, so changing its fields changes the computed one, and older
     * serialized copies stop loading.
     */
    public static class DataBean implements Serializable {

        private String orderId;
        private String orderNo;
        private String tradeNo;
        private String articleId;
        private String title;
        private String stateName;
        /**
         * state and stateName are stored independently, and nothing here keeps the text in step
         * with the int.
         */
        private int state;
        private String articleType;
        private int articleTypeId;
        private double price;
        private String operTime;
        private String imagePath;
        private int isComment;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public String getArticleId() {
            return articleId;
        }

        public String getTitle() {
            return title;
        }

        public String getStateName() {
            return stateName;
        }

        public int getState() {
            return state;
        }

        public String getArticleType() {
            return articleType;
        }

        public int getArticleTypeId() {
            return articleTypeId;
        }

        public double getPrice() {
            return price;
        }

        public String getOperTime() {
            return operTime;
        }

        public String getImagePath() {
            return imagePath;
        }

        public int getIsComment() {
            return isComment;
        }
    }
}
