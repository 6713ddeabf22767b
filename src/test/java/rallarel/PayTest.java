package rallarel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.galsavo.core.OldPaySDKCore;
import cn.galsavo.core.common.DialogForPay;
import cn.galsavo.core.common.OrderStatusCode;
import cn.galsavo.core.common.tool.SharedPreferUtil;

/**
 * JniHelper.SDK_Pay through the HJ order and the pay chooser to result 10 or 11.
 */
public class PayTest extends AppTestBase {

    /**
     * moneyAmount 6 is the price every test expects to see: 6 in the confirm text and 6 taken from
     * coins or coupons.
     */
    private static final String PAY_INFO =
            "{\"productId\":\"p1\",\"productName\":\"礼包\",\"moneyAmount\":6,\"cpOrderId\":\"cp1\",\"extra\":\"x\"}";

    @Test
    public void bambooPaysFromBalanceAndFailsWithoutEnough() throws Exception {
        // With is_bind set, the bind-number dialog is skipped and SDK_Pay opens the chooser
        // directly.
        String userId = loginBound("13800005101");
        // With 10 coins the first purchase leaves 10 − 6 = 4, and the second, needing 6, is
        // refused.
        server.setBalance(userId, 10, 0);
        pick(chooser(), DialogForPay.cash);
        View confirm = showing("确定");
        assertNotNull(find(confirm, "本次购买需要消耗6竹子，请确认是否支付？"));
        find(confirm, "确定").performClick();
        String[] result = awaitResult(10);
        assertEquals("PAY_SUCCESS", result[1]);
        // result[2] is JSON for the order. cp_order_id echoes PAY_INFO's cpOrderId. order_id must
        // be sent as app_trade_no, and the trailing "&" keeps a longer number from matching.
        assertEquals("cp1", new JSONObject(result[2]).getString("cp_order_id"));
        assertTrue(lastRequest("/tradeRoute/excharge_in_game").contains(
                "app_trade_no=" + new JSONObject(result[2]).getString("order_id") + "&"));
        assertEquals(4, server.balance(userId)[0]);
        // The new coin count 4 is also what the app stores locally under user_icon.
        assertEquals("4", SharedPreferUtil.read(activity, "user_icon"));

        pick(chooser(), DialogForPay.cash);
        find(showing("确定"), "确定").performClick();
        // With 4 coins left the exchange is refused, the game gets 11 and the balance stays 4.
        assertEquals("PAY_FAILURE", awaitResult(11)[1]);
        assertEquals(4, server.balance(userId)[0]);
    }

    @Test
    public void couponRowShowsOnlyWithCouponsAndClosingChooserFails() throws Exception {
        String userId = loginBound("13800005102");
        final View noCoupons = chooser();
        // The zero-coin text appears only once the balance has loaded, so the coupon row is read
        // after that and not while it is still at its initial state.
        await(() -> find(noCoupons, "剩余竹子0个") != null);
        assertEquals(View.INVISIBLE, noCoupons.findViewById(DialogForPay.coupon).getVisibility());
        closeButton(noCoupons).performClick();
        assertEquals("PAY_FAILURE", awaitResult(11)[1]);

        // 0 coins and 8 coupons: paying 6 by coupon leaves {0, 2}.
        server.setBalance(userId, 0, 8);
        final View withCoupons = chooser();
        await(() -> withCoupons.findViewById(DialogForPay.coupon).getVisibility() == View.VISIBLE);
        pick(withCoupons, DialogForPay.coupon);
        View confirm = showing("确定");
        assertNotNull(find(confirm, "本次购买需要消耗6代金券，请确认是否支付？"));
        find(confirm, "确定").performClick();
        assertEquals("PAY_SUCCESS", awaitResult(10)[1]);
        assertArrayEquals(new int[]{0, 2}, server.balance(userId));
    }

    @Test
    public void cashierLoadsPayUrlAndClosingAsksOrderStatus() throws Exception {
        loginBound("13800005103");
        pick(chooser(), DialogForPay.alipay);
        // The cashier is closed unpaid. The order_status query for that trade number leads to code
        // 11 with HJ_ON_GOING rather than PAY_FAILURE.
        String unpaid = closeCashier(false);
        assertEquals("HJ_ON_GOING", awaitResult(11)[1]);
        // The alipay row sends pay_channel=0 and the wechat row pay_channel=3.
        assertTrue(lastRequest("/orderRoute/create_order").contains("pay_channel=0"));
        assertTrue(lastRequest("/orderRoute/order_status").contains("out_trade_no=" + unpaid + "&"));

        pick(chooser(), DialogForPay.wechat);
        // markPaid before closing makes the status query report the order paid, so the game gets
        // 10.
        closeCashier(true);
        assertEquals("PAY_SUCCESS", awaitResult(10)[1]);
        assertTrue(lastRequest("/orderRoute/create_order").contains("pay_channel=3"));
    }

