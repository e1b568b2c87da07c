/*
 * Wraps a paged list in which each PageDataBean couples one PreventionDataBean of String fields
 * (preventionId, testDate, testPro, remindDate, conclusion) with a list of ImgDataBean paths.
 * Callers go through getData, getPageData, then getPreventionData and getImgData for each entry.
 * No field is assigned here, so every field reads null until filled.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.io.Serializable;
import java.util.List;

public class GetPreventionListBean {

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

        /**
         * This class is Serializable, and both of its field types are Serializable too. Java
         * serialization needs that so an entry, its record and its images can be written together.
         * The runtime List instance held must also be serializable.
         */
        public static class PageDataBean implements Serializable {

            private PreventionDataBean preventionData;
            private List<ImgDataBean> imgData;

            public PreventionDataBean getPreventionData() {
                return preventionData;
            }

            public List<ImgDataBean> getImgData() {
                return imgData;
            }

            public static class PreventionDataBean implements Serializable {

                private String preventionId;
                private String testDate;
                private String testPro;
                private String remindDate;
                private String conclusion;

                public String getPreventionId() {
                    return preventionId;
                }

                public String getTestDate() {
                    return testDate;
                }

                public String getTestPro() {
                    return testPro;
                }

                public String getRemindDate() {
                    return remindDate;
                }

                public String getConclusion() {
                    return conclusion;
                }
            }

            public static class ImgDataBean implements Serializable {

                private String imgPath;

                public String getImgPath() {
                    return imgPath;
                }
            }
        }
    }
}
