/*
 * Binds discussion topics into swipeable rows. Tapping a row opens the topic detail. For managers,
 * swiping shows pin, unpin and delete actions. Each action sends a CommunityService request on an
 * IO thread and handles the result on the main thread. Only a confirmed request changes the local
 * list: a pin or unpin updates the weight and topNum and then re-sorts, and a delete removes the
 * row. mItemManger tracks open swipe layouts through bind and getSwipeLayoutResourceId. The
 * swipe-interface notifyDatasetChanged orders topics with pinned ones first, and newest first
 * within each group.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import cn.edu.pellazo.common.recyclerview.CommonAdapter;
import cn.edu.pellazo.common.recyclerview.base.ViewHolder;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.DiscussionTopic;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.CommunityService;
import cn.edu.pellazo.lcell.ui.activity.community.TopicDetailActivity;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ImageLoader;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SocialDiscussAdapter extends CommonAdapter<DiscussionTopic> implements SwipeAdapterInterface {
    private String cid;
    /**
     * Tracks which rows have their swipe menu open. It finds each row's SwipeLayout through the id
     * returned by getSwipeLayoutResourceId.
     */
    public SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);
    /**
     * topNum is set from outside and kept current by toTop and unTop after each confirmed
     * request; the cap check depends on it.
     */
    private int topNum = 0;
    /**
     * Fixed at construction. When false, swiping is turned off on every row, so the pin and delete
     * buttons cannot be reached.
     */
    private boolean isManager;
    public SocialDiscussAdapter(Context context, int layoutId, List<DiscussionTopic> datas, String cid, boolean isManager) {
        super(context, layoutId, datas);
        this.cid = cid;
        this.isManager = isManager;
    }

    @Override
    protected void convert(ViewHolder holder, DiscussionTopic discussionTopic, final int position) {
        final SwipeLayout swipeLayout = (SwipeLayout) holder.getView(R.id.swipe);

        // The listener is set again on each bind so that it opens the topic currently held by this
        // recycled row.
        holder.getView(R.id.rl_item_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TAG", "onClick: swipeLayout");
                TopicDetailActivity.start(mContext, discussionTopic);
            }
        });

        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // A weight above zero marks a pinned topic. The tag is shown and the action text offers
        // unpinning; otherwise the tag is hidden and the text offers pinning.
        if (discussionTopic.getWeight() > 0) {
            holder.setVisible(R.id.tv_top_tag, true);
            holder.setText(R.id.tv_top, "取消置顶");
        } else {
            holder.setVisible(R.id.tv_top_tag, false);
            holder.setText(R.id.tv_top, "置顶");
        }
        int replyNum = discussionTopic.getReplyNum();
        // Counts above 99 are capped for display: 100 shows "99+", and 99 shows "99".
        holder.setText(R.id.tv_count, replyNum > 99 ? "99+" : String.valueOf(replyNum));
        User creator = discussionTopic.getCreator();
        if (creator != null) {
            ImageLoader.getInstance().load((CircleImageView) holder.getView(R.id.iv_avatar), creator.getPhoto());
            holder.setText(R.id.tv_name, Utils.nameStr(User.getName(creator), 7));
        } else {
            ((CircleImageView) holder.getView(R.id.iv_avatar)).setImageResource(R.drawable.default_portrait);
            holder.setText(R.id.tv_name, "");
        }
        holder.setText(R.id.tv_title, discussionTopic.getTitle());
        holder.setText(R.id.tv_refresh_time, DateUtil.getDateTime(discussionTopic.getCreated()));
        if (isManager == false) {
            /*
            *判断是否是负责人，否则设置不可滑动
             */
            swipeLayout.setSwipeEnabled(false);
        } else
            swipeLayout.setSwipeEnabled(true);
        holder.getView(R.id.tv_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pinning is refused only when three topics are already pinned and this one is not
                // pinned. Unpinning is always allowed. Example: with topNum 3, a topic of weight 0
                // gets the toast, while a topic of weight 1 goes to unTop.
                if (topNum == 3 && discussionTopic.getWeight() <= 0) {
                    ToastUtil.getInstance().showToast("最多置顶三个");
                } else {
                    if (discussionTopic.getWeight() > 0) {
                        unTop(holder, discussionTopic, position);
                    } else {
                        toTop(holder, discussionTopic, position);
                    }
                    // This runs as soon as the request is started, not when it finishes, so the
                    // menu closes before the result arrives.
                    mItemManger.closeAllItems();//收起所有状态
                }

            }
        });
        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(swipeLayout, discussionTopic, position);
            }
        });
        // Registers this row's view at this position with the swipe manager, so that a recycled
        // row gets the right open or closed state.
        mItemManger.bind(holder.itemView, position);

    }

    /**
     * 置顶话题
     */
    private void toTop(ViewHolder holder, final DiscussionTopic discussionTopic, int position) {
        // The weight is set to 1 only in onCompleted, so a failed request leaves the topic
        // unpinned. On success, RxJava delivers onNext, which shows the success toast, before
        // onCompleted updates the list.
        RetrofitClient.createApi(CommunityService.class)
                .toTop(cid, discussionTopic.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        //置顶成功;
                        discussionTopic.setWeight(1);
                        // The counter goes up before sorting. A later tap then sees the new total:
                        // for example, after going from 2 to 3, the next pin attempt on an
                        // unpinned topic is refused.
                        topNum++;
                        sort();
                        // A full refresh is needed because sort() can move the topic to another
                        // position, which changes many rows at once.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("置顶失败");

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        ToastUtil.getInstance().showToast("置顶成功");
                    }
                });
    }

    /**
     * Unlike toTop, the weight is cleared before the request; on failure the previous weight is
     * restored.
     */
    private void unTop(ViewHolder holder, final DiscussionTopic discussionTopic, int position) {
        //取消置顶；
        final int oldWeight = discussionTopic.getWeight();
        // Cleared before the request so that the local weight already reflects the unpin. The row
        // is not redrawn until onCompleted.
        discussionTopic.setWeight(0);

        RetrofitClient.createApi(CommunityService.class)
                .unTop(cid, discussionTopic.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        // Lowers the pinned count only after the server confirms, keeping topNum
                        // in step with the weights.
                        topNum--;
                        sort();
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Puts back the weight that was cleared before the request, so the topic
                        // stays pinned locally.
                        discussionTopic.setWeight(oldWeight);
                        ToastUtil.getInstance().showToast("取消置顶失败");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        ToastUtil.getInstance().showToast("取消置顶成功");
                    }
                });
    }

    /**
     * The swipe layout and topic are captured for the callbacks. Nothing local changes unless the
     * delete is confirmed.
     */
    private void delete(final SwipeLayout swipeLayout, final DiscussionTopic discussionTopic, final int position) {
        RetrofitClient.createApi(CommunityService.class)
                .deleteTopic(cid, discussionTopic.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        //删除话题成功；
                        mItemManger.removeShownLayouts(swipeLayout);
                        // Removes the topic by its current index in the list.
                        int index = mDatas.indexOf(discussionTopic);
                        // The position captured at bind can be out of date after a sort or an
                        // earlier delete. An index of -1 means the topic is already gone, and
                        // nothing is removed.
                        if (index >= 0) {
                            mDatas.remove(index);
                            notifyItemRemoved(index);
                            // Rebinds the rows after the removed one so that their click listeners
                            // capture their new positions.
                            notifyItemRangeChanged(index, mDatas.size());
                        }
                        mItemManger.closeAllItems();//收起所有状态
                        ToastUtil.getInstance().showToast("删除成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("删除失败");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }
                });
    }

    /**
     * Collections.sort is stable, so this moves higher weights first and keeps the existing order
     * among equal weights. For example, weights [0, 1, 0] become [1, 0, 0], and the two 0 entries
     * keep their relative order.
     */
    private void sort() {
        Collections.sort(mDatas, new Comparator<DiscussionTopic>() {
            @Override
            public int compare(DiscussionTopic o1, DiscussionTopic o2) {
                return o2.getWeight() - o1.getWeight();//降序
            }
        });
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public void notifyDatasetChanged() {
        super.notifyDataSetChanged();
        Collections.sort(mDatas, new Comparator<DiscussionTopic>() {
            @Override
            public int compare(DiscussionTopic o1, DiscussionTopic o2) {
                return Long.compare(o2.getCreated(), o1.getCreated());//降序
            }
        });
        sort();
    }

    public int getTopNum() {
        return topNum;
    }

    /**
     * The caller must set this to the number of pinned topics loaded. The adapter never recounts
     * it from the list.
     */
    public void setTopNum(int topNum) {
        this.topNum = topNum;
    }
}
