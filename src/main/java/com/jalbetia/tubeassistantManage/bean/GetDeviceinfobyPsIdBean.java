/*
 * Models a response that lists what sits under one psId. An envelope of total, codeState and
 * message wraps a single DataBean. That DataBean holds psId, userId and four lists: one of
 * devices, and one each of high-voltage, transformer and low-voltage entries. Low-voltage entries
 * nest their own list of load-line records. Every class only stores and returns values, and none
 * checks that counts match list sizes or that ids in one list match entries in another. Numeric
 * fields read 0 and all other fields read null until set.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetDeviceinfobyPsIdBean {


    /**
     * data : {"psId":"10d00206-aa7c-4d7e-88d7-10813a8b5046","userId":"f6b4c1ab-775b-4cf9-9344-c45807f5f7b4","deviceDataList":[{"deviceId":"e66c13a0-c2f7-4d68-af77-8ad22836cc74","deviceType":1,"aliasCount":1},{"deviceId":"67eb72c0-a2ac-4f40-858e-f1bca20d4f41","deviceType":2,"aliasCount":1},{"deviceId":"2cf3253c-7bfd-4987-822d-298e9e98388a","deviceType":3,"aliasCount":0},{"deviceId":"2cf3253c-7bfd-4987-822d-298e9e98388a","deviceType":4,"aliasCount":1}],"highVoltageData":[{"hvaId":"e66c13a0-c2f7-4d68-af77-8ad22836dfesd","userId":"f6b4c1ab-775b-4cf9-9344-c45807f5f7b4","deviceId":"e66c13a0-c2f7-4d68-af77-8ad22836cc74","aliasName":"dfesd_shaco"}],"transformerData":[{"taId":"e66c13a0-c2f7-4d68-af77-8ad22836d3ew1","userId":"f6b4c1ab-775b-4cf9-9344-c45807f5f7b4","deviceId":"67eb72c0-a2ac-4f40-858e-f1bca20d4f41","aliasName":"\u201cgods\u201d的atg变压器"}],"lowVoltageData":[{"lvaId":"e66c13a0-c2f7-4d68-af77-8ad22836dfesd","userId":"f6b4c1ab-775b-4cf9-9344-c45807f5f7b4","deviceId":"2cf3253c-7bfd-4987-822d-298e9e98388a","aliasName":"\u201cgods\u201d的atg变压器","taId":"e66c13a0-c2f7-4d68-af77-8ad22836cc74","electricityCount":1,"loadElectricityAliasData":[{"lvaId":"e66c13a0-c2f7-4d68-af77-8ad22836cc77","psId":"10d00206-aa7c-4d7e-88d7-10813a8b5046","loadElectricityId":"e66c13a0-c2f7-4d68-af77-8ad22836cc74","electricityName":"“gods”的atg变压器"}]}]}
     * total : 1
     * codeState : 1
     * message : success
     */

    private DataBean data;
    /**
     * The sample shows 1 with a single data object, but nothing ties this count to what data
     * holds.
     */
    private int total;
    /**
     * Nothing in this class interprets the value. Callers decide which codes count as a good
     * result; the sample pairs 1 with the message "success".
     */
    private int codeState;
    private String message;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored DataBean itself, so edits through it change this response. It is null
     * until set.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        // Stores the given reference. A later call replaces the whole payload rather than merging
        // its lists.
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

    /**
     * The payload for one psId. In the sample, each entry in the three alias lists carries a
     * deviceId that also appears in deviceDataList, but no code here enforces that match.
     */
    public static class DataBean {
        /**
         * psId : 10d00206-aa7c-4d7e-88d7-10813a8b5046
         * userId : f6b4c1ab-775b-4cf9-9344-c45807f5f7b4
         * deviceDataList : [{"deviceId":"e66c13a0-c2f7-4d68-af77-8ad22836cc74","deviceType":1,"aliasCount":1},{"deviceId":"67eb72c0-a2ac-4f40-858e-f1bca20d4f41","deviceType":2,"aliasCount":1},{"deviceId":"2cf3253c-7bfd-4987-822d-298e9e98388a","deviceType":3,"aliasCount":0},{"deviceId":"2cf3253c-7bfd-4987-822d-298e9e98388a","deviceType":4,"aliasCount":1}]
         * highVoltageData : [{"hvaId":"e66c13a0-c2f7-4d68-af77-8ad22836dfesd","userId":"f6b4c1ab-775b-4cf9-9344-c45807f5f7b4","deviceId":"e66c13a0-c2f7-4d68-af77-8ad22836cc74","aliasName":"dfesd_shaco"}]
         * transformerData : [{"taId":"e66c13a0-c2f7-4d68-af77-8ad22836d3ew1","userId":"f6b4c1ab-775b-4cf9-9344-c45807f5f7b4","deviceId":"67eb72c0-a2ac-4f40-858e-f1bca20d4f41","aliasName":"“gods”的atg变压器"}]
         * lowVoltageData : [{"lvaId":"e66c13a0-c2f7-4d68-af77-8ad22836dfesd","userId":"f6b4c1ab-775b-4cf9-9344-c45807f5f7b4","deviceId":"2cf3253c-7bfd-4987-822d-298e9e98388a","aliasName":"“gods”的atg变压器","taId":"e66c13a0-c2f7-4d68-af77-8ad22836cc74","electricityCount":1,"loadElectricityAliasData":[{"lvaId":"e66c13a0-c2f7-4d68-af77-8ad22836cc77","psId":"10d00206-aa7c-4d7e-88d7-10813a8b5046","loadElectricityId":"e66c13a0-c2f7-4d68-af77-8ad22836cc74","electricityName":"“gods”的atg变压器"}]}]
         */

        private String psId;
        private String userId;
        /**
         * Each list getter returns the list stored by its setter, not a copy, and yields null when
         * never set. Callers should check for null before iterating.
         */
        private List<DeviceDataListBean> deviceDataList;
        private List<HighVoltageDataBean> highVoltageData;
        private List<TransformerDataBean> transformerData;
        private List<LowVoltageDataBean> lowVoltageData;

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

        public List<DeviceDataListBean> getDeviceDataList() {
            return deviceDataList;
        }

        public void setDeviceDataList(List<DeviceDataListBean> deviceDataList) {
            this.deviceDataList = deviceDataList;
        }

        public List<HighVoltageDataBean> getHighVoltageData() {
            return highVoltageData;
        }

        public void setHighVoltageData(List<HighVoltageDataBean> highVoltageData) {
            this.highVoltageData = highVoltageData;
        }

        public List<TransformerDataBean> getTransformerData() {
            return transformerData;
        }

        public void setTransformerData(List<TransformerDataBean> transformerData) {
            this.transformerData = transformerData;
        }

        public List<LowVoltageDataBean> getLowVoltageData() {
            return lowVoltageData;
        }

        public void setLowVoltageData(List<LowVoltageDataBean> lowVoltageData) {
            this.lowVoltageData = lowVoltageData;
        }

        /**
         * One device in the list. In the sample, deviceType runs from 1 to 4, and the same
         * deviceId appears with both type 3 and type 4, so deviceId alone does not pick out a
         * single entry.
         */
        public static class DeviceDataListBean {
            /**
             * deviceId : e66c13a0-c2f7-4d68-af77-8ad22836cc74
             * deviceType : 1
             * aliasCount : 1
             */

            private String deviceId;
            private int deviceType;
            /**
             * A count carried with the device. The sample has a device with aliasCount 0, and
             * nothing here relates this value to the lengths of the other lists.
             */
            private int aliasCount;

            public String getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public int getDeviceType() {
                return deviceType;
            }

            public void setDeviceType(int deviceType) {
                this.deviceType = deviceType;
            }

            public int getAliasCount() {
                return aliasCount;
            }

            public void setAliasCount(int aliasCount) {
                this.aliasCount = aliasCount;
            }
        }

        /**
         * A high-voltage entry keyed by hvaId, which points to a device through deviceId and to a
         * user through userId.
         */
        public static class HighVoltageDataBean {
            /**
             * hvaId : e66c13a0-c2f7-4d68-af77-8ad22836dfesd
             * userId : f6b4c1ab-775b-4cf9-9344-c45807f5f7b4
             * deviceId : e66c13a0-c2f7-4d68-af77-8ad22836cc74
             * aliasName : dfesd_shaco
             */

            private String hvaId;
            private String userId;
            private String deviceId;
            private String aliasName;

            public String getHvaId() {
                return hvaId;
            }

            public void setHvaId(String hvaId) {
                this.hvaId = hvaId;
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
        }

        /**
         * A transformer entry. LowVoltageDataBean has a field of the same name, taId, which can be
         * compared with this entry's taId; nothing here does the matching.
         */
        public static class TransformerDataBean {
            /**
             * taId : e66c13a0-c2f7-4d68-af77-8ad22836d3ew1
             * userId : f6b4c1ab-775b-4cf9-9344-c45807f5f7b4
             * deviceId : 67eb72c0-a2ac-4f40-858e-f1bca20d4f41
             * aliasName : “gods”的atg变压器
             * lowVoltageCount:2
             * isOill:0
             */

            private String taId;
            private String userId;
            private String deviceId;
            private String aliasName;
            /**
             * Missing from the JSON in the data comment but listed in the comment above. It is an
             * int that stays 0 when not supplied and is never checked against the number of
             * low-voltage entries.
             */
            private int lowVoltageCount;
            /**
             * An int that reads 0 when unset, so an unset value and a supplied 0 look the same.
             */
            private int isOill;

            public String getTaId() {
                return taId;
            }

            public void setTaId(String taId) {
                this.taId = taId;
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

            public int getIsOill() {
                return isOill;
            }

            public void setIsOill(int isOill) {
                this.isOill = isOill;
            }

            public int getLowVoltageCount() {
                return lowVoltageCount;
            }

            public void setLowVoltageCount(int lowVoltageCount) {
                this.lowVoltageCount = lowVoltageCount;
            }
        }

        /**
         * A low-voltage entry with its own load lines. It carries both a deviceId and a taId, so
         * it can be matched to a device and to a transformer entry by comparing those strings.
         */
        public static class LowVoltageDataBean {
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
             * A stored count, separate from loadElectricityAliasData. The sample has 1 with a
             * one-item list, but nothing keeps the two equal after either one changes.
             */
            private int electricityCount;
            private List<LoadElectricityAliasDataBean> loadElectricityAliasData;
            /**
             * Not in the sample. It is null until setTransAliasName runs, so display code has to
             * handle a null here.
             */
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

            /**
             * Replaces the whole list reference and leaves electricityCount as it was, so set both
             * together when changing the load lines.
             */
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
             * One load line under a low-voltage entry. Its lvaId is a separate field from the
             * parent's, and in the sample the two values differ, so don't assume they are equal.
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

                /**
                 * Stored as given. The sample value contains non-ASCII characters, so this text is
                 * not limited to ASCII.
                 */
                public void setElectricityName(String electricityName) {
                    this.electricityName = electricityName;
                }
            }
        }
    }
}
