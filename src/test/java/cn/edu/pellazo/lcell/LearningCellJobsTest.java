/*
 * Drives the learning-cell screens end to end with Robolectric. Each test signs in or starts
 * signed out, goes from the main screen's bottom navigation to the 学习元 tab, picks a type tab and a
 * row, and then works the cell's buttons, comment screens and detail menu. Actions by other users
 * are posted straight to the test server with OtherUser.call, before or during a test. Results are
 * checked both on screen and in the server's stored lists and documents. The helpers chain:
 * lcellTab feeds typeTab, openCell finds the title in that list with rowWith, and menu, shownList
 * and rowTexts work on the cell once its paragraphs are shown.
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
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.edu.pellazo.aicfe.ksnlib.NodeView;
import cn.edu.pellazo.lcell.base.BaseLcellActivity;
import cn.edu.pellazo.lcell.ui.activity.MainActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.AllCommentActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.CommentActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.LCellBkActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.LCellParasActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.LCellTkActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.LCellWKActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.VoteActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.OtherSweepActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.PersonalHomepage2Activity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceImageActivity;
import cn.edu.pellazo.lcell.ui.fragment.LCellFragment;
import fm.jiecao.jcvideoplayer_lib.LCellVideoPlayer;
import voice.baidu.sweep.android.CaptureActivity;

/** The learning-cell jobs, from the launcher, against the replacement server. */
public class LearningCellJobsTest extends AppTestBase {

    // ---- helpers of this area

    /** Opens the 学习元 tab of the main screen. */
    private LCellFragment lcellTab(MainActivity main) {
        // The second bottom-nav button is the 学习元 tab; after the click, the tab's fragment is
        // looked up on the main screen's fragment manager.
        RadioGroup nav = main.findViewById(R.id.rg_bottom_nav);
        click(nav.getChildAt(1));
        return fragment(main, LCellFragment.class);
    }

