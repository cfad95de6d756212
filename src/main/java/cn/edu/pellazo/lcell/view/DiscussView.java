/*
 * Renders a comment panel: comment rows, then reply rows, built from two lists of ContentBean,
 * plus a load-more button. Every setter and loader stores the lists or appends to them and then
 * calls refreshView. refreshView clears the container and inflates one row per item, so the lists,
 * not the views, hold the state. Row taps and the load-more button go to optional listeners, and a
 * tapped row reports its item and which list it came from. Display names fall back through
 * nickname, phone, email and username.
 */
package cn.edu.pellazo.lcell.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.TrendsGroup;

import java.util.ArrayList;

/**
 * desc: 评论面板
 */

public class DiscussView extends LinearLayout {


    /**
     * Container that refreshView clears and refills with one inflated row per comment and per
     * reply.
     */
    LinearLayout friendSpaceItemContainer;
    /**
     * Load-more button; its clicks go to loadMoreClickListener, and setCanExpand shows or hides
     * it.
     */
    Button itemFriendSpaceCommentAll;
    RelativeLayout itemFriendSpaceCommentContainer;

    /**
     * Either list may be null until data arrives, and refreshView then skips that section.
     */
    private ArrayList<TrendsGroup.DiscussBean.ContentBean> mCommentList;//评论集合
    private ArrayList<TrendsGroup.DiscussBean.ContentBean> mReplyList;//回复集合

    /**
     * Passed to onItemClick and loadOneCommit to tell which list an item belongs to.
     */
    public static final int COMMENT = 0;//评论
    public static final int REPLY_COMMENT = 1;//回复
    /**
     * Holds the value last given to setCanExpand and starts as true.
     */
    private boolean canExpand = true;//是否可以展开
    private Context mContext;

    private OnLoadMoreClickListener loadMoreClickListener;
    private OnItemClickListener itemClickListener;
    private LayoutInflater inflater;

    public DiscussView(Context context) {
        this(context, null);
    }

    public DiscussView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the layout is inflated once however the view is
     * created.
     */
    public DiscussView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(mContext);
        // Inflating with this view as parent attaches the layout's children to this LinearLayout,
        // and the returned view is this layout itself.
        View view = inflater.inflate(R.layout.item_layout_discuss, this);
        friendSpaceItemContainer = (LinearLayout) view.findViewById(R.id.friend_space_item_container);
        itemFriendSpaceCommentAll = (Button) view.findViewById(R.id.item_friend_space_comment_all);
        itemFriendSpaceCommentContainer = (RelativeLayout) view.findViewById(R.id.item_friend_space_comment_all_container);


