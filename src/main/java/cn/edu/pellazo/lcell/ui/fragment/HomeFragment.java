/*
 * Shows a home list with a banner header and three sections, filled from three network calls that
 * run one after another. init wires up the RecyclerView, the swipe-to-refresh gesture and item
 * clicks, and initBanner then starts the banner that init took from the header. loadData is
 * reached from a refresh swipe or from the HomeLoadEvent and UiRefreshEvent handlers. It cancels
 * any running load, turns each page into a title row plus content rows, appends them to mDatas and
 * redraws once at the end. Clicks open a detail activity chosen by the row's section and resource
 * type.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import cn.edu.pellazo.common.recyclerview.MultiItemTypeAdapter;
import cn.edu.pellazo.common.recyclerview.wrapper.HeaderAndFooterWrapper;
import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.HomeAdapter;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.entity.Kg;
import cn.edu.pellazo.lcell.entity.MainItem;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.event.HomeLoadEvent;
import cn.edu.pellazo.lcell.entity.event.UiRefreshEvent;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.KgService;
import cn.edu.pellazo.lcell.network.api.LCellService;
import cn.edu.pellazo.lcell.network.api.ResourceService;
import cn.edu.pellazo.lcell.ui.activity.MainActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGCourseActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceAudioActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceFileActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceImageActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceVideoActivity;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Types;
import cn.edu.pellazo.lcell.utils.Utils;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFragment extends BaseMainFragment {
	private static final String TAG = HomeFragment.class.getSimpleName();
	@BindView(R.id.empty)
	CustomEmptyView mEmptyView;
	@BindView(R.id.refresh_layout)
	SwipeRefreshLayout mRefreshLayout;
	@BindView(R.id.rv_home)
	RecyclerView mRecyclerView;
	/**
	 * Taken from the inflated list header in init, not bound by id like the fields above.
	 */
	Banner mBanner;

	private List<Ko> mKoDatas;
	private List<Kg> mKgDatas;
	private List<ResourceFile> mResourceDatas;
	/**
	 * Rows shown under the banner, in section order, each section being a title row followed by
	 * its content rows; adapter position p is mDatas index p - 1.
	 */
	private List<MainItem> mDatas;
	private HomeAdapter mAdapter;
	/**
	 * The adapter actually attached to the RecyclerView; it places the banner header ahead of
	 * mAdapter's rows.
	 */
	private HeaderAndFooterWrapper headerAndFooterWrapper;
	private Context mContext;
	/**
	 * Set only when the host is MainActivity; the login check for resource rows goes through it.
	 */
	private MainActivity mActivity;

	// 记录数据是否加载完毕
	private boolean[] isLoaded = new boolean[3];

	/**
	 * The running three-part load, kept so that a new load or onDestroyView can cancel it.
	 */
	private Subscription mSubscription;

	public static HomeFragment newInstance() {
		HomeFragment fragment = new HomeFragment();
		return fragment;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_home;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		if (context instanceof MainActivity) {
			mActivity = (MainActivity) context;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// init must run before initBanner, since init is where mBanner is taken from the header
		// view.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		init();
		initBanner();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Cancelling here stops the callbacks in loadData from touching the list, the empty view
		// or the refresh spinner after the views are gone.
		if (mSubscription != null) {
			mSubscription.unsubscribe();
		}
		super.onDestroyView();
	}

	@Override
	public String setTitle() {
		return "首页";
	}

	/**
	 * 初始化列表
	 */
	private void init() {
		mDatas = new ArrayList<>();
		mEmptyView.setEmpty(R.drawable.ic_empty, "暂无数据");
		mAdapter = new HomeAdapter(mContext, mDatas);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		headerAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
		View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_home_list, mRecyclerView, false);
		mBanner = (Banner) headerView.findViewById(R.id.banner);
		headerAndFooterWrapper.addHeaderView(headerView);
		mRecyclerView.setAdapter(headerAndFooterWrapper);

		// 刷新
		mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.color_main));
		mRefreshLayout.setProgressViewOffset(false, 0, DensityUtil.dp2px(mContext, 75));
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The list is emptied and the empty view shown at once, so the old rows vanish
				// while the reload runs.
				mDatas.clear();
				mAdapter.notifyDataSetChanged();
				mEmptyView.setVisibility(View.VISIBLE);
				for (int i = 0; i < isLoaded.length; i++) {
					isLoaded[i] = false;
				}
				loadData();

			}
		});
		mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				MainItem mainItem = mDatas.get(position - 1);//减去banner的位置
				// Rows without a resource type ignore the click.
				if (mainItem.getResourceType() == null){
					return;
				}
				// The type is the section index set in toMainKo, toMainKg and toMainRes: 0 for Ko
				// rows, 1 for Kg rows, 2 for ResourceFile rows, and the same index is passed as
				// the last argument to start.
				switch (mainItem.getType()) {
					case 0:
						// Types maps the row's resource type to the activity class to open.
						Class typeClass = Types.getTypeClass(mainItem.getResourceType());
						BaseContentActivity.start(mContext, mainItem.getId(), typeClass, 0);
						break;
					case 1:
						if (mainItem.getResourceType().equals("course")){
							BaseContentActivity.start(mContext, mainItem.getId(), KGCourseActivity.class, 1);
						} else {
							BaseContentActivity.start(mContext, mainItem.getId(), KGActivity.class, 1);
						}
						break;
					case 2:
						// Resources need a signed-in user; otherwise a toast asks the user to log
						// in and nothing opens.
						if (!mActivity.isLogin()){
							ToastUtil.getInstance().showToast("请先登录");
							return;
						}
						// Video, audio and image each have their own viewer, and any other type
						// falls back to the file viewer.
						if (TextUtils.equals(mainItem.getResourceType(), "video")){
							BaseContentActivity.start(mContext, mainItem.getId(), ResourceVideoActivity.class, 2);
						} else if (TextUtils.equals(mainItem.getResourceType(), "audio")){
							BaseContentActivity.start(mContext, mainItem.getId(), ResourceAudioActivity.class, 2);
						} else if (TextUtils.equals(mainItem.getResourceType(), "image")){
							BaseContentActivity.start(mContext, mainItem.getId(), ResourceImageActivity.class, 2);
						} else {
							BaseContentActivity.start(mContext, mainItem.getId(), ResourceFileActivity.class, 2);
						}
						break;
				}
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
	}

	/**
	 * 初始化banner
	 */
	private void initBanner() {
		// Three local drawable ids; GlideImageLoaderUtil loads each id into the banner, so no
		// network call is needed.
		List<Integer> mImages = new ArrayList<>();
		mImages.add(R.drawable.banner1);
		mImages.add(R.drawable.banner2);
		mImages.add(R.drawable.banner3);
		mBanner.setImageLoader(new GlideImageLoaderUtil());
		mBanner.setImages(mImages);
		mBanner.start();
	}

	/**
	 * 重新加载数据
	 */
	@Subscribe
	public void onSub(HomeLoadEvent event) {
		// The refresh layout may not be bound yet when the event arrives, hence the check; the
		// spinner is turned off again in onCompleted or onError.
		if (mRefreshLayout != null) {
			mRefreshLayout.setRefreshing(true); // 加载中
		}
		loadData();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Cancelling the previous load first keeps two loads from appending their rows to mDatas
		// at the same time.
		if (mSubscription != null) {
			mSubscription.unsubscribe();
		}
		mDatas.clear();
		headerAndFooterWrapper.notifyDataSetChanged();
		// Each map step runs on the io thread, because subscribeOn applies upstream while
		// observeOn moves only the callbacks to the main thread; transform prepares the page
		// before it is turned into rows.
		Observable<List<MainItem>> lcellObservable = RetrofitClient.createApi(LCellService.class).getLcell(1, 3, null, null)
				.map(page -> {
					Ko.transform(page);
					return toMainKo(page);
				});

		Observable<List<MainItem>> kgObservable = RetrofitClient.createApi(KgService.class).loadKg(1, 3, null, null)
				.map(page -> {
					Kg.transform(page);
					return toMainKg(page);
				});

		Observable<List<MainItem>> resourcesObservable = RetrofitClient.createApi(ResourceService.class).getResources(null, null, 1, 3)
				.map(page -> {
					ResourceFile.transform(page);
					return toMainRes(page);
				});

		// 按顺序合并三类数据并加载
		mSubscription = Observable.concat(lcellObservable, kgObservable, resourcesObservable)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<List<MainItem>>() {
					@Override
					public void onCompleted() {
						// Each section adds at least its title row, so a finished load always
						// leaves rows and the empty view can be hidden; with three items per page,
						// for example, the list ends with 3 × (1 + 3) = 12 rows.
						headerAndFooterWrapper.notifyDataSetChanged();
						mEmptyView.setVisibility(View.GONE);
						if (mRefreshLayout.isRefreshing()) {
							mRefreshLayout.setRefreshing(false);
						}
					}

					@Override
					public void onError(Throwable e) {
						// concat stops at the first failing source, so rows from sections that
						// already arrived stay and are drawn, and later sections are skipped.
						Log.i(TAG, "onError: Lcell"+e.toString());
						headerAndFooterWrapper.notifyDataSetChanged();
						// The subscription ends in onDestroyView, so getContext() is still set here.
						if (Utils.isNetworkAvailable(getContext())){
							ToastUtil.getInstance().showToast("数据加载失败");
						} else {
							ToastUtil.getInstance().showToast("网络连接已断开，请检查网络连接状态！");
							// When offline, the empty view's text changes to a network message.
							mEmptyView.setEmpty(R.drawable.ic_empty, "网络连接断开，请检查网络");
						}
						if (mRefreshLayout.isRefreshing()) {
							mRefreshLayout.setRefreshing(false);
						}
					}

					@Override
					public void onNext(List<MainItem> mainItems) {
						// Rows are only gathered here; the list is redrawn once, in onCompleted or onError.
						mDatas.addAll(mainItems);
					}
				});
	}

	/**
	 * Builds the Ko section: a title row with section index 0, then one TYPE_CONTENT row per Ko
	 * that carries its id, title, image, type and the Ko itself.
	 */
	private List<MainItem> toMainKo(Page<Ko> page) {
		List<MainItem> list = new ArrayList<>();

		list.add(new MainItem(true, "学习元", 0, MainItem.TYPE_TITLE));
		for (Ko koData : page.getContent()) {
			MainItem mainItem = new MainItem(koData.getId(), 0, false, koData.getTitle(), koData.getImage(), koData.getType());
			mainItem.setContentType(MainItem.TYPE_CONTENT);
			mainItem.setKo(koData);
			list.add(mainItem);
		}
		return list;
	}


	/**
	 * Same layout as toMainKo, but for Kg items and with section index 1.
	 */
	private List<MainItem> toMainKg(Page<Kg> page) {
		List<MainItem> list = new ArrayList<>();
		list.add(new MainItem(true, "知识群", 1, MainItem.TYPE_TITLE));

		for (Kg kgData : page.getContent()) {
			MainItem mainItem = new MainItem(kgData.getId(), 1, false, kgData.getTitle(), kgData.getImage(), kgData.getType());
			mainItem.setContentType(MainItem.TYPE_CONTENT);
			mainItem.setKg(kgData);
			list.add(mainItem);
		}

		return list;
	}

	/**
	 * Resource rows use section index 2 and TYPE_RESOURCE, take the file name as their title and
	 * also carry the creation time.
	 */
	private List<MainItem> toMainRes(Page<ResourceFile> page) {
		List<MainItem> list = new ArrayList<>();
		list.add(new MainItem(true, "资源", 2, MainItem.TYPE_TITLE));

		for (ResourceFile resourceData : page.getContent()) {
			MainItem mainItem = new MainItem(resourceData.getId(), 2, false, resourceData.getName(), resourceData.getImage(), resourceData.getType());
			mainItem.setContentType(MainItem.TYPE_RESOURCE);
			mainItem.setCreate(resourceData.getCreated());
			mainItem.setResource(resourceData);
			list.add(mainItem);
		}

		return list;
	}

	/**
	 * Unlike onSub, this reload does not show the refresh spinner first.
	 */
	@Subscribe
	public void refreshUi(UiRefreshEvent event) {
		loadData();
	}

	/**
	 * glide加载图片
	 */
	public static class GlideImageLoaderUtil extends ImageLoader {

		/**
		 * Banner passes each entry of its image list as path; here those entries are drawable
		 * resource ids, which Glide loads directly.
		 */
		@Override
		public void displayImage(Context context, Object path, ImageView imageView) {
			Glide.with(context).load(path).into(imageView);
		}
	}
}
