/*
 * Shows the user's friends in an expandable list grouped by MyfriendGroup, with every group kept
 * open. onCreate builds the adapter over an empty list and asks the presenter to refresh. The
 * presenter later calls refreshView, which replaces the list's contents in place. Deleting a
 * friend shows loading and calls the presenter, and delFriendView hides loading and reloads the
 * whole list. A header row toggles the list's visibility.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.MyFriendListAdapter;
import cn.edu.pellazo.lcell.entity.MyfriendGroup;
import cn.edu.pellazo.lcell.presenter.impl.MyFriendPresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPActivity;
import cn.edu.pellazo.lcell.ui.view.IMyFriendView;

import java.util.ArrayList;

public class MyFriendActivity extends BaseMVPActivity<MyFriendPresenter> implements IMyFriendView, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    @BindView(R.id.my_friend_space)
    RelativeLayout myFriendSpace;
    @BindView(R.id.my_friend_list_expand_img)
    ImageView myFriendListExpandImg;
    @BindView(R.id.my_friend_list_expand)
    RelativeLayout myFriendListExpand;
    @BindView(R.id.my_friend_expand_listView)
    ExpandableListView myFriendListView;
    @BindView(R.id.my_friend_swipe)
    LinearLayout myFriendSwipe;
    @BindView(R.id.my_friend_list_space_num)
    TextView myFriendListSpaceNum;
    @BindView(R.id.my_friend_list_size)
    TextView myFriendListSize;
    private MyFriendListAdapter mMyFriendListAdapter;
    /**
     * Shared with the adapter by reference and only cleared and refilled, never reassigned, so the
     * adapter sees each update.
     */
    private ArrayList<MyfriendGroup> myfriendGroups;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, MyFriendActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_friend;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs first so that myfriendGroups and the adapter exist before the presenter can
        // call refreshView.
        init();
        mPresenter.refreshFriendList();
    }

    public void init() {
        myfriendGroups = new ArrayList<>();
        mMyFriendListAdapter = new MyFriendListAdapter(myfriendGroups, this);
        myFriendListView.setAdapter(mMyFriendListAdapter);
        myFriendListView.setOnChildClickListener(this);
        myFriendListView.setOnGroupClickListener(this);
        for (int i = 0; i < myfriendGroups.size(); i++) {
            myFriendListView.expandGroup(i);
        }
    }

    @Override
    protected MyFriendPresenter createPresenter() {
        return new MyFriendPresenter(this);
    }

    @Override
    public void refreshView(ArrayList<MyfriendGroup> myfriendGroups, int totle) {
        this.myfriendGroups.clear();
        this.myfriendGroups.addAll(myfriendGroups);
        mMyFriendListAdapter.notifyDataSetChanged();
        // Every group is expanded after each refresh, because groups start collapsed in an
        // ExpandableListView.
        for (int i = 0; i < this.myfriendGroups.size(); i++) {
            myFriendListView.expandGroup(i);
        }
        myFriendListSize.setText("(" + totle + ")");
    }

    @Override
    public void delFriendView() {
        hindLoading();
        mPresenter.refreshFriendList();
    }

    @OnClick({R.id.my_friend_space, R.id.my_friend_list_expand})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_friend_space:
                FriendSpaceActivity.startActivity(this);
                break;
            case R.id.my_friend_list_expand:
                // The arrow follows the state: it points right when the list is hidden (GONE, so
                // it takes no space) and down when the list is shown.
                if (myFriendListView.getVisibility() == View.VISIBLE) {
                    myFriendListExpandImg.setImageResource(R.drawable.arrow_right_simple_line_icons);
                    myFriendListView.setVisibility(View.GONE);
                } else {
                    myFriendListExpandImg.setImageResource(R.drawable.icon_arrow_down_gary);
                    myFriendListView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    /**
     * Loading stays visible until delFriendView hides it and reloads the list.
     */
    public void deleteFriend(String friendId) {
        mPresenter.deleteFriend(friendId);
        showLoading();
    }
}
