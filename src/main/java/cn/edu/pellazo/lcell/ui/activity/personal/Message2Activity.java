/*
 * Message centre with four tabs: verification (friend requests), review (join/apply requests),
 * notification and system messages, each a fragment in the pager. MessagePresenter loads the
 * unread counts, which are shown as red badges on the tabs; the counts are loaded again when the
 * screen returns to the foreground and whenever a MessageRefreshEvent reports a handled message.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.MainPageAdapter;
import cn.edu.pellazo.lcell.entity.event.MessageRefreshEvent;
import cn.edu.pellazo.lcell.presenter.impl.MessagePresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPActivity;
import cn.edu.pellazo.lcell.ui.fragment.MsgNotificationFragment;
import cn.edu.pellazo.lcell.ui.fragment.MsgReviewFragment;
import cn.edu.pellazo.lcell.ui.fragment.MsgSystemFragment;
import cn.edu.pellazo.lcell.ui.fragment.MsgVerificationFragment;
import cn.edu.pellazo.lcell.ui.view.IMessageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Message2Activity extends BaseMVPActivity<MessagePresenter> implements IMessageView {

    /**
     * Tab order; showDotCount fills the badges in the same order.
     */
    private static final String[] TITLES = {"验证", "审核", "通知", "系统"};

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.message_tab)
    TabLayout messageTab;
    @BindView(R.id.message_viewpager)
    ViewPager messageViewpager;

    private TextView[] mDots = new TextView[TITLES.length];

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, Message2Activity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_message2;
    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        title.setText("消息");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MsgVerificationFragment());
        fragments.add(new MsgReviewFragment());
        fragments.add(new MsgNotificationFragment());
        fragments.add(new MsgSystemFragment());
        MainPageAdapter<Fragment> pageAdapter = new MainPageAdapter<>(getSupportFragmentManager(), fragments, TITLES);
        messageViewpager.setAdapter(pageAdapter);
        // All four tabs stay alive, so switching tabs does not reload their lists.
        messageViewpager.setOffscreenPageLimit(TITLES.length - 1);
        messageTab.setupWithViewPager(messageViewpager);
        initTabs();
    }

    /**
     * Gives every tab a custom view holding its title and a red badge, hidden while the count is
     * zero.
     */
    private void initTabs() {
        ColorStateList titleColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{Color.parseColor("#4FB2DE"), Color.parseColor("#666666")});
        for (int i = 0; i < messageTab.getTabCount(); i++) {
            TabLayout.Tab tab = messageTab.getTabAt(i);
            View tabView = LayoutInflater.from(this).inflate(R.layout.tab_message_item, null);
            TextView tabTitle = (TextView) tabView.findViewById(R.id.tab_message_title);
            tabTitle.setText(TITLES[i]);
            tabTitle.setTextColor(titleColors);
            TextView dot = (TextView) tabView.findViewById(R.id.tab_message_dot);
            GradientDrawable dotBg = new GradientDrawable();
            dotBg.setColor(Color.parseColor("#F25B5B"));
            dotBg.setCornerRadius(100);
            dot.setBackground(dotBg);
            mDots[i] = dot;
            if (tab != null) {
                tab.setCustomView(tabView);
            }
        }
    }

    @Override
    protected void loadData() {
        mPresenter.loadNoticesCount();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }

    /**
     * MessagePresenter passes the counts as verification, audit, notice, system, which is the tab
     * order (验证, 审核, 通知, 系统), so the i-th count goes to the i-th tab.
     */
    @Override
    public void showDotCount(int verificationDotCount, int reviewDotCount,
                             int notificationDotCount, int systemDotCount) {
        int[] counts = {verificationDotCount, reviewDotCount, notificationDotCount, systemDotCount};
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] > 0) {
                mDots[i].setText(counts[i] > 99 ? "99+" : String.valueOf(counts[i]));
                mDots[i].setVisibility(View.VISIBLE);
            } else {
                mDots[i].setVisibility(View.GONE);
            }
        }
    }

    // 消息处理后刷新未读数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event2Reload(MessageRefreshEvent event) {
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
