package cn.edu.pellazo.lcell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.liulishuo.filedownloader.FileDownloadMessageStation;
import com.liulishuo.filedownloader.FileDownloader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.time.Duration;

/**
 * Robolectric records the services the app starts but runs none of them. This starts them as the
 * system would: FileDownloader's download service (in the app's process, see
 * assets/filedownloader.properties), which then really downloads on its own threads through the
 * http proxy from the replacement server, and the app's own services (DownloadApkService).
 */
final class Downloads {

    private static final List<ServiceController<? extends Service>> services = new ArrayList<>();

    private Downloads() {
    }

    /** Creates and starts each service the app asked for since the last call; returns the last one. */
    @SuppressWarnings("unchecked")
    static Service startRequested() {
        Service last = null;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> c = Robolectric.buildService(cls, intent).create().startCommand(0, services.size() + 1);
                services.add(c);
                last = c.get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return last;
    }

    /**
     * Starts the services the app asked for, as startRequested does, and returns the one of this
     * class. FileDownloader asks for its own service from one of its threads, so which of the
     * requested services comes last depends on timing.
     */
    static <T extends Service> T startRequested(Class<T> cls) {
        startRequested();
        for (int i = services.size() - 1; i >= 0; i--) {
            Service s = services.get(i).get();
            if (s.getClass() == cls) {
                return cls.cast(s);
            }
        }
        throw new AssertionError("the app started no " + cls.getSimpleName());
    }

    /**
     * Waits as AppTestBase.waitFor does, letting the main looper's clock move on as time passes
     * (FileDownloader hands its messages to the main thread with a small delay) and starting the
     * services the app asks for meanwhile.
     */
    static void waitFor(Callable<Boolean> condition) {
        AppTestBase.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            startRequested();
            return condition.call();
        });
    }

    /** The next ACTION_VIEW the app asked the system to start (past other started activities), or null. */
    static Intent nextView() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    /** The file of external storage that a content Uri of the app's FileProvider ("external" path) names. */
    static File file(Uri uri) {
        return new File(Environment.getExternalStorageDirectory(), uri.getPath().substring("/external/".length()));
    }

    /**
     * Ends the downloads and the services, as the end of the app's process does. FileDownloader's
     * state is static and outlives the test: tasks still running or waiting for the service (a test
     * that ended midway) are paused, so that none goes on into the next test.
     */
    static void stop() {
        FileDownloader.getImpl().pauseAll();
        FileDownloader.getImpl().unBindService();
        for (ServiceController<? extends Service> c : services) {
            try {
                c.destroy();
            } catch (RuntimeException ignored) {
                // stopped itself already
            }
        }
        services.clear();
    }

    /**
     * Empties FileDownloader's message station, as a new process has it. The station hands its
     * messages to the main thread in batches and sends the next batch only when the last one was
     * handled; a batch still on its way when a test ended was dropped with the main thread's
     * messages, and the station would wait for it for ever.
     */
    static void reset() throws Exception {
        Object station = FileDownloadMessageStation.getImpl();
        ((Collection<?>) field(station, "waitingQueue")).clear();
        ((Collection<?>) field(station, "disposingList")).clear();
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static String text(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
