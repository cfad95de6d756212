/*
 * Shows a user's achievement counts. newInstance stores the user id in the arguments. onCreateView
 * inflates the layout through the base class, binds the views and titles the page by whether that
 * id is the signed-in user. It then wires the click that opens MyAchievementsActivity and requests
 * the counts. When the request emits, inflateView copies numbers from the resource, ko, kg,
 * community and course parts of the response into the number text views, and onDestroyView
 * releases the bindings.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseFragment;
import cn.edu.pellazo.lcell.entity.MyAchievement;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.PersonalService;
import cn.edu.pellazo.lcell.ui.activity.personal.MyAchievementsActivity;
import cn.edu.pellazo.lcell.utils.Schedulers.SchedulerProvider;
import cn.edu.pellazo.lcell.utils.Utils;

import rx.Subscriber;
import rx.Subscription;

public class AchievementsFragment extends BaseFragment {


    /**
     * Argument key under which newInstance stores the user id that onCreateView reads back.
     */
    public static final String EXTRA_ID = "id";

    @BindView(R.id.iv_achievements)
    ImageView ivAchievements;
    @BindView(R.id.rl_my_achievements)
    RelativeLayout rlMyAchievements;
    @BindView(R.id.fl_ach2)
    FrameLayout flAch2;
    @BindView(R.id.btn_upload)
    Button btnUpload;
    @BindView(R.id.btn_establish)
    Button btnEstablish;
    @BindView(R.id.btn_cooperation)
    Button btnCooperation;
    @BindView(R.id.tv_upload_number)
    TextView tvUploadNumber;
    @BindView(R.id.tv_upload_what)
    TextView tvUploadWhat;
    @BindView(R.id.tv_establish_number)
    TextView tvEstablishNumber;
    @BindView(R.id.tv_establish_what)
    TextView tvEstablishWhat;
    @BindView(R.id.tv_cooperation_number)
    TextView tvCooperationNumber;
    @BindView(R.id.tv_cooperation_what)
    TextView tvCooperationWhat;
    @BindView(R.id.tv_upload_number2)
    TextView tvUploadNumber2;
    @BindView(R.id.tv_upload_what2)
    TextView tvUploadWhat2;
    @BindView(R.id.tv_establish_number2)
    TextView tvEstablishNumber2;
    @BindView(R.id.tv_establish_what2)
    TextView tvEstablishWhat2;
    @BindView(R.id.tv_cooperation_number2)
    TextView tvCooperationNumber2;
    @BindView(R.id.tv_cooperation_what2)
    TextView tvCooperationWhat2;
    @BindView(R.id.tv_upload_number3)
    TextView tvUploadNumber3;
    @BindView(R.id.tv_upload_what3)
    TextView tvUploadWhat3;
    @BindView(R.id.tv_establish_number3)
    TextView tvEstablishNumber3;
    @BindView(R.id.tv_establish_what3)
    TextView tvEstablishWhat3;
    @BindView(R.id.tv_cooperation_number3)
    TextView tvCooperationNumber3;
    @BindView(R.id.tv_cooperation_what3)
    TextView tvCooperationWhat3;
    @BindView(R.id.btn_release)
    Button btnRelease;
    @BindView(R.id.btn_studying)
    Button btnStudying;
    @BindView(R.id.btn_join)
    Button btnJoin;
    @BindView(R.id.tv_release_number)
    TextView tvReleaseNumber;
    @BindView(R.id.tv_release_what)
    TextView tvReleaseWhat;
    @BindView(R.id.tv_studying_number)
    TextView tvStudyingNumber;
    @BindView(R.id.tv_studying_what)
    TextView tvStudyingWhat;
    @BindView(R.id.tv_join_number)
    TextView tvJoinNumber;
    @BindView(R.id.tv_join_what)
    TextView tvJoinWhat;
    @BindView(R.id.tv_release_number2)
    TextView tvReleaseNumber2;
    @BindView(R.id.tv_release_what2)
    TextView tvReleaseWhat2;
    @BindView(R.id.tv_studying_number2)
    TextView tvStudyingNumber2;
    @BindView(R.id.tv_studying_what2)
    TextView tvStudyingWhat2;
    @BindView(R.id.tv_join_number2)
    TextView tvJoinNumber2;
    @BindView(R.id.tv_join_what2)
    TextView tvJoinWhat2;
    @BindView(R.id.tv_release_number3)
    TextView tvReleaseNumber3;
    @BindView(R.id.tv_release_what3)
    TextView tvReleaseWhat3;
    @BindView(R.id.tv_studying_number3)
    TextView tvStudyingNumber3;
    @BindView(R.id.tv_studying_what3)
    TextView tvStudyingWhat3;
    @BindView(R.id.tv_join_number3)
    TextView tvJoinNumber3;
    @BindView(R.id.tv_join_what3)
    TextView tvJoinWhat3;
    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView to null the bound
     * views.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_achievements)
    TextView mAchieveTitle;

    private View mView;
    /**
     * Read from the arguments in onCreateView; used as the request parameter and passed on to
     * MyAchievementsActivity.
     */
    private String userId;
    private Subscription mSubscription;

    /**
     * Create instances through this method: onCreateView reads the id from getArguments(), which
     * is null for an instance built without arguments.
     */
    public static AchievementsFragment newInstance(String userId){
        Bundle args = new Bundle();
        args.putString(EXTRA_ID, userId);
        AchievementsFragment fragment = new AchievementsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_achievements;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The base class inflates the layout named by getLayoutRes; the view kept in mView is the
        // one bound and returned.
        mView = super.onCreateView(inflater, container, savedInstanceState);
        super.onCreateView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, mView);
        userId = getArguments().getString(EXTRA_ID);
        // A null id leaves isCreator false, so the page gets the public showcase title; otherwise
        // the personal title is used only when the id equals the stored user id.
        boolean isCreator = false;
        if (userId != null) {
            isCreator = Utils.getUserId(getActivity()).equals(userId);
        }
        if (isCreator) {
            mAchieveTitle.setText("我的成果");
        } else {
            mAchieveTitle.setText("成果展示");
        }

        // Listeners and the request start only after binding, because both touch bound views.
        initEvent();
        loadData();
        return mView;
    }

    private void loadData() {
        // The response goes through SchedulerProvider, and the single response reaches onNext,
        // which fills the views; completion and errors leave the numbers as the layout set them.
        mSubscription = RetrofitClient.createApi(PersonalService.class)
                .getAchievement(userId)
                .compose(new SchedulerProvider<MyAchievement>())
                .subscribe(new Subscriber<MyAchievement>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(MyAchievement responseBody) {
                        inflateView(responseBody);
                    }
                });
    }

    /**
     * Each count is passed through String.valueOf because setText with an int would be read as a
     * string resource id. For example, a ko part with created 3 and cooperated 1 shows 3 in
     * tvEstablishNumber and 1 in tvCooperationNumber. Views not written here, such as
     * tvUploadNumber2 or tvJoinNumber3, and all the _what labels keep their layout text.
     */
    private void inflateView(MyAchievement achievement) {
        tvUploadNumber.setText(String.valueOf(achievement.getResource().getCreated()));
        tvEstablishNumber.setText(String.valueOf(achievement.getKo().getCreated()));
        tvEstablishNumber2.setText(String.valueOf(achievement.getKg().getCreated()));
        tvEstablishNumber3.setText(String.valueOf(achievement.getCommunity().getCreated()));
        tvCooperationNumber.setText(String.valueOf(achievement.getKo().getCooperated()));
        tvCooperationNumber2.setText(String.valueOf(achievement.getKg().getCooperated()));
        tvReleaseNumber.setText(String.valueOf(achievement.getCourse().getCreated()));
        tvStudyingNumber.setText(String.valueOf(achievement.getKo().getJoined()));
        tvStudyingNumber2.setText(String.valueOf(achievement.getKg().getJoined()));
        tvStudyingNumber3.setText(String.valueOf(achievement.getCommunity().getJoined()));
        tvJoinNumber.setText(String.valueOf(achievement.getCommunity().getJoined()));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Nulls the bound view fields, so code touching them after this point sees null.
        unbinder.unbind();

    }


    private void initEvent() {
        // The whole row opens the detailed list for the same user id shown here.
        rlMyAchievements.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAchievementsActivity.start(getActivity(), userId);
            }
        });
    }

}
