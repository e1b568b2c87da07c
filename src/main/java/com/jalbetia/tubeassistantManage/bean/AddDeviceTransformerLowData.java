/*
 * Holds one transformer entry together with its low-voltage groups, and each group lists its load
 * lines. All of it is plain fields with getters and setters and no logic. Callers fill the top
 * level, then attach a list of DataBean, and each DataBean carries its own list of PageDataBean.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.ArrayList;

public class AddDeviceTransformerLowData {

   private String tagId;
   private String transformerAlias;
   /**
    * An int kept apart from dataBeen. No code here keeps it equal to that list's size, and it
    * reads 0 until set.
    */
   private int lowCount;
   private ArrayList<DataBean> dataBeen;
   private String lowAlias;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTransformerAlias() {
        return transformerAlias;
    }

    public void setTransformerAlias(String transformerAlias) {
        this.transformerAlias = transformerAlias;
    }

    public int getLowCount() {
        return lowCount;
    }

    public void setLowCount(int lowCount) {
        this.lowCount = lowCount;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object. It
     * is null until setDataBeen is called.
     */
    public ArrayList<DataBean> getDataBeen() {
        return dataBeen;
    }

    public void setDataBeen(ArrayList<DataBean> dataBeen) {
        this.dataBeen = dataBeen;
    }

    public String getLowAlias() {
        return lowAlias;
    }

    public void setLowAlias(String lowAlias) {
        this.lowAlias = lowAlias;
    }

    /**
     * A low-voltage group. Its lowAlias is a separate field from the outer lowAlias, and setting
     * one leaves the other unchanged.
     */
    public static class DataBean{

        private String lowAlias;
        private String lvaId;
        private ArrayList<PageDataBean> electricityAlias;

        public String getLowAlias() {
            return lowAlias;
        }

        public void setLowAlias(String lowAlias) {
            this.lowAlias = lowAlias;
        }

        public ArrayList<PageDataBean> getElectricityAlias() {
            return electricityAlias;
        }

        public void setElectricityAlias(ArrayList<PageDataBean> electricityAlias) {
            this.electricityAlias = electricityAlias;
        }

        public String getLvaId() {
            return lvaId;
        }

        public void setLvaId(String lvaId) {
            this.lvaId = lvaId;
        }
    }

    /**
     * One load line, held by name and id inside a group's electricityAlias list.
     */
    public static class PageDataBean{

        private String electricityName;
        private String loadElectricityId;

        public String getLoadElectricityId() {
            return loadElectricityId;
        }

        public void setLoadElectricityId(String loadElectricityId) {
            this.loadElectricityId = loadElectricityId;
        }

        public String getElectricityName() {
            return electricityName;
        }

        public void setElectricityName(String electricityName) {
            this.electricityName = electricityName;
        }
    }

}
