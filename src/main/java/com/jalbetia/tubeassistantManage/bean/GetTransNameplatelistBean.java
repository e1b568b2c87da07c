/*
 * Holds a nameplate list: codeState plus a DataBean whose pageData list has one PageDataBean per
 * record. Each record carries creator fields, equipment type and values, electrical and weight
 * figures, serial number, factory time, maker and two image paths. The fields have only getters,
 * so they are filled by reflection or deserialization and keep Java's null default where nothing
 * is written.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.io.Serializable;
import java.util.List;

public class GetTransNameplatelistBean {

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
         * Serializable works for the whole row because every field is a String; adding a field of
         * a non-serializable type would make Java serialization of a row throw.
         */
        public static class PageDataBean implements Serializable {

            private String nameplateId;
            private String userName;
            private String createDate;
            private String createUid;
            private String equType;
            private String equValue;
            private String equOtherValue;
            /**
             * capacity, impedance and the weight fields are Strings, not numbers, so any
             * calculation or comparison on them needs parsing by the caller, which must handle
             * null and non-numeric text.
             */
            private String capacity;
            private String impedance;
            private String coupling;
            private String devWeight;
            private String oilWeight;
            private String allWeight;
            private String serialNumber;
            private String factoryTime;
            private String manufactor;
            private String imgOne;
            private String imgTwo;

            public String getNameplateId() {
                return nameplateId;
            }

            public String getUserName() {
                return userName;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getCreateUid() {
                return createUid;
            }

            public String getEquType() {
                return equType;
            }

            public String getEquValue() {
                return equValue;
            }

            public String getEquOtherValue() {
                return equOtherValue;
            }

            public String getCapacity() {
                return capacity;
            }

            public String getImpedance() {
                return impedance;
            }

            public String getCoupling() {
                return coupling;
            }

            public String getDevWeight() {
                return devWeight;
            }

            public String getOilWeight() {
                return oilWeight;
            }

            public String getAllWeight() {
                return allWeight;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public String getFactoryTime() {
                return factoryTime;
            }

            public String getManufactor() {
                return manufactor;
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
