/*
 * Acts as the game-facing facade for login, payment, logout, exit, role reporting and a floating
 * user-center button, passing most work to a core object and a fusion HTTP helper. The constructor
 * caches the app number and builds the floating button and center view. It also fires device-info,
 * app-state and bind-switch requests, whose replies are written to shared preferences. onCreate
 * starts PaySDKCoreService.init, and the mOldPaySDKCore it hands back is what login, logout,
 * subscribe and the OAuth retry call, so onCreate must run before them. Login replies pass an age
 * check before reaching the game, and user-center data and logout then reach pandaHandler as
 * messages that show or hide the floating button.
 */
package cn.valnonix.paysdk.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.valnonix.paysdk.core.net.FusionHttpUtil;
import cn.galsavo.core.OldPaySDKCore;
import cn.galsavo.core.common.OrderStatusCode;
import cn.galsavo.core.common.PandaCenterView;
import cn.galsavo.core.common.PandaH5PayBrowser;
import cn.galsavo.core.common.bean.UserCenterBean;
import cn.galsavo.core.common.constants.Config;
import cn.galsavo.core.common.constants.Version;
import cn.galsavo.core.common.tool.IMEITool;
import cn.galsavo.core.common.tool.MacTools;
import cn.galsavo.core.common.tool.MyFileUtils;
import cn.galsavo.core.common.tool.MyHttpResponseHandler;
import cn.galsavo.core.common.tool.OAuthTools;
import cn.galsavo.core.common.tool.SharedPreferUtil;
import cn.galsavo.core.common.tool.Tools;
import cn.galsavo.core.handler.ExitHandler;
import cn.galsavo.core.handler.LoginHandler;
import cn.galsavo.core.handler.LogoutHandler;
import cn.galsavo.core.handler.OldPaySDKCoreHandler;
import cn.galsavo.core.handler.SubmitGameRoleDataHandler;
import cn.galsavo.core.handler.SubscribeHandler;
import cn.galsavo.core.handler.SwitchAccountHandler;
import cn.galsavo.core.handler.UserInfoHandler;
import cn.galsavo.core.service.PaySDKCoreService;
import cn.galsavo.core.widget.CustomeMovebutton;
import cn.galsavo.volley.VolleyError;

import java.util.List;

import org.json.JSONObject;

@SuppressWarnings(value = {"unchecked", "deprecation"})
public class PandaSDK implements PandaSDKInterface {

    private static final String TAG = "PandaSDK";

    // Application context, taken from the constructor's activity and again in onCreate; it is the
    // context used for the is_invited and channel_no preference entries.
    private Context appContext;

    // Game-supplied callback, set last in the constructor; it receives logout after a successful
    // core logout and switch/logout from the center view, and is null-checked at each use.
    private SwitchAccountHandler mSwitchAccountHandler;

    // Static id of the logged-in user, set only after the age check passes and cleared on logout;
    // role data submitted before login passes null here.
    private static String mUserId;

    // Static app number from Tools.getAppNo, also written to the app_id preference; it is sent
    // with role updates and pre-orders.
    private static String mMyAppNo;

    // Selects the branches in the public calls: true routes login, pay, logout, center and role
    // data through the core; false sends payment to startChannelPay and makes the other calls do
    // nothing.
    private boolean isPandaSDK = true;
    private Activity mActivity;
    // Invite-code flag, first loaded from the cached is_invited preference by myInit and then
    // overwritten by the server's need_invite_code value.
    public static boolean IS_INVITED = false;
    // Value of the app_status preference as read once during construction, 0 when nothing was
    // stored.
    private static int AppStates = 0;


    private FusionHttpUtil fusionHttp = null;
    private OldPaySDKCore mOldPaySDKCore = null;

    // Receives the core instance from PaySDKCoreService.init; until initCallback runs,
    // mOldPaySDKCore stays null, and onCreate skips further init calls once it is set.
    OldPaySDKCoreHandler mOldPaySDKCoreHandler = new OldPaySDKCoreHandler() {

        @Override
        public void initCallback(OldPaySDKCore sdk) {
            mOldPaySDKCore = sdk;
        }
    };

