/*
 * Holds a task-list result: a codeState and a DataBean whose pageData list has one PageDataBean
 * per task, each with its own imgData list of image paths. Values are read only through getters;
 * with no setters or constructors, the private fields can only be filled by reflection or
 * deserialization, so a field's name is what ties it to incoming data.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.io.Serializable;
import java.util.List;

public class GetTaskListBean {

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
         * Serializable, and so is ImgDataBean below, because Java serialization of a row also
         * writes its imgData list; an element that was not serializable would make that throw
         * NotSerializableException.
         */
        public static class PageDataBean implements Serializable {

            private String taskId;
            private String psId;
            private String taskContent;
            private String correlationUser;
            private String createUserName;
            private String createUserTell;
            private String createDate;
            private List<ImgDataBean> imgData;

            public String getTaskId() {
                return taskId;
            }

            public String getPsId() {
                return psId;
            }

            public String getTaskContent() {
                return taskContent;
            }

            public String getCorrelationUser() {
                return correlationUser;
            }

            public String getCreateUserName() {
                return createUserName;
            }

            public String getCreateUserTell() {
                return createUserTell;
            }

            public String getCreateDate() {
                return createDate;
            }

            public List<ImgDataBean> getImgData() {
                return imgData;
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
