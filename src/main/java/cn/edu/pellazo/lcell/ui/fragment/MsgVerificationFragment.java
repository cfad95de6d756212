/*
 * Lists notices in two recyclers: the unread list is refilled whole and the read list is paged,
 * both fed by the presenter through refreshUnReadList and refreshReadList. onCreateView binds the
 * views, registers on the EventBus and builds the adapters; onDestroyView undoes the binding and
 * the registration. The adapters get the fragment as their callback, and click maps each row
 * button id to accept, reject or delete on the presenter. Any MessageRefreshEvent is delivered on
 * the main thread and reruns both loads through reLoad.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.os.Bundle;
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
import cn.edu.pellazo.lcell.adapter.MsgVerificationReadAdapter;
import cn.edu.pellazo.lcell.adapter.MsgVerificationUnReadAdapter;
import cn.edu.pellazo.lcell.entity.Notice;
import cn.edu.pellazo.lcell.entity.event.MessageRefreshEvent;
import cn.edu.pellazo.lcell.presenter.impl.MsgVerificationPresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPFragment;
import cn.edu.pellazo.lcell.ui.view.IMsgVerificationView;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 验证消息：未处理的好友请求（接受、拒绝）和已处理的请求（已添加、已拒绝），均可侧滑删除。
 */
public class MsgVerificationFragment extends BaseMVPFragment<MsgVerificationPresenter> implements IMsgVerificationView {

  @BindView(R.id.msg_verification_un_read_recycler)
  RecyclerView msgVerificationUnReadRecycler;
  @BindView(R.id.msg_verification_read_recycler)
  RecyclerView msgVerificationReadRecycler;

  Unbinder unbinder;

  private MsgVerificationUnReadAdapter mUnReadAdapter;
  private MsgVerificationReadAdapter mReadAdapter;

  /**
   * Shared with the adapters, so refreshes mutate these lists in place and then notify.
   */
  private ArrayList<Notice> mUnReadList;
  private ArrayList<Notice> mReadList;


  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_msg_verification;
  }

  @Override
  protected MsgVerificationPresenter createPresenter() {
    return new MsgVerificationPresenter(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View mRootView = super.onCreateView(inflater, container, savedInstanceState);
    unbinder = ButterKnife.bind(this, mRootView);
    // Must be undone in onDestroyView; registering the same instance again without that would make
    // EventBus throw.
    EventBus.getDefault().register(this);
    initRecycler();
    return mRootView;
  }

  @Override
  protected void loadData() {
    super.loadData();
    // Page index 1 clears the read list before its first page is added.
    mPresenter.loadVerificationReadList(1);
    mPresenter.loadVerificationUnReadList();
  }

  private void initRecycler() {
    mUnReadList = new ArrayList<>();
    mReadList = new ArrayList<>();

    // Orientation 1 is LinearLayoutManager.VERTICAL; false means items are not reversed.
    LinearLayoutManager mrUnReadManager = new LinearLayoutManager(getActivity(), 1, false);
    LinearLayoutManager mrReadManager = new LinearLayoutManager(getActivity(), 1, false);

    msgVerificationUnReadRecycler.setLayoutManager(mrUnReadManager);
    msgVerificationReadRecycler.setLayoutManager(mrReadManager);

    mUnReadAdapter = new MsgVerificationUnReadAdapter(R.layout.item_msg_verification_unread, mUnReadList, this);
    mReadAdapter = new MsgVerificationReadAdapter(R.layout.item_msg_verification_read, mReadList, this);

    msgVerificationUnReadRecycler.setAdapter(mUnReadAdapter);
    msgVerificationReadRecycler.setAdapter(mReadAdapter);

    msgVerificationUnReadRecycler.setHasFixedSize(true);
    msgVerificationUnReadRecycler.setNestedScrollingEnabled(false);
    msgVerificationReadRecycler.setHasFixedSize(true);
    msgVerificationReadRecycler.setNestedScrollingEnabled(false);

    // The read list gets the tappable load-more footer, and the unread list only a label.
    mReadAdapter.addFooterView(getFoot(1));
    mUnReadAdapter.addFooterView(getFoot(0));
  }

  /**
   * Type 0 is the label under the unread requests, type 1 the "load more" footer of the read
   * list.
   */
  private View getFoot(int type) {
    // Stays null for a type other than 0 or 1.
    View foot = null;

    switch (type) {
      case 0:
        foot = LayoutInflater.from(getActivity()).inflate(R.layout.item_common_foot, null);
        TextView title0 = (TextView) foot.findViewById(R.id.item_common_foot_text);
        ImageView imageView0 = (ImageView) foot.findViewById(R.id.item_common_foot_img);
        title0.setText("---以上待处理---");
        imageView0.setVisibility(View.GONE);
        break;

      case 1:
        foot = LayoutInflater.from(getActivity()).inflate(R.layout.item_common_foot, null);
        TextView title1 = (TextView) foot.findViewById(R.id.item_common_foot_text);
        ImageView imageView1 = (ImageView) foot.findViewById(R.id.item_common_foot_img);
        title1.setText("点击查看更多");
        foot.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Index 0 asks for the next page, which refreshReadList appends.
            mPresenter.loadVerificationReadList(0);
          }
        });
        imageView1.setVisibility(View.VISIBLE);
        break;
    }

    return foot;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    // Keeps refresh events from reaching a fragment whose recycler fields unbind() has just
    // nulled.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void refreshReadList(ArrayList<Notice> list, int pageIndex) {
    if (pageIndex == 1) {
      mReadList.clear();
    } else if (pageIndex == 2) {
      ToastUtil.getInstance().showToast("已加载全部内容");
      return;
    }
    if (list != null && list.size() > 0) {
      mReadList.addAll(list);
    }
    // With no rows the recycler, footer included, is hidden, so no load-more tap is possible until
    // rows arrive.
    if (mReadList.size() > 0) {
      msgVerificationReadRecycler.setVisibility(View.VISIBLE);
      mReadAdapter.notifyDataSetChanged();
    } else {
      msgVerificationReadRecycler.setVisibility(View.GONE);
    }
  }

  @Override
  public void refreshUnReadList(ArrayList<Notice> list) {
    mUnReadList.clear();
    if (list != null && list.size() > 0) {
      mUnReadList.addAll(list);
    }
    if (mUnReadList.size() > 0) {
      msgVerificationUnReadRecycler.setVisibility(View.VISIBLE);
      mUnReadAdapter.notifyDataSetChanged();
    } else {
      msgVerificationUnReadRecycler.setVisibility(View.GONE);
    }
  }

  @Override
  public void click(View view, long id) {
    // id is the value the adapter passed for the tapped row.
    switch (view.getId()) {
      case R.id.item_msg_verification_unread_pass:
        mPresenter.accept(id);
        // The loading indicator stays up after accept or reject until something hides it, for
        // example reLoad.
        showLoading();
        break;

      case R.id.item_msg_verification_unread_refused:
        mPresenter.reject(id);
        showLoading();
        break;

      case R.id.item_msg_verification_unread_del:
      // Both lists' delete buttons share one branch, and deleting does not show the loading
      // indicator.
      case R.id.item_msg_verification_read_del:
        mPresenter.delete(id);
        break;
    }
  }

  @Override
  public void reLoad() {
    // Hides the loading indicator right after restarting both loads.
    loadData();
    hindLoading();
  }

  // 接收验证刷新
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void event2Reload(MessageRefreshEvent event) {
    // ThreadMode.MAIN runs this on the main thread, so reLoad may touch views whichever thread
    // posted the event.
    reLoad();
  }
}
