package com.jalbetia.tubeassistantManage.bean;

import java.io.Serializable;
import java.util.List;

public class GetTaskListBean {

    public static class DataBean {

        public static class PageDataBean implements Serializable {

            private String taskId;
            private String psId;
            private String taskContent;
            private String correlationUser;
            private String createUserName;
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
