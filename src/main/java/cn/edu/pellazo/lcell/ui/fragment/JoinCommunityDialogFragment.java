/*
 * A dialog that shows one Community's details and lets the user apply to join it. Create it
 * through newInstance or showDialog so the "community" argument is present. onCreateView binds the
 * views, reads that argument and fills in the fields. The join request runs on RxJava: success and
 * failure each show a toast and post a JoinCommunityEvent with true or false on EventBus, and only
 * success dismisses the dialog. onDestroyView cancels any pending request before releasing the
 * bindings.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.Community;
import cn.edu.pellazo.lcell.entity.event.JoinCommunityEvent;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.CommunityService;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.bumptech.glide.Glide;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Deprecated
public class JoinCommunityDialogFragment extends DialogFragment {

    @BindView(R.id.iv_img)
    ImageView mIvImg;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_memberNum)
    TextView mTvMemberNum;
    @BindView(R.id.tv_noteNum)
    TextView mTvNoteNum;
    @BindView(R.id.tv_creator)
    TextView mTvCreator;
    @BindView(R.id.tv_createTime)
    TextView mTvCreateTime;
    @BindView(R.id.tv_description)
    TextView mTvDescription;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;

    private Context mContext;
    private Community mCommunity;
    /**
     * Kept so that a request still in flight can be cancelled when the view is destroyed.
     */
    private Subscription mJoinSubscription;

    /**
     * Shows the dialog under the fragment tag "community".
     */
    public static void showDialog(FragmentManager fragmentManager, Community community) {
        JoinCommunityDialogFragment dialog = newInstance(community);
        dialog.show(fragmentManager, "community");
    }

    public static JoinCommunityDialogFragment newInstance(Community co) {
        Bundle args = new Bundle();
        args.putSerializable("community", co);
        JoinCommunityDialogFragment fragment = new JoinCommunityDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_join_community_dialog, container, false);
        // Binding must come before inflateView, which writes to the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        mCommunity = (Community) getArguments().getSerializable("community");
        inflateView();
        return view;
    }

    private void inflateView() {
        Glide.with(this)
                .load(mCommunity.getImage())
                .error(R.drawable.default_image)
                .placeholder(R.drawable.default_image)
                .into(mIvImg);
        mTvType.setText(mCommunity.getType());
        mTvType.setBackgroundResource(R.drawable.bg_tag_1);
        // The raw type text and bg_tag_1 set just above stay in place for any type other than the
        // three listed. getType() must not be null, because switching on a null String throws
        // NullPointerException.
        switch (mCommunity.getType()) {
            case "class":
                mTvType.setText("班级");
                mTvType.setBackgroundResource(R.drawable.bg_tag_1);
                break;
            case "course":
                mTvType.setText("课程");
                mTvType.setBackgroundResource(R.drawable.bg_tag_2);
                break;
            case "subject":
                mTvType.setText("主题");
                mTvType.setBackgroundResource(R.drawable.bg_tag_3);
                break;
        }
        mTvTitle.setText(mCommunity.getTitle());
        mTvMemberNum.setText(String.valueOf(mCommunity.getMembersCount()));
        mTvNoteNum.setText(String.valueOf(mCommunity.getTopicsCount()));
        mTvCreator.setText(Utils.getUserName(mCommunity.getCreator()));
        // The pattern gives year-month-day followed by hour:minute in 24-hour time.
        mTvCreateTime.setText(DateUtil.getDate(mCommunity.getCreateTime(), "yyyy-MM-dd HH:mm"));
        mTvDescription.setText(mCommunity.getDescription());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops onCompleted or onError from running after the view, and its bound
        // fields, are gone.
        if (mJoinSubscription != null) {
            mJoinSubscription.unsubscribe();
        }
        unbinder.unbind();
    }

    @OnClick(R.id.tv_apply_join)
    public void onViewClicked() {
        join();
    }

    /**
     * The request runs on the io scheduler and its callbacks on the main thread, so the toasts and
     * the dismiss happen on the UI thread. The response body is ignored: onCompleted means success
     * and onError means failure. dismissAllowingStateLoss still works after the state has been
     * saved.
     */
    private void join() {
        mJoinSubscription = RetrofitClient.createApi(CommunityService.class)
                .postJoin(mCommunity.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        ToastUtil.getInstance().showToast("申请成功");
                        EventBus.getDefault().post(new JoinCommunityEvent(true));
                        JoinCommunityDialogFragment.this.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("申请失败");
                        EventBus.getDefault().post(new JoinCommunityEvent(false));
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }
                });
    }
}
