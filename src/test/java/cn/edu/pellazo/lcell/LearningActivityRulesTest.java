/*
 * Checks the limits and failure paths of the same learning activities: a rejected import, empty
 * text, a denied permission, no network, cancelled dialogs, an incomplete paper, out-of-range
 * marks and a view-only map. Tests drive a screen into the refused case, check the toast or view
 * state it shows, and where something might have been sent, confirm from the server's lists that
 * nothing was stored or changed. Data another account needs is written first with OtherUser.call,
 * so counts such as one existing post or two reflections come from those calls and the shared
 * fixtures.
 */
package cn.edu.pellazo.lcell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** The rules and error paths the learning-activity jobs rest on. */
public class LearningActivityRulesTest extends LearningActivityTestBase {

    @Test
    public void importRequestRejectedKeepsCellOutOfGroup() {
        OtherUser.call(server, ZHANG, "POST", "kg/203/ko?operation=share", "[\"105\"]");
        View review = reviewMessages(TEACHER);
        waitFor(() -> withText(review, "张同学") != null);
        tapLink(review.findViewById(R.id.item_msg_review_unread_content), "平行四边形");
        Activity cell = next((Activity) review.getContext());
        waitFor(() -> screenText(cell).contains("两组对边分别平行"));
        click(cell.findViewById(R.id.btn_reject_import));
        waitFor(() -> cell.findViewById(R.id.ll_ko_import).getVisibility() == View.GONE);
        assertEquals("已拒绝", toast());
        // Rejecting also hides the import bar, but leaves passed false on the shared content.
        assertFalse(server.doc("kg/203/contents/105").get("passed").getAsBoolean());
    }

    @Test
    public void emptyPostAndEmptyReplyAreNotSent() {
        // The other learner posts first so the list has a row with a reply link to try.
        OtherUser.call(server, ZHANG, "POST", "common/la/707/discussion/posts", "{\"module\":\"la\",\"content\":\"分蛋糕\"}");
        Activity talk = openActivity(openCell(STUDENT), "分数讨论");
        waitFor(() -> screenText(talk).contains("共有1条评论"));
        click(withText(talk, "参与讨论"));
        Activity post = next(talk);
        // Spaces only count as empty: the post is refused and the screen stays open.
        type(post, R.id.edit, "   ");
        click(post.findViewById(R.id.post));
        assertEquals("评论不可为空", toast());
        assertFalse(post.isFinishing());

        click(withText(talk.findViewById(R.id.talk_listview), "回复"));
        Activity reply = next(talk);
        click(reply.findViewById(R.id.post));
        // A reply with no text at all is refused with its own message.
        assertEquals("请输入问题", toast());
        assertFalse(reply.isFinishing());
        // Neither refused attempt reached the server; the thread still holds only the first post.
        assertEquals(1, server.list("threads/707").size());
    }

    @Test
    public void othersOpenAWorkFromTheList() {
        Activity work = openActivity(openCell(TEACHER), "分数作业");
        waitFor(() -> withText(work.findViewById(R.id.work_listview), "分数作业-李同学") != null);
        // rl5 shows here because the teacher has no work of his own.
        assertEquals(View.VISIBLE, work.findViewById(R.id.rl5).getVisibility());
        ListView list = work.findViewById(R.id.work_listview);
        View row = rowOf(list, withText(list, "分数作业-李同学"));
        // The row is opened through the list's item click with its position, not by clicking the
        // row view.
        list.performItemClick(row, list.getPositionForView(row), 0);
        idle();
        Activity info = next(work);
        waitFor(() -> screenText(info).contains("当前格式为:txt"));
    }

    @Test
    public void ownWorkNeedsStorageAndDeleteCanBeCancelled() {
        Activity work = openActivity(openCell(STUDENT), "分数作业");
        waitFor(() -> screenText(work).contains("分数作业-李同学"));
        // With storage permission denied, opening the file starts the system permission request
        // instead of the info screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(work.findViewById(R.id.tv_my_work_name));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(work).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(work).getLastRequestedPermission().requestedPermissions[0]);

        click(work.findViewById(R.id.tv_my_work_delete));
        // The positive button cancels this delete, so reopening still lists the work.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Activity again = openActivity(openCell(STUDENT), "分数作业");
        waitFor(() -> screenText(again).contains("分数作业-李同学"));
    }

