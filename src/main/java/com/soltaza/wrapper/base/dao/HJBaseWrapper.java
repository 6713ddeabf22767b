/*
 * Base for a channel wrapper that pairs the channel SDK with the HJ server. init reads the HJ
 * package id and public key from manifest meta-data, asks HJApi to start and calls initChannelSDK.
 * HJApi answers land in mHandler on the main thread, which updates the login and init flags, hands
 * order results to the subclass's orderSuccess and reports numbered results through the listener.
 * pay needs a prior login, submitRoleData keeps the role that afsStart passes to HJAFSUtil, and
 * start, stop and destroy are forwarded to HJAFSUtil.
 */
package com.soltaza.wrapper.base.dao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.soltaza.HJApi;
import com.soltaza.wrapper.HJResultCode;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJRoleInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.listener.HJResultDispatchListener;
import com.soltaza.wrapper.util.HJAFSUtil;
import com.soltaza.wrapper.util.HJLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HJ side of a channel wrapper: init, the user check, orders and AFS against the HJ server,
 * results to the game through the listener. A channel's wrapper adds its SDK.
 */
public abstract class HJBaseWrapper {

    protected Activity mContext;
    protected HJResultDispatchListener mHJInitListener;
    protected HJInitInfo mHJInitInfo;
    protected HJPayInfo mHjPayInfo;
    protected HJRoleInfo mGameUserInfo;

    /**
     * Written by the main-thread handler and by logout and switchAccount, read in pay and
     * getThirdPartySDKData; volatile so a change made on one thread is seen on another.
     */
    protected volatile boolean isLogin;
    protected volatile boolean isLoging;
    /**
     * Both are reset by init; the handler sets the HJ flag, and nothing in this class sets the SDK
     * flag to true.
     */
    protected boolean isHJInitialization;
    protected boolean isSDKInitialization;