    // Wrapper built by each login call; the broadcast receiver and the OAuth-failure retry reuse
    // it, so they report to the game handler of the most recent login.
    private LoginHandler mLoginHandler;
    // Filled when user info arrives through HANDLER_FINISH_GET_USER and nulled on logout; showInfo
    // treats a non-null value as a logged-in user.
    UserCenterBean mUserCenterBean;
    CustomeMovebutton mCustomeMovebutton;
    PandaCenterView mPandaCenterView;
    // Remembers whether the floating button was visible at onPause, so onResume shows it again
    // only in that case.
    boolean isShowPanda = false;


    public String getSDKVersion() {
        return Version.SDK_VERSION;
    }


    // Order matters here: the float view is built first, app_id is written before myInit and
    // getAppState read it back from preferences, and fusionHttp and appContext exist before myInit
    // uses them.
    public PandaSDK(Activity activity, SwitchAccountHandler handler) {
        new MyFileUtils();
        Log.i(TAG, "PandaSDK 初始化");
        initFloatView(activity);
        // myInit, getAppState and sendUserId read the app number from the app_id preference rather
        // than from mMyAppNo, so it must be stored first.
        mMyAppNo = Tools.getAppNo(activity);
        SharedPreferUtil.write(activity, "app_id", mMyAppNo);
        if (fusionHttp == null) {
            fusionHttp = new FusionHttpUtil(activity);
        }
        appContext = activity.getApplicationContext();
        myInit(activity);
        getAppState(activity);
        // Reads whatever app_status is stored in preferences at this moment, falling back to 0
        // when empty.
        AppStates = readAppState(activity);
        mSwitchAccountHandler = handler;
    }

    @Override
    public void onCreate(Activity activity) {
        // The stored activity is later used for toasts and preference writes after login and for
        // the OAuth retry in pandaHandler.
        mActivity = activity;
        appContext = mActivity.getApplicationContext();
        Log.i(TAG, "PandaSDK onCreate");

        // The core is initialised only while no instance has been delivered; the callback fills
        // mOldPaySDKCore.
        if (mOldPaySDKCore == null) {
            PaySDKCoreService.init(activity, mOldPaySDKCoreHandler);
        }

        if (isPandaSDK) {

            // Reusing the same receiver instance lets onDestroy unregister exactly what was
            // registered here.
            if (mMyBroadcastReceiver == null) {
                mMyBroadcastReceiver = new MyBroadcastReceiver();
            }

            OAuthTools.registOauthReceiver(activity.getApplicationContext(), mMyBroadcastReceiver);
        }

    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(TAG, "PandaSDK onDestroy");
        if (isPandaSDK) {
            // Unregisters the receiver instance registered in onCreate.
            OAuthTools.unregistOauthReceiver(activity.getApplicationContext(), mMyBroadcastReceiver);
        }
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "PandaSDK onPause");

