/*
 * Binds community activity rows, each wrapped in a swipe layout, with title, status tag, organiser
 * name, time range, join count and HTML summary. The status tag is derived from the current clock
 * against the activity's start and end times, and its label chooses the tag background. Tapping
 * the row opens the activity detail screen with the community id given at construction. Each bind
 * registers the row with a swipe item manager, and every swipe interface method forwards to that
 * manager.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.edu.pellazo.common.recyclerview.CommonAdapter;
import cn.edu.pellazo.common.recyclerview.base.ViewHolder;
import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.CommunityActivity;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.ui.activity.community.CheckActiveActivity;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;
import com.zzhoujay.richtext.RichText;

import java.util.List;

public class CommunityActivityAdapter extends CommonAdapter<CommunityActivity> implements SwipeAdapterInterface,
        SwipeItemMangerInterface {
    private static final String TAG = CommunityActivityAdapter.class.getSimpleName();
    /**
     * Constructed with this adapter so the manager can read swipe layout ids through
     * getSwipeLayoutResourceId and track open rows by position.
     */
    public SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);
    /**
     * Passed unchanged to CheckActiveActivity.start for every row.
     */
    private String cid;

    public CommunityActivityAdapter(Context context, int layoutId, List<CommunityActivity> datas, String cid) {
        super(context, layoutId, datas);
        this.cid = cid;
    }

    @Override
    protected void convert(ViewHolder holder, CommunityActivity communityActivity, int position) {
        SwipeLayout swipeLayout = (SwipeLayout) holder.getView(R.id.swipe);
        // PullOut slides the surface aside to reveal the bottom view instead of laying the bottom
        // view over it.
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        TextView titleTv = holder.getView(R.id.tv_title);
        TextView tagTv = holder.getView(R.id.tv_active_state);
        // A null title is replaced by an empty string so a recycled row never keeps the last
        // title.
        titleTv.setText(communityActivity.getTitle() != null ? communityActivity.getTitle() : "");
        String tag = getActiveState(communityActivity);
        tagTv.setText(tag);
        // The background lookup matches on the exact label that getActiveState returned.
        setTaskStateBg(tag, holder);

        User user = communityActivity.getUser();
        // With no user the name view is cleared so a recycled row never keeps the last name.
        if (user != null) {
            String name = user.getNickname();
            holder.setText(R.id.tv_name, name);
        } else {
            holder.setText(R.id.tv_name, "");
        }

        // Both times use the same pattern and fill the two slots of the date format resource,
        // start first.
        String date = String.format(mContext.getString(R.string.text_format_date), DateUtil.getDate(communityActivity.getStartTime(), "yyyy-MM-dd HH:mm"),
                DateUtil.getDate(communityActivity.getEndTime(), "yyyy-MM-dd HH:mm"));
        holder.setText(R.id.tv_date, date);
        TextView joinCountTv = holder.getView(R.id.tv_join_count);
        // The 6 dp gap is converted to pixels for the current screen density.
        joinCountTv.setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 6));
        joinCountTv.setText(String.valueOf(communityActivity.getJoinCount()));
        // The summary is treated as HTML and rendered into the description view.
        RichText.fromHtml(communityActivity.getSummary()).into(((TextView) holder.getView(R.id.tv_description)));

        holder.getView(R.id.ll_activity_main).setOnClickListener(view ->
                CheckActiveActivity.start(mContext, cid, communityActivity.getId(), Utils.getUserName(communityActivity.getUser())));

        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: delete community activity");
            }
        });

        // Called after all views are set so the manager records this row's swipe layout under its
        // current position.
        mItemManger.bind(holder.itemView, position);
    }


    /**
     * Start and end are both inclusive for the running state. With start 1000 and end 2000, now
     * 2000 is running and now 2001 is ended; the initial value is always overwritten.
     */
    private String getActiveState(CommunityActivity community) {
        String state = "进行中";
        long now = System.currentTimeMillis();
        if (now < community.getStartTime()) {
            state = "未开始";
        } else if (now >= community.getStartTime() && now <= community.getEndTime()) {
            state = "进行中";
        } else {
            state = "已结束";
        }
        return state;
    }

    /**
     * 设置任务状态背景
     */
    private void setTaskStateBg(String state, ViewHolder holder) {
        // Only the three labels from getActiveState match; any other string leaves the tag's
        // existing background untouched.
        switch (state) {
            case "未开始":
                //黄
                holder.setBackgroundRes(R.id.tv_active_state, R.drawable.ic_tag_yellow);
                break;
            case "进行中":
                //绿
                holder.setBackgroundRes(R.id.tv_active_state, R.drawable.ic_tag_green);
                break;
            case "已结束":
                //灰
                holder.setBackgroundRes(R.id.tv_active_state, R.drawable.ic_tag_gray);
                break;
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, so the manager finds the layout the same way
        // for all positions.
        return R.id.swipe;
    }

    @Override
    public void notifyDatasetChanged() {
        // The swipe interface spells this method differently, so it forwards to
        // RecyclerView.Adapter's notifyDataSetChanged.
        super.notifyDataSetChanged();
    }

    @Override
    public void openItem(int position) {
        mItemManger.openItem(position);
    }

    @Override
    public void closeItem(int position) {
        mItemManger.closeItem(position);
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        mItemManger.closeAllExcept(layout);
    }

    @Override
    public void closeAllItems() {
        mItemManger.closeAllItems();
    }

    @Override
    public List<Integer> getOpenItems() {
        return mItemManger.getOpenItems();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return mItemManger.getOpenLayouts();
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        mItemManger.removeShownLayouts(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return mItemManger.isOpen(position);
    }

    /**
     * Mode decides whether one row or several can stay swiped open at once, and it is kept by the
     * manager.
     */
    @Override
    public Attributes.Mode getMode() {
        return mItemManger.getMode();
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        mItemManger.setMode(mode);
    }
}
