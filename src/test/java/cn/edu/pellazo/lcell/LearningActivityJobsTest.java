/*
 * Walks each kind of learning activity in a cell end to end through its screens, against the
 * StubServer held in server, which also records what the app sends. Most tests open a cell as one
 * user and work the activity's views with helpers from LearningActivityTestBase. They then check
 * both the visible text and the documents or lists the server stored. OtherUser.call writes data
 * as another account before the screen opens, so the screen's first load already finds it. Tests
 * that stop the server or hold its lock check how a screen behaves when a request fails or is
 * still running.
 */
package cn.edu.pellazo.lcell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import cn.edu.pellazo.lcell.ui.activity.lcell.UserCompletionActivity;
import stubserver.StubServer;

/** The learning activities of a cell, from the launcher, against the replacement server. */
public class LearningActivityJobsTest extends LearningActivityTestBase {

    @Test
    public void importRequestAcceptedFromReviewMessage() {
        // meanwhile zhang proposes his cell 平行四边形 for the teacher's group 公开课听课群
        OtherUser.call(server, ZHANG, "POST", "kg/203/ko?operation=share", "[\"105\"]");
        // The share request is already stored before the teacher's review messages load, so the
        // message naming the cell is there to tap.
        View review = reviewMessages(TEACHER);
        waitFor(() -> withText(review, "张同学") != null);
        TextView content = review.findViewById(R.id.item_msg_review_unread_content);
        assertTrue(content.getText().toString().contains("平行四边形"));
        tapLink(content, "平行四边形");
        Activity cell = next((Activity) review.getContext());
        waitFor(() -> screenText(cell).contains("两组对边分别平行"));
        // The import bar stays visible only while the request awaits a decision; accepting hides
        // it and sets passed on the shared content document.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.ll_ko_import).getVisibility());
        click(cell.findViewById(R.id.btn_ok_import));
        waitFor(() -> cell.findViewById(R.id.ll_ko_import).getVisibility() == View.GONE);
        assertEquals("已接受", toast());
        assertTrue(server.doc("kg/203/contents/105").get("passed").getAsBoolean());
    }

    @Test
    public void discussionPostAndReply() {
        Activity talk = openActivity(openCell(STUDENT), "分数讨论");
        // The count starts at 0 for this activity, so after one post it reads 1.
        waitFor(() -> screenText(talk).contains("共有0条评论"));
        assertTrue(screenText(talk).contains("活动简介:说一说生活中用到分数的例子"));
        click(withText(talk, "参与讨论"));
        Activity edit = next(talk);
        type(edit, R.id.edit, "切蛋糕的时候用到分数");
        click(edit.findViewById(R.id.post));
        waitFor(edit::isFinishing);
        assertEquals("发表成功", toast());
        backTo(talk);
        waitFor(() -> screenText(talk).contains("共有1条评论"));
        assertTrue(screenText(talk).contains("切蛋糕的时候用到分数"));

        click(withText(talk.findViewById(R.id.talk_listview), "回复"));
        Activity reply = next(talk);
        type(reply, R.id.edit, "还有分披萨");
        click(reply.findViewById(R.id.post));
        waitFor(reply::isFinishing);
        assertEquals("回复成功", toast());
        backTo(talk);
        waitFor(() -> screenText(talk).contains("还有分披萨"));
        // The thread list for 707 holds both entries, the post and its reply, so it grows from 0
        // to 2.
        assertEquals(2, server.list("threads/707").size());
    }

    @Test
    public void questionAnsweredInQaActivity() {
        // meanwhile the student asks on her own device
        OtherUser.call(server, STUDENT, "POST", "common/la/708/discussion/posts",
                "{\"module\":\"la\",\"content\":\"三分之一和四分之一哪个大？\"}");
        Activity qa = openActivity(openCell(TEACHER), "分数答疑");
        // The question posted from the student's account before the screen opened is the only one,
        // hence the count of 1.
        waitFor(() -> screenText(qa).contains("共有1条问题"));
        assertTrue(screenText(qa).contains("三分之一和四分之一哪个大？"));
        click(withText(qa.findViewById(R.id.talk_listview), "答疑"));
        Activity answer = next(qa);
        type(answer, R.id.edit, "三分之一大");
        click(answer.findViewById(R.id.post));
        waitFor(answer::isFinishing);
        assertEquals("回复成功", toast());
        backTo(qa);
        waitFor(() -> screenText(qa).contains("三分之一大"));
    }

