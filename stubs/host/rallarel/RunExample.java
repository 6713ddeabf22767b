/*
 * Walks the app once in a fixed order, waiting for each result code before going on. The order is
 * splash, init (0), login through the login dialog (1), role data, AFS start, user center, a
 * payment closed at the bind dialog and at the cashier (11), logout (4) and exit (7). Each game
 * call is printed before it is made.
 */
package rallarel;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import cn.galsavo.core.common.DialogForPay;
import standin.PlatformServer;
import standin.ShadowJniCppBinder;

/**
 * The run example (README: the start command). It starts the stand-in server, points the settings
 * at it, and launches the app under Robolectric from SplashActivity as the launcher would. Then it
 * plays the C++ game's part and no more: it calls JniHelper as the game would and prints every
 * result that reaches JniCppBinder.dispatchSDKResults (ShadowJniCppBinder stands in for the C++
 * side). Not part of the test suite: run it with -Dtest=RunExample.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    private static void game(String call) {
        System.out.println("game -> " + call);
    }

    private static void waitFor(int code) throws Exception {
        AppTestBase.awaitResult(code);
    }

    private static void closeLatestDialog() throws Exception {
        View root = AppTestBase.root(AppTestBase.latestDialog());
        AppTestBase.first(root, ImageButton.class).performClick();
        AppTestBase.settle();
    }

    @Test
    public void run() throws Exception {
        PlatformServer.start();
        System.out.println("stand-in server at " + System.getProperty("gamepay.server"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Robolectric.buildActivity(AppEntry.class, next).setup();
        waitFor(0);

        game("SDK_Login");
        JniHelper.SDK_Login();
        AppTestBase.await(() -> AppTestBase.latestDialog() != null
                && AppTestBase.find(AppTestBase.root(AppTestBase.latestDialog()), "登录") != null);
        View login = AppTestBase.root(AppTestBase.latestDialog());
        ((EditText) AppTestBase.find(login, "请输入手机号")).setText("13900000000");
        ((EditText) AppTestBase.find(login, "请输入密码")).setText("123456");
        AppTestBase.find(login, "登录").performClick();
        waitFor(1);

        game("SDK_GetThirdPartySDKData -> " + JniHelper.SDK_GetThirdPartySDKData());
        game("SDK_SubmitRoleData(createRole)");
        JniHelper.SDK_SubmitRoleData("createRole", "{\"zoneId\":\"1\",\"zoneName\":\"一区\",\"roleId\":\"r1\","
                + "\"roleName\":\"勇者\",\"roleLevel\":\"1\",\"roleCTime\":\"1700000000\",\"roleLevelMTime\":\"1700000000\"}");
        game("SDK_AfsStart");
        JniHelper.SDK_AfsStart("{\"scene\":\"main\"}");
        game("SDK_HasGAEAUserCenter -> " + JniHelper.SDK_HasGAEAUserCenter());
        game("SDK_ShowGAEAUserCenter");
        JniHelper.SDK_ShowGAEAUserCenter();
        AppTestBase.settle();

        game("SDK_Pay (alipay, then the cashier is closed unpaid)");
        JniHelper.SDK_Pay("{\"productId\":\"p1\",\"productName\":\"月卡\",\"moneyAmount\":6,\"cpOrderId\":\"cp1\",\"extra\":\"\"}");
        AppTestBase.await(() -> AppTestBase.latestDialog() != null
                && AppTestBase.find(AppTestBase.root(AppTestBase.latestDialog()), "绑定") != null);
        closeLatestDialog();
        AppTestBase.await(() -> AppTestBase.find(AppTestBase.root(AppTestBase.latestDialog()), "支付") != null);
        View chooser = AppTestBase.root(AppTestBase.latestDialog());
        chooser.findViewById(DialogForPay.alipay).performClick();
        AppTestBase.find(chooser, "支付").performClick();
        AppTestBase.await(() -> AppTestBase.find(AppTestBase.root(AppTestBase.latestDialog()), "收银台") != null);
        closeLatestDialog();
        waitFor(11);

        game("SDK_LogOut");
        JniHelper.SDK_LogOut();
        waitFor(4);
        game("SDK_ExitGame");
        JniHelper.SDK_ExitGame();
        AppTestBase.settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(7);
        System.out.println("results left unread: " + ShadowJniCppBinder.RESULTS.size());
    }
}
