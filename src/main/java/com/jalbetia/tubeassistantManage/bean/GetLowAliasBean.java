/*
 * Models a response whose data is a list of transformer groups. Each group has a psId, a taId, a
 * transformer alias name and a list of its low-voltage entries, wrapped in the same total,
 * codeState and message envelope as the other response beans here. The low-voltage and load-line
 * classes repeat the fields of the matching classes in GetDeviceinfobyPsIdBean but are separate
 * types. Moving data between the two therefore needs a field-by-field copy. All members only store
 * and return values.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetLowAliasBean {

    /**
     * total : 3
     * codeState : 1
     * message : success
     */

    private int total;
    /**
     * Read as is. This class gives no meaning to any code, so checking for a good result is up to
     * the caller.
     */
    private int codeState;
    private String message;
    /**
     * Unlike GetDeviceinfobyPsIdBean, data here is a list rather than a single object. It is null
     * until set, and total is not derived from its size.
     */
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One transformer group. Its transAliasName sits beside the per-entry transAliasName in
     * LowAliasDataBean, and nothing copies one into the other.
     */
    public static class DataBean {

        private String psId;
        private String taId;
        private String transAliasName;
        /**
         * The getter returns this list itself, not a copy, and it is null when unset.
         */
        private List<LowAliasDataBean> lowAliasData;

        public String getPsId() {
            return psId;
        }

        public void setPsId(String psId) {
            this.psId = psId;
        }

        public String getTaId() {
            return taId;
        }

        public void setTaId(String taId) {
            this.taId = taId;
        }

        public String getTransAliasName() {
            return transAliasName;
        }

        public void setTransAliasName(String transAliasName) {
            this.transAliasName = transAliasName;
        }

        public List<LowAliasDataBean> getLowAliasData() {
            return lowAliasData;
        }

        public void setLowAliasData(List<LowAliasDataBean> lowAliasData) {
            this.lowAliasData = lowAliasData;
        }

        /**
         * A low-voltage entry whose taId can be compared with the enclosing group's taId. Nothing
         * here checks that the two match.
         */
        public static class LowAliasDataBean {
            /**
             * lvaId : e66c13a0-c2f7-4d68-af77-8ad22836dfesd
             * userId : f6b4c1ab-775b-4cf9-9344-c45807f5f7b4
             * deviceId : 2cf3253c-7bfd-4987-822d-298e9e98388a
             * aliasName : “gods”的atg变压器
             * taId : e66c13a0-c2f7-4d68-af77-8ad22836cc74
             * electricityCount : 1
             * loadElectricityAliasData : [{"lvaId":"e66c13a0-c2f7-4d68-af77-8ad22836cc77","psId":"10d00206-aa7c-4d7e-88d7-10813a8b5046","loadElectricityId":"e66c13a0-c2f7-4d68-af77-8ad22836cc74","electricityName":"“gods”的atg变压器"}]
             */

            private String lvaId;
            private String userId;
            private String deviceId;
            private String aliasName;
            private String taId;
            /**
             * A count kept apart from the list below. The two can disagree, because neither setter
             * touches the other field.
             */
            private int electricityCount;
            private List<LoadElectricityAliasDataBean> loadElectricityAliasData;
            private String transAliasName;

            public String getLvaId() {
                return lvaId;
            }

            public void setLvaId(String lvaId) {
                this.lvaId = lvaId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public String getAliasName() {
                return aliasName;
            }

            public void setAliasName(String aliasName) {
                this.aliasName = aliasName;
            }

            public String getTaId() {
                return taId;
            }

            public void setTaId(String taId) {
                this.taId = taId;
            }

            public int getElectricityCount() {
                return electricityCount;
            }

            public void setElectricityCount(int electricityCount) {
                this.electricityCount = electricityCount;
            }

            public List<LoadElectricityAliasDataBean> getLoadElectricityAliasData() {
                return loadElectricityAliasData;
            }

            public void setLoadElectricityAliasData(List<LoadElectricityAliasDataBean> loadElectricityAliasData) {
                this.loadElectricityAliasData = loadElectricityAliasData;
            }

            public String getTransAliasName() {
                return transAliasName;
            }

            public void setTransAliasName(String transAliasName) {
                this.transAliasName = transAliasName;
            }

            /**
             * One load line. It has the same four fields as the load-line class in
             * GetDeviceinfobyPsIdBean but is a separate nested type.
             */
            public static class LoadElectricityAliasDataBean {
                /**
                 * lvaId : e66c13a0-c2f7-4d68-af77-8ad22836cc77
                 * psId : 10d00206-aa7c-4d7e-88d7-10813a8b5046
                 * loadElectricityId : e66c13a0-c2f7-4d68-af77-8ad22836cc74
                 * electricityName : “gods”的atg变压器
                 */

                private String lvaId;
                private String psId;
                private String loadElectricityId;
                private String electricityName;

                public String getLvaId() {
                    return lvaId;
                }

                public void setLvaId(String lvaId) {
                    this.lvaId = lvaId;
                }

                public String getPsId() {
                    return psId;
                }

                public void setPsId(String psId) {
                    this.psId = psId;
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
            }
        }
    }
}