    @Test
    public void reflectionEditNeedsNetworkAndDeleteCanBeCancelled() {
        OtherUser.call(server, STUDENT, "POST", "common/ko/101/la/reflection/702/items", "{\"content\":\"我会比较分数的大小了\"}");
        Activity reflect = openActivity(openCell(STUDENT), "学习反思");
        waitFor(() -> reflect.findViewById(R.id.rl6).getVisibility() == View.VISIBLE);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection and refuses before starting the
        // edit screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(reflect.findViewById(R.id.tv_my_reflect_update));
        assertEquals("请检查网络连接", toast());
        assertNull(shadowOf(reflect).getNextStartedActivity());

        click(reflect.findViewById(R.id.tv_my_reflect_delete));
        // Positive cancels here as well: both reflections, the student's earlier one and the one
        // added above, stay stored.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, server.list("la/702/items").size());
    }

    @Test
    public void voteNeedsAChoiceAndTakesOneOnly() {
        Activity vote = openActivity(openCell(STUDENT), "你最喜欢的分数");
        waitFor(() -> screenText(vote).contains("进行中"));
        click(vote.findViewById(R.id.submit_vote));
        // Submitting with no option chosen gives no success and keeps the button.
        assertNotEquals("投票成功", toast());
        assertEquals(View.VISIBLE, vote.findViewById(R.id.submit_vote).getVisibility());

        click(withText(vote, "二分之一"));
        click(withText(vote, "四分之三"));
        // The options act as one radio group: choosing a second clears the first.
        assertFalse(((RadioButton) withText(vote, "二分之一")).isChecked());
        click(vote.findViewById(R.id.submit_vote));
        waitFor(() -> screenText(vote).contains("2人已投票"));
        View list = vote.findViewById(R.id.listview);
        assertTrue(texts(rowOf((ViewGroup) list, withText(list, "四分之三"))).contains("1票"));
        // The earlier vote went to neither of these options: the chosen one shows 1 and the other
        // 0, while the total is 2.
        assertTrue(texts(rowOf((ViewGroup) list, withText(list, "二分之一"))).contains("0票"));
    }

