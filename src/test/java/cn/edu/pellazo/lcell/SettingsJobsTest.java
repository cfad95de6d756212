/*
 * Walks the settings and account-security screens from the Me page under Robolectric against the
 * test server. openSettings, openSecurity and openPhoneChange each build on the previous one,
 * logging in, tapping through and casting next() to the expected activity, so a wrong screen fails
 * at the cast. The tests check the preferences SPUtil stores, the app's hint dialogs through
 * dialogText, toasts, and the user documents on the server. They cover both successful phone
 * binding, phone change and password change, and each kind of refused input.
 */
package cn.edu.pellazo.lcell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.dialog.AlertDialogFragment;
import cn.edu.pellazo.lcell.ui.activity.MainActivity;
import cn.edu.pellazo.lcell.ui.activity.login.LoginActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.BindingAccountActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.BindingActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.PassWordModifyActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.PasswordSuccessChange;
import cn.edu.pellazo.lcell.ui.activity.personal.PhoneActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.SecurityActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.SettingActivity;

/** Settings, the bound phone and e-mail, and the password, reached from Me. */
public class SettingsJobsTest extends AppTestBase {

    /**
     * The teacher's login number, stored as users/1's phone.
     */
    static final String TEACHER = "13800000001";
    /**
     * A number no seed user holds, used as the new phone.
     */
    static final String NEW_PHONE = "13900000009";

    private SettingActivity openSettings(String phone) {
        return openSettings(phone, "王老师");
    }

    private SettingActivity openSettings(String account, String name) {
        MainActivity main = startLoggedIn(account);
        click(main.findViewById(R.id.civ_portrait));
        Activity me = next(main);
        // Waiting for the name means the profile has loaded before the settings icon is tapped.
        waitFor(() -> screenText(me).contains(name));
        click(me.findViewById(R.id.iv_setting));
        return (SettingActivity) next(me);
    }

    private SecurityActivity openSecurity() {
        SettingActivity settings = openSettings(TEACHER);
        click(settings.findViewById(R.id.tv_security));
        return (SecurityActivity) next(settings);
    }

    /** Security, the phone row, then "change number". */
    private BindingActivity openPhoneChange() {
        SecurityActivity security = openSecurity();
        click(security.findViewById(R.id.rl_account_sub1));
        PhoneActivity phone = (PhoneActivity) next(security);
        // The phone screen shows the currently bound number before the change starts.
        assertEquals(TEACHER, ((TextView) phone.findViewById(R.id.tv_phone_number)).getText().toString());
        click(phone.findViewById(R.id.btn_change_phone));
        return (BindingActivity) next(phone);
    }

