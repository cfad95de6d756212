/*
 * Drives the app's community screens end to end under Robolectric, each test starting from the
 * launcher either logged out or logged in by phone number. Each test taps through the community
 * tab, a community home and its 讨论 or 资源 tab, then checks both the screen and the documents the
 * test server holds. The helpers chain in navigation order: openCommunity feeds discussTab,
 * resourceTab and importSearch, and seedCollection feeds previewOfSeedWork, which also stores the
 * works list screen in worksList for a later test step. Waiting is done by settle, which runs the
 * main looper until a condition holds.
 */
package cn.edu.pellazo.lcell;

import static cn.edu.pellazo.lcell.ContentViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonObject;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.entity.event.RealmResourceEntity;
import cn.edu.pellazo.lcell.ui.activity.MainActivity;
import cn.edu.pellazo.lcell.ui.activity.community.SocialActivity;
import cn.edu.pellazo.lcell.ui.fragment.CommunityFragment;
import cn.edu.pellazo.lcell.ui.fragment.SocialDiscussFragment;
import cn.edu.pellazo.lcell.ui.fragment.SocialResourceFragment;
import io.realm.Realm;

/** The community jobs, from the launcher, against the replacement server. */
@Config(qualifiers = "w480dp-h1600dp")
public class CommunityJobsTest extends AppTestBase {

    /**
     * Stored ids in the tests show TEACHER as user 1, STUDENT as user 2 and ZHANG as user 3, so
     * paths such as members/3 or favorites/3 refer to ZHANG.
     */
    private static final String TEACHER = "13800000001";
    private static final String STUDENT = "13800000002";
    private static final String ZHANG = "13800000003";

    /** The works list that previewOfSeedWork went through. */
    private Activity worksList;

    /**
     * Runs logged out: it waits for the all page, switches to the time sort, then picks tab 3 and
     * expects only course communities, each offering the join label.
     */
    @Test
    public void browseCommunitiesByType() {
        MainActivity main = startApp();
        CommunityFragment tab = communityTab(main);
        settle(() -> find(tab.getView(), "数学教研组") != null);
        assertNotNull(find(tab.getView(), "四年级一班"));
        // 按时间排序: the newest community comes first
        click(tab.getView().findViewById(R.id.tv_sequence));
        // The sort choices sit in a popup window, so the radio button is reached through the
        // application's latest popup rather than the fragment's own views.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rb_time));
        RecyclerView all = firstOf(page(tab, 0), RecyclerView.class);
        // Only the first drawn row is checked, so this holds once the time sort has put that
        // community on top.
        settle(() -> find(all.getChildAt(0), "几何入门") != null);
        ((TabLayout) tab.getView().findViewById(R.id.tl_community)).getTabAt(3).select();
        View course = page(tab, 3);
        settle(() -> find(course, "几何入门") != null);
        assertNull(find(course, "四年级一班"));
        assertTrue(texts(course).contains("申请加入"));
    }

