/*
 * Checks the recycler adapters under Robolectric by building a two-delegate MultiItemTypeAdapter
 * over string rows. Each test attaches the adapter to a real RecyclerView, runs measure and layout
 * so that view holders exist, and reads back each row's bound text through
 * findViewHolderForAdapterPosition. The same adapter is then put behind a HeaderAndFooterWrapper
 * with one header view. That checks the position shift, the click positions the listener receives,
 * and that notifyDataSetChanged on the inner adapter reaches the list. setUp gives each test a
 * fresh activity, which every view is created in.
 */
package cn.edu.pellazo.common.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.edu.pellazo.common.recyclerview.base.ItemViewDelegate;
import cn.edu.pellazo.common.recyclerview.base.ViewHolder;
import cn.edu.pellazo.common.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the home feed and the search results rest on: a MultiItemTypeAdapter row is
 * laid out and bound by the delegate that claims it, and behind a HeaderAndFooterWrapper the
 * header takes position 0, data row i sits at position i + 1, and a tap reports that wrapper
 * position (HomeFragment opens mDatas.get(position - 1)).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerAdaptersTest {

    /**
     * Host for every view made here; it is replaced before each test so no rows carry over.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so setContentView in show
        // works on a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Claims rows starting with the prefix, inflates the given framework layout, writes "prefix:row@position". */
    private static ItemViewDelegate<String> delegate(final String prefix, final int layoutId) {
        return new ItemViewDelegate<String>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(String item, int position) {
                // Claiming goes by prefix only: "h1" matches "h", while "x" matches neither of the
                // two delegates twoTypeAdapter registers.
                return item.startsWith(prefix);
            }

            @Override
            public void convert(ViewHolder holder, String s, int position) {
                // Both simple_list_item_1 and simple_list_item_2 contain text1. The position is
                // the one the adapter passes in, so behind a wrapper it is the inner index: h1 at
                // wrapper position 1 is written h:h1@0.
                holder.setText(android.R.id.text1, prefix + ":" + s + "@" + position);
            }
        };
    }

    /**
     * The view types asserted later follow the order of registration: the "h" delegate, added
     * first, gets type 0 and the "c" delegate gets type 1.
     */
    private MultiItemTypeAdapter<String> twoTypeAdapter(List<String> data) {
        MultiItemTypeAdapter<String> adapter = new MultiItemTypeAdapter<>(activity, data);
        adapter.addItemViewDelegate(delegate("h", android.R.layout.simple_list_item_1));
        adapter.addItemViewDelegate(delegate("c", android.R.layout.simple_list_item_2));
        return adapter;
    }

    /**
     * Without the exact measure and layout passes no view holders are bound and
     * findViewHolderForAdapterPosition returns null. A height of 2000 pixels lets all of each
     * test's few rows be bound at once.
     */
    private RecyclerView show(RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
        return recyclerView;
    }

    /**
     * Fails with the position in the message when no holder is bound there, instead of a
     * NullPointerException from the cast below.
     */
    private static String text(RecyclerView recyclerView, int adapterPosition) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(adapterPosition);
        assertNotNull("no row at " + adapterPosition, holder);
        return ((TextView) holder.itemView.findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void eachRowIsLaidOutAndBoundByTheDelegateThatClaimsIt() {
        MultiItemTypeAdapter<String> adapter = twoTypeAdapter(new ArrayList<>(Arrays.asList("h1", "c1", "c2")));

        // Three rows, h1 then c1 and c2, give the types 0, 1, 1 by delegate order.
        assertEquals(3, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(1, adapter.getItemViewType(2));

        RecyclerView recyclerView = show(adapter);
        assertEquals("h:h1@0", text(recyclerView, 0));
        assertEquals("c:c1@1", text(recyclerView, 1));
        assertEquals("c:c2@2", text(recyclerView, 2));
        // simple_list_item_2 has a second line, simple_list_item_1 has not
        assertNull(recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(android.R.id.text2));
        assertNotNull(recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(android.R.id.text2));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aRowNoDelegateClaimsIsRejected() {
        // "x" starts with neither prefix, so the type lookup finds no delegate; the expected
        // exception is this test's only assertion.
        twoTypeAdapter(new ArrayList<>(Arrays.asList("x"))).getItemViewType(0);
    }

    @Test
    public void behindTheWrapperTheHeaderComesFirstAndTapsReportWrapperPositions() {
        final List<String> data = new ArrayList<>(Arrays.asList("h1", "c1", "c2"));
        MultiItemTypeAdapter<String> adapter = twoTypeAdapter(data);
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(adapter);
        TextView header = new TextView(activity);
        header.setText("banner");
        // One header shifts every data row down by one, so three data rows become four wrapper
        // positions.
        wrapper.addHeaderView(header);
        final List<String> opened = new ArrayList<>();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // what HomeFragment does: the banner is position 0
                opened.add(data.get(position - 1));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // 4 is one header plus three data rows; no footer is added.
        assertEquals(4, wrapper.getItemCount());
        RecyclerView recyclerView = show(wrapper);
        // The header view itself is the row at position 0, the same object that was passed to
        // addHeaderView.
        assertEquals(header, recyclerView.findViewHolderForAdapterPosition(0).itemView);
        // Wrapper position 1 holds data row 0, so convert sees position 0 and writes h:h1@0;
        // wrapper position 3 maps to data row 2.
        assertEquals("h:h1@0", text(recyclerView, 1));
        assertEquals("c:c2@2", text(recyclerView, 3));

        // Tapping wrapper position 2 hands 2 to the listener, and data.get(2 - 1) is c1. Had the
        // inner position 1 been reported, the listener would have opened h1 instead.
        recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Arrays.asList("c1"), opened);
    }

    @Test
    public void aChangeOfTheWrappedAdapterReachesTheList() {
        List<String> data = new ArrayList<>(Arrays.asList("c1"));
        MultiItemTypeAdapter<String> adapter = twoTypeAdapter(data);
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(adapter);
        wrapper.addHeaderView(new TextView(activity));
        RecyclerView recyclerView = show(wrapper);

        // The list is changed in place and only the inner adapter is notified, so the wrapper's
        // count and rows can follow only if the notice passes through it.
        data.clear();
        data.add("h9");
        data.add("c8");
        adapter.notifyDataSetChanged();
        // A fresh measure and layout makes the RecyclerView rebind after the notify; the holders
        // read below come from this pass.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);

        // 3 is the header plus h9 and c8, and c1 is gone. h9 now binds through the "h" delegate at
        // inner position 0.
        assertEquals(3, wrapper.getItemCount());
        assertEquals("h:h9@0", text(recyclerView, 1));
        assertEquals("c:c8@1", text(recyclerView, 2));
    }
}
