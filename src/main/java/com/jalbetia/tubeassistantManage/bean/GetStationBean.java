/*
 * Holds codeState, a message and a DataBean whose stationData list pairs each psId with a
 * powerStation name. Callers read getData, then getStationData. The list is named stationData here
 * rather than pageData, and unset levels read null.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetStationBean {

    private int codeState;
    private String message;
    private DataBean data;

    public int getCodeState() {
        return codeState;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<StationDataBean> stationData;

        public List<StationDataBean> getStationData() {
            return stationData;
        }

        public static class StationDataBean {

            private String psId;
            private String powerStation;

            public String getPsId() {
                return psId;
            }

            public String getPowerStation() {
                return powerStation;
            }
        }
    }
}
