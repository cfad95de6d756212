/*
 * Shows three rows of single-choice tags (a class row and two dependent subject rows), loads each
 * row's items over the network, restores an earlier choice and saves the current one for the host
 * activity. getTops fetches the class row, a checked class item feeds getFirsts for the first
 * subject row, and a checked first-row item feeds getSeconds for the second; every fetched list
 * gets a placeholder item with id 0 in front. An earlier selection arrives as an argument whose
 * saved ids fill id1, id2 and id3, and the response callbacks consume them level by level,
 * checking the matching item and starting the next fetch. Each row is redrawn from its list by an
 * init...TextView method whose click handlers keep at most one item checked per row and post,
 * through EventBus, how many rows have a choice. getSelected turns the checked items into query
 * entries and stores them in MainActivity.mClassIficationMap under this fragment's tag.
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

public class HigherFragment extends BaseMVPFragment<BasePresenter> {

    @BindView(R.id.class_ll)
    WarpLinearLayout mClassinearLayout;
    @BindView(R.id.subject_no1_ll)
    WarpLinearLayout mSubjectNo1LinearLayout;
    @BindView(R.id.subject_no2_ll)
    WarpLinearLayout mSubjectNo2LinearLayout;
    /**
     * The earlier selection passed in as an argument; only its id list is read, in initView.
     */
    private ClassIficationEntity classIfication;
    /**
     * Items of each row in display order; a drawn TextView's tag is its index in the matching
     * list, so a list should be redrawn after it is replaced and before its old tags can be
     * clicked again.
     */
    private List<Outline> listClass;
    private List<Outline> listSubjectNo1;
    private List<Outline> listSubjectNo2;
    /**
     * Saved ids still waiting to be matched, copied in order from the earlier selection; each is
     * set back to null once a response callback checks the item it names, so a later level does
     * not match it again.
     */
    private String id1, id2, id3;
    /**
     * Key under which getSelected stores the choice in MainActivity.mClassIficationMap, read from
     * the "tag" argument.
     */
    private String tag;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_higher_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created; every request is sent straight from this fragment through
        // RetrofitClient.
        return null;
    }

    /**
     * Sets no arguments, yet initView reads "classIfication" and "tag" from getArguments(), so the
     * caller has to attach a Bundle with those keys before the view is created.
     */
    public static HigherFragment newInstance() {

        HigherFragment fragment = new HigherFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initView and getTops run before the view is returned; getTops only enqueues a request,
        // so the class row is drawn later in its callback rather than here.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        initView();

        getTops();

        return view;
    }

    @Override
    public void initView() {

        // getArguments() must not be null here; the entity may be missing, which the null check
        // below allows for.
        classIfication = (ClassIficationEntity) getArguments().get("classIfication");
        tag = getArguments().getString("tag");

        listClass = new ArrayList<>();
        listSubjectNo1 = new ArrayList<>();
        listSubjectNo2 = new ArrayList<>();

        // Each list gets its own "全部" Outline, so changing its checked state in one list does not
        // change it in the others.
        Outline outline = new Outline();
        outline.setChecked(false);
        outline.setId(0);
        outline.setName("全部");
        // This first class placeholder is dropped once getTops succeeds, because the response body
        // replaces listClass.
        listClass.add(outline);
        listSubjectNo1.add(newAllOutline(false));
        listSubjectNo2.add(newAllOutline(false));

        // Only the first three saved ids are copied, in order, into id1, id2 and id3; with four
        // ids the fourth reaches the default case and is ignored, and an empty or missing list
        // leaves all three null.
        if (classIfication != null && classIfication.getListId() != null && classIfication.getListId().size() > 0) {

            for (int i = 0; i < classIfication.getListId().size(); i++) {
                switch (i) {

                    case 0:

                        id1 = classIfication.getListId().get(0);
                        break;

                    case 1:

                        id2 = classIfication.getListId().get(1);
                        break;

                    case 2:

                        id3 = classIfication.getListId().get(2);
                        break;

                    default:

                        break;
                }
            }
        }

        // Without saved ids no cascade will draw the subject rows, so they are drawn now, each
        // showing just its unchecked placeholder; with saved ids their drawing is left to the
        // getFirsts and getSeconds callbacks.
        if (id1 == null && id2 == null && id3 == null) {

            initSubjectNo1TextView();//第一个分类
            initSubjectNo2TextView();//第二个分类
        }
    }

    /**
     * Builds a fresh placeholder with id 0 and the given checked state, so no two lists hold the
     * same placeholder object.
     */
    private Outline newAllOutline(boolean checked) {

        Outline outline = new Outline();
        outline.setChecked(checked);
        outline.setId(0);
        outline.setName("全部");
        return outline;
    }

    /**
     * Fetches the class row, puts a placeholder first, checks the item named by the earliest
     * remaining saved id and starts getFirsts for it, then draws the row; on any failure a toast
     * is shown, the error is logged and listClass keeps its earlier contents.
     */
    public void getTops() {

        RetrofitClient.createApi(ClassificationService.class).getAllTops().enqueue(new Callback<List<Outline>>() {

            @Override
            public void onResponse(Call<List<Outline>> call, Response<List<Outline>> response) {

                // A response can arrive after the fragment has left its activity; returning here
                // avoids building TextViews without an activity to take them from.
                if (getActivity() == null) {
                    return;
                }

                // Only status 200 counts as success; any other status takes the error branch
                // below.
                if (response.code() == 200) {

                    listClass = response.body();

                    Outline outline = new Outline();

                    outline.setChecked(false);

                    outline.setId(0);

                    outline.setName("全部");

                    // Inserting at index 0 keeps the placeholder as the first tag, with the
                    // fetched items after it in the order the server sent them.
                    listClass.add(0, outline);

                    if (id1 != null || id2 != null || id3 != null) {

                        for (int i = 0; i < listClass.size(); i++) {

                            // Ids are compared as strings, so an item's numeric id is turned into
                            // text first; for example, id 12 becomes "12". A later saved id is
                            // tried only once the earlier ones are used, so the level order of the
                            // saved list is relied on.
                            if (id1 != null && id1.equals(listClass.get(i).getId() + "")) {

                                listClass.get(i).setChecked(true);

                                // Clearing the consumed id lets getFirsts, which reads the same
                                // fields, move on to the next level. Example: saved ids "5", "12",
                                // "30": id1 "5" matches here and becomes null, getFirsts("5") then
                                // matches "12", and getSeconds("12") matches "30".
                                id1 = null;

                                getFirsts(listClass.get(i).getId() + "");

                                // Stopping at the first match leaves at most one checked item in
                                // the row.
                                break;

                            } else if (id1 == null && id2 != null && id2.equals(listClass.get(i).getId() + "")) {

                                listClass.get(i).setChecked(true);

                                id2 = null;

                                getFirsts(listClass.get(i).getId() + "");

                                break;

                            } else if (id1 == null && id2 == null && id3 != null && id3.equals(listClass.get(i).getId() + "")) {

                                listClass.get(i).setChecked(true);

                                id3 = null;

                                getFirsts(listClass.get(i).getId() + "");

                                break;
                            }
                        }

                        // The row is drawn after the loop so the matched item shows as checked;
                        // unless the id is "0", getFirsts has only enqueued its request, so the
                        // subject rows are filled later.
                        initClassTextView();

                    } else {

                        initClassTextView();
                    }


                } else {

                    // The error body is read only for the log; reading it can throw IOException,
                    // and the finally block shows the toast either way.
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
     * Fills the first subject row for a class id. The placeholder id needs no request and sets
     * both subject rows to a single checked placeholder; any other id fetches the row, puts a
     * placeholder first, checks the item matching a remaining saved id, passes it on to
     * getSeconds, then draws the row.
     */
    private void getFirsts(String topId) {

        // Ids arrive as text built with getId() + "", so the placeholder's id 0 shows up here as
        // "0".
        if (topId.equals("0")) {

            listSubjectNo1 = new ArrayList<>();

            Outline outline = new Outline();

            outline.setChecked(true);

            outline.setId(0);

            outline.setName("全部");

            listSubjectNo1.add(0, outline);

            initSubjectNo1TextView();

            listSubjectNo2 = new ArrayList<>();

            // A separate checked placeholder is put into the second subject list.
            listSubjectNo2.add(0, newAllOutline(true));

            initSubjectNo2TextView();

        } else {

            RetrofitClient.createApi(ClassificationService.class).getAllFirst(topId).enqueue(new Callback<List<Outline>>() {

                @Override
                public void onResponse(Call<List<Outline>> call, Response<List<Outline>> response) {

                    if (getActivity() == null) {
                        return;
                    }

                    if (response.code() == 200) {

                        // The response body replaces the list outright; nothing from the earlier
                        // first-row items is kept.
                        listSubjectNo1 = response.body();

                        Outline outline = new Outline();

                        outline.setChecked(false);

                        outline.setId(0);

                        outline.setName("全部");

                        listSubjectNo1.add(0, outline);

                        // With no saved id left, as on a click after restoration, no item is
                        // checked here before the row is drawn.
                        if (id1 != null || id2 != null || id3 != null) {

                            for (int i = 0; i < listSubjectNo1.size(); i++) {

                                // Unlike getTops, a match on id2 does not require id1 to be null,
                                // and id3 is tried once id2 is null; the matched id is cleared
                                // before getSeconds reads the fields.
                                if (id1 != null && id1.equals(listSubjectNo1.get(i).getId() + "")) {

                                    listSubjectNo1.get(i).setChecked(true);

                                    id1 = null;

                                    getSeconds(listSubjectNo1.get(i).getId() + "");

                                    break;

                                } else if (id2 != null && id2.equals(listSubjectNo1.get(i).getId() + "")) {

                                    listSubjectNo1.get(i).setChecked(true);

                                    id2 = null;

                                    getSeconds(listSubjectNo1.get(i).getId() + "");

                                    break;

                                } else if (id2 == null && id3 != null && id3.equals(listSubjectNo1.get(i).getId() + "")) {

                                    listSubjectNo1.get(i).setChecked(true);

                                    id3 = null;

                                    getSeconds(listSubjectNo1.get(i).getId() + "");

                                    break;
                                }
                            }

                            initSubjectNo1TextView();

                        } else {

                            initSubjectNo1TextView();
                        }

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
    }

    /**
     * Fills the second subject row for a first-level id and ends the cascade, so a match only
     * checks the item; the placeholder id "0" skips the request and shows a single checked
     * placeholder.
     */
    private void getSeconds(String firstId) {

        if (firstId.equals("0")) {

            listSubjectNo2 = new ArrayList<>();

            Outline outline = new Outline();

            outline.setChecked(true);

            outline.setId(0);

            outline.setName("全部");

            listSubjectNo2.add(0, outline);

            initSubjectNo2TextView();

        } else {

            RetrofitClient.createApi(ClassificationService.class).getAllSeconds(firstId).enqueue(new Callback<List<Outline>>() {

                @Override
                public void onResponse(Call<List<Outline>> call, Response<List<Outline>> response) {

                    if (getActivity() == null) {
                        return;
                    }

                    if (response.code() == 200) {

                        listSubjectNo2 = response.body();

                        Outline outline = new Outline();

                        outline.setChecked(false);

                        outline.setId(0);

                        outline.setName("全部");

                        listSubjectNo2.add(0, outline);

                        // Any remaining saved id may match at this level; the first matching item
                        // is checked, its id cleared and the loop stopped.
                        if (id1 != null || id2 != null || id3 != null) {

                            for (int i = 0; i < listSubjectNo2.size(); i++) {

                                if (id1 != null && id1.equals(listSubjectNo2.get(i).getId() + "")) {

                                    listSubjectNo2.get(i).setChecked(true);

                                    id1 = null;

                                    break;

                                } else if (id2 != null && id2.equals(listSubjectNo2.get(i).getId() + "")) {

                                    listSubjectNo2.get(i).setChecked(true);

                                    id2 = null;

                                    break;

                                } else if (id3 != null && id3.equals(listSubjectNo2.get(i).getId() + "")) {

                                    listSubjectNo2.get(i).setChecked(true);

                                    id3 = null;

                                    break;
                                }
                            }

                            initSubjectNo2TextView();

                        } else {

                            initSubjectNo2TextView();
                        }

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
    }

    /**
     * 初始化TextView
     */
    public void initClassTextView() {


        // Appends one TextView per item to the class row without clearing it first; the click
        // handler, clearList and resetAll remove the old views before calling it.
        for (int i = 0; i < listClass.size(); i++) {
            TextView textView = new TextView(getActivity());
            textView.setPadding(15, 10, 15, 10);
            // The tag holds the item's index in listClass, which the click handler reads back to
            // find its item.
            textView.setTag(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 5, 0);
            textView.setLayoutParams(params);

            textView.setText(listClass.get(i).getName());

            // Checked items get the highlight colour and gridview_item_bg; the others get the
            // plain colour and gridview_item_nont_bg.
            if (listClass.get(i).isChecked()) {

                textView.setTextColor(Color.parseColor("#B2DE80"));

                textView.setBackground(getActivity().getResources().getDrawable(R.drawable.gridview_item_bg));
            } else {

                textView.setTextColor(Color.parseColor("#333333"));

                textView.setBackground(getActivity().getResources().getDrawable(R.drawable.gridview_item_nont_bg));
            }

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mClassinearLayout.removeAllViews();

                    int position = (int) v.getTag();

                    // The clicked item is toggled and every other item unchecked, so the row keeps
                    // at most one checked item; clicking the checked item leaves none checked.
                    listClass.get(position).setChecked(!listClass.get(position).isChecked());

                    for (int i = 0; i < listClass.size(); i++) {

                        if (i != position) {

                            listClass.get(i).setChecked(false);
                        }
                    }

                    initClassTextView();

                    // A new class choice voids both subject rows: their lists are emptied and the
                    // second row is redrawn at once, showing its prompt text.
                    listSubjectNo1 = new ArrayList<>();

                    listSubjectNo2 = new ArrayList<>();

                    initSubjectNo2TextView();

                    // A newly checked item loads its first subject row; an unchecked one redraws
                    // the empty first row as the prompt. While getFirsts' request is pending, the
                    // first row still shows its earlier tags.
                    if (listClass.get(position).isChecked()) {

                        getFirsts(listClass.get(position).getId() + "");
                    } else {

                        initSubjectNo1TextView();
                    }

                    // Posted after the lists are updated, so the count reflects the new choice.
                    // Example: checking class item 5 while its subject rows are still loading
                    // gives 1, since both subject lists are empty.
                    EventBus.getDefault().post(getSelectedCount());
                }
            });

            mClassinearLayout.addView(textView);
        }
    }


    /**
     * 初始化TextView
     */
    public void initSubjectNo1TextView() {

        // Unlike the class row, this row clears itself before drawing.
        mSubjectNo1LinearLayout.removeAllViews();

        // An empty list, as after a class change or an unchecked class, shows a grey prompt tag
        // with no click handler in place of items.
        if (listSubjectNo1.size() > 0) {
            for (int i = 0; i < listSubjectNo1.size(); i++) {
                TextView textView = new TextView(getActivity());
                textView.setPadding(15, 10, 15, 10);
                textView.setTag(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 5, 0);
                textView.setLayoutParams(params);

                textView.setText(listSubjectNo1.get(i).getName());

                if (listSubjectNo1.get(i).isChecked()) {

                    textView.setTextColor(Color.parseColor("#B2DE80"));

                    textView.setBackground(getActivity().getResources().getDrawable(R.drawable.gridview_item_bg));
                } else {

                    textView.setTextColor(Color.parseColor("#333333"));

                    textView.setBackground(getActivity().getResources().getDrawable(R.drawable.gridview_item_nont_bg));
                }

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int position = (int) v.getTag();

                        // Same single-choice toggle as the class row: at most one checked item
                        // remains, possibly none.
                        listSubjectNo1.get(position).setChecked(!listSubjectNo1.get(position).isChecked());

                        for (int i = 0; i < listSubjectNo1.size(); i++) {

                            if (i != position) {

                                listSubjectNo1.get(i).setChecked(false);
                            }
                        }

                        initSubjectNo1TextView();

                        // The second row depends on this choice, so its list is emptied before it
                        // is either fetched again or redrawn as the prompt.
                        listSubjectNo2 = new ArrayList<>();

                        if (listSubjectNo1.get(position).isChecked()) {

                            getSeconds(listSubjectNo1.get(position).getId() + "");

                        } else {

                            initSubjectNo2TextView();
                        }

                        EventBus.getDefault().post(getSelectedCount());
                    }
                });

                mSubjectNo1LinearLayout.addView(textView);
            }
        } else {

            TextView textView = new TextView(getActivity());
            textView.setPadding(15, 10, 15, 10);
            textView.setTextSize(13);
            textView.setTextColor(Color.parseColor("#999999"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 5, 0);
            textView.setLayoutParams(params);

            textView.setText("请先选择分类");

            mSubjectNo1LinearLayout.addView(textView);
        }
    }

    /**
     * 初始化TextView
     */
    public void initSubjectNo2TextView() {

        mSubjectNo2LinearLayout.removeAllViews();

        // Drawn like the first subject row, with a grey prompt tag and no click handler when the
        // list is empty.
        if (listSubjectNo2.size() > 0) {
            for (int i = 0; i < listSubjectNo2.size(); i++) {
                TextView textView = new TextView(getActivity());
                textView.setPadding(15, 10, 15, 10);
                textView.setTag(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 5, 0);
                textView.setLayoutParams(params);

                textView.setText(listSubjectNo2.get(i).getName());

                if (listSubjectNo2.get(i).isChecked()) {

                    textView.setTextColor(Color.parseColor("#B2DE80"));

                    textView.setBackground(getActivity().getResources().getDrawable(R.drawable.gridview_item_bg));
                } else {

                    textView.setTextColor(Color.parseColor("#333333"));

                    textView.setBackground(getActivity().getResources().getDrawable(R.drawable.gridview_item_nont_bg));
                }

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int position = (int) v.getTag();

                        // The last level: a click only changes which item is checked here and
                        // posts the new count, fetching nothing further.
                        listSubjectNo2.get(position).setChecked(!listSubjectNo2.get(position).isChecked());

                        for (int i = 0; i < listSubjectNo2.size(); i++) {

                            if (i != position) {

                                listSubjectNo2.get(i).setChecked(false);
                            }
                        }

                        initSubjectNo2TextView();

                        EventBus.getDefault().post(getSelectedCount());
                    }
                });

                mSubjectNo2LinearLayout.addView(textView);
            }
        } else {

            TextView textView = new TextView(getActivity());
            textView.setPadding(15, 10, 15, 10);
            textView.setTextSize(13);
            textView.setTextColor(Color.parseColor("#999999"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 5, 0);
            textView.setLayoutParams(params);

            textView.setText("请先选择一级学科");

            mSubjectNo2LinearLayout.addView(textView);
        }
    }


    /**
     * Keeps the class row's items and checks but empties both subject lists, so after the redraw
     * the subject rows show their prompt text.
     */
    public void clearList() {

        listSubjectNo1 = new ArrayList<>();
        listSubjectNo2 = new ArrayList<>();
        mClassinearLayout.removeAllViews();
        mSubjectNo1LinearLayout.removeAllViews();
        mSubjectNo2LinearLayout.removeAllViews();
        initClassTextView();
        initSubjectNo1TextView();
        initSubjectNo2TextView();
    }

    /**
     * Unchecks every item in all three rows but keeps the items, then redraws; getSelectedCount
     * returns 0 afterwards.
     */
    public void resetAll() {

        for (int i = 0; i < listClass.size(); i++) {

            listClass.get(i).setChecked(false);

        }

        for (int i = 0; i < listSubjectNo1.size(); i++) {

            listSubjectNo1.get(i).setChecked(false);

        }

        for (int i = 0; i < listSubjectNo2.size(); i++) {

            listSubjectNo2.get(i).setChecked(false);
        }

        mClassinearLayout.removeAllViews();
        mSubjectNo1LinearLayout.removeAllViews();
        mSubjectNo2LinearLayout.removeAllViews();
        initClassTextView();
        initSubjectNo1TextView();
        initSubjectNo2TextView();

    }

    /**
     * Counts the rows holding a checked item, from 0 to 3, each loop stopping at its first checked
     * item. Example: a checked class item plus a checked placeholder in the first subject row,
     * with nothing in the second, gives 2; a checked placeholder counts like any other item.
     */
    public CountSize getSelectedCount() {

        CountSize countSize = new CountSize();

        int size = 0;

        for (int i = 0; i < listClass.size(); i++) {
            Outline outline = listClass.get(i);

            if (outline.isChecked()) {

                size++;

                break;
            }
        }

        for (int i = 0; i < listSubjectNo1.size(); i++) {
            Outline outline = listSubjectNo1.get(i);

            if (outline.isChecked()) {

                size++;

                break;
            }
        }

        for (int i = 0; i < listSubjectNo2.size(); i++) {
            Outline outline = listSubjectNo2.get(i);

            if (outline.isChecked()) {

                size++;

                break;
            }
        }

        countSize.setSize(size);

        return countSize;
    }

    /**
     * Builds a new ClassIficationEntity from the checked items and stores it, returning nothing.
     * Ids and names are added in row order, class first, which is the order initView later reads
     * back into id1, id2 and id3.
     */
    public void getSelected() {

        ClassIficationEntity classIfication = new ClassIficationEntity();

        List<String> listId = new ArrayList<>();
        List<String> listContent = new ArrayList<>();

        for (int i = 0; i < listClass.size(); i++) {
            Outline outline = listClass.get(i);

            if (outline.isChecked()) {

                listId.add(outline.getId() + "");

                listContent.add(outline.getName());

                // A real id becomes the "field" query value; the placeholder's id 0 removes the
                // key instead, so choosing the placeholder leaves no "field" entry.
                if (outline.getId() != 0) {

                    classIfication.addQuery("field", String.valueOf(outline.getId()));
                } else {

                    classIfication.removeQuery("field");
                }

                break;

            } else {

                // Each unchecked item before a checked one also removes the key, so a row with
                // nothing checked ends with no "field" entry; the two subject loops below follow
                // the same rule for "field1" and "field2".
                classIfication.removeQuery("field");
            }
        }

        for (int i = 0; i < listSubjectNo1.size(); i++) {
            Outline outline = listSubjectNo1.get(i);

            if (outline.isChecked()) {

                listId.add(outline.getId() + "");

                listContent.add(outline.getName());

                if (outline.getId() != 0) {

                    classIfication.addQuery("field1", String.valueOf(outline.getId()));
                } else {

                    classIfication.removeQuery("field1");
                }

                break;
            } else {

                classIfication.removeQuery("field1");
            }
        }

        for (int i = 0; i < listSubjectNo2.size(); i++) {
            Outline outline = listSubjectNo2.get(i);

            if (outline.isChecked()) {

                listId.add(outline.getId() + "");

                listContent.add(outline.getName());

                if (outline.getId() != 0) {

                    classIfication.addQuery("field2", String.valueOf(outline.getId()));
                } else {

                    classIfication.removeQuery("field2");
                }

                break;
            } else {

                classIfication.removeQuery("field2");
            }
        }

        // The same fixed category label is set on every selection saved from this fragment.
        classIfication.setCategory("高等教育");
        classIfication.setTag(tag);
        classIfication.setListContent(listContent);
        // Example: class 5 checked, the first subject placeholder checked and nothing in the
        // second row give ids "5" and "0" with their two names, "field" set to "5", and "field1"
        // and "field2" removed.
        classIfication.setListId(listId);

        // The entity is kept under this fragment's tag, with an id list in the shape initView
        // expects when restoring.
        MainActivity.mClassIficationMap.put(tag, classIfication);

    }
}
