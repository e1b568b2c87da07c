/*
 * Holds codeState and one DataBean with an int score, an int allRank and a stationRank list
 * pairing each stationName with an int rank. Callers read getData, then the two ints and the list.
 * Unset ints read 0 and the list reads null, since nothing here assigns them.
 */
package com.jalbetia.tubeassistantManage.bean;

import java.util.List;

public class GetScoreRankBena {

    private int codeState;
    private DataBean data;

    public int getCodeState() {
        return codeState;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int score;
        private int allRank;
        private List<StationRankBean> stationRank;

        public int getScore() {
            return score;
        }

        public int getAllRank() {
            return allRank;
        }

        public List<StationRankBean> getStationRank() {
            return stationRank;
        }

        public static class StationRankBean {

            private String stationName;
            private int rank;

            public String getStationName() {
                return stationName;
            }

            public int getRank() {
                return rank;
            }
        }
    }
}
