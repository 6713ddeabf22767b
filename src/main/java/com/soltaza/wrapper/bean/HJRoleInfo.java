/*
 * Copies the game's role description from JSON into seven text fields, read once in the
 * constructor and exposed unchanged through the getters. Unlike the payment request, this
 * constructor never fails on a missing key.
 */
package com.soltaza.wrapper.bean;

import org.json.JSONObject;

/**
 * The game's role, from its JSON; a missing field is "".
 */
public class HJRoleInfo {

    private final String zoneId;
    private final String zoneName;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String roleCTime;
    private final String roleLevelMTime;

    public HJRoleInfo(JSONObject json) {
        zoneId = json.optString("zoneId");
        zoneName = json.optString("zoneName");
        roleId = json.optString("roleId");
        roleName = json.optString("roleName");
        // optString turns numbers into their text, so a level sent as 10 is stored as "10".
        roleLevel = json.optString("roleLevel");
        // The two time fields stay text too; nothing here checks their format or range.
        roleCTime = json.optString("roleCTime");
        roleLevelMTime = json.optString("roleLevelMTime");
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }
}
