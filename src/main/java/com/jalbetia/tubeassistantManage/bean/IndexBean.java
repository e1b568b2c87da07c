/*
 * Holds one result with a worker string, a day-run text and a yesterday text each paired with an
 * int state, an evaluation text, an indexTell string and a list of MesageDataBean entries that
 * carry only a title.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class IndexBean {

    private int codeState;
    private DataBean data;

    public int getCodeState() {
        return codeState;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String worker;
        private String dayRunText;
        /**
         * dayState and yesterdayState are ints with no meaning defined here; when unset they read
         * 0, the same as a real 0 value.
         */
        private int dayState;
        private String yesterdayText;
        private int yesterdayState;
        private String evaluateText;
        private String indexTell;
        private List<MesageDataBean> mesageData;

        public String getWorker() {
            return worker;
        }

        public String getDayRunText() {
            return dayRunText;
        }

        public int getDayState() {
            return dayState;
        }

        public String getYesterdayText() {
            return yesterdayText;
        }

        public int getYesterdayState() {
            return yesterdayState;
        }

        public String getEvaluateText() {
            return evaluateText;
        }

        public String getIndexTell() {
            return indexTell;
        }

        public List<MesageDataBean> getMesageData() {
            return mesageData;
        }

        public static class MesageDataBean {

            private String msgTitle;

            public String getMsgTitle() {
                return msgTitle;
            }
        }
    }
}
