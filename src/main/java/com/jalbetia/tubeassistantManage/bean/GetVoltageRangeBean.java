/*
 * Holds two integer ranges, left and right, each given by a begin and an end number. Nothing here
 * checks that begin is at most end, so code using these as bounds must not rely on that order.
 */
package com.jalbetia.tubeassistantManage.bean;

public class GetVoltageRangeBean {

    private int codeState;
    private DataBean data;

    public int getCodeState() {
        return codeState;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int leftBeginNum;
        private int leftEndNum;
        private int rightBeginNum;
        private int rightEndNum;

        public int getLeftBeginNum() {
            return leftBeginNum;
        }

        public int getLeftEndNum() {
            return leftEndNum;
        }

        public int getRightBeginNum() {
            return rightBeginNum;
        }

        public int getRightEndNum() {
            return rightEndNum;
        }
    }
}