    /** Chooses one of the type tabs (全部 普通 微课 听课 备课) and returns its list once loaded. */
    private RecyclerView typeTab(LCellFragment tab, int index) {
        TabLayout tabs = tab.getView().findViewById(R.id.tl_lcell);
        // The TabLayout's first child is the strip that holds the tab views, so index counts the
        // tab views in that strip.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(index));
        // Several child fragments can hold a list, so the page is the one with arguments, a
        // user-visible hint and an rv_lcell view; if none matches, the test fails at once rather
        // than waiting.
        Fragment page = tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments() != null && f.getUserVisibleHint() && f.getView() != null
                        && f.getView().findViewById(R.id.rv_lcell) != null)
                .findFirst().orElseThrow(() -> new AssertionError("no visible page"));
        RecyclerView rv = page.getView().findViewById(R.id.rv_lcell);
        // More than one item is needed because the count includes a load-more row, as the all
        // tab's six items for five seed cells show.
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        return rv;
    }

    /** Opens the cell with this title from the 学习元 tab (of the given type tab) and waits for its header. */
    private BaseLcellActivity openCell(MainActivity main, int typeTab, String title) {
        // rowWith scrolls the list row by row until one shows the title, so cells below the first
        // screen can still be reached.
        RecyclerView rv = typeTab(lcellTab(main), typeTab);
        click(rowWith(rv, title));
        // The started screen is cast to the shared cell base class; which subclass it is depends
        // on the cell's type, as the instanceof checks in the tests show.
        BaseLcellActivity cell = (BaseLcellActivity) next(main);
        // Waiting for tv_title to equal the title makes sure the cell's data has loaded, not just
        // that the screen exists.
        waitFor(() -> ((TextView) cell.findViewById(R.id.tv_title)).getText().toString().equals(title));
        return cell;
    }

    private static void grantStorage() {
        // Grants both storage permissions on the application's shadow, before the app is started,
        // because the cell screens ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static String text(View v, int id) {
        // The cast fails if the view with this id is not a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<String> userIds(List<JsonObject> links) {
        // Collects the id field of each stored link as a string, so a list with one entry for user
        // 2 prints as "[2]".
        List<String> out = new ArrayList<>();
        for (JsonObject l : links) {
            out.add(l.get("id").getAsString());
        }
        return out;
    }

    // ---- browse learning cells

    @Test
    public void browseLearningCellsFilterByTypeAndSortByTime() {
        // 平行四边形 gets as many learners as 分数的初步认识
        OtherUser.call(server, "13800000001", "POST", "ko/105/join");
        OtherUser.call(server, "13800000002", "POST", "ko/105/join");
        // Both joins are made before startApp, so the list's first load already counts them.
        MainActivity main = startApp();
        LCellFragment tab = lcellTab(main);
        RecyclerView all = typeTab(tab, 0);
        assertEquals("five seed cells and the load-more row", 6, all.getAdapter().getItemCount());
        View first = row(all, 0);
        assertEquals("分数的初步认识", text(first, R.id.tv_content));
        assertEquals("王老师|2018-01-11", text(first, R.id.tv_username_date));
        // Two learners here match the two joins the seed holds for ko/101, which the signed-out
        // test also checks.
        assertEquals("2", text(first, R.id.tv_people));

        // newest first
        click(tab.getView().findViewById(R.id.tv_sequence));
        // The sort menu is the application's latest popup; the second sort below clicks through
        // this same reference after tv_sequence is tapped again.
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(sort.getContentView().findViewById(R.id.rb_time));
        // Sorting reloads asynchronously, so the test waits for the new first row rather than
        // asserting at once.
        waitFor(() -> "平行四边形".equals(text(row(all, 0), R.id.tv_content)));
        // most learners first
        click(tab.getView().findViewById(R.id.tv_sequence));
        click(sort.getContentView().findViewById(R.id.rb_score));
        // With equal learner counts set up above, both cells must lead the list in this order; the
        // wait checks the first two rows together.
        waitFor(() -> "分数的初步认识".equals(text(row(all, 0), R.id.tv_content))
                && "平行四边形".equals(text(row(all, 1), R.id.tv_content)));

        // Switching to tab 2 goes through typeTab again, which waits for that page's own list to
        // fill.
        RecyclerView wk = typeTab(tab, 2);
        assertEquals(2, wk.getAdapter().getItemCount());
        assertEquals("小数的加法", text(row(wk, 0), R.id.tv_content));
        assertEquals("微课类", text(row(wk, 0), R.id.tv_type));
    }

    @Test
    public void sortCellsAfterScreenTurns() {
        MainActivity main = startApp();
        typeTab(lcellTab(main), 0);
        // recreate rebuilds the activity as a configuration change does; the fragment and the
        // lists must be looked up again on the returned instance.
        MainActivity turned = (MainActivity) recreate(main);
        LCellFragment tab = lcellTab(turned);
        RecyclerView all = typeTab(tab, 0);
        click(tab.getView().findViewById(R.id.tv_sequence));
        // The popup is fetched after the new tap, so it belongs to the recreated screen, not to
        // the first one.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rb_time));
        waitFor(() -> "平行四边形".equals(text(row(all, 0), R.id.tv_content)));
    }

    // ---- view a learning cell

    @Test
    public void viewParagraphCellShowsSectionsActivitiesAndLatestComments() {
        grantStorage();
        MainActivity main = startApp();
        // Tab 1 lists this paragraph cell; openCell returns as soon as the title matches, while
        // the section text arrives later, hence the waits below.
        BaseLcellActivity cell = openCell(main, 1, "分数的初步认识");
        assertTrue(cell instanceof LCellParasActivity);
        waitFor(() -> screenText(cell).contains("学习目标"));
        String screen = screenText(cell);
        assertTrue(screen.contains("认识几分之一，会读、会写分数。"));
        assertTrue(screen.contains("分数小练习"));
        // The latest comments load separately from the sections, so their text gets its own wait.
        waitFor(() -> screenText(cell).contains("讲得很清楚！"));
        // A reply is drawn under its comment as the replier, 回复, the replied-to name, a colon and
        // the text.
        assertTrue(screenText(cell).contains("王老师回复李同学:谢谢！"));
        assertEquals("王老师", text(cell, R.id.tv_creator));
        assertEquals("2", text(cell, R.id.tv_join_count));
    }

    @Test
    public void viewMicroLectureLessonRecordAndLessonPlanCells() {
        MainActivity main = startApp();
        BaseLcellActivity wk = openCell(main, 2, "小数的加法");
        assertTrue(wk instanceof LCellWKActivity);
        // A micro-lecture cell puts a video player as the first child of ll_container; its url
        // field is compared with the download address of resource 503.
        ViewGroup body = wk.findViewById(R.id.ll_container);
        waitFor(() -> body.getChildCount() > 0);
        assertEquals("http://learning.example/v2/api/resources/files/503/download",
                ((LCellVideoPlayer) body.getChildAt(0)).url);

        // Tab 3 lists lesson records and tab 4 lesson plans; each type opens its own screen class,
        // checked with instanceof.
        BaseLcellActivity tk = openCell(main, 3, "角的度量听课记录");
        assertTrue(tk instanceof LCellTkActivity);
        waitFor(() -> screenText(tk).contains("新授"));
        assertTrue(screenText(tk).contains("导入"));

        BaseLcellActivity bk = openCell(main, 4, "三角形的面积");
        assertTrue(bk instanceof LCellBkActivity);
        waitFor(() -> screenText(bk).contains("教学过程"));
        assertTrue(screenText(bk).contains("教学目标"));
    }

    // ---- join / leave

    @Test
    public void joinAndLeaveCell() {
        grantStorage();
        MainActivity main = startLoggedIn("13800000002");
        BaseLcellActivity cell = openCell(main, 1, "平行四边形");
        // User 2 has not joined 平行四边形, so the button starts at 加入学习 and the count at 0.
        assertEquals("加入学习", text(cell, R.id.btn_join));
        assertEquals("0", text(cell, R.id.tv_join_count));

        click(cell.findViewById(R.id.btn_join));
        waitFor(() -> text(cell, R.id.btn_join).equals("正在学习"));
        assertEquals("1", text(cell, R.id.tv_join_count));
        // The server keeps joins per cell under ko/105/joins; after the tap it holds exactly user
        // 2.
        assertEquals("[2]", userIds(server.list("ko/105/joins")).toString());

        // A second tap on the same button leaves the cell; the toast confirms it and the server
        // list is emptied.
        click(cell.findViewById(R.id.btn_join));
        waitFor(() -> text(cell, R.id.btn_join).equals("加入学习"));
        assertEquals("已取消学习", toast());
        assertTrue(server.list("ko/105/joins").isEmpty());
    }

    @Test
    public void leavingJoinedCellShowsTheCountAlone() {
        grantStorage();
        MainActivity main = startLoggedIn("13800000002");
        BaseLcellActivity cell = openCell(main, 1, "分数的初步认识");
        // User 2 is one of the two seed learners of 分数的初步认识, so the button must first reach 正在学习.
        waitFor(() -> text(cell, R.id.btn_join).equals("正在学习"));
        assertEquals("2", text(cell, R.id.tv_join_count));

        click(cell.findViewById(R.id.btn_join));
        waitFor(() -> text(cell, R.id.btn_join).equals("加入学习"));
        // Leaving drops the count from 2 to 1, and the count text must read the plain number.
        assertEquals("1", text(cell, R.id.tv_join_count));
    }

    // ---- favorite / unfavorite

    @Test
    public void favoriteAndUnfavoriteCell() {
        grantStorage();
        MainActivity main = startLoggedIn("13800000002");
        BaseLcellActivity cell = openCell(main, 1, "平行四边形");
        assertEquals("0", text(cell, R.id.tv_fav_count));

        // ll_like toggles the favourite; the toast is awaited because the request completes after
        // the click.
        click(cell.findViewById(R.id.ll_like));
        waitFor(() -> "收藏成功".equals(toast()));
        assertEquals("1", text(cell, R.id.tv_fav_count));
        assertEquals("[2]", userIds(server.list("ko/105/favorites")).toString());

        // The second tap on ll_like removes the favourite, taking the count and the server list
        // back to empty.
        click(cell.findViewById(R.id.ll_like));
        waitFor(() -> "取消收藏成功".equals(toast()));
        assertEquals("0", text(cell, R.id.tv_fav_count));
        assertTrue(server.list("ko/105/favorites").isEmpty());
    }

    /** Join, favourite, comment and reply need a login; the comments can still be read. */
    @Test
    public void signedOutUserCanReadButNotJoinFavoriteCommentOrReply() {
        grantStorage();
        MainActivity main = startApp();
        BaseLcellActivity cell = openCell(main, 1, "分数的初步认识");
        // Each of the three buttons is tapped after a toast reset, so the assertion reads only the
        // toast of that tap.
        for (int id : new int[]{R.id.btn_join, R.id.ll_like, R.id.btn_comment}) {
            ShadowToast.reset();
            click(cell.findViewById(id));
            assertEquals("请先登录", toast());
        }
        // The more-comments row is shown only after comments load; opening and reading them needs
        // no login.
        waitFor(() -> cell.findViewById(R.id.ll_more_comment).getVisibility() == View.VISIBLE);
        click(cell.findViewById(R.id.ll_more_comment));
        AllCommentActivity all = (AllCommentActivity) next(cell);
        RecyclerView rv = all.findViewById(R.id.rv_all_comment);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        ShadowToast.reset();
        // The reply link on a comment row and the write button on the all-comments screen both
        // stop at the login toast.
        click(row(rv, 0).findViewById(R.id.tv_apply));
        assertEquals("请先登录", toast());
        ShadowToast.reset();
        click(all.findViewById(R.id.btn_comment));
        assertEquals("请先登录", toast());
        // No screen was started by the refused taps, and the seed counts of two joins and one
        // favourite on ko/101 stay unchanged.
        assertNull(shadowOf(all).getNextStartedActivity());
        assertEquals(2, server.list("ko/101/joins").size());
        assertEquals(1, server.list("ko/101/favorites").size());
    }

    @Test
    public void ownCellCannotBeFavoritedOrJoined() {
        grantStorage();
        MainActivity main = startLoggedIn("13800000003");
        BaseLcellActivity cell = openCell(main, 1, "平行四边形");
        // The refusal toast shows user 3 as the creator of 平行四边形: the join button is hidden and a
        // favourite tap sends nothing to the server.
        assertEquals(View.GONE, cell.findViewById(R.id.btn_join).getVisibility());
        click(cell.findViewById(R.id.ll_like));
        assertEquals("无法收藏自己创建的学习元", toast());
        assertTrue(server.list("ko/105/favorites").isEmpty());
    }

    // ---- write a comment with a rating

    @Test
    public void writeRatedCommentShowsOnCell() {
        grantStorage();
        MainActivity main = startLoggedIn("13800000003");
        BaseLcellActivity cell = openCell(main, 1, "分数的初步认识");
        // Waiting for the seed comment first makes the later check on the new comment run against
        // a loaded screen.
        waitFor(() -> screenText(cell).contains("讲得很清楚！"));
        click(cell.findViewById(R.id.btn_comment));
        CommentActivity write = (CommentActivity) next(cell);
        ((RatingBar) write.findViewById(R.id.rb_rate_score)).setRating(4);
        ((EditText) write.findViewById(R.id.et_edit_comment)).setText("例子很生动");
        // The rating of 4 is stored as a score of 80, twenty per star, as the assertion on the
        // stored comment shows.
        click(write.findViewById(R.id.btn_report));
        waitFor(write::isFinishing);
        assertEquals("评论成功", toast());
        waitFor(() -> screenText(cell).contains("例子很生动"));
        // The more-comments text counts the comments, the seed one and the new one, as 2条.
        assertTrue(text(cell, R.id.tv_more_comment).contains("2条"));
        // The stored comment is found by its content, since the thread also holds the seed
        // entries.
        JsonObject stored = server.list("threads/101").stream()
                .filter(c -> "例子很生动".equals(c.get("content").getAsString())).findFirst().get();
        assertEquals("3", stored.get("creatorId").getAsString());
        assertEquals(80, stored.get("score").getAsInt());
        assertEquals("the cell's point follows its rated comments", 4.3, server.doc("ko/101").get("point").getAsDouble(), 0.001);
    }

    @Test
    public void emptyCommentIsNotSent() {
        grantStorage();
        MainActivity main = startLoggedIn("13800000003");
        BaseLcellActivity cell = openCell(main, 1, "分数的初步认识");
        click(cell.findViewById(R.id.btn_comment));
        CommentActivity write = (CommentActivity) next(cell);
        ((EditText) write.findViewById(R.id.et_edit_comment)).setText("   ");
        // Text made only of spaces counts as empty: the send is refused with a toast, the screen
        // stays open and the thread keeps its two seed entries.
        click(write.findViewById(R.id.btn_report));
        assertEquals("请输入评论内容！", toast());
        assertFalse(write.isFinishing());
        assertEquals(2, server.list("threads/101").size());
    }

    // ---- all comments, reply, delete own

    /** Zhang opens the cell 分数的初步认识, then all its comments, and waits for the first. */
    private AllCommentActivity allComments() {
        grantStorage();
        MainActivity main = startLoggedIn("13800000003");
        BaseLcellActivity cell = openCell(main, 1, "分数的初步认识");
        waitFor(() -> cell.findViewById(R.id.ll_more_comment).getVisibility() == View.VISIBLE);
        click(cell.findViewById(R.id.ll_more_comment));
        AllCommentActivity all = (AllCommentActivity) next(cell);
        // The screen is returned only once the seed comment is drawn, so callers can look up row 0
        // at once.
        waitFor(() -> screenText(all).contains("讲得很清楚！"));
        return all;
    }

    @Test
    public void readAllCommentsReplyAndDeleteOwnReply() {
        AllCommentActivity all = allComments();
        RecyclerView rv = all.findViewById(R.id.rv_all_comment);
        assertTrue(screenText(all).contains("王老师回复李同学:谢谢！"));

        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        // Row 0 is the comment with id 1001; its reply link opens the reply box at the screen's
        // bottom.
        click(row.findViewById(R.id.tv_apply));
        ((EditText) all.findViewById(R.id.et_reply)).setText("同意");
        click(all.findViewById(R.id.iv_reply));
        waitFor(() -> screenText(all).contains("张同学回复李同学:同意"));
        JsonObject reply = server.list("threads/101").stream()
                .filter(c -> "同意".equals(c.get("content").getAsString())).findFirst().get();
        // The reply is stored as a child of that comment, not as a new top-level comment.
        assertEquals("1001", reply.get("parentId").getAsString());

        // own reply: tap, confirm the delete dialog
        View own = null;
        // Replies sit as TextViews in the row's ll_apply_container; the loop keeps the last one
        // whose text contains 同意.
        ViewGroup replies = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_apply_container);
        for (int i = 0; i < replies.getChildCount(); i++) {
            if (((TextView) replies.getChildAt(i)).getText().toString().contains("同意")) {
                own = replies.getChildAt(i);
            }
        }
        click(own);
        // The delete confirmation is its own activity, so it is taken as the next started screen
        // and its sure button is clicked.
        Activity dialog = next(all);
        assertEquals("删除我的评论?", text(dialog, R.id.tv_message));
        click(dialog.findViewById(R.id.btn_sure));
        waitFor(() -> "删除成功".equals(toast()));
        waitFor(() -> !screenText(all).contains("同意"));
        // After the delete, the thread is back to its two seed entries.
        assertEquals(2, server.list("threads/101").size());
    }

    @Test
    public void reloadedCommentsCloseTheReplyBoxOpenedMeanwhile() throws Exception {
        // 李同学 writes a second comment, which Zhang sees, then deletes it on another device
        String posted = OtherUser.call(server, "13800000002", "POST", "ko/101/comments", "{\"content\":\"我也想学\"}");
        AllCommentActivity all = allComments();
        RecyclerView rv = all.findViewById(R.id.rv_all_comment);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // The delete happens on the server only; Zhang's screen keeps showing two rows until it
        // reloads.
        OtherUser.call(server, "13800000002", "DELETE", "ko/101/comments/" + new JsonParser().parse(posted).getAsJsonObject().get("id").getAsString());
        // Zhang pulls to refresh and taps reply on the second row while the list loads
        tapWhileRefreshing(all, () -> row(rv, 1).findViewById(R.id.tv_apply));
        // Once the list shrinks to one row, the reply box opened for the vanished comment must be
        // hidden and the write button shown again.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, all.findViewById(R.id.rl_reply_container).getVisibility());
        assertEquals(View.VISIBLE, all.findViewById(R.id.btn_comment).getVisibility());
    }

    @Test
    public void replyRulesOthersCommentsAndEmptyText() {
        AllCommentActivity all = allComments();
        RecyclerView rv = all.findViewById(R.id.rv_all_comment);
        // someone else's comment: a tap opens nothing
        click(rv.findViewHolderForAdapterPosition(0).itemView);
        assertNull(shadowOf(all).getNextStartedActivity());
        // an empty reply is refused
        click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_apply));
        // The reply box was opened on row 0 and left empty; sending gives a toast and no new entry
        // on the server.
        click(all.findViewById(R.id.iv_reply));
        assertEquals("输入的内容为空", toast());
        assertEquals(2, server.list("threads/101").size());
    }

    // ---- the cell's detail menu (img_detail): resources, people, activities, evaluation, kns, semantics

    /** Opens the detail menu of a paragraph cell and taps one of its entries. */
    private static void menu(BaseLcellActivity cell, int entry) {
        // Waits for the paragraph container to fill, so the cell has loaded before img_detail is
        // tapped.
        waitFor(() -> ((ViewGroup) cell.findViewById(R.id.ll_paras)).getChildCount() > 0);
        click(cell.findViewById(R.id.img_detail));
        // The menu is the application's latest popup; assertNotNull fails the test here if tapping
        // img_detail showed none.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        click(pop.getContentView().findViewById(entry));
    }

    /** The texts of every row of the list, scrolling each into view. */
    private static String rowTexts(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        // Rows whose holder stays null after scrolling are skipped, so the result can lack rows
        // the list did not lay out.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            if (row != null) {
                sb.append(String.join("\n", texts(row))).append("\n");
            }
        }
        return sb.toString();
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolling and then idling lets the list bind the row, so an off-screen position still
        // gets a holder; null is returned when none exists.
        rv.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    /** The row of the list that shows this text. */
    private static View rowWith(RecyclerView rv, String text) {
        // Checks rows in adapter order and returns the first whose texts contain this one as a
        // whole entry; if none does, the test fails naming the missing text.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            if (row != null && texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The shown view under the root whose text is this one. */
    private static View viewWithText(View root, String text) {
        // Searches depth-first in child order, so among several matches the first in layout order
        // wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = viewWithText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The visible page of a ViewPager-based screen whose list has this id. */
    private static RecyclerView shownList(Activity a, int listId) {
        // Only fragments with a view and a user-visible hint are checked, and their list must be
        // VISIBLE, so the current ViewPager page is found; none gives an AssertionError.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getUserVisibleHint()) {
                RecyclerView rv = f.getView().findViewById(listId);
                if (rv != null && rv.getVisibility() == View.VISIBLE) {
                    return rv;
                }
            }
        }
        throw new AssertionError("no shown list");
    }

    private static String started(Activity from) {
        // Takes the next started intent off the shadow's queue, so a second call sees the one
        // after it; returns null when nothing was started.
        Intent i = shadowOf(from).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    // ---- resources

    @Test
    public void openCellResourcesAndOneResource() {
        grantStorage();
        MainActivity main = startLoggedIn("13800000002");
        BaseLcellActivity cell = openCell(main, 1, "分数的初步认识");
        menu(cell, R.id.pop_lcell_paras_detail_res);
        Activity res = next(cell);
        assertTrue(screenText(res).contains("学习元内资源"));
        // The resources screen holds several pages; shownList takes the one now visible.
        RecyclerView inside = shownList(res, R.id.fragment_lcell_res_recycler);
        waitFor(() -> inside.getAdapter().getItemCount() == 3);
        String rows = rowTexts(inside);
        assertTrue(rows.contains("分数示意图"));
        assertTrue(rows.contains("分数练习题"));
        assertTrue(rows.contains("角的度量讲义"));

        click(rowWith(inside, "分数示意图"));
        Activity image = next(res);
        // An image resource opens ResourceImageActivity, whose screen then shows the resource's
        // title.
        assertEquals(ResourceImageActivity.class, image.getClass());
        waitFor(() -> screenText(image).contains("分数示意图"));
    }

    // ---- people

    @Test
    public void seeCellPeopleByGroupAndOpenOne() {
        grantStorage();
        MainActivity main = startLoggedIn("13800000002");
        BaseLcellActivity cell = openCell(main, 1, "分数的初步认识");
        menu(cell, R.id.pop_lcell_paras_detail_user);
        Activity people = next(cell);
        // Each group header shows its name and its count on separate lines, hence the newline in
        // the expected text.
        waitFor(() -> screenText(people).contains("浏览者\n2"));
        String screen = screenText(people);
        assertTrue(screen.contains("协作者\n1"));
        assertTrue(screen.contains("收藏者\n1"));
        assertTrue(screen.contains("贡献者\n2"));

        ExpandableListView list = people.findViewById(R.id.activity_lcell_user_list);
        View browsers = rowOf(list, viewWithText(list, "浏览者"));
        // performItemClick on the header's list row expands the group, so its members are drawn
        // and 张同学 can be found.
        list.performItemClick(browsers, list.getPositionForView(browsers), 0);
        idle();
        assertTrue(screenText(people).contains("张同学"));
        View zhang = rowOf(list, viewWithText(list, "张同学"));
        list.performItemClick(zhang, list.getPositionForView(zhang), 0);
        // Tapping a person starts their home page with the user id as a string extra; user 3 is
        // 张同学.
        Intent home = shadowOf(people).getNextStartedActivity();
        assertEquals(PersonalHomepage2Activity.class.getName(), home.getComponent().getClassName());
        assertEquals("3", home.getStringExtra(PersonalHomepage2Activity.USER_ID));
    }

    // ---- activities

    @Test
    public void listCellActivitiesAndEnterOne() {
        grantStorage();
        MainActivity main = startLoggedIn("13800000002");
        BaseLcellActivity cell = openCell(main, 1, "分数的初步认识");
        menu(cell, R.id.pop_lcell_paras_detail_activity);
        Activity acts = next(cell);
        RecyclerView rv = acts.findViewById(R.id.activity_lcell_active_recycler);
        // At least seven entries, the seed activities listed below, must load before the texts are
        // read.
        waitFor(() -> rv.getAdapter().getItemCount() >= 7);
        String rows = rowTexts(rv);
        for (String title : new String[]{"分数小练习", "学习反思", "分数作业", "分数概念图", "你最喜欢的分数", "反思互评", "分数讨论"}) {
            assertTrue(title, rows.contains(title));
        }
        // The entry's button, not the row, starts the activity; the vote activity opens
        // VoteActivity.
        click(rowWith(rv, "你最喜欢的分数").findViewById(R.id.item_lcell_active_button));
        assertEquals(VoteActivity.class.getName(), started(acts));
    }

    @Test
    public void menuEntriesNeedJoining() {
        grantStorage();
        MainActivity main = startLoggedIn("13800000002");
        BaseLcellActivity cell = openCell(main, 1, "平行四边形");
        // User 2 has not joined 平行四边形, so each of these four entries refuses with the same toast
        // and starts nothing.
        for (int entry : new int[]{R.id.pop_lcell_paras_detail_activity, R.id.pop_lcell_paras_detail_evaluate,
                R.id.pop_lcell_paras_detail_kns, R.id.pop_lcell_paras_detail_semantics}) {
            ShadowToast.reset();
            menu(cell, entry);
            assertEquals("请先加入学习", toast());
            assertNull(shadowOf(cell).getNextStartedActivity());
        }
    }

    // ---- knowledge network

    private Activity knowledgeNetwork(String phone) {
        grantStorage();
        MainActivity main = startLoggedIn(phone);
        BaseLcellActivity cell = openCell(main, 1, "分数的初步认识");
        menu(cell, R.id.pop_lcell_paras_detail_kns);
        Activity kns = next(cell);
        // The network counts as loaded once a person node, 张同学, appears.
        waitFor(() -> screenText(kns).contains("张同学"));
        return kns;
    }

    /** Taps the node with this name and then the entry of its bottom sheet. */
    private static void node(Activity kns, String name, int entry) {
        // The name is a TextView inside a NodeView; the loop climbs parents to the node, and a
        // name missing from kns_view ends in a NullPointerException.
        View v = viewWithText(kns.findViewById(R.id.kns_view), name);
        while (!(v instanceof NodeView)) {
            v = (View) v.getParent();
        }
        click(v);
        // The node's tap opens a bottom sheet, the latest dialog, which must be showing before its
        // entry is clicked.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        click(sheet.findViewById(entry));
    }

    @Test
    public void exploreKnowledgeNetworkAndAddFriend() {
        Activity kns = knowledgeNetwork("13800000002");
        String graph = screenText(kns);
        for (String name : new String[]{"小数的加法", "平行四边形", "李同学", "张同学"}) {
            assertTrue(name, graph.contains(name));
        }
        node(kns, "张同学", R.id.tv_add);
        waitFor(() -> "好友申请已发出，请耐心等待！".equals(toast()));
        // The request is stored under user 2's friends keyed by user 3, with state false while it
        // waits for an answer.
        JsonObject request = server.doc("users/2/friends/3");
        assertFalse(request.get("state").getAsBoolean());

        // the knowledge view keeps only the cells
        TabLayout tabs = kns.findViewById(R.id.tl_kns);
        // Tab 1 switches to the knowledge-only view, which must drop the person nodes but keep the
        // cells.
        tabs.getTabAt(1).select();
        waitFor(() -> !screenText(kns).contains("张同学"));
        assertTrue(screenText(kns).contains("小数的加法"));
    }

    @Test
    public void friendRequestFromNetworkOnlyOnce() {
        Activity kns = knowledgeNetwork("13800000001");
        // The teacher and 李同学 are already friends, so this add is refused; the second add to 张同学
        // sends a request and the third is refused as a repeat.
        node(kns, "李同学", R.id.tv_add);
        waitFor(() -> "已经是您的好友！".equals(toast()));
        node(kns, "张同学", R.id.tv_add);
        waitFor(() -> "好友申请已发出，请耐心等待！".equals(toast()));
        node(kns, "张同学", R.id.tv_add);
        waitFor(() -> "已经发送过好友申请，请耐心等待！".equals(toast()));
        // The teacher's friend list then holds two entries: the existing friend and the one
        // request sent above.
        assertEquals(2, server.list("users/1/friends").size());
    }

    // ---- semantic attributes

    @Test
    public void voteOnSemanticAttributesAndDiscuss() {
        grantStorage();
        MainActivity main = startLoggedIn("13800000003");
        BaseLcellActivity cell = openCell(main, 1, "分数的初步认识");
        menu(cell, R.id.pop_lcell_paras_detail_semantics);
        Activity sem = next(cell);
        // The semantic attribute pages share the list id rv_kg; shownList picks the one on the
        // selected tab.
        RecyclerView levels = shownList(sem, R.id.rv_kg);
        waitFor(() -> levels.getAdapter().getItemCount() >= 2);
        // each tab's title counts what its page lists
        TabLayout tabs = sem.findViewById(R.id.tab_layout);
        // The first tab's title carries the number of knowledge points listed, such as 学习元包含知识点(2)
        // for two rows, checked against the adapter count.
        waitFor(() -> ("学习元包含知识点(" + levels.getAdapter().getItemCount() + ")").equals(tabs.getTabAt(0).getText().toString()));
        assertTrue(rowTexts(levels).contains("已通过"));
        // rl_agree votes for the point; its row's bracketed count reaches 2 and the server stores
        // vote 1 for user 3 on level 2.
        click(rowWith(levels, "分数单位").findViewById(R.id.rl_agree));
        waitFor(() -> "已完成投票".equals(toast()));
        waitFor(() -> texts(rowWith(levels, "分数单位")).contains("(2)"));
        assertEquals(1, server.doc("kb/levelvotes/2/3").get("vote").getAsInt());

        // facts between knowledge points: vote against the pending one
        tabs.getTabAt(1).select();
        idle();
        RecyclerView facts = shownList(sem, R.id.rv_kg);
        waitFor(() -> facts.getAdapter().getItemCount() >= 2);
        ShadowToast.reset();
        // rl_unagree on the pending fact 可互化 stores -1 for user 3 under kb/votes/2.
        click(rowWith(facts, "可互化").findViewById(R.id.rl_unagree));
        waitFor(() -> "已完成投票".equals(toast()));
        assertEquals(-1, server.doc("kb/votes/2/3").get("vote").getAsInt());

        // discuss the cell's knowledge point
        tabs.getTabAt(0).select();
        idle();
        // Back on tab 0, the levels list found before the switch is used again.
        click(rowWith(levels, "分数单位").findViewById(R.id.btn_discuss));
        Activity discuss = next(sem);
        // The discussion title is a question built from the cell's title and the knowledge point's
        // name.
        assertTrue(text(discuss, R.id.tv_discuss_title).startsWith("你认为分数的初步认识包含分数单位吗?"));
        ((EditText) discuss.findViewById(R.id.et_edit_comment)).setText("同意，四年级要掌握");
        click(discuss.findViewById(R.id.btn_report));
        waitFor(() -> "评论成功".equals(toast()));
        waitFor(() -> texts(discuss.findViewById(R.id.ll_comment_view)).contains("同意，四年级要掌握"));
        // The comment is stored under threads/r4 with module kb_ko_ku, the module of a cell's
        // knowledge point.
        assertEquals("同意，四年级要掌握", server.list("threads/r4").get(0).get("content").getAsString());
        assertEquals("kb_ko_ku", server.list("threads/r4").get(0).get("module").getAsString());
    }

    /** Zhang opens the discussion of a row of the semantic attributes' tab (0 levels, 1 facts). */
    private Activity discussion(int tab, String rowText) {
        grantStorage();
        BaseLcellActivity cell = openCell(startLoggedIn("13800000003"), 1, "分数的初步认识");
        menu(cell, R.id.pop_lcell_paras_detail_semantics);
        Activity sem = next(cell);
        ((TabLayout) sem.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        idle();
        // Follows the same path as the vote test but stops at the discussion screen of the chosen
        // row on the chosen tab.
        RecyclerView rv = shownList(sem, R.id.rv_kg);
        waitFor(() -> rv.getAdapter().getItemCount() >= 2);
        click(rowWith(rv, rowText).findViewById(R.id.btn_discuss));
        return next(sem);
    }

    @Test
    public void discussFactUnderFactModule() {
        Activity discuss = discussion(1, "可互化");
        type(discuss, R.id.et_edit_comment, "0.5就是二分之一");
        click(discuss.findViewById(R.id.btn_report));
        waitFor(() -> "评论成功".equals(toast()));
        // A fact's discussion is stored under the fact's id, here 2, with module kb_fact instead
        // of kb_ko_ku.
        assertEquals("kb_fact", server.list("threads/2").get(0).get("module").getAsString());
    }

    @Test
    public void replyStillGoesAfterDeletingOwnComment() {
        // The two posts give the discussion one comment by 李同学 and, after it, one by Zhang
        // himself.
        OtherUser.call(server, "13800000002", "POST", "common/kb_ko_ku/r4/discussion/posts", "{\"content\":\"四年级能掌握吗\"}");
        OtherUser.call(server, "13800000003", "POST", "common/kb_ko_ku/r4/discussion/posts", "{\"content\":\"我写错了\"}");
        Activity discuss = discussion(0, "分数单位");
        ViewGroup list = discuss.findViewById(R.id.ll_comment_view);
        waitFor(() -> list.getChildCount() == 2);
        // The reply box is opened on 李同学's comment before the delete, so the reply must keep its
        // target through the list change.
        click(rowOf(list, viewWithText(list, "四年级能掌握吗")).findViewById(R.id.tv_apply));
        type(discuss, R.id.et_reply, "能");
        // with the reply box open, zhang deletes his own comment
        click(rowOf(list, viewWithText(list, "我写错了")));
        // Tapping his own comment opens a confirmation screen, whose sure button deletes it.
        click(next(discuss).findViewById(R.id.btn_sure));
        waitFor(() -> "删除成功！".equals(toast()));
        click(discuss.findViewById(R.id.tv_reply));
        waitFor(() -> "回复成功！".equals(toast()));
        // After the delete, the thread holds 李同学's comment first and the reply second.
        assertEquals("能", server.list("threads/r4").get(1).get("content").getAsString());
    }

    @Test
    public void semanticVoteOnlyOnce() {
        grantStorage();
        MainActivity main = startLoggedIn("13800000003");
        BaseLcellActivity cell = openCell(main, 1, "分数的初步认识");
        menu(cell, R.id.pop_lcell_paras_detail_semantics);
        Activity sem = next(cell);
        RecyclerView levels = shownList(sem, R.id.rv_kg);
        waitFor(() -> levels.getAdapter().getItemCount() >= 2);
        click(rowWith(levels, "分数单位").findViewById(R.id.rl_agree));
        waitFor(() -> texts(rowWith(levels, "分数单位")).contains("(2)"));
        ShadowToast.reset();
        // A second vote on the same point, even the opposite one, only repeats the toast; the row
        // then shows (0) and the server keeps the first vote of 1.
        click(rowWith(levels, "分数单位").findViewById(R.id.rl_unagree));
        assertEquals("已完成投票", toast());
        idle();
        assertTrue(texts(rowWith(levels, "分数单位")).contains("(0)"));
        assertEquals(1, server.doc("kb/levelvotes/2/3").get("vote").getAsInt());
    }

    // ---- evaluation

    private Activity evaluation(BaseLcellActivity cell) {
        // The evaluation screen counts as ready once the scheme name 重练习方案 appears.
        menu(cell, R.id.pop_lcell_paras_detail_evaluate);
        Activity eval = next(cell);
        waitFor(() -> screenText(eval).contains("重练习方案"));
        return eval;
    }

    @Test
    public void chooseEvaluationSchemeAndSeeResult() {
        grantStorage();
        MainActivity main = startLoggedIn("13800000003");
        BaseLcellActivity cell = openCell(main, 1, "分数的初步认识");
        Activity eval = evaluation(cell);
        // User 3 has applied no scheme yet, so tv_evaluate shows 暂无 while the scheme list is on
        // screen.
        assertEquals("暂无", text(eval, R.id.tv_evaluate));
        assertTrue(screenText(eval).contains("标准评价方案"));
        assertTrue(screenText(eval).contains("学习时长不少于30分钟"));

        click(eval.findViewById(R.id.tv_change));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((Spinner) pop.getContentView().findViewById(R.id.pop_change_spinner)).setSelection(0);
        click(pop.getContentView().findViewById(R.id.pop_change_ok));
        waitFor(() -> "申请成功".equals(toast()));
        assertEquals("1", server.doc("eval/101/applied/3").get("schemeId").getAsString());

        // reopened, the screen shows the chosen scheme; its result counts the reflection and the vote
        Activity again = evaluation(cell);
        waitFor(() -> text(again, R.id.tv_evaluate).equals("标准评价方案"));
        click(again.findViewById(R.id.tv_result));
        Activity result = next(again);
        waitFor(() -> text(result, R.id.tv_total).equals("52.0"));
        String screen = screenText(result);
        assertTrue(screen.contains("学习活动\n32/80"));
        assertTrue(screen.contains("反思\n32/32"));
    }

    @Test
    public void evaluationSchemeRules() {
        grantStorage();
        // the creator has no scheme of her own to change
        MainActivity main = startLoggedIn("13800000001");
        BaseLcellActivity cell = openCell(main, 1, "分数的初步认识");
        Activity eval = evaluation(cell);
        // User 1, the creator, gets no rl2 row for changing schemes.
        assertEquals(View.GONE, eval.findViewById(R.id.rl2).getVisibility());
        // without a scheme of one's own the result page shows none
        click(eval.findViewById(R.id.tv_result));
        Activity result = next(eval);
        // Without an applied scheme, the result screen names no scheme.
        assertEquals("暂无", text(result, R.id.tv_evaluate1));
    }

    // ---- QR code

    /** Opens 我的 from the 学习元 tab header. */
    private Activity me(MainActivity main) {
        LCellFragment tab = lcellTab(main);
        // The 学习元 tab header carries a portrait that opens the personal screen.
        click(tab.getView().findViewById(R.id.civ_portrait));
        return next(main);
    }

    /** Taps 扫一扫 and hands the text back as the scanner stand-in does. */
    private static void scan(Activity me, String code) {
        // The empty loop drains the starts-for-result recorded earlier, so the next one read is
        // the scanner started by this tap.
        while (shadowOf(me).getNextStartedActivityForResult() != null) {
            // forget the starts seen before
        }
        click(me.findViewById(R.id.rl_sweep));
        ShadowActivity.IntentForResult scan = shadowOf(me).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The plain started-activity queue is popped as well, so later calls to next see only what
        // the scan result causes.
        shadowOf(me).getNextStartedActivity();
        // The result comes back through receiveResult with RESULT_OK and the scanned text under
        // the codedContent extra.
        shadowOf(me).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
    }

    @Test
    public void scanCellQrCodeChooseSituationAndOpenCell() {
        grantStorage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity me = me(startLoggedIn("13800000002"));
        // Cell 101 has situations, so the scan opens a chooser screen instead of the cell.
        scan(me, "http://www.learning.example/ko/101");
        waitFor(() -> shadowOf(me).peekNextStartedActivity() != null);
        Activity sweep = next(me);
        assertTrue(screenText(sweep).contains("课堂学习"));
        // Submit stays disabled until a situation is picked; the label 基础 is tapped through its
        // parent row.
        assertFalse(sweep.findViewById(R.id.submit_sweep).isEnabled());
        click(((View) viewWithText(sweep.getWindow().getDecorView(), "基础").getParent()));
        assertTrue(sweep.findViewById(R.id.submit_sweep).isEnabled());
        click(sweep.findViewById(R.id.submit_sweep));
        waitFor(sweep::isFinishing);
        Activity cell = next(sweep);
        assertEquals(LCellParasActivity.class, cell.getClass());
        waitFor(() -> screenText(cell).contains("学习目标"));
        // Under the 基础 situation, the extension section 拓展：分数的大小 is left out of the cell.
        assertFalse(screenText(cell).contains("拓展：分数的大小"));
        assertEquals("分数的初步认识", text(cell, R.id.tv_title));
    }

    @Test
    public void scannedCodesOtherThanCellsWithSituations() {
        grantStorage();
        Activity me = me(startLoggedIn("13800000002"));
        // no camera permission yet: it is asked for and no scanner starts
        click(me.findViewById(R.id.rl_sweep));
        // Without CAMERA, the tap records a permission request, seen as a started intent with that
        // action, and nothing after it.
        Intent asked = shadowOf(me).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        assertNull(shadowOf(me).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // a cell without situations opens at once
        scan(me, "http://www.learning.example/ko/105");
        waitFor(() -> shadowOf(me).peekNextStartedActivity() != null);
        Activity cell = next(me);
        assertEquals(LCellParasActivity.class, cell.getClass());
        waitFor(() -> text(cell, R.id.tv_title).equals("平行四边形"));

        // an unknown cell
        scan(me, "http://www.learning.example/ko/999");
        // A cell id the server does not know gives a toast and starts nothing.
        waitFor(() -> "学习元已丢失".equals(toast()));
        assertNull(shadowOf(me).getNextStartedActivity());

        // any other text is shown as it is
        scan(me, "今天的作业");
        // The plain text opens OtherSweepActivity as the next screen.
        assertEquals(OtherSweepActivity.class, next(me).getClass());
    }
}
