/*
 * Drives the message centre end to end against the stub server. Each test first has other seed
 * users act through OtherUser's REST calls, then signs in, walks from Me to the centre and clicks
 * row buttons in a tab's lists. It then waits on the shown text, the toasts and the server's
 * stored documents. The tab, dot and firstRow helpers read views out of the loaded centre. The
 * results are checked through server.doc and server.list paths such as users/1/friends/3 and
 * notices/<id>.
 */
package cn.edu.pellazo.lcell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.ui.activity.MainActivity;
import cn.edu.pellazo.lcell.ui.activity.MsgSystemDetailActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.Message2Activity;
import cn.edu.pellazo.lcell.ui.fragment.MsgNotificationFragment;
import cn.edu.pellazo.lcell.ui.fragment.MsgReviewFragment;
import cn.edu.pellazo.lcell.ui.fragment.MsgSystemFragment;
import cn.edu.pellazo.lcell.ui.fragment.MsgVerificationFragment;

/** The message centre (verification, review, notification and system tabs), reached from Me. */
public class MessageJobsTest extends AppTestBase {

    /**
     * Seed accounts by phone. In the server paths the teacher is user 1 and zhang is user 3, as in
     * users/1/friends/3 and the senderId "3" looked up below.
     */
    static final String TEACHER = "13800000001";
    static final String STUDENT = "13800000002";
    static final String ZHANG = "13800000003";

    /** Starts logged in and opens Me with the home tab's avatar. */
    private Activity openMe(String phone) {
        MainActivity main = startLoggedIn(phone);
        click(main.findViewById(R.id.civ_portrait));
        return next(main);
    }

    private Message2Activity openMessages(String phone) {
        Activity me = openMe(phone);
        click(me.findViewById(R.id.rl_message));
        Message2Activity msg = (Message2Activity) next(me);
        // the tabs' first loads land before the test acts, so that none arrives after a reload
        ContentViews.settle();
        return msg;
    }

    /** The view of the message centre's tab fragment of this class (the pager keeps all four). */
    private static View tab(Message2Activity msg, Class<? extends Fragment> cls) {
        // getView returns null for a fragment whose view is not created yet, and the callers'
        // text() and findViewById would then fail.
        return fragment(msg, cls).getView();
    }

