/*
 * Each test plays the game through JniHelper calls and clicks on views found by their text or
 * hint, then waits for a coded result in ShadowJniCppBinder.RESULTS. The codes used here are 1
 * after a successful login, with the user id in its extra, 2 after a failed or abandoned login,
 * and 4 after a logout. Server state, such as a minor or an already deleted user, is set on
 * PlatformServer before the step under test.
 */
package rallarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.galsavo.core.common.constants.Config;
import cn.galsavo.core.common.tool.MyHttpClient;
import cn.galsavo.core.common.tool.OAuthTools;
import cn.galsavo.core.widget.CustomeMovebutton;

/**
 * Login, logout, the floating button and the user centre, driven through JniHelper.
 */
public class AccountTest extends AppTestBase {

    @Test
    public void loginGivesTheUserAndShowsTheButtonAndRefusalsGiveFailure() throws Exception {
        // login returns the extra of result 1, which holds u followed by the mobile number.
        String extra = login("13800000001", "pw1");
        assertTrue(extra, extra.contains("u13800000001"));
        // The floating button appears asynchronously after login, so the test waits for it to
        // exist and be shown.
        await(() -> floatButton() != null && floatButton().isShowPanda());
        // Login also requested the user centre info for this user.
        assertTrue(requests("/userCenterRoute/user_center_info").contains("user_id=u13800000001"));

        // an empty password: refused in the dialog, nothing sent; closing it then fails the login
        Dialog dialog = openLogin("13800000001", "");
        // The earlier login requests are counted so the test can show that an empty password sends
        // none.
        int sent = requests("/userRoute/login").length();
        find(root(dialog), "登录").performClick();
        // settle lets any pending toast or request run before the checks.
        settle();
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(sent, requests("/userRoute/login").length());
        // Closing the dialog without logging in is what yields result 2.
        closeButton(dialog).performClick();
        assertFalse(dialog.isShowing());
        awaitResult(2);

        // a minor
        server.setAdult("u13800000001", false);
        // With the user marked as a minor, the correct password still fails with code 2 and a
        // toast beginning 根据国家规定.
        find(root(openLogin("13800000001", "pw1")), "登录").performClick();
        awaitResult(2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("根据国家规定"));

        // a wrong password
        dialog = openLogin("13800000001", "bad");
        find(root(dialog), "登录").performClick();
        awaitResult(2);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A rejected password closes the dialog, unlike the empty one, which kept it open.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logoutAndSwitchAccountGiveLogoutAndHideTheButton() throws Exception {
        login("13800000002", "pw");
        await(() -> floatButton() != null && floatButton().isShowPanda());
        // Logout reports code 4 and hides the floating button.
        JniHelper.SDK_LogOut();
        awaitResult(4);
        assertFalse(floatButton().isShowPanda());
        // the centre holds the user no more
        JniHelper.SDK_ShowGAEAUserCenter();
        // After logout the centre only shows the login prompt and does not bring the button back.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(floatButton().isShowPanda());

        login("13800000002", "pw");
        await(() -> floatButton().isShowPanda());
        // Switching account behaves like logout: code 4 and a hidden button.
        JniHelper.SDK_SwitchAccount();
        awaitResult(4);
        assertFalse(floatButton().isShowPanda());
    }

    @Test
    public void userCentreNeedsLoginThenOpensFromTheButton() throws Exception {
        // Before any login the centre gives only the login prompt toast.
        JniHelper.SDK_ShowGAEAUserCenter();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        login("13800000003", "pw");
        await(() -> floatButton() != null && floatButton().isShowPanda());
        floatButton().hideButton();
        // Asking for the centre while the button is hidden shows the button again.
        JniHelper.SDK_ShowGAEAUserCenter();
        CustomeMovebutton button = floatButton();
        assertTrue(button.isShowPanda());

        // a drag moves it without a click, a tap opens the centre
        Dialog before = latestDialog();
        // A drag from x 10 to x 110 moves the button by exactly 100 and opens no dialog.
        touch(button, MotionEvent.ACTION_DOWN, 10);
        touch(button, MotionEvent.ACTION_MOVE, 110);
        touch(button, MotionEvent.ACTION_UP, 110);
        assertEquals(100f, button.getTranslationX(), 0.01f);
        assertEquals(before, latestDialog());
        // A press and release at the same x counts as a tap and opens the centre.
        touch(button, MotionEvent.ACTION_DOWN, 10);
        touch(button, MotionEvent.ACTION_UP, 10);

        Dialog centre = latestDialog();
        assertNotSame(before, centre);
        // The button is hidden while the centre is open.
        assertFalse(button.isShowPanda());
        // The nickname expected here ends in the mobile number's last four digits, and both
        // balances start at zero.
        for (String text : new String[]{"用户中心", "昵称：用户0003", "用户ID：u13800000003", "手机号：13800000003", "竹子：0", "代金券：0"}) {
            assertNotNull(text, find(root(centre), text));
        }
        closeButton(centre).performClick();
        assertFalse(centre.isShowing());
        // The button comes back only some time after the centre closes, so the test waits for it.
        await(button::isShowPanda);
    }

    @Test
    public void cancellingTheAccountLogsOutOrShowsTheRefusal() throws Exception {
        login("13800000004", "pw");
        Dialog cancel = openCancellation();
        button(root(cancel), "注销账号").performClick();
        // Confirming cancellation logs out with code 4, shows the success toast, closes the dialog
        // and removes the user from the server.
        awaitResult(4);
        assertEquals("账号注销成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cancel.isShowing());
        assertFalse(server.hasUser("u13800000004"));
        // After cancellation the centre asks for a login again.
        JniHelper.SDK_ShowGAEAUserCenter();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // the user is already gone on the server
        login("13800000005", "pw");
        cancel = openCancellation();
        // The user is deleted directly on the server first, so the app's own cancellation gets the
        // unknown-user reply.
        MyHttpClient.post(Config.cancellation(), "app_no=&user_id=u13800000005");
        button(root(cancel), "注销账号").performClick();
        // The toast comes from a server reply, so the test polls for it and then settles.
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // On that refusal the dialog stays open, and no result with code 4 was reported.
        assertTrue(cancel.isShowing());
        for (String[] r : standin.ShadowJniCppBinder.RESULTS) {
            assertFalse("logged out", r[0].equals("4"));
        }
    }

    @Test
    public void theAppsOwnLoginCompletesOrOpensTheDialogAgain() throws Exception {
        login("13800000006", "pw");
        // Logging out first makes the next login open the dialog again.
        JniHelper.SDK_LogOut();
        awaitResult(4);

        Dialog first = openLogin("", "");
        // An OAuth broadcast that carries a userId completes the open login with code 1 for that
        // user.
        Intent granted = new Intent(OAuthTools.ACTION_OAUTH).putExtra("userId", "u13800000006");
        activity.getApplicationContext().sendBroadcast(granted);
        assertTrue(awaitResult(1)[2].contains("u13800000006"));

        // Without a userId the broadcast opens a new login dialog instead of completing the login.
        activity.getApplicationContext().sendBroadcast(new Intent(OAuthTools.ACTION_OAUTH));
        await(() -> latestDialog() != first && latestDialog().isShowing()
                && find(root(latestDialog()), "请输入手机号") != null);
    }

    @Test
    public void pauseHidesTheButtonAndResumeShowsIt() throws Exception {
        login("13800000007", "pw");
        await(() -> floatButton() != null && floatButton().isShowPanda());
        // Pausing hides the button and resuming shows it, both at once, without waiting.
        controller.pause();
        assertFalse(floatButton().isShowPanda());
        controller.resume();
        assertTrue(floatButton().isShowPanda());
    }

    // ---- helpers ----

    /** Opens the login dialog through SDK_Login and fills it, without submitting. */
    private Dialog openLogin(String mobile, String password) throws Exception {
        // The test waits for the password hint so that both fields exist before it fills them.
        JniHelper.SDK_Login();
        await(() -> latestDialog() != null && latestDialog().isShowing() && find(root(latestDialog()), "请输入密码") != null);
        Dialog dialog = latestDialog();
        ((EditText) find(root(dialog), "请输入手机号")).setText(mobile);
        ((EditText) find(root(dialog), "请输入密码")).setText(password);
        return dialog;
    }

    /** Opens the centre from the floating button and its account cancellation dialog. */
    private Dialog openCancellation() throws Exception {
        // Clicks the button to open the centre, then its cancel-account button, and checks the
        // confirmation text so that the dialog returned is the cancellation one.
        await(() -> floatButton() != null && floatButton().isShowPanda());
        floatButton().performClick();
        button(root(latestDialog()), "注销账号").performClick();
        Dialog cancel = latestDialog();
        assertNotNull(find(root(cancel), "此操作不可逆，注销之后账号不可恢复，请问您是否确定注销账号"));
        return cancel;
    }

    private CustomeMovebutton floatButton() {
        // Returns null until a button has been added to the activity's content.
        return first(activity.findViewById(android.R.id.content), CustomeMovebutton.class);
    }

    private static View closeButton(Dialog dialog) {
        // The first ImageButton in a dialog, which the tests use as its close control.
        return first(root(dialog), ImageButton.class);
    }

    private static Button button(View root, String text) {
        // A depth-first search matching a Button's exact text; unlike find, it ignores hints and
        // views that are not Buttons.
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // A single touch at (x, 10) whose down time and event time are the same; recycle hands the
        // event back after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
