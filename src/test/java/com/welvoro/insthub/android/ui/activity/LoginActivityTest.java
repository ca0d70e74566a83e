/*
 * Drives the login, registration and forgotten-password screens against the test server. Each test
 * starts logged out with push unbound. Helpers type into fields, hash passwords the way the app
 * sends them, and query the server directly so outcomes are confirmed apart from the app. Login
 * must reject a wrong password. On success it must store the user in memory and in the cache, bind
 * push to the uid, close, and keep the hash out of the connection log. Registration is tried with
 * a wrong code, a right code and a number already taken. The forgotten-password flow checks the
 * countdown and the code check.
 */
package com.welvoro.insthub.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.tencent.android.tpush.XGPushManager;
import com.welvoro.insthub.android.AppTest;
import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.cache.ACache;
import com.welvoro.insthub.android.model.UserResult;
import com.welvoro.insthub.android.ui.utils.MD5;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs started from the login screen: log in (J16), register (J15), forgotten password (J17). */
public class LoginActivityTest extends AppTest {

    @Before
    public void loggedOut() {
        BaseApplication.getInstance().setUserData(null);
        XGPushManager.unregisterPush(null);
    }

    static String md5(String s) {
        // Returns the uppercase hex MD5 of the platform-default bytes of s. Server users are
        // created with this form, so a login only matches if the app hashes the same way.
        return MD5.getMessageDigest(s.getBytes()).toUpperCase();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** The body of a GET to the server stand-in, as another client would send it. */
    public static String serverGet(String pathAndQuery) throws Exception {
        // Reads the whole body as UTF-8 text, and the stream closes on both return and failure.
        try (InputStream in = new URL(System.getProperty("insthub.server") + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String serverLogin(String phone, String password) throws Exception {
        // Logs in as a separate client would, with the hashed password in the query, to check what
        // the server now holds.
        return serverGet("/clientuser/login?uphone=" + phone + "&upassword=" + md5(password));
    }

    private Activity login(String phone, String password) {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_account, phone);
        type(a, R.id.et_password, password);
        a.findViewById(R.id.bt_login).performClick();
        // Lets the login request return before callers read the toast and the stored state.
        settle();
        return a;
    }

    @Test
    public void loginStoresUserBindsPushAndCloses() {
        String uid = server.addUser("13900000001", md5("secret1"), "Li", 20).get("uid").getAsString();

        // With a wrong password, the screen stays open and nothing is stored.
        Activity wrong = login("13900000001", "secret2");
        assertEquals("登陆失败:密码错误", toast());
        assertFalse(wrong.isFinishing());
        assertNull(BaseApplication.getInstance().getUserData());

        Activity a = login("13900000001", "secret1");
        assertEquals("登陆成功", toast());
        assertTrue(a.isFinishing());
        assertEquals(uid, BaseApplication.getInstance().getUserData().getUid());
        assertEquals("Li", ((UserResult) ACache.get(a).getAsObject("USER")).getUnick());
        assertEquals(uid, XGPushManager.getAccount());
        // Checks every line logged under the connection tag, so the password hash must appear in
        // none of them.
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("Retrofit-Connection")) {
            assertFalse(line.msg, line.msg.contains(md5("secret1")));
        }
    }

    @Test
    public void emptyFieldShowsPromptAndSendsNothing() {
        server.addUser("13900000002", md5("secret1"), "Wang", 0);
        Activity a = login("13900000002", "");
        // An empty password stops the login before any request is sent, and the user stays unset.
        assertEquals("请输入账号 或密码", toast());
        assertFalse(a.isFinishing());
        assertNull(BaseApplication.getInstance().getUserData());
    }

    /** Goes through the three register pages, with the code the server sent or a wrong one. */
    private static Activity register(Intent sent, String phone, boolean rightCode) {
        Activity a = Robolectric.buildActivity(RegisterActivity.class, sent).setup().get();
        type(a, R.id.et_phone, phone);
        a.findViewById(R.id.bt_get_verification).performClick();
        settle();
        // The masked number shows only phone.substring(7). For 13900000004 that gives 139****0004.
        assertEquals("验证码短信已经发送到139****" + phone.substring(7), text(a, R.id.et_verfication_state));
        String code = server.authCode(phone);
        // A wrong code is 000000, or 111111 when 000000 is the real code, so it never matches.
        type(a, R.id.et_input_verfication, rightCode ? code : code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.bt_sumbit_verfication).performClick();
        type(a, R.id.et_nick, "Zhao");
        type(a, R.id.et_password, "pw1234");
        type(a, R.id.et_confirm_password, "pw1234");
        a.findViewById(R.id.bt_sumbit_password).performClick();
        settle();
        return a;
    }

    @Test
    public void registerFromLoginHeader() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_common_right_button).performClick();
        Intent sent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), sent.getComponent().getClassName());

        // The wrong-code run uses a different number from the right-code run, so the later server
        // logins can show that only the second account exists.
        Activity wrong = register(sent, "13900000004", false);
        assertEquals("注册失败：验证码错误", toast());
        assertFalse(wrong.isFinishing());
        Activity a = register(sent, "13900000003", true);
        assertEquals("注册成功", toast());
        assertTrue(a.isFinishing());
        assertTrue(serverLogin("13900000003", "pw1234").contains("\"code\":0"));
        assertTrue(serverLogin("13900000004", "pw1234").contains("用户不存在"));

        // The same starting intent builds a fresh screen to retry the number just registered.
        Activity again = Robolectric.buildActivity(RegisterActivity.class, sent).setup().get();
        type(again, R.id.et_phone, "13900000003");
        again.findViewById(R.id.bt_get_verification).performClick();
        settle();
        assertEquals("获取验证码失败！", toast()); // the number is taken: no code was sent
        assertEquals(0, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void forgetPasswordFromLoginLink() {
        server.addUser("13900000005", md5("secret1"), "Sun", 0);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget).performClick();
        Intent sent = shadowOf(login).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(ForgetActivity.class, sent).setup().get();

        type(a, R.id.et_account, "13900000005");
        a.findViewById(R.id.tv_getscode).performClick();
        settle();
        assertEquals("验证码请求成功！", toast());
        // Once a code is requested, the button shows the 60-second countdown and is disabled.
        assertEquals("60秒", text(a, R.id.tv_getscode));
        assertFalse(a.findViewById(R.id.tv_getscode).isEnabled());

        String code = server.authCode("13900000005");
        // Uses the same wrong-code choice as register, so the first check must fail.
        type(a, R.id.et_scode, code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.bt_next).performClick();
        settle();
        assertEquals("验证码错误", toast());
        type(a, R.id.et_scode, code);
        a.findViewById(R.id.bt_next).performClick();
        settle();
        assertEquals("验证成功", toast());
        // A correct code finishes this screen.
        assertTrue(a.isFinishing());
    }
}
