/*
 * Drives the app through startup and its main screen. Each test starts the activity through
 * AppTestBase, waits for asynchronous network work with waitFor, and then checks the stored login
 * state, the current user in MyApp, the toasts and the fragments. Three tests cover startup:
 * signed out, with a valid stored login, and with a stored login whose password no longer works.
 * The fourth switches every bottom tab and then presses back twice.
 */
package cn.edu.pellazo.lcell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.account.UserPrefs;
import cn.edu.pellazo.lcell.ui.activity.MainActivity;
import cn.edu.pellazo.lcell.ui.fragment.CommunityFragment;
import cn.edu.pellazo.lcell.ui.fragment.HomeFragment;
import cn.edu.pellazo.lcell.ui.fragment.KgFragment;
import cn.edu.pellazo.lcell.ui.fragment.LCellFragment;
import cn.edu.pellazo.lcell.ui.fragment.ResFragment;

/** Start the app (signed out and with a stored login), switch the main tabs and leave. */
public class StartTest extends AppTestBase {

    @Test
    public void startSignedOutGetsClientTokenAndShowsHomeFeed() {
        MainActivity main = startApp();
        // The token fetch and the home feed request finish in the background, so the checks below
        // wait until the feed's expected entry appears in the screen text.
        waitFor(() -> screenText(main).contains("分数的初步认识"));
        assertNotNull(UserPrefs.getInstance().getClientToken());
        // A client token alone, with no account, is the signed-out state.
        assertNull(UserPrefs.getInstance().getAccount());
        assertNull(MyApp.mAppUser);
    }

    @Test
    public void startWithStoredLoginGetsUserTokenAndUser() {
        MainActivity main = startLoggedIn("13800000002");
        assertEquals("2", MyApp.mAppUser.getId());
        assertNotNull(UserPrefs.getInstance().getAccessToken());
        // The stored user record in the shared preferences has to mention the phone number that
        // logged in.
        assertTrue(((String) SPUtil.get(app(), "sp_user", "")).contains("13800000002"));
        waitFor(() -> screenText(main).contains("分数的初步认识"));
    }

    @Test
    public void storedLoginWithChangedPasswordStartsSignedOut() {
        storeLogin("13800000002", "old-password");
        startApp();
        // The default of true keeps the wait going while the key is still absent. The wait ends
        // only once the app has written false after the server rejected the old password.
        waitFor(() -> !(Boolean) SPUtil.get(app(), "sp_is_login", true));
        assertEquals("密码已更改，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(MyApp.mAppUser);
    }

    @Test
    public void eachTabShowsItsFragmentAndBackTwiceLeaves() {
        MainActivity main = startApp();
        RadioGroup nav = main.findViewById(R.id.rg_bottom_nav);
        Class<?>[] tabs = {HomeFragment.class, LCellFragment.class, KgFragment.class, ResFragment.class,
                CommunityFragment.class};
        // The loop runs from the last tab down to the first, so after clicking tab i every tab
        // from i to the end has been opened. A tab not yet opened may have no fragment, so only
        // those are looked up. For example, at i = 2 the test expects KgFragment shown and
        // ResFragment and CommunityFragment hidden.
        for (int i = tabs.length - 1; i >= 0; i--) {
            click(nav.getChildAt(i));
            for (int j = i; j < tabs.length; j++) {
                Fragment f = main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_TAG[j]);
                assertEquals(tabs[j], f.getClass());
                assertEquals("only the chosen tab shows", j != i, f.isHidden());
            }
            assertTrue(((RadioButton) nav.getChildAt(i)).isChecked());
        }
        // The first back press only warns with a toast and keeps the activity. The second press
        // finishes it.
        main.onBackPressed();
        assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
