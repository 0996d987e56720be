package com.qualetro.iot;

import android.widget.EditText;

import com.qualetro.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MyRegisterActivityTest {

    /**
     * This phone has no account in the stub until a test registers it.
     */
    private static final String PHONE = "13900000002";
    private StubServer server;
    private MyRegister_Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        activity = Robolectric.buildActivity(MyRegister_Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The code is read from the stub's "codes" table after the sent toast appears, so the form is
     * filled with the code the server actually issued.
     */
    private String askForCode() {
        type(R.id.regis_putphone, PHONE);
        activity.findViewById(R.id.ctv_verify).performClick();
        Idle.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return (String) server.store.find("codes", "MOBILE", PHONE).get("CODE");
    }

    private void fill(String code, String userName, String realName, String pwd1, String pwd2) {
        type(R.id.et_verification_code, code);
        type(R.id.login_username, userName);
        type(R.id.realname, realName);
        type(R.id.login_editText2, pwd1);
        type(R.id.login_editText3, pwd2);
        activity.findViewById(R.id.regis_next).performClick();
    }

    @Test
    public void registersAccountWithTheCodeFromTheServer() {
        fill(askForCode(), "lisi", "李四", "abc123", "abc123");
        Idle.until(activity::isFinishing);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> account = server.store.find("accounts", "MOBILE", PHONE);
        assertEquals("lisi", account.get("USERNAME"));
        assertEquals("李四", account.get("REALNAME"));
        assertEquals("abc123", account.get("PASSWORD"));
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() {
        // Appending a digit makes sure the code differs from the one issued.
        fill(askForCode() + "9", "lisi", "李四", "abc123", "abc123");
        Idle.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
        assertNull(server.store.find("accounts", "MOBILE", PHONE));
    }

    @Test
    public void incompleteFormIsRefusedOnTheScreen() {
        // Code checks are refused before any code has been asked for.
        fill("123456", "lisi", "李四", "abc123", "abc123");
        // These checks run on the screen and toast at once, without waiting for a reply.
        assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());

        String code = askForCode();
        // "abc" has 3 characters, below the 6 to 12 allowed.
        fill(code, "lisi", "李四", "abc", "abc");
        assertEquals("密码长度应为6-12位", ShadowToast.getTextOfLatestToast());
        // Each refused form differs from a valid one in a single field, so each toast comes from
        // exactly one check.
        fill("", "lisi", "李四", "abc123", "abc123");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        fill(code, "", "李四", "abc123", "abc123");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        fill(code, "lisi", "李四", "abc123", "abc124");
        assertEquals("两次密码输入不一样", ShadowToast.getTextOfLatestToast());

        // The stub starts with one account, and none of the refused forms added another.
        assertEquals(1, server.store.table("accounts").size());
    }
}
