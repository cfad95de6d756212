/*
 * Shows a knowledge group's course outline as a list of chapters that can be expanded, with links
 * to the learning content inside them. loadDetail fetches the outline for the "contentId" extra
 * and fills mDataTotal. Only the first COUNT top-level chapters are shown at first; mOpenAllTv
 * switches between that short list and the full one. Each top-level row's arrow builds or clears
 * its whole subtree through addChapterView, which recurses and indents each level. Clicking a row
 * checks login and membership through the KGContentStrategy before it shows a hint or starts a
 * content screen.
 */
package cn.edu.pellazo.lcell.ui.activity.knowledgegroup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.detail.KGContentStrategy;
import cn.edu.pellazo.lcell.entity.KGCourseChapter;
import cn.edu.pellazo.lcell.entity.KgContentGroup;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.KgService;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceAudioActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceFileActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceImageActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceVideoActivity;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Types;
import cn.edu.pellazo.lcell.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KGCourseActivity extends BaseContentActivity {
    /**
     * Assigned nowhere in the shown code; the chapter contents are read straight from each
     * KgContentGroup instead.
     */
    private List<KgContentGroup.ContentsBean> mContents;
    /**
     * Top-level outline chapters from the last successful response; an empty list until then.
     */
    private List<KgContentGroup> mDataTotal;

    private LinearLayout mKgChapterLl;
    private TextView mTotalLcellTv;
    private TextView mOpenAllTv;

    /**
     * Number of top-level chapters shown while the list is collapsed.
     */
    private static final int COUNT = 5;
    private String mKgId;
    /**
     * Indent in pixels per nesting level, multiplied by the depth passed to addChapterView: depth
     * 0 gives 0, depth 2 gives 60.
     */
    private int mPaddingCount = 30;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_kg_bk;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void loadDetail() {

        mKgId = getIntent().getStringExtra("contentId");
        // The callback runs on the main thread, so it can change views directly.
        RetrofitClient.createApi(KgService.class)
                .getCourseChapter(mKgId)
                .enqueue(new Callback<KGCourseChapter>() {
                    @Override
                    public void onResponse(Call<KGCourseChapter> call, Response<KGCourseChapter> response) {
                        if (response.isSuccessful()) {
                            mDataTotal = response.body().getOutlines();
                            // The total always counts every outline entry, even when only COUNT
                            // are shown.
                            mTotalLcellTv.setText(String.format(getString(R.string.label_total_lcell), mDataTotal.size()));
                            int number;
                            // Caps the first batch at COUNT: 8 outlines show 5, while 3 outlines
                            // show all 3.
                            if (mDataTotal.size() > COUNT) {
                                number = COUNT;
                            } else {
                                number = mDataTotal.size();
                            }
                            for (int i = 0; i < number; i++) {
                                addDataView(mDataTotal.get(i));
                            }

                            // The toggle appears only when entries are hidden; this is what keeps
                            // the collapse branch in initView from indexing past a short list.
                            if (mDataTotal.size() > COUNT) {
                                mOpenAllTv.setVisibility(View.VISIBLE);
                            } else {
                                mOpenAllTv.setVisibility(View.GONE);
                            }
                        } else {
                            // Resets the total to 0 and hides the toggle, so nothing offers to
                            // expand an empty list.
                            initFailView();
                            ToastUtil.getInstance().showToast("数据加载失败！");
                            try {
                                // errorBody().string() reads the error stream and can throw
                                // IOException, hence the catch.
                                Log.i("heyn", "error: " + response.errorBody().string());

                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<KGCourseChapter> call, Throwable t) {
                        ToastUtil.getInstance().showToast("数据加载失败！");
                        initFailView();
                    }
                });
    }


    @Override
    protected void initView() {
        super.initView();
        // An empty list until the response arrives, so the expand loop in the click handler does
        // nothing if it runs early.
        mDataTotal = new ArrayList<>();
        mTotalLcellTv = (TextView) findViewById(R.id.tv_total_lcell);
        mKgChapterLl = (LinearLayout) findViewById(R.id.ll_kg_lcell);
        mOpenAllTv = (TextView) findViewById(R.id.tv_open_all);
        //展开全部知识单元
        mOpenAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle's state is kept only in the button's text: if it reads
                // label_open_total, the entries from COUNT onward are appended below the rows
                // already shown.
                if (mOpenAllTv.getText().equals(getString(R.string.label_open_total))) {
                    for (int i = COUNT; i < mDataTotal.size(); i++) {
                        addDataView(mDataTotal.get(i));
                    }
                    mOpenAllTv.setText(getString(R.string.label_close));
                } else {
                    // Collapsing rebuilds the list from scratch with the first COUNT rows; this
                    // branch is reached only after an expand, which needs more than COUNT entries.
                    mKgChapterLl.removeAllViews();
                    for (int i = 0; i < COUNT; i++) {
                        addDataView(mDataTotal.get(i));
                    }
                    mOpenAllTv.setText(getString(R.string.label_open_total));
                }

            }
        });
    }

    /**
     * Decides whether a chapter is drawn in the normal or the gray color: the result is the
     * visibility of the first content item met in a depth-first walk, or true if the subtree has
     * no contents. The map's "isBean" entry is an output flag telling the caller whether such an
     * item was found. Example: children A (empty) and B (first item not visible) give A → true
     * with the flag false, so the walk goes on; B → false with the flag true, so false is
     * returned.
     */
    private boolean isOpenVisible(KgContentGroup chapter, Map<String, Boolean> map) {
        // Resets the flag on every call, so after a recursive call it describes only that child's
        // subtree.
        map.put("isBean", false);
        List<KgContentGroup.ContentsBean> contents = chapter.getContents();
        if (contents != null && contents.size() > 0) {
            map.put("isBean", true);
            return contents.get(0).isVisible();
        } else {
            if (chapter.getChildren() != null) {
                List<KgContentGroup> chapters = chapter.getChildren();
                for (KgContentGroup chapterChild : chapters) {
                    boolean openVisible = isOpenVisible(chapterChild, map);
                    // Stops at the first child whose subtree held contents; empty children are
                    // skipped and do not decide the result.
                    if (map.get("isBean")) {
                        return openVisible;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Inflates one top-level chapter row and appends it to mKgChapterLl. Its arrow expands and
     * collapses the row, and the row itself only shows hints, never starting a screen.
     */
    private void addDataView(final KgContentGroup chapter) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_list_course_chapter, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_arrow);
        final LinearLayout chapterLl = (LinearLayout) view.findViewById(R.id.ll_kg_chapter);
        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        Map<String, Boolean> map = new HashMap<>();
        if (isOpenVisible(chapter, map)) {
            textView.setTextColor(getResources().getColor(R.color.text_main));
        } else {
            textView.setTextColor(getResources().getColor(R.color.text_gray));
        }
        textView.setText(chapter.getTitle());

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nested container is cleared on collapse and rebuilt from depth 0 on expand,
                // so every expand builds the subtree anew from the current data.
                if (chapterLl.getVisibility() == View.VISIBLE) {
                    chapterLl.removeAllViews();
                    chapterLl.setVisibility(View.GONE);
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_right));
                } else {
                    chapterLl.setVisibility(View.VISIBLE);
                    //递归添加布局
                    addChapterView(chapter, chapterLl, 0);
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down));
                }
            }
        });
        // A click on the row gives a hint only: "please log in", "please join first", or "no
        // content" when the chapter has neither children nor contents.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isLogin(KGCourseActivity.this)) {
                    List<KgContentGroup.ContentsBean> beanList = chapter.getContents();
                    // Assumes getContentStrategy() returns a KGContentStrategy; any other type
                    // throws ClassCastException here.
                    if (((KGContentStrategy) (getContentStrategy())).isJoined()||((KGContentStrategy)(getContentStrategy())).isCreator()) {
                        if ((chapter.getChildren() == null || chapter.getChildren().size() == 0) && (beanList == null || beanList.size() == 0)) {
                            ToastUtil.getInstance().showToast("当前章节下暂无内容！");
                        }
                    } else {
                        ToastUtil.getInstance().showToast("请先加入学习！");
                    }
                }
                else {
                    ToastUtil.getInstance().showToast("请先登录！");
                }

            }
        });
        mKgChapterLl.addView(view);
    }

    /**
     * Shared by the HTTP error path and the network failure path.
     */
    private void initFailView() {
        mTotalLcellTv.setText(String.format(getString(R.string.label_total_lcell), 0));
        mOpenAllTv.setVisibility(View.GONE);
    }


    /**
     * Recursively fills chapterLl with the rows under chapter, indented by mPaddingCount * count.
     * A non-empty children list wins: only the children are shown, each with its own subtree
     * already expanded, and the chapter's own contents are skipped. Without children, each content
     * item becomes a row that opens its content screen.
     */
    private void addChapterView(KgContentGroup chapter, LinearLayout chapterLl, int count) {
        if (chapter.getChildren() != null && chapter.getChildren().size() > 0) {
            List<KgContentGroup> chapters = chapter.getChildren();
            for (final KgContentGroup chapterChild : chapters) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_list_course_chapter, null);
                RelativeLayout itemRl = (RelativeLayout) view.findViewById(R.id.rl_item);
                View divider = view.findViewById(R.id.divider);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_arrow);
                TextView textView = (TextView) view.findViewById(R.id.tv_title);
                textView.setPadding(mPaddingCount * count, 0, 0, 0);
                LinearLayout chapterLl2 = (LinearLayout) view.findViewById(R.id.ll_kg_chapter);

                chapterChild.getContents();
                Map<String, Boolean> map = new HashMap<>();
                if (isOpenVisible(chapterChild, map)) {
                    textView.setTextColor(getResources().getColor(R.color.text_main));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.text_gray));
                }
                textView.setText(chapterChild.getTitle());
                itemRl.setBackgroundColor(getResources().getColor(R.color.bg_main));
                // Nested containers stay visible and their arrows hidden, so the nested levels
                // have no collapse control of their own; only the top-level arrow clears them.
                chapterLl2.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                divider.setBackgroundColor(getResources().getColor(R.color.white));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Utils.isLogin(KGCourseActivity.this))
                        {
                            ToastUtil.getInstance().showToast("请先登录！");
                        }
                        else {
                            List<KgContentGroup.ContentsBean> beanList = chapterChild.getContents();

                            if (((KGContentStrategy) (getContentStrategy())).isJoined() || ((KGContentStrategy) (getContentStrategy())).isCreator()) {
                                if ((chapterChild.getChildren() == null || chapterChild.getChildren().size() == 0) && (beanList == null || beanList.size() == 0)) {
                                    ToastUtil.getInstance().showToast("当前章节下暂无内容！");
                                }
                            } else {
                                ToastUtil.getInstance().showToast("请先加入学习！");
                            }
                        }

                    }
                });
                chapterLl.addView(view);

                // Recurses into the child's own container one level deeper, so its rows get an
                // extra mPaddingCount of indent.
                addChapterView(chapterChild, chapterLl2, count + 1);

            }
        } else if (chapter.getContents() != null) {
            List<KgContentGroup.ContentsBean> beans = chapter.getContents();
            for (final KgContentGroup.ContentsBean bean : beans) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_list_course_chapter, null);
                RelativeLayout itemRl = (RelativeLayout) view.findViewById(R.id.rl_item);
                View divider = view.findViewById(R.id.divider);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_arrow);
                TextView textView = (TextView) view.findViewById(R.id.tv_title);
                textView.setPadding(mPaddingCount * count, 0, 0, 0);
                LinearLayout chapterLl2 = (LinearLayout) view.findViewById(R.id.ll_kg_chapter);
                // A disabled view ignores clicks, so items that are not visible are gray and
                // cannot be opened.
                if (bean.isVisible()) {
                    textView.setTextColor(getResources().getColor(R.color.text_main));
                    view.setEnabled(true);
                } else {
                    view.setEnabled(false);
                    textView.setTextColor(getResources().getColor(R.color.text_gray));
                }
                textView.setText(bean.getContentTitle());
                itemRl.setBackgroundColor(getResources().getColor(R.color.bg_main));
                chapterLl2.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                divider.setBackgroundColor(getResources().getColor(R.color.white));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if (!Utils.isLogin(KGCourseActivity.this))
                        {
                            ToastUtil.getInstance().showToast("请先登录！");
                        }
                        else {
                            if (((KGContentStrategy) (getContentStrategy())).isJoined()||((KGContentStrategy)(getContentStrategy())).isCreator()) {
                                // A type known to Types opens directly with mode 0. Otherwise,
                                // "resource" items are routed by their resource type, with a null
                                // or unknown type falling back to ResourceFileActivity with mode
                                // 2. Any other content type is only logged.
                                Class type = Types.getTypeClass(bean.getContent().getType());
                                if (type != null) {
                                    BaseContentActivity.start(KGCourseActivity.this, bean.getContentId(), type, 0);
                                } else {
                                    if (TextUtils.equals(bean.getContentType(), "resource")) {
                                        String resType = bean.getContent().getType();
                                        if (resType == null) {
                                            BaseContentActivity.start(KGCourseActivity.this, bean.getContentId(), ResourceFileActivity.class, 2);
                                        } else if (resType.equals("video")) {
                                            BaseContentActivity.start(KGCourseActivity.this, bean.getContentId(), ResourceVideoActivity.class, 2);
                                        } else if (resType.equals("audio")) {
                                            BaseContentActivity.start(KGCourseActivity.this, bean.getContentId(), ResourceAudioActivity.class, 2);
                                        } else if (resType.equals("image")) {
                                            BaseContentActivity.start(KGCourseActivity.this, bean.getContentId(), ResourceImageActivity.class, 2);
                                        } else {
                                            BaseContentActivity.start(KGCourseActivity.this, bean.getContentId(), ResourceFileActivity.class, 2);
                                        }
                                    } else {
                                        Log.i("heyn", "getType: " + bean.getContentType());
                                    }
                                }
                            } else {
                                ToastUtil.getInstance().showToast("请先加入学习！");
                            }
                        }

                    }
                });
                chapterLl.addView(view);
            }
        }
    }

}
