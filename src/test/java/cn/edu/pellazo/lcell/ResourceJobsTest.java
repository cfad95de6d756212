/*
 * Drives the resources tab end to end under Robolectric against the test server: it logs in,
 * navigates by taps, and checks both the screens and the documents the server stores. resTab and
 * pageText reach the tab and read only the pager page now showing. openResource chains login, tab,
 * row tap and a wait for the score, so the detail tests start on a loaded resource screen. The
 * tests cover listing and type filtering, opening a text file after a storage-permission answer,
 * video and audio player setup, rating, favouriting and downloading. They also cover the paged
 * comment list of a work collection reached through a class group.
 */
package cn.edu.pellazo.lcell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.entity.event.RealmResourceEntity;
import cn.edu.pellazo.lcell.ui.activity.MainActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceAudioActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceFileActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceVideoActivity;
import fm.jiecao.jcvideoplayer_lib.LCellVideoPlayer;
import io.realm.Realm;

/**
 * Resources, from the 资源 tab. Seed files: 501 分数示意图 (image), 502 分数练习题 (txt), 503 小数的加法（视频）
 * (video), all three by the teacher, and 504 角的度量讲义 (pdf) by the student; the student favours 501.
 */
@Config(qualifiers = "w400dp-h2400dp")
public class ResourceJobsTest extends AppTestBase {

    /**
     * Account the student logs in with; what the student creates lands under key 2 (scores/2,
     * favorites/2, Realm userId "2"), and the assertions below depend on that.
     */
    private static final String STUDENT = "13800000002";
    /**
     * Exact body expected of resource 502's txt file; both the viewer and the device-download
     * tests compare the saved file to it.
     */
    private static final String EXERCISES = "1. 四分之一读作什么？\n2. 三分之二和四分之三哪个大？\n";

    /**
     * Taps bottom-navigation child 3 as the resources tab, then waits for a seeded title so
     * callers read a list already filled from the server. It returns the same activity so the call
     * can wrap startLoggedIn.
     */
    private static MainActivity resTab(MainActivity main) {
        RadioGroup nav = main.findViewById(R.id.rg_bottom_nav);
        click(nav.getChildAt(3));
        waitFor(() -> pageText(main).contains("分数练习题"));
        return main;
    }

