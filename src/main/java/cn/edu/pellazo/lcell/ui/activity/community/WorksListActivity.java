/*
 * Shows the works of one work group in a community as a list whose rows can be swiped to reveal a
 * delete item. onCreate reads the community id, work group id and title from the extras that
 * start() puts in, then connects an adapter to the shared mDatas list and installs the listeners.
 * onResume reloads the first page of works every time the screen becomes visible. Tapping a row
 * opens its preview. On each touch-down, swiping is enabled only if the creator flag is set or the
 * current user created that work, and a confirmed delete calls the server and then reloads. On
 * destroy, a refresh event is posted to the default EventBus.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.CheckWorkListAdapter;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.dialog.SimpleDialog;
import cn.edu.pellazo.lcell.entity.CommunityWork;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.event.NotifyRefreshEvent;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.WorksetService;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.chy.srlibrary.SwipeMenu;
import com.chy.srlibrary.SwipeMenuItem;
import com.chy.srlibrary.interfaceutil.SwipeMenuCreatorInterfaceUtil;
import com.chy.srlibrary.slistview.SMListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorksListActivity extends BaseActivity {


  @BindView(R.id.tv_nums)
  TextView mTvNums;
  @BindView(R.id.rv_works_list)
  SMListView mSMListView;

  /**
   * Extra keys shared by start(), onCreate and the touch listener; IS_CREATOR is read from the
   * intent again on every touch-down rather than stored in a field.
   */
  public static final String COMMUNITY_TITLE = "communityTitle";
  public static final String COMMUNITY_ID = "communityId";
  public static final String WORK_GROUP_ID = "workGroupId";
  public static final String IS_CREATOR = "isCreator";

  private CheckWorkListAdapter mAdapter;
  /**
   * The same list instance is handed to the adapter, so loadData must change it in place and then
   * notify; click, menu and touch positions index straight into it.
   */
  List<CommunityWork> mDatas;
  /**
   * Page 1 with size 100 never changes, so at most 100 works are listed, while the count text
   * shows the server's total, which can be larger.
   */
  private int mPage = 1;
  private int mSize = 100;

  String mCommunityId;
  private String mWorkGroupId;
  private String communityTitle;

  /**
   * The worksetId argument is stored under the WORK_GROUP_ID key.
   */
  public static void start(Context context, String communityId, String worksetId,
                           String communityTitle, boolean isCreator) {
    Intent intent = new Intent(context, WorksListActivity.class);
    intent.putExtra(WORK_GROUP_ID, worksetId);
    intent.putExtra(COMMUNITY_ID, communityId);
    intent.putExtra(COMMUNITY_TITLE, communityTitle);
    intent.putExtra(IS_CREATOR, isCreator);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_works_list;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // These fields are set before onResume's first loadData call; any missing extra leaves its
    // field null.
    mCommunityId = getIntent().getStringExtra(COMMUNITY_ID);
    mWorkGroupId = getIntent().getStringExtra(WORK_GROUP_ID);
    communityTitle = getIntent().getStringExtra(COMMUNITY_TITLE);
    initView();

    // Each row's menu gets one delete item 80dp wide; with a density of 2.0, the local dp2px gives
    // 80*2+0.5=160.5, which truncates to 160px.
    SwipeMenuCreatorInterfaceUtil creator = new SwipeMenuCreatorInterfaceUtil() {
      @Override
      public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(
            getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
            0x25)));
        deleteItem.setWidth(dp2px(WorksListActivity.this, 80));
        deleteItem.setTitle("删除");
        deleteItem.setTitleColor(getResources().getColor(R.color.white));
        deleteItem.setTitleSize(15);
        menu.addMenuItem(deleteItem);
      }
    };
    // The list and adapter must exist before onResume runs, because loadData writes into mDatas
    // and notifies mAdapter.
    mDatas = new ArrayList<CommunityWork>();
    mAdapter = new CheckWorkListAdapter(this, mDatas);
    mSMListView.setMenuCreator(creator);
    mSMListView.setAdapter(mAdapter);
    setListener();
  }

  @Override
  protected void onResume() {
    super.onResume();
    loadData();
  }

  private void initView() {
    mTvNums.setCompoundDrawablePadding(DensityUtil.dp2px(this, 6));
  }

  private void loadData() {
    RetrofitClient.createApi(WorksetService.class).getWorkList(mCommunityId, mWorkGroupId, mPage, mSize).enqueue(
        new Callback<Page<CommunityWork>>() {
          @Override
          public void onResponse(Call<Page<CommunityWork>> call,
                                 Response<Page<CommunityWork>> response) {
            // An unsuccessful response or a network failure leaves the current rows and count
            // unchanged, and shows no message.
            if (response.isSuccessful()) {
              CommunityWork.transformUser(response.body());
              // Clearing before adding replaces the whole list instead of appending, so each
              // reload shows only the latest page.
              mDatas.clear();
              mDatas.addAll(response.body().getContent());
              mTvNums.setText(String.valueOf(response.body().getTotalElements()));
              mAdapter.notifyDataSetChanged();
            }
          }

          @Override
          public void onFailure(Call<Page<CommunityWork>> call, Throwable t) {

          }
        });
  }

  private void setListener() {
    mSMListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps directly to mDatas, because the adapter is built on the same list.
        CommunityWork work = mDatas.get(position);
        PreviewWorkActivity.start(WorksListActivity.this, work, mCommunityId,
                communityTitle);
      }
    });

    mSMListView.setOnMenuItemClickListener(new SMListView.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
        final CommunityWork work = mDatas.get(position);
        SimpleDialog.showDialog(WorksListActivity.this, "是否将此作品删除？").setOnClickListener(
            new SimpleDialog.OnClickListener() {
              @Override
              public void onClick(View view, int which) {
                // Only a dialog result of 0 starts the deletion; any other value does nothing
                // here.
                switch (which) {
                  case 0:
                    deleteWork(mCommunityId, work.getId());
                    break;
                }
              }
            });
        return false;
      }
    });
    mSMListView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The decision is made at ACTION_DOWN, before a swipe starts, for the row under the
        // finger.
        int action = event.getAction();
        switch (action) {
          case MotionEvent.ACTION_DOWN:
            //禁止当前item滑动
            boolean isCreator = getIntent().getBooleanExtra(IS_CREATOR, false);
            int oldPos = mSMListView.pointToPosition((int) event.getX(), (int) event.getY());
            // Skips touches that land outside any row or on a position beyond the loaded data.
            if (oldPos == AdapterView.INVALID_POSITION || oldPos >= mDatas.size()) {
              break;
            }
            CommunityWork work = mDatas.get(oldPos);
            // TextUtils.equals treats two nulls as equal, so a null user id and a null creator id
            // still enable swiping.
            if (!isCreator && !TextUtils.equals(Utils.getUserId(WorksListActivity.this),
                work.getCreatorId())) {
              mSMListView.setSwipeEnable(false);
            } else {
              mSMListView.setSwipeEnable(true);
            }
        }
        // Returning false leaves the event unconsumed, so the list still handles scrolling, clicks
        // and swipes normally.
        return false;
      }
    });
  }

  /**
   * On success the whole list is fetched again through loadData, so the deleted row disappears
   * only after that second request returns; an error status or a failed call shows the same retry
   * toast.
   */
  final void deleteWork(String cid, String workId) {
    RetrofitClient.createApi(WorksetService.class).deleteWork(cid, workId).enqueue(
        new Callback<ResponseBody>() {
          @Override
          public void onResponse(Call<ResponseBody> call,
                                 Response<ResponseBody> response) {
            if (response.isSuccessful()) {
              loadData();
            } else {
              ToastUtil.getInstance().showToast("删除失败，请重试！");
            }
          }

          @Override
          public void onFailure(Call<ResponseBody> call, Throwable t) {
            ToastUtil.getInstance().showToast("删除失败，请重试！");
          }
        });
  }

  interface ItemClickListener {
    void onclick(View view, int position);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Posted after the activity is torn down so that listeners outside this screen can refresh
    // their own data.
    EventBus.getDefault().post(new NotifyRefreshEvent());
  }

  private int dp2px(Context context, float dpValue) {
    float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds a positive result to the nearest pixel instead of
    // truncating it.
    return (int) (dpValue * scale + 0.5F);
  }
}
