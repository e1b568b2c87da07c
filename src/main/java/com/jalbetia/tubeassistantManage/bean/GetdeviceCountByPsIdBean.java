/*
 * Holds an int employeeCount and a deviceAlias list whose entries carry only an aliasName. There
 * is no separate device count field; the number of aliases is the size of that list, which is null
 * if never filled.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetdeviceCountByPsIdBean {

    private int codeState;
    private DataBean data;

    public int getCodeState() {
        return codeState;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int employeeCount;
        private List<DeviceAliasBean> deviceAlias;

        public int getEmployeeCount() {
            return employeeCount;
        }

        public List<DeviceAliasBean> getDeviceAlias() {
            return deviceAlias;
        }

        public static class DeviceAliasBean {

            private String aliasName;

            public String getAliasName() {
                return aliasName;
            }
        }
    }
}
