/*
 * Wraps a paged list in which each PageDataBean joins one ToolDataBean of descriptive Strings with
 * a testData list of TestDataBean records. Callers walk getData, getPageData, then getToolData and
 * getTestData for each entry. Nothing here assigns a field, so Strings read null, ints read 0 and
 * lists read null until filled from outside.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.io.Serializable;
import java.util.List;

public class GetSecurityToolsListBean {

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
         * This class is Serializable together with its two nested types, so an entry with its tool
         * and tests can be written as one object graph, provided the List instance held is itself
         * serializable.
         */
        public static class PageDataBean implements Serializable {

            private ToolDataBean toolData;
            private List<TestDataBean> testData;

            public ToolDataBean getToolData() {
                return toolData;
            }

            public List<TestDataBean> getTestData() {
                return testData;
            }

            public static class ToolDataBean implements Serializable {

                private String toolId;
                private String toolName;
                private String toolType;
                private String manufactor;
                /**
                 * number is held as a String, so arithmetic on it needs parsing first.
                 */
                private String number;
                private String buyingTime;
                private String toolImg;
                private String createDate;

                public String getToolId() {
                    return toolId;
                }

                public String getToolName() {
                    return toolName;
                }

                public String getToolType() {
                    return toolType;
                }

                public String getManufactor() {
                    return manufactor;
                }

                public String getNumber() {
                    return number;
                }

                public String getBuyingTime() {
                    return buyingTime;
                }

                public String getToolImg() {
                    return toolImg;
                }

                public String getCreateDate() {
                    return createDate;
                }
            }

            public static class TestDataBean implements Serializable {

                private String testId;
                private String testDate;
                /**
                 * conclusion is an int here, while the prevention records keep theirs as a String.
                 * An unset value reads 0, the same as an explicit 0.
                 */
                private int conclusion;
                private String createDate;
                private String createUid;
                /**
                 * toolsId is stored on each test independently. Nothing here keeps it equal to the
                 * toolId of the ToolDataBean it is listed with.
                 */
                private String toolsId;

                public String getTestId() {
                    return testId;
                }

                public String getTestDate() {
                    return testDate;
                }

                public int getConclusion() {
                    return conclusion;
                }

                public String getCreateDate() {
                    return createDate;
                }

                public String getCreateUid() {
                    return createUid;
                }

                public String getToolsId() {
                    return toolsId;
                }
            }
        }
    }
}
