/*
 * Shows a community's shared items in a list filtered by a spinner of three kinds ("ko", "kg",
 * "resource"), loads them through ResourceService and opens a detail screen when a row is tapped.
 * A spinner change, an import event or a successful delete each call getData, which requests the
 * whole list for the selected kind. On HTTP 200 it stores the list and its kind, then rebuilds the
 * adapter in updateUI. Community managers also get a right-side swipe menu whose delete item asks
 * for confirmation before calling deleteResource. The fragment needs a Serializable Community
 * under the "community" argument before onActivityCreated runs.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.SocialResourceAdapter;
import cn.edu.pellazo.lcell.adapter.SocialSpinnerAdapter;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.base.BaseFragment;
import cn.edu.pellazo.lcell.entity.Community;
import cn.edu.pellazo.lcell.entity.CommunityResource;
import cn.edu.pellazo.lcell.entity.Kg;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.SocialTypeEntity;
import cn.edu.pellazo.lcell.entity.event.ImportSuccessEvent;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.ResourceService;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGCourseActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceAudioActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceFileActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceImageActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceVideoActivity;
import cn.edu.pellazo.lcell.ui.activity.search.SearchActivity;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Types;
import cn.edu.pellazo.lcell.view.ListViewDecoration;

import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own swipe-menu click listener, but it is attached to the list only when the
 * member is a manager.
 */
