/*
 * Holds a user profile: codeState plus a DataBean with head image, name, phone, position,
 * superior, psId and psText as strings, and isElectricity, sex and userType as ints. Only getters
 * exist, so the values are whatever was written into the fields, with null for unset strings and 0
 * for unset ints.
 */
package com.jalbetia.tubeassistantManage.bean;

public class UserInfoBean {

    private int codeState;
    private DataBean data;

    public int getCodeState() {
        return codeState;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String headImg;
        private String userName;
        private String userTell;
        private String positionId;
        private String positionName;
        private String superUserId;
        private String superUserName;
        private String psId;
        private String psText;
        /**
         * These three ints are codes whose meanings are not defined here; a 0 may be a real value
         * or an unset field.
         */
        private int isElectricity;
        private int sex;
        private int userType;

        public String getHeadImg() {
            return headImg;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserTell() {
            return userTell;
        }

        public String getPositionId() {
            return positionId;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getSuperUserId() {
            return superUserId;
        }

        public String getSuperUserName() {
            return superUserName;
        }

        public String getPsId() {
            return psId;
        }

        public String getPsText() {
            return psText;
        }

        public int getIsElectricity() {
            return isElectricity;
        }

        public int getSex() {
            return sex;
        }

        public int getUserType() {
            return userType;
        }
    }
}