    /**
     * Same time sort as above, but on the activity that recreate returned; the fragment is looked
     * up again from the new activity because the old one's views are gone.
     */
    @Test
    public void sortCommunitiesAfterScreenTurns() {
        MainActivity main = startApp();
        // Waiting for the list before recreating means the turn happens on a loaded screen.
        settle(() -> find(communityTab(main).getView(), "数学教研组") != null);
        MainActivity turned = (MainActivity) recreate(main);
        CommunityFragment tab = communityTab(turned);
        click(tab.getView().findViewById(R.id.tv_sequence));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rb_time));
        RecyclerView all = firstOf(page(tab, 0), RecyclerView.class);
        settle(() -> find(all.getChildAt(0), "几何入门") != null);
    }

    /**
     * ZHANG is not yet a member of 数学教研组; the test applies and checks both the pending state and
     * that a pending row refuses a second entry.
     */
    @Test
    public void applyToJoinCommunity() {
        MainActivity main = startLoggedIn(ZHANG);
        CommunityFragment tab = communityTab(main);
        View all = page(tab, 0);
        settle(() -> find(all, "数学教研组") != null);
        click(row(find(all, "数学教研组")));
        // next(main) yields the community detail screen that the row tap started.
        Activity join = next(main);
        String shown = screenText(join);
        assertTrue(shown, shown.contains("数学老师的教研社区") && shown.contains("李同学") && shown.contains("主题"));
        click(join.findViewById(R.id.btn_join));
        // The join screen finishes itself after a successful application, so waiting on
        // isFinishing makes sure the request is done before the toast and server are read.
        settle(join::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // Community 302 is 数学教研组 in the seed; an auditState of 0 on user 3's member document marks
        // the request as pending.
        assertEquals(0, server.doc("communities/302/members/3").get("auditState").getAsInt());
        settle(() -> texts(row(find(all, "数学教研组"))).contains("审核中"));
        click(row(find(all, "数学教研组")));
        // Tapping a pending row only shows a toast; the null next-started activity proves no
        // detail screen was opened by it.
        assertEquals("审核中", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Logged out, both ways to join, the row's button and the detail screen's button, must stop at
     * the login toast.
     */
    @Test
    public void joiningNeedsLogin() {
        MainActivity main = startApp();
        CommunityFragment tab = communityTab(main);
        View all = page(tab, 0);
        settle(() -> find(all, "四年级一班") != null);
        click(find(row(find(all, "四年级一班")), "申请加入"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        click(row(find(all, "四年级一班")));
        Activity join = next(main);
        click(join.findViewById(R.id.btn_join));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The detail screen stays open, and community 301 keeps exactly three members on the
        // server.
        assertFalse(join.isFinishing());
        assertEquals(3, server.list("communities/301/members").size());
    }

    @Test
    public void communityHomeShowsNoticesAndDynamics() {
        // STUDENT is a member of class community 301; the header text is there at once, but the
        // dynamics section loads later, so the screen is read again after waiting for its heading.
        SocialActivity home = openCommunity(STUDENT, "四年级一班");
        String shown = screenText(home);
        assertTrue(shown, shown.contains("班级") && shown.contains("简介：四年级一班的班级社区"));
        settle(() -> find(home.getWindow().getDecorView(), "社区动态") != null);
        shown = screenText(home);
        assertTrue(shown, shown.contains("下周三上午进行数学期中考试。") && shown.contains("发表了帖子"));
        // The full notice list must show the later notice as well as the one on the home page.
        click(find(home.getWindow().getDecorView(), "更多公告"));
        Activity notices = next(home);
        settle(() -> screenText(notices).contains("请按时提交分数作业。"));
        assertTrue(screenText(notices).contains("下周三上午进行数学期中考试。"));
    }

    @Test
    public void courseCommunityShowsCourseSummary() {
        // In the course community, 关于课程 starts a content screen; only the content id extra of 401
        // is checked, without waiting for that screen.
        SocialActivity home = openCommunity(TEACHER, "几何入门");
        settle(() -> find(home.getWindow().getDecorView(), "社区动态") != null);
        assertTrue(screenText(home).contains("四年级上学期数学课程"));
        click(find(home.getWindow().getDecorView(), "关于课程"));
        assertEquals("401", shadowOf(home).getNextStartedActivity()
                .getStringExtra(BaseContentActivity.EXTRA_CONTENT_ID));
    }

    @Test
    public void courseOfCommunityShowsCellsOfChapterWithoutSubchapters() {
        SocialActivity home = openCommunity(TEACHER, "几何入门");
        settle(() -> find(home.getWindow().getDecorView(), "关于课程") != null);
        click(find(home.getWindow().getDecorView(), "关于课程"));
        Activity course = next(home);
        settle(() -> screenText(course).contains("第一章 角"));
        // The arrow is looked up inside the chapter's own rl_item ancestor so the tap expands that
        // chapter and not another row.
        click(ContentViews.ancestor(ContentViews.need(course, "第一章 角"), R.id.rl_item).findViewById(R.id.iv_arrow));
        assertTrue(screenText(course).contains("角的度量听课记录"));
    }

    @Test
    public void viewCommunityMembers() {
        SocialActivity home = openCommunity(STUDENT, "四年级一班");
        // The member count is read straight away, since openCommunity already waited for the home
        // to load.
        assertEquals("3", ((TextView) home.findViewById(R.id.tv_member_number)).getText().toString());
        click(home.findViewById(R.id.ll_memember));
        Activity members = next(home);
        settle(() -> screenText(members).contains("张同学"));
        String shown = screenText(members);
        assertTrue(shown, shown.contains("王老师") && shown.contains("超级管理员") && shown.contains("李同学"));
    }

    /**
     * STUDENT opens topic 331, sees its comments, adds one and checks that the comment box closes
     * and the thread grows.
     */
    @Test
    public void readAndCommentTopic() {
        SocialActivity home = openCommunity(STUDENT, "四年级一班");
        View discuss = discussTab(home);
        settle(() -> find(discuss, "分享一道好题") != null);
        // The tap goes to the row's rl_item_main area, the part that opens the topic.
        click(ContentViews.ancestor(find(discuss, "分数怎么比大小？"), R.id.rl_item_main));
        // A student's topic rows cannot be swiped, so no pin or delete menu is open to her.
        assertFalse(((SwipeLayout) row(find(discuss, "分享一道好题"))).isSwipeEnabled());
        Activity topic = next(home);
        settle(() -> screenText(topic).contains("明白了，谢谢！"));
        assertTrue(screenText(topic).contains("分母不同的分数怎么比较？"));
        // btn_comment reveals the comment box; commit sends it, and rl_comment turns GONE after
        // success.
        click(topic.findViewById(R.id.btn_comment));
        ((EditText) topic.findViewById(R.id.et_comment)).setText("分子分母交叉相乘");
        click(topic.findViewById(R.id.commit));
        settle(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        settle(() -> topic.findViewById(R.id.rl_comment).getVisibility() == View.GONE
                && screenText(topic).contains("分子分母交叉相乘"));
        // Thread 331 holds four entries once this comment is stored.
        assertEquals(4, server.list("threads/331").size());
    }

    @Test
    public void managerPinsAndDeletesTopics() {
        // A weight of 1 marks a pinned topic and 0 an unpinned one; the teacher pins 332, unpins
        // 331, then deletes 331.
        SocialActivity home = openCommunity(TEACHER, "四年级一班");
        View discuss = discussTab(home);
        settle(() -> find(discuss, "分享一道好题") != null);
        click(find(swipeOpen(row(find(discuss, "分享一道好题"))), "置顶"));
        settle(() -> server.doc("communities/301/discuss/topics/332").get("weight").getAsInt() == 1);
        // The label flips only after the list is drawn again, so it is polled rather than
        // asserted.
        settle(() -> "取消置顶".equals(((TextView) row(find(discuss, "分享一道好题")).findViewById(R.id.tv_top)).getText().toString()));
        click(find(swipeOpen(row(find(discuss, "分数怎么比大小？"))), "取消置顶"));
        settle(() -> server.doc("communities/301/discuss/topics/331").get("weight").getAsInt() == 0);
        // the unpinned topic moves down the list once it is drawn again
        settle(() -> "置顶".equals(((TextView) row(find(discuss, "分数怎么比大小？")).findViewById(R.id.tv_top)).getText().toString()));
        click(find(swipeOpen(row(find(discuss, "分数怎么比大小？"))), "删除"));
        // The row must vanish from the list before the server document and toast are checked.
        settle(() -> find(discuss, "分数怎么比大小？") == null);
        assertNull(server.doc("communities/301/discuss/topics/331"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void atMostThreeTopicsArePinned() {
        // With 332 pinned next to the seed's pins, a pin on 334 is refused while unpinning 333
        // still works.
        SocialActivity home = openCommunity(TEACHER, "四年级一班");
        View discuss = discussTab(home);
        settle(() -> find(discuss, "推荐一本数学课外书") != null);
        click(find(swipeOpen(row(find(discuss, "分享一道好题"))), "置顶"));
        settle(() -> server.doc("communities/301/discuss/topics/332").get("weight").getAsInt() == 1);
        // the list is loaded again each time the 讨论 type is chosen
        click(discuss.findViewById(R.id.rb_task));
        click(discuss.findViewById(R.id.rb_discuss));
        settle(() -> find(discuss, "推荐一本数学课外书") != null);
        click(find(swipeOpen(row(find(discuss, "推荐一本数学课外书"))), "置顶"));
        // The refusal toast is checked at once, and 334's weight on the server stays 0.
        assertEquals("最多置顶三个", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.doc("communities/301/discuss/topics/334").get("weight").getAsInt());
        // unpinning is not limited
        click(find(swipeOpen(row(find(discuss, "期中复习安排"))), "取消置顶"));
        settle(() -> server.doc("communities/301/discuss/topics/333").get("weight").getAsInt() == 0);
    }

    @Test
    public void pinsMadeInTheListCountTowardTheCap() {
        // Same cap as above, but the third pin is made in the loaded list without reloading it.
        SocialActivity home = openCommunity(TEACHER, "四年级一班");
        View discuss = discussTab(home);
        settle(() -> find(discuss, "推荐一本数学课外书") != null);
        click(find(swipeOpen(row(find(discuss, "分享一道好题"))), "置顶"));
        // Waiting for the label means the pin's answer has reached the list before the next pin is
        // tried.
        settle(() -> "取消置顶".equals(((TextView) row(find(discuss, "分享一道好题")).findViewById(R.id.tv_top)).getText().toString()));
        // no reload: the third pin, made here, already counts
        click(find(swipeOpen(row(find(discuss, "推荐一本数学课外书"))), "置顶"));
        assertEquals("最多置顶三个", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.doc("communities/301/discuss/topics/334").get("weight").getAsInt());
    }

    @Test
    public void replyToTopicCommentInAllComments() {
        // STUDENT replies to one comment from the all-comments screen; the stored reply must point
        // at that comment as its parent.
        SocialActivity home = openCommunity(STUDENT, "四年级一班");
        View discuss = discussTab(home);
        settle(() -> find(discuss, "分数怎么比大小？") != null);
        click(ContentViews.ancestor(find(discuss, "分数怎么比大小？"), R.id.rl_item_main));
        Activity topic = next(home);
        // ll_more_comment only becomes visible once the topic's comments are loaded.
        settle(() -> topic.findViewById(R.id.ll_more_comment).getVisibility() == View.VISIBLE);
        click(topic.findViewById(R.id.ll_more_comment));
        Activity all = next(topic);
        settle(() -> find(all.getWindow().getDecorView(), "先通分再比较。") != null);
        // tv_apply targets the reply at this comment; sending with an empty box gives the
        // empty-content toast, so the comment is targeted again before typing.
        click(row(find(all.getWindow().getDecorView(), "先通分再比较。")).findViewById(R.id.tv_apply));
        click(all.findViewById(R.id.iv_reply));
        assertEquals("输入的内容为空", ShadowToast.getTextOfLatestToast());
        click(row(find(all.getWindow().getDecorView(), "先通分再比较。")).findViewById(R.id.tv_apply));
        ((EditText) all.findViewById(R.id.et_reply)).setText("老师说得对");
        click(all.findViewById(R.id.iv_reply));
        settle(() -> screenText(all).contains("老师说得对"));
        JsonObject reply = null;
        // Keeps the last thread entry that has a parentId; if none has one, reply stays null and
        // the next line fails with a NullPointerException.
        for (JsonObject p : server.list("threads/331")) {
            reply = p.has("parentId") ? p : reply;
        }
        // 1003 is the parent id the stored reply must carry.
        assertEquals("1003", reply.get("parentId").getAsString());
        assertEquals("老师说得对", reply.get("content").getAsString());
    }

    @Test
    public void postTopic() {
        // The new topic must appear in the list after the post screen finishes, and on the server
        // with STUDENT's id.
        SocialActivity home = openCommunity(STUDENT, "四年级一班");
        View discuss = discussTab(home);
        settle(() -> find(discuss, "分享一道好题") != null);
        click(discuss.findViewById(R.id.btn_post));
        Activity post = next(home);
        ((EditText) post.findViewById(R.id.et_title)).setText("周末作业");
        ((EditText) post.findViewById(R.id.et_content)).setText("第三题怎么做？");
        click(post.findViewById(R.id.btn_post));
        settle(post::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        settle(() -> find(discuss, "周末作业") != null);
        boolean stored = false;
        for (JsonObject t : server.list("communities/301/discuss/topics")) {
            // stored is or-ed over every topic, so the new topic's position in the list does not
            // matter; creatorId 2 is STUDENT.
            stored |= "周末作业".equals(t.get("title").getAsString()) && "2".equals(t.get("creatorId").getAsString());
        }
        assertTrue(stored);
    }

    @Test
    public void postTopicChecksTitleAndContent() {
        // The checks run in a fixed order, title empty, title too long, content empty, content too
        // long, and each tap shows only the first failing one.
        SocialActivity home = openCommunity(STUDENT, "四年级一班");
        View discuss = discussTab(home);
        settle(() -> find(discuss, "分享一道好题") != null);
        click(discuss.findViewById(R.id.btn_post));
        Activity post = next(home);
        EditText title = post.findViewById(R.id.et_title);
        EditText content = post.findViewById(R.id.et_content);
        View send = post.findViewById(R.id.btn_post);
        click(send);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        // 41 copies of one character trigger the title length toast; 261 below do the same for the
        // content.
        title.setText(repeat("题", 41));
        click(send);
        assertEquals("标题过长", ShadowToast.getTextOfLatestToast());
        title.setText("周末作业");
        click(send);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        content.setText(repeat("字", 261));
        click(send);
        assertEquals("内容过长", ShadowToast.getTextOfLatestToast());
        // After four refusals the post screen stays open and the server still holds four topics.
        assertFalse(post.isFinishing());
        assertEquals(4, server.list("communities/301/discuss/topics").size());
    }

    @Test
    public void memberCompletesTask() {
        // STUDENT is a member of task 321: she sees the complete button but not the close one, and
        // completing sets finished on her member document.
        SocialActivity home = openCommunity(STUDENT, "四年级一班");
        View discuss = discussTab(home);
        click(discuss.findViewById(R.id.rb_task));
        settle(() -> find(discuss, "完成分数练习") != null);
        assertTrue(texts(row(find(discuss, "完成分数练习"))).contains("进行中"));
        click(row(find(discuss, "完成分数练习")));
        Activity task = next(home);
        settle(() -> task.findViewById(R.id.btn_complish).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, task.findViewById(R.id.iv_close).getVisibility());
        // The member entry is the parent of the name text; its iv_sex drawable must come from
        // icon_women, compared by the resource id the shadow records.
        View member = (View) find(task.findViewById(R.id.ll_accept_people), "李同学").getParent();
        assertEquals(R.drawable.icon_women, shadowOf(((ImageView) member.findViewById(R.id.iv_sex)).getDrawable()).getCreatedFromResId());
        click(task.findViewById(R.id.btn_complish));
        settle(() -> "已完成".equals(((TextView) task.findViewById(R.id.btn_complish)).getText().toString()));
        assertTrue(server.doc("communities/301/tasks/321/members/2").get("finished").getAsBoolean());
    }

    @Test
    public void creatorClosesTask() {
        // The task's creator sees the close button and not the complete one; closing sets closed
        // on task 321.
        SocialActivity home = openCommunity(TEACHER, "四年级一班");
        View discuss = discussTab(home);
        click(discuss.findViewById(R.id.rb_task));
        settle(() -> find(discuss, "完成分数练习") != null);
        click(row(find(discuss, "完成分数练习")));
        Activity task = next(home);
        settle(() -> task.findViewById(R.id.iv_close).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, task.findViewById(R.id.btn_complish).getVisibility());
        click(task.findViewById(R.id.iv_close));
        settle(() -> "任务已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.doc("communities/301/tasks/321").get("closed").getAsBoolean());
    }

    @Test
    public void signUpCommentAndRemindParticipants() {
        // The seed activity 311 gets a summary with two relative image paths before the app opens,
        // so the activity screen loads the edited text.
        JsonObject stored = server.doc("communities/301/activities/311");
        stored.addProperty("summary", "用手抄报介绍分数<img src=\"/api/resources/files/501/download\"><img src=\"/api/resources/files/502/download\">");
        server.putDoc("communities/301/activities/311", stored.toString());
        SocialActivity home = openCommunity(ZHANG, "四年级一班");
        View discuss = discussTab(home);
        click(discuss.findViewById(R.id.rb_activity));
        settle(() -> find(discuss, "春季运动会") != null);
        click(ContentViews.ancestor(find(discuss, "分数手抄报"), R.id.ll_activity_main));
        Activity active = next(home);
        // 1人已报名 marks the loaded count before ZHANG signs up.
        settle(() -> screenText(active).contains("1人已报名"));
        // both relative images of the summary get the image base
        Spanned summary = (Spanned) ((TextView) active.findViewById(R.id.tv_active_content)).getText();
        ImageSpan[] images = summary.getSpans(0, summary.length(), ImageSpan.class);
        assertEquals(2, images.length);
        // The second image's source is its relative path joined to the image base.
        assertEquals("https://app.example/v2/api/resources/files/502/download", images[1].getSource());
        assertEquals("参加活动", ((TextView) active.findViewById(R.id.btn_joined)).getText().toString());
        // Signing up raises the count to two and stores a member document for user 3.
        click(active.findViewById(R.id.btn_joined));
        settle(() -> screenText(active).contains("2人已报名"));
        assertEquals("已参加", ((TextView) active.findViewById(R.id.btn_joined)).getText().toString());
        assertNotNull(server.doc("communities/301/activities/311/members/3"));

        ((EditText) active.findViewById(R.id.et_active_commit)).setText("我也参加");
        click(active.findViewById(R.id.btn_active_commit));
        // The comment lands in thread 311, the activity's id; the test waits for the server first,
        // then for the box to clear and the comment to show.
        settle(() -> server.list("threads/311").size() == 1);
        settle(() -> ((TextView) active.findViewById(R.id.et_active_commit)).getText().length() == 0
                && screenText(active).contains("我也参加"));

        click(active.findViewById(R.id.ll_joined));
        Activity members = next(active);
        settle(() -> screenText(members).contains("张同学"));
        assertTrue(screenText(members).contains("2位社区成员（按最新加入顺序）"));
        // The warn button on the members screen sends a reminder; only the toast is checked.
        click(members.findViewById(R.id.activity_active_member_warn));
        settle(() -> "提醒成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void filterActivitiesAndCancelSignUp() {
        // STUDENT filters works, then activities, checking the activity filter alone decides what
        // shows, then cancels her sign-up to 311.
        SocialActivity home = openCommunity(STUDENT, "四年级一班");
        View discuss = discussTab(home);
        // the works filter "与我相关" is not carried over to the activities
        click(discuss.findViewById(R.id.rb_works));
        settle(() -> find(discuss, "分数手抄报作品") != null);
        ListView types = discuss.findViewById(R.id.lv_type);
        // Picks type position 1; the view, position and id arguments are passed the same.
        types.performItemClick(types.getChildAt(1), 1, 1);
        // Waiting until the refresh stops keeps the works load from finishing after the switch to
        // activities.
        settle(() -> !((SwipeRefreshLayout) discuss.findViewById(R.id.swipe_layout)).isRefreshing());
        click(discuss.findViewById(R.id.rb_activity));
        settle(() -> find(discuss, "春季运动会") != null);
        // Position 2 leaves only the ended activity; tapping rb_activity again reopens the type
        // list before position 1 leaves only the activity she joined.
        types.performItemClick(types.getChildAt(2), 2, 2);
        settle(() -> find(discuss, "分数手抄报") == null && find(discuss, "春季运动会") != null);
        click(discuss.findViewById(R.id.rb_activity));
        settle(() -> !((SwipeRefreshLayout) discuss.findViewById(R.id.swipe_layout)).isRefreshing());
        types.performItemClick(types.getChildAt(1), 1, 1);
        settle(() -> find(discuss, "分数手抄报") != null && find(discuss, "春季运动会") == null);

        click(ContentViews.ancestor(find(discuss, "分数手抄报"), R.id.ll_activity_main));
        Activity active = next(home);
        settle(() -> "已参加".equals(((TextView) active.findViewById(R.id.btn_joined)).getText().toString()));
        // An empty comment is refused with a toast before any request.
        click(active.findViewById(R.id.btn_active_commit));
        assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
        // Tapping 已参加 cancels the sign-up: the count drops to zero and her member document is
        // gone.
        click(active.findViewById(R.id.btn_joined));
        settle(() -> screenText(active).contains("0人已报名"));
        assertNull(server.doc("communities/301/activities/311/members/2"));
    }

    @Test
    public void creatorDeletesEndedActivity() {
        // Only the ended activity's row can be swiped; deleting it needs the confirm dialog's
        // positive button.
        SocialActivity home = openCommunity(TEACHER, "四年级一班");
        View discuss = discussTab(home);
        click(discuss.findViewById(R.id.rb_activity));
        settle(() -> find(discuss, "春季运动会") != null);
        assertFalse(((SwipeLayout) row(find(discuss, "分数手抄报"))).isSwipeEnabled());
        View ended = row(find(discuss, "春季运动会"));
        assertTrue(((SwipeLayout) ended).isSwipeEnabled());
        click(swipeOpen(ended).findViewById(R.id.tv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_simple_pos));
        settle(() -> find(discuss, "春季运动会") == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.doc("communities/301/activities/312"));
    }

    @Test
    public void managerPublishesActivity() {
        // The manager sees btn_post on the activity list; the new activity starts one day ahead
        // and ends two days ahead.
        SocialActivity home = openCommunity(TEACHER, "四年级一班");
        View discuss = discussTab(home);
        click(discuss.findViewById(R.id.rb_activity));
        settle(() -> find(discuss, "春季运动会") != null);
        assertEquals(View.VISIBLE, discuss.findViewById(R.id.btn_post).getVisibility());
        click(discuss.findViewById(R.id.btn_post));
        Activity publish = next(home);
        ((EditText) publish.findViewById(R.id.et_name)).setText("数学竞赛");
        ((EditText) publish.findViewById(R.id.et_description)).setText("全班参加的数学竞赛");
        pickDate(publish, R.id.rl_start_time, 1);
        pickDate(publish, R.id.rl_end_time, 2);
        click(publish.findViewById(R.id.btn_ok));
        settle(publish::isFinishing);
        assertEquals("创建成功！", ShadowToast.getTextOfLatestToast());
        settle(() -> find(discuss, "数学竞赛") != null);
        JsonObject stored = null;
        for (JsonObject a : server.list("communities/301/activities")) {
            stored = "数学竞赛".equals(a.get("title").getAsString()) ? a : stored;
        }
        assertNotNull(stored);
        // creatorId 1 is TEACHER, and the stored end time must be later than the start time.
        assertEquals("1", stored.get("creatorId").getAsString());
        assertTrue(stored.get("endTime").getAsLong() > stored.get("startTime").getAsLong());
    }

    @Test
    public void publishActivityChecksFields() {
        // A student never sees btn_post on the activity list, neither on opening it nor after
        // tapping rb_activity again.
        SocialActivity student = openCommunity(STUDENT, "四年级一班");
        View studentDiscuss = discussTab(student);
        click(studentDiscuss.findViewById(R.id.rb_activity));
        assertEquals(View.GONE, studentDiscuss.findViewById(R.id.btn_post).getVisibility());
        // closing the type list leaves it hidden
        click(studentDiscuss.findViewById(R.id.rb_activity));
        assertEquals(View.GONE, studentDiscuss.findViewById(R.id.btn_post).getVisibility());

        // The teacher's form checks name, start, end, description, description length and then
        // time order, one toast per tap.
        SocialActivity home = openCommunity(TEACHER, "四年级一班");
        View discuss = discussTab(home);
        click(discuss.findViewById(R.id.rb_activity));
        click(discuss.findViewById(R.id.btn_post));
        Activity publish = next(home);
        View ok = publish.findViewById(R.id.btn_ok);
        click(ok);
        assertEquals("活动名称为必填项", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_name)).setText("数学竞赛");
        click(ok);
        assertEquals("开始时间不能为空", ShadowToast.getTextOfLatestToast());
        // Start two days ahead and end one day ahead pass the empty checks but fail the final
        // order check.
        pickDate(publish, R.id.rl_start_time, 2);
        click(ok);
        assertEquals("结束时间不能为空", ShadowToast.getTextOfLatestToast());
        pickDate(publish, R.id.rl_end_time, 1);
        click(ok);
        assertEquals("活动描述为必填项", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_description)).setText(repeat("长", 201));
        click(ok);
        assertEquals("活动描述不超过200字！", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_description)).setText("全班参加");
        click(ok);
        assertEquals("请选择正确的时间", ShadowToast.getTextOfLatestToast());
        // All seven refusals leave the seed's two activities as the only ones stored.
        assertEquals(2, server.list("communities/301/activities").size());
    }

    @Test
    public void browseAndCommentWorkCollection() {
        // Comments on collection 341, then checks the comment count label and the all-comments
        // screen.
        Activity info = seedCollection(STUDENT);
        settle(() -> screenText(info).contains("我的分数手抄报"));
        click(info.findViewById(R.id.btn_report));
        assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.et_edit_comment)).setText("画得真好");
        click(info.findViewById(R.id.btn_report));
        // The server is polled first, then the cleared box and the shown comment.
        settle(() -> server.list("threads/341").size() == 1);
        settle(() -> ((TextView) info.findViewById(R.id.et_edit_comment)).getText().length() == 0
                && screenText(info).contains("画得真好"));
        assertEquals("评论（1）", ((TextView) info.findViewById(R.id.tv_comment_number)).getText().toString());

        // all comments of the collection
        click(info.findViewById(R.id.ll_more_comment));
        Activity all = next(info);
        settle(() -> screenText(all).contains("画得真好"));
    }

    @Test
    public void deletingTheOnlyWorkCommentClearsIt() {
        // With one comment, tapping it opens a confirm screen whose btn_sure deletes it.
        Activity info = seedCollection(STUDENT);
        ((EditText) info.findViewById(R.id.et_edit_comment)).setText("画得真好");
        click(info.findViewById(R.id.btn_report));
        ViewGroup comments = info.findViewById(R.id.ll_comment_view);
        settle(() -> comments.getChildCount() == 1);
        click(comments.getChildAt(0));
        click(next(info).findViewById(R.id.btn_sure));
        // Both the empty thread 341 and the 评论（0） label must hold before the list's child count is
        // checked.
        settle(() -> server.list("threads/341").isEmpty() && "评论（0）".equals(text(info, R.id.tv_comment_number)));
        assertEquals(0, comments.getChildCount());
    }

    @Test
    public void editAndDeleteOwnWork() {
        // STUDENT owns work 351: the edited title must show in the preview and on the server
        // before deletion from the works list.
        Activity preview = previewOfSeedWork(STUDENT);
        click(preview.findViewById(R.id.tv_edit));
        Activity edit = next(preview);
        ((EditText) edit.findViewById(R.id.et_name)).setText("分数手抄报（修改）");
        click(edit.findViewById(R.id.btn_ok));
        settle(edit::isFinishing);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("分数手抄报（修改）", ((TextView) preview.findViewById(R.id.tv_work_name)).getText().toString());
        assertEquals("分数手抄报（修改）", server.doc("communities/301/works/groups/341/works/351").get("title").getAsString());

        // worksList is the list screen previewOfSeedWork stored; it is still alive under the
        // preview.
        ListView works = worksList.findViewById(R.id.rv_works_list);
        click(find(works, "删除"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_simple_pos));
        settle(() -> server.doc("communities/301/works/groups/341/works/351") == null);
        settle(() -> works.getCount() == 0);
    }

    @Test
    public void editWorkNeedsANameAndAChange() {
        // Saving with no change is refused first, then a blank name; the stored title stays
        // unchanged.
        Activity preview = previewOfSeedWork(STUDENT);
        click(preview.findViewById(R.id.tv_edit));
        Activity edit = next(preview);
        click(edit.findViewById(R.id.btn_ok));
        assertEquals("未做任务更改", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_name)).setText(" ");
        click(edit.findViewById(R.id.btn_ok));
        assertEquals("活动名称为必填项", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("我的分数手抄报", server.doc("communities/301/works/groups/341/works/351").get("title").getAsString());
    }

    @Test
    public void previewWorkAndDownloadItsFile() throws Exception {
        // Storage permissions are granted before the download tap so the app can write the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity preview = previewOfSeedWork(ZHANG);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.iv_work_image).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.tv_edit).getVisibility());
        // The preview shows a download count of 5 before the tap and 6 after.
        assertEquals("5", ((TextView) preview.findViewById(R.id.tv_download)).getText().toString());
        click(preview.findViewById(R.id.ll_download));
        // the download runs in FileDownloader's service, which the app starts
        settle(() -> Downloads.startRequested() == null && "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("6", ((TextView) preview.findViewById(R.id.tv_download)).getText().toString());
        assertEquals("6", server.doc("resources/files/501").get("downloadCount").getAsString());
        // The file is stored under a folder named by user 3; its 123 bytes match the served file.
        File file = new File(Environment.getExternalStorageDirectory(), "xuexiyuan/Download/3/分数示意图.png");
        assertEquals(123, file.length());
        // The Realm record for user 3 and resource 501 marks the file as downloaded in community
        // 301.
        RealmResourceEntity saved = Realm.getDefaultInstance().where(RealmResourceEntity.class)
                .equalTo("userId", "3").equalTo("resourceId", "501").findFirst();
        assertTrue(saved.isDownState());
        assertEquals("301", saved.getCommunityId());
        // A second tap finds that record and only shows the already-downloaded toast.
        click(preview.findViewById(R.id.ll_download));
        assertEquals("已经下载过了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createWorkCollection() {
        // An empty name is refused with a toast, a blank one is tapped without a check, and a real
        // name creates a second collection.
        SocialActivity home = openCommunity(STUDENT, "四年级一班");
        View discuss = discussTab(home);
        click(discuss.findViewById(R.id.rb_works));
        settle(() -> find(discuss, "分数手抄报作品") != null);
        click(discuss.findViewById(R.id.btn_post));
        Activity create = next(home);
        click(create.findViewById(R.id.create_works_tv_positive));
        assertEquals("请输入作品集名称", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.create_works_edit)).setText("  ");
        click(create.findViewById(R.id.create_works_tv_positive));
        ((EditText) create.findViewById(R.id.create_works_edit)).setText("小数作品集");
        click(create.findViewById(R.id.create_works_tv_positive));
        settle(create::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        settle(() -> find(discuss, "小数作品集") != null);
        assertEquals(2, server.list("communities/301/works/groups").size());
    }

    @Test
    public void browseAndFavoriteCommunityResources() {
        // ZHANG stars one item in the first and third spinner types, opens one in the second, then
        // reloads both starred types.
        SocialActivity home = openCommunity(ZHANG, "四年级一班");
        View res = resourceTab(home);
        Spinner type = res.findViewById(R.id.spinner);
        settle(() -> find(res, "分数的初步认识") != null);
        // The star count is 1 before ZHANG's favorite and must read 2 after reload.
        assertEquals("1", starCount(res, "分数的初步认识"));
        click(row(find(res, "分数的初步认识")).findViewById(R.id.iv_star));
        settle(() -> server.doc("ko/101/favorites/3") != null);
        // the favorite reloads the list: its answer lands before another type is chosen, or the
        // adapter would draw it as the new type
        ContentViews.settle();

        // Spinner position 2 lists files; position 1 lists items that open content 201.
        type.setSelection(2);
        settle(() -> find(res, "分数示意图.png") != null);
        click(row(find(res, "分数示意图.png")).findViewById(R.id.iv_star));
        settle(() -> server.doc("resources/files/501/favorites/3") != null);
        ContentViews.settle();

        type.setSelection(1);
        settle(() -> find(res, "小学数学知识群") != null);
        click(row(find(res, "小学数学知识群")));
        assertEquals("201", shadowOf(home).getNextStartedActivity().getStringExtra(BaseContentActivity.EXTRA_CONTENT_ID));

        // each type is loaded again when chosen: the favorites are counted
        type.setSelection(0);
        settle(() -> find(res, "分数的初步认识") != null && "2".equals(starCount(res, "分数的初步认识")));
        type.setSelection(2);
        settle(() -> find(res, "分数示意图.png") != null && "2".equals(starCount(res, "分数示意图.png")));
    }

    @Test
    public void favoriteRefusesOwnAndAlreadyFavoritedItems() {
        // The teacher created the item, so her star is refused; STUDENT has already starred it, so
        // hers is refused, and the favorites stay at one.
        SocialActivity home = openCommunity(TEACHER, "四年级一班");
        View res = resourceTab(home);
        settle(() -> find(res, "分数的初步认识") != null);
        click(row(find(res, "分数的初步认识")).findViewById(R.id.iv_star));
        settle(() -> "不能收藏自己创建的".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.doc("ko/101/favorites/1"));

        SocialActivity student = openCommunity(STUDENT, "四年级一班");
        View sres = resourceTab(student);
        settle(() -> find(sres, "分数的初步认识") != null);
        click(row(find(sres, "分数的初步认识")).findViewById(R.id.iv_star));
        assertEquals("已经收藏过了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.list("ko/101/favorites").size());
    }

    @Test
    public void managerDeletesCommunityResource() {
        // The manager's row menu is exposed by scrolling, then a confirm dialog must be accepted
        // before the resource is deleted.
        SocialActivity home = openCommunity(TEACHER, "四年级一班");
        View res = resourceTab(home);
        settle(() -> find(res, "分数的初步认识") != null);
        // The 删除 text is climbed to its first clickable ancestor, the menu item that takes the
        // tap.
        View menu = find(row(find(res, "分数的初步认识")), "删除");
        while (!menu.isClickable()) {
            menu = (View) menu.getParent();
        }
        // a manager's swipe slides the row open over its menu
        SwipeMenuLayout swipe = (SwipeMenuLayout) row(menu);
        // Scrolling by the menu container's width exposes the whole menu, which isMenuOpen
        // confirms.
        swipe.scrollTo(((View) menu.getParent()).getWidth(), 0);
        assertTrue(swipe.isMenuOpen());
        click(menu);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog is an AlertDialog, so its positive button is read directly.
        click(((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE));
        settle(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.doc("communities/301/resources/361"));
        settle(() -> find(res, "分数的初步认识") == null);
    }

    @Test
    public void importResourcesIntoCommunity() {
        // With nothing chosen import is refused; the first cell is chosen, the second is already
        // in the class and is refused.
        Activity search = importSearch(openCommunity(TEACHER, "四年级一班"));
        click(search.findViewById(R.id.btn_import_resource));
        assertEquals("暂未引入资源", ShadowToast.getTextOfLatestToast());
        click(row(find(search.getWindow().getDecorView(), "小数的加法")));
        click(row(find(search.getWindow().getDecorView(), "分数的初步认识")));
        assertEquals("资源已引入", ShadowToast.getTextOfLatestToast());
        click(search.findViewById(R.id.btn_import_resource));
        settle(() -> "引入成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(classHoldsResource("102"));
        // After importing, the app opens the community home again.
        assertTrue(next(search) instanceof SocialActivity);
    }

    @Test
    public void importKeepsChoiceAcrossSearches() {
        // A cell chosen before a second search stays chosen even when the new results leave it
        // out.
        Activity search = importSearch(openCommunity(TEACHER, "四年级一班"));
        click(row(find(search.getWindow().getDecorView(), "小数的加法")));
        // a second search whose results leave the chosen cell out
        type(search, R.id.et_search, "分数");
        click(search.findViewById(R.id.tv_cancel));
        settle(() -> find(search.getWindow().getDecorView(), "小数的加法") == null);
        click(search.findViewById(R.id.btn_import_resource));
        settle(() -> "引入成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(classHoldsResource("102"));
    }

    // ---------------------------------------------------------------- helpers

    /** From the launcher: the community's 作品 list and the seed collection's page. */
    private Activity seedCollection(String phone) {
        // STUDENT's id is not hard-coded here: any phone that can open the class community works.
        SocialActivity home = openCommunity(phone, "四年级一班");
        View discuss = discussTab(home);
        click(discuss.findViewById(R.id.rb_works));
        settle(() -> find(discuss, "分数手抄报作品") != null);
        click(row(find(discuss, "分数手抄报作品")));
        // The collection page is returned without waiting, so callers settle on its content
        // themselves.
        Activity info = next(home);
        return info;
    }

    /** From the seed collection's page: all its works, the first work. */
    private Activity previewOfSeedWork(String phone) {
        // worksList is set here and read later by editAndDeleteOwnWork; each test has its own
        // instance, so the field only holds a screen after this call.
        Activity info = seedCollection(phone);
        click(info.findViewById(R.id.ll_all_works));
        worksList = next(info);
        settle(() -> screenText(worksList).contains("我的分数手抄报"));
        ListView works = worksList.findViewById(R.id.rv_works_list);
        // Position 0 is the seed work; the preview screen it starts is returned.
        works.performItemClick(works.getChildAt(0), 0, 0);
        return next(worksList);
    }

    /** Opens the 社区 tab of the main screen. */
    private CommunityFragment communityTab(MainActivity main) {
        RadioGroup nav = main.findViewById(R.id.rg_bottom_nav);
        // Child 4 of the bottom navigation is the 社区 button.
        click(nav.getChildAt(4));
        return fragment(main, CommunityFragment.class);
    }

    /** The view of one page (0 all, 1 subject, 2 class, 3 course) of the community tab. */
    private static View page(CommunityFragment tab, int index) {
        ViewPager pager = tab.getView().findViewById(R.id.vp_community);
        // The page view comes from the adapter's item at that index; it is null if that fragment
        // has no view yet.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** From the launcher, logged in, taps the community in the 社区 tab and opens its home. */
    private SocialActivity openCommunity(String phone, String title) {
        MainActivity main = startLoggedIn(phone);
        CommunityFragment tab = communityTab(main);
        View all = page(tab, 0);
        // The row must be drawn before it can be tapped.
        settle(() -> find(all, title) != null);
        click(row(find(all, title)));
        SocialActivity home = (SocialActivity) next(main);
        // Waiting until tv_name shows the title means the home has loaded the community before
        // callers read it.
        settle(() -> title.equals(((TextView) home.findViewById(R.id.tv_name)).getText().toString()));
        return home;
    }

    /** Shows the 讨论 tab of a community home; its topic list starts loading. */
    private View discussTab(SocialActivity home) {
        click(home.findViewById(R.id.rb_discuss));
        SocialDiscussFragment f = fragment(home, SocialDiscussFragment.class);
        return f.getView();
    }

    /**
     * Shows the 资源 tab and returns its fragment's root view, looked up by fragment class.
     */
    private View resourceTab(SocialActivity home) {
        click(home.findViewById(R.id.rb_resource));
        return fragment(home, SocialResourceFragment.class).getView();
    }

    /** From the resource tab, the 引入资源 search screen with its first results shown. */
    private Activity importSearch(SocialActivity home) {
        View res = resourceTab(home);
        // The resource list must load before btn_import_resource leads anywhere useful.
        settle(() -> find(res, "分数的初步认识") != null);
        click(res.findViewById(R.id.btn_import_resource));
        Activity search = next(home);
        settle(() -> find(search.getWindow().getDecorView(), "小数的加法") != null);
        return search;
    }

    /** Whether the server holds the object among 四年级一班's resources. */
    private boolean classHoldsResource(String objectId) {
        // or-ed over every stored resource, so duplicates or order do not matter; an empty list
        // gives false.
        boolean stored = false;
        for (JsonObject r : server.list("communities/301/resources")) {
            stored |= objectId.equals(r.get("objectId").getAsString());
        }
        return stored;
    }

    private static String starCount(View list, String title) {
        // Reads the star count of the row holding the title; row() fails the test if the title is
        // not found.
        return ((TextView) row(find(list, title)).findViewById(R.id.star_count)).getText().toString();
    }

    /** Slides a topic row open as a manager's swipe does, showing its pin and delete buttons. */
    private static View swipeOpen(View row) {
        ((SwipeLayout) row).open(false);
        // The layout is opened without animation, then the main thread is run so the buttons can
        // be found.
        idle();
        return row;
    }

    /** Taps the date row, moves the picker the given days ahead and confirms. */
    private static void pickDate(Activity a, int rowId, int daysAhead) {
        // Each tap opens a new date dialog, so the latest one is the picker for this row.
        click(a.findViewById(rowId));
        Dialog d = ShadowDialog.getLatestDialog();
        DatePicker picker = firstOf(d.getWindow().getDecorView(), DatePicker.class);
        // Starts from today; with daysAhead 1 and 2, start comes before end.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        // Calendar and DatePicker both count months from 0, so the month passes through unchanged.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        click(find(d.getWindow().getDecorView(), "确定"));
    }

    /**
     * Depth-first search returning the root itself if it matches, else the first match among
     * children in order, else null.
     */
    private static <T extends View> T firstOf(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = firstOf(((ViewGroup) root).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The list row (child of a RecyclerView or ListView) that holds the view. */
    private static View row(View v) {
        // fail throws, so the loop never starts on a null view.
        if (v == null) {
            fail("no such row");
        }
        View row = v;
        while (true) {
            ViewParent p = row.getParent();
            // Stops at the child of a list, or at the topmost view if none holds it; that top view
            // is returned instead of failing.
            if (p instanceof RecyclerView || p instanceof ListView || !(p instanceof View)) {
                return row;
            }
            row = (View) p;
        }
    }

    /** Waits for the condition, letting the main looper's clock run (frames, delayed posts). */
    private static void settle(Callable<Boolean> condition) {
        // The wait is limited by real time, 40 seconds, while each pass also moves the looper's
        // clock 20 ms.
        long end = System.currentTimeMillis() + 40000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // Exceptions count as not yet: a null find or a missing server document while
                // loading just leads to another pass.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            // Checked after the condition, so a condition that comes true late still succeeds.
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                // The real pause lets background threads, such as network answers, progress
                // between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Builds n copies of s; n of 0 or less gives an empty string.
     */
    private static String repeat(String s, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(s);
        }
        return b.toString();
    }
}