    /** Answers of HJApi, on the main thread. */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HJApi.MSG_INIT_SUCCESS:
                    isHJInitialization = true;
                    // Sends 0 only when the channel SDK is already up; if the HJ reply arrives
                    // first, nothing is sent from this branch.
                    if (isSDKInitialization) {
                        callBackGame(0, HJResultCode.INIT_SUCCESS.toString(), null);
                    }
                    break;
                case HJApi.MSG_INIT_FAIL:
                    // A failed HJ init is only logged: the game gets no code and
                    // isHJInitialization stays false.
                    HJLog.i("HJ init failed: " + msg.obj);
                    break;
                case HJApi.MSG_LOGIN_SUCCESS:
                    isLogin = true;
                    callBackGame(1, HJResultCode.LOGIN_SUCCESS.toString(), HJUserInfo.getInstance().toJson());
                    break;
                case HJApi.MSG_LOGIN_FAIL:
                    callBackGame(2, HJResultCode.LOGIN_FAILED.toString(), null);
                    break;
                case HJApi.MSG_ORDER_SUCCESS:
                    HJOrderInfo order = (HJOrderInfo) msg.obj;
                    // cpOrderId and extra come from mHjPayInfo, the info of the latest pay call,
                    // so it must still describe this order when the reply arrives.
                    orderSuccess(order, mHjPayInfo.getCpOrderId(), order.getOrderTime(), order.getSign(),
                            mHjPayInfo.getExtra());
                    break;
                case HJApi.MSG_ORDER_FAIL:
                    callBackGame(11, HJResultCode.PAY_FAILURE.toString(), null);
                    break;
            }
        }
    };

    protected abstract void initChannelSDK();

    protected abstract void channelSDKLogin();

    protected abstract void orderSuccess(HJOrderInfo hjOrderInfo, String cpOrderId, String hjOrderTime, String hjSign,
                                         String extra);

    public abstract String getChannel();

    /**
     * Starts the HJ side and the channel SDK; whichever is ready last sends 0 INIT_SUCCESS.
     */
    public void init(Activity activity, HJResultDispatchListener listener) {
        mContext = activity;
        mHJInitListener = listener;
        // init may run again; the flags are reset so both sides must report ready once more.
        isHJInitialization = false;
        isSDKInitialization = false;
        mHJInitInfo = readInitInfo(activity);
        // HJApi works on its task pool but answers on the main looper, so when init runs on the
        // main thread the reply is handled only after initChannelSDK returns.
        HJApi.init(mHJInitInfo, mHandler);
        initChannelSDK();
    }

    private static HJInitInfo readInitInfo(Activity activity) {
        Bundle meta = null;
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            meta = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            HJLog.i("no meta-data: " + e.getMessage());
        }
        // Missing meta-data becomes an empty Bundle so both ids read as ""; a value the manifest
        // stores as a number is not a String and also reads as "".
        if (meta == null) {
            meta = new Bundle();
        }
        return new HJInitInfo(meta.getString("HJ_PACKAGE_ID", ""), meta.getString("HJ_PUBLIC_KEY", ""));
    }

    public void login() {
        channelSDKLogin();
    }

    public void logout() {
        isLogin = false;
        // Clears the shared user so later calls see no id, token or preid; switchAccount only
        // clears isLogin and keeps them.
        HJUserInfo.getInstance().setUserId(null);
        HJUserInfo.getInstance().setToken(null);
        HJUserInfo.getInstance().setPreid(null);
    }

    public void switchAccount() {
        isLogin = false;
    }

    protected void callBackGame(int code, String msg, String extra) {
        if (mHJInitListener != null) {
            mHJInitListener.dispatchResult(code, msg, extra);
        }
    }

    /**
     * payInfo: the game's JSON with productId, productName, moneyAmount, cpOrderId and extra.
     */
    public void pay(Activity activity, String payInfo) {
        try {
            // Parsed before the login check, so unreadable JSON fails with 11 even when logged in;
            // both failures report at once, while a created order answers later through mHandler.
            mHjPayInfo = new HJPayInfo(new JSONObject(payInfo));
        } catch (JSONException e) {
            HJLog.i("pay info unreadable: " + payInfo);
            callBackGame(11, HJResultCode.PAY_FAILURE.toString(), null);
            return;
        }
        if (!isLogin) {
            callBackGame(11, HJResultCode.PAY_FAILURE.toString(), null);
            return;
        }
        HJApi.createOrder(mHJInitInfo, HJUserInfo.getInstance(), mHjPayInfo, mHandler);
    }

    /**
     * msg: the game's JSON with zoneId, zoneName, roleId, roleName, roleLevel, roleCTime and
     * roleLevelMTime.
     */
    public void submitRoleData(Activity activity, String roleState, String msg) {
        try {
            // On unreadable JSON the previous role stays in mGameUserInfo; roleState is not used
            // here.
            mGameUserInfo = new HJRoleInfo(new JSONObject(msg));
        } catch (JSONException e) {
            HJLog.i("role data unreadable: " + msg);
        }
    }

    public void afsStart(String action) {
        // mGameUserInfo stays null until a readable submitRoleData, so call that first when AFS
        // needs the role.
        HJAFSUtil.getInstance().init(mHJInitInfo, HJUserInfo.getInstance(), mGameUserInfo, action);
    }

    /**
     * The channel and the logged-in user's id and token, as JSON.
     */
    public String getThirdPartySDKData() {
        try {
            HJUserInfo user = HJUserInfo.getInstance();
            // Without a login both userId and token are sent as empty strings.
            return new JSONObject().put("channel", getChannel())
                    .put("userId", isLogin ? user.getUserId() : "")
                    .put("token", isLogin ? user.getToken() : "").toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public boolean hasGAEAUserCenter() {
        // Default for channels without their own user centre; a subclass may override it and
        // showGAEAUserCenter.
        return false;
    }

    public void showGAEAUserCenter(Activity activity) {
        HJLog.i("showGAEAUserCenter");
    }

    public void exitGame() {
        HJLog.i("exitGame");
    }

    public void onStart(Activity activity) {
        // Only start, stop and destroy reach HJAFSUtil; the other lifecycle hooks are empty for
        // subclasses to fill.
        HJAFSUtil.getInstance().onStart();
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
        HJAFSUtil.getInstance().onStop();
    }

    public void onDestroy(Activity activity) {
        HJAFSUtil.getInstance().onDestroy();
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed(Activity activity) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
