/*
 * Shows a filter panel of three single-choice rows (grade, subject, publisher) and turns the
 * choice into a query entity. initView reads a saved ClassIficationEntity and a tag from the
 * arguments and assigns each saved name to its row. getData then fetches the three lists, puts an
 * id-0 "全部" entry first, checks the item that matches the saved name and draws the row as tappable
 * TextViews. Each tap changes the row's checked item, redraws the row and posts a CountSize over
 * EventBus. getSelected builds a new entity from the checked items and puts it in
 * MainActivity.mClassIficationMap under the tag.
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

public class BasicsFragment extends BaseMVPFragment<BasePresenter> {


    /**
     * Row containers, one per list; each is filled with one TextView per item and emptied before
     * every redraw.
     */
    @BindView(R.id.grade_ll)
    WarpLinearLayout mGradeLinearLayout;
    @BindView(R.id.subject_ll)
    WarpLinearLayout mSubjectLinearLayout;
    @BindView(R.id.publish_ll)
    WarpLinearLayout mPublishLinearLayout;
    /**
     * Items per row; after a load, index 0 is the id-0 "全部" entry, and the checked flag is the
     * selection, with at most one checked item per list.
     */
    private List<Outline> listGrade;
    private List<Outline> listSubject;
    private List<Outline> listPublish;
    /**
     * Key for mClassIficationMap, also copied into the entity that getSelected builds.
     */
    private String tag;
    /**
     * Saved choice from the arguments; it may be null, which skips restoring names.
     */
    private ClassIficationEntity classIfication;
    /**
     * Saved names still waiting for their list to load; each callback sets its name to null once
     * it has matched.
     */
    private String name1;
    private String name2;
    private String name3;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_basics_layout;
    }

    /**
     * No presenter is used; the lists come straight from the Retrofit calls in getData.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Sets no arguments, yet initView reads them without a null check, so the caller has to attach
     * a Bundle with "tag" (and, to restore a choice, "classIfication") before the view is created.
     */
    public static BasicsFragment newInstance() {
        BasicsFragment fragment = new BasicsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before getData: the callbacks read name1 to name3, which initView
        // sets.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        getData();
        return view;
    }

    @Override
    public void initView() {
        // A missing "classIfication" gives null, which only skips the name restore below.
        classIfication = (ClassIficationEntity) getArguments().get("classIfication");
        tag = getArguments().getString("tag");
        // Placeholder lists holding one shared unchecked "全部" item, so the count, reset and select
        // methods find non-null lists before the responses replace them.
        listGrade = new ArrayList<>();
        listSubject = new ArrayList<>();
        listPublish = new ArrayList<>();
        Outline outline = new Outline();
        outline.setChecked(false);
        outline.setId(0);
        outline.setName("全部");
        listGrade.add(outline);
        listSubject.add(outline);
        listPublish.add(outline);
        // The saved names come in row order (grade, subject, publisher), unchecked rows skipped, so
        // each one goes to its row: name1 grade, name2 subject, name3 publisher. A row without its
        // query key had no specific item checked and can only hold "全部"; a "全部" that could
        // belong to more than one such row goes to the first.
        if (classIfication != null && classIfication.getListContent() != null && classIfication.getListContent().size() > 0) {
            String[] keys = {"grade", "subject", "publisher"};
            int row = 0;
            // With listContent ["G", "P"] and query keys grade and publisher: "G" stays at row 0
            // and becomes name1, and row becomes 1; for "P", row 1 has no subject key, so row
            // moves to 2 and "P" becomes name3. Once row passes 2 the switch matches no case, so
            // any further names are dropped.
            for (int i = 0; i < classIfication.getListContent().size(); i++) {
                String name = classIfication.getListContent().get(i);
                while (row < keys.length && !"全部".equals(name) && !classIfication.getQueryMap().containsKey(keys[row])) {
                    row++;
                }
                switch (row++) {
                    case 0:
                        name1 = name;
                        break;
                    case 1:
                        name2 = name;
                        break;
                    case 2:
                        name3 = name;
                        break;
                }
            }
        }


    }

    /**
     * The three requests are sent together and answered independently; until its response arrives
     * a row shows nothing, since rows are drawn only in these callbacks or by resetAll.
     */
    public void getData() {
        RetrofitClient.createApi(ClassificationService.class).getAllGrade().enqueue(new Callback<List<Outline>>() {
            @Override
            public void onResponse(Call<List<Outline>> call, Response<List<Outline>> response) {
                if (response.code() == 200) {
                    // The fragment may have been detached or its view destroyed while the request
                    // was in flight, and drawing needs both the activity and the containers.
                    if (getActivity() == null || getView() == null) {
                        return;
                    }
                    listGrade = response.body();
                    Outline outline = new Outline();
                    outline.setChecked(false);
                    outline.setId(0);
                    outline.setName("全部");
                    // Index 0 holds the id-0 entry, which getSelected turns into leaving out the
                    // grade key rather than adding a filter.
                    listGrade.add(0, outline);
                    // Each list matches only its own row's saved name, so the order the three
                    // responses come in does not matter. "" + getName() keeps a null name from
                    // matching.
                    for (int i = 0; i < listGrade.size(); i++) {
                        if (name1 != null && name1.equals("" + listGrade.get(i).getName())) {
                            listGrade.get(i).setChecked(true);
                            // Cleared so the saved name is applied only once.
                            name1 = null;
                            break;
                        }
                    }
                    initGradeTextView();
                } else {
                    // On a non-200 status the error body is logged, and the toast in finally shows
                    // even if reading the body throws; the placeholder list stays in place.
                    try {
                        LogUtils.i("TAG", "获取年级失败:" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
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
        // Same flow as the grade request, matching name2 against the subject list.
        RetrofitClient.createApi(ClassificationService.class).getAllSubject().enqueue(new Callback<List<Outline>>() {
            @Override
            public void onResponse(Call<List<Outline>> call, Response<List<Outline>> response) {
                if (response.code() == 200) {
                    if (getActivity() == null || getView() == null) {
                        return;
                    }
                    listSubject = response.body();
                    Outline outline = new Outline();
                    outline.setChecked(false);
                    outline.setId(0);
                    outline.setName("全部");
                    listSubject.add(0, outline);
                    for (int i = 0; i < listSubject.size(); i++) {
                        if (name2 != null && name2.equals("" + listSubject.get(i).getName())) {
                            listSubject.get(i).setChecked(true);
                            name2 = null;
                            break;
                        }
                    }
                    initSubjectTextView();
                } else {
                    try {
                        LogUtils.i("TAG", "获取年级失败:" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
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
        // Same flow again for publishers, matching name3.
        RetrofitClient.createApi(ClassificationService.class).getAllPublish().enqueue(new Callback<List<Outline>>() {
            @Override
            public void onResponse(Call<List<Outline>> call, Response<List<Outline>> response) {
                if (response.code() == 200) {
                    if (getActivity() == null || getView() == null) {
                        return;
                    }
                    listPublish = response.body();
                    Outline outline = new Outline();
                    outline.setChecked(false);
                    outline.setId(0);
                    outline.setName("全部");
                    listPublish.add(0, outline);
                    for (int i = 0; i < listPublish.size(); i++) {
                        if (name3 != null && name3.equals("" + listPublish.get(i).getName())) {
                            listPublish.get(i).setChecked(true);
                            name3 = null;
                            break;
                        }
                    }
                    initPublishTextView();
                } else {
                    try {
                        LogUtils.i("TAG", "获取年级失败:" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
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
     * Unchecks every grade item without redrawing; the subject and publisher lists are not
     * touched.
     */
    public void clearList() {
        if (listGrade != null) {
            for (int i = 0; i < listGrade.size(); i++) {
                listGrade.get(i).setChecked(false);
            }
        }
    }

    /**
     * Appends one TextView per item to the grade container, so the container must be empty first;
     * each view's tag is its list index, which the click listener uses to find the item. Checked
     * and unchecked items differ in text colour and background drawable.
     */
    public void initGradeTextView() {
        for (int i = 0; i < listGrade.size(); i++) {
            TextView textView = new TextView(getActivity());
            textView.setPadding(15, 10, 15, 10);
            textView.setTag(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 5, 0);
            textView.setLayoutParams(params);
            textView.setText(listGrade.get(i).getName());
            if (listGrade.get(i).isChecked()) {
                textView.setTextColor(Color.parseColor("#B2DE80"));
                textView.setBackground(getActivity().getResources().getDrawable(R.drawable.gridview_item_bg));
            } else {
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setBackground(getActivity().getResources().getDrawable(R.drawable.gridview_item_nont_bg));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Emptied before the redraw because initGradeTextView only appends.
                    mGradeLinearLayout.removeAllViews();
                    int position = (int) v.getTag();
                    // Tapping toggles the item and unchecks the rest, so a row holds at most one
                    // choice. With items [全部, A, B] and A checked, tapping B checks only B;
                    // tapping B again leaves nothing checked.
                    listGrade.get(position).setChecked(!listGrade.get(position).isChecked());
                    for (int i = 0; i < listGrade.size(); i++) {
                        if (i != position) {
                            listGrade.get(i).setChecked(false);
                        }
                    }
                    // getSelectedCount reads only the lists, so posting before the redraw gives
                    // the same count as the subject and publisher rows, which post after it.
                    EventBus.getDefault().post(getSelectedCount());
                    initGradeTextView();
                }
            });
            mGradeLinearLayout.addView(textView);
        }
    }

    /**
     * Same drawing and single-choice tap logic as the grade row, for subjects.
     */
    public void initSubjectTextView() {
        for (int i = 0; i < listSubject.size(); i++) {
            TextView textView = new TextView(getActivity());
            textView.setPadding(15, 10, 15, 10);
            textView.setTag(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 5, 0);
            textView.setLayoutParams(params);
            textView.setText(listSubject.get(i).getName());
            if (listSubject.get(i).isChecked()) {
                textView.setTextColor(Color.parseColor("#B2DE80"));
                textView.setBackground(getActivity().getResources().getDrawable(R.drawable.gridview_item_bg));
            } else {
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setBackground(getActivity().getResources().getDrawable(R.drawable.gridview_item_nont_bg));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSubjectLinearLayout.removeAllViews();
                    int position = (int) v.getTag();
                    listSubject.get(position).setChecked(!listSubject.get(position).isChecked());
                    for (int i = 0; i < listSubject.size(); i++) {
                        if (i != position) {
                            listSubject.get(i).setChecked(false);
                        }
                    }
                    initSubjectTextView();
                    EventBus.getDefault().post(getSelectedCount());
                }
            });
            mSubjectLinearLayout.addView(textView);
        }
    }

    /**
     * Same again for publishers.
     */
    public void initPublishTextView() {

        for (int i = 0; i < listPublish.size(); i++) {
            TextView textView = new TextView(getActivity());
            textView.setPadding(15, 10, 15, 10);
            textView.setTag(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 5, 0);
            textView.setLayoutParams(params);
            textView.setText(listPublish.get(i).getName());
            if (listPublish.get(i).isChecked()) {
                textView.setTextColor(Color.parseColor("#B2DE80"));
                textView.setBackground(getActivity().getResources().getDrawable(R.drawable.gridview_item_bg));
            } else {
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setBackground(getActivity().getResources().getDrawable(R.drawable.gridview_item_nont_bg));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPublishLinearLayout.removeAllViews();
                    int position = (int) v.getTag();
                    listPublish.get(position).setChecked(!listPublish.get(position).isChecked());
                    for (int i = 0; i < listPublish.size(); i++) {
                        if (i != position) {
                            listPublish.get(i).setChecked(false);
                        }
                    }
                    initPublishTextView();
                    EventBus.getDefault().post(getSelectedCount());
                }
            });
            mPublishLinearLayout.addView(textView);
        }
    }

    /**
     * Unchecks every item in all three rows, empties the containers and redraws them, so only
     * unchecked items are shown.
     */
    public void resetAll() {
        for (int i = 0; i < listGrade.size(); i++) {
            listGrade.get(i).setChecked(false);
        }
        for (int i = 0; i < listSubject.size(); i++) {
            listSubject.get(i).setChecked(false);
        }
        for (int i = 0; i < listPublish.size(); i++) {
            listPublish.get(i).setChecked(false);
        }
        mGradeLinearLayout.removeAllViews();
        mSubjectLinearLayout.removeAllViews();
        mPublishLinearLayout.removeAllViews();
        initGradeTextView();
        initSubjectTextView();
        initPublishTextView();
    }

    /**
     * Counts the rows that have a checked item, from 0 to 3; each loop stops at its first checked
     * item, so a row counts once. A checked "全部" counts too: "全部" in grade plus one publisher
     * gives 2.
     */
    public CountSize getSelectedCount() {
        CountSize countSize = new CountSize();
        int size = 0;
        for (int i = 0; i < listGrade.size(); i++) {
            Outline outline = listGrade.get(i);
            if (outline.isChecked()) {
                size++;
                break;
            }
        }
        for (int i = 0; i < listSubject.size(); i++) {
            Outline outline = listSubject.get(i);
            if (outline.isChecked()) {
                size++;
                break;
            }
        }
        for (int i = 0; i < listPublish.size(); i++) {
            Outline outline = listPublish.get(i);
            if (outline.isChecked()) {
                size++;
                break;
            }
        }
        countSize.setSize(size);
        return countSize;
    }

    /**
     * Each row's checked item adds its id and name to listId and listContent; a nonzero id sets
     * that row's query key, while the id-0 "全部" or no checked item leaves the key absent. For
     * example, a grade item with id 5 checked and nothing else gives listId ["5"], listContent
     * with its name, and query grade=5.
     */
    public void getSelected() {
        ClassIficationEntity classIfication = new ClassIficationEntity();
        List<String> listId = new ArrayList<>();
        List<String> listContent = new ArrayList<>();
        for (int i = 0; i < listGrade.size(); i++) {
            Outline outline = listGrade.get(i);
            if (outline.isChecked()) {
                listId.add("" + outline.getId());
                listContent.add(outline.getName());
                if (outline.getId() != 0) {
                    classIfication.addQuery("grade", "" + outline.getId());
                } else {
                    classIfication.removeQuery("grade");
                }
                break;
            } else {
                // The entity is new, so these removals before the checked item only keep the key
                // absent.
                classIfication.removeQuery("grade");
            }
        }
        for (int i = 0; i < listSubject.size(); i++) {
            Outline outline = listSubject.get(i);
            if (outline.isChecked()) {
                listId.add("" + outline.getId());
                listContent.add(outline.getName());
                if (outline.getId() != 0) {
                    classIfication.addQuery("subject", "" + outline.getId());
                } else {
                    classIfication.removeQuery("subject");
                }
                break;
            } else {
                classIfication.removeQuery("subject");
            }
        }
        for (int i = 0; i < listPublish.size(); i++) {
            Outline outline = listPublish.get(i);
            if (outline.isChecked()) {
                listId.add("" + outline.getId());
                listContent.add(outline.getName());
                if (outline.getId() != 0) {
                    classIfication.addQuery("publisher", "" + outline.getId());
                } else {
                    classIfication.removeQuery("publisher");
                }
                break;
            } else {
                classIfication.removeQuery("publisher");
            }
        }
        // Fixed category string for every entity built here.
        classIfication.setCategory("基础教育");
        classIfication.setTag(tag);
        // The order of listContent is grade, subject, publisher, skipping empty rows; initView
        // gives each name back to its row from that order and the query keys.
        classIfication.setListContent(listContent);
        classIfication.setListId(listId);
        // Stored in the static map on MainActivity under this fragment's tag.
        MainActivity.mClassIficationMap.put(tag, classIfication);
    }
}
