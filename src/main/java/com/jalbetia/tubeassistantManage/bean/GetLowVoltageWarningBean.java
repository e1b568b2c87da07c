/*
 * Models a response carrying one set of readings and its load-line warnings. An envelope of total,
 * codeState and message wraps a DataBean. That DataBean holds ids, a createDate, six double
 * volatage and electricity fields, a double power, the ints temperature, humidity and
 * loadElectricity, and a list of LoadElecWarningDataBean. Nothing is computed: every setter stores
 * its argument and every getter returns it. Numbers therefore read 0 or 0.0, and all other fields
 * read null, until set.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetLowVoltageWarningBean {


    /**
     * data : {"psId":"10d00206-aa7c-4d7e-88d7-10813a8b5046","userId":"f6b4c1ab-775b-4cf9-9344-c45807f5f7b4","lvwId":"e66c13a0-c2f7-4d68-af77-8ad22836ds76","lvaId":"e66c13a0-c2f7-4d68-af77-8ad22836dfesd","createDate":1560787207399,"volatageab":8265.6,"volatagebc":8954.2,"volatageca":9854.1,"electricitya":20.1,"electricityb":16.5,"electricityc":9.2,"power":32056.4,"temperature":22,"humidity":34,"loadElectricity":2,"loadElecWarningData":[{"lewId":"e66c13a0-c2f7-4d68-af77-8ad22836ds00","loadElectricityId":"e66c13a0-c2f7-4d68-af77-8ad22836ds01","electricityName":"14号线路","electridityValue":"23号线路","psId":"10d00206-aa7c-4d7e-88d7-10813a8b5046","lvwId":"e66c13a0-c2f7-4d68-af77-8ad22836ds76"}]}
     * total : 1
     * codeState : 1
     * message : success
     */

    private DataBean data;
    /**
     * The sample shows 1 for a single data object. The value is not computed from data.
     */
    private int total;
    private int codeState;
    /**
     * Free text from the source, kept as given and never checked against codeState.
     */
    private String message;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored DataBean itself, not a copy. It is null until set.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCodeState() {
        return codeState;
    }

    public void setCodeState(int codeState) {
        this.codeState = codeState;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {
        /**
         * psId : 10d00206-aa7c-4d7e-88d7-10813a8b5046
         * userId : f6b4c1ab-775b-4cf9-9344-c45807f5f7b4
         * lvwId : e66c13a0-c2f7-4d68-af77-8ad22836ds76
         * lvaId : e66c13a0-c2f7-4d68-af77-8ad22836dfesd
         * createDate : 1560787207399
         * volatageab : 8265.6
         * volatagebc : 8954.2
         * volatageca : 9854.1
         * electricitya : 20.1
         * electricityb : 16.5
         * electricityc : 9.2
         * power : 32056.4
         * temperature : 22
         * humidity : 34
         * loadElectricity : 2
         * loadElecWarningData : [{"lewId":"e66c13a0-c2f7-4d68-af77-8ad22836ds00","loadElectricityId":"e66c13a0-c2f7-4d68-af77-8ad22836ds01","electricityName":"14号线路","electridityValue":"23号线路","psId":"10d00206-aa7c-4d7e-88d7-10813a8b5046","lvwId":"e66c13a0-c2f7-4d68-af77-8ad22836ds76"}]
         */

        private String psId;
        private String userId;
        private String lvwId;
        private String lvaId;
        /**
         * A String even though the sample holds a number. Parse it before any date arithmetic or
         * ordering.
         */
        private String createDate;
        /**
         * A double, so it reads 0.0 when unset and a missing reading looks like a measured 0.0.
         * The same holds for the five fields below it and for power.
         */
        private double volatageab;
        private double volatagebc;
        private double volatageca;
        private double electricitya;
        private double electricityb;
        private double electricityc;
        /**
         * Stored as given. No method here computes it from the volatage and electricity fields.
         */
        private double power;
        /**
         * An int, so it can't hold a fractional value. Like humidity, it reads 0 when unset.
         */
        private int temperature;
        private int humidity;
        /**
         * An int kept separate from loadElecWarningData. The sample has 2 with a one-item list, so
         * this value need not match the list's size.
         */
        private int loadElectricity;
        /**
         * The getter returns this list itself, not a copy, and it is null when unset.
         */
        private List<LoadElecWarningDataBean> loadElecWarningData;

        public String getLvwId() {
            return lvwId;
        }

        public void setLvwId(String lvwId) {
            this.lvwId = lvwId;
        }

        public String getPsId() {
            return psId;
        }

        public void setPsId(String psId) {
            this.psId = psId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getLvaId() {
            return lvaId;
        }

        public void setLvaId(String lvaId) {
            this.lvaId = lvaId;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public double getVolatageab() {
            return volatageab;
        }

        public void setVolatageab(double volatageab) {
            this.volatageab = volatageab;
        }

        public double getVolatagebc() {
            return volatagebc;
        }

        public void setVolatagebc(double volatagebc) {
            this.volatagebc = volatagebc;
        }

        public double getVolatageca() {
            return volatageca;
        }

        public void setVolatageca(double volatageca) {
            this.volatageca = volatageca;
        }

        public double getElectricitya() {
            return electricitya;
        }

        public void setElectricitya(double electricitya) {
            this.electricitya = electricitya;
        }

        public double getElectricityb() {
            return electricityb;
        }

        public void setElectricityb(double electricityb) {
            this.electricityb = electricityb;
        }

        public double getElectricityc() {
            return electricityc;
        }

        public void setElectricityc(double electricityc) {
            this.electricityc = electricityc;
        }

        public double getPower() {
            return power;
        }

        public void setPower(double power) {
            this.power = power;
        }

        public int getTemperature() {
            return temperature;
        }

        public void setTemperature(int temperature) {
            this.temperature = temperature;
        }

        public int getHumidity() {
            return humidity;
        }

        public void setHumidity(int humidity) {
            this.humidity = humidity;
        }

        public int getLoadElectricity() {
            return loadElectricity;
        }

        public void setLoadElectricity(int loadElectricity) {
            this.loadElectricity = loadElectricity;
        }

        public List<LoadElecWarningDataBean> getLoadElecWarningData() {
            return loadElecWarningData;
        }

        public void setLoadElecWarningData(List<LoadElecWarningDataBean> loadElecWarningData) {
            this.loadElecWarningData = loadElecWarningData;
        }

        /**
         * One warning for a load line. In the sample, psId and lvwId repeat the parent's values,
         * but nothing here checks that they agree.
         */
        public static class LoadElecWarningDataBean {
            /**
             * lewId : e66c13a0-c2f7-4d68-af77-8ad22836ds00
             * loadElectricityId : e66c13a0-c2f7-4d68-af77-8ad22836ds01
             * electricityName : 14号线路
             * electridityValue : 23号线路
             * psId : 10d00206-aa7c-4d7e-88d7-10813a8b5046
             * lvwId : e66c13a0-c2f7-4d68-af77-8ad22836ds76
             */

            private String lewId;
            private String loadElectricityId;
            private String electricityName;
            /**
             * Held as text. In the sample it has the same form as electricityName, so don't assume
             * it parses as a number.
             */
            private String electridityValue;
            private String psId;
            private String lvwId;

            public String getLewId() {
                return lewId;
            }

            public void setLewId(String lewId) {
                this.lewId = lewId;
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

            public String getLvwId() {
                return lvwId;
            }

            public void setLvwId(String lvwId) {
                this.lvwId = lvwId;
            }
        }
    }
}
