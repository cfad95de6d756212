/*
 * Shows a pull-to-refresh list of TrendsGroup items with an inline comment box for replying to
 * discussions. Data comes in from FriendSpacePresenter through refreshView, which replaces the
 * list, and pageLoad, which appends to it; both write into the one list the adapter shares. A
 * reply tap opens the comment box and binds the publish button to that reply target. Keyboard
 * visibility is inferred from decor-view layout changes, and a tap outside the focused EditText
 * hides the keyboard. A MessageRefreshEvent from EventBus starts a delayed reload; the activity is
 * registered with EventBus only between onCreate and onDestroy.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.FriendSpaceAdapter;
import cn.edu.pellazo.lcell.entity.TrendsGroup;
import cn.edu.pellazo.lcell.entity.event.MessageRefreshEvent;
import cn.edu.pellazo.lcell.presenter.impl.FriendSpacePresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPActivity;
import cn.edu.pellazo.lcell.ui.view.IFriendSpaceView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendSpaceActivity extends BaseMVPActivity<FriendSpacePresenter>
        implements IFriendSpaceView, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.friend_space_recycler)
    RecyclerView friendSpaceRecycler;
    /**
     * Holds mFriendSpaceList by reference, so the list must be changed in place rather than
     * replaced.
     */
    private FriendSpaceAdapter mFriendSpaceAdapter;
    @BindView(R.id.friend_space_recycler_comment_container_edit)
    EditText friendSpaceRecyclerCommentContainerEdit;
    @BindView(R.id.friend_space_recycler_comment_container_publish)
    Button friendSpaceRecyclerCommentContainerPublish;
    @BindView(R.id.friend_space_recycler_comment_container)
    RelativeLayout friendSpaceRecyclerCommentContainer;
    @BindView(R.id.friend_space_refresh)
    SwipeRefreshLayout friendSpaceRefresh;
    private InputMethodManager mInputMethodManager;
    private ArrayList<TrendsGroup> mFriendSpaceList;
    @BindView(R.id.friend_space_add)
    ImageView friendSpaceAdd;
    /**
     * True when the latest layout pass found the visible frame shorter than the decor view,
     * meaning the keyboard was taken to be showing.
     */
    private boolean isSoftKeyShow;
    private View.OnLayoutChangeListener mLayoutChangeListener;


    @Override
    protected int getLayoutRes() {
        return R.layout.actvitiy_friend_space;
    }

    /**
     * Starts this screen from any activity with an empty intent; no extras are needed.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, FriendSpaceActivity.class);
        activity.startActivity(intent);

    }


    @Override
    protected FriendSpacePresenter createPresenter() {
        return new FriendSpacePresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription is dropped in onDestroy, so events reach refrush4Event only while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void loadData() {
        super.loadData();
        this.mPresenter.refreshSpaceList();
    }

    @Override
    protected void initView() {
        super.initView();
        registerListener();
        initRecycler();
        // Cached here and used both to show the keyboard for replies and to hide it on outside
        // taps.
        this.mInputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    private void registerListener() {
        friendSpaceRefresh.setOnRefreshListener(this);
    }

    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        friendSpaceRecycler.setLayoutManager(manager);
        // The adapter keeps this exact instance, so refreshView and pageLoad mutate it and then
        // notify.
        this.mFriendSpaceList = new ArrayList<>();
        this.mFriendSpaceAdapter = new FriendSpaceAdapter(this, this.mFriendSpaceList);
        friendSpaceRecycler.setAdapter(this.mFriendSpaceAdapter);
    }


    @OnClick(R.id.friend_space_add)
    public void onViewClicked() {
        AddConditionActivity.startActivity(this);

    }

    @Override
    public void onRefresh() {
        this.mPresenter.refreshSpaceList();
    }

    @Override
    public void refreshView(ArrayList<TrendsGroup> arrayList) {
        // Clearing and refilling in place keeps the adapter's reference valid; the spinner is
        // stopped only if a swipe or event turned it on.
        mFriendSpaceList.clear();
        mFriendSpaceList.addAll(arrayList);
        this.mFriendSpaceAdapter.notifyDataSetChanged();
        if (friendSpaceRefresh.isRefreshing())
            friendSpaceRefresh.setRefreshing(false);
    }

    @Override
    public void pageLoad(ArrayList<TrendsGroup> arrayList) {
        // Appends a page with no clearing, so a page delivered twice shows its items twice.
        mFriendSpaceList.addAll(arrayList);
        this.mFriendSpaceAdapter.notifyDataSetChanged();
    }

    @Override
    public void click(View view) {
        // Asks the presenter for the next page; the list grows through pageLoad.
        this.mPresenter.loadMoreSpaceList();
    }

    @Override
    public void discussReplyClick(View view, int position, TrendsGroup trendsGroup, TrendsGroup.DiscussBean.ContentBean data, int from) {
        friendSpaceRecyclerCommentContainer.setVisibility(View.VISIBLE);
        friendSpaceRecyclerCommentContainerEdit.requestFocus();
        this.mInputMethodManager.showSoftInput(friendSpaceRecyclerCommentContainerEdit, InputMethodManager.SHOW_FORCED);
        // Replaces any earlier publish listener, so the most recently tapped reply target is the
        // one that receives the text. The lambda captures position, trendsGroup and data.
        friendSpaceRecyclerCommentContainerPublish.setOnClickListener(v -> {
            mPresenter.ReplyDiscuss(position, trendsGroup, data,
                    friendSpaceRecyclerCommentContainerEdit.getText().toString());
            friendSpaceRecyclerCommentContainer.setVisibility(View.GONE);
            friendSpaceRecyclerCommentContainerEdit.setText("");
            this.mInputMethodManager.hideSoftInputFromWindow(
                    friendSpaceRecyclerCommentContainerEdit.getWindowToken(), 0);

        });
    }

    @Override
    public void postDiscuss(View view, int position, TrendsGroup trendsGroup, String comment) {
        mPresenter.postDiscuss(position, trendsGroup, comment);
    }

    @Override
    public void reloadDiscuss(int position, TrendsGroup.DiscussBean.ContentBean topDiscuss) {
        this.mFriendSpaceAdapter.reloadDiscuss(position, topDiscuss);
    }


    @Override
    protected void onResume() {
        super.onResume();

        getWindow().getDecorView().getHeight();
        // Hide the comment box once the soft keyboard has been closed
        getWindow().getDecorView().removeOnLayoutChangeListener(mLayoutChangeListener);
        mLayoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Compares the decor bottom with the visible frame bottom. With a decor bottom of 1920
            // and no keyboard, rect.bottom is also 1920 and the difference is 0, so the keyboard
            // counts as hidden; an 800 px keyboard gives rect.bottom 1120 and a difference of 800,
            // so it counts as shown. Zero bottoms are skipped because they come from layouts
            // without a real size.
            if (bottom != 0 && oldBottom != 0 && bottom - rect.bottom <= 0) {
                // Hides the box only on a shown-to-hidden change, so a layout while the keyboard
                // is already down does not touch it.
                if (isSoftKeyShow)
                    friendSpaceRecyclerCommentContainer.setVisibility(View.GONE);
                isSoftKeyShow = false;
            } else {
                isSoftKeyShow = true;
            }
        };
        getWindow().getDecorView().addOnLayoutChangeListener(mLayoutChangeListener);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            // Only ACTION_DOWN can hide the keyboard. A touch inside the focused EditText keeps it
            // open.
            if (isShouldHideInput(v, ev)) {
                this.mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. For example, a field at top 1700 with height 120 spans y 1700 to 1820, so a tap at y
     * 1000 returns true. Edges are exclusive, so a tap exactly on a border counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {

        boolean result;
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            result = !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        } else {
            result = false;
        }
        return result;
    }
    /**
     * Runs on the main thread, so setting the spinner here is done on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refrush4Event(MessageRefreshEvent event) {
        friendSpaceRefresh.setRefreshing(true);
        // 模拟耗时加载

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Called from the background thread after a one-second pause; refreshView stops
                // the spinner that was turned on above.
                mPresenter.refreshSpaceList();
            }
        }).start();

    }

}
