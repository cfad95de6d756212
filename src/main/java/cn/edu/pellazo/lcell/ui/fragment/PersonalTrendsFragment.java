/*
 * Shows one user's trend list in a pull-to-refresh RecyclerView and opens a matching screen when a
 * trend is tapped. loadData reads the user id from the fragment arguments and asks
 * PersonalTrendPresenter for trends with 0. Pull-to-refresh sends the same request, and tapping
 * the list footer sends it with 1. The presenter answers through refreshTrends, which replaces the
 * list, or LoadMoreTrends, which appends to it. Taps are routed by the trend's content type to a
 * Ko, Kg, course, community or resource screen; a missing target or an unknown type only shows a
 * toast.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.PersonalTrendsAdapter;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.entity.Community;
import cn.edu.pellazo.lcell.entity.Kg;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.Trend;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.presenter.impl.PersonalTrendPresenter;
import cn.edu.pellazo.lcell.ui.activity.community.JoinCommunityActivity;
import cn.edu.pellazo.lcell.ui.activity.community.SocialActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGCourseActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceAudioActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceFileActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceImageActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceVideoActivity;
import cn.edu.pellazo.lcell.ui.base.BaseMVPFragment;
import cn.edu.pellazo.lcell.ui.view.IPersonalTrendView;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Types;
import cn.edu.pellazo.lcell.utils.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class PersonalTrendsFragment extends BaseMVPFragment<PersonalTrendPresenter> implements IPersonalTrendView {

    /**
     * Assigned by ButterKnife in onCreateView and set back to null by unbind in onDestroyView, so
     * it is valid only while the view exists.
     */
    @BindView(R.id.fragment_personal_trends_recycler)
    RecyclerView fragmentPersonalTrendsRecycler;
    @BindView(R.id.fragment_personal_trends_refresh)
    SwipeRefreshLayout fragmentPersonalTrendsRefresh;
    /**
     * Handle returned by ButterKnife.bind; unbinding it nulls both bound view fields.
     */
    Unbinder unbinder;

    /**
     * Set only by getUserId; the refresh and footer listeners read it, so they depend on loadData
     * having run first.
     */
    private String mUserId;
    /**
     * Context saved in onAttach and used for the layout manager and for starting every target
     * activity.
     */
    private Context mContext;
    /**
     * Created empty in initView; refreshTrends replaces its data and LoadMoreTrends appends to it.
     */
    private PersonalTrendsAdapter mAdapter;

    /**
     * Stores the id in the arguments bundle under "userId", which is the key getUserId reads back.
     */
    public static Fragment newInstance(String userId) {
        PersonalTrendsFragment fragment = new PersonalTrendsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_personal_trends;
    }

    @Override
    protected PersonalTrendPresenter createPresenter() {
        return new PersonalTrendPresenter(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        getUserId();
        // The same request with 0 is sent again on each pull-to-refresh.
        mPresenter.loadTrends(mUserId, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the root view inflated by the base class, so it must come after
        // super.onCreateView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * The adapter must exist before registerListener runs, because that method sets the adapter's
     * item click listener.
     */
    @Override
    protected void initView() {
        super.initView();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        fragmentPersonalTrendsRecycler.setLayoutManager(manager);
        mAdapter = new PersonalTrendsAdapter(new ArrayList<>());
        fragmentPersonalTrendsRecycler.setAdapter(mAdapter);
        // The footer stays below all items, so setNewData and addData leave it in place.
        mAdapter.addFooterView(getFoot());
        registerListener();
    }

    private void registerListener() {
        fragmentPersonalTrendsRefresh.setOnRefreshListener(() -> mPresenter.loadTrends(mUserId, 0));
        // Example: a trend with content type 3 and a non-null course opens KGCourseActivity with
        // mode 1, while content type 7 falls to the default toast.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Trend trend = (Trend) adapter.getItem(position);
            switch (trend.getContentType()) {
                case 0:
                    jump2KO(trend.getKo());
                    break;
                case 1:
                    jump2KG(trend.getKg());
                    break;
                case 2:
                    jump2Community(trend.getCommunity());
                    break;
                case 3:
                    // As in the other cases, a course trend without a course only shows a toast.
                    if (trend.getCourse() != null)
                        BaseContentActivity.start(mContext, trend.getCourse().getId(), KGCourseActivity.class, 1);
                    else
                        ToastUtil.getInstance().showToast("暂不支持跳转！");
                    break;
                case 4:
                    jump2Res(trend.getResource());
                    break;
                default:
                    ToastUtil.getInstance().showToast("暂不支持跳转");
                    break;
            }
        });
    }

    /**
     * Reads back the id that newInstance put into the arguments.
     */
    public void getUserId() {
        mUserId = getArguments().getString("userId");
    }

    @Override
    public void refreshTrends(List<Trend> dataList) {
        // Stops the spinner started by a pull-to-refresh, then replaces the whole list with the
        // new page.
        fragmentPersonalTrendsRefresh.setRefreshing(false);
        mAdapter.setNewData(dataList);
    }

    @Override
    public void LoadMoreTrends(List<Trend> dataList) {
        // Appends after the current items and leaves the refresh spinner untouched.
        mAdapter.addData(dataList);
    }


    /**
     * 显示foot
     *
     * @return 返回的View
     */
    private View getFoot() {
        // Inflated with a null parent, so it is not attached here; the adapter adds it as the list
        // footer.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_common_foot, null);
        TextView textView = (TextView) view.findViewById(R.id.item_common_foot_text);
        ImageView image = (ImageView) view.findViewById(R.id.item_common_foot_img);
        textView.setText("点击查看更多");
        // The only request made with 1; the refresh listener and loadData both pass 0.
        view.setOnClickListener(v -> mPresenter.loadTrends(mUserId, 1));
        image.setVisibility(View.VISIBLE);
        return view;
    }


    /**
     * Types.getTypeClass chooses the activity for the Ko's type; a null Ko, or a type with no
     * mapped class, shows a toast instead of starting anything.
     */
    private void jump2KO(Ko ko) {
        if (ko != null) {
            Class clzz = Types.getTypeClass(ko.getType());
            if (clzz != null) {
                BaseContentActivity.start(mContext, ko.getId(), clzz, 0);
            } else
                ToastUtil.getInstance().showToast("暂不支持跳转！");
        } else
            ToastUtil.getInstance().showToast("暂不支持跳转！");
    }

    /**
     * A "course" Kg opens KGCourseActivity. Any other type opens KGActivity with a flag that is
     * true when the current user is the creator or the Kg is cooperated. Example: creator "u1",
     * current user "u2", isCooperated false gives false.
     */
    private void jump2KG(Kg kg) {

        if (kg != null) {
            if (kg.getType().equals("course"))
                BaseContentActivity.start(mContext, kg.getId(), KGCourseActivity.class, 1);
            else {
                boolean boo = Utils.getUserId(mContext).equals(kg.getCreatorId());
                if (!boo) {
                    boo = kg.isCooperated() ? true : false;
                }
                BaseContentActivity.start(mContext, kg.getId(), KGActivity.class, 1, boo);
            }
        } else
            ToastUtil.getInstance().showToast("暂不支持跳转！");
    }

    /**
     * Every resource screen is started with mode 2. A null type, or any type other than "video",
     * "audio" or "image", opens ResourceFileActivity; for example "pdf" opens the file screen.
     */
    private void jump2Res(ResourceFile resource) {
        if (resource != null) {
            if (resource.getType() == null) {
                BaseContentActivity.start(mContext, resource.getId(), ResourceFileActivity.class, 2);
                return;
            }
            if (resource.getType().equals("video"))
                BaseContentActivity.start(mContext, resource.getId(), ResourceVideoActivity.class, 2);
            else if (resource.getType().equals("audio"))
                BaseContentActivity.start(mContext, resource.getId(), ResourceAudioActivity.class, 2);
            else if (resource.getType().equals("image"))
                BaseContentActivity.start(mContext, resource.getId(), ResourceImageActivity.class, 2);
            else
                BaseContentActivity.start(mContext, resource.getId(), ResourceFileActivity.class, 2);
        } else
            ToastUtil.getInstance().showToast("暂不支持跳转！");

    }

    /**
     * With no member record, the user is sent to join the community. Otherwise pending shows a
     * toast, passed opens SocialActivity and rejected opens the join screen again. The three
     * checks are separate ifs, so every flag that is true acts, and if none is true nothing
     * happens.
     */
    private void jump2Community(Community community) {
        if (community != null) {
            Community.MemberBean member = community.getMember();
            if (member != null) {
                if (member.isPending())
                    ToastUtil.getInstance().showToast("审核中");
                if (member.isPassed()) // 已经是社区成员
                    SocialActivity.start(mContext, community.getId());
                if (member.isRejected())// 再次申请
                    JoinCommunityActivity.start(mContext, community.getId());
            } else
                JoinCommunityActivity.start(mContext, community.getId());
        } else
            ToastUtil.getInstance().showToast("暂不支持跳转！");
    }
}
