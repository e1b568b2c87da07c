/*
 * Holds a list of users in which each DataBean extends the index library's BaseIndexPinyinBean and
 * supplies its text for that base class through getTarget(). The other getters simply return id,
 * name, phone, post and head image.
 */
package com.jalbetia.tubeassistantManage.bean;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import java.util.List;

public class UserManagerBean {

    private int codeState;
    private List<DataBean> data;

    public int getCodeState() {
        return codeState;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends BaseIndexPinyinBean {

        private String userId;
        private String userName;
        private String tell;
        private String userPost;
        private String headImg;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getTell() {
            return tell;
        }

        public String getUserPost() {
            return userPost;
        }

        public String getHeadImg() {
            return headImg;
        }

        /**
         * Returns userName as the target text; a null userName passes straight through as null.
         */
        @Override
        public String getTarget() {
            return userName;
        }
    }
}
