/*
 * Drives the account screens end to end against the stub server set up by AppTestBase. Each test
 * starts from the launcher or a stored login and taps through login, registration, the
 * forgotten-password screens, the Me screen and settings. Every next screen is built from the
 * Intent the previous one sent, and network replies are awaited by running the main looper.
 * Results are checked in three places: what the screens show (snackbars, hint dialogs, toasts,
 * texts), the shared preferences and UserPrefs, and the server's stored users and sent SMS codes.
 * The private helpers wrap the form filling and feedback reading that several tests repeat.
 */
package cn.edu.pellazo.lcell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.account.UserPrefs;
import cn.edu.pellazo.lcell.ui.activity.MainActivity;
import cn.edu.pellazo.lcell.ui.activity.login.LoginActivity;
import cn.edu.pellazo.lcell.ui.activity.login.PasswordRetrieval2Activity;
import cn.edu.pellazo.lcell.ui.activity.login.PasswordSuccess;
import cn.edu.pellazo.lcell.ui.activity.login.Register2Activity;
import cn.edu.pellazo.lcell.ui.activity.personal.MeActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.SettingActivity;
import stubserver.StubServer;

/** Log in, register, reset a forgotten password, log out: from the launcher. */
public class AccountJobsTest extends AppTestBase {

    /**
     * A phone the seed data registers with password 123456; the reset test relies on that password
     * both to log in and to see that the reset replaced it.
     */
    private static final String STUDENT = "13800000002";
    /**
     * A phone no seeded user has; the registration tests check it is absent from the server's
     * users before and after a refused sign-up.
     */
    private static final String NEW_PHONE = "13900000009";

    /** The launcher, then the avatar of the home tab's header: the login screen of a signed-out user. */
    private LoginActivity openLogin() {
        // Waiting for a known line of the home content means the first page has loaded before the
        // avatar is tapped.
        MainActivity main = startApp();
        waitFor(() -> screenText(main).contains("分数的初步认识"));
        click(main.findViewById(R.id.civ_portrait));
        // The cast fails the test if the avatar opened anything but the login screen.
        return (LoginActivity) next(main);
    }

    /** Fills the login form and taps 登录. */
    private static void login(LoginActivity login, String account, String password) {
        type(login, R.id.et_username, account);
        type(login, R.id.et_password, password);
        click(login.findViewById(R.id.btn_login));
    }

    /** Taps the view and returns the text of the hint dialog it opened. */
    private static String hintOf(View v) {
        // The latest dialog is read before and after the tap, so a missing new dialog fails the
        // test instead of returning the text of an old one.
        Dialog before = ShadowDialog.getLatestDialog();
        click(v);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotSame("a hint dialog opens", before, d);
        String text = ((TextView) d.findViewById(R.id.tv_hint)).getText().toString();
        // The dialog is dismissed and the looper drained so that the next hintOf call starts with
        // this dialog closed.
        d.dismiss();
        idle();
        return text;
    }

