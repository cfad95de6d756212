/*
 * Lists bulletins in a ListView with pull-to-refresh and scroll-to-load paging. loadData fetches
 * one page of size entries through BulletinService and appends the results to the adapter. An
 * empty page shows a no-more footer instead. Pull-to-refresh resets page to 1 and clears the
 * adapter before reloading. Stopping the scroll near the bottom adds a loading footer and requests
 * the next page. Tapping an item opens WebViewActivity with the bulletin's id.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.NoticeAdapter;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.Bulletin;
import cn.edu.pellazo.lcell.entity.BulletinPage;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.BulletinService;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticeActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.srl_home)
    PtrClassicFrameLayout srlHome;


    /**
     * Holds only the most recently loaded page, not the whole list.
     */
    private List<Bulletin> list_notice;//公告信息
    private NoticeAdapter noticeAdapter;
    @BindView(R.id.lv_all_notice)
    ListView lvAllNotice;
    /**
     * Page number sent with each request, starting at 1; scroll paging raises it and refresh
     * resets it.
     */
    private int page = 1;
    private int size = 100;
    /**
     * Set by onScroll when the last rows are visible, and read by onScrollStateChanged to decide
     * whether to load more.
     */
    private boolean mIsEnd = false;
    private View mFootView;
    private View mFootViewNoMore;
    private boolean is_last;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_notice;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initData, which uses lvAllNotice.
        ButterKnife.bind(this);

        initData();
        loadData(page);
        initEvent();
    }

    private void initData() {
        list_notice = new ArrayList<>();
        noticeAdapter = new NoticeAdapter(this);
        lvAllNotice.setAdapter(noticeAdapter);
        // Both footers are inflated with the list as parent so they get its layout params, but
        // they are not attached. The paging code adds and removes them.
        mFootView = LayoutInflater.from(this).inflate(R.layout.footer_list, lvAllNotice, false);
        mFootViewNoMore = LayoutInflater.from(this).inflate(R.layout.footer_no_more, lvAllNotice, false);
    }

    private void initEvent() {
        srlHome.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The adapter is emptied before page 1 is reloaded, so the fresh first page is not
                // appended after the old rows.
                page = 1;
                noticeAdapter.clear();
                loadData(page);
            }
        });
        srlHome.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                noticeAdapter.clear();
                loadData(page);
            }
        });
        lvAllNotice.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滑动停止且滑到最后一项时，加载下一页数据
                if (scrollState == SCROLL_STATE_IDLE && mIsEnd && lvAllNotice.getFooterViewsCount() == 0) {
                    lvAllNotice.addFooterView(mFootView);
                    // The page is raised before the request, so after page 1 the next call asks
                    // for page 2.
                    page++;
                    loadData(page);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //滑倒最后一项
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount - 1) {
                    // With 20 rows and 8 visible from row 11, 11 + 8 = 19 >= 20 - 1, so the list
                    // counts as at its end. The minus one makes loading start one row early.
                    mIsEnd = true;
                } else {
                    mIsEnd = false;
                }
            }
        });
        lvAllNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position within the adapter's rows opens that bulletin; otherwise a toast
                // reports that there are no more bulletins.
                if (position < noticeAdapter.getCount()) {
                    Bulletin bulletin = (Bulletin) noticeAdapter.getItem(position);
                    WebViewActivity.start(NoticeActivity.this, bulletin.getId());
                } else {
                    ToastUtil.getInstance().showToast("暂无更多公告");
                }
            }
        });
    }

    private void loadData(int page) {
        BulletinService service = RetrofitClient.createApi(BulletinService.class);
        // Asks for the current page with size entries; the last two arguments are passed as null
        // and false.
        Call<BulletinPage> call = service.getBulletinList(page, size, null, false);
        call.enqueue(new Callback<BulletinPage>() {
            @Override
            public void onResponse(Call<BulletinPage> call, Response<BulletinPage> response) {
                if (response.isSuccessful()) {
                    BulletinPage bulletinPage = response.body();
                    List<Bulletin> bulletins = bulletinPage.transform().getContent();
                    list_notice = bulletins;
                    // Rows are appended, never replaced, so successive pages build up in the
                    // adapter.
                    if (bulletins != null && bulletins.size() > 0) {
                        noticeAdapter.addAll(bulletins);
                        lvAllNotice.removeFooterView(mFootViewNoMore);
                    }
                    if (bulletins == null || bulletins.size() == 0) {
                        // Both footers are removed first, so the no-more footer appears only once
                        // and the loading footer goes away.
                        lvAllNotice.removeFooterView(mFootView);
                        lvAllNotice.removeFooterView(mFootViewNoMore);
                        lvAllNotice.addFooterView(mFootViewNoMore);
                    }
                } else {
                    ToastUtil.getInstance().showToast("加载公告信息失败");
                }
                // refreshComplete runs on success and failure alike, so the pull-to-refresh header
                // always closes.
                lvAllNotice.removeFooterView(mFootView);
                srlHome.refreshComplete();
                LogUtils.i("tag", "--------" + response.toString());
            }

            @Override
            public void onFailure(Call<BulletinPage> call, Throwable t) {
                ToastUtil.getInstance().showToast("加载公告信息失败");
                lvAllNotice.removeFooterView(mFootView);
                srlHome.refreshComplete();
                LogUtils.i("tag", "--------" + t.toString());
            }
        });
    }
}
