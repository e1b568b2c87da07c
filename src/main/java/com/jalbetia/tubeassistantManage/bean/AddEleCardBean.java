/*
 * Carries an electrician card record with its images: one ElectricianDataBean and a list of
 * ImgDataBean, each a plain holder of fields whose names mirror the keys in the sample below. No
 * member checks or converts a value. Each setter stores what it is given and each getter returns
 * it unchanged. Unset text fields therefore read as null, and imgType reads as 0.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class AddEleCardBean {


    /**
     * electricianData : {"psId":"e8b7fcb0-596c-497b-ac1e-ef15927c104e","ecId":"e8b7fcb0-596c-497b-ac1e-ef15927c106w","certificate":"T234567876666","certificateDate":1560787207399,"createDate":1560787207399,"firstImg":"home/res/img/issue/4_1550128286147.jpg","createUid":"e8b7fcb0-596c-497b-ac1e-ef15927c1063"}
     * imgData : [{"imgId":"sdeqwe56889wesad","tgId":"ew9289rsdds","imgPath":"dsejwd488uesd.jpg","imgType":1,"createDate":1560787207399}]
     */

    private ElectricianDataBean electricianData;
    /**
     * Null until setImgData runs. The getter returns this same list object, not a copy, so edits
     * through it change this bean.
     */
    private List<ImgDataBean> imgData;

    public ElectricianDataBean getElectricianData() {
        return electricianData;
    }

    public void setElectricianData(ElectricianDataBean electricianData) {
        this.electricianData = electricianData;
    }

    public List<ImgDataBean> getImgData() {
        return imgData;
    }

    public void setImgData(List<ImgDataBean> imgData) {
        this.imgData = imgData;
    }

    public static class ElectricianDataBean {
        /**
         * psId : e8b7fcb0-596c-497b-ac1e-ef15927c104e
         * ecId : e8b7fcb0-596c-497b-ac1e-ef15927c106w
         * certificate : T234567876666
         * certificateDate : 1560787207399
         * createDate : 1560787207399
         * firstImg : home/res/img/issue/4_1550128286147.jpg
         * createUid : e8b7fcb0-596c-497b-ac1e-ef15927c1063
         */

        private String psId;
        private String ecId;
        /**
         * Not among the keys in the sample above, so it stays null when only those keys are
         * filled.
         */
        private String fullName;
        private String certificate;
        /**
         * Kept as a String although the sample shows a number. Code that compares or orders dates
         * must parse it first, and the same holds for createDate.
         */
        private String certificateDate;
        private String createDate;
        /**
         * A path string stored exactly as given. Nothing here joins it to a base location or
         * checks that the file exists.
         */
        private String firstImg;
        private String createUid;

        public String getEcId() {
            return ecId;
        }

        public void setEcId(String ecId) {
            this.ecId = ecId;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getCertificate() {
            return certificate;
        }

        public void setCertificate(String certificate) {
            this.certificate = certificate;
        }

        public String getCertificateDate() {
            return certificateDate;
        }

        public void setCertificateDate(String certificateDate) {
            this.certificateDate = certificateDate;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getFirstImg() {
            return firstImg;
        }

        public void setFirstImg(String firstImg) {
            this.firstImg = firstImg;
        }

        public String getCreateUid() {
            return createUid;
        }

        public void setCreateUid(String createUid) {
            this.createUid = createUid;
        }

        public String getPsId() {
            return psId;
        }

        public void setPsId(String psId) {
            this.psId = psId;
        }


    }

    /**
     * One image attached to the card. tgId, imgPath and createDate are text, and imgType is the
     * only numeric field.
     */
    public static class ImgDataBean {
        /**
         * imgId : sdeqwe56889wesad
         * tgId : ew9289rsdds
         * imgPath : dsejwd488uesd.jpg
         * imgType : 1
         * createDate : 1560787207399
         */

        private String imgId;
        private String tgId;
        private String imgPath;
        /**
         * Defaults to 0 when never set, so an unset type can't be told apart from an explicit 0.
         */
        private int imgType;
        /**
         * Also text despite the numeric sample, like the dates in ElectricianDataBean.
         */
        private String createDate;

        public String getImgId() {
            return imgId;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public String getTgId() {
            return tgId;
        }

        public void setTgId(String tgId) {
            this.tgId = tgId;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public int getImgType() {
            return imgType;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
