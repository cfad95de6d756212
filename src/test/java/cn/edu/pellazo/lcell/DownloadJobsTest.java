/*
 * Tests two download flows: the app update offered from Settings and a file attached to a learning
 * cell. For the update, a newer version on the server brings up the "update" dialog; confirming it
 * must start DownloadApkService, save the apk under external storage and hand it to the installer,
 * while cancelling must start nothing. For the attachment, checkForUpdate's counterpart openCell
 * walks to the cell and answerStorageRequest grants storage through the app's permission fragment.
 * A logged-in tap then downloads the file and opens it through the app's FileProvider, and a tap
 * without login only shows a toast. Waits on downloads use Downloads.waitFor, which moves the main
 * looper's clock and starts requested services, because Robolectric runs none of them itself.
 */
package cn.edu.pellazo.lcell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import cn.edu.pellazo.lcell.service.DownloadApkService;
import cn.edu.pellazo.lcell.ui.activity.MainActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.LCellParasActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.SettingActivity;

/** The app update and files attached to a cell, both downloaded with FileDownloader. */
@Config(qualifiers = "w400dp-h2400dp")
public class DownloadJobsTest extends AppTestBase {

    private static final String STUDENT = "13800000002";
    /** A version newer than the installed one (versionCode 11), published on the server. */
    private static final String NEWER = "{\"versionCode\": 12, \"notes\": \"1. 资源可以下载到手机\","
            + " \"path\": \"http://learning.example/v2/api/resources/files/900/download\"}";

    /** From the launcher to Me, then Settings, then "check for updates". */
    private FragmentActivity checkForUpdate() {
        MainActivity main = startLoggedIn(STUDENT);
        // The portrait opens the Me screen and its setting icon opens Settings; each next(...)
        // takes the screen that the one before it started.
        click(main.findViewById(R.id.civ_portrait));
        Activity me = next(main);
        click(me.findViewById(R.id.iv_setting));
        FragmentActivity setting = (FragmentActivity) next(me);
        assertEquals(SettingActivity.class, setting.getClass());
        click(setting.findViewById(R.id.tv_clarity));
        return setting;
    }

