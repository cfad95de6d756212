/*
 * Lists every marking detail of one creator within a learning activity. startActivity puts module,
 * objectId, laId, id and creatorId into the intent. onCreate binds views, builds the recycler and
 * adapter in initView, then loadData reads the extras and starts an RxJava request through
 * MarkingService. The subscription is held in a CompositeSubscription. Each emitted list replaces
 * the adapter data; errors show a toast and are logged.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.MarkingUserDetailsAdapter;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.SocialReviewDetail;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.MarkingService;
import cn.edu.pellazo.lcell.utils.Schedulers.SchedulerProvider;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

/**
 * 指定用户所有标注详情信息
 */
public class UserDetailsActivity extends BaseActivity {

    @BindView(R.id.activity_user_details_recycler)
    RecyclerView activityUserDetailsRecycler;

    private String mObjectId;
    private String mModule;

    private String mLaId;
    private String mId;
    private String mCreatorId;
    private MarkingUserDetailsAdapter mAdapter;
    /**
     * Created in loadData and holds the subscription of the details request.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * 启动Activity
     * @param activity 上下文
     * @param objectId 知识单元id
     * @param laId 学习活动id
     * @param creatorId 创建者id
     */
    public static void startActivity(Activity activity,String module,String objectId, String laId, String id, String creatorId) {
        Intent mIntent = new Intent(activity, UserDetailsActivity.class);
        mIntent.putExtra("objectId", objectId);
        mIntent.putExtra("laId", laId);
        mIntent.putExtra("id", id);
        mIntent.putExtra("creatorId", creatorId);
        mIntent.putExtra("module", module);
        activity.startActivity(mIntent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_marking_user_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // initView must run before loadData, because the request callback writes into mAdapter,
        // which initView creates.
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false);
        activityUserDetailsRecycler.setLayoutManager(linearLayoutManager);
        mAdapter = new MarkingUserDetailsAdapter(R.layout.item_marking_user_details, new ArrayList<>());
        activityUserDetailsRecycler.setAdapter(mAdapter);
    }

    private void loadData() {
        mObjectId = getIntent().getStringExtra("objectId");
        mLaId = getIntent().getStringExtra("laId");
        mId = getIntent().getStringExtra("id");
        mCreatorId = getIntent().getStringExtra("creatorId");
        mModule = getIntent().getStringExtra("module");
        // Must exist before loadUserDetails adds the request to it; calling loadUserDetails first
        // would meet a null field.
        mCompositeSubscription = new CompositeSubscription();
        loadUserDetails();
    }

    private void loadUserDetails() {
        mCompositeSubscription.add(RetrofitClient.createApi(MarkingService.class)
                .getUserMarkingDetails(mModule,mObjectId, mLaId, mId, mCreatorId)
                .compose(new SchedulerProvider<List<SocialReviewDetail>>())
                .subscribe(new Observer<List<SocialReviewDetail>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the list keeps its previous contents, which on the first load
                        // is the empty list from initView.
                        ToastUtil.getInstance().showToast("获取详情失败");
                        Log.i("UserDetailsActivity", "onError: " + e.toString());
                    }

                    @Override
                    public void onNext(List<SocialReviewDetail> details) {
                        // Replaces the adapter data entirely; an empty result clears the list.
                        mAdapter.setNewData(details);
                    }
                }));
    }
}
