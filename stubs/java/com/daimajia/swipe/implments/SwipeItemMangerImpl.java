/*
 * Shadow of com.daimajia.swipe.implments.SwipeItemMangerImpl from swipelayout 1.2.0 (served, but
 * abstract there, while the app makes one with new SwipeItemMangerImpl(adapter) and calls
 * bind(View, int)). Keeps which rows of an adapter are swiped open: bind(row, position) hooks
 * the row's SwipeLayout (found by the adapter's getSwipeLayoutResourceId) so that opening and
 * closing it is remembered by position and a recycled row shows its new position's state.
 * In Single mode opening a row closes the others. Only the RecyclerView side is kept: the app
 * has no BaseAdapter with swipe rows, and its SwipeItemRecyclerMangerImpl is shadowed too.
 */
package com.daimajia.swipe.implments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SwipeItemMangerImpl implements SwipeItemMangerInterface {

    private Attributes.Mode mode = Attributes.Mode.Single;
    public final int INVALID_POSITION = -1;

    /** The open row in Single mode. */
    protected int mOpenPosition = INVALID_POSITION;
    /** The open rows in Multiple mode. */
    protected Set<Integer> mOpenPositions = new HashSet<>();
    /** The SwipeLayouts of the rows bound so far. */
    protected Set<SwipeLayout> mShownLayouts = new HashSet<>();

    protected RecyclerView.Adapter mRecyclerAdapter;

    public SwipeItemMangerImpl(RecyclerView.Adapter adapter) {
        this.mRecyclerAdapter = adapter;
    }

    @Override
    public Attributes.Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        mOpenPositions.clear();
        mShownLayouts.clear();
        mOpenPosition = INVALID_POSITION;
    }

    /**
     * Hooks a row to its position; to be called each time a row is bound. On the first binding
     * of a row its SwipeLayout starts reporting to this manager; a recycled row is moved to
     * the position it now shows.
     */
    public void bind(View view, int position) {
        int resId = getSwipeLayoutId(position);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(resId);
        if (swipeLayout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
        ValueBox valueBox = (ValueBox) swipeLayout.getTag(resId);
        if (valueBox == null) {
            OnLayoutListener onLayoutListener = new OnLayoutListener(position);
            SwipeMemory swipeMemory = new SwipeMemory(position);
            swipeLayout.addSwipeListener(swipeMemory);
            swipeLayout.addOnLayoutListener(onLayoutListener);
            swipeLayout.setTag(resId, new ValueBox(swipeMemory, onLayoutListener));
            mShownLayouts.add(swipeLayout);
        } else {
            valueBox.swipeMemory.setPosition(position);
            valueBox.onLayoutListener.setPosition(position);
        }
    }

    public int getSwipeLayoutId(int position) {
        if (mRecyclerAdapter instanceof SwipeAdapterInterface) {
            return ((SwipeAdapterInterface) mRecyclerAdapter).getSwipeLayoutResourceId(position);
        }
        return INVALID_POSITION;
    }

    @Override
    public void openItem(int position) {
        if (mode == Attributes.Mode.Multiple) {
            mOpenPositions.add(position);
        } else {
            mOpenPosition = position;
        }
        notifyAdapter();
    }

    @Override
    public void closeItem(int position) {
        if (mode == Attributes.Mode.Multiple) {
            mOpenPositions.remove(position);
        } else if (mOpenPosition == position) {
            mOpenPosition = INVALID_POSITION;
        }
        notifyAdapter();
    }

    private void notifyAdapter() {
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout s : mShownLayouts) {
            if (s != layout) {
                s.close();
            }
        }
    }

    @Override
    public void closeAllItems() {
        if (mode == Attributes.Mode.Multiple) {
            mOpenPositions.clear();
        } else {
            mOpenPosition = INVALID_POSITION;
        }
        for (SwipeLayout s : mShownLayouts) {
            s.close();
        }
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        mShownLayouts.remove(layout);
    }

    @Override
    public List<Integer> getOpenItems() {
        if (mode == Attributes.Mode.Multiple) {
            return new ArrayList<>(mOpenPositions);
        }
        return mOpenPosition == INVALID_POSITION ? new ArrayList<Integer>() : Collections.singletonList(mOpenPosition);
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> open = new ArrayList<>();
        for (SwipeLayout s : mShownLayouts) {
            if (s.getOpenStatus() == SwipeLayout.Status.Open) {
                open.add(s);
            }
        }
        return open;
    }

    @Override
    public boolean isOpen(int position) {
        if (mode == Attributes.Mode.Multiple) {
            return mOpenPositions.contains(position);
        }
        return mOpenPosition == position;
    }

    /** What a row's SwipeLayout carries: the two listeners hooked to it. */
    class ValueBox {
        OnLayoutListener onLayoutListener;
        SwipeMemory swipeMemory;

        ValueBox(SwipeMemory swipeMemory, OnLayoutListener onLayoutListener) {
            this.swipeMemory = swipeMemory;
            this.onLayoutListener = onLayoutListener;
        }
    }

    /** On each layout, opens or closes the row (without animation) as remembered for its position. */
    class OnLayoutListener implements SwipeLayout.OnLayout {

        private int position;

        OnLayoutListener(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onLayout(SwipeLayout v) {
            if (isOpen(position)) {
                v.open(false, false);
            } else {
                v.close(false, false);
            }
        }
    }

    /** Remembers the row's opening and closing by its position. */
    class SwipeMemory extends SimpleSwipeListener {

        private int position;

        SwipeMemory(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClose(SwipeLayout layout) {
            if (mode == Attributes.Mode.Multiple) {
                mOpenPositions.remove(position);
            } else if (mOpenPosition == position) {
                mOpenPosition = INVALID_POSITION;
            }
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) {
                closeAllExcept(layout);
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Multiple) {
                mOpenPositions.add(position);
            } else {
                closeAllExcept(layout);
                mOpenPosition = position;
            }
        }
    }
}
