/*
 * Wraps a paged result: codeState at the top, a DataBean holding a pageData list, and one
 * PageDataBean per entry whose ten fields are all Strings, dates and image fields included.
 * Callers walk getData, then getPageData, then each item's getters. There are no setters or
 * constructors here, so unset fields stay null.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.io.Serializable;
import java.util.List;

public class GetLowNameBean {

    private int codeState;
    private DataBean data;

    public int getCodeState() {
        return codeState;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<PageDataBean> pageData;

        public List<PageDataBean> getPageData() {
            return pageData;
        }

        /**
         * This class is Serializable while its enclosing classes are not; as a static nested class
         * it holds no outer reference, so one entry can be serialized alone. No serialVersionUID
         * is declared, so adding, removing or renaming a field changes the computed one, and older
         * serialized copies then fail to load.
         */
        public static class PageDataBean implements Serializable {

            private String lvnId;
            private String createUserName;
            private String createDate;
            private String createUid;
            private String equValue;
            private String equOtherValue;
            private String manufactor;
            private String factoryTime;
            private String imgOne;
            private String imgTwo;

            public String getLvnId() {
                return lvnId;
            }

            public String getCreateUserName() {
                return createUserName;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getCreateUid() {
                return createUid;
            }

            public String getEquValue() {
                return equValue;
            }

            public String getEquOtherValue() {
                return equOtherValue;
            }

            public String getManufactor() {
                return manufactor;
            }

            public String getFactoryTime() {
                return factoryTime;
            }

            public String getImgOne() {
                return imgOne;
            }

            public String getImgTwo() {
                return imgTwo;
            }
        }
    }
}
