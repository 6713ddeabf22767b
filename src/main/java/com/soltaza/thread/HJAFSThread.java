package com.soltaza.thread;

import android.os.Handler;

import com.soltaza.HJApi;
import com.soltaza.wrapper.util.HJLog;

import java.io.IOException;

import org.json.JSONObject;

/**
 * One AFS report to the HJ server. A refusal answers HJAFSUtil with 17002, which ends the reports;
 * a failed request is left to the next period.
 */
public class HJAFSThread implements Runnable {

    private final String hjPackageId, hjPreId, loginToken;
    private final Handler handler;

    public HJAFSThread(String hjPackageId, String hjPreId, String loginToken, String hjPublicKey, Handler handler) {
        this.hjPackageId = hjPackageId;
        this.hjPreId = hjPreId;
        this.loginToken = loginToken;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            JSONObject reply = HJApi.post(HJApi.AFS_REPORT, HJApi.form("package_id", hjPackageId, "preid", hjPreId,
                    "token", loginToken));
            if (reply.optInt("resultCode") != 100) {
                handler.sendEmptyMessage(17002);
            }
        } catch (IOException e) {
            HJLog.d("afs report failed: " + e.getMessage());
        }
    }
}
