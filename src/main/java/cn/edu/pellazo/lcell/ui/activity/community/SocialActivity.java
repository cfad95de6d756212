/*
 * Shows one community. The community id from the start intent is used to fetch the community
 * through SocialApi, and inflateView then fills the header and shows three tabs in fl_container
 * (dynamic, discuss and resource), switched by the radio group. Each tab fragment is created on
 * first use, or found by tag after recreation, and after that is only shown or hidden, so its
 * state is kept between switches. currentPosition records the tab on screen, and onBackPressed
 * uses it to let the discuss tab close its type list first. Nothing that needs mCommunity runs
 * until the fetch succeeds.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.Community;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.SocialApi;
import cn.edu.pellazo.lcell.ui.fragment.SocialDiscussFragment;
import cn.edu.pellazo.lcell.ui.fragment.SocialDynamicFragment;
import cn.edu.pellazo.lcell.ui.fragment.SocialResourceFragment;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.bumptech.glide.Glide;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SocialActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rb_dynamic)
    RadioButton rbDynamic;
    @BindView(R.id.rb_discuss)
    RadioButton rbDiscuss;
    @BindView(R.id.rb_resource)
    RadioButton rbResource;
    @BindView(R.id.rg_nav)
    RadioGroup mNavGroup;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.tv_avatar)
    ImageView tvAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_theme)
    TextView tvTheme;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_member_number)
    TextView tvMemberNumber;
    @BindView(R.id.ll_memember)
    LinearLayout llMemember;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    SocialDynamicFragment socialDynamicFragment;
    SocialDiscussFragment socialDiscussFragment;
    SocialResourceFragment socialResourceFragment;
    /**
     * Null until inflateView runs, so none of the show methods may be called before the community
     * has loaded.
     */
    FragmentManager fm = null;
    private String communityId;
    private Community mCommunity;
    private String userId;
    /**
     * 0, 1 or 2 for dynamic, discuss or resource; set by the show method of the tab last
     * committed.
     */
    private int currentPosition = 0;

    /**
     * The id is put as a Serializable; since it is a String, onCreate can read it back with
     * getStringExtra.
     */
    public static void start(Context context, String communityId) {
        Intent intent = new Intent(context, SocialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("communityId", communityId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_social;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        userId = Utils.getUserId(this);
        // The member click listener is set at once, but onClick ignores taps until mCommunity is
        // loaded.
        initView();
        communityId = intent.getStringExtra("communityId");
        loadDetail();

    }

    /**
     * Tabs and header are set up only after the community arrives; on error a toast is shown,
     * nothing is filled in and the tab listener is never set.
     */
    private void loadDetail() {
        RetrofitClient.createApi(SocialApi.class)
                .getCommunity(communityId)
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Community>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("加载失败");
                    }

                    @Override
                    public void onNext(Community community) {
                        mCommunity = community;
                        inflateView();
                    }
                });
    }

    private void inflateView() {
        fm = getSupportFragmentManager();
        // The default tab is set up before the checked-change listener exists, so checking
        // rbDynamic there does not fire a second switch.
        setDefaultFragment();
        mNavGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's position among the group's children is used as the tab
                // index, so the children must stay in dynamic, discuss, resource order.
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (((RadioButton) group.getChildAt(i)).isChecked()) {
                        switchContentFragment(i);
                    }
                }
            }
        });
        Glide.with(this).load(mCommunity.getImage()).error(R.drawable.default_image).into(tvAvatar);
        tvName.setText(mCommunity.getTitle());
        // Any other type leaves tvTheme with its layout text.
        switch (mCommunity.getType()) {
            case "course":
                tvTheme.setText("课程");
                break;
            case "class":
                tvTheme.setText("班级");
                break;
            case "subject":
                tvTheme.setText("主题");
                break;
        }
        tvDescription.setText("简介：" + mCommunity.getDescription());
        tvMemberNumber.setText(String.valueOf(mCommunity.getMembersCount()));
    }

    void initView() {
        llMemember.setOnClickListener(this);
    }


    void setDefaultFragment() {
        // After recreation the FragmentManager restores fragments that were added, so they are
        // looked up by tag first. A hit means the fragment is shown or hidden rather than added
        // again.
        socialDynamicFragment = (SocialDynamicFragment) fm.findFragmentByTag("dynamic");
        socialDiscussFragment = (SocialDiscussFragment) fm.findFragmentByTag("discuss");
        socialResourceFragment = (SocialResourceFragment) fm.findFragmentByTag("resource");
        rbDynamic.setChecked(true);
        showSocialDynamic();
    }

    void showSocialDynamic() {
        FragmentTransaction ft = fm.beginTransaction();
        // Dynamic is the only tab created without checking mCommunity. mCommunity is not null here
        // because this is reached only from inflateView or the listener it sets.
        if (socialDynamicFragment == null) {
            socialDynamicFragment = SocialDynamicFragment.newInstance(mCommunity.getId(), mCommunity.getType());
            ft.add(R.id.fl_container, socialDynamicFragment, "dynamic");
        } else {
            ft.show(socialDynamicFragment);
        }
        if (socialDiscussFragment != null) {
            ft.hide(socialDiscussFragment);
        }
        if (socialResourceFragment != null) {
            ft.hide(socialResourceFragment);
        }
        ft.commit();
        currentPosition = 0;
    }

    void showSocialDiscuss() {
        if(mCommunity != null) {
            FragmentTransaction ft = fm.beginTransaction();
            if (socialDiscussFragment == null) {
                // With no member info the method returns before committing. The started
                // transaction is dropped, the old tab stays visible, and currentPosition keeps its
                // value even though the discuss button is checked.
                if (mCommunity.getMember() == null) return;
                socialDiscussFragment = SocialDiscussFragment.newInstance(mCommunity.getType(), mCommunity.getId(), mCommunity.getMember().isManager(), mCommunity.getTitle());
                ft.add(R.id.fl_container, socialDiscussFragment, "discuss");
            } else {
                ft.show(socialDiscussFragment);
            }
            if (socialDynamicFragment != null) {
                ft.hide(socialDynamicFragment);
            }
            if (socialResourceFragment != null) {
                ft.hide(socialResourceFragment);
            }
            ft.commit();
            currentPosition = 1;
        }
    }

    void showSocialResource() {
        FragmentTransaction ft = fm.beginTransaction();
        if (socialResourceFragment == null) {
            // This tab gets the whole Community as a Serializable argument instead of separate
            // values.
            socialResourceFragment = new SocialResourceFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("community", mCommunity);
            socialResourceFragment.setArguments(bundle);
            ft.add(R.id.fl_container, socialResourceFragment, "resource");
        } else {
            ft.show(socialResourceFragment);
        }

        if (socialDiscussFragment != null) {
            ft.hide(socialDiscussFragment);
        }
        if (socialDynamicFragment != null) {
            ft.hide(socialDynamicFragment);
        }
        ft.commit();
        currentPosition = 2;
    }

    void switchContentFragment(int type) {
        // Index values other than 0 to 2 do nothing.
        switch (type) {
            case 0:
                showSocialDynamic();
                break;
            case 1:
                showSocialDiscuss();
                break;
            case 2:
                showSocialResource();
                break;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_memember:  //成员列表
                // The member list needs the loaded community; before that the tap is ignored.
                if (mCommunity == null) return;
                SocialMemberActivity.start(SocialActivity.this, mCommunity);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the discuss tab's type list if it is open; otherwise the activity
        // handles back as usual.
        if (currentPosition == 1 && socialDiscussFragment != null && socialDiscussFragment.isTypeListVisible()) {
            socialDiscussFragment.hideType();
        } else {
            super.onBackPressed();
        }
    }
}
