package com.qualetro.iot;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.qualetro.stub.StubServer;
import com.qualetro.util.PrefrenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static com.qualetro.iot.Screens.click;
import static com.qualetro.iot.Screens.open;
import static com.qualetro.iot.Screens.pickImage;
import static com.qualetro.iot.Screens.row;
import static com.qualetro.iot.Screens.saveUser;
import static com.qualetro.iot.Screens.started;
import static com.qualetro.iot.Screens.text;
import static com.qualetro.iot.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The "me" tab's own screens: profile, avatar, points, houses, leases, password, feedback, WeChat binding. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private StubServer server;
    private Application app;
    private Map<String, Object> account;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // account is the stored row itself, so the asserts below see what the screens sent to the
        // server; its PASSWORD starts as 123456.
        account = server.store.find("accounts", "RID", 1);
        // PTNADDUP starts at 0 so the points test can see the server's value replace it.
        String[][] prefs = {{"userId", "1"}, {"MOBILE", "13800000001"}, {"USERNAME", "zhangsan"}, {"REALNAME", "张三"},
                {"SEX", "男"}, {"SIGNATURE", ""}, {"PTNADDUP", "0"}};
        saveUser(prefs);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void editsTheProfileAndKeepsIt() {
        ActivityController<MemberInfoActivity> controller = Robolectric.buildActivity(MemberInfoActivity.class).setup();
        MemberInfoActivity member = controller.get();
        member.findViewById(R.id.rl_sex).performClick();
        PopupWindow sexes = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
        // Row 1 of the sex popup is 女.
        click((ListView) sexes.getContentView().findViewById(R.id.lv_pw), 1);
        Idle.until(() -> "女".equals(text(member, R.id.tv_sex)));

        member.findViewById(R.id.rl_birthday).performClick();
        AlertDialog birthday = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) birthday.findViewById(R.id.datePicker)).updateDate(1990, 4, 20);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until(() -> "1990年5月20日".equals(PrefrenceUtils.getStringUser("BIRTHDATE", app)));

        // rows and values pair by index.
        int[] rows = {R.id.rl_username, R.id.rl_signature, R.id.rl_realname};
        String[] values = {"zhangsan2", "远亲不如近邻", "张三丰"};
        for (int i = 0; i < rows.length; i++) {
            member.findViewById(rows[i]).performClick();
            Intent intent = started(member);
            // The real-name row opens UpdateRealNameActivity, a subclass of
            // UpdateUserInfoActivity, so both screens share et_content and tv_save.
            UpdateUserInfoActivity edit = i == 2 ? open(UpdateRealNameActivity.class, intent) : open(UpdateUserInfoActivity.class, intent);
            ((EditText) edit.findViewById(R.id.et_content)).setText(values[i]);
            edit.findViewById(R.id.tv_save).performClick();
            Idle.until(edit::isFinishing);
        }
        controller.pause().resume(); // the profile re-reads what was kept
        assertEquals(Arrays.asList("zhangsan2", "远亲不如近邻", "张三丰", "女", "1990年5月20日"), Arrays.asList(text(member, R.id.tv_username),
                text(member, R.id.tv_signature), text(member, R.id.tv_relname), text(member, R.id.tv_sex), text(member, R.id.tv_birthday)));
        // Every edit reached the server as well as the screen.
        assertEquals(Arrays.asList("zhangsan2", "远亲不如近邻", "张三丰", "女", "1990年5月20日"), Arrays.asList(account.get("USERNAME"),
                account.get("SIGNATURE"), account.get("REALNAME"), account.get("SEX"), account.get("BIRTHDATE")));

        server.store.find("accounts", "RID", 1).put("RID", 9); // the server no longer knows the account
        member.findViewById(R.id.rl_sex).performClick();
        click((ListView) org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pw), 0);
        toast("用户不存在");
        // A refused change leaves the kept value as it was.
        assertEquals("女", PrefrenceUtils.getStringUser("SEX", app));
    }

    @Test
    public void changesTheAvatar() throws Exception {
        MemberInfoActivity member = open(MemberInfoActivity.class);
        pickImage(member, R.id.civ_head_portrait);
        // Waits until the server holds an avatar URL and the "photo" preference names the same
        // URL.
        Idle.until(() -> account.get("HEADIMGURL") != null && PrefrenceUtils.getStringUser("photo", app).equals(account.get("HEADIMGURL")));
        // the picker cropped the photo to 200 x 200 before it was uploaded
        byte[] uploaded = server.store.image((String) account.get("HEADIMGURL"));
        android.graphics.Bitmap avatar = android.graphics.BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertEquals(Arrays.asList(200, 200), Arrays.asList(avatar.getWidth(), avatar.getHeight()));
    }

    @Test
    public void showsThePointsTheHousesTheLeasesAndTheAbout() {
        // The server now reports 15 points while the preferences still say 0.
        account.put("PTNADDUP", 15);
        PtnActivity points = open(PtnActivity.class);
        Idle.until(() -> "15".equals(text(points, R.id.tv_ptn)));
        // Opening the points screen also stores the server's value locally.
        assertEquals("15", PrefrenceUtils.getStringUser("PTNADDUP", app));

        ListView houses = (ListView) open(HousingList.class).findViewById(R.id.lv_housing);
        Idle.until(() -> houses.getAdapter() != null);
        // One house, held by the user as owner (业主).
        assertEquals(Arrays.asList(1, "阳光花园1栋101室", "业主"), Arrays.asList(houses.getAdapter().getCount(), text(row(houses, 0), R.id.tv_name),
                text(row(houses, 0), R.id.tv_type)));

        ListView leases = (ListView) open(MyHouseLeaseList.class).findViewById(R.id.lv_lease);
        Idle.until(() -> leases.getAdapter() != null);
        assertEquals(Arrays.asList(2, "1栋101室出租", "车位出租"), Arrays.asList(leases.getAdapter().getCount(),
                text(row(leases, 0), R.id.tv_title), text(row(leases, 1), R.id.tv_title)));

        // The about screen shows the company name straight from the preferences.
        PrefrenceUtils.saveUser("COMPANYNAME", "Qualetro 智慧社区", app);
        assertEquals("Qualetro 智慧社区", text(open(SynopsisActivity.class), R.id.tv_company));
    }

    /**
     * ids and values pair by index; values needs at least as many entries as ids.
     */
    private static void fill(android.app.Activity screen, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(values[i]);
        }
    }

    @Test
    public void changesThePasswordOnlyWithTheRightOldOne() {
        SetPwdActivity change = open(SetPwdActivity.class);
        int[] ids = {R.id.et_old, R.id.et_new, R.id.et_confirm};
        fill(change, ids, "654321", "abc12345", "abc12345");
        change.findViewById(R.id.tv_save).performClick();
        // A wrong old password is refused and the stored one stays 123456.
        toast("原密码错误");
        assertEquals("123456", account.get("PASSWORD"));
        fill(change, ids, "123456", "abc#1234", "abc#1234");
        change.findViewById(R.id.tv_save).performClick();
        Idle.until(change::isFinishing);
        assertEquals("abc#1234", account.get("PASSWORD"));
    }

    @Test
    public void resetsAForgottenPasswordWithTheSmsCode() {
        ResetPwd_Activity reset = open(ResetPwd_Activity.class);
        ((EditText) reset.findViewById(R.id.et_phone)).setText("13800000001");
        reset.findViewById(R.id.tv_get_code).performClick();
        // Waits for the stub to record the code it sent to this number.
        Idle.until(() -> server.store.find("codes", "MOBILE", "13800000001") != null);
        int[] ids = {R.id.et_code, R.id.et_new, R.id.et_confirm};
        fill(reset, ids, "000000", "newpass1", "newpass1");
        reset.findViewById(R.id.tv_save).performClick();
        toast("验证码错误");
        // Uses the code the stub stored, as the SMS would deliver it.
        fill(reset, ids, (String) server.store.find("codes", "MOBILE", "13800000001").get("CODE"), "newpass1", "newpass1");
        reset.findViewById(R.id.tv_save).performClick();
        Idle.until(reset::isFinishing);
        assertEquals("newpass1", account.get("PASSWORD"));
    }

    @Test
    public void sendsFeedback() {
        FeedbackActivity feedback = open(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加快递代收");
        feedback.findViewById(R.id.tv_save).performClick();
        Idle.until(feedback::isFinishing);
        assertEquals("希望增加快递代收", server.store.find("feedbacks", "USERID", "1").get("CONTENT"));
    }

    @Test
    public void bindsAWeChatAccountWithTheSmsCode() {
        // Login_Activity opens it when a WeChat account is not bound yet
        WXRegister_Activity bind = open(WXRegister_Activity.class, new Intent(app, WXRegister_Activity.class)
                .putExtra("OPENID", "wx-openid-9").putExtra("USERNAME", "微信用户"));
        int[] ids = {R.id.regis_putphone, R.id.cet_realName, R.id.login_editText2, R.id.login_editText3};
        fill(bind, ids, "13800000009", "王五", "wangwu123", "wangwu123");
        bind.findViewById(R.id.ctv_verify).performClick();
        toast("发送验证码成功");
        ((EditText) bind.findViewById(R.id.et_verification_code)).setText("000000");
        bind.findViewById(R.id.regis_next).performClick();
        toast("验证码错误");
        // A wrong code keeps the screen open.
        assertFalse(bind.isFinishing());

        ((EditText) bind.findViewById(R.id.et_verification_code)).setText((String) server.store.find("smscodes", "PHONE", "13800000009").get("CODE"));
        bind.findViewById(R.id.regis_next).performClick();
        Idle.until(bind::isFinishing);
        assertEquals("绑定成功!", ShadowToast.getTextOfLatestToast());
        Map<String, Object> bound = server.store.find("accounts", "OPENID", "wx-openid-9");
        // The bound account has the phone and real name typed in plus the WeChat USERNAME from the
        // intent.
        assertEquals(Arrays.asList("13800000009", "王五", "微信用户"), Arrays.asList(bound.get("MOBILE"), bound.get("REALNAME"), bound.get("USERNAME")));
    }
}
