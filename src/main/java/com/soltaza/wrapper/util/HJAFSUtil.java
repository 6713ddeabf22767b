/*
 * Runs a periodic report task after an init task succeeds, with one main-looper Handler driving
 * both. init copies the account fields and calls initAFS; the handler's result codes then set
 * period, which afsReport uses to reschedule itself, while failures set it to -1 and end the
 * cycle. onStart and onStop control whether reporting runs, and onDestroy clears the handler, the
 * pending messages and the singleton so that the next getInstance builds a new instance.
 */
package com.soltaza.wrapper.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.soltaza.thread.HJAFSInitThread;
import com.soltaza.thread.HJAFSThread;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJRoleInfo;
import com.soltaza.wrapper.bean.HJUserInfo;

public class HJAFSUtil {

    private volatile static HJAFSUtil instance;

    /**
     * Set only by init, each one to an empty string when its source object is null.
     */
    private String hjPublicKey,hjPackageId, serverId,afsExt,hjPreId,loginToken;

    /**
     * Report interval in milliseconds; zero or negative means no reporting, and it stays 0 until
     * an init success arrives.
     */
    private long period;

    /**
     * Set by onStop and cleared by onStart; it starts false, so an init success before any onStart
     * begins reporting at once.
     */
    private boolean isStopped;

    private Handler mHandler;

    private HJAFSUtil(){
        // Bound to the main looper, so every case and the 10-second retry run on the main thread.
        mHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // a destroyed instance starts nothing again
                if (mHandler == null) {
                    return;
                }
                switch (msg.what){
                    // failures stop the periodic report
                    case 17001:
                    case 17002:
                        period = -1;
                        removeMessages(17004);
                        break;
                    // init succeeded, msg.obj carries the report period in seconds
                    case 17003:
                        // msg.obj must be a boxed Long, or the cast throws. For example, 300
                        // seconds becomes 300000 ms. While stopped, onStart begins the reports.
                        period = (long) msg.obj * 1000;
                        if (!isStopped) {
                            afsReport();
                        }
                        break;
                    // periodic report
                    case 17004:
                        afsReport();
                        break;
                    // retry init after a delay
                    case 17005:
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initAFS();
                            }
                        },10 * 1000);
                        break;
                }
            }
        };
    }

    public static HJAFSUtil getInstance(){
        if (instance == null){
            synchronized (HJAFSUtil.class){
                if (instance == null){
                    instance = new HJAFSUtil();
                }
            }
        }
        return instance;
    }

    public void init(HJInitInfo initInfo, HJUserInfo userInfo, HJRoleInfo roleInfo, String json){
        hjPackageId = initInfo == null ? "" : initInfo.getHjPackageId();
        hjPreId = userInfo == null ? "" : userInfo.getPreid();
        loginToken =  userInfo == null ? "" : userInfo.getToken();
        hjPublicKey = initInfo == null ? "" : initInfo.getHjPublicKey();
        serverId = roleInfo == null ? "" :  roleInfo.getZoneId();
        afsExt = json;
        initAFS();
    }


    private void initAFS(){
        // All six values must be non-empty; otherwise the call returns without scheduling a retry,
        // and a 17005 retry also stops here if the values are still empty.
        if (TextUtils.isEmpty(hjPackageId) || TextUtils.isEmpty(hjPreId)
                || TextUtils.isEmpty(loginToken) || TextUtils.isEmpty(hjPublicKey)
                || TextUtils.isEmpty(serverId) || TextUtils.isEmpty(afsExt)){
            HJLog.d("account is invalid");
            return;
        }
        // The init task receives mHandler, whose cases 17001 to 17005 handle the outcomes.
        HJTaskServerUtil.getInstance().tast(new HJAFSInitThread(hjPackageId, hjPreId, loginToken,
                hjPublicKey, serverId, afsExt, mHandler));
    }

    private void afsReport(){
        // Covers both the not-yet-initialized state (period 0) and the state after a failure
        // (period -1), so onStart alone schedules nothing until a 17003 arrives.
        if (period <= 0){
            HJLog.d("period <= 0");
            return;
        }
        HJTaskServerUtil.getInstance().tast(new HJAFSThread(hjPackageId, hjPreId, loginToken, hjPublicKey, mHandler));
        // Each report schedules the next one period ms later, in place of any already queued.
        mHandler.removeMessages(17004);
        mHandler.sendEmptyMessageDelayed(17004, period);
    }

    public void onStart(){
        HJLog.d("afs onStart");
        isStopped = false;
        // Reporting resumes with an immediate report rather than after a full period.
        afsReport();
    }

    public void onStop(){
        HJLog.d("afs onStop");
        isStopped = true;
        // Only the queued report is removed; a running init or a pending 17005 retry still goes
        // ahead, and its 17003 result does not start reporting while stopped.
        if (mHandler.hasMessages(17004)){
            mHandler.removeMessages(17004);
        }
    }

    public void onDestroy(){
        HJLog.d("afs onDestroy");
        if (mHandler != null){
            // drops the queued report and a pending init retry
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        period = -1;
        // With the singleton cleared, the next getInstance creates a new instance with a fresh
        // handler, and the old fields are not reused.
        instance = null;
    }
}