    @Test
    public void payingLoggedOutFailsWithoutAnOrder() throws Exception {
        // Only requests made after this point are checked, so traffic from the earlier login setup
        // is ignored.
        int before = server.requests().size();
        JniHelper.SDK_Pay(PAY_INFO);
        assertEquals("PAY_FAILURE", awaitResult(11)[1]);
        // settle lets any late request arrive before the list is read.
        settle();
        for (String request : server.requests().subList(before, server.requests().size())) {
            assertTrue(request, !request.startsWith("/orderRoute/create_order") && !request.startsWith("/tradeRoute/excharge_in_game"));
        }

        final List<Object> got = new ArrayList<>();
        // Called with no login, subscribeOld gives the callback ERR, the login prompt and the
        // order number it was passed, "A1". It does so before returning, since got is read
        // straight after.
        new OldPaySDKCore().subscribeOld(activity, "A1", "g", "g", 1, 6f, (code, desc, outTradeNo) -> {
            got.add(code);
            got.add(desc);
            got.add(outTradeNo);
        });
        assertArrayEquals(new Object[]{OrderStatusCode.ERR, "请先登录", "A1"}, got.toArray());
    }

    @Test
    public void firstPaymentBindsNumberOrSkipsBinding() throws Exception {
        // A plain login leaves is_bind unset, so SDK_Pay shows the bind-number dialog before the
        // chooser.
        login("13800005104", "pw");
        JniHelper.SDK_Pay(PAY_INFO);
        View bind = showing("绑定手机号");
        int codesBefore = count("/userCenterRoute/rebind_ver_code");
        // With no number entered, the click only shows a toast. The later count of codesBefore + 1
        // proves this click sent no request.
        find(bind, "获取验证码").performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) find(bind, "请输入手机号")).setText("13900005104");
        find(bind, "获取验证码").performClick();
        await(() -> server.verCode("13900005104") != null);
        assertEquals(codesBefore + 1, count("/userCenterRoute/rebind_ver_code"));
        ((EditText) find(bind, "请输入验证码")).setText(server.verCode("13900005104"));
        find(bind, "绑定").performClick();
        // Binding leads on to the chooser. Closing it fails the payment, but the bound number is
        // already saved.
        closeButton(showing("支付方式")).performClick();
        assertEquals("PAY_FAILURE", awaitResult(11)[1]);
        assertEquals("13900005104", SharedPreferUtil.read(activity, "bind_number"));

        // Clearing both keys makes the next payment ask for binding again. Closing the bind dialog
        // without binding still leads to the chooser.
        SharedPreferUtil.write(activity, "is_bind", "");
        SharedPreferUtil.write(activity, "bind_number", "");
        JniHelper.SDK_Pay(PAY_INFO);
        closeButton(showing("绑定手机号")).performClick();
        closeButton(showing("支付方式")).performClick();
        assertEquals("PAY_FAILURE", awaitResult(11)[1]);
    }

    /** Logs in and marks the number as bound, so the chooser comes first. */
    private String loginBound(String mobile) throws Exception {
        login(mobile, "pw");
        SharedPreferUtil.write(activity, "is_bind", "true");
        return server.userIdOf(mobile);
    }

    private static View chooser() throws Exception {
        JniHelper.SDK_Pay(PAY_INFO);
        return showing("支付方式");
    }

    /**
     * row is a view id from DialogForPay. Clicking it selects the method, and the button with the
     * pay text submits it.
     */
    private static void pick(View chooser, int row) {
        chooser.findViewById(row).performClick();
        find(chooser, "支付").performClick();
    }

    /** The showing dialog that has this text, once it is the latest. */
    private static View showing(final String text) throws Exception {
        // The condition waits until the latest dialog is showing and contains the text, so an
        // older dialog that holds the same text is not returned.
        await(() -> latestDialog() != null && latestDialog().isShowing() && find(root(latestDialog()), text) != null);
        return root(latestDialog());
    }

    /** Checks the cashier loads its order's pay_url, then closes it; returns the order's number. */
    private static String closeCashier(boolean paid) throws Exception {
        View cashier = showing("收银台");
        String url = shadowOf(first(cashier, WebView.class)).getLastLoadedUrl();
        Matcher m = Pattern.compile("http://127\\.0\\.0\\.1:\\d+/cashier\\?out_trade_no=(T\\d+)").matcher(url);
        assertTrue(url, m.matches());
        if (paid) server.markPaid(m.group(1));
        closeButton(cashier).performClick();
        return m.group(1);
    }

    private static View closeButton(View root) {
        // The first ImageButton under the root is taken as the dialog's close control.
        return first(root, ImageButton.class);
    }

    private static String lastRequest(String path) {
        String last = null;
        // The loop keeps overwriting, so the last matching request wins. Requiring "?" after the
        // path stops a longer path with the same start from matching.
        for (String r : server.requests()) if (r.startsWith(path + "?")) last = r;
        assertNotNull(path, last);
        return last;
    }
}
