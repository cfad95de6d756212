/*
 * Shows the members of a community activity in two vertical lists, managers and super managers
 * above and every member below, and lets the user send a reminder for the activity. onCreate
 * builds the service, creates both empty lists with their adapters, sets the layout managers and
 * then requests the full member list. The response fills the all-members list, and the manager
 * list is then derived from it by filtering. The community and activity ids come from the
 * launching intent and are passed unchanged to both requests.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.ActiveMemberAdapter;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.ActivityMember;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.ActivityService;
import cn.edu.pellazo.lcell.utils.Schedulers.SchedulerProvider;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observer;
import rx.Subscription;

public class CommunityActiveMemberActivity extends BaseActivity {

    @BindView(R.id.activity_active_member_super_title)
    TextView activityActiveMemberSuperTitle;

    @BindView(R.id.activity_active_member_super)
    RecyclerView activityActiveMemberSuper;

    @BindView(R.id.activity_active_member_all_title)
    TextView activityActiveMemberAllTitle;

    @BindView(R.id.activity_active_member_all)
    RecyclerView activityActiveMemberAll;

    private ActivityService mService;

    private ArrayList<ActivityMember> mSuperList;

    private ArrayList<ActivityMember> mAllList;

    private ActiveMemberAdapter mSuperAdapter;

    private ActiveMemberAdapter mAllAdapter;

    private String communityId;

    private String activeId;

    private Subscription mMemberSubscription;

    /**
     * The extra keys here must match the ones read in initData. A caller that skips this method
     * and omits them sends null ids to both requests.
     */
    public static void startActivity(Activity activity, String communityId, String activeId) {
        Intent intent = new Intent(activity, CommunityActiveMemberActivity.class);
        intent.putExtra("communityId", communityId);
        intent.putExtra("activeId", activeId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_community_active_member;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initData calls setAdapter on the RecyclerView fields, so it cannot run before they are
        // bound. getAllMember must come after initData, because its response writes into the lists
        // and adapters that initData creates.
        super.onCreate(savedInstanceState);
        mService = RetrofitClient.createApi(ActivityService.class);
        initData();
        initView();
        getAllMember();
    }


    @OnClick(R.id.activity_active_member_warn)
    public void onViewClicked() {
        warnMember();
    }

    private void initView() {
        initRecycler();
    }

    private void initRecycler() {
        // 超级管理
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        activityActiveMemberSuper.setLayoutManager(manager);//这里用线性显示 类似于listview
        activityActiveMemberSuper.setHasFixedSize(true);
        activityActiveMemberSuper.setNestedScrollingEnabled(false);

        // 全部
        LinearLayoutManager manager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        activityActiveMemberAll.setLayoutManager(manager1);//这里用线性显示 类似于listview
        activityActiveMemberAll.setHasFixedSize(true);
        activityActiveMemberAll.setNestedScrollingEnabled(false);
    }

    private void initData() {
        mSuperList = new ArrayList<>();
        mAllList = new ArrayList<>();

        // Each adapter wraps the same list object that later code changes, so notifyDataSetChanged
        // after an add is enough to refresh it. Assigning a new list to mSuperList or mAllList
        // would leave the adapter showing the old one.
        mSuperAdapter = new ActiveMemberAdapter(R.layout.item_social_member, mSuperList);
        mAllAdapter = new ActiveMemberAdapter(R.layout.item_social_member, mAllList);
        communityId = getIntent().getStringExtra("communityId");
        activeId = getIntent().getStringExtra("activeId");

        activityActiveMemberAll.setAdapter(mAllAdapter);
        activityActiveMemberSuper.setAdapter(mSuperAdapter);

    }

    /**
     * Hides the manager heading when no member qualifies and writes the total count into the
     * all-members heading. For example, 5 members with 2 managers give a visible manager heading
     * and the text 5位社区成员（按最新加入顺序）.
     */
    public void dealTitle() {
        if (mSuperList.size() == 0) {
            activityActiveMemberSuperTitle.setVisibility(View.GONE);
        } else {
            activityActiveMemberSuperTitle.setVisibility(View.VISIBLE);
        }
        int number = mAllList.size();
        activityActiveMemberAllTitle.setText(number + "位社区成员（按最新加入顺序）");
    }

    /**
     * A member joins the manager list if isManager or isSuperManager is true, and one flagged as
     * both is still added once. The method appends without clearing mSuperList, so it expects one
     * call per loaded member list.
     */
    private void initSuperList() {
        for (ActivityMember activityMember : mAllList) {
            if (activityMember.isManager() || activityMember.isSuperManager()) {
                mSuperList.add(activityMember);
            }
        }
        mSuperAdapter.notifyDataSetChanged();
        dealTitle();
    }

    /**
     * Only HTTP 200 counts as success. Any other status, including other 2xx codes, shows the
     * failure toast, and a transport error reaches onError with the same message.
     */
    public void warnMember() {
        mService.warnMember(communityId, activeId).compose(new SchedulerProvider<>())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("提醒失败！");
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        if (response.code() == 200) {
                            ToastUtil.getInstance().showToast("提醒成功！");
                        } else {
                            ToastUtil.getInstance().showToast("提醒失败！");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (mMemberSubscription != null) {
            mMemberSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void getAllMember() {
        mMemberSubscription = mService.getActivityMember(communityId, activeId).compose(new SchedulerProvider<>()).subscribe(new Observer<List<ActivityMember>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast("获取成员列表失败！");
            }

            @Override
            public void onNext(List<ActivityMember> activityMembers) {
                // The members are appended to mAllList, the list mAllAdapter shows, before the
                // manager list is derived. initSuperList reads mAllList, so this order matters.
                mAllList.addAll(activityMembers);
                mAllAdapter.notifyDataSetChanged();
                initSuperList();
            }
        });
    }
}
