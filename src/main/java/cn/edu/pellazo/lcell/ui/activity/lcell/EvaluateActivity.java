/*
 * Shows the evaluation schemes of one course: a horizontal strip of scheme titles, a pie chart of
 * the selected scheme's weighted items, an expandable list of those items, and the name of the
 * scheme the user currently follows. start packs the course and user values into the Intent, and
 * initView reads them back and calls getData. getData fires two independent requests, one for the
 * user's own scheme that feeds initMyEvaluate and one for all schemes that feeds updateUI.
 * updateUI preselects the user's scheme when it is already known and installs the grid click
 * handler that swaps the chart and list. The change and result buttons either open a popup that
 * requests a scheme switch or move on to EvaluateResultActivity.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.adapter.EvaluateExAdapter;
import cn.edu.pellazo.lcell.adapter.HorizontalListViewAdapter;
import cn.edu.pellazo.lcell.adapter.SpinnerAdapter;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.EvaluateEntity;
import cn.edu.pellazo.lcell.entity.EvaluationSchemeWeight;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.EvaluateService;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Types;
import cn.edu.pellazo.lcell.utils.Utils;
import cn.edu.pellazo.lcell.view.MyExaListview;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 评价组成机构activity
 */
public class EvaluateActivity extends BaseActivity {

