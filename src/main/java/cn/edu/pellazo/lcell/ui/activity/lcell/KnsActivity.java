/*
 * Shows a graph of nodes around one center node, opened through start with a node id and a node
 * type. loadData asks the presenter for the nodes. loadKnsLcellComplete then takes the first node
 * as the center and the rest as mAllDatas. A tab or a filter choice refills mAllCurrentTypeDatas
 * from mAllDatas, and queryCurrentTypeDatasComplete pages that list into mDatas, which mKnsView
 * draws. Tapping a node opens a bottom sheet that can open another graph centered on that node or
 * a detail screen.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.aicfe.ksnlib.KnsView;
import cn.edu.pellazo.aicfe.ksnlib.Node;
import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.entity.Kns;
import cn.edu.pellazo.lcell.presenter.impl.KnsPresenter;
import cn.edu.pellazo.lcell.ui.activity.personal.PersonalHomepage2Activity;
import cn.edu.pellazo.lcell.ui.base.BaseMVPActivity;
import cn.edu.pellazo.lcell.ui.view.IKnsView;
import cn.edu.pellazo.lcell.utils.GlideUtils;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Types;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class KnsActivity extends BaseMVPActivity<KnsPresenter> implements IKnsView {
    private static final String TAG = KnsActivity.class.getSimpleName();
    /**
     * LCell节点类型
     */
    public static final int TYPE_KNS_LCELL = 1;
    /**
     * User节点类型
     */
    public static final int TYPE_KNS_USER = 2;
    /**
     * tl_kns的位置
     */
    public static final String TYPE_ALL = "type_all";
    /**
     * Tab type keys passed to the presenter as the filter for node lists and filter options;
     * TYPE_ALL matches tab 0.
     */
    public static final String TYPE_LCELL = "type_lcell";
    public static final String TYPE_USER = "type_user";
    @BindView(R.id.rl_indicator)
    RelativeLayout mRlIndicator;
    @BindView(R.id.kns_view)
    KnsView mKnsView;
    @BindView(R.id.tl_kns)
    TabLayout mTlKns;
    @BindView(R.id.btn_exchange)
    LinearLayout mBtnExchange;
    /**
     * Id of the center node, read from the "id" extra and sent to the presenter once in loadData.
     */
    private String mId;
    private ScreenAdapter mScreenAdapter;
    /**
     * tablayout的title
     */
    private String[] mTabTitle = {"混合视图", "知识视图", "人际视图"};
    /**
     * 屏幕展示的节点
     */
    private List<Node> mDatas = new ArrayList<>();
    /**
     * 所有节点
     */
    private List<Node> mAllDatas = new ArrayList<>();
    /**
     * 当前类型节点
     */
    private List<Node> mAllCurrentTypeDatas = new ArrayList<>();
    /**
     * 展示筛选的数据
     */
    private List<Kns.KnsQuery> mScreenDatas = new ArrayList<>();
    /**
     * kns节点的类型 1:lcell 2:user
     */
    private int mKnsType = TYPE_KNS_LCELL;
    /**
     * Center node from the first loaded element; it is passed with every page request so each page
     * can place it.
     */
    private Node mCenterNode;
    /**
     * 当前页面
     */
    private int mCurrentPage = 1;
    /**
     * Starts as TYPE_ALL because tab 0 is the one selected when the tabs are first added.
     */
    private String mCurrentType = TYPE_ALL;
    /**
     * Built lazily on the first showScreen call and reused afterwards, together with mPopupView
     * and mScreenAdapter.
     */
    private PopupWindow mPopupWindow;
    private View mPopupView;

    /**
     * 跳转页面
     *
     * @param context
     * @param id      节点id
     * @param type    节点类型
     */
    public static void start(Context context, String id, int type) {
        // The extra keys "id" and "knsType" must match the keys read back in initView.
        Intent intent = new Intent(context, KnsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("knsType", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_kns;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        // Defaults to 0 when the extra is missing, a value equal to neither TYPE_KNS_LCELL nor
        // TYPE_KNS_USER.
        mKnsType = intent.getIntExtra("knsType", 0);
        //设置图片加载器
        mKnsView.setImageLoader((imageView, url) -> {
            if (!TextUtils.isEmpty(url)) {
                Glide.with(MyApp.getAppContext())
                        .load(GlideUtils.glideUrl(url))
                        .placeholder(R.drawable.default_image)
                        .dontAnimate()
                        .into(imageView);
            } else {
                Glide.with(MyApp.getAppContext())
                        .load("")
                        .placeholder(R.drawable.default_image)
                        .dontAnimate()
                        .into(imageView);
            }
        });
        // Tabs are added in mTabTitle order, so index 0, 1 and 2 line up with the positions
        // handled in the tab listener.
        for (int i = 0; i < mTabTitle.length; i++) {
            mTlKns.addTab(mTlKns.newTab());
            TabLayout.Tab tab = mTlKns.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_kns_item);
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_txt);
                textView.setText(mTabTitle[i]);
            }
        }
    }

    @Override
    protected void loadData() {
        mPresenter.loadKns(mId, mKnsType);
        // This list object is later given to ScreenAdapter, so later changes clear and refill it
        // in place rather than assign a new list.
        mScreenDatas = mPresenter.getScreenDatas(mCurrentType);
    }

    @Override
    protected void setListener() {
        // Each tab sets mCurrentType and refills mAllCurrentTypeDatas from the full node list; the
        // page reset to 1 is done in queryCurrentTypeDatasComplete.
        mTlKns.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        mCurrentType = TYPE_ALL;
                        mAllCurrentTypeDatas.clear();
                        mPresenter.getCurrentTypeNodes(mCurrentType, mAllDatas, mAllCurrentTypeDatas);
                        break;
                    case 1:
                        mCurrentType = TYPE_LCELL;
                        mAllCurrentTypeDatas.clear();
                        mPresenter.getCurrentTypeNodes(mCurrentType, mAllDatas, mAllCurrentTypeDatas);
                        break;
                    case 2:
                        mCurrentType = TYPE_USER;
                        mAllCurrentTypeDatas.clear();
                        mPresenter.getCurrentTypeNodes(mCurrentType, mAllDatas, mAllCurrentTypeDatas);
                        break;
                }
                // The filter options depend on the type, so they are reloaded for the new tab; the
                // adapter is null until the popup has been opened once.
                mScreenDatas.clear();
                mScreenDatas.addAll(mPresenter.getScreenDatas(mCurrentType));
                if (mScreenAdapter != null) {
                    mScreenAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Only the type string "type_node_lcell" gets the lcell sheet; any other node type gets
        // the user sheet.
        mKnsView.setOnNodeClickListener((nodeView, node, x, y) -> {
            Log.i(TAG, "nodeClick: " + nodeView.getLeft() + "  " + nodeView.getTop());
            if (TextUtils.equals(node.getType(), "type_node_lcell")) {
                showBottomDialogLcell(node);
            } else {
                showBottomDialogUser(node);
            }
        });
    }

    @Override
    public void loadKnsLcellComplete(List<Node> nodes) {
        // Expects at least one element: index 0 is the center and the rest are its neighbours,
        // copied into both lists because the starting type is TYPE_ALL.
        List<Node> c = nodes.subList(1, nodes.size());
        mAllDatas.addAll(c);
        mAllCurrentTypeDatas.addAll(c);
        mCenterNode = nodes.get(0);
        // Fills mDatas with page 1 of the full list; mCurrentPage is still 1 at this point.
        mPresenter.getCurrentPageNodes(mCurrentPage, mAllDatas, mCenterNode, mDatas);
        // A page with fewer than 8 nodes hides the next-page button, e.g. 5 nodes hide it and 8
        // show it.
        if (mDatas.size() < 8) {
            mBtnExchange.setVisibility(View.GONE);
        } else {
            mBtnExchange.setVisibility(View.VISIBLE);
        }
        mKnsView.setList(mDatas);
    }

    @Override
    public void queryCurrentTypeDatasComplete() {
        // The node list has changed, so paging restarts at page 1 of the filtered list rather than
        // continuing from the old page number.
        mCurrentPage = 1;
        mPresenter.getCurrentPageNodes(mCurrentPage, mAllCurrentTypeDatas, mCenterNode, mDatas);
        if (mDatas.size() < 8) {
            mBtnExchange.setVisibility(View.GONE);
        } else {
            mBtnExchange.setVisibility(View.VISIBLE);
        }
        mKnsView.setList(mDatas);
    }

    /**
     * 展示底部弹窗
     */
    private void showBottomDialogLcell(Node node) {
        // Bottom sheet for an lcell node with three actions; each action button closes the sheet
        // first.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_kns_item_lcell, null, false);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(node.getDesc());
        view.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_kns).setOnClickListener(view1 -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Opens another instance of this screen centered on the tapped node, stacked on top of
            // this one.
            KnsActivity.start(this, node.getId(), TYPE_KNS_LCELL);
        });
        view.findViewById(R.id.tv_detail).setOnClickListener(view1 -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Types maps the node's content type to the detail activity class that
            // BaseContentActivity starts.
            Class typeClass = Types.getTypeClass(node.getContentType());
            BaseContentActivity.start(this, node.getId(), typeClass, 0);
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 展示底部弹窗
     */
    private void showBottomDialogUser(Node node) {
        // Bottom sheet for a user node with four actions: cancel, open that user's graph, open the
        // profile and check the friend state.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_kns_item_user, null, false);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(node.getDesc());
        view.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_kns).setOnClickListener(view1 -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            KnsActivity.start(this, node.getId(), TYPE_KNS_USER);
        });
        view.findViewById(R.id.tv_user).setOnClickListener(view1 -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            PersonalHomepage2Activity.startActivity(this, node.getId());
        });
        view.findViewById(R.id.tv_add).setOnClickListener(view1 -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Only the node id goes to the presenter; this screen gets no result from this call.
            mPresenter.getFriendState(node.getId());
        });
        dialog.setContentView(view);
        dialog.show();
    }


    @Override
    protected KnsPresenter createPresenter() {
        return new KnsPresenter(this);
    }


    @OnClick({R.id.tv_screen, R.id.btn_exchange})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_screen:
                // The same tv_screen button opens the popup or closes it when it is already
                // showing.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    showScreen();
                }
                break;
            case R.id.btn_exchange:
                // mCurrentPage is increased before the request and kept even when the presenter
                // returns false; mDatas is redrawn only when it returns true.
                boolean b = mPresenter.getCurrentPageNodes(++mCurrentPage, mAllCurrentTypeDatas, mCenterNode, mDatas);
                if (!b) {
                    ToastUtil.getInstance().showToast("没有更多了");
                } else {
                    mKnsView.setList(mDatas);
                }
                break;
        }
    }

    private void showScreen() {
        // The popup, its RecyclerView and the adapter are created once; the adapter keeps the
        // mScreenDatas list that tab changes refill.
        if (mPopupWindow == null) {
            mPopupView = LayoutInflater.from(this).inflate(R.layout.view_kns_screen, null);
            mPopupWindow = new PopupWindow(mPopupView);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background with setFocusable(true) lets the popup take focus, while
            // outside touches are not used to dismiss it.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            RecyclerView recyclerView = (RecyclerView) mPopupView.findViewById(R.id.rv_kns_screen);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            mScreenAdapter = new ScreenAdapter(R.layout.item_kns_screen, mScreenDatas);
            recyclerView.setAdapter(mScreenAdapter);
            // Tapping the mask area, which is part of the popup view, dismisses the popup.
            mPopupView.findViewById(R.id.view_mask).setOnClickListener(view -> {
                mPopupWindow.dismiss();
            });
        }
        // The item listener is set again on every open; choosing an option clears every selection,
        // marks one option and redraws the list before filtering.
        mScreenAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (Kns.KnsQuery query : mScreenDatas) {
                query.setSelected(false);
            }
            mScreenDatas.get(position).setSelected(true);
            mScreenAdapter.notifyDataSetChanged();
            mPopupWindow.dismiss();
            mAllCurrentTypeDatas.clear();
            // The filter runs on mAllDatas using the option's name, and the matches replace
            // mAllCurrentTypeDatas.
            mPresenter.getCurrentTypeScreenNodes(mScreenDatas.get(position).getName(), mAllDatas, mAllCurrentTypeDatas);
        });
        popupShow();
    }

    private void popupShow() {
        // On API level 24 only, the popup is placed by window coordinates at x 0 and y = the top
        // of mRlIndicator plus its height, e.g. top 200 and height 48 give 248; other levels show
        // it as a drop-down under mRlIndicator.
        if (Build.VERSION.SDK_INT == 24) {
            int[] a = new int[2];
            mRlIndicator.getLocationInWindow(a);
            mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, a[1] + mRlIndicator.getHeight());
        } else {
            mPopupWindow.showAsDropDown(mRlIndicator);
        }
    }

    /**
     * Shows each filter option's name, using color_main for the selected option and text_main for
     * all others; the selected flag is set by the item listener in showScreen.
     */
    public class ScreenAdapter extends BaseQuickAdapter<Kns.KnsQuery, BaseViewHolder> {

        public ScreenAdapter(int layoutResId, @Nullable List<Kns.KnsQuery> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Kns.KnsQuery item) {
            helper.setText(R.id.tv_name, item.getName());
            if (item.isSelected()) {
                helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.color_main));
            } else {
                helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.text_main));
            }
        }
    }
}
