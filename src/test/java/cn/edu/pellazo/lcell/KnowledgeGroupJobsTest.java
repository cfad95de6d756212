/*
 * Robolectric tests drive the knowledge-group screens from the main screen's third bottom tab
 * through group detail, course outline, comment list, classification and cell-import screens. They
 * assert on screen text, toasts, started intents and the documents the fake server holds
 * afterwards. Each test begins from startApp or startLoggedIn, and the helpers kgTab, openKg and
 * allComments chain the navigation so a test starts on the screen it exercises. Server state is
 * read through server.doc and server.list paths such as "kg/201/joins/3", so most tests check both
 * what the UI shows and what was written.
 */
package cn.edu.pellazo.lcell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.dialog.CustomCommentDialog;
import cn.edu.pellazo.lcell.dialog.CustomHintDialog;
import cn.edu.pellazo.lcell.ui.activity.MainActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.AllCommentKGActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGCourseActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KgCommentActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.LeadIntoKoActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.LCellParasActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.LCellTkActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceFileActivity;

/**
 * Knowledge groups, from the 知识群 tab. Seed: 201 小学数学知识群 (plain, by the teacher, the
 * student joined and cooperates, zhang favours it; cells 101 and 102, and 105 waiting for review),
 * 202 几何入门课程 (course, by the student, the teacher joined), 203 公开课听课群 (tk).
 */
@Config(qualifiers = "w400dp-h2400dp")
public class KnowledgeGroupJobsTest extends AppTestBase {

    /**
     * Login phones for the three seeded users; their server ids are 1, 2 and 3, as the asserts on
     * favorites/1, creatorId "2" and joins/3 show.
     */
    private static final String TEACHER = "13800000001";
    private static final String STUDENT = "13800000002";
    private static final String ZHANG = "13800000003";

    /** Opens the 知识群 tab and waits for its first page. */
    private static MainActivity kgTab(MainActivity main) {
        // Child 2 of the bottom navigation is the knowledge-group tab; waiting for a seeded group
        // title means the list has loaded before callers read it.
        RadioGroup nav = main.findViewById(R.id.rg_bottom_nav);
        click(nav.getChildAt(2));
        waitFor(() -> screenText(main).contains("小学数学知识群"));
        return main;
    }

    /** From the launcher (logged in with the phone, or not when null), the tab, then the group's row. */
    private BaseContentActivity openKg(String phone, String title) {
        // A null phone starts the app without a login, which groupActionsNeedLogin relies on to
        // reach the group as a guest.
        MainActivity main = kgTab(phone == null ? startApp() : startLoggedIn(phone));
        ContentViews.clickItem(main, title);
        // The cast covers both KGActivity and KGCourseActivity, so openKg serves plain and course
        // groups alike.
        BaseContentActivity kg = (BaseContentActivity) next(main);
        // Both layouts show a count ending in 个学习元, so this text marks the group page as loaded
        // whatever its type.
        waitFor(() -> screenText(kg).contains("个学习元"));
        return kg;
    }

