/*
 * Shows two lists of Notice items, unread and read, each in its own RecyclerView, and hands
 * loading and deletion to a MsgNotificationPresenter. onCreateView binds the views, registers on
 * the default EventBus and builds adapters over two ArrayLists that this fragment owns. The
 * presenter later calls refreshUnReadList and refreshReadList, which change those same lists in
 * place and notify the adapters. loadData requests only the unread list, while read notices are
 * requested when the footer under the read list is tapped. A MessageRefreshEvent triggers reLoad,
 * and onDestroyView undoes the binding and the registration.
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
import cn.edu.pellazo.lcell.adapter.MsgNotificationReadAdapter;
import cn.edu.pellazo.lcell.adapter.MsgNotificationUnReadAdapter;
import cn.edu.pellazo.lcell.entity.Notice;
import cn.edu.pellazo.lcell.entity.event.MessageRefreshEvent;
import cn.edu.pellazo.lcell.presenter.impl.MsgNotificationPresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPFragment;
import cn.edu.pellazo.lcell.ui.view.IMsgNotificationView;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgNotificationFragment extends BaseMVPFragment<MsgNotificationPresenter> implements IMsgNotificationView {

  /**
   * Both recyclers are assigned when ButterKnife.bind runs in onCreateView and are null again
   * after unbinder.unbind.
   */
  @BindView(R.id.msg_notification_un_read_recycler)
  RecyclerView msgNotificationUnReadRecycler;
  @BindView(R.id.msg_notification_read_recycler)
  RecyclerView msgNotificationReadRecycler;

  Unbinder unbinder;

  private MsgNotificationUnReadAdapter mUnReadAdapter;
  private MsgNotificationReadAdapter mReadAdapter;

  /**
   * Backing lists shared with the adapters; the refresh methods change them in place rather than
   * replacing them, so the adapters keep showing the current data.
   */
  private ArrayList<Notice> mUnReadList;
  private ArrayList<Notice> mReadList;


  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_msg_notification;
  }

  @Override
  protected MsgNotificationPresenter createPresenter() {
    return new MsgNotificationPresenter(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base class inflates getLayoutRes; binding must come before initRecycler, which uses the
    // bound recyclers.
    View mRootView = super.onCreateView(inflater, container, savedInstanceState);
    unbinder = ButterKnife.bind(this, mRootView);
    // Registered here and unregistered in onDestroyView, so refresh events are only handled while
    // the view exists.
    EventBus.getDefault().register(this);
    initRecycler();
    return mRootView;
  }

  private void initRecycler() {
    mUnReadList = new ArrayList<>();
    mReadList = new ArrayList<>();
    // The literal 1 is LinearLayoutManager's vertical orientation, and false keeps items in
    // normal, non-reversed order.
    LinearLayoutManager mrUnReadManager = new LinearLayoutManager(getActivity(), 1, false);
    LinearLayoutManager mrReadManager = new LinearLayoutManager(getActivity(), 1, false);

    msgNotificationUnReadRecycler.setLayoutManager(mrUnReadManager);
    msgNotificationReadRecycler.setLayoutManager(mrReadManager);

    mUnReadAdapter = new MsgNotificationUnReadAdapter(R.layout.item_msg_notification_unread, mUnReadList, this);
    mReadAdapter = new MsgNotificationReadAdapter(R.layout.item_msg_notification_read, mReadList, this);

    msgNotificationUnReadRecycler.setAdapter(mUnReadAdapter);
    msgNotificationReadRecycler.setAdapter(mReadAdapter);

    msgNotificationUnReadRecycler.setHasFixedSize(true);
    msgNotificationUnReadRecycler.setNestedScrollingEnabled(false);
    msgNotificationReadRecycler.setHasFixedSize(true);
    msgNotificationReadRecycler.setNestedScrollingEnabled(false);

    mReadAdapter.addFooterView(getFoot(1));
    mUnReadAdapter.addFooterView(getFoot(0));

  }

  /**
   * Type 0 gives a plain label footer for the unread list with its image hidden; type 1 gives a
   * clickable footer for the read list that asks the presenter for read notices; any other type
   * returns null.
   */
  private View getFoot(int type) {
    View foot = null;

    switch (type) {
      case 0:
        foot = LayoutInflater.from(getActivity()).inflate(R.layout.item_common_foot, null);
        TextView title0 = (TextView) foot.findViewById(R.id.item_common_foot_text);
        ImageView imageView0 = (ImageView) foot.findViewById(R.id.item_common_foot_img);
        title0.setText("---未读---");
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
            mPresenter.loadReViewReadList(0);
          }
        });
        imageView1.setVisibility(View.VISIBLE);
        break;
    }


    return foot;
  }

  @Override
  protected void loadData() {
    super.loadData();
    // Only the unread list is requested here.
    mPresenter.loadReViewUnReadList();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding after super.onDestroyView clears the recycler fields; the EventBus registration is
    // dropped too, so no event reaches a fragment without views.
    unbinder.unbind();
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
    // The recycler is hidden while the list is empty, and the adapter is notified only when the
    // list is shown.
    if (mReadList.size() > 0) {
      msgNotificationReadRecycler.setVisibility(View.VISIBLE);
      mReadAdapter.notifyDataSetChanged();
    } else {
      msgNotificationReadRecycler.setVisibility(View.GONE);
    }
  }

  @Override
  public void refreshUnReadList(ArrayList<Notice> list) {
    // The unread list is always replaced as a whole; a null or empty list leaves it empty and
    // hides the recycler.
    mUnReadList.clear();
    if (list != null && list.size() > 0) {
      mUnReadList.addAll(list);
    }
    if (mUnReadList.size() > 0) {
      msgNotificationUnReadRecycler.setVisibility(View.VISIBLE);
      mUnReadAdapter.notifyDataSetChanged();
    } else {
      msgNotificationUnReadRecycler.setVisibility(View.GONE);
    }
  }

  @Override
  public void reLoad() {
    // hindLoading runs right after the load requests are sent, not after their results arrive.
    loadData();
    hindLoading();
  }

  @Override
  public void onClick(View view, long messageId) {
    switch (view.getId()) {
      case R.id.item_msg_notification_un_read_del:
      case R.id.item_msg_notification_read_del:
        mPresenter.delete(messageId);
        break;
    }
  }

  // 接收通知刷新
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void event2Reload(MessageRefreshEvent event) {
    reLoad();
  }
}