    @Test
    public void downloadUpdateAndHandItToInstaller() throws Exception {
        // NEWER's versionCode of 12 is above the installed 11, so the check offers an update.
        server.putDoc("app/version", NEWER);
        FragmentActivity setting = checkForUpdate();
        // The dialog is shown only after the server answers, so it is waited for rather than
        // looked up at once.
        waitFor(() -> setting.getSupportFragmentManager().findFragmentByTag("update") != null);
        DialogFragment update = (DialogFragment) setting.getSupportFragmentManager().findFragmentByTag("update");
        assertEquals("1. 资源可以下载到手机", ((TextView) update.getView().findViewById(R.id.tv_content)).getText().toString());

        // Confirming dismisses the dialog and requests DownloadApkService; Robolectric only
        // records that request, so startRequested creates and starts the service.
        click(update.getView().findViewById(R.id.pop_change_ok));
        assertFalse(update.isAdded());
        Service apkService = Downloads.startRequested(DownloadApkService.class);
        assertEquals(DownloadApkService.class, apkService.getClass());

        // A one-element array lets the lambda keep the intent it found, because a lambda can
        // capture only effectively final locals.
        Intent[] install = new Intent[1];
        // Downloads.waitFor is needed here rather than waitFor, because the download makes
        // progress only while the looper's clock moves and FileDownloader's own service is
        // started.
        Downloads.waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "XueXiYuan/Download/apk/xuexiyuanapp.apk");
        assertEquals(Uri.fromFile(apk).getPath(), install[0].getData().getPath());
        // This checks for the flag that Android requires when an activity is started from outside
        // an activity.
        assertTrue((install[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The saved file must match, byte for byte, the content served at the path named in NEWER.
        assertEquals("UEsFBgAAAAAAAAAAAAAAAAAAAAAAAA==", Base64.getEncoder().encodeToString(Files.readAllBytes(apk.toPath())));
        // the service is told the download is done and stops
        Downloads.waitFor(() -> shadowOf(apkService).isStoppedBySelf());
    }

    @Test
    public void updateCanBePutOff() {
        server.putDoc("app/version", NEWER);
        FragmentActivity setting = checkForUpdate();
        waitFor(() -> setting.getSupportFragmentManager().findFragmentByTag("update") != null);
        DialogFragment update = (DialogFragment) setting.getSupportFragmentManager().findFragmentByTag("update");
        click(update.getView().findViewById(R.id.pop_change_cancel));
        assertFalse(update.isAdded());
        // A null result shows that cancelling requested no service at all, so no download began.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /**
     * The student, a member of 小学数学知识群, opens its cell 分数的初步认识 (or, when null, someone not
     * logged in opens it from the 学习元 tab) and lets it use the storage, as it asks on opening.
     */
    private Activity openCell(String phone) {
        // Without a login the cell is reached from tab 1; the student uses tab 2 and goes through
        // the group's screen first.
        MainActivity main = phone == null ? startApp() : startLoggedIn(phone);
        RadioGroup nav = main.findViewById(R.id.rg_bottom_nav);
        click(nav.getChildAt(phone == null ? 1 : 2));
        Activity from = main;
        if (phone != null) {
            waitFor(() -> screenText(main).contains("小学数学知识群"));
            ContentViews.clickItem(main, "小学数学知识群");
            Activity kg = next(main);
            waitFor(() -> screenText(kg).contains("王老师|2018-01-11"));
            from = kg;
        } else {
            waitFor(() -> screenText(main).contains("王老师|2018-01-11"));
        }
        ContentViews.clickItem(from, "王老师|2018-01-11");
        Activity cell = next(from);
        assertEquals(LCellParasActivity.class, cell.getClass());
        answerStorageRequest(cell);
        waitFor(() -> screenText(cell).contains("课堂练习"));
        return cell;
    }

    /** Allows the storage request the app made (through its permission fragment), as the user does. */
    private static void answerStorageRequest(Activity activity) {
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // The permission fragment is added after the cell opens, so it is waited for by its tag.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("RxPermissions") != null);
        // Granting in the shadow application makes later permission checks agree. Robolectric
        // shows no permission dialog, so the result is then delivered to the fragment by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int granted = PackageManager.PERMISSION_GRANTED;
        Fragment request = activity.getFragmentManager().findFragmentByTag("RxPermissions");
        request.onRequestPermissionsResult(42, asked, new int[]{granted, granted});
    }

    @Test
    public void openFileAttachedToCell() throws Exception {
        Activity cell = openCell(STUDENT);
        // rl_view is looked up under the parent of the 课堂练习 text, so the tap reaches that
        // attachment's own view and not one belonging to another row.
        click(((View) ContentViews.need(cell, "课堂练习").getParent()).findViewById(R.id.rl_view));
        Intent[] view = new Intent[1];
        // nextView skips any other started activities until it finds an ACTION_VIEW.
        Downloads.waitFor(() -> (view[0] = Downloads.nextView()) != null);
        assertEquals("text/plain", view[0].getType());
        // The data is a content Uri of the app's FileProvider. Downloads.file strips its
        // "/external/" prefix, so "/external/xuexiyuan/lcell/分数的初步认识/分数练习.txt" maps to that path
        // under external storage.
        assertEquals("cn.edu.pellazo.lcell.fileProvider", view[0].getData().getAuthority());
        File file = Downloads.file(view[0].getData());
        // The attachment is saved in a folder named after the cell's title.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "xuexiyuan/lcell/分数的初步认识/分数练习.txt"), file);
        assertEquals("1. 四分之一读作什么？\n2. 三分之二和四分之三哪个大？\n", Downloads.text(file));
    }

    @Test
    public void attachedFileNeedsLogin() {
        Activity cell = openCell(null);
        click(((View) ContentViews.need(cell, "课堂练习").getParent()).findViewById(R.id.rl_view));
        waitFor(() -> "登录后可查看".equals(ShadowToast.getTextOfLatestToast()));
        // Settling lets late work finish, so the two checks below show that nothing was downloaded
        // at all, not merely that it has not arrived yet.
        ContentViews.settle();
        assertNull(Downloads.nextView());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "xuexiyuan/lcell").exists());
    }
}