    /** The red count on the i-th tab, or "" when hidden. */
    private static String dot(Message2Activity msg, int i) {
        TabLayout tabs = msg.findViewById(R.id.message_tab);
        // Assumes each tab of message_tab carries a custom view with a tab_message_dot; a missing
        // tab or custom view throws NullPointerException here.
        TextView dot = tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_message_dot);
        // A hidden dot reads as "" even if it still holds an old number, so only a shown count can
        // match.
        return dot.getVisibility() == View.VISIBLE ? dot.getText().toString() : "";
    }

    /** The first row of a list of a tab. */
    private static View firstRow(View tab, int recyclerId) {
        RecyclerView rv = tab.findViewById(recyclerId);
        // getChildAt(0) is the first attached child, not adapter position 0. It is null while the
        // list shows no rows, and the caller's findViewById then throws.
        return rv.getChildAt(0);
    }

    @Test
    public void messageCentreShowsUnreadCountsPerTab() {
        // meanwhile: a friend request, a cell proposed to the teacher's group, a favourite; the seed
        // holds one unread system message
        OtherUser.call(server, ZHANG, "POST", "friends/1");
        // The body is a JSON array of ids, here the single cell 105, shared into 203.
        OtherUser.call(server, ZHANG, "POST", "kg/203/ko?operation=share", "[\"105\"]");
        OtherUser.call(server, STUDENT, "POST", "ko/102/favorite");

        Activity me = openMe(TEACHER);
        // Me's badge sums the four pending items: 1 friend request + 1 share + 1 favourite + 1
        // seed system message = 4.
        waitFor(() -> "4".equals(text(me, R.id.tv_new_message)));
        click(me.findViewById(R.id.rl_message));
        Message2Activity msg = (Message2Activity) next(me);
        // Only the first two tabs are checked, each polled until it shows 1; no settle is needed
        // because the dots are waited on.
        waitFor(() -> "1".equals(dot(msg, 0)) && "1".equals(dot(msg, 1)));
    }

    @Test
    public void acceptFriendRequestMakesFriends() {
        OtherUser.call(server, ZHANG, "POST", "friends/1");
        Message2Activity msg = openMessages(TEACHER);
        View verification = tab(msg, MsgVerificationFragment.class);
        waitFor(() -> text(verification).contains("张同学"));

        // The pass button is taken from the unread list's first row, which is zhang's request as
        // the only pending one.
        click(firstRow(verification, R.id.msg_verification_un_read_recycler).findViewById(R.id.item_msg_verification_unread_pass));
        waitFor(() -> "已接受".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> text(verification).contains("已添加"));
        // Acceptance is checked on both sides: the friendship is kept as two documents,
        // users/1/friends/3 and users/3/friends/1, each with state true.
        assertTrue(server.doc("users/1/friends/3").get("state").getAsBoolean());
        assertTrue(server.doc("users/3/friends/1").get("state").getAsBoolean());
    }

    @Test
    public void rejectOrDeleteFriendRequest() {
        OtherUser.call(server, ZHANG, "POST", "friends/1");
        Message2Activity msg = openMessages(TEACHER);
        View verification = tab(msg, MsgVerificationFragment.class);
        waitFor(() -> text(verification).contains("张同学"));
        click(firstRow(verification, R.id.msg_verification_un_read_recycler).findViewById(R.id.item_msg_verification_unread_refused));
        waitFor(() -> "已拒绝".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> text(verification).contains("已拒绝"));
        // rejecting reloads the lists twice (directly and by event): let the second reload land
        // before deleting, or its older answer could arrive last
        ContentViews.settle();
        // Unlike accepting, rejecting leaves no friendship document on either side.
        assertNull(server.doc("users/1/friends/3"));
        assertNull(server.doc("users/3/friends/1"));

        // the handled request is deleted from the read list
        long id = server.list("notices").stream().filter(n -> n.has("senderId") && "3".equals(n.get("senderId").getAsString()))
                .findFirst().get().get("id").getAsLong();
        // The notice id was looked up before deleting: it belongs to the notice whose senderId is
        // "3", and notices without a senderId are skipped so that get() does not throw. The
        // handled request now sits in the read list's first row.
        click(firstRow(verification, R.id.msg_verification_read_recycler).findViewById(R.id.item_msg_verification_read_del));
        waitFor(() -> !text(verification).contains("张同学"));
        assertNull(server.doc("notices/" + id));
    }

    @Test
    public void passJoinRequestMakesMember() {
        // the student's group needs approval: zhang's application reaches her as a review message
        OtherUser.call(server, ZHANG, "POST", "communities/302/join");
        Message2Activity msg = openMessages(STUDENT);
        ((TabLayout) msg.findViewById(R.id.message_tab)).getTabAt(1).select();
        // Idling lets the tab switch run before the review fragment's view is read.
        idle();
        View review = tab(msg, MsgReviewFragment.class);
        waitFor(() -> text(review).contains("数学教研组"));
        assertTrue(text(review).contains("张同学"));

        click(firstRow(review, R.id.msg_review_un_read_recycler).findViewById(R.id.item_msg_review_unread_pass));
        waitFor(() -> "已接受".equals(ShadowToast.getTextOfLatestToast()));
        // Polled because the toast can show before the server document changes; the pass leaves
        // zhang's member document with auditState 1.
        waitFor(() -> server.doc("communities/302/members/3").get("auditState").getAsInt() == 1);
    }

    @Test
    public void refuseJoinRequestLeavesNoMember() {
        OtherUser.call(server, ZHANG, "POST", "communities/302/join");
        Message2Activity msg = openMessages(STUDENT);
        // No tab is selected here: the review fragment's view is read while the first tab stays
        // selected.
        View review = tab(msg, MsgReviewFragment.class);
        waitFor(() -> text(review).contains("数学教研组"));
        click(firstRow(review, R.id.msg_review_un_read_recycler).findViewById(R.id.item_msg_review_unread_refuse));
        waitFor(() -> "已拒绝".equals(ShadowToast.getTextOfLatestToast()));
        // Refusing removes the application's member document rather than keeping one with another
        // state.
        assertNull(server.doc("communities/302/members/3"));
    }

    @Test
    public void readNotification() {
        OtherUser.call(server, ZHANG, "POST", "kg/203/favorite");
        OtherUser.call(server, STUDENT, "POST", "ko/102/favorite");
        // The id of the first unread Notice is taken before the centre opens, while the server
        // still holds it as unread.
        long id = server.list("notices").stream().filter(n -> "Notice".equals(n.get("type").getAsString())
                && !n.get("read").getAsBoolean()).findFirst().get().get("id").getAsLong();
        Message2Activity msg = openMessages(TEACHER);
        View notices = tab(msg, MsgNotificationFragment.class);
        // The first unread row is expected to hold the student's favourite, the later of the two
        // calls; the earlier one, zhang's favourite of the group, only needs to appear somewhere
        // in the tab.
        waitFor(() -> text(firstRow(notices, R.id.msg_notification_un_read_recycler)).contains("收藏了您的学习元 小数的加法"));
        assertTrue(text(firstRow(notices, R.id.msg_notification_un_read_recycler)).contains("李同学"));
        assertTrue(text(notices).contains("收藏了您的知识群 公开课听课群"));
        // listed as unread once, it is read from then on
        assertTrue(server.doc("notices/" + id).get("read").getAsBoolean());

        // the cell's name in the text opens the cell
        TextView content = firstRow(notices, R.id.msg_notification_un_read_recycler).findViewById(R.id.item_msg_notification_read_content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        // The click on the content's first ClickableSpan starts the cell's screen, which next(msg)
        // returns; index 0 relies on the cell name being the first span of the text.
        Activity cell = next(msg);
        // The started screen gets 102, the cell the student favoured through ko/102/favorite.
        assertEquals("102", cell.getIntent().getStringExtra(BaseContentActivity.EXTRA_CONTENT_ID));
    }

    @Test
    public void handledRequestRefreshesNotificationTab() {
        OtherUser.call(server, ZHANG, "POST", "friends/1");
        Message2Activity msg = openMessages(TEACHER);
        View verification = tab(msg, MsgVerificationFragment.class);
        View notices = tab(msg, MsgNotificationFragment.class);
        // Both tabs are awaited: 分数的初步认识 comes from the seed's read notice, so the notification
        // tab has finished its first load.
        waitFor(() -> text(verification).contains("张同学") && text(notices).contains("分数的初步认识"));
        // a favourite arrives while the centre is open; handling the request reloads every tab
        OtherUser.call(server, STUDENT, "POST", "ko/102/favorite");
        // Checked right after the favourite is posted, to show the tab does not update on its own;
        // only the reload after the pass brings 小数的加法 in.
        assertFalse(text(notices).contains("小数的加法"));
        click(firstRow(verification, R.id.msg_verification_un_read_recycler).findViewById(R.id.item_msg_verification_unread_pass));
        waitFor(() -> text(notices).contains("小数的加法"));
    }

    @Test
    public void deleteReadNotification() {
        Message2Activity msg = openMessages(TEACHER);
        View notices = tab(msg, MsgNotificationFragment.class);
        // the seed's read notice: the student favoured 分数的初步认识
        waitFor(() -> text(notices).contains("分数的初步认识"));
        click(firstRow(notices, R.id.msg_notification_read_recycler).findViewById(R.id.item_msg_notification_read_del));
        waitFor(() -> !text(notices).contains("分数的初步认识"));
        // notices/2 is the seed's read notice named above, now gone from the server.
        assertNull(server.doc("notices/2"));
    }

    @Test
    public void readSystemMessageDetail() {
        OtherUser.call(server, ZHANG, "POST", "friends/1");
        Message2Activity msg = openMessages(TEACHER);
        View system = tab(msg, MsgSystemFragment.class);
        // the unread list holds the system message, not the friend request
        waitFor(() -> text(firstRow(system, R.id.msg_system_un_read_recycler)).contains("系统维护将于周六进行"));
        // The adapter holds one item more than the listed messages, so a count of 1 after
        // subtracting it means only the system message, with the friend request kept out of this
        // list.
        assertEquals(1, ((RecyclerView) system.findViewById(R.id.msg_system_un_read_recycler)).getAdapter().getItemCount() - 1);

        click(firstRow(system, R.id.msg_system_un_read_recycler));
        Activity detail = next(msg);
        assertTrue(detail instanceof MsgSystemDetailActivity);
        String shown = screenText(detail);
        // shown is passed as the failure message, so a failed check prints the whole screen text.
        assertTrue(shown, shown.contains("系统维护通知") && shown.contains("系统维护将于周六进行") && shown.contains("2018-04-08"));
    }

    @Test
    public void deleteSystemMessage() {
        Message2Activity msg = openMessages(TEACHER);
        View system = tab(msg, MsgSystemFragment.class);
        waitFor(() -> text(system).contains("系统维护将于周六进行"));
        click(firstRow(system, R.id.msg_system_un_read_recycler).findViewById(R.id.item_msg_system_del));
        waitFor(() -> !text(system).contains("系统维护将于周六进行"));
        // notices/1 is the seed's system message. The next check makes sure its title is gone as
        // well, not only its body.
        assertNull(server.doc("notices/1"));
        assertFalse(text(system).contains("系统维护通知"));
    }
}