    /** Taps the view and waits for a toast with this text. */
    private static void clickForToast(View v, String toast) {
        // Reset first; otherwise a toast with the same text from an earlier step would satisfy the
        // wait at once.
        ShadowToast.reset();
        click(v);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Moves the focus from the field to the next one, as the user does, and waits for this toast. */
    private static void leaveForToast(Activity a, int field, int nextField, String toast) {
        ShadowToast.reset();
        // Focusing field and then nextField makes field lose focus, which is the moment the
        // awaited check fires.
        a.findViewById(field).requestFocus();
        a.findViewById(nextField).requestFocus();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The text of the snackbar showing on the screen, or null. */
    private static String snackbar(Activity a) {
        // Searched from the decor view so that a snackbar anywhere in the window is found; a
        // missing view gives null.
        View v = a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private JsonObject storedUser(String phone) {
        // A linear scan of the server's users list. Entries without a phone are skipped, and null
        // means no user has this phone.
        for (JsonObject u : server.list("users")) {
            if (u.has("phone") && phone.equals(u.get("phone").getAsString())) {
                return u;
            }
        }
        return null;
    }

    // ---- the jobs

    @Test
    public void loginFromAvatarStoresLoginAndMeShowsUser() {
        LoginActivity login = openLogin();
        login(login, STUDENT, "123456");
        // The login screen finishing marks a successful login; only then are the stored flag and
        // account checked.
        waitFor(login::isFinishing);
        assertTrue((Boolean) SPUtil.get(app(), "sp_is_login", false));
        assertEquals(STUDENT, UserPrefs.getInstance().getAccount().getUsername());
        // LoginActivity started MainActivity as it finished, and next builds that screen from the
        // Intent.
        MainActivity main = (MainActivity) next(login);
        // Waits until the app-wide user is filled in; with it set, the avatar tap opens MeActivity
        // rather than the login screen.
        waitFor(() -> MyApp.mAppUser != null);
        click(main.findViewById(R.id.civ_portrait));
        Activity me = next(main);
        assertEquals(MeActivity.class, me.getClass());
        waitFor(() -> screenText(me).contains("李同学"));
    }

    @Test
    public void registerWithSmsCodeThenLogInWithNewAccount() {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_register));
        Activity reg = next(login);
        assertEquals(Register2Activity.class, reg.getClass());
        type(reg, R.id.et_phone_email, NEW_PHONE);
        click(reg.findViewById(R.id.btn_send_verify_code));
        // The code exists on the server once the send request has arrived, and the button text
        // ending in the seconds unit shows that the countdown has started.
        waitFor(() -> server.codeFor(NEW_PHONE) != null);
        waitFor(() -> ((TextView) reg.findViewById(R.id.btn_send_verify_code)).getText().toString().endsWith("秒"));
        type(reg, R.id.et_verify_code, server.codeFor(NEW_PHONE));
        type(reg, R.id.et_password, "abc123");
        // clickForToast returns once the success toast shows, and the screen has already been
        // asked to finish by then.
        clickForToast(reg.findViewById(R.id.btn_register), "注册成功");
        assertTrue(reg.isFinishing());
        // The stored record holds the password exactly as it was typed.
        assertEquals("abc123", storedUser(NEW_PHONE).get("password").getAsString());
        // Register2Activity has finished, so LoginActivity comes back to the front and its form is
        // reused for the new login.
        backTo(login);
        login(login, NEW_PHONE, "abc123");
        waitFor(login::isFinishing);
        assertTrue((Boolean) SPUtil.get(app(), "sp_is_login", false));
    }

    @Test
    public void resetForgottenPasswordBySmsThenLogInWithIt() {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_forget_password));
        Activity forget = next(login);
        type(forget, R.id.et_phone_email, STUDENT);
        click(forget.findViewById(R.id.btn_next));
        // The next screen's Intent appears only after the server has answered the phone check, so
        // the wait is needed before calling next.
        waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        Activity retrieval = next(forget);
        assertEquals(PasswordRetrieval2Activity.class, retrieval.getClass());
        // The retrieval screen shows the account that the previous screen passed on.
        assertTrue(screenText(retrieval).contains("账号：" + STUDENT));
        click(retrieval.findViewById(R.id.btn_send_identify));
        waitFor(() -> server.codeFor(STUDENT) != null);
        type(retrieval, R.id.et_identify, server.codeFor(STUDENT));
        type(retrieval, R.id.et_password, "newpass1");
        type(retrieval, R.id.et_password_again, "newpass1");
        clickForToast(retrieval.findViewById(R.id.btn_next), "修改成功");
        assertEquals("newpass1", storedUser(STUDENT).get("password").getAsString());
        // the success screen counts down from 3 and then opens the main screen signed out
        Activity success = next(retrieval);
        assertEquals(PasswordSuccess.class, success.getClass());
        assertEquals("3", ((TextView) success.findViewById(R.id.tv_second)).getText().toString());
        // Advancing the main looper by the three seconds of the countdown makes the success screen
        // start MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = (MainActivity) next(success);
        // The default of true means a missing key would fail this check; the reset must leave the
        // app signed out.
        assertFalse((Boolean) SPUtil.get(app(), "sp_is_login", true));
        waitFor(() -> screenText(main).contains("分数的初步认识"));
        click(main.findViewById(R.id.civ_portrait));
        LoginActivity again = (LoginActivity) next(main);
        login(again, STUDENT, "123456");
        // The old password is now refused with the authorisation snackbar, and the new one then
        // logs in.
        waitFor(() -> "授权失败，请重试".equals(snackbar(again)));
        login(again, STUDENT, "newpass1");
        waitFor(again::isFinishing);
    }

    @Test
    public void logoutFromSettingsReturnsSignedOut() {
        MainActivity main = startLoggedIn(STUDENT);
        click(main.findViewById(R.id.civ_portrait));
        Activity me = next(main);
        waitFor(() -> screenText(me).contains("李同学"));
        click(me.findViewById(R.id.iv_setting));
        Activity setting = next(me);
        assertEquals(SettingActivity.class, setting.getClass());
        click(setting.findViewById(R.id.btn_login_out));
        // All three are cleared by the tap itself: the login flag is false, the stored user is
        // empty and UserPrefs holds no account.
        assertFalse((Boolean) SPUtil.get(app(), "sp_is_login", true));
        assertEquals("", SPUtil.get(app(), "sp_user", null));
        assertNull(UserPrefs.getInstance().getAccount());
        MainActivity after = (MainActivity) next(setting);
        // The main screen is started with the exit action, shows the signed-out home content, and
        // its avatar leads to login again.
        assertEquals("exit.action", after.getIntent().getAction());
        waitFor(() -> screenText(after).contains("分数的初步认识"));
        click(after.findViewById(R.id.civ_portrait));
        assertEquals(LoginActivity.class, next(after).getClass());
    }

    @Test
    public void leavingMeBeforeItsProfileCame() throws Exception {
        MainActivity main = startLoggedIn(STUDENT);
        click(main.findViewById(R.id.civ_portrait));
        // a slow server: each request waits for the store's lock, held here until Me is gone
        Field store = StubServer.class.getDeclaredField("store");
        store.setAccessible(true);
        synchronized (store.get(server)) {
            ActivityController<MeActivity> me = Robolectric.buildActivity(MeActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup();
            me.get().findViewById(R.id.iv_back).performClick();
            me.pause().stop().destroy();
        }
        // Once the lock is released the pending reply comes in, and this two-second wait keeps
        // draining the looper. A callback that breaks on the destroyed screen would throw here,
        // since the test has no other assertion.
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    // ---- rules and mistakes

    @Test
    public void loginRejectsEmptyFieldsWrongPasswordAndUnknownPhone() {
        LoginActivity login = openLogin();
        // The empty-field checks show their snackbar right after the tap, with no wait; the wrong
        // password needs waitFor because the server has to answer.
        login(login, "", "123456");
        assertEquals("用户名不能为空", snackbar(login));
        login(login, STUDENT, "");
        assertEquals("密码不能为空", snackbar(login));
        login(login, STUDENT, "wrong1");
        waitFor(() -> "授权失败，请重试".equals(snackbar(login)));
        assertFalse(login.isFinishing());
        assertFalse((Boolean) SPUtil.get(app(), "sp_is_login", false));
        // leaving the account field with a phone nobody registered
        type(login, R.id.et_username, NEW_PHONE);
        leaveForToast(login, R.id.et_username, R.id.et_password, "该账号尚未注册");
    }

    @Test
    public void registerChecksTheFormBeforeAskingTheServer() {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_register));
        Activity reg = next(login);
        View send = reg.findViewById(R.id.btn_send_verify_code);
        View register = reg.findViewById(R.id.btn_register);
        // Each hint comes from one failed check. The send button checks only the phone; the
        // register button checks the phone, the code, then the password's presence, length and
        // format, in that order.
        assertEquals("请输入手机号", hintOf(send));
        type(reg, R.id.et_phone_email, "12345");
        assertEquals("手机号格式有误", hintOf(send));
        type(reg, R.id.et_phone_email, "");
        assertEquals("手机号不能为空", hintOf(register));
        type(reg, R.id.et_phone_email, NEW_PHONE);
        assertEquals("验证码不能为空", hintOf(register));
        type(reg, R.id.et_verify_code, "123456");
        assertEquals("密码不能为空", hintOf(register));
        type(reg, R.id.et_password, "abc");
        // abc is 3 characters, below the 6 to 12 range. abc 123 is 7 long but holds a space, so it
        // fails the format check instead.
        assertEquals("密码长度在6~12位之间", hintOf(register));
        type(reg, R.id.et_password, "abc 123");
        assertEquals("输入的密码格式有误", hintOf(register));
        // Neither button reached the server: no code was sent and no user was created.
        assertNull(server.codeFor(NEW_PHONE));
        assertNull(storedUser(NEW_PHONE));
    }

    @Test
    public void registerRefusesTakenPhoneAndWrongCode() {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_register));
        Activity reg = next(login);
        // a new phone with a code that is not the one sent
        type(reg, R.id.et_phone_email, NEW_PHONE);
        click(reg.findViewById(R.id.btn_send_verify_code));
        waitFor(() -> server.codeFor(NEW_PHONE) != null);
        // Picks whichever of two fixed codes differs from the real one, so the typed code is wrong
        // whatever the server generated.
        String wrong = server.codeFor(NEW_PHONE).equals("000000") ? "111111" : "000000";
        type(reg, R.id.et_verify_code, wrong);
        type(reg, R.id.et_password, "abc123");
        clickForToast(reg.findViewById(R.id.btn_register), "验证失败");
        assertFalse(reg.isFinishing());
        assertNull(storedUser(NEW_PHONE));
        // a registered phone: told when leaving the field, and no code is sent for it
        type(reg, R.id.et_phone_email, STUDENT);
        leaveForToast(reg, R.id.et_phone_email, R.id.et_verify_code, "手机号已经被注册");
        // The send button gets its own refusal toast, and the server records no code for the taken
        // phone.
        clickForToast(reg.findViewById(R.id.btn_send_verify_code), "手机号已经注册");
        assertNull(server.codeFor(STUDENT));
    }

    @Test
    public void resetChecksPhoneCodeAndPasswords() {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_forget_password));
        Activity forget = next(login);
        View nextBtn = forget.findViewById(R.id.btn_next);
        assertEquals("手机号不能为空", hintOf(nextBtn));
        // 2345 is too short to be a phone, so it fails the format check before any server call.
        type(forget, R.id.et_phone_email, "2345");
        assertEquals("手机号格式错误", hintOf(nextBtn));
        type(forget, R.id.et_phone_email, NEW_PHONE);
        // The server refuses an unregistered phone, and no next screen is started.
        clickForToast(nextBtn, "该账号尚未注册");
        assertNull(shadowOf(forget).peekNextStartedActivity());

        type(forget, R.id.et_phone_email, STUDENT);
        click(nextBtn);
        waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        Activity r = next(forget);
        View done = r.findViewById(R.id.btn_next);
        assertEquals("验证码不能为空", hintOf(done));
        // 12a4 holds a letter and fails the code format. 123456 passes, after which the password
        // checks follow, one toast each.
        type(r, R.id.et_identify, "12a4");
        assertEquals("验证码格式错误", hintOf(done));
        type(r, R.id.et_identify, "123456");
        clickForToast(done, "请输入不少于6位的密码");
        type(r, R.id.et_password, "newpass1");
        clickForToast(done, "请输入确认密码");
        type(r, R.id.et_password_again, "newpass2");
        clickForToast(done, "两次输入密码不一致，请重新输入");
        // matching passwords, but a code the server never sent
        click(r.findViewById(R.id.btn_send_identify));
        waitFor(() -> server.codeFor(STUDENT) != null);
        // The same two-code pick as in the register test, so the code is wrong but the passwords
        // now match.
        type(r, R.id.et_identify, server.codeFor(STUDENT).equals("000000") ? "111111" : "000000");
        type(r, R.id.et_password_again, "newpass1");
        clickForToast(done, "验证码错误!");
        assertNull(shadowOf(r).peekNextStartedActivity());
        // The refused reset opened no success screen and left the stored password at the seed's
        // 123456.
        assertEquals("123456", storedUser(STUDENT).get("password").getAsString());
    }
}
