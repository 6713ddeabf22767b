/*
 * Connects the base wrapper's channel hooks to a PandaSDK instance: initChannelSDK builds and
 * creates the SDK, and the other SDK calls here rely on that having run first. A successful login
 * becomes a user id of the form channel|uid that is passed with the init info to HJApi.userInfo,
 * while login failures, payment outcomes and exit results go to mHJInitListener with numeric
 * codes. Account switches and SDK-side logouts both lead into logout, which clears the base state
 * before asking the SDK to log out. Activity lifecycle and result callbacks go to the base class
 * first, then to the SDK once it exists.
 */
package com.soltaza.wrapper.imp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import cn.valnonix.paysdk.core.PandaSDK;
import cn.galsavo.core.common.OrderStatusCode;
import cn.galsavo.core.handler.ExitHandler;
import cn.galsavo.core.handler.LoginHandler;
import cn.galsavo.core.handler.SubmitGameRoleDataHandler;
import cn.galsavo.core.handler.SubscribeHandler;
import cn.galsavo.core.handler.SwitchAccountHandler;

import com.soltaza.HJApi;
import com.soltaza.wrapper.HJChannel;
import com.soltaza.wrapper.HJResultCode;
import com.soltaza.wrapper.base.dao.HJBaseWrapper;
import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJLog;

public class HJWrapper extends HJBaseWrapper {

    /**
     * Created lazily by getInstance; the constructor is private, so getInstance is the only way to
     * obtain an instance.
     */
    private static HJWrapper HJWrapperInstance = null;

    /**
     * Null until initChannelSDK runs, so methods that use it must not be called before then; the
     * lifecycle forwarders check for null instead.
     */
    private PandaSDK sdk;

    /**
     * 这里是单例。
     */
    public static HJWrapper getInstance() {
        // The outer test skips locking once the instance exists, and the inner test stops two
        // threads that both saw null from each building an instance.
        if (HJWrapperInstance == null) { // 第一重判定
            synchronized (HJWrapper.class) { // 锁定代码块
                if (HJWrapperInstance == null) { // 第二重判定
                    HJWrapperInstance = new HJWrapper();
                }
            }
        }
        return HJWrapperInstance;
    }

    private HJWrapper() {
        super();
    }

    @Override
    protected void initChannelSDK() {
        // The handler sends an SDK account switch to this wrapper's switchAccount, and an SDK
        // logout clears isLogin and reports LOGOUT_SUCCESS to the game with code 4.
        sdk = new PandaSDK(mContext, new SwitchAccountHandler() {
            @Override
            public void switchAccount(String newId) {
                HJWrapper.this.switchAccount();
            }

            @Override
            public void logout() {
                isLogin = false;
                callBackGame(4, HJResultCode.LOGOUT_SUCCESS.toString(), null);
            }
        });
        sdk.onCreate(mContext);
        isSDKInitialization = true;
        // The init result is sent only when both the base side and the SDK side are ready; if the
        // base side is not ready yet, nothing is dispatched from here.
        if (isHJInitialization && isSDKInitialization) {
            mHJInitListener.dispatchResult(0, HJResultCode.INIT_SUCCESS.toString(),
                    null);
        }

    }

