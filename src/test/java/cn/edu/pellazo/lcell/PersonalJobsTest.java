/*
 * Exercises Me and the screens reached from it (profile editing, homepages, achievements, friends
 * and the friend space) by clicking through the app signed in as a seed user. Each test then
 * checks the stub server's documents along with the shown text, toasts, dialogs and popups.
 * openMe, openFromMe and openFriendSpace build the navigation chains the tests start from. row and
 * scrollTo find rows by their text, popup reads the latest popup window, and pickPicture answers
 * the last picker request with a registered content URI. Some tests change the server under the
 * app: one rewrites users/1, and another stops the server and restarts it on the same port with an
 * extended seed.
 */
package cn.edu.pellazo.lcell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import cn.edu.pellazo.lcell.ui.activity.MainActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.AddConditionActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.EditUserInfoActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.FriendSpaceActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.ModifyInfoActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.MyAchievementsActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.MyFriendActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.PersonalHomepage2Activity;
import cn.edu.pellazo.lcell.ui.fragment.MsgNotificationFragment;
import cn.edu.pellazo.lcell.ui.fragment.PersonalTrendsFragment;
import cn.edu.pellazo.lcell.ui.widget.WheelView;
import stubserver.StubServer;

/** Me, the profile, a user's homepage and achievements, friends and their trends. */
public class PersonalJobsTest extends AppTestBase {

    /**
     * Seed phones; in the server paths the teacher is user 1 and the student user 2, as in
     * users/1/friends/2.
     */
    static final String TEACHER = "13800000001";
    static final String STUDENT = "13800000002";

    /** A small PNG, as a gallery app would hand it over. */
    private static final byte[] PICTURE = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** Starts logged in and opens Me with the home tab's avatar. */
    private Activity openMe(String phone) {
        MainActivity main = startLoggedIn(phone);
        click(main.findViewById(R.id.civ_portrait));
        Activity me = next(main);
        // Returns only once the nickname shows, so tests read a loaded Me. Any phone other than
        // TEACHER waits for 李同学.
        waitFor(() -> screenText(me).contains(phone.equals(TEACHER) ? "王老师" : "李同学"));
        return me;
    }

    /** Me, then the named entry. */
    private Activity openFromMe(String phone, int entry) {
        Activity me = openMe(phone);
        click(me.findViewById(entry));
        // entry is the id of a view on Me; the screen its click starts is returned.
        return next(me);
    }

