/*
 * Shows a wrapping row of selectable job chips for one filter tab, loaded from
 * ClassificationService, and stores the chosen job in MainActivity.mClassIficationMap under this
 * fragment's tag. The fragment's arguments supply a previous selection and the tag, so initView
 * must run before getData. The fetched list gets an extra "全部" entry with id 0 at index 0, and the
 * entry whose name matches the previous selection is pre-checked. Each Outline's checked flag is
 * the only selection state. Clicks keep at most one entry checked, rebuild the chips and post a
 * CountSize on EventBus; getSelected turns the state into a query entity.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.ClassIficationEntity;
import cn.edu.pellazo.lcell.entity.CountSize;
import cn.edu.pellazo.lcell.entity.Outline;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.ClassificationService;
import cn.edu.pellazo.lcell.presenter.impl.BasePresenter;
import cn.edu.pellazo.lcell.ui.activity.MainActivity;
import cn.edu.pellazo.lcell.ui.base.BaseMVPFragment;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.view.WarpLinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobFragment extends BaseMVPFragment<BasePresenter> {

    /**
     * Filled in by JobFragment_ViewBinding; every chip is added here and cleared before each
     * rebuild.
     */
    @BindView(R.id.job_ll)
    WarpLinearLayout mJobLinearLayout;
    /**
     * Taken from the "classIfication" argument; only its first listContent entry is used.
     */
    private ClassIficationEntity classIfication;
    /**
     * The chips in display order; each chip's view tag is its index in this list.
     */
    private List<Outline> listJob;
    /**
     * Name to pre-check once the list arrives; it is set to null after the first match so it
     * applies only once.
     */
    private String name1;
    /**
     * Key for this fragment's entry in MainActivity.mClassIficationMap.
     */
    private String tag;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_job_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created; the network call is made directly in getData.
        return null;
    }

    /**
     * Sets no arguments, but initView dereferences getArguments(), so the caller must attach a
     * Bundle with "classIfication" and "tag" before the view is created.
     */
    public static JobFragment newInstance() {
        JobFragment fragment = new JobFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initView has to run first, because the getData callback reads name1 and getSelected
        // reads tag.
        initView();
        // 拿数据
        getData();
        return view;
    }

    @Override
    public void initView() {
        classIfication = (ClassIficationEntity) getArguments().get("classIfication");
        tag = getArguments().getString("tag");
        // Holds only the "全部" entry until the response arrives; getData then replaces the whole
        // list.
        listJob = new ArrayList<Outline>();
        Outline info = new Outline();
        info.setChecked(false);
        info.setId(0);
        info.setName("全部");
        listJob.add(info);
        // Only index 0 is acted on, so name1 ends up as the first listContent entry; for ["A",
        // "B"] it becomes "A".
        if (classIfication != null && classIfication.getListContent() != null && classIfication.getListContent().size() > 0) {
            for (int i = 0; i < classIfication.getListContent().size(); i++) {
                switch (i) {
                    case 0:
                        name1 = classIfication.getListContent().get(0);
                        break;
                }
            }
        }
    }

    public void getData() {
        //网络请求
        ClassificationService service = RetrofitClient.createApi(ClassificationService.class);
        // Runs asynchronously; the callbacks fire later, possibly after the fragment has been
        // detached.
        service.getAllJob().enqueue(new Callback<List<Outline>>() {
            @Override
            public void onResponse(Call<List<Outline>> call, Response<List<Outline>> response) {
                // Only HTTP 200 counts as success; any other code, including other 2xx codes, goes
                // to the error branch.
                if (response.code() == 200) {
                    listJob = response.body();
                    Outline outline2 = new Outline();
                    outline2.setChecked(false);
                    outline2.setId(0);
                    outline2.setName("全部");
                    // Inserting at index 0 shifts the server items by one, so server item k is
                    // shown at index k+1, and id 0 marks "全部".
                    listJob.add(0, outline2);
                    for (int i = 0; i < listJob.size(); i++) {
                        // The "" + prefix turns a null name into "null", so equals never sees a
                        // null argument; the loop stops at the first match.
                        if (name1 != null && name1.equals("" + listJob.get(i).getName())) {
                            listJob.get(i).setChecked(true);
                            name1 = null;
                            break;
                        }
                    }
                    // getActivity() is null once the fragment is detached, and initJobTextView
                    // needs it to create views and load drawables.
                    if (getActivity() != null) {
                        initJobTextView();
                    }
                } else {
                    try {
                        LogUtils.i("TAG", "获取年级失败:" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block shows the toast whether or not reading the error body
                        // threw.
                        ToastUtil.getInstance().showToast("请检查网络连接");
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Outline>> call, Throwable t) {
                ToastUtil.getInstance().showToast("请检查网络连接");
                LogUtils.e("TAG", "获取年级失败:" + t.getMessage() + t);
            }
        });
    }

    /**
     * Only appends views and never clears the layout; the click handler and resetAll remove all
     * views first so chips aren't duplicated.
     */
    public void initJobTextView() {
        for (int i = 0; i < listJob.size(); i++) {
            TextView textView = new TextView(getActivity());
            textView.setPadding(15, 10, 15, 10);
            textView.setTag(i);
            final LinearLayout.LayoutParams mp3 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mp3.setMargins(0, 0, 5, 0);
            textView.setLayoutParams(mp3);
            textView.setText(listJob.get(i).getName());
            if (listJob.get(i).isChecked()) {
                textView.setTextColor(Color.parseColor("#B2DE80"));
                textView.setBackground(getActivity().getResources().getDrawable(R.drawable
                        .gridview_item_bg));
            } else {
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setBackground(getActivity().getResources().getDrawable(R.drawable
                        .gridview_item_nont_bg));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking a checked chip unchecks it and leaves nothing selected; clicking
                    // another chip checks it and unchecks the rest. For example, clicking index 2
                    // while 0 is checked leaves only 2 checked.
                    mJobLinearLayout.removeAllViews();
                    int position = (int) v.getTag();
                    listJob.get(position).setChecked(!listJob.get(position).isChecked());
                    for (int j = 0; j < listJob.size(); j++) {
                        if (j != position) {
                            listJob.get(j).setChecked(false);
                        }
                    }
                    initJobTextView();

                    // 发送消息
                    EventBus.getDefault().post(getSelectedCount());
                }
            });
            mJobLinearLayout.addView(textView);
        }
    }

    /**
     * Unchecks everything and redraws, so afterwards getSelectedCount reports 0.
     */
    public void resetAll() {
        for (int i = 0; i < listJob.size(); i++) {
            listJob.get(i).setChecked(false);
        }
        mJobLinearLayout.removeAllViews();
        initJobTextView();
    }

    /**
     * Returns 1 if any entry is checked and 0 otherwise; it stops at the first checked entry, so
     * the result never exceeds 1.
     */
    public CountSize getSelectedCount() {
        CountSize countSize = new CountSize();
        int size = 0;
        for (int i = 0; i < listJob.size(); i++) {
            Outline info = listJob.get(i);
            if (info.isChecked()) {
                size = 1;
                break;
            }
        }
        countSize.setSize(size);
        return countSize;
    }

    /**
     * Records at most one selection: the loop stops at the first checked entry. A non-zero id adds
     * it as the "vocation" query, while id 0 ("全部") or an unchecked entry calls
     * removeQuery("job"). The put replaces any earlier entity stored under the same tag.
     */
    public void getSelected() {
        ClassIficationEntity entity = new ClassIficationEntity();
        List<String> listId = new ArrayList<String>();
        List<String> listContent = new ArrayList<String>();
        for (int i = 0; i < listJob.size(); i++) {
            Outline info = listJob.get(i);
            if (info.isChecked()) {
                listId.add("" + listJob.get(i).getId());
                listContent.add(listJob.get(i).getName());
                if (listJob.get(i).getId() != 0) {
                    entity.addQuery("vocation", "" + listJob.get(i).getId());
                } else {
                    entity.removeQuery("job");
                }
                break;
            } else {
                entity.removeQuery("job");
            }
        }
        entity.setCategory("职业教育");
        entity.setTag(tag);
        entity.setListContent(listContent);
        entity.setListId(listId);
        MainActivity.mClassIficationMap.put(tag, entity);
    }
}
