/*
 * Read-only holder for a paged list reply: codeState, then data.pageData with one PageDataBean per
 * record. PageDataBean implements Serializable and holds only strings, so a record can be passed
 * whole through an Intent.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.io.Serializable;
import java.util.List;

public class GetHighNameBean {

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

        public static class PageDataBean implements Serializable {

            private String hvnId;
            /**
             * The first four fields (equValue, equOtherValue, manufactor, factoryTime) are
             * mirrored by four small-prefixed fields below, and the code treats both sets as
             * independent strings.
             */
            private String equValue;
            private String equOtherValue;
            private String manufactor;
            /**
             * factoryTime is stored as text and not parsed, so any format the source sends is kept
             * as is.
             */
            private String factoryTime;
            private String smallEquValue;
            private String smallEquOtherValue;
            private String smallManufactor;
            private String smallFactoryTime;
            /**
             * There are exactly two image slots, imgOne and imgTwo, rather than a list, and either
             * stays null if it is not filled.
             */
            private String imgOne;
            private String imgTwo;
            private String createDate;
            /**
             * createUid and createUserName sit side by side, so showing the creator needs no
             * further lookup.
             */
            private String createUid;
            private String createUserName;

            public String getHvnId() {
                return hvnId;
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

            public String getSmallEquValue() {
                return smallEquValue;
            }

            public String getSmallEquOtherValue() {
                return smallEquOtherValue;
            }

            public String getSmallManufactor() {
                return smallManufactor;
            }

            public String getSmallFactoryTime() {
                return smallFactoryTime;
            }

            public String getImgOne() {
                return imgOne;
            }

            public String getImgTwo() {
                return imgTwo;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getCreateUid() {
                return createUid;
            }

            public String getCreateUserName() {
                return createUserName;
            }
        }
    }
}
