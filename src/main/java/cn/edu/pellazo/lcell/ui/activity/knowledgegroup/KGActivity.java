/*
 * Shows the learning cells (Ko items) of one knowledge group and lets its creator remove, reject
 * or approve them. loadDetail fetches the list into mDataTotal, and setLcellView draws a collapsed
 * view of it, with rows built by addDataView. The row buttons open CustomHintDialog with a flag of
 * 0, 1 or 2. That choice comes back through greenrobot EventBus to onManagerEvent, which finds the
 * item by id and calls removeKoFromKg or auditKoFromKg. A successful call either edits mDataTotal
 * and redraws, or reloads the whole list.
 */
package cn.edu.pellazo.lcell.ui.activity.knowledgegroup;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.detail.KGContentStrategy;
import cn.edu.pellazo.lcell.dialog.CustomHintDialog;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.event.LcellDialogEvent;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.KgService;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ImageLoader;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Types;
import cn.edu.pellazo.lcell.utils.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class KGActivity extends BaseContentActivity{

    private TextView mTotalLcellTv;
    private LinearLayout mKgLcellLl;
    private TextView mLeadIntoTv;
    private TextView mOpenAllTv;

    /**
     * Holds the list from the last successful load. Row positions used by remove and reject are
     * indexes into it. initView starts it empty so size checks work before any load finishes.
     */
    private List<Ko> mDataTotal;
    /**
     * Number of rows shown while collapsed; both setLcellView and the expand/collapse toggle rely
     * on it.
     */
    private static final int COUNT = 5;
    /**
     * Set only in loadDetail, so remove and audit calls depend on loadDetail having run first.
     */
    private String mKgId;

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
        boolean isCreator=getIntent().getBooleanExtra("isCreator",false);
        // Creators request status "pending" so items waiting for review come back too; everyone
        // else sends null.
        String status = isCreator ? "pending" : null;

        // Fetches only page 1 with size 100, so items past the first hundred are never requested
        // here.
        RetrofitClient.createApi(KgService.class)
                .getKgLcellList(mKgId, 1, 100, null, null, false, null, status)
                .enqueue(new retrofit2.Callback<Page<Ko>>() {
                    @Override
                    public void onResponse(Call<Page<Ko>> call, Response<Page<Ko>> response) {
                        if (response.isSuccessful()) {
                            // Both transforms are applied to the page, in this order, before its
                            // content list is read.
                            Ko.transform(response.body());
                            Ko.transform2(response.body());
                            // Replaces the list outright instead of merging, so a reload after an
                            // approval shows fresh server state.
                            mDataTotal = response.body().getContent();
                            setLcellView();
                        } else {
                            // Sets the count to 0 and hides the toggle but leaves mDataTotal as it
                            // was.
                            initFailView();
                            Log.i("heyn", "response1: "+response.toString());
                            try {
                                // Reading the error body can throw IOException, which is caught
                                // here so the toast below still shows.
                                Log.i("heyn", "response2: "+response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            ToastUtil.getInstance().showToast("数据加载失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<Page<Ko>> call, Throwable t) {
                        Log.i("heyn", "Throwable: "+new Gson().toJson(t));
                        ToastUtil.getInstance().showToast("数据加载失败！");
                        initFailView();
                    }
                });
    }

    @Override
    protected void initView() {
        super.initView();
        mDataTotal = new ArrayList<>();
        mTotalLcellTv = (TextView) findViewById(R.id.tv_total_lcell);
        mKgLcellLl = (LinearLayout) findViewById(R.id.ll_kg_lcell);
        mOpenAllTv = (TextView) findViewById(R.id.tv_open_all);
        mLeadIntoTv = (TextView) findViewById(R.id.tv_lead_into);
        mLeadIntoTv.setVisibility(View.VISIBLE);

        mOpenAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle's state is its own label. Expanding appends rows COUNT to the end
                // below the five already drawn. Collapsing clears and redraws indexes 0 to
                // COUNT-1, relying on the toggle being visible only when setLcellView found more
                // than COUNT items.
                if (mOpenAllTv.getText().equals(getString(R.string.label_open_total))) {
                    for (int i = COUNT; i < mDataTotal.size(); i++) {
                        addDataView(mDataTotal.get(i));
                    }
                    mOpenAllTv.setText(getString(R.string.label_close));
                } else {
                    mKgLcellLl.removeAllViews();
                    for (int i = 0; i < COUNT; i++) {
                        addDataView(mDataTotal.get(i));
                    }
                    mOpenAllTv.setText(getString(R.string.label_open_total));
                }
            }
        });
    }

    /**
     * The flag matches the one addDataView passed to CustomHintDialog.start: 0 removes, 1 rejects
     * and 2 approves. An event whose item is not in mDataTotal (position -1) is ignored. For
     * example, with ids [a, b, c], an event for b acts on position 1.
     */
    @Subscribe
    public void onManagerEvent(LcellDialogEvent event) {
        if (event != null) {
            int position = getRemovePosition(event.getKo() != null ? event.getKo().getId() : null);
            if (position != -1) {
                switch (event.getFlag()) {
                    case 0:
                        String[] koIds = {event.getKo().getId()};
                        removeKoFromKg(mKgId, koIds);
                        break;

                    case 1:
                        auditKoFromKg(event.getKo().getId(), "reject", false);
                        break;

                    case 2:
                        auditKoFromKg(event.getKo().getId(), "pass", true);
                        break;
                }
            }
        }
    }

    /**
     * On success the entry with that id is dropped locally and the rows are redrawn, with no
     * reload from the server.
     */
    private void removeKoFromKg(String kgId, final String[] koIds) {
        RetrofitClient.createApi(KgService.class)
                .removeKoOfKg(mKgId, koIds)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            int index = getRemovePosition(koIds[0]);
                            if (index != -1) {
                                mDataTotal.remove(index);
                            }
                            setLcellView();
                            ToastUtil.getInstance().showToast("已删除");
                        } else {
                            ToastUtil.getInstance().showToast("删除失败，请重试！");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtil.getInstance().showToast("删除失败，请重试！");
                    }
                });
    }

    /**
     * Approving changes the item from a review row into a normal row, so success reloads the whole
     * list. Rejecting only drops the entry with that id and redraws. The pass flag also picks which
     * failure message shows.
     */
    private void auditKoFromKg(final String koId, String decision, final boolean pass) {
        RetrofitClient.createApi(KgService.class)
                .auditKoOfKg(mKgId, koId, decision)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            if (pass) {
                                // Clears the rows at once so the old review row is gone while the
                                // reload runs; setLcellView clears them again when data arrives.
                                mKgLcellLl.removeAllViews();
                                loadDetail();
                                ToastUtil.getInstance().showToast("已通过审核");
                            } else {
                                int index = getRemovePosition(koId);
                                if (index != -1) {
                                    mDataTotal.remove(index);
                                }
                                setLcellView();
                                ToastUtil.getInstance().showToast("已拒绝");
                            }
                        } else {
                            if (pass) {
                                ToastUtil.getInstance().showToast("审核失败，请重试！");
                            } else {
                                ToastUtil.getInstance().showToast("拒绝失败，请重试！");
                            }
                            Log.i("heyn", "error: "+response.toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.i("heyn", "Throwable: "+new Gson().toJson(t));
                        if (pass) {
                            ToastUtil.getInstance().showToast("审核失败，请重试！");
                        } else {
                            ToastUtil.getInstance().showToast("拒绝失败，请重试！");
                        }
                    }
                });
    }

    /**
     * Chooses one of three row layouts. A viewer who is not the creator gets a plain tappable row.
     * The creator gets a swipe-to-delete row for a passed item and a recommend row with refuse and
     * agree buttons for an unpassed one. The shared fields below are then filled the same way for
     * all three, and the row is appended to the end of the layout.
     */
    private void addDataView(final Ko ko) {
        View view;
        boolean isCreator=getIntent().getBooleanExtra("isCreator",false);
        boolean isVertify=!ko.isPassed();
        final boolean isVertifyValue = isVertify;
        // Enters here unless the viewer is the creator and the item is not yet passed, the one
        // case that gets the review row.
        if (!isCreator||!isVertify) {
            if (isCreator) {
                view = LayoutInflater.from(this).inflate(R.layout.item_lcell_swipe_delete,null);
                final SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(R.id.swl_layout);
                swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                //添加drag item，从右侧滑出删除按钮
                swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(R.id.ll_delete));

                swipeLayout.findViewById(R.id.ll_delete).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                swipeLayout.close(true);//设置关闭动画
                                // Flag 0 tells onManagerEvent to remove this item.
                                CustomHintDialog.start(KGActivity.this, ko, 0);
                            }
                        }
                );
                swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       starKoIntent(ko);
                    }
                });
            } else {
                view = LayoutInflater.from(this).inflate(R.layout.item_lcell,null);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For non-creators, tapping an item that is not passed does nothing.
                        if(!isVertifyValue) {
                            starKoIntent(ko);
                        }
                    }
                });
            }
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.item_kg_lcell,null);
            TextView refuseTv = (TextView) view.findViewById(R.id.tv_refuse);
            final TextView agreeTv = (TextView) view.findViewById(R.id.tv_agree);
            TextView recommend=(TextView)view.findViewById(R.id.tv_recommend_user);
            SpannableStringBuilder stringBuilder=new SpannableStringBuilder("");
            // Only this truncated name is coloured, because the span below covers characters 0 to
            // userName.length() and stops before the fixed suffix.
            String userName = Utils.nameStr(Utils.getUserName(ko.getKoUser()),7);
            stringBuilder.append(userName);
            stringBuilder.append("向您推荐了此学习元");
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#B2DE80")), 0, userName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            recommend.setMovementMethod(LinkMovementMethod.getInstance());
            recommend.setText(stringBuilder);

            refuseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flag 1 leads to a reject audit.
                    CustomHintDialog.start(KGActivity.this, ko, 1);
                }
            });

           agreeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Flag 2 leads to a pass audit.
                   CustomHintDialog.start(KGActivity.this, ko, 2);
                }
            });
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_thumb);
        TextView typeTv = (TextView) view.findViewById(R.id.tv_type);
        TextView textView = (TextView) view.findViewById(R.id.tv_content);
        TextView tagOne = (TextView) view.findViewById(R.id.tv_tag1);
        TextView tagTwo = (TextView) view.findViewById(R.id.tv_tag2);
        TextView scoreTv = (TextView) view.findViewById(R.id.tv_score);
        TextView peopleTv = (TextView) view.findViewById(R.id.tv_people);
        TextView userNameDate = (TextView) view.findViewById(R.id.tv_username_date);

        String typeStr = Types.getTypeStr(ko.getType());
        scoreTv.setText(ko.getPoint() + "分");
        peopleTv.setText(ko.getJoinedCount()+"");
        StringBuilder nameSb = new StringBuilder();
        // Shows the creator name cut by Utils.nameStr with limit 7, then "|", then the creation
        // date as yyyy-MM-dd.
        nameSb.append(Utils.nameStr(User.getName(ko.getCreator()),7))
                .append("|").append(DateUtil.getDate(ko.getCreateTime(), "yyyy-MM-dd"));
        userNameDate.setText(nameSb.toString());

        initType(ko,typeTv,isCreator,isVertify);

        // The title gets a type tag only when Types maps the type to a non-empty string.
        if (TextUtils.isEmpty(typeStr)) {
            textView.setText(ko.getTitle());
        } else {
            textView.setText(Utils.appendTypeTag(this, ko.getTitle(), typeStr));
        }

        // Labels are comma separated; initTags shows at most two of them, and a missing label
        // hides both tag views.
        if (ko.getLabel() != null) {
            String[] tags = ko.getLabel().split(",");
            initTags(tagOne, tagTwo, tags);
        } else {
            tagOne.setVisibility(View.INVISIBLE);
            tagTwo.setVisibility(View.INVISIBLE);
        }

        ImageLoader.getInstance().load(imageView,ko.getImage());
        mKgLcellLl.addView(view);
    }

    /**
     * Opening an item requires login, and then either joining the group or being its creator. A
     * type that Types cannot map to a screen class is ignored without a message. The cast assumes
     * the content strategy is a KGContentStrategy.
     */
    private void starKoIntent(Ko ko){
        if(Utils.isLogin(this)) {
            if( ((KGContentStrategy) getContentStrategy()).isJoined()||((KGContentStrategy) getContentStrategy()).isCreator()) {
                Class typeClass = Types.getTypeClass(ko.getType());
                if (typeClass != null) {
                    start(this, ko.getId(), typeClass, 0);
                }
            }else{
                ToastUtil.getInstance().showToast("请先加入学习！");
            }
        }else{
            ToastUtil.getInstance().showToast("请先登录！");
        }
    }

    private void initFailView() {
        // Shows a total of 0 and hides the toggle, so a failed load never offers to expand.
        mTotalLcellTv.setText(String.format(getString(R.string.label_total_lcell), 0));
        mOpenAllTv.setVisibility(View.GONE);
    }

    /**
     * The first two non-empty entries are shown, each filling the first hidden view. For example,
     * "x,y,z" shows x and y, ",y" shows y in the first view, and "x,,z" shows x and z.
     */
    private void initTags(TextView tagTv1, TextView tagTv2, String[] tags) {
        tagTv1.setVisibility(View.INVISIBLE);
        tagTv2.setVisibility(View.INVISIBLE);

        if (tags != null) {
            for (int i = 0; i < tags.length; i++) {
                if (!TextUtils.isEmpty(tags[i])) {
                    if (tagTv1.getVisibility() == View.INVISIBLE) {
                        tagTv1.setVisibility(View.VISIBLE);
                        tagTv1.setText(Utils.nameStr(tags[i],7));
                    } else if (tagTv2.getVisibility() == View.INVISIBLE) {
                        tagTv2.setVisibility(View.VISIBLE);
                        tagTv2.setText(Utils.nameStr(tags[i],7));
                    }
                }
            }
        }
    }

    /**
     * Sets the small type badge. "plain" yields an empty label and any unlisted type leaves it
     * null, and both hide the badge. "td" shares the label and colour of "bk".
     */
    private void  initType(Ko ko,TextView textView,boolean isCreator,boolean isVertify){
        String type = null;
        int color = Color.parseColor("#ffffffff");
        Log.i("heyn", "ko.getType: "+ko.getType());
        switch(ko.getType() == null ? "" : ko.getType()){
            case "plain":
                type="";
                break;
            case "course":
                type="课程类";
                color=Color.parseColor("#FFCD61");
                break;
            case "bk":
                type="备课类";
                color=Color.parseColor("#458EE5");
                break;
            case "tk":
                type="听课类";
                color=Color.parseColor("#48CAAE");
                break;
            case "td":
                type="备课类";
                color=Color.parseColor("#458EE5");
                break;

        }
        if (TextUtils.isEmpty(type)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(type);
            textView.setBackgroundColor(color);
        }
    }

    /**
     * Linear search by id that returns the first match. A null id or an id not in mDataTotal
     * gives -1.
     */
    private int getRemovePosition(String koId) {
        if (koId != null) {
            for (int i = 0; i < mDataTotal.size(); i++) {
                Ko tempKo = mDataTotal.get(i);
                if (koId.equals(tempKo.getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Rebuilds all rows from mDataTotal and shows the full count. It draws at most COUNT rows and
     * shows the toggle only when more exist. For example, 7 items draw 5 rows with the toggle
     * visible, while 3 items draw 3 rows with it hidden.
     */
    private void setLcellView() {
        mKgLcellLl.removeAllViews();
        mTotalLcellTv.setText(String.format(getString(R.string.label_total_lcell), mDataTotal.size()));
        int number;
        if (mDataTotal.size() > COUNT) {
            number = COUNT;
        } else {
            number = mDataTotal.size();
        }
        for (int i = 0; i < number; i++) {
            addDataView(mDataTotal.get(i));
        }
        mOpenAllTv.setText(getString(R.string.label_open_total));

        if (mDataTotal.size() > COUNT) {
            mOpenAllTv.setVisibility(View.VISIBLE);
        } else {
            mOpenAllTv.setVisibility(View.GONE);
        }
    }
}
