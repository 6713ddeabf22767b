/*
 * Checks what a PandaSDK sends and stores when it is built, how role submission and the login
 * entry behave, and how FusionHttpUtil.myInit forms its query, all against the PlatformServer that
 * AppTestBase starts. Results are read from the three preference values, which are compared as one
 * comma-joined string, or from the server's recorded "path?form" requests.
 */
package cn.galsavo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import cn.galsavo.core.common.tool.MyHttpResponseHandler;
import cn.galsavo.core.common.tool.SharedPreferUtil;
import cn.galsavo.core.handler.LoginHandler;
import cn.galsavo.core.handler.SubmitGameRoleDataHandler;
import cn.galsavo.volley.VolleyError;
import cn.valnonix.paysdk.core.PandaSDK;
import cn.valnonix.paysdk.core.net.FusionHttpUtil;
import com.soltaza.wrapper.imp.HJWrapper;
import rallarel.AppTestBase;

public class FoundationTest extends AppTestBase {

    /**
     * Keys written from the start-up replies; stored() joins them and store() writes them in this
     * order.
     */
    private static final String[] KEYS = {"is_invited", "app_status", "bind_switch"};
    /**
     * Paths that a PandaSDK construction requests; the failure test spoils the reply of each one.
     */
    private static final String[] PATHS = {"/userRoute/init_data", "/fusionRoute/app_status", "/userCenterRoute/sdk_controller"};

    /** The app start's PandaSDK (HJWrapper.initChannelSDK) has had its replies stored. */
    @Before
    public void awaitStartReplies() throws Exception {
        // Every test starts from the defaults; waiting for them also keeps the app start's replies
        // from overwriting values that a test has just stored.
        await(() -> "false,0,false".equals(stored()));
    }

    /**
     * The result is, for example, "true,3,true" after store("true", "3", "true"); a comma goes
     * only before the second and third values.
     */
    private String stored() {
        StringBuilder sb = new StringBuilder();
        for (String key : KEYS) sb.append(sb.length() > 0 ? "," : "").append(SharedPreferUtil.read(activity, key));
        return sb.toString();
    }

    /**
     * values[i] is written under KEYS[i], so callers must pass at least three values.
     */
    private void store(String... values) {
        for (int i = 0; i < KEYS.length; i++) SharedPreferUtil.write(activity, KEYS[i], values[i]);
    }

    private static PandaSDK appSdk() throws Exception {
        Field f = HJWrapper.class.getDeclaredField("sdk");
        f.setAccessible(true);
        return (PandaSDK) f.get(HJWrapper.getInstance());
    }