        // The listener is looked up at click time, so it may be set after construction; with none
        // set, a click does nothing.
        itemFriendSpaceCommentAll.setOnClickListener(v -> {
            if (loadMoreClickListener != null) {
                loadMoreClickListener.onclick(v);
            }
        });
    }

    public void setOnLoadMoreClickListener(OnLoadMoreClickListener listener) {
        this.loadMoreClickListener = listener;
    }

    public LinearLayout getFriendSpaceItemContainer() {
        return friendSpaceItemContainer;
    }

    public Button getItemFriendSpaceCommentAll() {
        return itemFriendSpaceCommentAll;
    }

    public RelativeLayout getItemFriendSpaceCommentContainer() {
        return itemFriendSpaceCommentContainer;
    }


    /**
     * 设置监听各项目item
     *
     * @param itemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public boolean isCanExpand() {
        return canExpand;
    }

    /**
     * Keeps the caller's list by reference, without copying it, so a later loadMoreComment append
     * also grows the caller's list.
     */
    public void seComment(ArrayList<TrendsGroup.DiscussBean.ContentBean> CommentList) {
        this.mCommentList = CommentList;
        refreshView();
    }

    public void setReply(ArrayList<TrendsGroup.DiscussBean.ContentBean> replyList) {
        this.mReplyList = replyList;
        refreshView();
    }

    /**
     * Replaces both lists with one redraw instead of two; a null for either list hides that
     * section.
     */
    public void setData(ArrayList<TrendsGroup.DiscussBean.ContentBean> CommentList, ArrayList<TrendsGroup.DiscussBean.ContentBean> replyList) {
        this.mCommentList = CommentList;
        this.mReplyList = replyList;
        refreshView();
    }

    /**
     * GONE hides the button and also frees its space in the layout, unlike INVISIBLE.
     */
    public void setCanExpand(boolean canExpand) {
        this.canExpand = canExpand;
        if (canExpand == true) {
            itemFriendSpaceCommentAll.setVisibility(View.VISIBLE);
        } else {
            itemFriendSpaceCommentAll.setVisibility(GONE);
        }
    }

    /**
     * Appends a page. When a current list is null it starts empty and the incoming items are added
     * to it. A null new comment list while comments exist throws on addAll.
     */
    public void loadMoreComment(ArrayList<TrendsGroup.DiscussBean.ContentBean> CommentListNew, ArrayList<TrendsGroup.DiscussBean.ContentBean> replyList) {
        if (mCommentList == null) {
            //重新赋值
            mCommentList = CommentListNew == null ? new ArrayList<>() : new ArrayList<>(CommentListNew);
        } else {
            // Appends in place, so a list handed in through setData or seComment grows as well.
            mCommentList.addAll(CommentListNew);
        }

        // A null incoming reply page leaves the current replies as they are.
        if (mReplyList == null) {
            //重新赋值
            mReplyList = new ArrayList<>();
        }
        if (replyList != null) {
            mReplyList.addAll(replyList);
        }
        refreshView();
    }


    /**
     * Inserts at index 0 so the newest item shows first within its section; a type other than the
     * two constants only redraws. The target list must already be non-null.
     */
    public void loadOneCommit(TrendsGroup.DiscussBean.ContentBean item, int type) {
        //此时传递的为这条最新的内容
        if (type == COMMENT) {
            mCommentList.add(0, item);
        } else if (type == REPLY_COMMENT) {
            mReplyList.add(0, item);
        }
        refreshView();
    }

    public void refreshView() {
        // Clearing first stops repeated calls from stacking duplicate rows; comments are always
        // drawn above replies.
        friendSpaceItemContainer.removeAllViews();
        if (mCommentList != null) {
            addCommitView();
        }
        if (mReplyList != null) {
            addReplyView();
        }
    }


    /**
     * 增加自己重新写的item
     */
    private void addCommitView() {
        for (int i = 0; i < mCommentList.size(); i++) {
            // Inflated with no parent; addView attaches the row at the end of the loop body.
            View view = inflater.inflate(R.layout.item_friend_spcae_comment_entry, null);

            TextView nameView = (TextView) view.findViewById(R.id.item_friend_space_entry_name1);
            TextView contentView = (TextView) view.findViewById(R.id.item_friend_space_content1);

            nameView.setText(getCreatorName(mCommentList.get(i).getCreator()));
            contentView.setText(mCommentList.get(i).getContent());
            // The handler looks up mCommentList by index at click time, so it reads whatever list
            // is current; refreshView rebuilds the handlers after every change.
            final int finalI = i;
            view.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // The third argument is the type constant COMMENT, not a list position.
                    itemClickListener.onItemClick(v, mCommentList.get(finalI), COMMENT);
                }
            });
            friendSpaceItemContainer.addView(view);
        }
    }

    private void addReplyView() {
        for (int i = 0; i < mReplyList.size(); i++) {
            View view = inflater.inflate(R.layout.item_friend_spcae_reply_entry, null);

            TextView nameView = (TextView) view.findViewById(R.id.item_friend_space_entry_name2);
            TextView nameReply = (TextView) view.findViewById(R.id.item_friend_space_entry_name3);
            TextView replyContent = (TextView) view.findViewById(R.id.item_friend_space_content2);

            // Each reply row shows the creator, the addressee from getTo, and the reply text.
            nameView.setText(getCreatorName(mReplyList.get(i).getCreator()));
            nameReply.setText(getToName(mReplyList.get(i).getTo()));
            replyContent.setText(mReplyList.get(i).getContent());

            final int finalI = i;
            view.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // Reports REPLY_COMMENT so the listener can tell a reply from a comment.
                    itemClickListener.onItemClick(v, mReplyList.get(finalI), REPLY_COMMENT);
                }
            });
            friendSpaceItemContainer.addView(view);
        }
    }

    /**
     * Returns the first non-empty field in this order: nickname, phone, email, username.
     * TextUtils.isEmpty treats null and "" alike. For example, an empty nickname and phone with an
     * email set returns the email, and a null bean or all-empty fields return "佚名".
     */
    public String getCreatorName(TrendsGroup.DiscussBean.ContentBean.CreatorBean bean) {
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getNickname())) {
                return bean.getNickname();
            } else if (!TextUtils.isEmpty(bean.getPhone())) {
                return bean.getPhone();
            } else if (!TextUtils.isEmpty(bean.getEmail())) {
                return bean.getEmail();
            } else if (!TextUtils.isEmpty(bean.getUsername())) {
                return bean.getUsername();
            }
        }
        return "佚名";
    }

    /**
     * Applies the same fallback order as getCreatorName to the reply's addressee.
     */
    public String getToName(TrendsGroup.DiscussBean.ContentBean.ToBean bean) {
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getNickname())) {
                return bean.getNickname();
            } else if (!TextUtils.isEmpty(bean.getPhone())) {
                return bean.getPhone();
            } else if (!TextUtils.isEmpty(bean.getEmail())) {
                return bean.getEmail();
            } else if (!TextUtils.isEmpty(bean.getUsername())) {
                return bean.getUsername();
            }
        }
        return "佚名";
    }


    public interface OnItemClickListener {
        /**
         * The int parameter receives COMMENT or REPLY_COMMENT.
         */
        void onItemClick(View view, TrendsGroup.DiscussBean.ContentBean item, int position);
    }


    public interface OnLoadMoreClickListener {
        void onclick(View view);
    }
}