public class SocialResourceFragment extends BaseFragment implements OnSwipeMenuItemClickListener {

    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.sls_resource)
    SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    @BindView(R.id.btn_import_resource)
    Button btnImportResource;
    private SocialSpinnerAdapter mSpinnerAdapter;
    private Community mCommunity;
    private List<CommunityResource> listCommunityResource;
    private SocialResourceAdapter mAdapter;
    /**
     * The kind the current listCommunityResource was loaded for. It is set only when a response
     * succeeds, so while a request is pending it can differ from the spinner's selection.
     */
    private String mListType;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_resource_social;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered each time the view is built and unregistered in onDestroyView, so import
        // events keep refreshing the list after the view is rebuilt.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        // Every request and the manager check below read mCommunity, so the "community" argument
        // must be present.
        mCommunity = (Community) getArguments().getSerializable("community");

        mSpinnerAdapter = new SocialSpinnerAdapter(getActivity(), getSpinnerList());
        spinner.setAdapter(mSpinnerAdapter);
        // Android also reports the initial selection here once the spinner is laid out, so the
        // first load can reach getData from this listener as well as from the end of initView.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                getData();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeMenuRecyclerView.addItemDecoration(new ListViewDecoration());
        mSwipeMenuRecyclerView.setLongPressDragEnabled(true);

        // Without a menu creator, non-manager rows cannot be swiped open, so the delete handler is
        // never reached for them.
        if(mCommunity.getMember().isManager()){
            mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
            mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(this);
        }


        getData();
    }

    SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {


            // The delete button is as wide as the item_height dimension in pixels. Its height is
            // the fixed value 250.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);

            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackgroundDrawable(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(250);
            // Only one item is added, on the right, so menuPosition in onItemClick is always 0.
            rightMenu.addMenuItem(deleteItem);// 添加右侧的，如果不添加，则右侧不会出现菜单。
        }
    };




    /**
     * Builds the spinner entries at positions 0, 1 and 2 with ids "ko", "kg" and "resource". Each
     * id is sent as the type parameter of the request and is matched by the switches in updateUI
     * and onItemClick, so renaming an id means changing all three places.
     */
    private List<SocialTypeEntity> getSpinnerList() {
        List<SocialTypeEntity> list = new ArrayList<>();
        SocialTypeEntity socialTypeEntity = new SocialTypeEntity();
        socialTypeEntity.setId("ko");
        socialTypeEntity.setContent("学习元");
        list.add(socialTypeEntity);

        SocialTypeEntity socialTypeEntity1 = new SocialTypeEntity();
        socialTypeEntity1.setId("kg");
        socialTypeEntity1.setContent("知识群");
        list.add(socialTypeEntity1);

        SocialTypeEntity socialTypeEntity2 = new SocialTypeEntity();
        socialTypeEntity2.setId("resource");
        socialTypeEntity2.setContent("资源");
        list.add(socialTypeEntity2);
        return list;
    }



    private void getData() {
        ResourceService resourceService = RetrofitClient.createApi(ResourceService.class);
        // The kind is read when the request is made and kept final, so the callback records the
        // kind this response belongs to, even if the spinner has moved on since.
        final String type = mSpinnerAdapter.getId(spinner.getSelectedItemPosition());
        // Asks for page 1 with a page size of 999, so the list holds at most 999 items and no
        // further pages are requested.
        Call<Page<CommunityResource>> call = resourceService.getCommunityResource(mCommunity.getId(), type, 1, 999);
        call.enqueue(new Callback<Page<CommunityResource>>() {
            @Override
            public void onResponse(Call<Page<CommunityResource>> call, Response<Page<CommunityResource>> response) {
                // Only status 200 replaces the list. Any other status, including another 2xx, is
                // logged and leaves the shown list unchanged.
                if (response.code() == 200) {
                    mListType = type;
                    listCommunityResource = response.body().getContent();

                    updateUI();


                } else {
                    // Reading errorBody can throw IOException, which is caught so the callback
                    // still returns normally.
                    try {
                        LogUtils.e("TAG", "获取社区资源失败:" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<Page<CommunityResource>> call, Throwable t) {
                // A network failure is only logged; the previous list stays on screen.
                LogUtils.e("TAG", "获取社区资源失败:" + t.getMessage() + t);
            }
        });
    }


    private void updateUI() {

        // A new adapter is built on every refresh, using the type the current list was loaded
        // for. The click handler uses the same type, so the two always agree.
        mAdapter = new SocialResourceAdapter(getActivity(), listCommunityResource, mListType);
        mSwipeMenuRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SocialResourceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // position indexes listCommunityResource. Each case reads only the nested object
                // matching the loaded kind: getKo, getKg or getResource.
                switch (mListType) {
                    case "ko":
                        Ko ko = listCommunityResource.get(position).getKo();

                        // Types maps the ko's type to a content activity. A null result means the
                        // type has no screen, and the tap does nothing. The last argument of start
                        // is 0 for ko, 1 for kg and 2 for resource.
                        Class typeClass = Types.getTypeClass(ko.getType());
                        if (typeClass != null) {
                            BaseContentActivity.start(getActivity(), ko.getId(), typeClass, 0);
                        }
                        break;
                    case "kg":
                        Kg kg = listCommunityResource.get(position).getKg();
                        // A kg whose type is "course" opens the course screen; any other kg type
                        // opens the general knowledge-group screen.
                        if (kg.getType().equals("course")) {
                            BaseContentActivity.start(getActivity(), kg.getId(), KGCourseActivity.class, 1);
                        } else {

                            BaseContentActivity.start(getActivity(), kg.getId(), KGActivity.class, 1);
                        }
                        break;

                    case "resource":
                        ResourceFile resource = listCommunityResource.get(position).getResource();
                        // The types "video", "audio" and "image" each have their own viewer; any
                        // other type falls through to the file viewer.
                        if (resource.getType().equals("video")) {
                            BaseContentActivity.start(getActivity(), resource.getId(), ResourceVideoActivity.class, 2);
                        } else if (resource.getType().equals("audio")) {
                            BaseContentActivity.start(getActivity(), resource.getId(), ResourceAudioActivity.class, 2);
                        } else if (resource.getType().equals("image")) {
                            BaseContentActivity.start(getActivity(), resource.getId(), ResourceImageActivity.class, 2);
                        } else {
                            BaseContentActivity.start(getActivity(), resource.getId(), ResourceFileActivity.class, 2);
                        }
                        break;

                }

            }


        });
    }

    @Override
    public void onItemClick(Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
        // The menu closes before the dialog appears, so Cancel needs no further action to restore
        // the row.
        closeable.smoothCloseMenu();
        // Only the right side has a menu, so swipes opened in any other direction are ignored.
        if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {// 右侧菜单：删除

            final CommunityResource item = listCommunityResource.get(adapterPosition);
            final String type = mListType;
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle(R.string.alter);
            dialog.setMessage(R.string.ok_delete);
            dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (type) {
                        case "ko":
                            Ko ko = item.getKo();
                            ko.getId();
                            break;
                        case "kg":
                            Kg kg = item.getKg();
                            kg.getId();

                            break;

                        case "resource":
                            ResourceFile resource = item.getResource();
                            resource.getId();

                            break;

                    }
                    // The row and its type were captured when the row was swiped, so a refresh
                    // before the user confirms does not change what is deleted.
                    deleteResource(item.getId());

                }
            });
            // Cancel only dismisses the dialog, and nothing is deleted.
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialog.show();
        }
    }

    /**
     * Opens the search screen in import mode for this community. A later ImportSuccessEvent
     * triggers the refresh in onImportSuccess.
     */
    @OnClick(R.id.btn_import_resource)
    public void onViewClicked() {
        SearchActivity.start(getContext(), SearchActivity.TYPE_IMPORT, mCommunity.getId());

    }

    /**
     * Deletes a community entry by the id of the CommunityResource itself, not by the id of the
     * ko, kg or resource inside it. On 200 it shows a success toast and reloads. Any other status
     * shows a toast saying the user is not a manager and logs the error body.
     */
    private void deleteResource(String recsourceId) {
        ResourceService resourceService = RetrofitClient.createApi(ResourceService.class);
        Call<Void> call = resourceService.deleteResource(mCommunity.getId(), recsourceId);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    ToastUtil.getInstance().showToast("删除成功");
                    getData();
                } else {
                    ToastUtil.getInstance().showToast("您不是管理员");
                    try {
                        LogUtils.e("TAG", "删除资源失败:" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A failed request is only logged; no toast is shown and the list is not reloaded.
                LogUtils.e("TAG", "删除资源失败:" + t.getMessage() + t);
            }
        });
    }


    /**
     * Without a thread mode this runs on the posting thread. That is acceptable because getData
     * only enqueues an asynchronous call.
     */
    @Subscribe
    public void onImportSuccess(ImportSuccessEvent event) {

        getData();


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built by the base class unchanged.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, so each rebuilt view registers once
        // and unregisters once.
        EventBus.getDefault().unregister(this);


    }
}
