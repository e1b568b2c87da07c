/*
 * Wraps a paged list of records, each made of three Strings: repairDate, repairContent and
 * userName, under codeState and a message. Callers read getData, then getPageData. Nothing here
 * assigns fields, so any level can be null.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetRepairListBean {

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

        private List<PageDataBean> pageData;

        public List<PageDataBean> getPageData() {
            return pageData;
        }

        public static class PageDataBean {

            /**
             * The date is kept as a String, so ordering or comparing records needs parsing.
             * Nothing here checks its format.
             */
            private String repairDate;
            private String repairContent;
            private String userName;

            public String getRepairDate() {
                return repairDate;
            }

            public String getRepairContent() {
                return repairContent;
            }

            public String getUserName() {
                return userName;
            }
        }
    }
}
