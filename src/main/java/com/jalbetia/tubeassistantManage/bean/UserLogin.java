/*
 * Holds a login result: codeState, a message and a DataBean with userId, token, userName and an
 * int userType. The token is only exposed through a getter; this class neither stores it elsewhere
 * nor refreshes it.
 */
package com.jalbetia.tubeassistantManage.bean;

public class UserLogin {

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

        private String userId;
        private String token;
        private String userName;
        private int userType;

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }

        public String getUserName() {
            return userName;
        }

        public int getUserType() {
            return userType;
        }
    }
}
