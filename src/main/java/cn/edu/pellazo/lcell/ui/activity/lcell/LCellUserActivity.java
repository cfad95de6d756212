/*
 * Shows the user groups for one id in an expandable list, with each group holding a list of users.
 * The first load and every pull-to-refresh both call the presenter with the same id, and the
 * presenter hands results back through refreshView. refreshView refills the one list the adapter
 * was built over and then stops the refresh spinner. Tapping a user opens that user's homepage.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.LCellUserAdapter;
import cn.edu.pellazo.lcell.entity.LCellUser;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.presenter.impl.LCellUserPresenter;
import cn.edu.pellazo.lcell.ui.activity.personal.PersonalHomepage2Activity;
import cn.edu.pellazo.lcell.ui.base.BaseMVPActivity;
import cn.edu.pellazo.lcell.ui.view.ILCellUserView;

import java.util.ArrayList;

public class LCellUserActivity extends BaseMVPActivity<LCellUserPresenter> implements ILCellUserView {


    @BindView(R.id.activity_lcell_user_list)
    ExpandableListView activityLcellUserList;
    @BindView(R.id.activity_lcell_user_swipe)
    SwipeRefreshLayout activityLcellUserSwipe;


    /**
     * Created once in initView and passed to the adapter; refreshView changes its contents in
     * place and then notifies the adapter.
     */
    ArrayList<LCellUser> mUserData;
    LCellUserAdapter mAdapter;
    /**
     * Read from the intent in loadData and reused by the refresh listener, so a swipe reloads the
     * same id.
     */
    private String id;

    /**
     * The "id" extra key must match the key that loadData reads back.
     */
    public static void startActivity(Activity activity, String id) {
        Intent intent = new Intent(activity,LCellUserActivity.class);
        intent.putExtra("id",id);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.actvity_lcell_user;
    }

    @Override
    protected LCellUserPresenter createPresenter() {
        return new LCellUserPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        super.initView();
        mUserData = new ArrayList<>();
        mAdapter = new LCellUserAdapter(this, mUserData);
        activityLcellUserList.setAdapter(mAdapter);
        // A null indicator removes the list's default expand arrow from every group row.
        activityLcellUserList.setGroupIndicator(null);
        registerListener();
    }

    @Override
    protected void loadData() {
        super.loadData();
        id = getIntent().getStringExtra("id");
        mPresenter.loadData(id);
    }

    private void registerListener() {
        activityLcellUserSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadData(id);
            }
        });

        // only one group stays expanded at a time
        activityLcellUserList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                // With 3 groups and group 1 just expanded, the loop collapses groups 0 and 2.
                // Collapsing a group that is already closed has no visible effect.
                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        activityLcellUserList.collapseGroup(i);
                    }
                }
            }
        });
        activityLcellUserList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition picks the LCellUser and childPosition indexes its users list; the
                // element is cast to User to read the id that opens the homepage. Returning true
                // marks the click as handled.
                PersonalHomepage2Activity.startActivity(LCellUserActivity.this,((User) mUserData.get(groupPosition).getUsers().get(childPosition)).getId());
                return true;
            }
        });
    }

    @Override
    public void refreshView(ArrayList<LCellUser> users) {
        // Clear-then-addAll replaces the contents without replacing the list object that the
        // adapter holds.
        mUserData.clear();
        mUserData.addAll(users);
        mAdapter.notifyDataSetChanged();
        // Called on every delivery, so the spinner ends once new data is shown.
        stopRefresh();
    }

    @Override
    public void stopRefresh() {
        // Only a running refresh is stopped, so calls made when no swipe is in progress change
        // nothing.
        if (activityLcellUserSwipe.isRefreshing()) {
            activityLcellUserSwipe.setRefreshing(false);
        }
    }
}
