/*
 * Tests the home feed, search and its per-type menu, the "more" screen for one type (including
 * importing several checked cells into a community), and filtering the learning-cell and
 * knowledge-group tabs by classification. List helpers read a RecyclerView one adapter position at
 * a time: row scrolls to a position and forces a layout so that its view holder exists, rows joins
 * each row's texts, and titles reduces each row to its first text found in ALL_TITLES. Assertions
 * then compare these title sequences. Taps are checked in one of two ways: nextIntent takes the
 * started intent and assertOpens checks its target class and content id, or next(...) takes the
 * opened activity itself. Classification tests go from a tab's title to ClassificationActivity,
 * choose entries there and confirm with tv_ok.
 */
package cn.edu.pellazo.lcell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.ui.activity.MainActivity;
import cn.edu.pellazo.lcell.ui.activity.community.JoinCommunityActivity;
import cn.edu.pellazo.lcell.ui.activity.community.SocialActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGCourseActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.LCellParasActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceImageActivity;
import cn.edu.pellazo.lcell.ui.activity.search.ClassificationActivity;
import cn.edu.pellazo.lcell.ui.activity.search.SearchActivity;
import cn.edu.pellazo.lcell.ui.activity.search.SearchMoreActivity;

/** The home feed, search, more results of one type, filtering lists by classification. */
public class HomeSearchJobsTest extends AppTestBase {

    // ---- lists

