/*
 * Deprecated list screen that fetches resource files in one request of up to 100, filtered by type
 * and ordered by sort. It calls ResourceService through Retrofit directly instead of using a
 * presenter. Two Droppy popup menus set mType and mSort, update their labels and reload.
 * Pull-to-refresh and the first view creation reload with the current values. Each load clears the
 * list and reads the logged-in user from shared preferences; the response then fills the list and
 * sets the empty view. Tapping a row opens a viewer chosen by its type, or shows a login toast,
 * and tapping the title opens the classification screen.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.recyclerview.MultiItemTypeAdapter;
import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.ResourceAdapter;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.ResourceService;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceAudioActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceFileActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceImageActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceVideoActivity;
import cn.edu.pellazo.lcell.ui.activity.search.ClassificationActivity;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.google.gson.Gson;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.animations.DroppyFadeInAnimation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class ResourceFragment extends BaseMainFragment {
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.rlv_resource)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout mEmptyLl;
    @BindView(R.id.tv_empty)
    TextView mEmptyTv;

    private List<ResourceFile> mDataList;
    private ResourceAdapter mAdapter;
    //排序Droppy
    @BindView(R.id.rl_sort)
    RelativeLayout mSortRl;
    @BindView(R.id.tv_sort)
    TextView mSortTv;
    //筛选Droppy
    @BindView(R.id.rl_filter)
    RelativeLayout mFilterRl;
    @BindView(R.id.tv_filter)
    TextView mFilterTv;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * Type filter sent with each request. Null means no filter, and getResType gives an empty
     * string for a label it does not list.
     */
    private String mType;
    /**
     * Sort key sent with each request. It is null until the sort menu is used, so loads before
     * then pass a null sort while the label shows the time option.
     */
    private String mSort;
    /**
     * Holds the latest popup; each click on a menu header builds a new one.
     */
    private DroppyMenuPopup mDroppy;

    /**
     * Context saved in onAttach; the list, the preference reads, the popups and the activity
     * starts all use it.
     */
    private Context mContext;

    public static ResourceFragment newInstance() {
        ResourceFragment fragment = new ResourceFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_resource;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        // The spinner is shown before the first load begins, and the callbacks in loadData stop
        // it.
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(mType, mSort);
            }
        });

        mSortTv.setText("最新");
        loadData(mType, mSort);
        return view;
    }

    @Override
    public String setTitle() {
        return "请选择分类";
    }

    /**
     * One handler for both menu headers: the sort header opens the sort popup and the filter
     * header opens the type popup.
     */
    @OnClick({R.id.rl_sort, R.id.rl_filter})
    void onFilterClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sort:
                sortDroppy(mSortRl);
                break;
            case R.id.rl_filter:
                buildDroppy(mFilterRl);
                break;
            default:
                break;
        }
    }

    private void initView() {
        mDataList = new ArrayList<>();
        // mType starts as null, so the first load has no type filter.
        mType = null;
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ResourceAdapter(mContext, R.layout.item_list_resource, mDataList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ResourceFile resourceFile = mDataList.get(position);
                // Login state is read from shared preferences at tap time; without a login only a
                // toast is shown and nothing opens.
                boolean isLogin = (boolean) SPUtil.get(mContext, "sp_is_login", false);
                if (!isLogin) {
                    ToastUtil.getInstance().showToast("请先登录！");
                } else {
                    // A null type, or any type other than video, audio or image, opens the generic
                    // file screen.
                    if (null == resourceFile.getType()) {
                        BaseContentActivity.start(mContext,
                                resourceFile.getId(), ResourceFileActivity.class, 2);
                    } else {
                        if (resourceFile.getType().equals("video")) {
                            BaseContentActivity.start(mContext,
                                    resourceFile.getId(), ResourceVideoActivity.class, 2);
                        } else if (resourceFile.getType().equals("audio")) {
                            BaseContentActivity.start(mContext,
                                    resourceFile.getId(), ResourceAudioActivity.class, 2);
                        } else if (resourceFile.getType().equals("image")) {
                            BaseContentActivity.start(mContext,
                                    resourceFile.getId(), ResourceImageActivity.class, 2);
                        } else {
                            BaseContentActivity.start(mContext,
                                    resourceFile.getId(), ResourceFileActivity.class, 2);
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the classification screen with the resource category key.
                ClassificationActivity.start(getActivity(), "resource");
            }
        });
    }

    /**
     * 分类的筛选
     */
    private void buildDroppy(View view) {
        // Builds the type popup from the resource_type menu. Each choice turns its label into a
        // type key and reloads with the current sort.
        mDroppy = new DroppyMenuPopup.Builder(mContext, view).fromMenu(R.menu.resource_type)
                .setOnClick(new DroppyClickCallbackInterface() {
                    @Override
                    public void call(View v, int id) {
                        String typeStr = "";
                        switch (id) {
                            case R.id.type_all:
                                typeStr = getString(R.string.menu_resource_type_all);
                                break;
                            case R.id.type_doc:
                                typeStr = getString(R.string.menu_resource_type_doc);
                                break;
                            case R.id.type_pdf:
                                typeStr = getString(R.string.menu_resource_type_pdf);
                                break;
                            case R.id.type_txt:
                                typeStr = getString(R.string.menu_resource_type_txt);
                                break;
                            case R.id.type_ppt:
                                typeStr = getString(R.string.menu_resource_type_ppt);
                                break;
                            case R.id.type_image:
                                typeStr = getString(R.string.menu_resource_type_image);
                                break;
                            case R.id.type_audio:
                                typeStr = getString(R.string.menu_resource_type_audio);
                                break;
                            case R.id.type_video:
                                typeStr = getString(R.string.menu_resource_type_video);
                                break;
                            case R.id.type_other:
                                typeStr = getString(R.string.menu_resource_type_other);
                                break;
                            default:
                                break;
                        }
                        // getResType maps the label to a request key. The all entry is then set to
                        // null, so that request carries no type filter.
                        mType = getResType(typeStr);
                        if (typeStr.equals(getString(R.string.menu_resource_type_all))) {
                            mType = null;
                        }
                        // The label shown is the menu's own string, so it matches what the user
                        // chose.
                        mFilterTv.setText(typeStr);
                        loadData(mType, mSort);
                    }
                })
                .setPopupAnimation(new DroppyFadeInAnimation())
                .build();
    }

    /**
     * 排序功能的筛选
     */
    private void sortDroppy(View view) {
        // Builds the sort popup. Each choice sets both the label and the sort key; for example,
        // the score entry sends hot.
        mDroppy = new DroppyMenuPopup.Builder(mContext, view).fromMenu(R.menu.resource_sort_type)
                .setOnClick(new DroppyClickCallbackInterface() {
                    @Override
                    public void call(View v, int id) {
                        String typeStr = "";
                        switch (id) {
                            case R.id.type_time:
                                typeStr = "最新";
                                mSort = "time";
                                break;
                            case R.id.type_score:
                                typeStr = "分数";
                                mSort = "hot";
                                break;
                            case R.id.type_reference:
                                typeStr = "引用量";
                                mSort = "reference";
                                break;
                            // An id not listed keeps mSort as it was, but the label becomes an
                            // empty string.
                            default:
                                break;
                        }
                        // The label and mSort change together, and the list is requested again in
                        // the chosen order.
                        mSortTv.setText(typeStr);
                        loadData(mType, mSort);
                    }
                })
                .setPopupAnimation(new DroppyFadeInAnimation())
                .build();
    }

    /**
     * 获取资源的列表
     *
     * @param type 资源的类型
     * @param sort 资源的排序
     */
    private void loadData(String type, String sort) {
        //设置登录的用户的id和是否是查询本人的资源
        String userInfo = (String) SPUtil.get(mContext, "sp_user", "");
        // The list is cleared before the request returns, and the adapter is told at once, so no
        // old row stays on screen or takes a tap while the request runs or after it fails.
        mDataList.clear();
        mAdapter.notifyDataSetChanged();
        // An empty saved user means no one is logged in, so the id sent is null; otherwise the
        // saved JSON is parsed into a User for its id.
        User user = new Gson().fromJson(userInfo, User.class);
        String userId = userInfo.equals("") ? null : user.getId();

        ResourceService resourceService = RetrofitClient
                .createApi(ResourceService.class);
        // Asks for page 1 with 100 items, the current sort, false and the type; no later page is
        // ever requested here.
        Call<Page<ResourceFile>> call = resourceService
                .getResourceList(userId, 1, 100, sort, false, type);
        // Retrofit on Android runs the call in the background and delivers both callbacks on the
        // main thread, which is why they can touch views directly.
        call.enqueue(new Callback<Page<ResourceFile>>() {
            @Override
            public void onResponse(Call<Page<ResourceFile>> call, Response<Page<ResourceFile>> response) {
                // The fragment may have left its screen while the request ran.
                if (getActivity() == null || getView() == null) {
                    return;
                }
                Log.i("heyn", "response: " + response.toString());
                // A successful response adds its content to the list cleared above, and the empty
                // view shows only when nothing came back. An unsuccessful status shows the empty
                // view with whatever text it held.
                if (response.isSuccessful()) {
                    for (ResourceFile resourceFile : response.body().getContent()) {
                        mDataList.add(resourceFile);
                    }
                    if (mDataList.size() > 0) {
                        mEmptyLl.setVisibility(View.GONE);
                    } else {
                        mEmptyLl.setVisibility(View.VISIBLE);
                    }
                    // The empty text is reset to the no-data message on each successful response.
                    mEmptyTv.setText(getString(R.string.text_no_data));
                    mAdapter.notifyDataSetChanged();
                } else {
                    mEmptyLl.setVisibility(View.VISIBLE);
                }
                // The spinner stops on both successful and unsuccessful statuses.
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<Page<ResourceFile>> call, Throwable t) {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                // On failure the empty view shows, and the toast text depends on whether the
                // network is available at the moment the failure arrives.
                mEmptyLl.setVisibility(View.VISIBLE);
                mRefreshLayout.setRefreshing(false);
                if (Utils.isNetworkAvailable(getContext())) {
                    ToastUtil.getInstance().showToast("资源列表加载失败，请重试！");
                } else {
                    ToastUtil.getInstance().showToast("网络连接已断开，请检查网络连接状态！");
                }
            }
        });
    }

    /**
     * 获取资源的类型
     */
    private String getResType(String name) {
        String type = "";
        switch (name) {
            case "DOC":
                type = "doc";
                break;
            case "PDF":
                type = "pdf";
                break;
            case "TXT":
                type = "txt";
                break;
            case "PPT":
                type = "ppt";
                break;
            case "图片":
                type = "image";
                break;
            case "音频":
                type = "audio";
                break;
            case "视频":
                type = "video";
                break;
            case "其他":
                type = "other";
                break;
            default:
                break;
        }
        return type;
    }
}
