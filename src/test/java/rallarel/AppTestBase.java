package rallarel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.imp.HJWrapper;
import com.soltaza.wrapper.util.HJAFSUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.PlatformServer;
import standin.ShadowJniCppBinder;

/**
 * Starts the stand-in server and the app's AppEntry as the launcher would, and plays the game's
 * part through JniHelper. The results reach ShadowJniCppBinder.RESULTS.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static PlatformServer server;
    protected ActivityController<AppEntry> controller;
    protected AppEntry activity;

    @Before
    public void startApp() throws Exception {
        server = PlatformServer.start();
        ShadowJniCppBinder.RESULTS.clear();
        // a fresh process: no wrapper, login or AFS left from an earlier test
        Field wrapper = HJWrapper.class.getDeclaredField("HJWrapperInstance");
        wrapper.setAccessible(true);
        wrapper.set(null, null);
        HJUserInfo.getInstance().setUserId(null);
        HJUserInfo.getInstance().setToken(null);
        HJUserInfo.getInstance().setPreid(null);
        HJAFSUtil.getInstance().onDestroy();
        controller = Robolectric.buildActivity(AppEntry.class).setup();
        activity = controller.get();
        awaitResult(0);
    }

    /** Runs the main looper until the condition holds (replies come from real threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Waits for a result with this code and returns it: {code, msg, extra, thread}. */
    protected static String[] awaitResult(final int code) throws Exception {
        final String[][] found = new String[1][];
        await(() -> {
            for (String[] r : ShadowJniCppBinder.RESULTS) {
                if (r[0].equals(String.valueOf(code))) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        ShadowJniCppBinder.RESULTS.remove(found[0]);
        return found[0];
    }

    /** Waits a little for server replies, then runs what the main looper has. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The first view under root whose text or hint is text, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, String text) {
        if (root instanceof TextView) {
            TextView tv = (TextView) root;
            if (text.equals(String.valueOf(tv.getText())) || text.equals(String.valueOf(tv.getHint()))) return (T) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T v = find(group.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The first view of this type under root, or null. */
    protected static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = first(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The stand-in server's requests to this path so far, one "path?form" a line. */
    protected static String requests(String path) {
        StringBuilder sb = new StringBuilder();
        for (String r : server.requests()) {
            if (r.startsWith(path + "?")) sb.append(r).append('\n');
        }
        return sb.toString();
    }

    protected static int count(String path) {
        return requests(path).split("\n", -1).length - 1;
    }

    protected static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** Logs in through JniHelper.SDK_Login, filling the login dialog as a person would. */
    protected String login(String mobile, String password) throws Exception {
        submitLogin(mobile, password);
        return awaitResult(1)[2];
    }

    protected void submitLogin(String mobile, String password) throws Exception {
        JniHelper.SDK_Login();
        await(() -> latestDialog() != null && find(root(latestDialog()), "登录") != null);
        View dialog = root(latestDialog());
        ((EditText) find(dialog, "请输入手机号")).setText(mobile);
        ((EditText) find(dialog, "请输入密码")).setText(password);
        find(dialog, "登录").performClick();
    }
}
