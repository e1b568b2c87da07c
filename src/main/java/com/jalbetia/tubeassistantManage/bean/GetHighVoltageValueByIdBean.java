/*
 * Read-only holder for a paged list of readings: codeState, then data.pageData with one
 * PageDataBean per record. Each record holds an hvvId, hvState, the recording user and date, three
 * volatage values (AB, BC, CA), three electricity values (A, B, C), two int indicators, and
 * temperature and humidity. Unlike GetHighNameBean, PageDataBean here is not Serializable, so a
 * record cannot be put into an Intent as a Serializable extra.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetHighVoltageValueByIdBean {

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

        public static class PageDataBean {

            private String hvvId;
            private int hvState;
            private String userName;
            private String createDate;
            /**
             * All six readings are doubles, so an absent value reads as 0.0 and cannot be told
             * apart from a measured zero.
             */
            private double volatageAB;
            private double volatageBC;
            private double volatageCA;
            private double electricityA;
            private double electricityB;
            private double electricityC;
            /**
             * highWarning and windownNormal are ints whose values are not interpreted here, and
             * absent ones read as 0.
             */
            private int highWarning;
            private int windownNormal;
            private double temperature;
            private double humidity;

            public String getHvvId() {
                return hvvId;
            }

            public int getHvState() {
                return hvState;
            }

            public String getUserName() {
                return userName;
            }

            public String getCreateDate() {
                return createDate;
            }

            public double getVolatageAB() {
                return volatageAB;
            }

            public double getVolatageBC() {
                return volatageBC;
            }

            public double getVolatageCA() {
                return volatageCA;
            }

            public double getElectricityA() {
                return electricityA;
            }

            public double getElectricityB() {
                return electricityB;
            }

            public double getElectricityC() {
                return electricityC;
            }

            public int getHighWarning() {
                return highWarning;
            }

            public int getWindownNormal() {
                return windownNormal;
            }

            public double getTemperature() {
                return temperature;
            }

            public double getHumidity() {
                return humidity;
            }
        }
    }
}
