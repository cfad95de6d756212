package cn.edu.pellazo.lcell;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.account.UserPrefs;
import cn.edu.pellazo.lcell.ui.activity.MainActivity;
import stubserver.StubServer;

/**
 * Base of the tests that run the app's jobs: each test gets a fresh replacement server with the seed
 * data, reached through the JVM's http proxy setting, and fresh app-wide state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0, "stubs/seed.json");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // the app keeps these in statics, which outlive one test in Robolectric's class loader
        setStatic(UserPrefs.class, "singleton", null);
        setStatic(EventBus.class, "defaultInstance", null);
        // FileProvider keeps the storage roots of the first test; each test has its own folders
        setStatic(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        MyApp.mAppUser = null;
        Downloads.reset();
    }

    @After
    public void stopServer() {
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        // after the screens, which may pause downloads when they are destroyed
        Downloads.stop();
        server.stop();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a login the way LoginActivity does, so that the app starts logged in. */
    protected static void storeLogin(String account, String password) {
        SPUtil.put(app(), "sp_account", account);
        SPUtil.put(app(), "sp_password", password);
        SPUtil.put(app(), "sp_is_login", true);
    }

    /** Starts the app as the host does: the launcher activity from its launcher Intent. */
    protected MainActivity startApp() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        MainActivity main = (MainActivity) start(launcher);
        return main;
    }

    /**
     * Starts logged in as the seed's user with this phone (password 123456) and waits for `me`;
     * a second login in the same test waits for its own user.
     */
    protected MainActivity startLoggedIn(String phone) {
        MyApp.mAppUser = null;
        storeLogin(phone, "123456");
        MainActivity main = startApp();
        waitFor(() -> MyApp.mAppUser != null);
        return main;
    }

    /** Creates and shows the activity an Intent names, as the system would. */
    protected Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            controllers.add(c);
            idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the app asked the system to start last. */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started from " + from.getClass().getSimpleName());
        }
        return start(intent);
    }

    /**
     * Brings a started activity to the front again, as the system does when the screen it opened
     * has finished (onPause, onStop, then onRestart, onStart, onResume).
     */
    protected void backTo(Activity activity) {
        for (ActivityController<?> c : controllers) {
            if (c.get() == activity) {
                c.pause().stop().restart().start().resume();
                idle();
                return;
            }
        }
        fail(activity.getClass().getSimpleName() + " was not started by the test");
    }

    /** Makes a started activity again from its saved state, as the system does when the screen turns. */
    protected Activity recreate(Activity activity) {
        for (ActivityController<?> c : controllers) {
            if (c.get() == activity) {
                c.recreate();
                idle();
                return c.get();
            }
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " was not started by the test");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network calls finish on other threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Pulls the screen's list to refresh and, while the server holds back the new rows, taps the view. */
    protected void tapWhileRefreshing(Activity a, Callable<View> view) throws Exception {
        Field store = StubServer.class.getDeclaredField("store");
        store.setAccessible(true);
        synchronized (store.get(server)) {
            ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoRefresh();
            idle();
            click(view.call());
        }
    }

    /** The texts of all TextViews under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The texts of all TextViews under the view, one a line. */
    protected static String text(View view) {
        return String.join("\n", texts(view));
    }

    protected static String screenText(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** The text of the activity's TextView with this id. */
    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The text of the last toast, the plain ones and the app's centred ones (a view of its own). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t != null && t.getView() != null && t.getView().findViewById(R.id.center_toast_text) != null) {
            return ((TextView) t.getView().findViewById(R.id.center_toast_text)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a plain toast with this text. */
    protected static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The direct child of the list that holds the view. */
    protected static View rowOf(ViewGroup list, View v) {
        View row = v;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The activity's fragment of this class. */
    protected static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