    /** Waits until the view shows the text; tells what it shows when it does not. */
    private static void waitText(View root, String shown) {
        // On timeout the assertion is replaced by one listing the view's whole text, which makes a
        // wrong or late row easy to spot.
        try {
            waitFor(() -> text(root).contains(shown));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + shown + "\" in:\n" + text(root));
        }
    }

    /** The shown row of a list (a RecyclerView or any ViewGroup of rows) whose texts hold this text. */
    private static View row(ViewGroup list, String text) {
        // Only attached children are searched, so a RecyclerView row scrolled out of view is not
        // found; scrollTo covers that case.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + text(list));
    }

    /** Scrolls the list, as the user does, until a row shows the text; returns that row. */
    private static View scrollTo(RecyclerView list, String shown) {
        // Scrolls one adapter position at a time and idles after each, so the newly bound rows are
        // attached before every child is checked. The first match wins. An empty adapter skips the
        // loop, which is why callers wait for children first.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            for (int j = 0; j < list.getChildCount(); j++) {
                if (text(list.getChildAt(j)).contains(shown)) {
                    return list.getChildAt(j);
                }
            }
        }
        // Reached once every position was visited without a match.
        throw new AssertionError("no row with " + shown);
    }

    /** The popup window the screen showed last. */
    private static View popup() {
        // The latest popup window can already be dismissed, so isShowing is checked as well as
        // null.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup shown", w != null && w.isShowing());
        return w.getContentView();
    }

    /** Hands the picture back to the picker request the screen made last, as the gallery app would. */
    private static void pickPicture(Activity screen) {
        // Consumes the next intent started for a result, so each call answers the picker the
        // preceding click opened. With no pending request, request is null and request.intent
        // throws.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        Uri picture = Uri.parse("content://cn.edu.pellazo.gallery/pictures/42");
        // Registering a stream for the URI lets the screen read PICTURE's bytes through the
        // ContentResolver, as from a gallery's provider.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(PICTURE));
        // Delivers RESULT_OK with the URI as data for that very request intent; the idle that
        // follows lets the screen handle it.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picture));
        idle();
    }

    @Test
    public void meShowsProfileSummaryAndUnreadBadge() {
        Activity me = openMe(TEACHER);
        String shown = screenText(me);
        assertTrue(shown, shown.contains("北京") && shown.contains("海淀区") && shown.contains("四年级数学老师"));
        // The seed's sex is 男, shown by the male icon.
        assertEquals(View.VISIBLE, me.findViewById(R.id.iv_sex_man).getVisibility());
        // the seed's unread system message
        waitFor(() -> "1".equals(text(me, R.id.tv_new_message)));
    }

    @Test
    public void editNameSavesProfile() {
        Activity me = openMe(TEACHER);
        click(me.findViewById(R.id.rl_head_view));
        Activity modify = next(me);
        click(modify.findViewById(R.id.rl_username));
        Activity edit = next(modify);
        assertEquals("王老师", ((EditText) edit.findViewById(R.id.et_input)).getText().toString());
        type(edit, R.id.et_input, "王大明");
        click(edit.findViewById(R.id.btn_ok));
        // The edit screen finishing marks the save as done, so the server document is read at once
        // afterwards.
        waitFor(edit::isFinishing);

        assertEquals("王大明", server.doc("users/1").get("nickname").getAsString());
        // The profile screen shows the new name asynchronously, hence the wait; going back to Me
        // then shows it as well.
        waitFor(() -> text(modify, R.id.tv_user_name).equals("王大明"));
        backTo(me);
        assertTrue(screenText(me).contains("王大明"));
    }

    @Test
    public void editProfileRejectsEmptyNameAndMalformedPhoneOrEmail() {
        Activity modify = openFromMe(TEACHER, R.id.rl_head_view);

        click(modify.findViewById(R.id.rl_username));
        Activity name = next(modify);
        // Blank spaces count as empty: the null-content alert shows and the input screen stays
        // open.
        type(name, R.id.et_input, "  ");
        click(name.findViewById(R.id.btn_ok));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(text(alert.getWindow().getDecorView()).contains(name.getString(R.string.dialog_content_null_alert)));
        assertFalse(name.isFinishing());

        click(modify.findViewById(R.id.rl_phone));
        Activity phone = next(modify);
        // Seven digits fail the phone format check.
        type(phone, R.id.et_input, "1380000");
        click(phone.findViewById(R.id.btn_ok));
        assertEquals("手机格式错误", ShadowToast.getTextOfLatestToast());

        click(modify.findViewById(R.id.rl_email));
        Activity email = next(modify);
        // The address has no @ sign and fails the email format check.
        type(email, R.id.et_input, "teacher.example");
        click(email.findViewById(R.id.btn_ok));
        assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());

        // None of the three rejected inputs reached the server: the name, phone and email are
        // still the seed's.
        JsonObject stored = server.doc("users/1");
        assertEquals("王老师", stored.get("nickname").getAsString());
        assertEquals("13800000001", stored.get("phone").getAsString());
        assertEquals("teacher@learning.example", stored.get("email").getAsString());
    }

    @Test
    public void chooseSexAndAddressInPopups() {
        Activity modify = openFromMe(TEACHER, R.id.rl_head_view);
        assertEquals("男", text(modify, R.id.tv_sex_name));

        click(modify.findViewById(R.id.rl_sex));
        click(popup().findViewById(R.id.pop_sex_female));
        waitFor(() -> text(modify, R.id.tv_sex_name).equals("女"));
        // The server stores Female while the screen shows 女.
        assertEquals("Female", server.doc("users/1").get("sex").getAsString());

        click(modify.findViewById(R.id.rl_address));
        View address = popup();
        WheelView province = address.findViewById(R.id.window_address_province);
        WheelView county = address.findViewById(R.id.window_address_county);
        // The county wheel first fills for the first province, which shows 海淀区. Moving the
        // province wheel to index 1 refills it, and 浦东新区 shows, so the test relies on index 1
        // being 上海.
        waitText(county, "海淀区");
        province.setCurrentItem(1);
        waitText(county, "浦东新区");
        county.setCurrentItem(1);
        click(address.findViewById(R.id.window_address_ok));
        waitFor(() -> text(modify, R.id.tv_area).equals("浦东新区"));
        JsonObject stored = server.doc("users/1");
        // The province, its id, the city and the county are all saved from the wheels; for 上海 the
        // city equals the province.
        assertEquals("上海", stored.get("province").getAsString());
        assertEquals("310000", stored.get("provinceId").getAsString());
        assertEquals("上海", stored.get("city").getAsString());
        assertEquals("浦东新区", stored.get("county").getAsString());
        // The earlier sex choice survives the address save.
        assertEquals("女", text(modify, R.id.tv_sex_name));
    }

    @Test
    public void changePhotoFromGalleryUploadsPortrait() {
        Activity modify = openFromMe(TEACHER, R.id.rl_head_view);
        String before = server.doc("users/1").get("photo").getAsString();
        click(modify.findViewById(R.id.rl_head));
        click(popup().findViewById(R.id.pop_take_photo_album));
        pickPicture(modify);

        // Success is waited for on the toast, then the server's photo is compared with the one
        // read before the upload.
        waitFor(() -> modify.getString(R.string.toast_set_portrait_success).equals(ShadowToast.getTextOfLatestToast()));
        String photo = server.doc("users/1").get("photo").getAsString();
        assertNotEquals(before, photo);
        // The user JSON cached in the sp_user preference holds the new photo value, so the app's
        // local copy changed too.
        assertTrue(((String) cn.edu.pellazo.common.utils.SPUtil.get(modify, "sp_user", "")).contains(photo));
    }

    @Test
    public void myHomepageShowsProfileAchievementsAndTrends() {
        PersonalHomepage2Activity home = (PersonalHomepage2Activity) openFromMe(TEACHER, R.id.rl_item);
        waitFor(() -> text(home, R.id.activity_personal_homepage_name).equals("王老师"));
        // The address is shown as province | city | county.
        assertEquals("北京 | 北京 | 海淀区", text(home, R.id.activity_personal_homepage_address));
        assertEquals("简介：四年级数学老师", text(home, R.id.activity_personal_homepage_introduce));
        assertEquals(View.VISIBLE, home.findViewById(R.id.activity_personal_homepage_sex).getVisibility());
        // created: 3 cells, 2 groups
        waitFor(() -> text(home, R.id.tv_establish_number).equals("3") && text(home, R.id.tv_establish_number2).equals("2"));
        assertEquals("我的成果", text(home, R.id.tv_achievements));

        View trends = fragment(home, PersonalTrendsFragment.class).getView();
        RecyclerView list = trends.findViewById(R.id.fragment_personal_trends_recycler);
        // Waits for rows first, because scrollTo fails at once while the adapter is empty.
        waitFor(() -> list.getChildCount() > 0);
        // the teacher's results: a created group and a created cell
        scrollTo(list, "小学数学知识群");
        scrollTo(list, "分数的初步认识");
    }

    @Test
    public void sexChosenFromHomepageShowsOnItsReturn() {
        // no sex chosen yet, as the server keeps it for a new account
        JsonObject teacher = server.doc("users/1");
        // Writes the teacher back with sex Unknown, so the homepage first hides the sex icon.
        teacher.addProperty("sex", "Unknown");
        server.putDoc("users/1", teacher.toString());
        PersonalHomepage2Activity home = (PersonalHomepage2Activity) openFromMe(TEACHER, R.id.rl_item);
        waitFor(() -> text(home, R.id.activity_personal_homepage_name).equals("王老师"));
        assertEquals(View.GONE, home.findViewById(R.id.activity_personal_homepage_sex).getVisibility());

        click(home.findViewById(R.id.activity_personal_homepage_edit));
        Activity modify = next(home);
        click(modify.findViewById(R.id.rl_sex));
        click(popup().findViewById(R.id.pop_sex_female));
        waitFor(() -> text(modify, R.id.tv_sex_name).equals("女"));
        backTo(home);
        // The icon becomes visible on return to the same homepage, without reopening it.
        waitFor(() -> home.findViewById(R.id.activity_personal_homepage_sex).getVisibility() == View.VISIBLE);
    }

    @Test
    public void othersHomepageFromMessageSenderIsReadOnly() {
        Activity msg = openFromMe(TEACHER, R.id.rl_message);
        View notices = fragment((android.support.v4.app.FragmentActivity) msg, MsgNotificationFragment.class).getView();
        RecyclerView read = notices.findViewById(R.id.msg_notification_read_recycler);
        waitFor(() -> read.getChildCount() > 0 && text(read).contains("李同学"));
        // Clicking the sender's name in the first read notice opens that user's homepage.
        click(read.getChildAt(0).findViewById(R.id.item_msg_notification_read_name));
        Activity home = next(msg);
        waitFor(() -> text(home, R.id.activity_personal_homepage_name).equals("李同学"));
        // 成果展示 in place of 我的成果 shows that this homepage is another user's.
        assertEquals("成果展示", text(home, R.id.tv_achievements));

        click(home.findViewById(R.id.activity_personal_homepage_edit));
        Activity info = next(home);
        assertEquals("查看基本信息", text(info, R.id.tv_title));
        click(info.findViewById(R.id.rl_username));
        // Clicking the name row starts no screen, so another user's basic info cannot be edited.
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void browseAchievementsByCategory() {
        Activity home = openFromMe(STUDENT, R.id.rl_item);
        click(home.findViewById(R.id.rl_my_achievements));
        MyAchievementsActivity ach = (MyAchievementsActivity) next(home);
        RecyclerView list = ach.findViewById(R.id.rv_ach);
        // created cells by default
        waitText(list, "角的度量听课记录");

        // The category menu takes two choices in turn, and the list reloads after the second
        // without a further action.
        click(ach.findViewById(R.id.tv_change));
        View menu = popup();
        click(menu.findViewById(R.id.tv_caozuo7));
        click(menu.findViewById(R.id.tv_caozuo21));
        waitText(list, "分数的初步认识");
        scrollTo(list, "三角形的面积");
        // The header shows the chosen category, 我收藏的.
        assertEquals("我收藏的", text(ach, R.id.tv_textview1));
    }

    private MyAchievementsActivity openAchievements(Activity home) {
        click(home.findViewById(R.id.rl_my_achievements));
        return (MyAchievementsActivity) next(home);
    }

    @Test
    public void createdCategoryOffersGroupsAgainAfterASingleTypeOne() {
        MyAchievementsActivity ach = openAchievements(openFromMe(STUDENT, R.id.rl_item));
        click(ach.findViewById(R.id.tv_change));
        View menu = popup();
        // 我加入的 offers communities only
        click(menu.findViewById(R.id.tv_caozuo4));
        click(menu.findViewById(R.id.tv_caozuo1));
        // After the communities-only choice under 我加入的, choosing the created category makes
        // tv_caozuo22 visible again.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_caozuo22).getVisibility());
        click(menu.findViewById(R.id.tv_caozuo22));
        waitText(ach.findViewById(R.id.rv_ach), "几何入门课程");
    }

    /** Signed in with the phone, searches the user by name and opens their achievements. */
    private MyAchievementsActivity achievementsOf(String phone, String name) {
        MainActivity main = startLoggedIn(phone);
        click(main.findViewById(R.id.iv_search));
        Activity search = next(main);
        type(search, R.id.et_search, name);
        // The search runs on clicking tv_cancel after the name is typed.
        click(search.findViewById(R.id.tv_cancel));
        RecyclerView users = search.findViewById(R.id.rv_home);
        waitText(users, name);
        // The matching user row opens their homepage, from which their achievements are opened.
        click(row(users, name));
        return openAchievements(next(search));
    }

    @Test
    public void otherUsersParticipatedCoursesAreTheirs() {
        MyAchievementsActivity ach = achievementsOf(TEACHER, "李同学");
        click(ach.findViewById(R.id.tv_change));
        View menu = popup();
        click(menu.findViewById(R.id.tv_caozuo3));
        click(menu.findViewById(R.id.tv_caozuo23));
        // The courses listed are the student's, not those of the signed-in teacher.
        waitText(ach.findViewById(R.id.rv_ach), "四年级数学（上）");
    }

    @Test
    public void cancelledCategoryChangeStillEndsTheRefresh() {
        MyAchievementsActivity ach = openAchievements(openFromMe(STUDENT, R.id.rl_item));
        waitText(ach.findViewById(R.id.rv_ach), "角的度量听课记录");
        // 我加入的 offers communities only; the popup is cancelled with 学习元 still chosen
        click(ach.findViewById(R.id.tv_change));
        View menu = popup();
        click(menu.findViewById(R.id.tv_caozuo4));
        click(menu.findViewById(R.id.fl_cancel));
        SmartRefreshLayout pull = ach.findViewById(R.id.refreshLayout);
        // autoRefresh starts a pull refresh after the popup was cancelled with no new choice.
        pull.autoRefresh();
        // The layout's first child going GONE is taken as the refresh's end; the test fails by
        // timeout if the cancelled choice left it running.
        waitFor(() -> pull.getChildAt(0).getVisibility() == View.GONE);
    }

    @Test
    public void communityRowsShowTheirOwnJoinState() {
        // the student looks at the teacher's communities; 几何入门 is the one the student has not joined
        MyAchievementsActivity ach = achievementsOf(STUDENT, "王老师");
        RecyclerView list = ach.findViewById(R.id.rv_ach);
        click(ach.findViewById(R.id.tv_change));
        View menu = popup();
        click(menu.findViewById(R.id.tv_caozuo4));
        click(menu.findViewById(R.id.tv_caozuo21));
        waitText(list, "数学教研组");
        // then the communities the teacher created
        click(menu.findViewById(R.id.tv_caozuo1));
        click(menu.findViewById(R.id.tv_caozuo23));
        waitFor(() -> !text(list).contains("数学教研组"));
        // Each community row shows its own join state: 已加入 for one the student joined and 申请加入 for
        // 几何入门.
        assertEquals("已加入", text(row(list, "四年级一班").findViewById(R.id.btn_apply_join)));
        assertEquals("申请加入", text(row(list, "几何入门").findViewById(R.id.btn_apply_join)));
    }

    /** Starts the server again on its port with the seed and the student's cells 第1课 to 第10课. */
    private void restartWithTenMoreCells(int port) throws Exception {
        // The seed is read from stubs/seed.json relative to the working directory, so the test
        // must run from the module root.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8")).getAsJsonObject();
        for (int i = 1; i <= 10; i++) {
            // Ids are "9" followed by i, so i = 1 gives "91" and i = 10 gives "910"; all ten are
            // created by user 2, the student.
            seed.getAsJsonObject("collections").getAsJsonArray("ko").add(new JsonParser().parse("{\"id\":\"9" + i
                    + "\",\"title\":\"第" + i + "课\",\"type\":\"paras\",\"creatorId\":\"2\",\"createTime\":1516320000000}"));
        }
        Path file = Files.createTempFile("seed", ".json");
        // The temp seed is removed when the JVM exits.
        file.toFile().deleteOnExit();
        Files.write(file, seed.toString().getBytes("UTF-8"));
        // Assigns the server field, so later server.doc and server.list calls reach the new
        // instance.
        server = StubServer.start(port, file.toString());
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        // The port is kept so that the restarted server answers at the address the app already
        // uses.
        int port = server.port();
        server.stop();
        restartWithTenMoreCells(port);
        MyAchievementsActivity ach = openAchievements(openFromMe(STUDENT, R.id.rl_item));
        RecyclerView list = ach.findViewById(R.id.rv_ach);
        // eleven created cells: the first page holds ten
        waitText(list, "角的度量听课记录");
        // the network is gone when the user scrolls to the end; then it is back and the user taps the row
        server.stop();
        // Scrolling to the last adapter item asks for the next page while the server is down.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitText(list, "加载失败");
        restartWithTenMoreCells(port);
        // The failure row asks again for the page that failed, and the restarted server now
        // answers it.
        click(row(list, "加载失败"));
        waitText(list, "第10课");
    }

    @Test
    public void deleteFriend() {
        MyFriendActivity friends = (MyFriendActivity) openFromMe(TEACHER, R.id.rl_friend);
        waitFor(() -> screenText(friends).contains("李同学"));
        // The count in brackets is the friend list's size, here one friend.
        assertEquals("(1)", text(friends, R.id.my_friend_list_size));

        ViewGroup list = friends.findViewById(R.id.my_friend_expand_listView);
        click(row(list, "李同学").findViewById(R.id.my_friend_list_item_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(text(confirm.getWindow().getDecorView()).contains("确定解除好友关系？"));
        // The dialog's positive button confirms; it is found on the dialog, not on the screen.
        click(confirm.findViewById(R.id.dialog_simple_pos));
        waitFor(() -> "成功删除".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> text(friends, R.id.my_friend_list_size).equals("(0)"));
        assertFalse(screenText(friends).contains("李同学"));
        // Deleting removes the friendship documents on both sides.
        assertNull(server.doc("users/1/friends/2"));
        assertNull(server.doc("users/2/friends/1"));
    }

    @Test
    public void commentOnFriendsTrend() {
        FriendSpaceActivity space = openFriendSpace(TEACHER);
        RecyclerView feed = space.findViewById(R.id.friend_space_recycler);
        waitText(feed, "今天学会了分数！");

        View trend = row(feed, "今天学会了分数！");
        // The comment button opens an input box inside the same row, which is then filled and
        // published.
        click(trend.findViewById(R.id.friend_space_item_comment));
        ((EditText) trend.findViewById(R.id.item_friend_space_comment_edit)).setText("真棒");
        click(trend.findViewById(R.id.item_friend_space_comment_publish));
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> text(row(feed, "今天学会了分数！")).contains("真棒"));
        // threads/1506 holds the trend's discussion: a single post by user 1, the teacher.
        List<JsonObject> posts = server.list("threads/1506");
        assertEquals(1, posts.size());
        assertEquals("真棒", posts.get(0).get("content").getAsString());
        assertEquals("1", posts.get(0).get("creatorId").getAsString());
    }

    @Test
    public void replyToFriendsComment() {
        // the student comments on the teacher's created cell in the feed
        OtherUser.call(server, STUDENT, "POST", "common/ko/1501/discussion/posts", "{\"content\":\"老师好\"}");
        FriendSpaceActivity space = openFriendSpace(TEACHER);
        RecyclerView feed = space.findViewById(R.id.friend_space_recycler);
        waitFor(() -> feed.getChildCount() > 0);
        // The trend is found by the student's comment, scrolling since it can lie below the first
        // rows.
        View trend = scrollTo(feed, "老师好");

        View discussion = trend.findViewById(R.id.item_friend_space_comment_discuss);
        // Clicking the student's comment opens the screen-wide reply box instead of the row's own
        // box.
        click(row((ViewGroup) discussion.findViewById(R.id.friend_space_item_container), "老师好"));
        assertEquals(View.VISIBLE, space.findViewById(R.id.friend_space_recycler_comment_container).getVisibility());
        // the user types into the box, which has the focus (Robolectric's activity does not track it)
        shadowOf(space).setCurrentFocus(space.findViewById(R.id.friend_space_recycler_comment_container_edit));
        type(space, R.id.friend_space_recycler_comment_container_edit, "同学好");
        click(space.findViewById(R.id.friend_space_recycler_comment_container_publish));
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> text(scrollTo(feed, "老师好")).contains("同学好"));
        // The reply is the thread's second post, addressed to user 2 and with the first post's id
        // as its parentId.
        JsonObject reply = server.list("threads/1501").get(1);
        assertEquals("同学好", reply.get("content").getAsString());
        assertEquals("2", reply.get("toId").getAsString());
        assertEquals(server.list("threads/1501").get(0).get("id").getAsString(), reply.get("parentId").getAsString());
    }

    private AddConditionActivity openNewTrend(FriendSpaceActivity space) {
        click(space.findViewById(R.id.friend_space_add));
        return (AddConditionActivity) next(space);
    }

    private FriendSpaceActivity openFriendSpace(String phone) {
        Activity friends = openFromMe(phone, R.id.rl_friend);
        click(friends.findViewById(R.id.my_friend_space));
        return (FriendSpaceActivity) next(friends);
    }

    @Test
    public void postTrendWithPhotoVisibleToSelfOnly() {
        FriendSpaceActivity space = openFriendSpace(TEACHER);
        AddConditionActivity add = openNewTrend(space);
        type(add, R.id.add_condition_edit, "期中考试加油");
        // The counter works from a 140-character limit: 期中考试加油 is 6 characters, and 140 − 6 = 134.
        assertEquals("还可以输入134个字", text(add, R.id.add_condition_edit_count));

        RecyclerView grid = add.findViewById(R.id.add_condition_grid);
        // The grid's first child is the empty slot that opens the picker.
        click(grid.getChildAt(0).findViewById(R.id.add_condition_item_empty));
        pickPicture(add);
        // Picking a picture grows the grid from one item to two.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);

        click(add.findViewById(R.id.add_condition_show_menu));
        click(popup().findViewById(R.id.window_self));
        assertEquals("自己可见", text(add, R.id.add_condition_permission));
        click(add.findViewById(R.id.add_condition_push));
        waitFor(add::isFinishing);

        JsonObject trend = server.list("trends").stream().filter(t -> t.has("content")
                && "期中考试加油".equals(t.get("content").getAsString())).findFirst().get();
        // visible is stored as false for a trend only its author may see.
        assertEquals("false", trend.get("visible").getAsString());
        assertEquals(1, trend.getAsJsonArray("attachments").size());
        // the feed reloads with it; the friend does not see it
        RecyclerView feed = space.findViewById(R.id.friend_space_recycler);
        waitText(feed, "期中考试加油");
        // The friend's feed from my/trends leaves the trend out.
        assertFalse(OtherUser.call(server, STUDENT, "GET", "my/trends").contains("期中考试加油"));
    }

    @Test
    public void emptyTrendIsNotPosted() {
        AddConditionActivity add = openNewTrend(openFriendSpace(TEACHER));
        // The count is taken before the attempt so that any trend posted by it would show as a
        // change.
        int trends = server.list("trends").size();
        type(add, R.id.add_condition_edit, "   ");
        click(add.findViewById(R.id.add_condition_push));
        // Blank spaces count as empty: the toast shows and the screen stays open.
        assertEquals("动态内容不可为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(trends, server.list("trends").size());
    }
}
