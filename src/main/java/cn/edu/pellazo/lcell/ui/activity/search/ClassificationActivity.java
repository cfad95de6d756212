/*
 * Lets the user pick filters within one of three education categories, each shown by its own
 * fragment in a shared frame. The "tag" extra selects an entry from
 * MainActivity.mClassIficationMap, and that entry's category chooses the starting tab. After that,
 * the radio group switches tabs through changeBtn and the initRb methods, which create fragments
 * lazily, hide the others and show one. Selection counts arrive as CountSize events over EventBus
 * and appear on the confirm button. Reset and confirm act only on the visible fragment, and
 * confirm posts an empty ClassIficationEntity event before finishing. Registration in initView is
 * paired with unregistration in onDestroy.
 */
package cn.edu.pellazo.lcell.ui.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.ClassIficationEntity;
import cn.edu.pellazo.lcell.entity.CountSize;
import cn.edu.pellazo.lcell.ui.activity.MainActivity;
import cn.edu.pellazo.lcell.ui.fragment.BasicsFragment;
import cn.edu.pellazo.lcell.ui.fragment.HigherFragment;
import cn.edu.pellazo.lcell.ui.fragment.JobFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClassificationActivity extends BaseActivity {


    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.rb3)
    RadioButton rb3;

    /**
     * Each fragment is created on first use by its initRb method and kept afterwards, so switching
     * back to a tab reuses the same instance.
     */
    private FragmentManager mFragmentManager = null;
    private BasicsFragment mBasicsFragment = null;
    private HigherFragment mHigherFragment = null;
    private JobFragment mJobFragment = null;
    /**
     * Every fragment receives this entry as its "classIfication" argument, together with tag.
     */
    private ClassIficationEntity mClassIfication;
    private String tag;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_classification;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        // Registered before any fragment exists, so CountSize events posted by them are received;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mFragmentManager = getSupportFragmentManager();
        tag = getIntent().getStringExtra("tag");
        // The tag must be a key of this map, because getCategory is called on the result without a
        // check.
        mClassIfication = MainActivity.mClassIficationMap.get(tag);
        // Runs before the listener below is set, so the setChecked call inside initRbN does not
        // call back into changeBtn.
        changeBtn(mClassIfication.getCategory());
        // Each tag holds the same category string that changeBtn switches on, so the listener can
        // map a checked button back to its tab.
        rb1.setTag("基础教育");
        rb2.setTag("高等教育");
        rb3.setTag("职业教育");
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                String checkedTag = (String) rb.getTag();
                changeBtn(checkedTag);
            }
        });
        getData();

    }

    public void getData() {

    }

    @Subscribe
    public void onEventMainThread(CountSize countSize) {
        // Zero or a negative size shows the plain label; a size of 3 shows the label followed by
        // "(3)".
        if (countSize.getSize() <= 0) {
            tvOk.setText("确定");
        } else {
            tvOk.setText("确定(" + countSize.getSize() + ")");

        }
    }

    @OnClick({R.id.tv_reset, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_reset:
                if (mBasicsFragment != null && mBasicsFragment.isVisible()) {
                    mBasicsFragment.resetAll();
                } else if (mHigherFragment != null && mHigherFragment.isVisible()) {
                    mHigherFragment.resetAll();
                } else if (mJobFragment != null && mJobFragment.isVisible()) {
                    mJobFragment.resetAll();
                }
                tvOk.setText("确定");
                break;
            case R.id.tv_ok:
                if (mBasicsFragment != null && mBasicsFragment.isVisible()) {
                    mBasicsFragment.getSelected();
                } else if (mHigherFragment != null && mHigherFragment.isVisible()) {
                    mHigherFragment.getSelected();
                } else if (mJobFragment != null && mJobFragment.isVisible()) {
                    mJobFragment.getSelected();
                }
                EventBus.getDefault().post(new ClassIficationEntity());
                finish();
                break;
        }
    }

    /**
     * Resets every fragment created so far, not only the visible one; the higher fragment also has
     * its list cleared.
     */
    private void allReset() {
        if (mBasicsFragment != null) {
            mBasicsFragment.resetAll();
        }
        if (mHigherFragment != null) {
            mHigherFragment.resetAll();
            mHigherFragment.clearList();
        }
        if (mJobFragment != null) {
            mJobFragment.resetAll();
        }
    }


    /**
     * An unknown category falls back to the first tab, and unlike the known categories it leaves
     * tvOk's text unchanged.
     */
    public void changeBtn(String category) {
        switch (category) {
            case "基础教育":
                initRb1();
                tvOk.setText("确定");
                break;
            case "高等教育":
                initRb2();
                tvOk.setText("确定");
                break;
            case "职业教育":
                initRb3();
                tvOk.setText("确定");
                break;
            default:
                initRb1();
        }
    }

    /**
     * Shows the first tab: highlights rb1, creates or resets the fragments, adds this one on first
     * use, hides the other two and commits in one transaction.
     */
    public void initRb1() {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putSerializable("classIfication", mClassIfication);
        rb1.setTextColor(Color.parseColor("#B2DE80"));
        rb1.setChecked(true);
        rb2.setTextColor(Color.parseColor("#333333"));
        rb3.setTextColor(Color.parseColor("#333333"));

        // On a revisit, allReset clears selections in all created fragments, so changing tabs
        // discards what was chosen on every tab.
        if (mBasicsFragment == null) {
            mBasicsFragment = BasicsFragment.newInstance();
        } else {
            allReset();
        }
        // Arguments are given and the fragment is added only once; later calls just show it again.
        if (!mBasicsFragment.isAdded()) {
            mBasicsFragment.setArguments(bundle);
            ft.add(R.id.frame_layout, mBasicsFragment);
        }
        if (mHigherFragment != null) {
            ft.hide(mHigherFragment);
        }
        if (mJobFragment != null) {
            ft.hide(mJobFragment);
        }
        ft.show(mBasicsFragment);
        ft.commit();
    }

    /**
     * Same steps as initRb1, applied to the second tab and HigherFragment.
     */
    public void initRb2() {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putSerializable("classIfication", mClassIfication);
        rb1.setTextColor(Color.parseColor("#333333"));
        rb2.setTextColor(Color.parseColor("#B2DE80"));
        rb2.setChecked(true);
        rb3.setTextColor(Color.parseColor("#333333"));
        if (mHigherFragment == null) {
            mHigherFragment = HigherFragment.newInstance();
        } else {
            allReset();
        }
        if (!mHigherFragment.isAdded()) {
            mHigherFragment.setArguments(bundle);
            ft.add(R.id.frame_layout, mHigherFragment);
        }
        if (mBasicsFragment != null) {
            ft.hide(mBasicsFragment);
        }
        if (mJobFragment != null) {
            ft.hide(mJobFragment);
        }
        ft.show(mHigherFragment);
        ft.commit();
    }

    /**
     * Same steps for the third tab; here show is queued before the hides, which has no effect on
     * the result because each call targets a different fragment.
     */
    public void initRb3() {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putSerializable("classIfication", mClassIfication);
        rb1.setTextColor(Color.parseColor("#333333"));
        rb2.setTextColor(Color.parseColor("#333333"));
        rb3.setTextColor(Color.parseColor("#B2DE80"));
        rb3.setChecked(true);
        if (mJobFragment == null) {
            mJobFragment = JobFragment.newInstance();
        } else {
            allReset();
        }
        if (!mJobFragment.isAdded()) {
            mJobFragment.setArguments(bundle);
            ft.add(R.id.frame_layout, mJobFragment);
        }

        ft.show(mJobFragment);
        if (mBasicsFragment != null) {
            ft.hide(mBasicsFragment);
        }
        if (mHigherFragment != null) {
            ft.hide(mHigherFragment);
        }
        ft.commit();
    }

    /**
     * The tag must be a key of MainActivity.mClassIficationMap, because initView looks the entry
     * up with it.
     */
    public static void start(Context context, String tag) {
        Intent intent = new Intent(context, ClassificationActivity.class);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }
}