    @Test
    public void constructionSendsTheDeviceIdsAndStoresTheReplies() throws Exception {
        // Non-default values are stored first, so the await below passes only once this
        // construction's replies have overwritten them.
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setImei(0, "imei0");
        shadowOf(phone).setImei(1, "imei1");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "aid");
        store("true", "3", "true");
        int before = server.requests().size();
        new PandaSDK(activity, null);
        await(() -> "false,0,false".equals(stored()));
        List<String> sent = server.requests().subList(before, server.requests().size());
        // device_id4 (OAID) is empty here; device_id5 is the MAC, which depends on the host.
        String form = "?app_no=YOUR_PAY_APP_NO&device_id1=f04645717c998e0475a3a95f28456321"
                + "&device_id2=b99eb09924d437dbd445a146af8c210a&device_id3=0328321e9bbe3d7fb9299bdb5b538516&device_id5=";
        // contains on the joined list, rather than an exact match, lets the host-dependent MAC
        // follow device_id5=.
        assertTrue(sent.toString(), sent.toString().contains(PATHS[0] + form));
        assertTrue(sent.toString(), sent.toString().contains(PATHS[1] + form));
        // The third path must equal a whole request: only app_no, with no device ids.
        assertTrue(sent.toString(), sent.contains(PATHS[2] + "?app_no=YOUR_PAY_APP_NO"));
    }

    @Test
    public void aFailingOrUnreadableReplyLeavesTheStoredValues() throws Exception {
        // The first pass fails every reply; the second pass sends unreadable bodies.
        for (boolean unreadable : new boolean[]{false, true}) {
            store("true", "3", "true");
            for (String path : PATHS) {
                if (unreadable) server.garbleNext(path); else server.failNext(path);
            }
            final int before = server.requests().size();
            new PandaSDK(activity, null);
            // Waiting for all three requests and then settling lets every reply be handled, so any
            // write would already show.
            await(() -> server.requests().size() >= before + 3);
            settle();
            assertEquals("true,3,true", stored());
        }
    }

    @Test
    public void submitGameRoleDataPostsTheRoleAndAnHttpFailureCallsOnResultFail() throws Exception {
        login("13900000001", "pw");
        final List<String> calls = new ArrayList<>();
        SubmitGameRoleDataHandler handler = new SubmitGameRoleDataHandler() {
            @Override
            public void onResultSuccess() {
                calls.add("success");
            }

            @Override
            public void onResultFail() {
                calls.add("fail");
            }
        };
        int roles = server.roles().size();
        // The expected map below gives each argument's form key; the & and % in the names show
        // that values reach the server unchanged.
        appSdk().SubmitGameRoleData("z1", "S&1", "r1", "Hero=1%", "10", 1000L, 2000L, 2, handler);
        await(() -> calls.size() == 1);
        // TreeMap sorts the keys, so the order in which fields were sent does not matter; user_id
        // is the mobile number with u in front.
        assertEquals("{app_no=YOUR_PAY_APP_NO, event_type=2, role_c_time=1000, role_id=r1, role_level=10, "
                + "role_level_m_time=2000, role_name=Hero=1%, user_id=u13900000001, zone_id=z1, zone_name=S&1}",
                new TreeMap<>(server.roles().get(roles)).toString());
        // The failed reply must reach onResultFail, and the server keeps only the first role.
        server.failNext("/userRoute/update_role_info");
        appSdk().SubmitGameRoleData("z1", "S1", "r1", "Hero", "11", 1000L, 3000L, 3, handler);
        await(() -> calls.size() == 2);
        assertEquals(Arrays.asList("success", "fail"), calls);
        assertEquals(roles + 1, server.roles().size());
    }

    @Test
    public void callLoginGoesOnOnlyWithTheApplicationKey() throws Exception {
        final List<String> fails = new ArrayList<>();
        LoginHandler handler = new LoginHandler() {
            @Override
            public void onResultSuccess(String desc, String userId) {
            }

            @Override
            public void onResultFail(String desc, String userId) {
                fails.add(desc);
            }
        };
        appSdk().CallLogin(activity, handler);
        Dialog dialog = latestDialog();
        assertNotNull(find(root(dialog), "请输入手机号"));
        assertTrue(fails.isEmpty());
        // An empty APPLICATION_KEY stops the next call before any dialog opens: the latest dialog
        // is unchanged and onResultFail gets the configuration message.
        SharedPreferUtil.write(activity, "APPLICATION_KEY", "");
        appSdk().CallLogin(activity, handler);
        assertSame(dialog, latestDialog());
        assertEquals(Arrays.asList("请先配置 cn.valnonix.paysdk.core.PandaSDKApplication"), fails);
    }

    @Test
    public void myInitSendsOnlyTheGivenIdsAndANon2xxReplyGoesToOnFailure() throws Exception {
        server.failNext(PATHS[0]);
        final String[] got = new String[1];
        // The null second id and the empty fourth id are left out, while a, c and e go under
        // device_id1, device_id3 and device_id5.
        new FusionHttpUtil(activity).myInit("X", "a", null, "c", "", "e", new MyHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                got[0] = "success";
            }

            @Override
            public void onFailure(VolleyError error, String errMsg) {
                got[0] = errMsg;
            }
        });
        await(() -> got[0] != null);
        // A failed reply reaches onFailure with a message beginning "HTTP 500", not onSuccess.
        assertTrue(got[0], got[0].startsWith("HTTP 500"));
        assertTrue(server.requests().contains(PATHS[0] + "?app_no=X&device_id1=a&device_id3=c&device_id5=e"));
    }
}
