/*
 * Holds codeState and a flat data list of channels, each with an id, a name, imagePath, an int
 * type and a subList of SubListBean children that reuse the channelId and channelName field names.
 * Callers iterate getData and, for each channel, getSubList. Unset lists read null.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.io.Serializable;
import java.util.List;

public class GetStudyChannelBean {

    private int codeState;
    private List<DataBean> data;

    public int getCodeState() {
        return codeState;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * This class is Serializable along with SubListBean, so a channel and its sub-channels can be
     * written together when the held List is itself serializable.
     */
    public static class DataBean implements Serializable {

        private String channelId;
        private String channelName;
        private String imagePath;
        private int type;
        private List<SubListBean> subList;

        public String getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getImagePath() {
            return imagePath;
        }

        public int getType() {
            return type;
        }

        public List<SubListBean> getSubList() {
            return subList;
        }

        public static class SubListBean implements Serializable {

            private String channelId;
            private String channelName;

            public String getChannelId() {
                return channelId;
            }

            public String getChannelName() {
                return channelName;
            }
        }
    }
}
