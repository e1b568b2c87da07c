/*
 * Read-only holder for codeState and a list of monthly fee rows, each with an int electricMonth, a
 * float electricFees and an image string.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetElectricityfeesBean {

    private int codeState;
    private List<DataBean> data;

    public int getCodeState() {
        return codeState;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int electricMonth;
        /**
         * A float keeps about seven significant digits, so for example 1234567.89 is stored as
         * 1234567.875 and the cents are lost.
         */
        private float electricFees;
        private String electricImage;

        public int getElectricMonth() {
            return electricMonth;
        }

        public float getElectricFees() {
            return electricFees;
        }

        public String getElectricImage() {
            return electricImage;
        }
    }
}
