/*
 * Shows notices in two stacked lists, unread above read, each filled by the presenter through
 * refreshUnReadList and refreshReadList. onCreateView binds the views, registers on the EventBus
 * and builds the adapters; onDestroyView undoes the binding and the registration. The read list is
 * paged: loadData starts it with 1, its footer asks for more with 0, and refreshReadList clears,
 * appends or stops according to the page index it gets back. The adapters get the fragment as
 * their callback, and any MessageRefreshEvent reruns both loads through reLoad.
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
import cn.edu.pellazo.lcell.adapter.MsgSystemReadAdapter;
import cn.edu.pellazo.lcell.adapter.MsgSystemUnReadAdapter;
import cn.edu.pellazo.lcell.entity.Notice;
import cn.edu.pellazo.lcell.entity.event.MessageRefreshEvent;
import cn.edu.pellazo.lcell.presenter.impl.MsgSystemPresenter;
import cn.edu.pellazo.lcell.ui.activity.MsgSystemDetailActivity;
import cn.edu.pellazo.lcell.ui.base.BaseMVPFragment;
import cn.edu.pellazo.lcell.ui.view.IMsgSystemView;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 系统消息：未读和已读两个列表，点击打开消息详情，侧滑删除。
 */
public class MsgSystemFragment extends BaseMVPFragment<MsgSystemPresenter> implements IMsgSystemView {

  @BindView(R.id.msg_system_un_read_recycler)
  RecyclerView msgSystemUnReadRecycler;
  @BindView(R.id.msg_system_read_recycler)
  RecyclerView msgSystemReadRecycler;

  Unbinder unbinder;

  private MsgSystemUnReadAdapter mUnReadAdapter;
  private MsgSystemReadAdapter mReadAdapter;

  /**
   * The adapters render these same list objects, so the refresh methods change them in place and
   * call notifyDataSetChanged rather than replacing them.
   */
  private ArrayList<Notice> mUnReadList;
  private ArrayList<Notice> mReadList;


  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_msg_system;
  }

  @Override
  protected MsgSystemPresenter createPresenter() {
    return new MsgSystemPresenter(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View mRootView = super.onCreateView(inflater, container, savedInstanceState);
    unbinder = ButterKnife.bind(this, mRootView);
    // Pairs with the unregister in onDestroyView. Registering the same instance twice makes
    // EventBus throw, so a recreated view relies on that pairing.
    EventBus.getDefault().register(this);
    // Needs the recycler fields bound on the lines above.
    initRecycler();
    return mRootView;
  }

  @Override
  protected void loadData() {
    super.loadData();
    // Type 1 restarts the read list from its first page.
    mPresenter.loadSystemReadList(1);
    mPresenter.loadSystemUnReadList();
  }

  private void initRecycler() {
    mUnReadList = new ArrayList<>();
    mReadList = new ArrayList<>();

    // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps items in normal rather than
    // reversed order.
    LinearLayoutManager mrUnReadManager = new LinearLayoutManager(getActivity(), 1, false);
    LinearLayoutManager mrReadManager = new LinearLayoutManager(getActivity(), 1, false);

    msgSystemUnReadRecycler.setLayoutManager(mrUnReadManager);
    msgSystemReadRecycler.setLayoutManager(mrReadManager);

    mUnReadAdapter = new MsgSystemUnReadAdapter(R.layout.item_msg_system_unread, mUnReadList, this);
    mReadAdapter = new MsgSystemReadAdapter(R.layout.item_msg_system_read, mReadList, this);

    msgSystemUnReadRecycler.setAdapter(mUnReadAdapter);
    msgSystemReadRecycler.setAdapter(mReadAdapter);

    msgSystemUnReadRecycler.setHasFixedSize(true);
    msgSystemUnReadRecycler.setNestedScrollingEnabled(false);
    msgSystemReadRecycler.setHasFixedSize(true);
    msgSystemReadRecycler.setNestedScrollingEnabled(false);

    // A tap on a row (not a swipe, see the adapters' touch handling) opens the message.
    mUnReadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        openDetail(mUnReadList.get(position));
      }
    });
    mReadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        openDetail(mReadList.get(position));
      }
    });

    // Footer type 1 is the tappable load-more row of the read list; type 0 is a plain label under
    // the unread list.
    mReadAdapter.addFooterView(getFoot(1));
    mUnReadAdapter.addFooterView(getFoot(0));
  }

  /**
   * The detail screen shows the same title, time and content as the row.
   */
  private void openDetail(Notice notice) {
    String time = DateUtil.getDate(notice.getCreateTime(), DateUtil.FORMAT_ALL);
    MsgSystemDetailActivity.start(getActivity(), notice.getObjectName(), time, notice.getOperation());
  }

  private View getFoot(int type) {
    // Stays null for any type other than 0 or 1.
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
            // Type 0 asks for the next page, which refreshReadList appends.
            mPresenter.loadSystemReadList(0);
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
    // After this the recycler fields are null until the next onCreateView binds them again.
    unbinder.unbind();
    // Stops MessageRefreshEvent from reaching a fragment whose views are gone.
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
    // An empty list hides the recycler along with its footer, so the load-more row cannot be
    // tapped until a later refresh brings rows.
    if (mReadList.size() > 0) {
      msgSystemReadRecycler.setVisibility(View.VISIBLE);
      mReadAdapter.notifyDataSetChanged();
    } else {
      msgSystemReadRecycler.setVisibility(View.GONE);
    }
  }

  @Override
  public void refreshUnReadList(ArrayList<Notice> list) {
    mUnReadList.clear();
    if (list != null && list.size() > 0) {
      mUnReadList.addAll(list);
    }
    if (mUnReadList.size() > 0) {
      msgSystemUnReadRecycler.setVisibility(View.VISIBLE);
      mUnReadAdapter.notifyDataSetChanged();
    } else {
      msgSystemUnReadRecycler.setVisibility(View.GONE);
    }
  }

  @Override
  public void reLoad() {
    loadData();
    hindLoading();
  }

  @Override
  public void onClick(View view, long id) {
    // Only the delete view is handled and other ids are ignored; id is whatever value the adapter
    // passed for that row.
    switch (view.getId()) {
      case R.id.item_msg_system_del:
        mPresenter.delete(id);
        break;
    }
  }

  // 接收消息刷新
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void event2Reload(MessageRefreshEvent event) {
    // ThreadMode.MAIN delivers this on the main thread, so touching adapters and views here is
    // allowed whichever thread posted the event.
    reLoad();
  }
}
