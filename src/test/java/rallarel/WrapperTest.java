package rallarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;

public class WrapperTest extends AppTestBase {

    /**
     * Every role submission uses this JSON. The server receives roleName as role_name.
     */
    private static final String ROLE = "{\"zoneId\":\"z1\",\"zoneName\":\"一区\",\"roleId\":\"r1\",\"roleName\":\"勇者\","
            + "\"roleLevel\":\"3\",\"roleCTime\":\"1700000000\",\"roleLevelMTime\":\"1700000100\"}";

    @Test
    public void loginGivesTheUserAndThirdPartyData() throws Exception {
        JSONObject user = new JSONObject(login("13700000001", "pw"));
        // userId joins the channel and the server's user id ("u" + mobile) with "|". preid is
        // "pre_" + token as /hj/user_info builds it, with the server user id as token.
        assertEquals("zhouyou|u13700000001", user.getString("userId"));
        assertEquals("pre_u13700000001", user.getString("preid"));
        JSONObject data = new JSONObject(JniHelper.SDK_GetThirdPartySDKData());
        assertEquals("zhouyou", data.getString("channel"));
        assertEquals("zhouyou|u13700000001", data.getString("userId"));
        assertEquals("u13700000001", data.getString("token"));
    }

    @Test
    public void hjServerRefusalFailsTheLogin() throws Exception {
        // Refusing token u13700000002 makes /hj/user_info fail. Login then reports code 2 and the
        // third-party userId stays "".
        server.refuseHjUser("u13700000002");
        submitLogin("13700000002", "pw");
        assertEquals("LOGIN_FAILED", awaitResult(2)[1]);
        assertEquals("", new JSONObject(JniHelper.SDK_GetThirdPartySDKData()).getString("userId"));
    }

    @Test
    public void payNeedsLoginAndReadableInfo() throws Exception {
        // The order count is taken first. Neither the logged-out pay nor the unreadable "not json"
        // pay may create an HJ order.
        int orders = count("/hj/create_order");
        JniHelper.SDK_Pay("{\"productId\":\"p1\",\"productName\":\"月卡\",\"moneyAmount\":6,\"cpOrderId\":\"c1\"}");
        assertEquals("PAY_FAILURE", awaitResult(11)[1]);
        login("13700000003", "pw");
        JniHelper.SDK_Pay("not json");
        assertEquals("PAY_FAILURE", awaitResult(11)[1]);
        assertEquals(orders, count("/hj/create_order"));
    }

    @Test
    public void roleDataReachesThePayPlatformWithItsType() throws Exception {
        login("13700000005", "pw");
        // Each pair maps a state name to the event_type the server must receive: createRole 2,
        // upgradeRole 3, any other name 1.
        String[][] states = {{"createRole", "2"}, {"upgradeRole", "3"}, {"other", "1"}};
        for (String[] state : states) {
            final int before = server.roles().size();
            JniHelper.SDK_SubmitRoleData(state[0], ROLE);
            await(() -> server.roles().size() > before);
            // Each round waits for one more stored role and reads the new one at the old size.
            Map<String, String> role = server.roles().get(before);
            assertEquals(state[1], role.get("event_type"));
            assertEquals("u13700000005", role.get("user_id"));
            assertEquals("勇者", role.get("role_name"));
        }
    }

    @Test
    public void afsReportsEveryPeriodUntilRefused() throws Exception {
        int inits = count("/hj/afs_init");
        // Before login and role data, a start with "{}" sends no afs_init, as the assert message
        // says.
        JniHelper.SDK_AfsStart("{}");
        settle();
        assertEquals("nothing sent while a field is empty", inits, count("/hj/afs_init"));
        login("13700000006", "pw");
        JniHelper.SDK_SubmitRoleData("loginRole", ROLE);
        // With a 60 s period and no refusal, 60 s of looper time after the first report must bring
        // exactly one more.
        server.setAfs(60, false);
        JniHelper.SDK_AfsStart("{\"a\":1}");
        await(() -> server.afsReports() >= 1);
        int before = server.afsReports();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        await(() -> server.afsReports() == before + 1);
        // Once refused, the next report fails and reporting stops: 180 s more bring no report.
        server.setAfs(60, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        settle();
        int stopped = server.afsReports();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        settle();
        assertEquals(stopped, server.afsReports());

        // a destroy while an init retry waits: nothing starts again
        server.setAfs(60, false);
        // The next afs_init gets HTTP 500. failed counts that failed init, and destroying the
        // activity during the retry wait must keep the init and report counts unchanged over 130
        // s.
        server.failNext("/hj/afs_init");
        int failed = count("/hj/afs_init") + 1;
        JniHelper.SDK_AfsStart("{\"a\":2}");
        await(() -> count("/hj/afs_init") == failed);
        settle();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));
        settle();
        assertEquals(failed, count("/hj/afs_init"));
        assertEquals(stopped, server.afsReports());
        // Restores the server's initial 300 s period with refusal off, since the server is one
        // static instance.
        server.setAfs(300, false);
    }

    @Test
    public void exitGameAsksAndAnswersSevenOrEight() throws Exception {
        JniHelper.SDK_ExitGame();
        settle();
        // The negative button answers 8 and the positive button 7. After 7 the dialog must no
        // longer be showing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("EXIT_GAME", awaitResult(8)[1]);
        JniHelper.SDK_ExitGame();
        settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("EXIT_GAME", awaitResult(7)[1]);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
