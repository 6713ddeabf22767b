package com.soltaza;

import android.os.Handler;
import android.os.Message;

import cn.galsavo.core.common.tool.MyHttpClient;
import cn.galsavo.core.common.tool.Tools;

import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJTaskServerUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls to the HJ server, whose address is the system property hj.server. Replies carry resultCode
 * (100 is success), resultDesc and data. Each call runs on the task pool and answers on the given
 * handler: the success message's obj is its result, the failure message's obj the reason.
 */
public class HJApi {

    public static final int MSG_INIT_SUCCESS = 16001;
    public static final int MSG_INIT_FAIL = 16002;
    public static final int MSG_LOGIN_SUCCESS = 16003;
    public static final int MSG_LOGIN_FAIL = 16004;
    public static final int MSG_ORDER_SUCCESS = 16005;
    public static final int MSG_ORDER_FAIL = 16006;

    public static final String HOST = System.getProperty("hj.server", "https://api.hj.example");

    public static final String INIT = "/hj/init";
    public static final String USER_INFO = "/hj/user_info";
    public static final String CREATE_ORDER = "/hj/create_order";
    public static final String AFS_INIT = "/hj/afs_init";
    public static final String AFS_REPORT = "/hj/afs_report";

    private interface Result {
        Object from(JSONObject data);
    }

    public static void init(HJInitInfo initInfo, Handler handler) {
        call(INIT, form("package_id", initInfo.getHjPackageId()), handler, MSG_INIT_SUCCESS, MSG_INIT_FAIL, null);
    }

    /**
     * Checks the channel user on the HJ server and stores the preid it gives in userInfo.
     */
    public static void userInfo(HJInitInfo initInfo, final HJUserInfo userInfo, Handler handler) {
        call(USER_INFO, form("package_id", initInfo.getHjPackageId(), "user_id", userInfo.getUserId(),
                "token", userInfo.getToken()), handler, MSG_LOGIN_SUCCESS, MSG_LOGIN_FAIL, new Result() {
            @Override
            public Object from(JSONObject data) {
                userInfo.setPreid(data.optString("preid"));
                return userInfo;
            }
        });
    }

    public static void createOrder(HJInitInfo initInfo, HJUserInfo userInfo, HJPayInfo payInfo, Handler handler) {
        call(CREATE_ORDER, form("package_id", initInfo.getHjPackageId(), "preid", userInfo.getPreid(),
                "product_id", payInfo.getProductId(), "product_name", payInfo.getProductName(),
                "money_amount", String.valueOf(payInfo.getMoneyAmount()), "cp_order_id", payInfo.getCpOrderId(),
                "extra", payInfo.getExtra()), handler, MSG_ORDER_SUCCESS, MSG_ORDER_FAIL, new Result() {
            @Override
            public Object from(JSONObject data) {
                return new HJOrderInfo(data);
            }
        });
    }

    /**
     * A blocking POST to the HJ server; a network failure or an unreadable reply throws.
     */
    public static JSONObject post(String path, String form) throws IOException {
        try {
            return new JSONObject(MyHttpClient.post(HOST + path, form));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * key, value, key, value... as a URL-encoded form; a null value is sent empty.
     */
    public static String form(String... pairs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            sb.append(i == 0 ? "" : "&").append(pairs[i]).append("=").append(Tools.encode(pairs[i + 1]));
        }
        return sb.toString();
    }

    private static void call(final String path, final String form, final Handler handler, final int okWhat,
                             final int failWhat, final Result result) {
        HJTaskServerUtil.getInstance().tast(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage(failWhat);
                try {
                    JSONObject reply = post(path, form);
                    if (reply.optInt("resultCode") == 100) {
                        JSONObject data = reply.optJSONObject("data");
                        msg.what = okWhat;
                        msg.obj = result == null ? data : result.from(data == null ? new JSONObject() : data);
                    } else {
                        msg.obj = reply.optString("resultDesc");
                    }
                } catch (IOException e) {
                    msg.obj = e.getMessage();
                }
                msg.sendToTarget();
            }
        });
    }
}
