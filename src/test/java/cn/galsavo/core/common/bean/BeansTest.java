/*
 * Checks the form strings that the request beans build: field order, URL encoding, which empty or
 * null fields are dropped or sent empty, and when keys are sorted and a sign is added. Signed
 * forms are posted to PlatformServer, and a reply naming an unknown user shows that the sign
 * passed. The RSA public key comes from a system property, which is saved before each test and put
 * back after it because one test clears it.
 */
package cn.galsavo.core.common.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.galsavo.core.common.constants.Config;
import cn.galsavo.core.common.tool.MyHttpClient;
import cn.galsavo.core.common.tool.RSA;
import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class BeansTest {

    /**
     * The key property's value before the test, which restoreKey puts back.
     */
    private String key;

    @Before
    public void start() throws Exception {
        PlatformServer.start();
        key = System.getProperty(RSA.PUBLIC_KEY_PROPERTY);
    }

    @After
    public void restoreKey() {
        System.setProperty(RSA.PUBLIC_KEY_PROPERTY, key);
    }

    /** The form starts with these pairs and a sign that the platform accepts (it then finds no such user). */
    private static void assertSigned(String pairs, String url, String form) throws Exception {
        // The sign must come directly after the given pairs, so they must match exactly and come
        // first.
        assertTrue(form, form.startsWith(pairs + "&sign="));
        // Posting the form is what proves that the sign survived encoding, since only the platform
        // checks it.
        String reply = MyHttpClient.post(url, form);
        assertTrue(form + " " + reply, reply.contains("用户不存在"));
    }

    @Test
    public void loginAndRegistFormsSkipEmptyOptionalsAndSendNullsEmpty() {
        LoginBean login = new LoginBean();
        login.setMobile("138 0000");
        login.setPassword("p&w");
        login.setLogin_type(2);
        login.setApp_no("A1");
        login.setDevice_id1("d1");
        login.setDevice_id2("d2");
        login.setDevice_id3("d3");
        login.setDevice_id4("d4");
        login.setDevice_id5("d5");
        // With every field set, spaces become +, & becomes %26, and fields keep the bean's own
        // order rather than alphabetical order.
        assertEquals("mobile=138+0000&password=p%26w&login_type=2&app_no=A1&device_id1=d1&device_id2=d2"
                + "&device_id3=d3&device_id4=d4&device_id5=d5", login.toFormString().toString());
        login.setApp_no(null);
        // With a null app_no the form ends at an empty app_no=, and the device ids that are still
        // set are dropped.
        assertEquals("mobile=138+0000&password=p%26w&login_type=2&app_no=", login.toFormString().toString());

        RegistBean regist = new RegistBean();
        regist.setMobile("13800000000");
        regist.setPassword("pw");
        regist.setVer_code("1234");
        regist.setUser_id("u1");
        regist.setInvite_code("");
        regist.setDevice_id1("a");
        regist.setDevice_id3("c");
        regist.setDevice_id4("");
        regist.setDevice_id5("e");
        // The app_no that was never set appears as the text null, while the empty invite code, the
        // empty device_id4 and the unset device_id2 are left out.
        assertEquals("mobile=13800000000&password=pw&app_no=null&ver_code=1234&user_id=u1&device_id1=a"
                + "&device_id3=c&device_id5=e", regist.toFormString().toString());
        regist.setUser_id(null);
        // A null user_id sends both app_no and user_id empty and ends the form there.
        assertEquals("mobile=13800000000&password=pw&app_no=&ver_code=1234&user_id=",
                regist.toFormString().toString());

        AccountRegistBean account = new AccountRegistBean();
        account.setNickname("玩家 1");
        account.setPassword("pw");
        account.setApp_no("A1");
        account.setInvite_code("INV");
        // The nickname goes under nick_name, percent-encoded as UTF-8, with its space as +.
        assertEquals("nick_name=%E7%8E%A9%E5%AE%B6+1&password=pw&app_no=A1&invite_code=INV",
                account.toFormString().toString());
        account.setPassword(null);
        // A null password moves password first, sent empty, then app_no and nick_name, and drops
        // invite_code.
        assertEquals("password=&app_no=A1&nick_name=%E7%8E%A9%E5%AE%B6+1", account.toFormString().toString());
    }

    @Test
    public void resetAndVerFormsSendTheMobileAndNullsEmpty() {
        ResetBean reset = new ResetBean();
        reset.setMobile("13800000000");
        reset.setNew_password("n p");
        reset.setVer_code("9");
        // The mobile goes under nick_name, and the user_id that was never set appears as null.
        assertEquals("nick_name=13800000000&new_password=n+p&user_id=null&ver_code=9", reset.toFormString().toString());
        reset.setVer_code(null);
        // A null ver_code sends both user_id and ver_code empty.
        assertEquals("nick_name=13800000000&new_password=n+p&user_id=&ver_code=",
                reset.toFormString().toString());

        VerRegBean ver = new VerRegBean();
        // An unset mobile is sent as the text null.
        assertEquals("mobile=null", ver.toFormString().toString());
        ver.setMobile("138 0");
        assertEquals("mobile=138+0", ver.toFormString().toString());
    }

    @Test
    public void subscribeFormsAreSignedOnlyWithAKey() throws Exception {
        SubscribeBean bean = new SubscribeBean();
        bean.setUser_id("u1");
        bean.setApp_no("A1");
        bean.setApp_trade_no("T1");
        bean.setGoods_name("金币 x10!");
        bean.setGoods_info("60 金币");
        bean.setCount(2);
        bean.setSale_price(6f);
        bean.setPay_channel(5);
        // The plain form keeps the setters' order, drops the spaces in goods_name and goods_info,
        // and pay_channel 5 gives excharge_type=1.
        String plain = "user_id=u1&app_no=A1&app_trade_no=T1&goods_name=%E9%87%91%E5%B8%81x10%21"
                + "&goods_info=60%E9%87%91%E5%B8%81&count=2&sale_price=6.0&pay_channel=5&excharge_type=1";
        // The plain form carries a sign as well, and the exchange endpoint accepts it.
        assertSigned(plain, Config.getExcharge(), bean.toFormString().toString());
        bean.setPay_channel(3);
        // With pay_channel 3 the signed form sorts its keys, gives excharge_type=0 and also drops
        // the ! from goods_name.
        String sorted = "app_no=A1&app_trade_no=T1&count=2&excharge_type=0&goods_info=60%E9%87%91%E5%B8%81"
                + "&goods_name=%E9%87%91%E5%B8%81x10&pay_channel=3&sale_price=6.0&user_id=u1";
        // The sign is random; many tries make sure that no sign is spoiled on its way into the form.
        for (int i = 0; i < 100; i++) {
            assertSigned(sorted, Config.getSubscribe(), bean.toFormStringWithSign().toString());
        }

        SubscribePandaBean panda = new SubscribePandaBean();
        panda.setUser_id("u 1");
        panda.setApp_no("A1");
        panda.setCount(5);
        panda.setPay_channel(3);
        // The plain panda form keeps the setters' order and encodes the space in user_id as +.
        assertEquals("user_id=u+1&app_no=A1&count=5&pay_channel=3", panda.toFormString().toString());
        // Its signed form sorts the keys in the same way as SubscribeBean's.
        assertSigned("app_no=A1&count=5&pay_channel=3&user_id=u+1", Config.getSubscribe(),
                panda.toFormStringWithSign().toString());

        System.clearProperty(RSA.PUBLIC_KEY_PROPERTY);
        // Without the key no sign is added: the plain form now equals its pairs, which show the
        // pay_channel 3 set earlier, and the signed form equals the sorted pairs alone.
        assertEquals(plain.replace("pay_channel=5&excharge_type=1", "pay_channel=3&excharge_type=0"),
                bean.toFormString().toString());
        assertEquals(sorted, bean.toFormStringWithSign().toString());
        assertEquals("app_no=A1&count=5&pay_channel=3&user_id=u+1", panda.toFormStringWithSign().toString());
        // The key is restored here too, because the checks below run with a key present.
        System.setProperty(RSA.PUBLIC_KEY_PROPERTY, key);

        bean.setUser_id(null);
        // Even with the key, a null user_id gives the pairs alone, with user_id=null and no sign.
        assertEquals(plain.replace("user_id=u1", "user_id=null").replace("pay_channel=5&excharge_type=1",
                "pay_channel=3&excharge_type=0"), bean.toFormString().toString());
        SubscribeBean bare = new SubscribeBean();
        // A bean with nothing set gives null, 0 and 0.0 in the setters' order, with no sorting and
        // no sign.
        assertEquals("user_id=null&app_no=null&app_trade_no=null&goods_name=null&goods_info=null&count=0"
                + "&sale_price=0.0&pay_channel=0&excharge_type=0", bare.toFormStringWithSign().toString());
        panda.setApp_no(null);
        // With app_no null, both panda forms leave the space in user_id unencoded and are neither
        // sorted nor signed.
        assertEquals("user_id=u 1&app_no=null&count=5&pay_channel=3", panda.toFormString().toString());
        assertEquals("user_id=u 1&app_no=null&count=5&pay_channel=3", panda.toFormStringWithSign().toString());
    }
}
