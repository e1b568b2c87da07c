/*
 * Holds codeState, a message string and a DataBean whose only field is payBody, handed back
 * exactly as it was stored for whatever consumes it.
 */
package com.jalbetia.tubeassistantManage.bean;

public class OderAddbean {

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

        private String payBody;

        public String getPayBody() {
            return payBody;
        }
    }
}
