/*
 * Shows a paged, filterable list of communities in an XRecyclerView and routes taps to the join
 * screen or the community screen. loadSocialData fetches one page from CommunityService. On the io
 * thread it runs Community.transformUser. On the main thread it records the page count, appends
 * the raw Community objects to mCommunities (the list handed to the adapter) and converts the same
 * page into SocialEntity rows that onNext appends to socialEntities. A page-1 load cancels the
 * previous subscription and clears both lists first; pull-to-refresh, the filter menu, refresh()
 * and the join and login events all reset mPage to 1. The click handler reads both lists at the
 * same index, so their order must stay in step.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.SocialAdapter;
import cn.edu.pellazo.lcell.entity.Community;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.SocialEntity;
import cn.edu.pellazo.lcell.entity.event.JoinCommunityEvent;
import cn.edu.pellazo.lcell.entity.event.LoginSuccessEvent;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.CommunityService;
import cn.edu.pellazo.lcell.ui.activity.community.JoinCommunityActivity;
import cn.edu.pellazo.lcell.ui.activity.community.SocialActivity;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuItem;
import com.shehabic.droppy.DroppyMenuPopup;
import cn.edu.pellazo.common.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Deprecated
public class SocialFragment extends BaseMainFragment{

    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.rl_filter)
    RelativeLayout rlFilter;
    @BindView(R.id.xrv_social)
    XRecyclerView xrvSocial;

    @BindView(R.id.empty)
    CustomEmptyView mEmptyView;

    /**
     * Rows built by transform, read by the click handler for the joined state; index i describes
     * the same community as mCommunities at index i.
     */
    List<SocialEntity> socialEntities = new ArrayList<SocialEntity>();
    /**
     * Created in onActivityCreated with mCommunities, not socialEntities, as its data.
     */
    SocialAdapter socialAdapter;
    /**
     * Set in onAttach; used for the adapter, login checks and the current user id.
     */
    Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    public SocialFragment() {
    }

    public static SocialFragment newInstance() {
        SocialFragment fragment = new SocialFragment();
        return fragment;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_social;
    }

    @Override
    public String setTitle() {
        return "社区";
    }

    /**
     * 1-based page index sent to the service; mSize is the page size requested each time.
     */
    private int mPage = 1;
    private int mSize = 10;
    /**
     * Filter string passed to getCommunity; the menu replaces it with one of the SocialType
     * values.
     */
    private String currentSocialType = SocialType.ALL;
    /**
     * Passed to the adapter at creation, then cleared and refilled in place rather than replaced.
     */
    private List<Community> mCommunities = new ArrayList<>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mEmptyView.setEmpty(R.drawable.ic_empty, "暂无数据");
        // The load starts before the adapter exists; results come through observeOn(mainThread),
        // which posts to the main looper, so onNext runs only after this method returns.
        loadSocialData();
        socialAdapter = new SocialAdapter(mContext,R.layout.item_social,mCommunities);
        xrvSocial.setLayoutManager(new LinearLayoutManager(mContext));
        socialAdapter.setLogin(Utils.isLogin(mContext));
        xrvSocial.setAdapter(socialAdapter);
        xrvSocial.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Recorded so stopAnimation ends the pull-to-refresh indicator rather than the
                // load-more one.
                action = ACTION.REFRESH;
                mPage = 1;
                socialAdapter.setLogin(Utils.isLogin(mContext));
                loadSocialData();
            }

            @Override
            public void onLoadMore() {
                action = ACTION.LOAD_MORE;
                // mTotalPages comes from the last response; with 3 total pages, pulls at pages 1
                // and 2 fetch 2 and 3, and at page 3 only the toast shows. No request is made
                // then, so the footer must be ended here.
                if (mPage < mTotalPages) {
                    mPage++;
                    loadSocialData();
                } else {
                    ToastUtil.getInstance().showToast("没有更多数据啦！");
                    xrvSocial.loadMoreComplete();
                }
            }
        });
        socialAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (!mActivity.isLogin()) {
                    ToastUtil.getInstance().showToast("请先登录");
                    return;
                }
                // position 0 is taken by the list's refresh header
                SocialEntity entity = socialEntities.get(position - 1);
                // Both lists are filled from the same page content in the same order, so the same
                // offset applies.
                Community community = mCommunities.get(position - 1);
                // getJoined is true exactly when transform saw a non-null member, and member here
                // comes from that same Community.
                if (entity.getJoined()) {
                    Community.MemberBean member = community.getMember();
                    // These are separate ifs: pending only shows a toast, passed opens the
                    // community, rejected opens the join screen again.
                    if (member != null && member.isPending()) {
                        ToastUtil.getInstance().showToast("审核中");
                    }
                    if (member != null && member.isPassed()) {
                        SocialActivity.start(mActivity, community.getId());
                    }
                    if (member.isRejected()) {
                        JoinCommunityActivity.start(mContext, community);
                    }
                } else {
                    JoinCommunityActivity.start(mContext, community);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        // The popup is anchored on the filter bar, and its items are numbered 0 to 3 in the order
        // added.
        DroppyMenuPopup.Builder droppyBuilder = new DroppyMenuPopup.Builder(getActivity(), rlFilter);
        droppyBuilder.addMenuItem(new DroppyMenuItem("全部"))
                .addMenuItem(new DroppyMenuItem("主题"))
                .addMenuItem(new DroppyMenuItem("课程"))
                .addMenuItem(new DroppyMenuItem("班级"))
                .addSeparator();
        droppyBuilder.setOnClick(new DroppyClickCallbackInterface() {
            @Override
            public void call(View v, int id) {
                // Each case sets the label, resets to page 1 and reloads, so loadSocialData clears
                // the old rows before the filtered page arrives.
                switch (id) {
                    case 0:
                        tvType.setText("全部");
                        currentSocialType = "";
                        mPage = 1;
                        loadSocialData();
                        break;
                    case 1:
                        tvType.setText("主题");
                        mPage = 1;
                        currentSocialType = "subject";
                        loadSocialData();
                        break;
                    case 2:
                        tvType.setText("课程");
                        mPage = 1;
                        currentSocialType = "course";
                        loadSocialData();
                        break;
                    case 3:
                        tvType.setText("班级");
                        mPage = 1;
                        currentSocialType = "class";
                        loadSocialData();
                        break;
                }
            }
        });
        droppyBuilder.build();
    }

    /**
     * 0 until the first response arrives, so a load-more before then only shows the no-more toast
     * (1 < 0 is false).
     */
    int mTotalPages;

    /**
     * Holds the latest load; only page-1 loads cancel it, so load-more requests are never
     * cancelled here.
     */
    private Subscription mLoadSubscription;

    void loadSocialData() {
        // Page 1 starts a fresh list: cancelling first stops an older in-flight page from
        // appending to the lists just cleared.
        if (mPage == 1) {
            if (mLoadSubscription != null && !mLoadSubscription.isUnsubscribed()) {
                mLoadSubscription.unsubscribe();
            }
            socialEntities.clear();
            mCommunities.clear();
        }
        mLoadSubscription = RetrofitClient.createApi(CommunityService.class)
                .getCommunity(currentSocialType, mPage, mSize, false, "")
                .compose(mActivity.<Page<Community>>bindToLifecycle())
                .map(new Func1<Page<Community>, Page<Community>>() {
                    @Override
                    public Page<Community> call(Page<Community> communityPage) {
                        // This step runs on the io thread; mTotalPages and mCommunities are
                        // written on the main thread in the next step.
                        Community.transformUser(communityPage);
                        return communityPage;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Page<Community>, List<SocialEntity>>() {
                    @Override
                    public List<SocialEntity> call(Page<Community> communityPage) {
                        // Overwritten by each response, so the load-more limit follows the latest
                        // filter.
                        mTotalPages = communityPage.getTotalPages();
                        List<SocialEntity> list = new ArrayList<SocialEntity>();
                        // mCommunities grows here, but socialEntities only grows in onNext, so
                        // the two lists briefly differ in size.
                        mCommunities.addAll(communityPage.getContent());
                        // Builds one SocialEntity per Community, in the same order as the rows
                        // just added to mCommunities.
                        transform(communityPage, list);
                        return list;
                    }
                })
                .subscribe(new Subscriber<List<SocialEntity>>() {
                    @Override
                    public void onCompleted() {
                        stopAnimation();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error ends the indicator, but a message appears only when the
                        // network is down, and the empty view text changes only if no rows are
                        // loaded.
                        stopAnimation();
                        if (!Utils.isNetworkAvailable(getContext())) {
                            if (socialEntities.size() == 0) {
                                mEmptyView.setEmpty(R.drawable.ic_empty, "网络连接断开，请检查网络");
                            }
                            ToastUtil.getInstance().showToast("网络连接断开，请检查网络");
                        }
                    }

                    @Override
                    public void onNext(List<SocialEntity> socialEntities) {
                        // The parameter shadows the field, so the field is reached through
                        // SocialFragment.this.
                        SocialFragment.this.socialEntities.addAll(socialEntities);
                        socialAdapter.notifyDataSetChanged();
                        // A non-empty page hides the empty view; an empty page shows it only
                        // when no rows are loaded at all.
                        if (socialEntities.size() > 0) {
                            mEmptyView.setVisibility(View.GONE);
                        } else if (SocialFragment.this.socialEntities.isEmpty()) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Converts each Community into a SocialEntity and appends it to list, keeping page order; null
     * content adds nothing. The create time is formatted as yyyy-MM-dd HH:mm, and manager is set
     * when the creator id equals the stored user id.
     */
    private void transform(Page<Community> communityPage, List<SocialEntity> list) {
        if (communityPage.getContent() != null) {
            String userId = Utils.getUserId(mContext);
            for (Community community : communityPage.getContent()) {
                SocialEntity entity = new SocialEntity();
                entity.setCid(community.getId());
                entity.setType(community.getType());
                entity.setTitle(community.getTitle());
                entity.setUrl(community.getImage());
                entity.setCourse(community.getCourse());
                entity.setMembersNum(community.getMembersCount());
                entity.setNotesNum(community.getTopicsCount());
                entity.setPassed(community.isPassed());
                entity.setPending(community.isPending());
                entity.setCreateTime(DateUtil.getDate(community.getCreateTime(), "yyyy-MM-dd HH:mm"));
                entity.setManager(android.text.TextUtils.equals(community.getCreatorId(), userId));
                // Creator is left unset when there is no creator; a null or blank nickname falls
                // back to the unknown-name string.
                if (community.getCreator() !=null){
                    String nickName = community.getCreator().getNickname();
                    if (nickName == null || nickName.trim().equals("")){
                        nickName = getString(R.string.unknow_name);
                    }
                    entity.setCreator(nickName);
                }
                entity.setDescription(community.getDescription());
                // Joined means the server sent a member record; its pending, passed or rejected
                // state decides the click route.
                if (community.getMember() == null) {
                    entity.setJoined(false);
                } else {
                    entity.setJoined(true);
                    entity.setMember(community.getMember());
                }
                list.add(entity);
            }
        }
    }

    /**
     * Chooses which XRecyclerView completion call stopAnimation makes; the filter menu and events
     * do not change it.
     */
    int action = ACTION.REFRESH;

    /**
     * Ends the indicator matching the last user action; any other action value ends neither.
     */
    void stopAnimation() {
        if (action == ACTION.LOAD_MORE) {
            xrvSocial.loadMoreComplete();
        } else if (action == ACTION.REFRESH) {
            xrvSocial.refreshComplete();
        }
    }

    /**
     * Clears the adapter's login flag and reloads from page 1, without re-reading login state or
     * changing action.
     */
    @Override
    protected void refresh() {
        socialAdapter.setLogin(false);
        mPage = 1;
        loadSocialData();
    }

    public interface ACTION {
        int REFRESH = 1;
        int LOAD_MORE = 2;
    }

    /**
     * Reloads from page 1 only when the event reports a successful join.
     */
    @Subscribe
    public void onJoinSub(JoinCommunityEvent event) {
        if (event.isJoined) {
            mPage = 1;
            loadSocialData();
        }
    }

    /**
     * Marks the adapter logged in and reloads page 1 so rows reflect the new user's memberships.
     */
    @Subscribe
    public void onLoginSuccessSub(LoginSuccessEvent event){
        mPage = 1;
        socialAdapter.setLogin(true);
        loadSocialData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from the default EventBus so the @Subscribe handlers stop
        // receiving events after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Filter values sent to the service; ALL is the empty string, which the first menu item also
     * uses.
     */
    public interface SocialType {
        String ALL = "";
        String SUBJECT = "subject";
        String COURSE = "course";
        String CLASS = "class";
    }
}
