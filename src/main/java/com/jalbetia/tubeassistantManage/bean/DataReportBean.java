/*
 * Read-only holder for a report reply whose data carries two lists of time-stamped readings:
 * VolatageDataBean rows with ab, bc and ca values, and ElectricityDataBean rows with a, b and c
 * values. The lists are independent and nothing here pairs them by index, so each row's own
 * dateStr is its only key.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class DataReportBean {

    private int codeState;
    private DataBean data;

    public int getCodeState() {
        return codeState;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<VolatageDataBean> volatageData;
        private List<ElectricityDataBean> electricityData;

        public List<VolatageDataBean> getVolatageData() {
            return volatageData;
        }

        public List<ElectricityDataBean> getElectricityData() {
            return electricityData;
        }

        public static class VolatageDataBean {

            /**
             * Plain doubles, so an absent value reads as 0.0 and cannot be told apart from a
             * measured zero.
             */
            private double ab;
            private double bc;
            private double ca;
            /**
             * dateStr is kept as text and never parsed here.
             */
            private String dateStr;

            public double getAb() {
                return ab;
            }

            public double getBc() {
                return bc;
            }

            public double getCa() {
                return ca;
            }

            public String getDateStr() {
                return dateStr;
            }
        }

        public static class ElectricityDataBean {

            private double a;
            private double b;
            private double c;
            private String dateStr;

            public double getA() {
                return a;
            }

            public double getB() {
                return b;
            }

            public double getC() {
                return c;
            }

            public String getDateStr() {
                return dateStr;
            }
        }
    }
}
