/*
 * Holds one reading result as a top-level int codeState plus a single DataBean with volatageAB,
 * volatageBC and volatageCA, three electricity values, two int fields, temperature and humidity.
 * Callers read codeState and then the DataBean through getters. Nothing here assigns a field, so
 * each one keeps its Java default (0, 0.0 or null) until it is filled from outside.
 */
package com.jalbetia.tubeassistantManage.bean;

public class GetHighVoltageWarningByIdBean {

    private int codeState;
    private DataBean data;

    public int getCodeState() {
        return codeState;
    }

    /**
     * Returns null if no DataBean was ever assigned, so check it before calling its getters.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String hvwId;
        private double volatageAB;
        private double volatageBC;
        private double volatageCA;
        private double electricityA;
        private double electricityB;
        private double electricityC;
        /**
         * This is a plain int, so an unset value reads as 0 and looks the same as an explicit 0.
         */
        private int highWarning;
        private int windownNormal;
        private double temperature;
        private double humidity;

        public String getHvwId() {
            return hvwId;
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
