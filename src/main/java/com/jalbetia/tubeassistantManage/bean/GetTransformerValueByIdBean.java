/*
 * Holds a pageData list of readings: each PageDataBean has an id, an int tvState, the recording
 * user and date, a double temperature and int voice and isOil values. Codes such as tvState are
 * not interpreted here.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetTransformerValueByIdBean {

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

            private String tvId;
            private int tvState;
            private String userName;
            private String createDate;
            /**
             * temperature, voice and isOil are primitives, so an unset value reads as 0 and can't
             * be told apart from a real zero.
             */
            private double temperature;
            private int voice;
            private int isOil;

            public String getTvId() {
                return tvId;
            }

            public int getTvState() {
                return tvState;
            }

            public String getUserName() {
                return userName;
            }

            public String getCreateDate() {
                return createDate;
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
}