    @Test
    public void assignmentOwnWorkOpensAndDeletes() {
        Activity work = openActivity(openCell(STUDENT), "分数作业");
        // The student's own work is already on the server under activity 703 when the screen
        // opens.
        waitFor(() -> screenText(work).contains("分数作业-李同学"));
        click(work.findViewById(R.id.tv_my_work_name));
        Activity info = next(work);
        waitFor(() -> screenText(info).contains("当前格式为:txt"));

        click(work.findViewById(R.id.tv_my_work_delete));
        // In this delete dialog the negative button is the one that deletes; the rules test shows
        // the positive button leaves the work in place.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> "删除成功".equals(toast()));
        // rl5 shows once the student has no work of her own, and the server's item list for 703 is
        // then empty.
        waitFor(() -> work.findViewById(R.id.rl5).getVisibility() == View.VISIBLE);
        assertFalse(screenText(work).contains("分数作业-李同学"));
        assertTrue(server.list("la/703/items").isEmpty());
    }

    @Test
    public void reflectionWriteEditDelete() {
        Activity reflect = openActivity(openCell(STUDENT), "学习反思");
        waitFor(() -> screenText(reflect).contains("我学会了读写分数。"));
        click(reflect.findViewById(R.id.update_reflect));
        Activity write = next(reflect);
        type(write, R.id.edit, "分母表示平均分成几份");
        click(write.findViewById(R.id.post_reflect));
        waitFor(write::isFinishing);
        backTo(reflect);
        waitFor(() -> screenText(reflect).contains("分母表示平均分成几份"));

        click(reflect.findViewById(R.id.tv_my_reflect_update));
        // In the update dialog the positive button goes on to the edit screen, which opens holding
        // the current text.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Activity edit = next(reflect);
        assertEquals("分母表示平均分成几份", ((EditText) edit.findViewById(R.id.edit)).getText().toString());
        type(edit, R.id.edit, "分子表示取了几份");
        click(edit.findViewById(R.id.post_reflect));
        waitFor(edit::isFinishing);
        backTo(reflect);
        waitFor(() -> screenText(reflect).contains("分子表示取了几份"));
        // Editing replaces the student's reflection rather than adding one: the list holds 2 after
        // the first write and still 2 after the edit, the other item being the reflection that was
        // shown first.
        assertEquals(2, server.list("la/702/items").size());

        click(reflect.findViewById(R.id.tv_my_reflect_delete));
        // Negative confirms deletion here too; afterwards only the earlier reflection is left, so
        // the list drops from 2 to 1.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> reflect.findViewById(R.id.rl6).getVisibility() != View.VISIBLE);
        assertFalse(screenText(reflect).contains("分子表示取了几份"));
        assertTrue(screenText(reflect).contains("我学会了读写分数。"));
        assertEquals(1, server.list("la/702/items").size());
    }

    @Test
    public void voteForOneOption() {
        Activity vote = openActivity(openCell(STUDENT), "你最喜欢的分数");
        waitFor(() -> screenText(vote).contains("进行中"));
        assertTrue(screenText(vote).contains("单项选择"));
        click(withText(vote, "四分之三"));
        click(vote.findViewById(R.id.submit_vote));
        // One vote was on the server before this one, so the count becomes 2.
        waitFor(() -> screenText(vote).contains("2人已投票"));
        assertEquals("投票成功", toast());
        assertEquals(View.GONE, vote.findViewById(R.id.submit_vote).getVisibility());
        assertTrue(((RadioButton) withText(vote, "四分之三")).isChecked());
        // The vote is stored under the voter's id, 2, the same id the concept map test finds as
        // creatorId, and holds the chosen option's key as a one-element array.
        assertEquals("[\"3\"]", server.doc("la/705/votes/2").get("items").toString());
    }

