/*
 * Server response carrying a user's VIP state under data: a user id, a first-time flag, and the
 * server time and VIP end date as longs. It has getters only, and isIsFirstTime reads the
 * isFirstTime field.
 */
package com.wkq.net.model;

/**
 * A user's VIP data from the server.
 */
public class VoaUserInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userId;
        private boolean isFirstTime;
        private long serverTime;
        private long vipEndDate;

        public String getUserId() {
            return userId;
        }

        public boolean isIsFirstTime() {
            return isFirstTime;
        }

        public long getServerTime() {
            return serverTime;
        }

        public long getVipEndDate() {
            return vipEndDate;
        }
    }
}
