/*
 * Shows a community's members as one list: managers first, then the ordinary members in server
 * pages of ten. onCreate reads the community from the intent and builds an adapter and a header
 * decoration over the shared list mDatas. It then starts loadManager, which chains into
 * loadData(page) whether the manager request succeeds or fails. Load-more requests move the page
 * counter forward until totalPage is reached. Each loadData call updates totalPage from the server
 * response. Failed page loads move the counter back so the same page is asked for again.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.SocialMemberAdapter;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.Community;
import cn.edu.pellazo.lcell.entity.CommunityMember;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.CommunityService;
import cn.edu.pellazo.lcell.utils.HeaderItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 社区成员页
 *
 */
public class SocialMemberActivity extends BaseActivity {
    private Community mCommunity;
    private SocialMemberAdapter mAdapter;
    /**
     * The one list behind both the adapter and HeaderItemDecoration. Items are only ever appended,
     * so the first item of each group keeps the header text set on it.
     */
    private ArrayList<CommunityMember> mDatas;

    /**
     * page is the last page asked for and starts at 1. totalPage starts at 1 and is replaced by
     * the server's count on each successful member load.
     */
    private int page=1;
    private int totalPage=1;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.empty)
    CustomEmptyView mEmpty;
    @BindView(R.id.rl_members)
    RecyclerView mRecyclerView;

    /**
     * Passes the community as a Serializable under "community", the key onCreate reads. Open the
     * screen through this method, since every request dereferences mCommunity.
     */
    public static void start(Context context, Community community){
        Intent intent = new Intent(context, SocialMemberActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("community",community);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_social_member;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCommunity = (Community) getIntent().getSerializableExtra("community");
        mDatas=new ArrayList<>();
        mAdapter=new SocialMemberAdapter(R.layout.item_social_member,mDatas);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The decoration gets the same list instance, so headers set later by the load callbacks
        // are visible to it without re-registering.
        HeaderItemDecoration itemDecoration =new HeaderItemDecoration(this, mDatas);
        mRecyclerView.addItemDecoration(itemDecoration);
        // Only managers are requested here. The first member page follows from loadManager's
        // callbacks, which keeps managers ahead of members in mDatas.
        loadManager();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener(){
            @Override
            public void onLoadMoreRequested() {
                // Example: with totalPage 3, load-more asks for page 2, then page 3. The next
                // request finds page == totalPage and calls loadMoreEnd.
                if(page<totalPage){
                    page++;
                    loadData(page);
                }else{
                    mAdapter.loadMoreEnd();
                }
            }
        },mRecyclerView);
    }

    public void loadManager() {
        RetrofitClient.createApi(CommunityService.class).getManagers(mCommunity.getId())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CommunityMember>>() {
                    @Override
                    public void onCompleted() {
                        // Member loading is chained here and in onError, so members load after
                        // the manager request whether it succeeds or fails.
                        loadData(page);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadData(page);
                    }

                    @Override
                    public void onNext(List<CommunityMember> communityMembers) {
                        // Managers are appended, and the first element of the list is labelled
                        // with the manager header.
                        mDatas.addAll(communityMembers);
                        if(!mDatas.isEmpty()&&mDatas.get(0)!=null)
                            mDatas.get(0).setHeader("管理员");

                    }
                });
    }

    /**
     * The parameter shadows the field of the same name, which is why onError writes
     * SocialMemberActivity.this.page explicitly.
     */
    private void loadData(final int page) {
        RetrofitClient.createApi(CommunityService.class)
                .getMembers(mCommunity.getId(),page,10)
                .compose(bindToLifecycle())
                .map(new Func1<Page<CommunityMember>, List<CommunityMember>>() {
                    @Override
                    public List<CommunityMember> call(Page<CommunityMember> communityMemberPage) {
                        CommunityMember.transformUser(communityMemberPage);
                        // totalPage is set inside map, so it is already updated before onNext runs
                        // and before the next load-more check.
                        totalPage=communityMemberPage.getTotalPages();
                        return communityMemberPage.getContent();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CommunityMember>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        // Example: loading page 3 fails, so the field goes back to 2. The next
                        // load-more increments it to 3 again and retries that page. A failed first
                        // page is not rolled back and is not reported as a load-more failure.
                        if(page>1){
                            SocialMemberActivity.this.page=page-1;
                            mAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onNext(List<CommunityMember> communityMembers) {
                        // Only page 1's first member gets the member header. Later pages continue
                        // the same group, so they get no header.
                        if(!communityMembers.isEmpty()&&communityMembers.get(0)!=null&&page==1){
                            communityMembers.get(0).setHeader("社区成员");
                        }
                        mDatas.addAll(communityMembers);
                        // The empty view depends on the whole list, managers included. A community
                        // with managers but no members therefore still hides it.
                        if(!mDatas.isEmpty()){
                            mEmpty.setVisibility(View.GONE);
                        }else{
                            mEmpty.setVisibility(View.VISIBLE);
                        }
                        // The whole list is redrawn, not only the appended range, which also picks
                        // up header changes.
                        mAdapter.notifyDataSetChanged();
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        mAdapter.loadMoreComplete();
                    }
                });

    }

}