    /** What the page of the tab's pager that is showing now shows. */
    private static String pageText(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.vp_kg);
        // The text comes only from the fragment for the current index, so titles on other pages
        // the pager keeps laid out do not leak into the check.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return text(page.getView());
    }

    @Test
    public void browseKnowledgeGroupsTabAndOpenOne() {
        MainActivity main = kgTab(startApp());
        // One snapshot of the whole screen; the indexOf comparisons below read order from
        // positions in that one string.
        String list = screenText(main);
        // newest first
        assertTrue(list.indexOf("公开课听课群") < list.indexOf("几何入门课程"));
        assertTrue(list.indexOf("几何入门课程") < list.indexOf("小学数学知识群"));
        ContentViews.clickItem(main, "小学数学知识群");
        Activity kg = next(main);
        assertEquals(KGActivity.class, kg.getClass());
        // Two cells, not three, because cell 105 still waits for review; the creator's view in
        // later tests counts it and shows three.
        waitFor(() -> screenText(kg).contains("共 2 个学习元"));
        String text = screenText(kg);
        assertTrue(text.contains("王老师"));
        assertTrue(text.contains("4.6分"));
        assertTrue(text.contains("分数的初步认识"));
        assertFalse("a cell waiting for review is not shown to others", text.contains("平行四边形"));
    }

    @Test
    public void tabPagesFilterByTypeAndSortByHot() {
        MainActivity main = kgTab(startApp());
        // The 课程类 page should hold only course groups.
        ContentViews.clickItem(main, "课程类");
        waitFor(() -> pageText(main).contains("几何入门课程"));
        // Settling before counting lets any later load run, so a second copy appended by a
        // repeated load would make indexOf and lastIndexOf differ.
        ContentViews.settle();
        assertEquals("listed once", pageText(main).indexOf("几何入门课程"), pageText(main).lastIndexOf("几何入门课程"));
        assertFalse(pageText(main).contains("公开课听课群"));
        assertFalse(pageText(main).contains("小学数学知识群"));

        ContentViews.clickItem(main, "全部知识群");
        // tv_sequence opens the sort popup, taken as the application's latest popup window.
        click(main.findViewById(R.id.tv_sequence));
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(sort.getContentView().findViewById(R.id.rb_score));
        // Sorted by score, 小学数学知识群 must come before 公开课听课群, the reverse of the newest-first order
        // checked in the first test, which proves the sort changed.
        waitFor(() -> pageText(main).indexOf("小学数学知识群") >= 0
                && pageText(main).indexOf("小学数学知识群") < pageText(main).indexOf("公开课听课群"));
        // Choosing an option also closes the popup.
        assertFalse(sort.isShowing());
    }

    /** The names that a row of the classification screen shows as chosen. */
    private static List<String> chosen(Activity c, int row) {
        // Rows are assumed to hold only TextViews; any other child would fail the cast.
        List<String> out = new ArrayList<>();
        ViewGroup g = c.findViewById(row);
        for (int i = 0; i < g.getChildCount(); i++) {
            TextView t = (TextView) g.getChildAt(i);
            // A name counts as chosen only when drawn in this exact highlight color; other colors
            // are ignored.
            if (t.getCurrentTextColor() == Color.parseColor("#B2DE80")) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void classificationComesBackInTheRowsItWasChosenIn() {
        MainActivity main = kgTab(startApp());
        // The 请选择分类 entry opens the classification screen.
        ContentViews.clickItem(main, "请选择分类");
        Activity c = next(main);
        // The subject and publisher rows load separately, so both must be filled before tapping
        // into them.
        waitFor(() -> ContentViews.find(c.findViewById(R.id.subject_ll), "数学") != null
                && ContentViews.find(c.findViewById(R.id.publish_ll), "人民教育出版社") != null);
        click(ContentViews.find(c.findViewById(R.id.subject_ll), "数学"));
        click(ContentViews.find(c.findViewById(R.id.publish_ll), "全部"));
        // tv_ok confirms the choice and returns to the tab, whose entry then shows the chosen
        // values.
        click(c.findViewById(R.id.tv_ok));
        // the all-item of the publisher row is not taken by whichever row loads first
        ContentViews.clickItem(main, "基础教育- 数学 全部");
        // Reopening through the entry's new label should restore the earlier choice.
        Activity again = next(main);
        // The grade row is awaited too, so its empty choice is checked after it has loaded.
        waitFor(() -> ContentViews.find(again.findViewById(R.id.grade_ll), "六年级") != null
                && ContentViews.find(again.findViewById(R.id.subject_ll), "英语") != null
                && ContentViews.find(again.findViewById(R.id.publish_ll), "人民教育出版社") != null);
        // Nothing was picked in the grade row, so none of its items may be highlighted; only the
        // publisher row may carry its 全部.
        assertEquals("[]", chosen(again, R.id.grade_ll).toString());
        assertEquals("[数学]", chosen(again, R.id.subject_ll).toString());
        assertEquals("[全部]", chosen(again, R.id.publish_ll).toString());
    }

    @Test
    public void creatorApprovesAndRemovesCellsOfGroup() {
        // The teacher created group 201, so openKg lands on KGActivity with the pending cell
        // visible.
        BaseContentActivity kg = openKg(TEACHER, "小学数学知识群");
        assertEquals(KGActivity.class, kg.getClass());
        waitFor(() -> screenText(kg).contains("共 3 个学习元"));
        // The creator sees the notice on the recommended cell that still waits for review.
        assertTrue(screenText(kg).contains("张同学向您推荐了此学习元"));

        // tv_agree belongs to the pending cell's row, the only one with review buttons.
        click(kg.findViewById(R.id.tv_agree));
        Activity confirm = next(kg);
        assertEquals(CustomHintDialog.class, confirm.getClass());
        // The confirm dialog quotes the title of the cell being approved.
        assertTrue(screenText(confirm).contains("确定通过学习元“平行四边形”吗？"));
        click(confirm.findViewById(R.id.btn_sure));
        waitToast("已通过审核");
        waitFor(() -> !screenText(kg).contains("向您推荐了此学习元") && screenText(kg).contains("平行四边形"));
        // Approval sets passed to true on the stored content 105.
        assertTrue(server.doc("kg/201/contents/105").get("passed").getAsBoolean());

        // The row is found by its text and climbed to its swipe layout, so the delete button of
        // that row is tapped rather than the first one in the window.
        View row = ContentViews.findContaining(kg.getWindow().getDecorView(), "分数的初步认识");
        click(ContentViews.ancestor(row, R.id.swl_layout).findViewById(R.id.ll_delete));
        Activity delete = next(kg);
        assertTrue(screenText(delete).contains("确定删除学习元“分数的初步认识”吗？"));
        click(delete.findViewById(R.id.btn_sure));
        waitToast("已删除");
        // Three cells less the deleted 101 leaves two.
        assertEquals("共 2 个学习元", text(kg, R.id.tv_total_lcell));
        assertFalse(screenText(kg).contains("分数的初步认识"));
        // Deleting removes the content document outright, unlike rejection, which keeps it.
        assertNull(server.doc("kg/201/contents/101"));
    }

    @Test
    public void creatorRejectsRecommendedCell() {
        BaseContentActivity kg = openKg(TEACHER, "小学数学知识群");
        waitFor(() -> screenText(kg).contains("共 3 个学习元"));
        click(kg.findViewById(R.id.tv_refuse));
        Activity confirm = next(kg);
        // The dialog names the pending cell, the one the refuse button belongs to.
        assertTrue(screenText(confirm).contains("确定拒绝学习元“平行四边形”吗？"));
        click(confirm.findViewById(R.id.btn_sure));
        waitToast("已拒绝");
        // Three less the rejected one gives two.
        assertEquals("共 2 个学习元", text(kg, R.id.tv_total_lcell));
        // Rejection keeps the document but sets passed to false.
        assertFalse(server.doc("kg/201/contents/105").get("passed").getAsBoolean());
    }

    @Test
    public void groupActionsNeedLogin() {
        BaseContentActivity kg = openKg(null, "小学数学知识群");
        // Waiting for the seeded comment as well makes sure the comment section has loaded before
        // its submit button is tapped.
        waitFor(() -> screenText(kg).contains("共 2 个学习元") && screenText(kg).contains("资料很全，推荐大家加入。"));
        // Join, favorite, comment submit and import each need a login.
        for (int id : new int[]{R.id.btn_join, R.id.iv_like, R.id.btn_report, R.id.tv_lead_into}) {
            // All four toasts share one text, so counting shown toasts makes each tap prove it
            // raised its own.
            int shown = ShadowToast.shownToastCount();
            click(kg.findViewById(id));
            waitFor(() -> ShadowToast.shownToastCount() == shown + 1);
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }
        // A cell row tapped as a guest gives a toast ending in a full-width exclamation mark and
        // starts nothing.
        ContentViews.clickItem(kg, "王老师|2018-01-11");
        waitToast("请先登录！");
        assertNull(shadowOf(kg).getNextStartedActivity());
        // The seeded single join and single favorite are unchanged, so no guest tap reached the
        // server.
        assertEquals(1, server.list("kg/201/joins").size());
        assertEquals(1, server.list("kg/201/favorites").size());

        // all comments can be read, but writing one needs a login too
        click(kg.findViewById(R.id.ll_more_comment));
        Activity all = next(kg);
        waitFor(() -> screenText(all).contains("资料很全，推荐大家加入。"));
        click(all.findViewById(R.id.btn_comment));
        waitToast("请先登录");
        assertNull(shadowOf(all).getNextStartedActivity());
    }

    @Test
    public void cellsOpenOnlyAfterJoining() {
        // ZHANG has not joined group 201, so its cells stay closed to that user at first.
        BaseContentActivity kg = openKg(ZHANG, "小学数学知识群");
        waitFor(() -> screenText(kg).contains("共 2 个学习元"));
        ContentViews.clickItem(kg, "王老师|2018-01-11");
        waitToast("请先加入学习！");
        assertNull(shadowOf(kg).getNextStartedActivity());
        click(kg.findViewById(R.id.btn_join));
        waitToast("加入学习成功");
        ContentViews.clickItem(kg, "王老师|2018-01-11");
        // After joining, tapping the same row starts LCellParasActivity with cell 101's id as the
        // content-id extra.
        Intent cell = shadowOf(kg).getNextStartedActivity();
        assertEquals(LCellParasActivity.class.getName(), cell.getComponent().getClassName());
        assertEquals("101", cell.getStringExtra(BaseContentActivity.EXTRA_CONTENT_ID));
    }

    @Test
    public void courseGroupOutlineOpensItsCell() {
        // A course-type group opens KGCourseActivity instead of KGActivity.
        BaseContentActivity course = openKg(TEACHER, "几何入门课程");
        assertEquals(KGCourseActivity.class, course.getClass());
        waitFor(() -> screenText(course).contains("第一章 角的度量"));
        assertEquals("共 2 个学习元", text(course, R.id.tv_total_lcell));
        assertTrue(screenText(course).contains("第二章 面积"));
        // Chapter items stay collapsed until the chapter's arrow is tapped.
        assertFalse(screenText(course).contains("角的度量听课记录"));

        View chapter = ContentViews.need(course, "第一章 角的度量");
        // The arrow is found under the chapter's own rl_item, so only that chapter expands.
        click(ContentViews.ancestor(chapter, R.id.rl_item).findViewById(R.id.iv_arrow));
        assertTrue(screenText(course).contains("角的度量讲义"));
        // A tk-type cell in the outline opens LCellTkActivity with cell 103.
        ContentViews.clickItem(course, "角的度量听课记录");
        Intent cell = shadowOf(course).getNextStartedActivity();
        assertEquals(LCellTkActivity.class.getName(), cell.getComponent().getClassName());
        assertEquals("103", cell.getStringExtra(BaseContentActivity.EXTRA_CONTENT_ID));

        // A resource item opens ResourceFileActivity, and its content-type extra must be 2.
        ContentViews.clickItem(course, "角的度量讲义");
        Intent resource = shadowOf(course).getNextStartedActivity();
        assertEquals(ResourceFileActivity.class.getName(), resource.getComponent().getClassName());
        assertEquals(2, resource.getIntExtra(BaseContentActivity.EXTRA_CONTENT_TYPE, 0));
    }

    @Test
    public void courseContentNeedsMembershipAndStaysClosedUntilVisible() {
        // ZHANG is not a member of course group 202.
        BaseContentActivity course = openKg(ZHANG, "几何入门课程");
        waitFor(() -> screenText(course).contains("第二章 面积"));
        View chapter = ContentViews.need(course, "第二章 面积");
        click(ContentViews.ancestor(chapter, R.id.rl_item).findViewById(R.id.iv_arrow));
        assertTrue(screenText(course).contains("2.1 三角形的面积"));
        // Expanded items still refuse to open until the user joins.
        ContentViews.clickItem(course, "三角形的面积");
        waitToast("请先加入学习！");
        assertNull(shadowOf(course).getNextStartedActivity());
        // The item view is the parent of the rl_item that holds the title; it must be disabled
        // while the item is not yet visible.
        View hidden = (View) ContentViews.ancestor(ContentViews.need(course, "平行四边形"), R.id.rl_item).getParent();
        assertFalse("an item not yet visible cannot be tapped", hidden.isEnabled());
    }

    @Test
    public void joinLeaveAndFavoriteGroup() {
        BaseContentActivity kg = openKg(ZHANG, "小学数学知识群");
        // Waiting for the button label means the join state has loaded before the count is read.
        waitFor(() -> "加入学习".equals(text(kg, R.id.btn_join)));
        // The seeded join count is 1; joining raises it to 2 and leaving returns it to 1.
        assertEquals("1", text(kg, R.id.tv_join_count));

        click(kg.findViewById(R.id.btn_join));
        waitToast("加入学习成功");
        assertEquals("正在学习", text(kg, R.id.btn_join));
        assertEquals("2", text(kg, R.id.tv_join_count));
        // The join is stored under ZHANG's id, 3.
        assertTrue(server.doc("kg/201/joins/3") != null);

        // A second tap on the same button leaves the group.
        click(kg.findViewById(R.id.btn_join));
        waitToast("已退出学习");
        assertEquals("加入学习", text(kg, R.id.btn_join));
        assertEquals("1", text(kg, R.id.tv_join_count));
        assertNull(server.doc("kg/201/joins/3"));

        // zhang already favours the group: the heart takes it back, then gives it again
        assertEquals("1", text(kg, R.id.tv_comments));
        click(kg.findViewById(R.id.iv_like));
        waitToast("已取消收藏");
        assertEquals("0", text(kg, R.id.tv_comments));
        assertNull(server.doc("kg/201/favorites/3"));
        click(kg.findViewById(R.id.iv_like));
        waitToast("收藏成功");
        assertEquals("1", text(kg, R.id.tv_comments));
        assertTrue(server.doc("kg/201/favorites/3") != null);
    }

    @Test
    public void creatorCannotFavoriteOwnGroupNorJoinIt() {
        // The teacher is the creator of group 201.
        BaseContentActivity kg = openKg(TEACHER, "小学数学知识群");
        waitFor(() -> "王老师".equals(text(kg, R.id.tv_creator)));
        // The creator gets no join button at all.
        assertEquals(View.GONE, kg.findViewById(R.id.btn_join).getVisibility());
        click(kg.findViewById(R.id.iv_like));
        waitToast("不能收藏自己创建的知识群！");
        // The refusal is checked on the server as well: no favorite under the teacher's id 1.
        assertNull(server.doc("kg/201/favorites/1"));
    }

    @Test
    public void rateAndCommentGroupInline() {
        BaseContentActivity kg = openKg(STUDENT, "小学数学知识群");
        // The seeded group has one comment, so the count starts at 评论（1）.
        waitFor(() -> screenText(kg).contains("评论（1）"));
        ((RatingBar) kg.findViewById(R.id.rb_rate_score)).setRating(5);
        ((EditText) kg.findViewById(R.id.et_edit_comment)).setText("例题讲得很清楚");
        // btn_report submits the rating and comment together.
        click(kg.findViewById(R.id.btn_report));
        waitToast("评论成功");
        // The count rises to 2 and the page shows the recomputed score of 4.5.
        waitFor(() -> screenText(kg).contains("评论（2）") && screenText(kg).contains("4.5分"));
        assertTrue(screenText(kg).contains("例题讲得很清楚"));
        // The input box is cleared after a successful submit.
        assertEquals("", text(kg, R.id.et_edit_comment));

        // The loop keeps the last matching comment; if none matched, stored stays null and the
        // asserts below throw.
        JsonObject stored = null;
        for (JsonObject c : server.list("threads/201")) {
            if ("例题讲得很清楚".equals(c.get("content").getAsString())) {
                stored = c;
            }
        }
        // The comment is stored under the student's id, 2.
        assertEquals("2", stored.get("creatorId").getAsString());
        // Five stars are stored as 100, the rating times twenty.
        assertEquals(100, stored.get("score").getAsInt());
        // The group's stored point matches the 4.5 shown on screen.
        assertEquals(4.5, server.doc("kg/201").get("point").getAsDouble(), 0.001);
    }

    @Test
    public void halfStarRatingIsSentWithItsHalf() {
        BaseContentActivity kg = openKg(STUDENT, "小学数学知识群");
        waitFor(() -> screenText(kg).contains("评论（1）"));
        ((RatingBar) kg.findViewById(R.id.rb_rate_score)).setRating(3.5f);
        ((EditText) kg.findViewById(R.id.et_edit_comment)).setText("还想看更多例题");
        click(kg.findViewById(R.id.btn_report));
        waitToast("评论成功");
        JsonObject stored = null;
        for (JsonObject c : server.list("threads/201")) {
            if ("还想看更多例题".equals(c.get("content").getAsString())) {
                stored = c;
            }
        }
        // 3.5 stars are stored as 70, not 60, so the half star survives instead of being truncated
        // to 3.
        assertEquals(70, stored.get("score").getAsInt());
    }

    @Test
    public void emptyCommentIsNotSent() {
        // No wait is needed before submitting, since the refusal comes from the input alone.
        BaseContentActivity kg = openKg(STUDENT, "小学数学知识群");
        ((RatingBar) kg.findViewById(R.id.rb_rate_score)).setRating(3);
        ((EditText) kg.findViewById(R.id.et_edit_comment)).setText("   ");
        click(kg.findViewById(R.id.btn_report));
        waitToast("请输入评论内容！");
        // Only the seeded comment remains, so nothing was sent.
        assertEquals(1, server.list("threads/201").size());
    }

    /** The student opens 小学数学知识群, then all its comments, and waits for zhang's. */
    private Activity allComments() {
        // The inline comment must be visible before ll_more_comment opens the full list.
        BaseContentActivity kg = openKg(STUDENT, "小学数学知识群");
        waitFor(() -> screenText(kg).contains("资料很全，推荐大家加入。"));
        click(kg.findViewById(R.id.ll_more_comment));
        Activity all = next(kg);
        waitFor(() -> screenText(all).contains("资料很全，推荐大家加入。"));
        return all;
    }

    @Test
    public void readAllCommentsReplyWriteAndDelete() {
        Activity all = allComments();
        assertEquals(AllCommentKGActivity.class, all.getClass());
        assertTrue(screenText(all).contains("张同学"));

        // reply to zhang's comment
        click(ContentViews.need(all, "回复"));
        ((EditText) all.findViewById(R.id.et_reply)).setText("同意，已经加入了");
        click(all.findViewById(R.id.iv_reply));
        waitFor(() -> screenText(all).contains("同意，已经加入了"));
        // Index 1 is the new reply, after the seeded comment at index 0; its parentId 1004 is that
        // seeded comment's id.
        JsonObject reply = server.list("threads/201").get(1);
        assertEquals("1004", reply.get("parentId").getAsString());
        assertEquals("2", reply.get("creatorId").getAsString());

        // write a new one
        click(all.findViewById(R.id.btn_comment));
        Activity write = next(all);
        assertEquals(KgCommentActivity.class, write.getClass());
        ((RatingBar) write.findViewById(R.id.rb_rate_score)).setRating(4);
        ((EditText) write.findViewById(R.id.et_edit_comment)).setText("期待更多学习元");
        click(write.findViewById(R.id.btn_report));
        // The writer screen finishes first, and then the list shows the new comment.
        waitFor(write::isFinishing);
        waitFor(() -> screenText(all).contains("期待更多学习元"));
        // Seeded comment, reply and new comment make three.
        assertEquals(3, server.list("threads/201").size());

        // delete it again: tap one's own comment
        ContentViews.clickItem(all, "期待更多学习元");
        Activity confirm = next(all);
        assertEquals(CustomCommentDialog.class, confirm.getClass());
        assertTrue(screenText(confirm).contains("删除我的评论?"));
        click(confirm.findViewById(R.id.btn_sure));
        waitToast("删除成功");
        waitFor(() -> !screenText(all).contains("期待更多学习元"));
        // Back to two: the seeded comment and the reply.
        assertEquals(2, server.list("threads/201").size());
    }

    @Test
    public void reloadedCommentsCloseTheReplyBoxOpenedMeanwhile() throws Exception {
        // zhang writes a second comment, which the student sees, then deletes it on another device
        String posted = OtherUser.call(server, ZHANG, "POST", "common/kg/201/discussion/posts", "{\"content\":\"我也加入了\"}");
        Activity all = allComments();
        RecyclerView rv = all.findViewById(R.id.rv_all_comment);
        // Two top-level rows: the seeded comment and the new one.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // The comment is deleted on the server after the student's list has loaded, so the list
        // shown is stale.
        OtherUser.call(server, ZHANG, "DELETE", "common/kg/201/discussion/posts/" + new JsonParser().parse(posted).getAsJsonObject().get("id").getAsString());
        // The reply link of the second row, the deleted comment, is tapped while the list reloads.
        tapWhileRefreshing(all, () -> rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_apply));
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // Once the reload drops that row, the reply box opened for it must be hidden.
        assertEquals(View.GONE, all.findViewById(R.id.rl_reply_container).getVisibility());
    }

    @Test
    public void emptyReplyIsRefusedAndOthersCommentsCannotBeDeleted() {
        Activity all = allComments();
        click(ContentViews.need(all, "回复"));
        // Sending with the reply box left empty is refused.
        click(all.findViewById(R.id.iv_reply));
        waitToast("输入的内容为空");
        ContentViews.clickItem(all, "资料很全，推荐大家加入。");
        // Tapping someone else's comment starts no delete dialog.
        assertNull("no delete dialog for someone else's comment", shadowOf(all).getNextStartedActivity());
        // The thread still holds only the seeded comment.
        assertEquals(1, server.list("threads/201").size());
    }

    @Test
    public void creatorAndCollaboratorImportCellsIntoGroup() {
        BaseContentActivity kg = openKg(TEACHER, "小学数学知识群");
        // The creator's count of 3 includes the pending cell.
        waitFor(() -> screenText(kg).contains("共 3 个学习元"));
        click(kg.findViewById(R.id.tv_lead_into));
        Activity lead = next(kg);
        assertEquals(LeadIntoKoActivity.class, lead.getClass());
        // The import list is ready once a candidate title appears.
        waitFor(() -> screenText(lead).contains("三角形的面积"));
        String list = screenText(lead);
        assertTrue(list.contains("角的度量听课记录"));
        assertFalse("cells already in the group are not offered", list.contains("分数的初步认识"));
        // The pending cell 105 is already in the group too, so it is not offered either.
        assertFalse(list.contains("平行四边形"));

        // One candidate is chosen and then imported.
        ContentViews.clickItem(lead, "三角形的面积");
        click(lead.findViewById(R.id.btn_import_resource));
        // The creator's import needs no review, so the hint has no waiting note.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && "引入学习元成功".equals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_hint)).getText().toString()));
        waitFor(lead::isFinishing);
        // Cell 104 is stored with passed already true.
        assertTrue(server.doc("kg/201/contents/104").get("passed").getAsBoolean());
        // Three cells plus the import make four.
        waitFor(() -> screenText(kg).contains("共 4 个学习元"));
        assertTrue(screenText(kg).contains("三角形的面积"));

        // a collaborator's import is taken in as the creator's is
        BaseContentActivity kg2 = openKg(STUDENT, "小学数学知识群");
        click(kg2.findViewById(R.id.tv_lead_into));
        Activity lead2 = next(kg2);
        waitFor(() -> screenText(lead2).contains("角的度量听课记录"));
        ContentViews.clickItem(lead2, "角的度量听课记录");
        click(lead2.findViewById(R.id.btn_import_resource));
        waitFor(lead2::isFinishing);
        // Cell 103 is stored as passed, just as after the creator's import.
        assertTrue(server.doc("kg/201/contents/103").get("passed").getAsBoolean());
    }

    @Test
    public void importNeedsChoiceAndGoesToReviewForOthers() {
        // ZHANG is neither creator nor collaborator of group 201.
        BaseContentActivity kg = openKg(ZHANG, "小学数学知识群");
        click(kg.findViewById(R.id.tv_lead_into));
        Activity lead = next(kg);
        waitFor(() -> screenText(lead).contains("三角形的面积"));
        // Importing with nothing chosen is refused.
        click(lead.findViewById(R.id.btn_import_resource));
        waitToast("请选择引用项！");

        ((EditText) lead.findViewById(R.id.et_search)).setText("听课");
        click(lead.findViewById(R.id.tv_cancel));
        waitFor(() -> !screenText(lead).contains("三角形的面积") && screenText(lead).contains("角的度量听课记录"));
        ContentViews.clickItem(lead, "角的度量听课记录");
        click(lead.findViewById(R.id.btn_import_resource));
        // For others the success hint adds the note to wait for review.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && "引入学习元成功, 请等待审核！".equals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_hint)).getText().toString()));
        JsonObject content = server.doc("kg/201/contents/103");
        // passed is JSON null, the pending state that cell 105 has in the seed.
        assertTrue(content.get("passed").isJsonNull());
        // The imported content records ZHANG's id, 3, as its creator.
        assertEquals("3", content.get("creatorId").getAsString());
    }

    @Test
    public void searchDropsEarlierChoiceAndImportsNothingUnchosen() {
        BaseContentActivity kg = openKg(ZHANG, "小学数学知识群");
        click(kg.findViewById(R.id.tv_lead_into));
        Activity lead = next(kg);
        waitFor(() -> screenText(lead).contains("三角形的面积"));
        // 103 is chosen before filtering; the 三角 filter then hides it.
        ContentViews.clickItem(lead, "角的度量听课记录");
        ((EditText) lead.findViewById(R.id.et_search)).setText("三角");
        click(lead.findViewById(R.id.tv_cancel));
        waitFor(() -> !screenText(lead).contains("角的度量听课记录") && screenText(lead).contains("三角形的面积"));
        // With the earlier choice dropped by the search, import finds nothing chosen.
        click(lead.findViewById(R.id.btn_import_resource));
        waitToast("请选择引用项！");
        // Cell 104, shown but never chosen, is not imported either.
        assertNull("a cell never chosen is not imported", server.doc("kg/201/contents/104"));
    }
}