    @Test
    public void exerciseAnswerAndSubmit() {
        Activity ex = openActivity(openCell(STUDENT), "分数小练习");
        waitFor(() -> withText(ex, "四分之一") != null);
        click(withText(ex, "四分之一"));
        click(withText(ex, "三分之二"));
        click(withText(ex, "五分之四"));
        // One answer each for the single-choice, multiple-choice (two options), true-or-false and
        // subjective questions, four questions in all.
        click(withText(ex, "正确"));
        ((EditText) ex.findViewById(R.id.edit_text)).setText("把披萨平均分成8块，吃3块是八分之三");
        click(ex.findViewById(R.id.btn_post));
        // The confirmation is a PopupWindow, not a dialog, so it is read from the application
        // shadow's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("确认交卷?", ((TextView) popup.getContentView().findViewById(R.id.tv_tag)).getText().toString());
        click(popup.getContentView().findViewById(R.id.tv_ok));
        // Only the objective part is scored on submit: 75 of the paper's 100, with the subjective
        // answer left as pending.
        waitFor(() -> screenText(ex).contains("当前得分:75"));
        assertEquals("交卷成功", toast());
        assertTrue(screenText(ex).contains("试卷总分:100"));
        assertTrue(screenText(ex).contains("待批阅"));
        assertEquals("one paper only", View.GONE, ex.findViewById(R.id.btn_post).getVisibility());
        // One sheet is stored per question, so four questions give four entries.
        assertEquals(4, server.list("la/701/sheets").size());
    }

    @Test
    public void exerciseCreatorMarksSubjectiveAnswer() {
        // ANSWERS is the same full answer set the student submits in the test above, worth 75
        // before marking.
        OtherUser.call(server, STUDENT, "POST", "common/ko/101/la/exercise/701/saveAnswerSheet", ANSWERS);
        Activity ex = openActivity(openCell(TEACHER), "分数小练习");
        waitFor(() -> withText(ex, "答题情况") != null);
        assertTrue(screenText(ex).contains("把一个蛋糕平均分成4份，1份是它的几分之几？"));
        click(withText(ex, "答题情况"));
        waitFor(() -> withText(ex, "李同学") != null);
        // The objective column shows the score as a decimal, 75.0, while the subjective column
        // reads pending until marked.
        assertEquals("75.0", ((TextView) ex.findViewById(R.id.item_result_query_objective)).getText().toString());
        TextView subjective = ex.findViewById(R.id.item_result_query_subjective);
        assertEquals("待批阅", subjective.getText().toString());

        click(subjective);
        Activity mark = next(ex);
        waitFor(() -> screenText(mark).contains("举一个生活中用到分数的例子。"));
        assertTrue(screenText(mark).contains("分披萨的时候"));
        type(mark, R.id.item_exercise_review_remark, "20");
        click(mark.findViewById(R.id.activity_exercise_review));
        // Submitting the marks asks for confirmation in a dialog whose positive button sends them.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_simple_pos));
        waitFor(mark::isFinishing);
        assertEquals("批阅成功", toast());
        // The row updates to the mark of 20, and the sheet's total becomes 75 + 20 = 95.
        waitFor(() -> "20.0".equals(((TextView) ex.findViewById(R.id.item_result_query_subjective)).getText().toString()));

        click(ex.findViewById(R.id.item_result_query_details));
        Activity sheet = next(ex);
        // 95 is the 75 for the objective answers plus the 20 just given.
        waitFor(() -> screenText(sheet).contains("当前得分:95"));
    }

    @Test
    public void exerciseSheetWithUnansweredQuestionShownToCreator() {
        // the student left the multiple-choice question blank, so her screen sent no duoxuan0
        OtherUser.call(server, STUDENT, "POST", "common/ko/101/la/exercise/701/saveAnswerSheet",
                "{\"danxuan0\":\"1\",\"panduan0\":\"true\",\"zhuguan0\":\"分披萨的时候\"}");
        Activity ex = openActivity(openCell(TEACHER), "分数小练习");
        waitFor(() -> withText(ex, "答题情况") != null);
        click(withText(ex, "答题情况"));
        waitFor(() -> withText(ex, "李同学") != null);
        click(ex.findViewById(R.id.item_result_query_details));
        Activity sheet = next(ex);
        waitFor(() -> screenText(sheet).contains("当前得分:50"));
        // The unanswered question is still listed on the sheet.
        assertTrue(screenText(sheet).contains("下面哪些分数比二分之一大？"));
    }

