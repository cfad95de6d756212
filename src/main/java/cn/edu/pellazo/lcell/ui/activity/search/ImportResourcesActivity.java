/*
 * Runs a search over three kinds of results (学习元, 知识群 and 资源 groups), lets the user narrow it by
 * type from a drop-down, and shows the results in one flat list with the import button visible.
 * onCreate first sets up the list, the swipe refresh and the empty view in init, then runs a
 * search with the default type, then wires the search bar and the type menu in initEvent. Every
 * search goes through loadData, which sends the current text and type to SearchService and hands a
 * successful body to loadDataComplete to rebuild mDatas. mDatas and mType are shared by the
 * refresh gesture, the search button, the menu and the EventBus handler.
 */
package cn.edu.pellazo.lcell.ui.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.ImportResourcesAdapter;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.Kg;
import cn.edu.pellazo.lcell.entity.MainItem;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.SearchItem;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.SearchService;
import cn.edu.pellazo.lcell.utils.ToastUtil;

import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.animations.DroppyFadeInAnimation;
import cn.edu.pellazo.common.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 导入资源列表
 */

@Deprecated
public class ImportResourcesActivity extends BaseActivity {

    /**
     * These view fields are assigned by ImportResourcesActivity_ViewBinding from the ids in their
     * annotations, and that binding's unbind sets them back to null.
     */
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.empty)
    CustomEmptyView empty;
    @BindView(R.id.rv_home)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.btn_import_resource)
    Button btnImportResource;

    /**
     * Flat row list given to the adapter: for each non-empty result group, a header row followed
     * by one row per result, groups always in the order Ko, Kg, resource.
     */
    private List<MainItem> mDatas;
    /**
     * Raw result lists from the latest response; loadDataComplete points each at its group's
     * content list, and a pull-to-refresh clears all three.
     */
    private List<Ko> mKoDatas;
    private List<Kg> mKgDatas;
    private List<ResourceFile> mResourceDatas;

    private ImportResourcesAdapter mAdapter;

    /**
     * First argument of getSearch; the filter menu sets it to "all", "ko", "kg" or "resource", and
     * it starts as "all".
     */
    private String mType = "all";

    /**
     * Launches this screen with a plain intent; onCreate reads no extras from it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ImportResourcesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before loadData, because loadData clears mDatas and drives mRefreshLayout,
        // and both are set up there.
        init();
        // The first search sends whatever etSearch holds at this point, together with the default
        // type "all".
        loadData(mType);

        initEvent();
    }

    /**
     * Creates the lists, the adapter and the refresh behaviour; it relies on the bound view fields
     * already being set.
     */
    private void init() {
        btnImportResource.setVisibility(View.VISIBLE);

        mDatas = new ArrayList<>();
        mKoDatas = new ArrayList<>();
        mKgDatas = new ArrayList<>();
        mResourceDatas = new ArrayList<>();

        // The empty view starts visible with the "暂无数据" text; search callbacks and refreshes
        // toggle its visibility.
        empty.setEmpty(R.drawable.ic_empty, "暂无数据");

        // The adapter is given mDatas, and later row changes are signalled to it with
        // notifyDataSetChanged.
        mAdapter = new ImportResourcesAdapter(this, mDatas);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The RecyclerView is attached to the HeaderAndFooterWrapper around mAdapter rather than
        // to mAdapter itself; no header or footer is added here.
        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        mRecyclerView.setAdapter(headerAndFooterWrapper);

        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.color_main));

        // Ends the refresh spinner's pull travel 75dp from the top, converted to pixels for the
        // screen density by DensityUtil.
        mRefreshLayout.setProgressViewOffset(false, 0, DensityUtil.dp2px(this, 75));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mDatas.clear();
                mKgDatas.clear();
                mKoDatas.clear();
                mResourceDatas.clear();
                mAdapter.notifyDataSetChanged();
                empty.setVisibility(View.VISIBLE);

                // A pull first clears every list and shows the empty view. Only a non-empty search
                // box triggers a new search; otherwise the spinner is stopped and a prompt toast
                // is shown, so the list stays empty.
                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                    loadData(mType);
                } else {
                    mRefreshLayout.setRefreshing(false);
                    ToastUtil.getInstance().showToast("请输入搜索内容");
                }
            }
        });

        btnImportResource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<MainItem> choiceList = getChoiceList();
                if (choiceList.size() == 0) {
                    ToastUtil.getInstance().showToast("请选择");
                    return;
                }
            }
        });
    }

    /**
     * Reruns the current search when invoked, showing the spinner first; with an empty search box
     * it stops the spinner and shows the same prompt toast as a pull-to-refresh.
     */
    @Subscribe
    public void onSub() {
        if (mRecyclerView != null) {
            mRefreshLayout.setRefreshing(true);
        }

        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            loadData(mType);
        } else {
            mRefreshLayout.setRefreshing(false);
            ToastUtil.getInstance().showToast("请输入搜索内容");
        }
    }

    private List<MainItem> getChoiceList() {
        List<MainItem> courseInfo = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
        }
        return courseInfo;
    }

    private void initEvent() {
        buildDroppy(tvFilter);
        // Idle state of the search bar: clear icon hidden and the right-hand button labelled 取消,
        // which closes the screen.
        ivClear.setVisibility(View.GONE);
        tvCancel.setText("取消");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Before every edit the bar is reset to the idle state, and onTextChanged then switches it
        // to the search state only when the box is non-empty. So an edit that deletes the last
        // character leaves just the reset in effect, and the button closes the screen again.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ivClear.setVisibility(View.GONE);
                tvCancel.setText("取消");
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                    ivClear.setVisibility(View.VISIBLE);

                    // Tapping clear empties the box, which runs this watcher again and returns the
                    // bar to the idle state.
                    ivClear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            etSearch.setText("");
                        }
                    });

                    // In the search state the same button searches with the current mType instead
                    // of closing the screen; a new listener is set on every non-empty change.
                    tvCancel.setText("搜索");
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                                loadData(mType);

                                //隐藏软键盘
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                // The decor view's window token identifies this activity's window,
                                // so the keyboard is hidden whichever view has focus.
                                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            } else {
                                ToastUtil.getInstance().showToast("请输入搜索内容");
                                showDialogLoading(false);
                            }

                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Clears the rows, starts both the pull spinner and the loading dialog, and sends an
     * asynchronous search with the given type, the current box text and the fixed arguments 1, 3
     * and null. The callback runs later, so the rows stay cleared until a response arrives.
     */
    private void loadData(final String type) {
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.setRefreshing(true);
        showDialogLoading(true, R.string.hint_loading);
        RetrofitClient.createApi(SearchService.class)
                .getSearch(type, etSearch.getText().toString(), 1, 3, null)
                .enqueue(new Callback<SearchItem>() {
                    @Override
                    public void onResponse(Call<SearchItem> call, Response<SearchItem> response) {
                        // Only a successful HTTP status reaches loadDataComplete. After it, the
                        // empty view is shown when no row was added and hidden otherwise.
                        if (response.isSuccessful()) {

                            SearchItem searchItem = response.body();

                            loadDataComplete(searchItem);
                            if (mDatas.size() > 0) {
                                empty.setVisibility(View.GONE);
                            } else {
                                empty.setVisibility(View.VISIBLE);
                            }
                            showDialogLoading(false);
                        } else {
                            // An error status and a transport failure both close the dialog and
                            // show a toast without calling loadDataComplete.
                            mRefreshLayout.setRefreshing(false);
                            showDialogLoading(false);
                            ToastUtil.getInstance().showToast("onResponse信息加载失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchItem> call, Throwable t) {
                        mRefreshLayout.setRefreshing(false);
                        showDialogLoading(false);
                        ToastUtil.getInstance().showToast("信息加载失败！");
                    }
                });
    }

    /**
     * Rebuilds mDatas from the response in the order Ko, Kg, resource. Example: 2 Ko, 0 Kg and 1
     * resource give 5 rows: the 学习元 header, 2 Ko rows, the 资源 header and 1 resource row, with no
     * 知识群 header.
     */
    private void loadDataComplete(SearchItem searchItem) {
        mDatas.clear();
        // Stops the pull spinner that loadData started; the dialog is closed by the caller.
        mRefreshLayout.setRefreshing(false);

        // 查找所探究的所有学习元信息
        if (searchItem.getKo() != null && searchItem.getKo().getContent() != null) {
            // Only reached when the response has this group and its content is not null; otherwise
            // the group adds no rows, and mKoDatas keeps its earlier list.
            mKoDatas = searchItem.getKo().getContent();
            if (mKoDatas.size() > 0) {
                // A header is added only for a non-empty group. Its third argument 0, 1 or 2
                // matches the second argument carried by that group's rows.
                mDatas.add(new MainItem(true, "学习元", 0, MainItem.TYPE_TITLE));
            }
            for (Ko resultKo : mKoDatas) {
                MainItem item = new MainItem(resultKo.getId(), 0, false, resultKo.getTitle(), resultKo.getImage(), resultKo.getType());
                // Ko and Kg rows both get content type 1; resource rows get 2 and also carry their
                // created value.
                item.setContentType(MainItem.TYPE_CONTENT);

                mDatas.add(item);
            }
        }
        // 展示所探究的所有知识群组信息
        if (searchItem.getKg() != null && searchItem.getKg().getContent() != null) {
            mKgDatas = searchItem.getKg().getContent();
            if (mKgDatas.size() > 0) {
                mDatas.add(new MainItem(true, "知识群", 1, MainItem.TYPE_TITLE));
            }
            MainItem item;
            for(Kg resultKg : mKgDatas) {
                // Kg rows take getLabel where Ko and resource rows take getType.
                item = new MainItem(resultKg.getId(), 1, false, resultKg.getTitle(), resultKg.getImage(), resultKg.getLabel());
                item.setContentType(MainItem.TYPE_CONTENT);
                mDatas.add(item);
            }
        }

        // 展示所探究的所有资源文件信息
        if (searchItem.getResource() != null && searchItem.getResource().getContent() != null) {
            mResourceDatas = searchItem.getResource().getContent();
            if (mResourceDatas.size() > 0) {
                mDatas.add(new MainItem(true, "资源", 2, MainItem.TYPE_TITLE));
            }
            MainItem item;
            for (ResourceFile resultResource : mResourceDatas) {
                item = new MainItem(resultResource.getId(), 2, false, resultResource.getName(), resultResource.getImage(), resultResource.getType());
                item.setContentType(MainItem.TYPE_RESOURCE);
                item.setCreate(resultResource.getCreated());
                mDatas.add(item);
            }
        }

        mAdapter.notifyDataSetChanged();
        // Hides the empty view here every time; loadData's callback then sets its final state from
        // mDatas.size().
        empty.setVisibility(View.GONE);
    }



    // 创建下拉菜单
    private void buildDroppy(View anchor) {
        // Builds the type pop-up from R.menu.import_resources_type, anchored on the view passed in
        // (tvFilter). Each pick maps the menu id to a type and a label, for example type_knowledge
        // gives "kg", then searches and shows the label.
        new DroppyMenuPopup.Builder(this, anchor).fromMenu(R.menu.import_resources_type)
                .setOnClick(new DroppyClickCallbackInterface() {
                    @Override
                    public void call(View v, int id) {
                        String typeStr = "";
                        mType = null;
                        switch (id) {
                            case R.id.type_all:
                                typeStr = getString(R.string.menu_kg_type_all);
                                mType = "all";
                                break;
                            case R.id.type_lcell:
                                typeStr = getString(R.string.menu_search_type_lcell);
                                mType = "ko";
                                break;
                            case R.id.type_knowledge:
                                typeStr = getString(R.string.menu_search_type_knowledge);
                                mType = "kg";
                                break;
                            case R.id.type_recourse:
                                typeStr = getString(R.string.menu_search_type_recourse);
                                mType = "resource";
                                break;
                            default:
                                break;
                        }
                        // The search starts before tvFilter's text changes; loadData reads only
                        // mType and the box text, not the label.
                        loadData(mType);
                        tvFilter.setText(typeStr);
                        ToastUtil.getInstance().showToast("加载" + typeStr);
                    }
                })
                .setPopupAnimation(new DroppyFadeInAnimation())
                .build();
    }
}
