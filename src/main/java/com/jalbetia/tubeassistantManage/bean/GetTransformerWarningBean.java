/*
 * Holds a single warning record rather than a list: twId, a double temperature and int voice and
 * isOil, the same types as the readings in GetTransformerValueByIdBean; unset numbers read as 0.
 */
package com.jalbetia.tubeassistantManage.bean;

public class GetTransformerWarningBean {

    private int codeState;
    private DataBean data;

    public int getCodeState() {
        return codeState;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String twId;
        private double temperature;
        private int voice;
        private int isOil;

        public String getTwId() {
            return twId;
        }

        public double getTemperature() {
            return temperature;
        }

        public int getVoice() {
            return voice;
        }

        public int getIsOil() {
            return isOil;
        }
    }
}
