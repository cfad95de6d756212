/*
 * Shows pending and handled review Notice items in two RecyclerViews and sends accept, reject and
 * delete actions to a MsgReviewPresenter. onCreateView binds the views, registers on the default
 * EventBus and calls initRecycler, which builds adapters over two ArrayLists that this fragment
 * owns. The presenter's refreshReadList and refreshUnReadList calls rewrite those lists in place
 * and notify the adapters. loadData requests the first page of handled items and the pending list,
 * and a MessageRefreshEvent repeats that through reLoad. onDestroyView undoes the binding and the
 * registration.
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
import cn.edu.pellazo.lcell.adapter.MsgReviewReadAdapter;
import cn.edu.pellazo.lcell.adapter.MsgReviewUnReadAdapter;
import cn.edu.pellazo.lcell.entity.Notice;
import cn.edu.pellazo.lcell.entity.event.MessageRefreshEvent;
import cn.edu.pellazo.lcell.presenter.impl.MsgReviewPresenter;
import cn.edu.pellazo.lcell.ui.base.BaseMVPFragment;
import cn.edu.pellazo.lcell.ui.view.IMsgReviewView;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgReviewFragment extends BaseMVPFragment<MsgReviewPresenter> implements IMsgReviewView {

  /**
   * Bound in onCreateView by ButterKnife.bind and null again after unbinder.unbind.
   */
  @BindView(R.id.msg_review_un_read_recycler)
  RecyclerView msgReviewUnReadRecycler;
  @BindView(R.id.msg_review_read_recycler)
  RecyclerView msgReviewReadRecycler;

  Unbinder unbinder;

  private MsgReviewUnReadAdapter mUnReadAdapter;
  private MsgReviewReadAdapter mReadAdapter;

  /**
   * Shared with the adapters by reference; the refresh methods clear and refill them rather than
   * replacing them.
   */
  private ArrayList<Notice> mUnReadList;
  private ArrayList<Notice> mReadList;


  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_msg_review;
  }

  @Override
  protected MsgReviewPresenter createPresenter() {
    return new MsgReviewPresenter(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View mRootView = super.onCreateView(inflater, container, savedInstanceState);
    // Binding must come before initRecycler, which reads the recycler fields.
    unbinder = ButterKnife.bind(this, mRootView);
    EventBus.getDefault().register(this);
    initRecycler();
    return mRootView;
  }

  @Override
  protected void loadData() {
    super.loadData();
    // Page 1 makes refreshReadList clear before adding, so a reload replaces the handled list
    // instead of growing it.
    mPresenter.loadReViewReadList(1);
    mPresenter.loadReViewUnReadList();
  }

  private void initRecycler() {
    mUnReadList = new ArrayList<>();
    mReadList = new ArrayList<>();

    // The literal 1 is LinearLayoutManager's vertical orientation, and false means items are not
    // reversed.
    LinearLayoutManager mrUnReadManager = new LinearLayoutManager(getActivity(), 1, false);
    LinearLayoutManager mrReadManager = new LinearLayoutManager(getActivity(), 1, false);

    msgReviewUnReadRecycler.setLayoutManager(mrUnReadManager);
    msgReviewReadRecycler.setLayoutManager(mrReadManager);

    mUnReadAdapter = new MsgReviewUnReadAdapter(R.layout.item_msg_review_unread, mUnReadList, this);
    mReadAdapter = new MsgReviewReadAdapter(R.layout.item_msg_review_read, mReadList, this);

    msgReviewUnReadRecycler.setAdapter(mUnReadAdapter);
    msgReviewReadRecycler.setAdapter(mReadAdapter);

    msgReviewUnReadRecycler.setHasFixedSize(true);
    msgReviewUnReadRecycler.setNestedScrollingEnabled(false);
    msgReviewReadRecycler.setHasFixedSize(true);
    msgReviewReadRecycler.setNestedScrollingEnabled(false);

    mReadAdapter.addFooterView(getFoot(1));
    mUnReadAdapter.addFooterView(getFoot(0));

  }

  /**
   * Type 0 gives a label footer for the pending list with its image hidden; type 1 gives a
   * clickable footer for the handled list; any other type returns null.
   */
  private View getFoot(int type) {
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
            // Asks for page 0, not 1, so when that page comes back through refreshReadList its
            // rows are appended instead of replacing the list.
            mPresenter.loadReViewReadList(0);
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
    // Clears the bound recycler fields, then stops event delivery to this fragment.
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
    if (mReadList.size() > 0) {
      msgReviewReadRecycler.setVisibility(View.VISIBLE);
      mReadAdapter.notifyDataSetChanged();
    } else {
      msgReviewReadRecycler.setVisibility(View.GONE);
    }
  }

  @Override
  public void refreshUnReadList(ArrayList<Notice> list) {
    // Always a full replacement; an empty or null result hides the pending recycler.
    mUnReadList.clear();
    if (list != null && list.size() > 0) {
      mUnReadList.addAll(list);
    }
    if (mUnReadList.size() > 0) {
      msgReviewUnReadRecycler.setVisibility(View.VISIBLE);
      mUnReadAdapter.notifyDataSetChanged();
    } else {
      msgReviewUnReadRecycler.setVisibility(View.GONE);
    }
  }

  @Override
  public void click(View view, long id) {
    Utils.getUser(getActivity());
    switch (view.getId()) {
      case R.id.item_msg_review_unread_pass:
        mPresenter.accept(id);
        showLoading();
        break;

      case R.id.item_msg_review_unread_refuse:
        mPresenter.reject(id);
        showLoading();
        break;

      case R.id.item_msg_review_read_del:
      case R.id.item_msg_review_unread_del:
        mPresenter.delete(id);
        break;
    }
  }

  @Override
  public void reLoad() {
    // hindLoading is the only call in this class that hides the loading state shown by accept and
    // reject.
    loadData();
    hindLoading();
  }


  // 接收审核刷新
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void event2Reload(MessageRefreshEvent event) {
    reLoad();
  }
}