    @Test
    public void conceptMapCreatedThroughThePage() throws Exception {
        Activity concept = openActivity(openCell(STUDENT), "分数概念图");
        waitFor(() -> concept.findViewById(R.id.btn_create_map).getVisibility() == View.VISIBLE);
        click(concept.findViewById(R.id.btn_create_map));
        Activity detail = next(concept);
        WebView page = detail.findViewById(R.id.wv_webview);
        // Creating a map opens the bundled mindmap page in a WebView.
        assertEquals("file:///android_asset/mindmap.html", shadowOf(page).getLastLoadedUrl());
        click(detail.findViewById(R.id.tv_report));
        // Reporting asks the page for its map by loading a javascript: URL rather than reading any
        // view.
        assertEquals("javascript:getMindmapString()", shadowOf(page).getLastLoadedUrl());
        // no JavaScript runs here: answer the way the page's getMindmapString() does
        Object app = shadowOf(page).getJavascriptInterface("App");
        Method handle = app.getClass().getMethod("handleMindmapString", String.class);
        // setAccessible lets reflection call the method even when the interface object's class is
        // not public to this package.
        handle.setAccessible(true);
        handle.invoke(app, "{\"root\":{\"text\":\"分数\",\"children\":[{\"text\":\"分子\",\"children\":[]},"
                + "{\"text\":\"分母\",\"children\":[]}]},\"nodes\":[\"分数\",\"分子\",\"分母\"]}");
        waitFor(detail::isFinishing);
        waitFor(() -> concept.findViewById(R.id.rl_concept2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, concept.findViewById(R.id.btn_create_map).getVisibility());
        waitFor(() -> screenText(concept).contains("作者:  李同学"));
        // Index 1 is the student's new map; index 0 is the map already on the server, the one
        // another user wrote.
        JsonObject mine = server.list("la/704/items").get(1);
        // creatorId 2 is the student's id, and extras keeps the page's JSON as a string with the
        // node list intact.
        assertEquals("2", mine.get("creatorId").getAsString());
        assertTrue(mine.get("extras").getAsString().contains("\"nodes\":[\"分数\",\"分子\",\"分母\"]"));
    }

    @Test
    public void socialReviewShowsTermsAndProgress() {
        Activity review = openActivity(openCell(STUDENT), "反思互评");
        waitFor(() -> screenText(review).contains("已批阅 0 / 1 份"));
        assertTrue(screenText(review).contains("共 1 份作品，1 人参与"));
        assertTrue(screenText(review).contains("反思活动"));
        assertTrue(screenText(review).contains("查看被批阅详情"));
        // The completion entry is offered to the creator only, so a learner's screen has none.
        assertNull("completion is for the creator", withText(review, "完成情况"));
    }

    @Test
    public void socialReviewTellsWhenItFailsToLoad() {
        Activity cell = openCell(STUDENT);
        // The server stops only after the cell has loaded, so just the social review's own request
        // fails.
        server.stop();
        openActivity(cell, "反思互评");
        waitFor(() -> "获取失败".equals(toast()));
    }

    @Test
    public void markPeersReflection() {
        Activity mark = openMarking(STUDENT, "我学会了读写分数。");
        type(mark, R.id.et_score, "90");
        type(mark, R.id.et_comments, "写得很清楚");
        click(mark.findViewById(R.id.btn_submit));
        waitFor(() -> screenText(mark).contains("评阅分数: 90"));
        assertTrue(screenText(mark).contains("评语: 写得很清楚"));
        assertEquals(View.GONE, mark.findViewById(R.id.btn_submit).getVisibility());
        // One review is required, so this first one completes the quota and a dialog says so.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您已完成要求批阅数量！"));

        Activity again = openActivity(openCell(STUDENT), "反思互评");
        // Reopening the activity reads the progress from the server, now 1 of the 1 required.
        waitFor(() -> screenText(again).contains("已批阅 1 / 1 份"));
        JsonObject stored = server.list("la/706/reviews").get(0);
        // 7021 is the id of the reflection that was marked.
        assertEquals("7021", stored.get("itemId").getAsString());
        assertEquals("90", stored.get("score").getAsString());
    }

    @Test
    public void reviewSentWhileOfflineTellsItFailed() {
        Activity mark = openMarking(STUDENT, "我学会了读写分数。");
        type(mark, R.id.et_score, "90");
        type(mark, R.id.et_comments, "写得很清楚");
        // The form is filled and valid before the server stops, so only the send fails, and the
        // button stays visible for another try.
        server.stop();
        click(mark.findViewById(R.id.btn_submit));
        waitFor(() -> "批阅失败".equals(toast()));
        assertEquals(View.VISIBLE, mark.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void learnerSeesHowTheirWorkWasMarked() {
        studentMarksZhang();
        Activity review = openActivity(openCell(ZHANG), "反思互评");
        waitFor(() -> withText(review, "查看被批阅详情") != null);
        click(withText(review, "查看被批阅详情"));
        Activity details = next(review);
        waitFor(() -> screenText(details).contains("写得很清楚"));
        assertTrue(screenText(details).contains("李同学"));
        assertEquals("90", ((TextView) details.findViewById(R.id.activity_learner_marked_details_score)).getText().toString());
        // The count is the number of reviews this work received: one, from the student.
        assertEquals("1", ((TextView) details.findViewById(R.id.activity_learner_marked_details_count)).getText().toString());
    }

    @Test
    public void creatorSeesMarkingOfEachWork() {
        studentMarksZhang();
        Activity review = openActivity(openCell(TEACHER), "反思互评");
        waitFor(() -> withText(review, "查看批阅情况") != null);
        click(withText(review, "查看批阅情况"));
        Activity details = next(review);
        // the review term, the works and their reviews arrive in separate calls
        waitFor(() -> screenText(details).contains("要求批阅次数：1") && screenText(details).contains("已被批阅次数：1")
                && screenText(details).contains("写得很清楚"));
        // The reviewed work's author is named on the details screen.
        assertTrue(screenText(details).contains("张同学"));
    }

    @Test
    public void creatorChecksLearnersCompletion() {
        // The student adds a reflection so both learners have a work in the pool and each row has
        // something to show.
        OtherUser.call(server, STUDENT, "POST", "common/ko/101/la/reflection/702/items", "{\"content\":\"我会比较分数的大小了\"}");
        studentMarksZhang();
        Activity review = openActivity(openCell(TEACHER), "反思互评");
        waitFor(() -> withText(review, "完成情况") != null);
        click(withText(review, "完成情况"));
        Activity users = next(review);
        waitFor(() -> withText(users, "李同学") != null);
        View student = rowOf(users.findViewById(R.id.activity_user_completion_recycler), withText(users, "李同学"));
        View zhang = rowOf(users.findViewById(R.id.activity_user_completion_recycler), withText(users, "张同学"));
        // The student has done her 1 required review, and the other learner has done none of his
        // 1.
        assertTrue(texts(student).contains("1/1"));
        assertTrue(texts(zhang).contains("0/1"));
        click(zhang.findViewById(R.id.item_user_completion_details));
        Activity detail = next(users);
        waitFor(() -> screenText(detail).contains("我学会了读写分数。"));
        // The detail screen for the other learner shows his reflection and the 90 it was given.
        assertTrue(screenText(detail).contains("90"));
    }

    @Test
    public void completionLeftBeforeItLoadsShowsNoFailure() throws Exception {
        Activity review = openActivity(openCell(TEACHER), "反思互评");
        waitFor(() -> withText(review, "完成情况") != null);
        click(withText(review, "完成情况"));
        // the teacher leaves the screen while the server is still busy with its request
        Field store = StubServer.class.getDeclaredField("store");
        // The server's store is private, so reflection opens it to get the object to lock on.
        store.setAccessible(true);
        synchronized (store.get(server)) {
            // While the lock is held, any server code that synchronizes on the store waits;
            // meanwhile the screen started by the click is built from its intent and taken through
            // pause, stop and destroy with its request still open.
            Robolectric.buildActivity(UserCompletionActivity.class, shadowOf(review).getNextStartedActivity())
                    .setup().pause().stop().destroy();
        }
        // A second visit after the lock is released must load normally.
        click(withText(review, "完成情况"));
        Activity users = next(review);
        waitFor(() -> withText(users, "张同学") != null);
        // The first visit's unanswered request, ended by leaving the screen, must not surface as a
        // failure toast.
        assertFalse(ShadowToast.showedToast("获取失败"));
    }
}
