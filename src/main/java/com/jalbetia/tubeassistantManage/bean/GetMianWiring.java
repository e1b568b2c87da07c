/*
 * Wraps a paged list of records, each an imgId and imgPath String, beneath codeState and a message
 * String. Callers read getData, then getPageData. Any level may be null, since nothing here
 * assigns it.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetMianWiring {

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

        public static class PageDataBean {

            private String imgId;
            private String imgPath;

            public String getImgId() {
                return imgId;
            }

            public String getImgPath() {
                return imgPath;
            }
        }
    }
}