        // Visibility is captured before hiding so that onResume can restore it.
        if (mCustomeMovebutton != null) {
            isShowPanda = mCustomeMovebutton.isShowPanda();
            mCustomeMovebutton.hideButton();
        }
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "PandaSDK onResume");
        // The button is shown again only if it was visible when the activity paused.
        if (mCustomeMovebutton != null && isShowPanda) {
            mCustomeMovebutton.showButton();
        }

    }

    @Override
    public void onStart(Activity activity) {
        Log.i(TAG, "PandaSDK onStart");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "PandaSDK onNewIntent");

    }

    @Override
    public void onStop(Activity activity) {
        Log.i(TAG, "PandaSDK onStop");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "PandaSDK onActivityResult");

    }

    @Override
    public void onRestart(Activity activity) {

        Log.i(TAG, "PandaSDK onRestart");
    }

    @Override
    public void onBackPressed(Activity activity) {
        Log.i(TAG, "PandaSDK onBackPressed");


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "PandaSDK onConfigurationChanged");

    }

    @Override
    public void CallLogin(Activity activity, LoginHandler handler) {
        Log.i(TAG, "PandaSDK CallLogin");

        // Login needs the APPLICATION_KEY preference, which the application class named in the
        // message writes; without it the handler fails at once with an empty user id.
        String key = SharedPreferUtil.read(activity, "APPLICATION_KEY");
        if (TextUtils.isEmpty(key)) {
            handler.onResultFail("请先配置 cn.valnonix.paysdk.core.PandaSDKApplication", "");
            return;
        }


        if (isPandaSDK) {

            login(activity, handler);

        }
    }

    @Override

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void CallExitGame(Activity activity, final ExitHandler exitHandler) {
        if (isPandaSDK) {
            // Confirm-exit dialog: the positive button calls success and the negative calls fail;
            // no cancel listener is set, so dismissing it by back or an outside touch calls
            // neither.
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage("是否退出游戏？");
            builder.setPositiveButton("退出",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            exitHandler.success();
                            arg0.dismiss();
                        }
                    });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            exitHandler.fail();
                            arg0.dismiss();
                        }
                    });
            builder.show();
        }
    }

    @Override
    public void CallPayItem(Activity activity, String app_trade_no, String goods_name, String goods_info,
                            int count, float sale_price, SubscribeHandler handler) {
        Log.i(TAG, "PandaSDK CallPayItem");
        // With the core path active, payment goes through the core; otherwise it goes to the
        // channel flow with its package check.
        if (isPandaSDK) {
            subscribe(activity, app_trade_no, goods_name, goods_info, count, sale_price, handler);
        } else {
            startChannelPay(activity, app_trade_no, goods_name, goods_info, count, sale_price, handler);
        }
    }


    @Override
    public void CallLogout(Activity activity) {
        Log.i(TAG, "PandaSDK CallLogout");
        if (isPandaSDK) {
            logout(activity);
        }

    }

    @Override
    public void CallShowCenter(Activity activity) {
        Log.i(TAG, "PandaSDK CallShowCenter");
        if (isPandaSDK) {
            showInfo(activity);
        }
    }

    @Override
    public void SubmitGameRoleData(String zoneId, String zoneName, String roleId,
                                   String roleName, String roleLevel, long roleCTime, long roleLevelMTime,
                                   int eventType, SubmitGameRoleDataHandler handler) {
        Log.e("tommy", "222222");

        if (isPandaSDK) {
            Log.e("tommy", "33333333");
            mySubmitGameRoleData(zoneId, zoneName, roleId, roleName, roleLevel, roleCTime, roleLevelMTime, eventType, handler);
        }


    }


    // Posts a user id with the stored app_id; when resultCode equals Config.SUCCESS,
    // fusion_user_id is stored under both user_id and GFAN_USERID and reported as success. Any
    // other resultCode calls neither callback, while parse errors and network failures report a
    // login failure.
    private void sendUserId(final Activity activity, String userId, final LoginHandler handler) {
        String appno = SharedPreferUtil.read(activity, "app_id");
        if (fusionHttp == null) {
            fusionHttp = new FusionHttpUtil(activity);
        }

        fusionHttp.sendFusionUserId(userId, appno, new MyHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    int resultCode = jo.getInt("resultCode");

                    if (Config.SUCCESS == resultCode) {
                        JSONObject dataObj = jo.getJSONObject("data");
                        String fusion_user_id = dataObj.getString("fusion_user_id");
                        SharedPreferUtil.write(activity, "user_id", fusion_user_id);

                        SharedPreferUtil.write(activity, "GFAN_USERID", fusion_user_id);


                        handler.onResultSuccess("登录成功", fusion_user_id);
                    }
                } catch (Exception e) {
                    handler.onResultFail("登录失败", "");
                }

            }

            @Override
            public void onFailure(VolleyError error, String errMsg) {
                handler.onResultFail("登录失败", "");
            }
        });

    }

    /*
     * 发送设备信息给服务器，并读取是否需要邀请码
     */
    private void myInit(Activity activity) {

        // The cached flag gives IS_INVITED a value straight away, before any server reply can
        // update it.
        String saveInvited = SharedPreferUtil.read(appContext, "is_invited");

        if (!TextUtils.isEmpty(saveInvited) && saveInvited.equalsIgnoreCase("true")) {
            IS_INVITED = true;
        } else {
            IS_INVITED = false;
        }

        String appno = SharedPreferUtil.read(activity, "app_id");
        // Sends the app number with hashed IMEI1, Android id, hashed IMEI2, OAID and MAC, and
        // handles the reply in the callback below.
        fusionHttp.myInit(
                appno,
                IMEITool.getMD5IMEI1(activity.getApplicationContext()),
                IMEITool.getMD5AndroidId(activity.getApplicationContext()),
                IMEITool.getMD5IMEI2(activity.getApplicationContext()),
                IMEITool.getOAID(activity.getApplicationContext()),
                MacTools.getMacForAll(activity.getApplicationContext()),
                new MyHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jo = new JSONObject(response);
                            String resultCode = jo.getString("resultCode");
                            // resultCode is compared as the string "100", ignoring case; other
                            // codes leave the cached flag unchanged.
                            if (resultCode.equalsIgnoreCase("100")) {

                                JSONObject data = jo.optJSONObject("data");

                                // optBoolean yields false when the key is missing; a missing data
                                // object throws inside the try, is swallowed, and the earlier
                                // value stays.
                                IS_INVITED = data.optBoolean("need_invite_code");

                                SharedPreferUtil.write(appContext, "is_invited", IS_INVITED ? "true" : "false");


                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(VolleyError error, String errMsg) {

                    }
                });
    }

    // Makes two separate requests, for app state and bind switch; each stores its result only on
    // resultCode "100", and failures leave the earlier preference values in place.
    private void getAppState(final Activity activity) {
        String appno = SharedPreferUtil
                .read(activity, "app_id");
        fusionHttp.getAppState(
                appno,
                IMEITool.getMD5IMEI1(activity.getApplicationContext()),
                IMEITool.getMD5AndroidId(activity.getApplicationContext()),
                IMEITool.getMD5IMEI2(activity.getApplicationContext()),
                IMEITool.getOAID(activity.getApplicationContext()),
                MacTools.getMacForAll(activity.getApplicationContext()),
                new MyHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jo = new JSONObject(response);
                            String resultCode = jo.getString("resultCode");

                            if (resultCode.equalsIgnoreCase("100")) {
                                JSONObject data = jo.getJSONObject("data");

                                int app_status = data.getInt("app_status");
                                // Stored as a decimal string, for example 3 becomes "3", which
                                // readAppState parses back.
                                SharedPreferUtil.write(activity, "app_status", app_status + "");

                            }

                        } catch (Exception e1) {
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error, String errMsg) {

                    }
                });

        // The bind-warning switch is saved as "true" or "false" under bind_switch for code that
        // reads that preference.
        fusionHttp.bindSwitch(appno, new MyHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    String resultCode = jo.getString("resultCode");

                    if (resultCode.equalsIgnoreCase("100")) {
                        JSONObject data = jo.getJSONObject("data");

                        boolean is_show_bind_warning = data.getBoolean("is_show_bind_warning");
                        SharedPreferUtil.write(activity, "bind_switch", is_show_bind_warning ? "true" : "false");

                    }

                } catch (Exception e1) {
                }
            }

            @Override
            public void onFailure(VolleyError error, String errMsg) {

            }
        });
    }


    // Null or blank input gives 0; otherwise the text is parsed as an int, for example " 2" is
    // trimmed only for the blank check, so Integer.parseInt(" 2") would throw
    // NumberFormatException, while "2" returns 2.
    private int readAppState(Activity activity) {
        String appState = SharedPreferUtil.read(activity, "app_status");
        if (appState == null || appState.trim().length() < 1)
            return 0;

        return Integer.parseInt(appState);
    }


    /*
     * 发起支付
     */
    private void subscribe(final Activity activity, String app_trade_no, String goods_name, String goods_info, int count, float sale_price,
                           final SubscribeHandler handler) {

        // Delegates the order to the core; each result is re-posted to the activity's main looper
        // so the game handler runs on the UI thread.
        mOldPaySDKCore.subscribeOld(activity, app_trade_no, goods_name, goods_info, count, sale_price, new SubscribeHandler() {

            @Override
            public void onResult(final OrderStatusCode resultCode, final String resultDesc, final String out_trade_no) {

                new Handler(activity.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResult(resultCode, resultDesc, out_trade_no);
                    }
                });

                Log.e("tommy", "resultCode=" + resultCode.name() + " resultDesc=" + resultDesc + " out_trade_no=" + out_trade_no);

            }
        });

    }

    @SuppressWarnings("rawtypes")
    /*
     * 调用登录，成功后校验是否成年，再回传 userid
     */
    private void login(final Activity activity, final LoginHandler handler) {
        mActivity = activity;

        mLoginHandler = new LoginHandler() {

            @Override
            public void onResultSuccess(final String resultDesc, final String userid) {
                // Both core login and the OAuth broadcast go through this method, so every
                // successful login passes the adult check first.
                fusionHttp.isAdult(userid, new MyHttpResponseHandler() {

                    @Override
                    public void onSuccess(final String response) {

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    JSONObject jo = new JSONObject(response);
                                    String resultCode = jo.optString("resultCode");
                                    // optString returns an empty string when resultCode is
                                    // missing, which fails the comparison and takes the failure
                                    // branch.
                                    if (resultCode.equalsIgnoreCase("100")) {
                                        JSONObject data = jo.optJSONObject("data");
                                        // A missing is_adult key reads as false, so that user is
                                        // handled as a minor; a missing data object throws and
                                        // ends in the generic failure.
                                        boolean isAdult = data.optBoolean("is_adult");
                                        if (isAdult) {
                                            //写入user_id
                                            SharedPreferUtil.write(mActivity, "user_id", userid);
                                            mUserId = userid;
                                            handler.onResultSuccess(resultDesc, userid);
                                            // The user-info reply goes as a raw string to
                                            // pandaHandler, which parses it and shows the button;
                                            // a failure here is ignored and the button stays as it
                                            // is.
                                            mOldPaySDKCore.getUser(mActivity, new UserInfoHandler() {
                                                        @Override
                                                        public void onResultSuccess(String resultDesc, String data) {
                                                            Message msg = pandaHandler.obtainMessage();
                                                            msg.what = HANDLER_FINISH_GET_USER;
                                                            msg.obj = data;
                                                            msg.sendToTarget();
                                                        }


                                                        @Override
                                                        public void onResultFail(String resultDesc) {

                                                        }
                                                    }

                                            );
                                        } else {
                                            Toast.makeText(mActivity, "根据国家规定，未成年玩家仅可在周五、周六、周日和法定节假日每20时至21时进行游戏", Toast.LENGTH_SHORT).show();
                                            handler.onResultFail("根据国家规定，未成年玩家仅可在周五、周六、周日和法定节假日每20时至21时进行游戏", "");
                                        }
                                    } else {
                                        handler.onResultFail(resultDesc, userid);
                                    }


                                } catch (Exception e) {

                                    handler.onResultFail("登录失败", "");
                                }

                            }
                        });

                    }

                    @Override
                    public void onFailure(VolleyError error, String errMsg) {

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                handler.onResultFail("登录失败", "");
                            }
                        });

                    }
                });

            }

            // Core login failures go straight to the game handler on the thread the core calls
            // back on, without the main-looper repost.
            @Override
            public void onResultFail(String resultDesc, String userid) {
                handler.onResultFail(resultDesc, userid);
            }
        };


        // Stored first so that the receiver and the retry message can reuse the same wrapper.
        mOldPaySDKCore.loginOld(activity, mLoginHandler);
    }

    /*
     * 登出接口
     */
    private void logout(Activity activity) {
        // On success, clears the user bean and id, tells the game, and asks pandaHandler to hide
        // the button; a core failure changes nothing.
        mOldPaySDKCore.logoutOld(activity, new LogoutHandler() {

            @Override
            public void onResultSuccess(String resultDesc, String userId) {
                mUserCenterBean = null;
                mUserId = null;
                if (mSwitchAccountHandler != null) {
                    mSwitchAccountHandler.logout();
                }

                Message msg = pandaHandler.obtainMessage();
                msg.what = HANDLER_LOGOUT;
                msg.sendToTarget();
            }

            @Override
            public void onResultFail(String resultDesc) {

            }
        });
    }

    /*
     * 显示悬浮按钮
     */
    private void showInfo(Activity activity) {
        // The button is shown only once user info has loaded; otherwise the user is asked to log
        // in.
        if (mUserCenterBean != null) {
            mCustomeMovebutton.showButton();
        } else
            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
    }


    // Handles the OAuth result broadcast: it brings this app's task to the front, then either
    // treats a non-empty userId extra as a login success or asks pandaHandler to start the core
    // login again.
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            setTopApp(context);
            String userId = intent.getStringExtra("userId");

            if (TextUtils.isEmpty(userId)) {
                pandaHandler.sendEmptyMessage(HANDLER_OAUTH_FAIL);
            } else {
                // Feeds the id into the same wrapper as core login, so the adult check and
                // user-info fetch follow.
                mLoginHandler.onResultSuccess("授权登录完成", userId);
            }


        }
    }

    private MyBroadcastReceiver mMyBroadcastReceiver;
    // Message codes for pandaHandler; each message matches one of these three cases.
    private final int HANDLER_FINISH_GET_USER = 0;
    private final int HANDLER_LOGOUT = 1;
    private final int HANDLER_OAUTH_FAIL = 2;

    // The no-argument Handler constructor binds to the Looper of the thread that constructs
    // PandaSDK, so these messages run on that thread.
    Handler pandaHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HANDLER_FINISH_GET_USER:
                    try {
                        // msg.obj holds the raw JSON string from getUser.
                        String data = msg.obj.toString();
                        JSONObject jo = new JSONObject(data);

                        int resultCode = jo.getInt("resultCode");
                        JSONObject dataObj = jo.getJSONObject("data");

                        if (resultCode == Config.SUCCESS && dataObj != null) {

                            // The bean is assigned before its fields are filled, so a missing or
                            // mistyped key throws mid-way, leaves a partly filled bean, and leaves
                            // the button as it was.
                            mUserCenterBean = new UserCenterBean();
                            mUserCenterBean.setCoin_count(dataObj.getInt("coin_count"));
                            mUserCenterBean.setId_card_no(dataObj.getString("id_card_no"));
                            mUserCenterBean.setLogin_type(dataObj.getInt("login_type"));
                            mUserCenterBean.setUser_id(dataObj.getString("user_id"));
                            mUserCenterBean.setNick_name(dataObj.getString("nick_name"));
                            mUserCenterBean.setMobile(dataObj.getString("mobile"));
                            mUserCenterBean.setVer_status(dataObj.getInt("ver_status"));
                            mUserCenterBean.setReal_name(dataObj.getString("real_name"));
                            mUserCenterBean.setCoupon_count(dataObj.getInt("coupon_count"));
                            mUserCenterBean.setChannel_no(dataObj.getString("channel_no"));

                            // channel_no is stored in preferences for code that reads it later.
                            SharedPreferUtil.write(appContext, "channel_no", mUserCenterBean.getChannel_no());

                            if (mCustomeMovebutton != null)
                                mCustomeMovebutton.showButton();

                        } else {
                            if (mCustomeMovebutton != null)
                                mCustomeMovebutton.hideButton();
                        }

                    } catch (Exception e) {

                    }


                    break;

                case HANDLER_LOGOUT:
                    if (mCustomeMovebutton != null)
                        mCustomeMovebutton.hideButton();
                    break;
                case HANDLER_OAUTH_FAIL:
                    // Restarts core login with the last stored activity and wrapper.
                    mOldPaySDKCore.loginOld(mActivity, mLoginHandler);
                    break;
            }
        }

        ;
    };

    // Builds the floating button and center view once each. A click hides the button and refreshes
    // coin and coupon counts from the user_icon and user_coupon preferences. It then opens the
    // center view for the current bean, and cancelling that view shows the button again.
    private void initFloatView(final Context mContext) {
        if (mCustomeMovebutton == null) {
            mCustomeMovebutton = new CustomeMovebutton(mContext, "http://assets.example/image/touch_icon_small.png", false);
            mCustomeMovebutton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mCustomeMovebutton.hideButton();
                    try {
                        String saveIcons = SharedPreferUtil.read(mContext, "user_icon");
                        if (!TextUtils.isEmpty(saveIcons)) {
                            // A non-numeric value throws NumberFormatException, which is caught
                            // and printed; a bad coin count therefore also skips the coupon
                            // refresh below.
                            int count = Integer.parseInt(saveIcons);
                            if (mUserCenterBean != null) {
                                mUserCenterBean.setCoin_count(count);
                            }
                        }

                        String saveCouponCount = SharedPreferUtil.read(mContext, "user_coupon");
                        if (!TextUtils.isEmpty(saveCouponCount)) {
                            int count = Integer.parseInt(saveCouponCount);
                            if (mUserCenterBean != null) {
                                mUserCenterBean.setCoupon_count(count);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Switch requests are forwarded to the game; logout from the view clears the
                    // local bean and id before notifying the game.
                    mPandaCenterView.showView(mUserCenterBean, new SwitchAccountHandler() {
                        @Override
                        public void switchAccount(String userId) {
                            if (mSwitchAccountHandler != null) {
                                mSwitchAccountHandler.switchAccount(userId);
                            }
                        }

                        @Override
                        public void logout() {
                            mUserCenterBean = null;
                            mUserId = null;
                            if (mSwitchAccountHandler != null) {
                                mSwitchAccountHandler.logout();
                            }
                        }
                    }, new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface arg0) {
                            mCustomeMovebutton.showButton();
                        }
                    });
                }
            });
        }


        if (mPandaCenterView == null) {
            mPandaCenterView = new PandaCenterView(mContext);
        }
    }


    /*
     * 提交用户角色数据
     */
    public void mySubmitGameRoleData(String zoneId, String zoneName, String roleId, String roleName, String roleLevel,
                                     long roleCTime, long roleLevelMTime, int eventType, final SubmitGameRoleDataHandler handler) {
        Log.e("tommy", "44444444");
        if (fusionHttp != null) {
            Log.e("tommy", "5555555");
            fusionHttp.updateRoleInfo(mMyAppNo, mUserId, zoneId, zoneName, roleId, roleName, roleLevel, roleCTime, roleLevelMTime, eventType, new MyHttpResponseHandler() {

                @Override
                public void onSuccess(String response) {
                    Log.e("tommy", "onSuccess response=" + response);
                    if (handler != null) {
                        if (isCreatePreSuccess(response)) {
                            handler.onResultSuccess();
                        } else {
                            handler.onResultFail();
                        }
                    }
                }

                @Override
                public void onFailure(VolleyError error, String errMsg) {
                    Log.e("tommy", "onFailure errMsg=" + errMsg);
                    if (null != handler) {
                        handler.onResultFail();
                    }
                }
            });
        }


    }


    // Scans up to 100 running tasks and moves the first one whose top activity belongs to this
    // package to the front; since Android 5.0, getRunningTasks returns only the caller's own
    // tasks.
    public static void setTopApp(final Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
            /** 找到本应用的 task，并将它切换到前台 **/
            if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                activityManager.moveTaskToFront(taskInfo.id, 0);
                break;
            }
        }
    }


    // Channel payment: it needs a stored user_id, then checks the package with the server and acts
    // on limit_status on the main thread. A value of 0 creates a pre-order, 1 reports that
    // recharge is blocked, 2 opens H5 payment, and any other value does nothing. For example, data
    // {"limit_status":2} with resultCode "100" opens the H5 page.
    private void startChannelPay(final Activity activity, final String app_trade_no, final String goods_name, final String goods_info, final int count, final float sale_price, final SubscribeHandler handler) {
        final String userId = SharedPreferUtil.read(activity.getApplicationContext(), "user_id");
        if (TextUtils.isEmpty(userId)) {
            if (handler != null) {
                handler.onResult(OrderStatusCode.ERR, "请先登录", "");
            }
            return;
        }

        fusionHttp.checkPackage(Tools.getPackageName(activity.getApplicationContext()), Tools.getAppNo(activity), new MyHttpResponseHandler() {
            @Override
            public void onFailure(VolleyError error, String errMsg) {
                Log.e("tommy_aa", "checkPackage onFailure=" + errMsg);
                if (handler != null) {
                    handler.onResult(OrderStatusCode.FAIL, "支付失败：网络错误", app_trade_no);
                }
            }

            @Override
            public void onSuccess(final String response) {
                Log.e("tommy_aa", "checkPackage onSuccess=" + response);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // limit_status: 0 正常下单, 1 禁止充值, 2 走 H5 支付
                        int status = getLimitStatus(response);
                        if (status == 0) {
                            createPreOrder(activity, app_trade_no, goods_name, goods_info, count, sale_price, userId, new MyHttpResponseHandler() {
                                @Override
                                public void onSuccess(String response) {
                                    // A successful pre-order calls nothing here; only creation
                                    // failures reach the game handler.
                                    if (!isCreatePreSuccess(response)) {
                                        if (handler != null) {
                                            handler.onResult(OrderStatusCode.FAIL, "创建订单失败", app_trade_no);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(VolleyError error, String errMsg) {
                                    if (handler != null) {
                                        handler.onResult(OrderStatusCode.FAIL, "创建订单失败", app_trade_no);
                                    }
                                }
                            });
                        } else if (status == 1) {
                            if (handler != null) {
                                handler.onResult(OrderStatusCode.ERR, "禁止充值", app_trade_no);
                            }
                        } else if (status == 2) {
                            PandaH5PayBrowser.jumpToH5Pay(activity, userId, app_trade_no, goods_name, goods_info, sale_price, handler);
                        }
                    }
                });
            }
        });
    }


    // Returns limit_status only when resultCode is "100"; a parse error or any other code gives 0,
    // for example {"resultCode":"101"} yields 0, which means the normal pre-order path.
    private int getLimitStatus(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            String resultCode = jo.getString("resultCode");
            if (resultCode.equalsIgnoreCase("100")) {
                JSONObject dataObj = jo.getJSONObject("data");
                if (dataObj != null) {
                    return dataObj.getInt("limit_status");
                }
            }
        } catch (Exception e) {

        }
        return 0;
    }

    // True only when resultCode, read as a string, equals "100" ignoring case; a numeric 100
    // passes too because getString converts it to "100", and malformed JSON gives false.
    private boolean isCreatePreSuccess(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            String resultCode = jo.getString("resultCode");
            if (resultCode.equalsIgnoreCase("100")) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    // Sends goods name, price, trade number, app number and user id, with the price as
    // String.valueOf(float), so 6.0f is sent as "6.0". Both outcomes are re-posted to the main
    // looper before the caller's handler runs.
    private void createPreOrder(final Activity activity, final String app_trade_no, final String goods_name, String goods_info, final int count, float sale_price, final String userId, final MyHttpResponseHandler handler) {
        fusionHttp.createPreOrder(goods_name, String.valueOf(sale_price), app_trade_no, mMyAppNo, userId, new MyHttpResponseHandler() {
            @Override
            public void onSuccess(final String response) {

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.onSuccess(response);
                        }
                    }
                });

            }

            @Override
            public void onFailure(final VolleyError error, final String errMsg) {
                Log.e("tommy_aa", "createPreOrder onFailure=" + errMsg);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.onFailure(error, errMsg);
                        }
                    }
                });


            }
        });
    }
}
