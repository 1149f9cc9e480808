// Stand-in for the LeanCloud sign-in service (a sign-in service): users made from third-party auth data, kept in memory.
package cn.leancloud;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

public class AVUser {
    private static AVUser sCurrentUser;

    private final String mObjectId;
    private final HashMap<String, Object> mFields = new HashMap<>();

    private AVUser(String objectId) {
        mObjectId = objectId;
        mFields.put("objectId", objectId);
        mFields.put("authData", new HashMap<String, HashMap<String, Object>>());
    }

    /**
     * Signs in with a platform's auth data (which needs "openid" and "access_token"); the user's id
     * follows from the platform and openid, so the same account always gets the same id.
     */
    public static Observable<AVUser> loginWithAuthData(Map<String, Object> authData, String platform) {
        return Observable.fromCallable(() -> {
            Object openid = authData.get("openid");
            if (openid == null || authData.get("access_token") == null) {
                throw new IllegalArgumentException("authData needs openid and access_token");
            }
            AVUser user = new AVUser(idFor(platform + ":" + openid));
            user.putAuthData(authData, platform);
            synchronized (AVUser.class) {
                sCurrentUser = user;
            }
            return user;
        });
    }

    public static synchronized AVUser getCurrentUser() {
        return sCurrentUser;
    }

    public static synchronized void logOut() {
        sCurrentUser = null;
    }

    /** True while this user is the signed-in one. */
    public boolean isAuthenticated() {
        return getCurrentUser() == this;
    }

    /** Adds or updates this user's auth data for a platform once the result is subscribed to. */
    public Observable<AVUser> associateWithAuthData(Map<String, Object> authData, String platform) {
        return Observable.fromCallable(() -> {
            putAuthData(authData, platform);
            return this;
        });
    }

    @SuppressWarnings("unchecked")
    private synchronized void putAuthData(Map<String, Object> authData, String platform) {
        HashMap<String, HashMap<String, Object>> all = (HashMap<String, HashMap<String, Object>>) mFields.get("authData");
        HashMap<String, Object> data = all.get(platform);
        if (data == null) {
            data = new HashMap<>();
            all.put(platform, data);
        }
        data.putAll(authData);
    }

    public synchronized Object get(String key) {
        return mFields.get(key);
    }

    public String getObjectId() {
        return mObjectId;
    }

    private static String idFor(String key) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < 12; i++) {
                id.append(String.format("%02x", hash[i]));
            }
            return id.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