    @Test
    public void unansweredQuestionsAreCountedAndCancelKeepsThePaper() {
        Activity ex = openActivity(openCell(STUDENT), "分数小练习");
        waitFor(() -> withText(ex, "四分之一") != null);
        click(withText(ex, "四分之一"));
        click(ex.findViewById(R.id.btn_post));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // One of 4 questions is answered, so the prompt counts 3 unanswered.
        assertEquals("你还有3道题未作答(共4道题),提交后不可重新答卷,确定提交试卷?",
                ((TextView) popup.getContentView().findViewById(R.id.tv_tag)).getText().toString());
        click(popup.getContentView().findViewById(R.id.tv_cancel));
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, ex.findViewById(R.id.btn_post).getVisibility());
        // Cancel closes the popup and sends nothing, so the paper can still be answered.
        assertTrue(server.list("la/701/sheets").isEmpty());
    }

    @Test
    public void subjectiveMarkMustBeGivenAndWithinTheValue() {
        OtherUser.call(server, STUDENT, "POST", "common/ko/101/la/exercise/701/saveAnswerSheet", ANSWERS);
        Activity ex = openActivity(openCell(TEACHER), "分数小练习");
        waitFor(() -> withText(ex, "答题情况") != null);
        click(withText(ex, "答题情况"));
        waitFor(() -> withText(ex, "待批阅") != null);
        click(ex.findViewById(R.id.item_result_query_subjective));
        Activity mark = next(ex);
        waitFor(() -> screenText(mark).contains("分披萨的时候"));
        click(mark.findViewById(R.id.activity_exercise_review));
        // An empty mark is refused, naming question 1.
        assertEquals("第1道题还未批阅\n无法提交", toast());
        type(mark, R.id.item_exercise_review_remark, "30");
        click(mark.findViewById(R.id.activity_exercise_review));
        // 30 is refused as above the question's value, while 20 is accepted elsewhere, so the
        // value lies from 20 to 29.
        assertEquals("第1道题评分超过分值\n请重新输入!", toast());
        assertFalse(mark.isFinishing());
        for (JsonObject sheet : server.list("la/701/sheets")) {
            if ("ZhuGuan".equals(sheet.getAsJsonObject("question").get("type").getAsString())) {
                // The subjective sheet's score stays JSON null after both refusals.
                assertTrue("still unmarked", sheet.get("score").isJsonNull());
            }
        }
    }

    @Test
    public void othersMapOpensForViewingOnly() {
        Activity concept = openActivity(openCell(STUDENT), "分数概念图");
        waitFor(() -> withText(concept, "作者:  张同学") != null);
        click(withText(concept, "查看"));
        Activity detail = next(concept);
        WebView page = detail.findViewById(R.id.wv_webview);
        waitFor(() -> "file:///android_asset/mindmap.html".equals(shadowOf(page).getLastLoadedUrl()));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_report).getVisibility());
        // A view-only page gets no JavaScript interface, so it cannot hand a map back.
        assertNull(shadowOf(page).getJavascriptInterface("App"));
        // the page reports it has loaded; the app then hands it the stored map, as data, not as script
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/mindmap.html");
        String map = "{\"nodes\":[\"分数\",\"分子\",\"分母\"]}";
        // The map goes in as Base64 of its UTF-8 bytes with NO_WRAP, keeping the URL on one line;
        // atob, escape and decodeURIComponent rebuild the characters and JSON.parse turns them
        // into an object.
        assertEquals("javascript:setMindmapString(JSON.parse(decodeURIComponent(escape(window.atob('"
                + Base64.encodeToString(map.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + "')))))",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void markingFormChecksScoreAndRemark() {
        Activity mark = openMarking(STUDENT, "我学会了读写分数。");
        // The checks run in order: score present, remark present, score at most 100, remark
        // length.
        click(mark.findViewById(R.id.btn_submit));
        assertEquals("请填写批阅分数！", toast());
        type(mark, R.id.et_score, "90");
        click(mark.findViewById(R.id.btn_submit));
        assertEquals("请填写评语！", toast());
        type(mark, R.id.et_score, "101");
        type(mark, R.id.et_comments, "好");
        click(mark.findViewById(R.id.btn_submit));
        assertEquals("请填写不大于100的整数！", toast());
        StringBuilder remark = new StringBuilder();
        // 141 characters, one over the 140 allowed.
        for (int i = 0; i < 141; i++) {
            remark.append('好');
        }
        type(mark, R.id.et_score, "90");
        type(mark, R.id.et_comments, remark.toString());
        click(mark.findViewById(R.id.btn_submit));
        assertEquals("评语最多140个字,1\ufe0f已输入141字符。", toast());
        assertEquals(View.VISIBLE, mark.findViewById(R.id.btn_submit).getVisibility());
        // None of the refused forms reached the server.
        assertTrue(server.list("la/706/reviews").isEmpty());
    }

    @Test
    public void ownWorkIsNotOfferedForMarking() {
        OtherUser.call(server, STUDENT, "POST", "common/ko/101/la/reflection/702/items", "{\"content\":\"我会比较分数的大小了\"}");
        Activity mark = openMarking(ZHANG, "我会比较分数的大小了");
        assertFalse(screenText(mark).contains("我学会了读写分数。"));
        // The other learner is offered only the student's reflection; his own is left out, so the
        // adapter holds one item.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) ((RecyclerView) mark.findViewById(R.id.rv_title)).getAdapter()).getData().size());
    }

    @Test
    public void learnerWithoutWorkHasNoMarkingDetails() {
        Activity review = openActivity(openCell(STUDENT), "反思互评");
        waitFor(() -> withText(review, "查看被批阅详情") != null);
        click(withText(review, "查看被批阅详情"));
        Activity details = next(review);
        // The student has no reflection in this pool, so the details screen shows its empty view
        // and hides the scroll area.
        waitFor(() -> details.findViewById(R.id.activity_learner_marked_details_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.findViewById(R.id.activity_learner_marked_details_scroll).getVisibility());
    }
}
