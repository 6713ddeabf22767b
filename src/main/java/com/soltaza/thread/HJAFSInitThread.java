package com.soltaza.thread;

import android.os.Handler;

import com.soltaza.HJApi;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Starts AFS reporting on the HJ server. It answers HJAFSUtil with 17003 and the report period in
 * seconds (a Long) on success, 17001 when the server refuses, and 17005 (retry) when the request
 * fails.
 */
public class HJAFSInitThread implements Runnable {

    private final String hjPackageId, hjPreId, loginToken, serverId, afsExt;
    private final Handler handler;

    public HJAFSInitThread(String hjPackageId, String hjPreId, String loginToken, String hjPublicKey,
                           String serverId, String afsExt, Handler handler) {
        this.hjPackageId = hjPackageId;
        this.hjPreId = hjPreId;
        this.loginToken = loginToken;
        this.serverId = serverId;
        this.afsExt = afsExt;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            JSONObject reply = HJApi.post(HJApi.AFS_INIT, HJApi.form("package_id", hjPackageId, "preid", hjPreId,
                    "token", loginToken, "server_id", serverId, "ext", afsExt));
            JSONObject data = reply.optJSONObject("data");
            if (reply.optInt("resultCode") == 100 && data != null) {
                handler.obtainMessage(17003, Long.valueOf(data.optLong("period"))).sendToTarget();
            } else {
                handler.sendEmptyMessage(17001);
            }
        } catch (IOException e) {
            handler.sendEmptyMessage(17005);
        }
    }
}