    /** The view of the row at this adapter position, scrolled into view and laid out. */
    private static View row(RecyclerView rv, int position) {
        // The pending scroll is processed while idling. Measure and layout are then forced at the
        // list's current size so that the row at this position gets a view holder; without one,
        // findViewHolderForAdapterPosition returns null and .itemView throws.
        rv.scrollToPosition(position);
        idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The shown texts of every row, "|"-joined per row, scrolling from top to bottom. */
    private static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // A row showing 王老师 and 2018-01-11 becomes "王老师|2018-01-11".
            out.add(String.join("|", texts(row(rv, i))));
        }
        return out;
    }

    /** The first row showing this text. */
    private static View rowWith(RecyclerView rv, String text) {
        // Every position is laid out in turn, so rows that start off screen are found too.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = row(rv, i);
            if (texts(v).contains(text)) {
                return v;
            }
        }
        // The failure message lists every row, which shows what the list held instead.
        throw new AssertionError("no row " + text + " in " + rows(rv));
    }

    /** The title of each row, in order: the first of its shown texts that is a seed title or header. */
    private static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (String r : rows(rv)) {
            // The bar is escaped because split takes a regex. A row with no known text adds
            // nothing, so titles can be shorter than rows, and counts such as size() == 5 count
            // titled rows only.
            for (String t : r.split("\\|")) {
                if (ALL_TITLES.contains(t)) {
                    out.add(t);
                    break;
                }
            }
        }
        return out;
    }

    /**
     * Section headers such as 学习元 and 资源 are listed too, so each header shows up as its own entry
     * in titles.
     */
    private static final List<String> ALL_TITLES = Arrays.asList(
            "分数的初步认识", "小数的加法", "角的度量听课记录", "三角形的面积", "平行四边形",
            "小学数学知识群", "几何入门课程", "公开课听课群",
            "分数示意图", "分数练习题", "小数的加法（视频）", "角的度量讲义",
            "四年级一班", "数学教研组", "几何入门", "王老师", "李同学", "张同学",
            "学习元", "知识群", "资源", "社区", "用户");

    /** The first view under root showing exactly this text. */
    private static View viewWithText(View root, String text) {
        // Visibility is checked only for the match itself; children of a hidden group are still
        // searched, unlike in ContentViews.find.
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView
                && text.equals(((TextView) root).getText().toString())) {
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

    /** The item of the open type menu (a Droppy popup on the screen) that shows this text. */
    private static View droppyItem(Activity a, String text) {
        // If the menu is not open, popup is null and the search below throws rather than returning
        // null.
        View popup = viewOfClass(a.getWindow().getDecorView(), "com.shehabic.droppy.views.DroppyMenuPopupView");
        View v = viewWithText(popup, text);
        // The loop climbs from the text to its nearest ancestor with a click listener, because the
        // item's text view need not handle taps itself.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View viewOfClass(View root, String className) {
        if (root.getClass().getName().equals(className)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = viewOfClass(g.getChildAt(i), className);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static Intent nextIntent(Activity a) {
        // Each call consumes the intent, so a second call returns the next one or null, which is
        // what the final null check in the import test relies on.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertOpens(Intent intent, Class<?> screen, String id) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Content ids travel as string extras, so they are compared as strings such as "101".
        assertEquals(id, intent.getStringExtra(BaseContentActivity.EXTRA_CONTENT_ID));
    }

    private RecyclerView homeList(MainActivity main) {
        RecyclerView rv = main.findViewById(R.id.rv_home);
        // 13 rows are the banner plus three sections, each a header and three items: 1 + 3 × (1 +
        // 3) = 13.
        waitFor(() -> rv.getAdapter().getItemCount() == 13);
        return rv;
    }

    @Test
    public void homeFeedShowsThreeSectionsAndOpensACell() {
        MainActivity main = startApp();
        RecyclerView rv = homeList(main);
        // the banner, then three items under each of the three section headers
        assertEquals(Arrays.asList("学习元", "分数的初步认识", "小数的加法", "角的度量听课记录",
                "知识群", "小学数学知识群", "几何入门课程", "公开课听课群",
                "资源", "分数示意图", "分数练习题", "小数的加法（视频）"), titles(rv));
        // the section headers of the home feed carry no "more" link (only search results do)
        assertFalse(rows(rv).toString().contains("查看更多"));
        click(rowWith(rv, "分数的初步认识"));
        Activity cell = next(main);
        assertEquals(LCellParasActivity.class, cell.getClass());
        assertEquals("101", cell.getIntent().getStringExtra(BaseContentActivity.EXTRA_CONTENT_ID));
        waitFor(() -> screenText(cell).contains("分数的初步认识"));
    }

    @Test
    public void homeFeedOpensGroupsByTypeAndResourcesOnlyWhenLoggedIn() {
        MainActivity main = startApp();
        RecyclerView rv = homeList(main);
        click(rowWith(rv, "几何入门课程"));
        assertOpens(nextIntent(main), KGCourseActivity.class, "202");
        click(rowWith(rv, "小学数学知识群"));
        assertOpens(nextIntent(main), KGActivity.class, "201");
        // section headers open nothing
        click(rowWith(rv, "资源"));
        assertNull(nextIntent(main));
        // The toast is reset so that the toast checked below can come only from this tap.
        ShadowToast.reset();
        click(rowWith(rv, "分数示意图"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(nextIntent(main));

        // A second, logged-in start checks that the same resource row then opens its image screen.
        MainActivity signedIn = startLoggedIn("13800000002");
        RecyclerView rv2 = homeList(signedIn);
        click(rowWith(rv2, "分数示意图"));
        assertOpens(nextIntent(signedIn), ResourceImageActivity.class, "501");
    }

    private SearchActivity openSearch(MainActivity main) {
        click(main.findViewById(R.id.iv_search));
        return (SearchActivity) next(main);
    }

    /** Types the words and taps 搜索 (the cancel button turns into it once there is text). */
    private static void search(SearchActivity s, String q) {
        ((EditText) s.findViewById(R.id.et_search)).setText(q);
        TextView go = s.findViewById(R.id.tv_cancel);
        assertEquals("搜索", go.getText().toString());
        click(go);
    }

    private static RecyclerView results(SearchActivity s) {
        RecyclerView rv = s.findViewById(R.id.rv_home);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    @Test
    public void searchShowsResultsGroupedByTypeAndOpensOne() {
        MainActivity main = startApp();
        SearchActivity s = openSearch(main);
        search(s, "数学");
        RecyclerView rv = results(s);
        // five cells match: three are shown, with a link to the rest; one group, one community, one user
        assertEquals(Arrays.asList("学习元", "分数的初步认识", "小数的加法", "角的度量听课记录",
                "知识群", "小学数学知识群", "社区", "数学教研组", "用户", "王老师"), titles(rv));
        // 学习元 has five matches but shows three, so it carries the link; 知识群 has a single match and
        // carries none.
        assertEquals(View.VISIBLE, rowWith(rv, "学习元").findViewById(R.id.tv_search_more).getVisibility());
        assertEquals(View.GONE, rowWith(rv, "知识群").findViewById(R.id.tv_search_more).getVisibility());
        click(rowWith(rv, "小学数学知识群"));
        assertOpens(nextIntent(s), KGActivity.class, "201");
    }

    @Test
    public void searchNeedsWordsShowsEmptyResultAndAsksLoginForResourcesAndUsers() {
        MainActivity main = startApp();
        SearchActivity s = openSearch(main);
        EditText box = s.findViewById(R.id.et_search);
        // blank words: only a hint, no request
        box.setText("   ");
        ShadowToast.reset();
        // The editor action submits "   ", which counts as blank, so only the hint toast appears
        // and no request is made. Idling lets the toast be posted.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // words that match nothing
        search(s, "不存在的内容");
        waitFor(() -> s.findViewById(R.id.empty).getVisibility() == View.VISIBLE
                && screenText(s).contains("暂无数据"));
        // resources and users need a login
        search(s, "分数");
        RecyclerView rv = results(s);
        ShadowToast.reset();
        // Search rows show the file name with its extension, so this row is matched by that full
        // text, which titles would not find.
        click(rowWith(rv, "分数示意图.png"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        search(s, "李同学");
        RecyclerView users = results(s);
        // results() returns as soon as the list is non-empty, which the previous search's rows
        // already satisfy, so the new user result is waited for by title.
        waitFor(() -> titles(users).contains("李同学"));
        ShadowToast.reset();
        click(rowWith(users, "李同学"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(nextIntent(s));
    }

    @Test
    public void searchTypeMenuSearchesOneTypeOnly() {
        MainActivity main = startApp();
        SearchActivity s = openSearch(main);
        search(s, "数学");
        RecyclerView rv = results(s);
        TextView filter = s.findViewById(R.id.tv_filter);
        click(filter);
        click(droppyItem(s, "知识群"));
        assertEquals("知识群", filter.getText().toString());
        // The old results stay in the list until the filtered answer arrives, so the test waits
        // for 学习元 to disappear before comparing.
        waitFor(() -> !titles(rv).contains("学习元"));
        assertEquals(Arrays.asList("知识群", "小学数学知识群"), titles(rv));
    }

    @Test
    public void searchCommunityRowOpensItForMembersAndJoinForOthers() {
        MainActivity main = startLoggedIn("13800000003");
        SearchActivity s = openSearch(main);
        search(s, "数学");
        RecyclerView rv = results(s);
        click(rowWith(rv, "数学教研组"));
        // peek leaves the intent in place, so nextIntent below still returns it. The screen starts
        // only after an answer about membership arrives.
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertEquals(JoinCommunityActivity.class.getName(), nextIntent(s).getComponent().getClassName());
        search(s, "四年级一班");
        RecyclerView rv2 = results(s);
        waitFor(() -> titles(rv2).contains("四年级一班"));
        click(rowWith(rv2, "四年级一班"));
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertEquals(SocialActivity.class.getName(), nextIntent(s).getComponent().getClassName());
    }

    @Test
    public void moreResultsOfOneTypeFromSearch() {
        MainActivity main = startApp();
        SearchActivity s = openSearch(main);
        search(s, "数学");
        RecyclerView rv = results(s);
        // The "more" link is looked up inside the 学习元 header row, since each header row has its
        // own tv_search_more.
        click(rowWith(rv, "学习元").findViewById(R.id.tv_search_more));
        Activity more = next(s);
        assertEquals(SearchMoreActivity.class, more.getClass());
        assertEquals("更多学习元", ((TextView) more.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = more.findViewById(R.id.rl_members);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("学习元", "分数的初步认识", "小数的加法", "角的度量听课记录",
                "三角形的面积", "平行四边形"), titles(list));
        click(rowWith(list, "平行四边形"));
        assertOpens(nextIntent(more), LCellParasActivity.class, "105");
    }

    @Test
    public void moreResultsImportSeveralCheckedAtOnce() {
        MainActivity main = startLoggedIn("13800000001");
        // Tab 4 lists this user's communities, one of which is 四年级一班.
        click(((RadioGroup) main.findViewById(R.id.rg_bottom_nav)).getChildAt(4));
        waitFor(() -> viewWithText(main.getWindow().getDecorView(), "四年级一班") != null);
        ContentViews.clickItem(main, "四年级一班");
        Activity home = next(main);
        click(home.findViewById(R.id.rb_resource));
        waitFor(() -> viewWithText(home.getWindow().getDecorView(), "分数的初步认识") != null);
        click(home.findViewById(R.id.btn_import_resource));
        SearchActivity s = (SearchActivity) next(home);
        search(s, "数学");
        // results(s) is looked up again on each call, so the wait also covers the list filling
        // after the search.
        waitFor(() -> titles(results(s)).contains("学习元"));
        click(rowWith(results(s), "学习元").findViewById(R.id.tv_search_more));
        Activity more = next(s);
        RecyclerView list = more.findViewById(R.id.rl_members);
        waitFor(() -> titles(list).contains("平行四边形"));
        // In this import flow the taps check the two cells instead of opening them.
        click(rowWith(list, "小数的加法"));
        click(rowWith(list, "三角形的面积"));
        click(more.findViewById(R.id.btn_import_resource));
        // The wait holds until the server lists five resources for community 301, then settling
        // lets any further screens start before the count of opened screens is checked.
        waitFor(() -> server.list("communities/301/resources").size() == 5);
        ContentViews.settle();
        // one community screen opens, not one for each checked cell
        assertEquals(SocialActivity.class.getName(), nextIntent(more).getComponent().getClassName());
        assertNull(nextIntent(more));
    }

    private static View tab(MainActivity main, int index) {
        RadioGroup nav = main.findViewById(R.id.rg_bottom_nav);
        click(nav.getChildAt(index));
        // The fragment's tag comes from FRAGMENT_TAG at the same index as the tapped nav button.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_TAG[index]);
        return f.getView();
    }

    /** Taps the choice showing this text in the classification screen and waits for it first. */
    private static void choose(Activity c, String text) {
        // Choices load after the screen opens, so each one is waited for before it is tapped.
        waitFor(() -> viewWithText(c.getWindow().getDecorView(), text) != null);
        click(viewWithText(c.getWindow().getDecorView(), text));
    }

    @Test
    public void filterLearningCellsByGrade() {
        MainActivity main = startApp();
        View page = tab(main, 1);
        RecyclerView list = page.findViewById(R.id.rv_lcell);
        waitFor(() -> titles(list).size() == 5);
        TextView title = page.findViewById(R.id.tv_title);
        assertEquals("请选择分类", title.getText().toString());
        click(title);
        Activity c = next(main);
        assertEquals(ClassificationActivity.class, c.getClass());
        choose(c, "五年级");
        TextView ok = c.findViewById(R.id.tv_ok);
        // The confirm label counts the chosen entries, here one.
        assertEquals("确定(1)", ok.getText().toString());
        click(ok);
        assertTrue(c.isFinishing());
        // The title joins the education level and the chosen entries, as in "基础教育- 五年级".
        assertEquals("基础教育- 五年级", title.getText().toString());
        waitFor(() -> titles(list).size() == 1);
        assertEquals(Arrays.asList("三角形的面积"), titles(list));
    }

    @Test
    public void classificationLevelsFollowTheChosenLevelResetClearsAndVocationsFilter() {
        MainActivity main = startApp();
        View page = tab(main, 2);
        RecyclerView list = page.findViewById(R.id.rv_kg);
        waitFor(() -> titles(list).size() == 3);
        TextView title = page.findViewById(R.id.tv_title);
        click(title);
        Activity c = next(main);
        // rb2 switches to higher education, which the confirmed title below shows as 高等教育.
        click(c.findViewById(R.id.rb2));
        choose(c, "理学");
        // the first level lists only the disciplines of 理学, the second only those of 数学类
        waitFor(() -> screenText(c).contains("物理学类"));
        assertFalse(screenText(c).contains("计算机类"));
        choose(c, "数学类");
        waitFor(() -> screenText(c).contains("统计学"));
        assertFalse(screenText(c).contains("软件工程"));
        choose(c, "数学与应用数学");
        TextView ok = c.findViewById(R.id.tv_ok);
        // Three levels are chosen (理学, 数学类, 数学与应用数学), so the label reads 确定(3).
        assertEquals("确定(3)", ok.getText().toString());
        click(ok);
        assertEquals("高等教育- 理学 数学类 数学与应用数学", title.getText().toString());
        waitFor(() -> titles(list).size() == 1);
        assertEquals(Arrays.asList("公开课听课群"), titles(list));

        // 重置 clears the choice; confirming it shows every group again
        click(title);
        Activity c2 = next(main);
        waitFor(() -> screenText(c2).contains("数学与应用数学"));
        // After a reset the label drops its count, and confirming restores "请选择分类" and all three
        // groups.
        click(c2.findViewById(R.id.tv_reset));
        assertEquals("确定", ((TextView) c2.findViewById(R.id.tv_ok)).getText().toString());
        click(c2.findViewById(R.id.tv_ok));
        assertEquals("请选择分类", title.getText().toString());
        waitFor(() -> titles(list).size() == 3);

        // vocational education: one level of vocations
        click(title);
        Activity c3 = next(main);
        // rb3 switches to vocational education, which has only one level of choices, so a single
        // tap is enough before confirming.
        click(c3.findViewById(R.id.rb3));
        choose(c3, "信息技术");
        click(c3.findViewById(R.id.tv_ok));
        assertEquals("职业教育- 信息技术", title.getText().toString());
        waitFor(() -> titles(list).size() == 1);
        assertEquals(Arrays.asList("公开课听课群"), titles(list));
    }
}
