package cn.edu.pellazo.lcell;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

/** Finding and tapping the views of the knowledge-group and resource screens by what they show. */
final class ContentViews {

    private ContentViews() {
    }

    /** The first shown TextView whose text is exactly this, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The first shown TextView whose text contains this, or null. */
    static TextView findContaining(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findContaining(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The nearest view above (or at) v with this id. */
    static View ancestor(View v, int id) {
        View at = v;
        while (at != null && at.getId() != id) {
            at = at.getParent() instanceof View ? (View) at.getParent() : null;
        }
        if (at == null) {
            fail("no view with id " + id + " above " + v);
        }
        return at;
    }

    static TextView need(Activity a, String text) {
        TextView t = find(a.getWindow().getDecorView(), text);
        if (t == null) {
            fail("no view shows \"" + text + "\"");
        }
        return t;
    }

    /** Lets the main thread run for half a second, so that late answers (a second load) arrive too. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the list row (or the nearest clickable view) that shows the text. */
    static void clickItem(Activity a, String text) {
        View v = need(a, text);
        View row = v;
        while (true) {
            ViewParent p = row.getParent();
            if (p instanceof RecyclerView || row.isClickable() || !(p instanceof View)) {
                break;
            }
            row = (View) p;
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