    @Override
    protected void channelSDKLogin() {
        // Cleared in both the success and the failure callback, so it marks a login that is still
        // in progress.
        isLoging = true;
        sdk.CallLogin(mContext, new LoginHandler() {

            @Override
            public void onResultSuccess(String msg, final String uid) {
                isLoging = false;
                // The user id gets the channel code and a pipe as its prefix; for example, uid
                // 8801 is stored as getChannel() + "|8801", while the bare uid becomes the token.
                HJUserInfo.getInstance().setUserId(getChannel() + "|" + uid);
                HJUserInfo.getInstance().setToken(uid);
                // No listener call is made here on success; HJApi.userInfo receives the init info,
                // the user info and mHandler for its reply.
                HJApi.userInfo(mHJInitInfo, HJUserInfo.getInstance(), mHandler);
            }

            @Override
            public void onResultFail(String msg, String uid) {
                isLoging = false;
                // The failure is moved onto the UI thread before LOGIN_FAILED with code 2 reaches
                // the listener.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHJInitListener.dispatchResult(2,
                                HJResultCode.LOGIN_FAILED.toString(), null);
                    }
                });
            }
        });
    }

    @Override
    public void switchAccount() {
        // Base switch handling runs first, then logout, so the SDK logout follows the base state
        // change.
        super.switchAccount();
        logout();
    }

    @Override
    public void logout() {
        super.logout();
        sdk.CallLogout(mContext);
    }

    @Override
    protected void orderSuccess(final HJOrderInfo hjOrderInfo, String cpOrderId, String hjOrderTime, String hjSign,
                                String extra) {
        // The product name fills two argument positions, the quantity is fixed at 1 and the amount
        // is narrowed to float (6.0 becomes 6.0f); the order is identified by
        // hjOrderInfo.getOrderId().
        sdk.CallPayItem(mContext, hjOrderInfo.getOrderId(), mHjPayInfo.getProductName(), mHjPayInfo.getProductName(),
                1, (float) mHjPayInfo.getMoneyAmount(), new SubscribeHandler() {
                    @Override
                    public void onResult(OrderStatusCode orderStatusCode, String resultDesc, String outTradeNo) {
                        // Three outcomes: SUCCESS sends code 10 with PAY_SUCCESS, WAITTOPAY sends
                        // code 11 with HJ_ON_GOING, and any other status sends code 11 with
                        // PAY_FAILURE; each carries the order JSON and is dispatched on the UI
                        // thread.
                        if (orderStatusCode == OrderStatusCode.SUCCESS) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mHJInitListener.dispatchResult(10,
                                            HJResultCode.PAY_SUCCESS.toString(), hjOrderInfo.getJson());
                                }
                            });
                        } else if (orderStatusCode == OrderStatusCode.WAITTOPAY) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mHJInitListener.dispatchResult(11,
                                            HJResultCode.HJ_ON_GOING.toString(), hjOrderInfo.getJson());
                                }
                            });
                        } else {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mHJInitListener.dispatchResult(11,
                                            HJResultCode.PAY_FAILURE.toString(), hjOrderInfo.getJson());
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public String getChannel() {
        // This code is also the prefix of each user id set in channelSDKLogin.
        return HJChannel.CHANNEL_ZHOUYOU.getCode();
    }

    @Override
    public void submitRoleData(Activity activity, String roleState, String msg) {
        super.submitRoleData(activity, roleState, msg);
        // Maps the state name to the SDK's role event type: loginRole gives 1, createRole 2 and
        // upgradeRole 3, and any other name keeps the default 1. A null roleState throws
        // NullPointerException at the first equals.
        int type = 1;
        if (roleState.equals("loginRole")) {
            type = 1;
        } else if (roleState.equals("createRole")) {
            type = 2;
        } else if (roleState.equals("upgradeRole")) {
            type = 3;
        }
        // Both time strings must be numeric, because Long.parseLong throws NumberFormatException
        // otherwise (for example "12345" becomes 12345L); both callback outcomes are left empty,
        // so the result of the submission is not passed on.
        sdk.SubmitGameRoleData(mGameUserInfo.getZoneId(), mGameUserInfo.getZoneName(), mGameUserInfo.getRoleId(),
                mGameUserInfo.getRoleName(), mGameUserInfo.getRoleLevel(),
                Long.parseLong(mGameUserInfo.getRoleCTime()), Long.parseLong(mGameUserInfo.getRoleLevelMTime()), type,
                new SubmitGameRoleDataHandler() {

                    @Override
                    public void onResultSuccess() {

                    }

                    @Override
                    public void onResultFail() {

                    }
                });
    }

    @Override
    public boolean hasGAEAUserCenter() {
        // Returning true tells callers a user center exists; showGAEAUserCenter opens it through
        // the SDK after the base handling.
        return true;
    }

    @Override
    public void showGAEAUserCenter(final Activity activity) {
        super.showGAEAUserCenter(activity);
        sdk.CallShowCenter(activity);
    }

    @Override
    public void exitGame() {
        HJLog.i("exitGame");
        // The listener is checked for null in both outcomes; success reports code 7 and failure
        // code 8, both with EXIT_GAME as the message.
        sdk.CallExitGame(mContext, new ExitHandler() {

            @Override
            public void success() {
                if (mHJInitListener != null) {
                    mHJInitListener.dispatchResult(7,
                            HJResultCode.EXIT_GAME.toString(), null);
                }
            }

            @Override
            public void fail() {
                if (mHJInitListener != null) {
                    mHJInitListener.dispatchResult(8,
                            HJResultCode.EXIT_GAME.toString(), null);
                }
            }
        });
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        // Each forwarder from here on calls the base class first and reaches the SDK only if
        // initChannelSDK has already set sdk.
        if (sdk != null) {
            sdk.onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        if (sdk != null) {
            sdk.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        if (sdk != null) {
            sdk.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        if (sdk != null) {
            sdk.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        if (sdk != null) {
            sdk.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        if (sdk != null) {
            sdk.onDestroy(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        if (sdk != null) {
            sdk.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        if (sdk != null) {
            sdk.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        super.onBackPressed(activity);
        if (sdk != null) {
            sdk.onBackPressed(activity);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        super.onConfigurationChanged(activity, newConfig);
        if (sdk != null) {
            // Unlike the other forwarders, this one gives the SDK only the new configuration, not
            // the activity.
            sdk.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (sdk != null) {
            sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
