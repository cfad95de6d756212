package cn.edu.pellazo.lcell;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.edu.pellazo.lcell.ui.activity.MainActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.Message2Activity;
import cn.edu.pellazo.lcell.ui.fragment.MsgReviewFragment;

/**
 * How the learning-activity tests reach their screens as a user does: signed in, the cell
 * 分数的初步认识 from the home feed, an activity entry on it; and what other users do meanwhile.
 */
abstract class LearningActivityTestBase extends AppTestBase {

    static final String TEACHER = "13800000001";
    static final String STUDENT = "13800000002";
    static final String ZHANG = "13800000003";

    /**
     * Starts the app signed in as this user (again, when another user used it before in the test),
     * who allows storage access when the cell screen asks.
     */
    protected MainActivity signIn(String phone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return startLoggedIn(phone);
    }

    /** Logs in and opens the cell 分数的初步认识 from the home feed, and waits for its sections. */
    protected Activity openCell(String phone) {
        MainActivity main = signIn(phone);
        waitFor(() -> withText(main, "分数的初步认识") != null);
        View title = withText(main, "分数的初步认识");
        View row = title;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        click(row);
        Activity cell = next(main);
        waitFor(() -> screenText(cell).contains("分数讨论"));
        return cell;
    }

    /** Taps the learning activity entry with this title on the cell screen and starts what it opens. */
    protected Activity openActivity(Activity cell, String title) {
        View t = withText(cell.getWindow().getDecorView(), title);
        click((View) t.getParent());
        return next(cell);
    }

    /** Opens the cell's reflection review as this user, taps its marking entry and waits for the shown work. */
    protected Activity openMarking(String phone, String shown) {
        Activity review = openActivity(openCell(phone), "反思互评");
        waitFor(() -> review.findViewById(R.id.tv_marking) != null);
        click(review.findViewById(R.id.tv_marking));
        Activity mark = next(review);
        waitFor(() -> screenText(mark).contains(shown));
        return mark;
    }

    /** The first visible TextView under the view whose text is exactly this. */
    static TextView withText(View root, String text) {
        return ContentViews.find(root, text);
    }

    static TextView withText(Activity a, String text) {
        return withText(a.getWindow().getDecorView(), text);
    }

    static void clickDialogButton(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        idle();
    }

    /** The teacher's review messages, from Me on the home tab. */
    protected View reviewMessages(String phone) {
        MainActivity main = signIn(phone);
        click(main.findViewById(R.id.civ_portrait));
        Activity me = next(main);
        click(me.findViewById(R.id.rl_message));
        Message2Activity msg = (Message2Activity) next(me);
        return fragment(msg, MsgReviewFragment.class).getView();
    }

    /** Taps the link over this text in a TextView's spanned text, as a finger on it would. */
    static void tapLink(TextView tv, String text) {
        Spanned spanned = (Spanned) tv.getText();
        int at = spanned.toString().indexOf(text);
        ClickableSpan[] links = spanned.getSpans(at, at + text.length(), ClickableSpan.class);
        links[0].onClick(tv);
        idle();
    }

    /** The student's answers as the exercise screen sends them (her own device). */
    static final String ANSWERS = "{\"danxuan0\":\"1\",\"duoxuan0\":\"0,2\",\"panduan0\":\"true\","
            + "\"zhuguan0\":\"分披萨的时候\"}";

    /** The student's review of zhang's reflection, made on her own device. */
    protected void studentMarksZhang() {
        OtherUser.call(server, STUDENT, "POST", "common/ko/101/la/socialReview/706/activity/702/item/7021/review",
                "{\"score\":\"90\",\"remark\":\"写得很清楚\"}");
    }

}
