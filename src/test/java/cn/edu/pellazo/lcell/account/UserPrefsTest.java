package cn.edu.pellazo.lcell.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rule every networked job rests on (start, log in, log out): UserPrefs keeps the client token, the user's
 * access token and the logged-in account in Realm (set up by MyApp), so a new UserPrefs reads
 * back what was saved; a refreshed token replaces the old one, and after logout no account is
 * logged in, so RetrofitClient.createApi falls back to the client token.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

    /** A UserPrefs with nothing cached, as at the next start of the app. */
    private static UserPrefs newUserPrefs() throws Exception {
        Field singleton = UserPrefs.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        return UserPrefs.getInstance();
    }

    private static AccessTokenEntity token(String value) {
        AccessTokenEntity token = new AccessTokenEntity();
        token.setAccessToken(value);
        token.setTokenType("bearer");
        token.setExpiry(3600);
        return token;
    }

    @Before
    public void setUp() throws Exception {
        newUserPrefs();
    }

    @Test
    public void tokensAreSavedAndReadBack() throws Exception {
        UserPrefs.getInstance().saveClientToken(token("client-1"));
        UserPrefs.getInstance().saveAccessToken(token("user-1"));
        // a 401 makes RefreshAuthenticator save a new access token over the old one
        UserPrefs.getInstance().saveAccessToken(token("user-2"));

        UserPrefs prefs = newUserPrefs();
        assertEquals("user-2", prefs.getAccessToken().getAccessToken());
        assertEquals("Bearer", prefs.getAccessToken().getTokenType());
        assertEquals("client-1", prefs.getClientToken().getAccessToken());
        assertEquals(1, Realm.getDefaultInstance().where(AccessTokenEntity.class)
                .equalTo("id", "access_token").findAll().size());
    }

    @Test
    public void accountIsKeptUntilLogout() throws Exception {
        UserPrefs.getInstance().login(new Account("13800000000", "secret1"));

        Account account = newUserPrefs().getAccount();
        assertNotNull(account);
        assertEquals("13800000000", account.getUsername());
        assertEquals("secret1", account.getPassword());

        // logging in again with a new password updates the same account
        UserPrefs.getInstance().login(new Account("13800000000", "secret2"));
        assertEquals("secret2", newUserPrefs().getAccount().getPassword());

        UserPrefs.getInstance().logout();
        assertNull(UserPrefs.getInstance().getAccount());
        assertNull(newUserPrefs().getAccount());
        assertEquals(1, Realm.getDefaultInstance().where(Account.class)
                .equalTo("status", Account.STATUS_LOGOUT).findAll().size());
    }
}
