/*
 * Wraps a paged list of PageDataBean records. Each record has creator details, an int scuState,
 * six int run fields paired with six String cause fields (high, transformer, low, tool, health,
 * other), an imgData list and a tagUserData list. Callers walk getData, getPageData, then the
 * fields and the two lists of each record. Nothing here assigns any field, so ints read 0 and
 * Strings and lists read null until filled from outside.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.io.Serializable;
import java.util.List;

public class GetSuccessionListBean {

    private int codeState;
    private DataBean data;

    public int getCodeState() {
        return codeState;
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
         * This class is Serializable together with ImgDataBean and TagUserDataBean, so a record
         * can be written with its images and tagged users when the held List instances are
         * serializable. No serialVersionUID is declared, so any field change alters the computed
         * one.
         */
        public static class PageDataBean implements Serializable {

            private String sId;
            private String createUid;
            private String userName;
            private String userTell;
            private String createDate;
            private int scuState;
            /**
             * Each of the six int run fields sits beside the String cause field with the same
             * prefix. Nothing here keeps a cause set or cleared to match its run value.
             */
            private int highRun;
            private int transformerRun;
            private int lowRun;
            private int toolRun;
            private int healthRun;
            private int otherRun;
            private String highCause;
            private String transformerCause;
            private String lowCause;
            private String toolCause;
            private String healthCause;
            private String otherCause;
            private List<ImgDataBean> imgData;
            private List<TagUserDataBean> tagUserData;

            /**
             * Under JavaBeans naming, a getter called getSId maps to a property named SId, not
             * sId, because the first two letters after get are both upper case.
             */
            public String getSId() {
                return sId;
            }

            public String getCreateUid() {
                return createUid;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserTell() {
                return userTell;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getScuState() {
                return scuState;
            }

            public int getHighRun() {
                return highRun;
            }

            public int getTransformerRun() {
                return transformerRun;
            }

            public int getLowRun() {
                return lowRun;
            }

            public int getToolRun() {
                return toolRun;
            }

            public int getHealthRun() {
                return healthRun;
            }

            public int getOtherRun() {
                return otherRun;
            }

            public String getHighCause() {
                return highCause;
            }

            public String getTransformerCause() {
                return transformerCause;
            }

            public String getLowCause() {
                return lowCause;
            }

            public String getToolCause() {
                return toolCause;
            }

            public String getHealthCause() {
                return healthCause;
            }

            public String getOtherCause() {
                return otherCause;
            }

            public List<ImgDataBean> getImgData() {
                return imgData;
            }

            public List<TagUserDataBean> getTagUserData() {
                return tagUserData;
            }

            public static class ImgDataBean implements Serializable {

                private String imgPath;
                /**
                 * imgType is an int kept on each image, so one imgData list can mix types. Callers
                 * filter on it themselves.
                 */
                private int imgType;

                public String getImgPath() {
                    return imgPath;
                }

                public int getImgType() {
                    return imgType;
                }
            }

            public static class TagUserDataBean implements Serializable {

                private String userId;
                private String userName;
                private String userTell;
                /**
                 * state is kept per tagged user. An unset value reads 0, the same as an explicit
                 * 0.
                 */
                private int state;

                public String getUserId() {
                    return userId;
                }

                public String getUserName() {
                    return userName;
                }

                public String getUserTell() {
                    return userTell;
                }

                public int getState() {
                    return state;
                }
            }
        }
    }
}
