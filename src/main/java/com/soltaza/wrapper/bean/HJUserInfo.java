/*
 * Holds the logged-in user's ids in one process-wide instance that callers fill through the
 * setters and read back or serialize. Every field starts null and keeps whatever was last set.
 */
package com.soltaza.wrapper.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user: the channel user id, the channel token and the HJ server's preid.
 */
public class HJUserInfo {

    private static final HJUserInfo INSTANCE = new HJUserInfo();

    private String userId;
    private String token;
    private String preid;

    public static HJUserInfo getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPreid() {
        return preid;
    }

    public void setPreid(String preid) {
        this.preid = preid;
    }

    public String toJson() {
        try {
            // JSONObject.put removes a key whose value is null, so with nothing set this gives
            // "{}"; the catch only covers put's checked exception.
            return new JSONObject().put("userId", userId).put("token", token).put("preid", preid).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
