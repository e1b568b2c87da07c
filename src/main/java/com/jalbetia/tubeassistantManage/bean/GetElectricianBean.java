/*
 * Read-only holder for a paged electrician list: codeState, message, then data.pageData. Each
 * PageDataBean wraps one ElectricianDataBean with name, certificate fields, firstImg and creator
 * fields, plus an imgData list of ImgDataBean image records. PageDataBean and both nested classes
 * implement Serializable, so one entry with its details and images can be passed whole through an
 * Intent, while the outer reply and DataBean cannot.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.io.Serializable;
import java.util.List;

public class GetElectricianBean {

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

        public static class PageDataBean implements Serializable {

            private ElectricianDataBean electricianData;
            private List<ImgDataBean> imgData;

            public ElectricianDataBean getElectricianData() {
                return electricianData;
            }

            public List<ImgDataBean> getImgData() {
                return imgData;
            }

            public static class ElectricianDataBean implements Serializable {

                private String ecId;
                private String fullName;
                /**
                 * certificate and certificateDate are plain strings, and the date is not parsed or
                 * checked here.
                 */
                private String certificate;
                private String certificateDate;
                /**
                 * firstImg is a separate string from the imgData list, and nothing here keeps the
                 * two in step.
                 */
                private String firstImg;
                private String createDate;
                private String createUid;

                public String getEcId() {
                    return ecId;
                }

                public String getFullName() {
                    return fullName;
                }

                public String getCertificate() {
                    return certificate;
                }

                public String getCertificateDate() {
                    return certificateDate;
                }

                public String getFirstImg() {
                    return firstImg;
                }

                public String getCreateDate() {
                    return createDate;
                }

                public String getCreateUid() {
                    return createUid;
                }
            }

            public static class ImgDataBean implements Serializable {

                private String imgId;
                /**
                 * tgId is held as text only, and nothing here links it to ecId or any other field.
                 */
                private String tgId;
                private String imgPath;

                public String getImgId() {
                    return imgId;
                }

                public String getTgId() {
                    return tgId;
                }

                public String getImgPath() {
                    return imgPath;
                }
            }
        }
    }
}