    /** What the page of the tab's pager that is showing now shows. */
    private static String pageText(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.vp_res);
        // Looks up the fragment for the pager's current index, so the text covers only the visible
        // type page and not every page the pager holds.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return text(page.getView());
    }

    /** Logged in as the student, from the launcher to the tab to the resource's row. */
    private BaseContentActivity openResource(String title) {
        MainActivity main = resTab(startLoggedIn(STUDENT));
        ContentViews.clickItem(main, title);
        // The cast holds for every resource type used here, since the file, video and audio
        // screens are all checked as BaseContentActivity subclasses.
        BaseContentActivity res = (BaseContentActivity) next(main);
        // The score text is filled from the detail request, so a value ending in 分 marks that the
        // screen's data has arrived.
        waitFor(() -> text(res, R.id.tv_score).endsWith("分"));
        return res;
    }

    @Test
    public void browseResourcesTabAndOpenOne() {
        MainActivity main = resTab(startLoggedIn(STUDENT));
        String list = pageText(main);
        // The title is the assertion message, so a failure names the seeded resource that is
        // missing.
        for (String title : new String[]{"分数示意图", "分数练习题", "小数的加法（视频）", "角的度量讲义"}) {
            assertTrue(title, list.contains(title));
        }
        assertTrue(list.contains("引用量: 4次"));
        ContentViews.clickItem(main, "分数练习题");
        Activity res = next(main);
        assertEquals(ResourceFileActivity.class, res.getClass());
        // The detail title shows the file's name, not the list title, so the wait is for the .txt
        // name.
        waitFor(() -> "分数练习.txt".equals(text(res, R.id.tv_title)));
        assertTrue(text(res, R.id.tv_resource_creator).startsWith("王明"));
        // Seed counts for 502: 7 views, score 3, 2 downloads; the download tests expect 3 after
        // one more.
        assertEquals("7", text(res, R.id.tv_view_number));
        assertEquals("3分", text(res, R.id.tv_score));
        assertEquals("2", text(res, R.id.tv_download));
    }

    @Test
    public void typePagesFilterAndOpeningNeedsLogin() {
        // Not logged in: the list still loads, but opening a resource is refused.
        MainActivity main = resTab(startApp());
        ContentViews.clickItem(main, "视频");
        waitFor(() -> pageText(main).contains("小数的加法（视频）"));
        // Lets late list reloads finish before counting; indexOf equal to lastIndexOf proves one
        // row, and the earlier wait rules out both being -1.
        ContentViews.settle();
        assertEquals("listed once", pageText(main).indexOf("小数的加法（视频）"), pageText(main).lastIndexOf("小数的加法（视频）"));
        assertFalse(pageText(main).contains("分数练习题"));
        ContentViews.clickItem(main, "小数的加法（视频）");
        waitToast("请先登录！");
        // The refusal must start no activity at all.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void openFileResourceInViewer() throws Exception {
        BaseContentActivity res = openResource("分数练习题");
        click(res.findViewById(R.id.tv_res_file));
        // the app asks for storage first; the user allows it
        String[] asked = shadowOf(res).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Robolectric does not answer the permission request itself, so the grant is recorded
        // first and then the activity's callback is invoked directly with request code 1.
        res.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});

        // One-slot array so the lambda can keep the first non-null intent the poll returns.
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = Downloads.nextView()) != null);
        Intent view = found[0];
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The viewer gets a content URI from the app's file provider, not a raw file path.
        assertEquals("cn.edu.pellazo.lcell.fileProvider", view.getData().getAuthority());
        File file = Downloads.file(view.getData());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "xuexiyuan/download/分数练习.txt"), file);
        assertEquals(EXERCISES, Downloads.text(file));
        // One open through the viewer counts as a download: 2 becomes 3 on screen and on the
        // server.
        assertEquals("3", text(res, R.id.tv_download));
        assertEquals(3, server.doc("resources/files/502").get("downloadCount").getAsInt());
    }

    @Test
    public void fileIsNotOpenedWithoutStoragePermission() {
        BaseContentActivity res = openResource("分数练习题");
        click(res.findViewById(R.id.tv_res_file));
        String[] asked = shadowOf(res).getLastRequestedPermission().requestedPermissions;
        res.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        waitToast("获取权限失败");
        Intent next;
        // Drains every started intent until null; none may be a view intent once permission was
        // denied.
        while ((next = shadowOf(res).getNextStartedActivity()) != null) {
            assertFalse(Intent.ACTION_VIEW.equals(next.getAction()));
        }
    }

    @Test
    public void videoResourceIsSetUpWithItsFileUrl() {
        BaseContentActivity res = openResource("小数的加法（视频）");
        assertEquals(ResourceVideoActivity.class, res.getClass());
        LCellVideoPlayer player = res.findViewById(R.id.lvp_res_video);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The player is pointed at the server's download endpoint for file 503.
        assertEquals("http://www.resource-host.example/v2/api/resources/files/503/download", player.url);
        assertEquals("小数的加法.mp4", text(res, R.id.tv_title));
    }

    @Test
    public void audioResourceIsSetUpWithItsFileUrl() {
        BaseContentActivity res = openResource("乘法口诀歌（音频）");
        assertEquals(ResourceAudioActivity.class, res.getClass());
        LCellVideoPlayer player = res.findViewById(R.id.lvp_res_audio);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("http://www.resources.example/v2/api/resources/files/505/download", player.url);
        // Cuts everything up to "/api/" (5 characters), so .../api/resources/files/505/download
        // becomes resources/files/505/download, and fetches it as the student to prove the URL
        // resolves on the test server.
        assertFalse(OtherUser.call(server, STUDENT, "GET", player.url.substring(player.url.indexOf("/api/") + 5)).isEmpty());
    }

    @Test
    public void rateResource() {
        BaseContentActivity res = openResource("分数练习题");
        View report = res.findViewById(R.id.btn_report_score);
        waitFor(() -> report.getVisibility() == View.VISIBLE);
        ((RatingBar) res.findViewById(R.id.rb_rate_score)).setRating(5);
        click(report);
        waitFor(() -> report.getVisibility() == View.GONE && "100分".equals(text(res, R.id.tv_score)));
        // Once reported, the bar turns read-only.
        assertTrue(((RatingBar) res.findViewById(R.id.rb_rate_score)).isIndicator());
        assertEquals(100, server.doc("resources/files/502/scores/2").get("score").getAsInt());
        assertEquals(100, server.doc("resources/files/502").get("score").getAsInt());
    }

    @Test
    public void noScoreSentWithoutStarsAndRatedResourceStaysRated() {
        BaseContentActivity res = openResource("分数练习题");
        View report = res.findViewById(R.id.btn_report_score);
        waitFor(() -> report.getVisibility() == View.VISIBLE);
        // With no stars set, the tap sends nothing: no score document, and the button stays.
        click(report);
        idle();
        assertNull(server.doc("resources/files/502/scores/2"));
        assertEquals(View.VISIBLE, report.getVisibility());

        ((RatingBar) res.findViewById(R.id.rb_rate_score)).setRating(4);
        click(report);
        waitFor(() -> report.getVisibility() == View.GONE);
        // Reopening must restore the saved rating from the server as read-only 80 with the report
        // button hidden.
        res.finish();
        BaseContentActivity again = openResource("分数练习题");
        RatingBar mine = again.findViewById(R.id.rb_rate_score);
        waitFor(() -> mine.isIndicator() && mine.getProgress() == 80);
        assertEquals(View.GONE, again.findViewById(R.id.btn_report_score).getVisibility());
    }

    @Test
    public void favoriteAndUnfavoriteResource() {
        BaseContentActivity res = openResource("分数练习题");
        // The student favours only 501, so 502 starts at zero.
        assertEquals("0", text(res, R.id.tv_collec_count));
        click(res.findViewById(R.id.ll_collection));
        waitToast("收藏成功");
        assertEquals("1", text(res, R.id.tv_collec_count));
        assertNotNull(server.doc("resources/files/502/favorites/2"));
        // A second tap toggles the favourite off and deletes the server document.
        click(res.findViewById(R.id.ll_collection));
        waitToast("已取消收藏");
        assertEquals("0", text(res, R.id.tv_collec_count));
        assertNull(server.doc("resources/files/502/favorites/2"));
    }

    @Test
    public void ownResourceCannotBeFavorited() {
        // 504 was created by the student, so the favourite is refused and nothing is written.
        BaseContentActivity res = openResource("角的度量讲义");
        click(res.findViewById(R.id.ll_collection));
        waitToast("不能收藏自己创建的资源！");
        assertEquals("0", text(res, R.id.tv_collec_count));
        assertTrue(server.list("resources/files/504/favorites").isEmpty());
    }

    @Test
    public void downloadResourceToDevice() throws Exception {
        BaseContentActivity res = openResource("分数练习题");
        click(res.findViewById(R.id.ll_download));
        // Done when the latest dialog is showing and its hint reads the finished-download message.
        Downloads.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "资源已完成下载".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint)).getText().toString()));
        // Device downloads go to a per-user folder (Download/2), unlike the viewer's shared
        // download folder.
        File file = new File(Environment.getExternalStorageDirectory(), "xuexiyuan/Download/2/分数练习.txt");
        assertEquals(EXERCISES, Downloads.text(file));
        assertEquals("3", text(res, R.id.tv_download));
        assertEquals("3", server.doc("resources/files/502").get("downloadCount").getAsString());
        // The local Realm record keyed by user and resource marks the download and keeps type
        // value 2 for this file.
        RealmResourceEntity saved = Realm.getDefaultInstance().where(RealmResourceEntity.class)
                .equalTo("userId", "2").equalTo("resourceId", "502").findFirst();
        assertTrue(saved.isDownState());
        assertEquals(2, saved.getType());

        // A second download tap is refused with a toast instead of fetching the file again.
        click(res.findViewById(R.id.ll_download));
        waitToast("已经下载过了");
    }

    /** The student opens the comments of the seed work collection 分数手抄报作品. */
    private Activity workComments() {
        MainActivity main = startLoggedIn(STUDENT);
        // Child 4 of the bottom navigation leads to the class groups list.
        click(((RadioGroup) main.findViewById(R.id.rg_bottom_nav)).getChildAt(4));
        waitFor(() -> ContentViews.find(main.getWindow().getDecorView(), "四年级一班") != null);
        ContentViews.clickItem(main, "四年级一班");
        Activity home = next(main);
        waitFor(() -> "四年级一班".equals(text(home, R.id.tv_name)));
        // Checking discussion first makes works a real change of selection, even if works was the
        // button already checked.
        click(home.findViewById(R.id.rb_discuss));
        click(home.findViewById(R.id.rb_works));
        waitFor(() -> ContentViews.find(home.getWindow().getDecorView(), "分数手抄报作品") != null);
        ContentViews.clickItem(home, "分数手抄报作品");
        Activity info = next(home);
        // Opens the full comment list from the collection's detail screen.
        click(info.findViewById(R.id.ll_more_comment));
        return next(info);
    }

    @Test
    public void allCommentsLoadTheNextPageOnPullUp() {
        // Another user posts 11 comments, one more than the first page of 10, so exactly one is
        // left for the pull-up.
        for (int i = 1; i <= 11; i++) {
            OtherUser.call(server, "13800000003", "POST", "common/cm-workgroup/341/discussion/posts", "{\"content\":\"评论" + i + "\"}");
        }
        Activity all = workComments();
        RecyclerView list = all.findViewById(R.id.rv_all_comment);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Scrolls to the last loaded row so the refresh layout sees the list at its end.
        list.scrollToPosition(9);
        idle();
        // the finger pulls the end of the list up, as for more
        View pull = all.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // Down at y=900, moves to 800 and 400, then up, all at x=100: a 500-pixel upward drag, the
        // gesture for loading more.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 900}, {MotionEvent.ACTION_MOVE, 800}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}};
        for (int[] m : moves) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
        }
        // Eleven rows means the second page was appended, not swapped in.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void reloadedCommentsCloseTheReplyBoxOpenedMeanwhile() throws Exception {
        // zhang writes two comments, which the student sees, then deletes one on another device
        String posted = OtherUser.call(server, "13800000003", "POST", "common/cm-workgroup/341/discussion/posts", "{\"content\":\"评论1\"}");
        OtherUser.call(server, "13800000003", "POST", "common/cm-workgroup/341/discussion/posts", "{\"content\":\"评论2\"}");
        Activity all = workComments();
        RecyclerView list = all.findViewById(R.id.rv_all_comment);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The server-side delete happens after the list shows both rows, so the screen is now
        // stale.
        OtherUser.call(server, "13800000003", "DELETE", "common/cm-workgroup/341/discussion/posts/" + new JsonParser().parse(posted).getAsJsonObject().get("id").getAsString());
        // The lambda finds row 1's reply button at tap time, while the reload is under way.
        tapWhileRefreshing(all, () -> list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_apply));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // After the reload drops a row, the reply box opened meanwhile must be closed.
        assertEquals(View.GONE, all.findViewById(R.id.rl_reply_container).getVisibility());
    }
}