    /** The text of the dialog shown last (the app's hint dialogs). */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives an empty string when no dialog exists yet, so contains checks fail plainly rather
        // than throw.
        return d == null ? "" : text(d.getWindow().getDecorView());
    }

    @Test
    public void settingsSwitchVersionAndUpdateCheck() {
        SettingActivity settings = openSettings(TEACHER);
        assertTrue(screenText(settings).contains("检查更新（当前版本 0.1.1）"));

        SwitchButton play = settings.findViewById(R.id.swb_play);
        // The switch starts off; idling lets its listener store true under NETWORK_PLAY.
        assertFalse(play.isChecked());
        play.toggle();
        idle();
        assertEquals(true, SPUtil.get(settings, SettingActivity.NETWORK_PLAY, false));

        // the server's version is the installed one
        click(settings.findViewById(R.id.tv_clarity));
        waitFor(() -> "目前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void meTapsBeforeAnyProfileCameOpenNothing() {
        storeLogin(TEACHER, "123456");
        // Stopping the server makes the profile fetch fail, so Me has no user data, and the later
        // taps must start nothing.
        server.stop(); // offline: no profile is stored and none comes
        MainActivity main = startApp();
        click(main.findViewById(R.id.civ_portrait));
        Activity me = next(main);
        waitFor(() -> "刷新用户信息失败".equals(toast()));
        click(me.findViewById(R.id.iv_setting));
        click(me.findViewById(R.id.rl_item));
        assertNull(shadowOf(me).getNextStartedActivity());
    }

    @Test
    public void alertDialogShowsContentAndAnswersOkAndCancel() {
        SettingActivity settings = openSettings(TEACHER);
        List<String> answers = new ArrayList<>();
        // Shows the same dialog twice, answering OK then cancel; each answer closes it and runs
        // only its own callback, giving ok, cancel in order.
        for (int i = 0; i < 2; i++) {
            AlertDialogFragment.show(settings.getSupportFragmentManager(), () -> answers.add("ok"),
                    () -> answers.add("cancel"), "确定清除缓存？");
            idle();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(text(d.getWindow().getDecorView()).contains("确定清除缓存？"));
            click(d.findViewById(i == 0 ? R.id.tv_ok : R.id.tv_cancel));
            assertFalse(d.isShowing());
        }
        assertEquals(Arrays.asList("ok", "cancel"), answers);
    }

    @Test
    public void securityShowsBoundAccountsAndChangesPhone() {
        BindingActivity binding = openPhoneChange();
        assertEquals("更改手机号", ((TextView) binding.findViewById(R.id.title)).getText().toString());
        type(binding, R.id.et_password, "123456");
        type(binding, R.id.et_phone_num, NEW_PHONE);
        click(binding.findViewById(R.id.btn_send_identify));
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

        // codeFor returns the code the server issued for that number.
        type(binding, R.id.et_verify_code, server.codeFor(NEW_PHONE));
        click(binding.findViewById(R.id.btn_confirm));
        waitFor(() -> dialogText().contains("手机号更换成功"));
        assertEquals(NEW_PHONE, server.doc("users/1").get("phone").getAsString());

        // The success dialog's button returns to MainActivity, and the stored user then carries
        // the new number.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_binging_button));
        Intent home = shadowOf(binding).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        waitFor(() -> ((String) SPUtil.get(binding, "sp_user", "")).contains(NEW_PHONE));
    }

    @Test
    public void bindPhoneToAccountWithoutOne() {
        // Removes user 3's phone so the security phone row leads to the explanation screen instead
        // of the phone screen.
        JsonObject zhang = server.doc("users/3");
        zhang.remove("phone");
        server.putDoc("users/3", zhang.toString());
        // User 3 logs in by account name, since it now has no phone.
        SettingActivity settings = openSettings("zhang", "张同学");
        click(settings.findViewById(R.id.tv_security));
        SecurityActivity security = (SecurityActivity) next(settings);
        click(security.findViewById(R.id.rl_account_sub1));
        BindingAccountActivity about = (BindingAccountActivity) next(security);
        assertTrue(screenText(about).contains("绑定手机号后，可以："));
        click(about.findViewById(R.id.button_ensure));

        BindingActivity binding = (BindingActivity) next(about);
        assertEquals("绑定手机号", ((TextView) binding.findViewById(R.id.title)).getText().toString());
        type(binding, R.id.et_password, "123456");
        type(binding, R.id.et_phone_num, NEW_PHONE);
        click(binding.findViewById(R.id.btn_send_identify));
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(binding, R.id.et_verify_code, server.codeFor(NEW_PHONE));
        click(binding.findViewById(R.id.btn_confirm));
        waitFor(() -> dialogText().contains("手机号绑定成功"));
        assertEquals(NEW_PHONE, server.doc("users/3").get("phone").getAsString());
    }

    @Test
    public void securityScreenShowsPhoneAndEmail() {
        SecurityActivity security = openSecurity();
        String shown = screenText(security);
        assertTrue(shown, shown.contains(TEACHER) && shown.contains("teacher@learning.example"));
    }

    @Test
    public void phoneChangeRejectsEmptyMalformedOrSameNumber() {
        BindingActivity binding = openPhoneChange();
        click(binding.findViewById(R.id.btn_send_identify));
        assertTrue(dialogText().contains("手机号不能为空"));
        // Seven digits counts as malformed before any request is sent.
        type(binding, R.id.et_phone_num, "1390000");
        click(binding.findViewById(R.id.btn_send_identify));
        assertTrue(dialogText().contains("请输入正确的手机号"));
        type(binding, R.id.et_phone_num, TEACHER);
        click(binding.findViewById(R.id.btn_confirm));
        assertTrue(dialogText().contains("该手机号/邮箱已占用请重新输入"));
        // No code was issued for the teacher's own number.
        assertEquals(null, server.codeFor(TEACHER));
    }

    @Test
    public void phoneChangeRefusedForTakenNumberWrongPasswordOrCode() {
        BindingActivity binding = openPhoneChange();
        // another user's number
        type(binding, R.id.et_phone_num, "13800000002");
        click(binding.findViewById(R.id.btn_send_identify));
        waitFor(() -> dialogText().contains("该手机号/邮箱已占用请重新输入"));

        type(binding, R.id.et_phone_num, NEW_PHONE);
        click(binding.findViewById(R.id.btn_send_identify));
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming with a code sent but not typed gives only a toast.
        click(binding.findViewById(R.id.btn_confirm));
        waitFor(() -> "请输入验证码".equals(ShadowToast.getTextOfLatestToast()));

        // Right code but wrong password is refused.
        type(binding, R.id.et_password, "000000");
        type(binding, R.id.et_verify_code, server.codeFor(NEW_PHONE));
        click(binding.findViewById(R.id.btn_confirm));
        waitFor(() -> dialogText().contains("密码输入错误，请重新输入"));

        type(binding, R.id.et_password, "123456");
        // Picks a code sure to differ from the issued one: 000000, or 111111 if 000000 is the real
        // code.
        type(binding, R.id.et_verify_code, "000000".equals(server.codeFor(NEW_PHONE)) ? "111111" : "000000");
        click(binding.findViewById(R.id.btn_confirm));
        waitFor(() -> dialogText().contains("验证码输入错误，请重新输入"));
        // After all refusals the teacher's number is unchanged.
        assertEquals(TEACHER, server.doc("users/1").get("phone").getAsString());
    }

    @Test
    public void changePasswordThenLoggedOut() {
        SecurityActivity security = openSecurity();
        click(security.findViewById(R.id.rl_password_change));
        PassWordModifyActivity modify = (PassWordModifyActivity) next(security);
        type(modify, R.id.et_password, "123456");
        type(modify, R.id.et_new_password, "654321");
        type(modify, R.id.et_password_again, "654321");
        click(modify.findViewById(R.id.btn_confirm));
        // Waits for the success screen to start, so the server already holds the new password.
        waitFor(() -> shadowOf(modify).peekNextStartedActivity() != null);
        assertEquals("654321", server.doc("users/1").get("password").getAsString());

        PasswordSuccessChange done = (PasswordSuccessChange) next(modify);
        // The countdown starts at 3; advancing the main looper 3 seconds ends it, opening login
        // and clearing the login flag.
        assertEquals("3", ((TextView) done.findViewById(R.id.tv_second)).getText().toString());
        // the countdown ends in the login screen, logged out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent login = shadowOf(done).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(false, SPUtil.get(done, "sp_is_login", true));
    }

    @Test
    public void passwordChangeRejectsEmptyMismatchedOrWrongOldPassword() {
        SecurityActivity security = openSecurity();
        click(security.findViewById(R.id.rl_password_change));
        PassWordModifyActivity modify = (PassWordModifyActivity) next(security);
        // All fields empty gives the missing-password toast.
        click(modify.findViewById(R.id.btn_confirm));
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());

        type(modify, R.id.et_password, "123456");
        type(modify, R.id.et_new_password, "654321");
        type(modify, R.id.et_password_again, "654322");
        click(modify.findViewById(R.id.btn_confirm));
        assertEquals("两次输入密码不一致！", ShadowToast.getTextOfLatestToast());

        // The new password field still holds 654321, so only the old password is wrong here.
        type(modify, R.id.et_password, "000000");
        type(modify, R.id.et_password_again, "654321");
        click(modify.findViewById(R.id.btn_confirm));
        waitFor(() -> dialogText().contains("原密码输入错误，请重新输入"));
        assertEquals("123456", server.doc("users/1").get("password").getAsString());
    }
}