    @BindView(R.id.evaluate_lv)
    MyExaListview mListview;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_evaluate)
    TextView tvEvaluate;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.piechart)
    PieChart piechart;
    @BindView(R.id.gv_horizontal_gridview_line)
    GridView gridView;
    @BindView(R.id.rl2)
    RelativeLayout rl2;
    /**
     * Filled only by a 200 answer from getAllEvaluateInfo and otherwise left null, which updateUI
     * and onViewClicked both treat as having no schemes.
     */
    List<EvaluateEntity> mListEvaluateEntity;
    private String courseId;
    private String courseType;
    private String userId;
    private String title;
    private String type;
    private HorizontalListViewAdapter mHorizontalListViewAdapter;
    private EvaluateExAdapter mAdapter;
    /**
     * Set from getMyEvaluate on a 200 answer. While it is null, initMyEvaluate shows the fallback
     * text and updateUI selects index 0.
     */
    private EvaluateEntity myEvaluate;
    private PopupWindow mPopupWindow;
    private SpinnerAdapter mSpinnerAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        courseId = getIntent().getStringExtra("courseId");
        // The raw extra is converted by Types.getTypeStr. This converted form is what the title
        // tag uses and what is passed on to EvaluateResultActivity.
        courseType = Types.getTypeStr(getIntent().getStringExtra("courseType"));
        userId = getIntent().getStringExtra("userId");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");

        // mAppUser must already be set, since getId is called on it directly. When the viewed user
        // is the signed-in user, rl2 is hidden.
        if (MyApp.mAppUser.getId().equals(userId)) {
            rl2.setVisibility(View.GONE);
        }

        piechart.setDescription("");
        tvTitle.setText(Utils.appendTypeTag(this, title, courseType));
        // No group indicator is drawn. updateUI expands every group itself.
        mListview.setGroupIndicator(null);
        getData();
    }

    /**
     * The two requests are queued back to back, and their callbacks can arrive in either order.
     * updateUI therefore sees myEvaluate only if the first request has already answered; otherwise
     * it falls back to index 0.
     */
    public void getData() {
        RetrofitClient.createApi(EvaluateService.class).getMyEvaluate(type, courseId).enqueue(new Callback<EvaluateEntity>() {
            @Override
            public void onResponse(Call<EvaluateEntity> call, Response<EvaluateEntity> response) {
                // Any code other than 200 leaves myEvaluate as it was, and initMyEvaluate still
                // runs, so the text shows the fallback.
                if (response.code() == 200) {
                    //如果成功,则显示数据,否则则不显示
                    myEvaluate = response.body();
                } else {
                    try {
                        // Reading the error body can throw IOException, which is why it is wrapped
                        // in try.
                        LogUtils.i("TAG", "获取评价详情失败:" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                initMyEvaluate();
            }

            @Override
            public void onFailure(Call<EvaluateEntity> call, Throwable t) {
                // A transport failure only logs, so neither initMyEvaluate nor tvEvaluate's update
                // runs.
                LogUtils.e("TAG", "获取评价详情失败:" + t.getMessage() + t);

            }
        });
        RetrofitClient.createApi(EvaluateService.class).getAllEvaluateInfo(type, courseId, "true").enqueue(new Callback<List<EvaluateEntity>>() {
                @Override
                public void onResponse(Call<List<EvaluateEntity>> call, Response<List<EvaluateEntity>> response) {
                    if (response.code() == 200) {
                        //如果成功,则显示数据,否则则不显示
                        mListEvaluateEntity = response.body();
                    } else {
                        try {
                            // A non-200 answer hides rl2 as well as showing the toast. updateUI
                            // still runs and, with the list null, hides the chart.
                            ToastUtil.getInstance().showToast("暂无评价方案");
                            rl2.setVisibility(View.GONE);
                            LogUtils.i("TAG", "获取评价详情失败:" + response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    updateUI();
                }

                @Override
                public void onFailure(Call<List<EvaluateEntity>> call, Throwable t) {
                    LogUtils.e("TAG", "获取评价详情失败:" + t.getMessage() + t);
                }
            });

    }

    private void initMyEvaluate() {
        if (myEvaluate == null) {
            tvEvaluate.setText("暂无");
        } else {
            tvEvaluate.setText(myEvaluate.getTitle());
        }
    }

    private void updateUI() {
        // Null and empty lists take the same path. The grid listener below is installed either
        // way.
        if (mListEvaluateEntity == null || mListEvaluateEntity.size() <= 0) {
            ToastUtil.getInstance().showToast("暂无评价方案");
            piechart.setVisibility(View.GONE);
        } else {
            //顶部的GridView
            int itemWidth = DensityUtil.dp2px(this, 100);
            int itemPaddingH = DensityUtil.dp2px(this, 1);
            int size = mListEvaluateEntity.size();
            // The grid is sized to fit every cell in one row. If dp2px returns 200 and 2, three
            // schemes give 3 * (200 + 2) = 606 pixels.
            int gridviewWidth = size * (itemWidth + itemPaddingH);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            gridView.setLayoutParams(params);
            gridView.setColumnWidth(itemWidth);
            gridView.setHorizontalSpacing(itemPaddingH);
            // NO_STRETCH with as many columns as schemes lays all items in a single row of
            // fixed-width cells instead of wrapping them.
            gridView.setStretchMode(GridView.NO_STRETCH);
            gridView.setNumColumns(size);
            mHorizontalListViewAdapter = new HorizontalListViewAdapter(EvaluateActivity.this, mListEvaluateEntity);
            gridView.setAdapter(mHorizontalListViewAdapter);

            //默认取第一个
            int position = 0;
            if (myEvaluate != null) {
                String id = myEvaluate.getId();
                for (int i = 0; i < mListEvaluateEntity.size(); i++) {
                    if (id.equals(mListEvaluateEntity.get(i).getId())) {
                        position = i;
                        break;
                    }
                }
            }

            // The flag lives on the shared entity, so the grid adapter built above sees the
            // selection through the same list.
            mListEvaluateEntity.get(position).setClick(true);

            setChart(mListEvaluateEntity.get(position).getItems());
            mAdapter = new EvaluateExAdapter(EvaluateActivity.this, mListEvaluateEntity.get(position).getItems(), null);
            mListview.setAdapter(mAdapter);

            //默认展开
            if (mListEvaluateEntity.get(position).getItems() != null) {

                for (int i = 0; i < mListEvaluateEntity.get(position).getItems().size(); i++) {
                    mListview.expandGroup(i);
                }
            }

        }
        // A click leaves the clicked cell as the only flagged scheme, then rebuilds the chart and
        // list for it exactly as the initial selection did.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < mListEvaluateEntity.size(); i++) {
                    if (i == position) {
                        mListEvaluateEntity.get(position).setClick(true);
                    } else {
                        mListEvaluateEntity.get(i).setClick(false);
                    }
                }
                // The flags changed inside the list the adapter already holds, so the adapter only
                // needs to redraw.
                mHorizontalListViewAdapter.notifyDataSetChanged();
                setChart(mListEvaluateEntity.get(position).getItems());
                // A fresh adapter replaces the old one, which resets the expanded state, so every
                // group is expanded again below.
                mAdapter = new EvaluateExAdapter(EvaluateActivity.this, mListEvaluateEntity.get(position).getItems(), null);
                mListview.setAdapter(mAdapter);
                //默认展开
                if (mListEvaluateEntity.get(position).getItems() != null) {

                    for (int i = 0; i < mListEvaluateEntity.get(position).getItems().size(); i++) {
                        mListview.expandGroup(i);
                    }
                }
            }
        });

    }
    private void setChart(List<EvaluationSchemeWeight> evaluationSchemeWeightList) {
        // A scheme with a null item list hides the chart and skips building any data.
        if (evaluationSchemeWeightList == null) {
            piechart.setVisibility(View.GONE);
            return;
        }
        piechart.setVisibility(View.VISIBLE);
        // Slices show each weight as a share of the total. Weights 20, 30 and 50 become 20%, 30%
        // and 50%; weights 1 and 3 become 25% and 75%.
        piechart.setUsePercentValues(true);

        //动画
        piechart.animateXY(1000, 1000);
        //图例
        Legend mLegend = piechart.getLegend();
        //显示位置 左下方
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        mLegend.setXEntrySpace(2f);
        mLegend.setYEntrySpace(2f);
        mLegend.setWordWrapEnabled(true);
        mLegend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);

        // 添加数据
        List<String> xVals = new ArrayList();
        ArrayList<Entry> yVals = new ArrayList();
        ArrayList<Integer> colors = new ArrayList();
        // Item i supplies the label at index i and its weight, cast to float, as the value at
        // index i, so names and slices pair up by position.
        for (int i = 0; i < evaluationSchemeWeightList.size(); i++) {
            xVals.add(i, evaluationSchemeWeightList.get(i).getName());
            yVals.add(new Entry((float) evaluationSchemeWeightList.get(i).getWeight(), i));
        }

        // Three palettes are appended in order, followed by holo blue. Slice i takes color i of
        // this combined list.
        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());
        PieDataSet yDataSet = new PieDataSet(yVals, "百分比占");
        yDataSet.setColors(colors);
        PieData data = new PieData(xVals, yDataSet);

        // The formatter adds the percent sign to values that usePercentValues has already turned
        // into shares.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextColor(Color.BLACK);
        piechart.setData(data);
        // invalidate forces a redraw with the new data set.
        piechart.invalidate();
    }

    /**
     * Both buttons need a non-empty scheme list. The result button passes all schemes, plus
     * myEvaluate (which may be null), to EvaluateResultActivity.
     */
    @OnClick({R.id.tv_change, R.id.tv_result})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_result:
                if (mListEvaluateEntity == null || mListEvaluateEntity.size() <= 0) {
                    ToastUtil.getInstance().showToast("暂无评价方案");
                } else {
                    EvaluateResultActivity.startIntent(this, mListEvaluateEntity, courseType, courseId, myEvaluate, userId, title, type);
                }
                break;
            case R.id.tv_change:
                if (mListEvaluateEntity == null || mListEvaluateEntity.size() <= 0) {
                    ToastUtil.getInstance().showToast("暂无评价方案");
                } else {
                    showPop();
                }
                break;
        }
    }

    /**
     * A new popup is built on every call. It fills the screen and is focusable, which is what the
     * true argument sets. Tapping the rl background or the cancel text dismisses it.
     */
    private void showPop() {
        View popupViewBack = LayoutInflater.from(this).inflate(R.layout.pop_change_layout, null);
        mPopupWindow = new PopupWindow(popupViewBack,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        RelativeLayout rl = (RelativeLayout) mPopupWindow.getContentView().findViewById(R.id.rl);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        TextView tvCancel = (TextView) mPopupWindow.getContentView().findViewById(R.id.pop_change_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        TextView tvOk = (TextView) mPopupWindow.getContentView().findViewById(R.id.pop_change_ok);
        final Spinner spinner = (Spinner) mPopupWindow.getContentView().findViewById(R.id.pop_change_spinner);
        // The spinner lists the same schemes, and SpinnerAdapter.getId maps the selected position
        // back to that scheme's id.
        mSpinnerAdapter = new SpinnerAdapter(this, mListEvaluateEntity);
        spinner.setAdapter(mSpinnerAdapter);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The change request is sent and the popup closes at once. The outcome reaches the
                // user later, only as a toast.
                String id = mSpinnerAdapter.getId(spinner.getSelectedItemPosition());
                RetrofitClient.createApi(EvaluateService.class).postAngescheme(type, courseId, id).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // A 200 answer means the request was accepted, and 204 means the user
                        // already follows that scheme. Every other code is reported as the user
                        // not yet having joined the course.
                        if (response.code() == 200) {
                            ToastUtil.getInstance().showToast("申请成功");
                        } else if (response.code() == 204) {
                            ToastUtil.getInstance().showToast("您目前已经是这个评价方案了");
                        } else {
                            try {
                                ToastUtil.getInstance().showToast("您还没有加入学习呢");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        LogUtils.e("TAG", "申请调换失败:" + t.getMessage() + t);

                    }
                });
                mPopupWindow.dismiss();
            }
        });


        View viewBack = getWindow().getDecorView();
        mPopupWindow.showAtLocation(viewBack, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * The extra keys must match the ones initView reads. courseType is stored raw here and only
     * converted there.
     */
    public static void start(Context context, String courseId, String courseType, String userId, String title, String type) {
        Intent intent = new Intent(context, EvaluateActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseType", courseType);
        intent.putExtra("userId", userId);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
