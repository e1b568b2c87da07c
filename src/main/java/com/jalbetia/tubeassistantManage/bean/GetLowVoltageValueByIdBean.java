/*
 * Carries a paged result three levels deep: codeState and a DataBean, whose pageData list holds
 * PageDataBean records of numeric readings, and each record holds a loadElecValueData list of
 * LoadElecValueDataBean entries. A caller reads getData, then getPageData, then
 * getLoadElecValueData for each record. Only the innermost type has setters. Every other field is
 * assigned nowhere in these classes and keeps its Java default until filled from outside.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetLowVoltageValueByIdBean {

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

        /**
         * Returns the stored list itself, not a copy, so adding to or clearing it changes this
         * bean. It is null if never assigned.
         */
        public List<PageDataBean> getPageData() {
            return pageData;
        }

        public static class PageDataBean {

            private String lvvId;
            private int lvState;
            private String userName;
            private String createDate;
            private double volatageab;
            private double volatagebc;
            private double volatageca;
            private double electricitya;
            private double electricityb;
            private double electricityc;
            private double power;
            private double temperature;
            private double humidity;
            /**
             * loadElectricity is a single int kept apart from the loadElecValueData list. Nothing
             * here ties the two together, so the list size is not checked against it.
             */
            private int loadElectricity;
            private List<LoadElecValueDataBean> loadElecValueData;

            public String getLvvId() {
                return lvvId;
            }

            public int getLvState() {
                return lvState;
            }

            public String getUserName() {
                return userName;
            }

            public String getCreateDate() {
                return createDate;
            }

            public double getVolatageab() {
                return volatageab;
            }

            public double getVolatagebc() {
                return volatagebc;
            }

            public double getVolatageca() {
                return volatageca;
            }

            public double getElectricitya() {
                return electricitya;
            }

            public double getElectricityb() {
                return electricityb;
            }

            public double getElectricityc() {
                return electricityc;
            }

            public double getPower() {
                return power;
            }

            public double getTemperature() {
                return temperature;
            }

            public double getHumidity() {
                return humidity;
            }

            public int getLoadElectricity() {
                return loadElectricity;
            }

            public List<LoadElecValueDataBean> getLoadElecValueData() {
                return loadElecValueData;
            }

            /**
             * This is the only type in the file with setters, so its values can be built or
             * changed after creation. Each setter stores its argument as given, null included,
             * with no checks.
             */
            public static class LoadElecValueDataBean {

                private String levId;
                private String loadElectricityId;
                private String electricityName;
                /**
                 * Unlike the double readings on PageDataBean, electridityValue is a String.
                 * Numeric use needs parsing: Double.parseDouble throws NumberFormatException on
                 * non-numeric text and NullPointerException on null.
                 */
                private String electridityValue;
                private String psId;
                /**
                 * Nothing here keeps this lvvId equal to the lvvId of the PageDataBean whose list
                 * holds the entry, and setLvvId accepts any value.
                 */
                private String lvvId;

                public String getLevId() {
                    return levId;
                }

                public void setLevId(String levId) {
                    this.levId = levId;
                }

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

                public String getElectridityValue() {
                    return electridityValue;
                }

                public void setElectridityValue(String electridityValue) {
                    this.electridityValue = electridityValue;
                }

                public String getPsId() {
                    return psId;
                }

                public void setPsId(String psId) {
                    this.psId = psId;
                }

                public String getLvvId() {
                    return lvvId;
                }

                public void setLvvId(String lvvId) {
                    this.lvvId = lvvId;
                }
            }
        }
    }
}
