/*
 * Read-only holder for a paged list reply: codeState, then data.pageData, a list of PageDataBean
 * records. Each record holds user fields, int results for six items, a matching cause string for
 * each, a runTime and images. PageDataBean and its ImgDataBean implement Serializable while the
 * outer classes do not, so a single record can be put into an Intent or Bundle but the whole reply
 * cannot.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.io.Serializable;
import java.util.List;

public class GetAlternatoListBean {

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
         * Every field is a String, an int or a list whose element type ImgDataBean is also
         * Serializable. Serializing therefore succeeds as long as the list instance itself is
         * serializable, for example an ArrayList.
         */
        public static class PageDataBean implements Serializable {

            private String alternatorId;
            private String userId;
            private String userName;
            private String userTell;
            private String createDate;
            /**
             * Each of the six int fields pairs by name with a String ...Cause field below, for
             * example waterTank with waterTankCause, but the code itself does not link them;
             * absent ints read as 0.
             */
            private int waterTank;
            private int engineOil;
            private int fuel;
            private int battery;
            private int exterior;
            private int startsUp;
            private String waterTankCause;
            private String engineOilCause;
            private String fuelCause;
            private String batteryCause;
            private String exteriorCause;
            private String startsUpCause;
            /**
             * runTime is held as text, not as a number.
             */
            private String runTime;
            private List<ImgDataBean> imgData;

            public String getAlternatorId() {
                return alternatorId;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserTell() {
                return userTell;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getWaterTank() {
                return waterTank;
            }

            public int getEngineOil() {
                return engineOil;
            }

            public int getFuel() {
                return fuel;
            }

            public int getBattery() {
                return battery;
            }

            public int getExterior() {
                return exterior;
            }

            public int getStartsUp() {
                return startsUp;
            }

            public String getWaterTankCause() {
                return waterTankCause;
            }

            public String getEngineOilCause() {
                return engineOilCause;
            }

            public String getFuelCause() {
                return fuelCause;
            }

            public String getBatteryCause() {
                return batteryCause;
            }

            public String getExteriorCause() {
                return exteriorCause;
            }

            public String getStartsUpCause() {
                return startsUpCause;
            }

            public String getRunTime() {
                return runTime;
            }

            public List<ImgDataBean> getImgData() {
                return imgData;
            }

            public static class ImgDataBean implements Serializable {

                private String imgPath;

                public String getImgPath() {
                    return imgPath;
                }
            }
        }
    }
}
