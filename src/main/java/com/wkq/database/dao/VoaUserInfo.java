/*
 * Read-only holder for the logged-in user's open id, name, icon path and VIP flag, all set once in
 * the constructor.
 */
package com.wkq.database.dao;

/** The logged-in user as stored by DbUtil. */
public class VoaUserInfo {
    private String userOpenId;
    private String userName;
    private String userIconPath;
    private boolean userVipFirstPay;

    public VoaUserInfo(String userOpenId, String userName, String userIconPath, boolean userVipFirstPay) {
        this.userOpenId = userOpenId;
        this.userName = userName;
        this.userIconPath = userIconPath;
        this.userVipFirstPay = userVipFirstPay;
    }

    public String getUserOpenId() {
        return userOpenId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIconPath() {
        return userIconPath;
    }

    /**
     * True means the user is not yet a VIP: DbUtil sets this flag from vip == 0, and insertUser
     * returns a new user with it true.
     */
    public boolean getUserVipFirstPay() {
        return userVipFirstPay;
    }
}
