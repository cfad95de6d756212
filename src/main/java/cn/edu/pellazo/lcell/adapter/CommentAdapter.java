/*
 * Binds comment rows, each with author, portrait, content, time and an optional score bar, through
 * CommonAdapter's convert callback. The type passed at construction picks how the score is shown,
 * and the login flag read once in the constructor gates the reply button. Nested replies are
 * rebuilt into a container on every bind, showing at most two with an expand row. The expand and
 * collapse rows replace each other by clearing and refilling that container. Reply taps either
 * open a dialog for the user's own reply or go to the registered child listener.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.common.recyclerview.CommonAdapter;
import cn.edu.pellazo.common.recyclerview.base.ViewHolder;
import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.dialog.CustomCommentDialog;
import cn.edu.pellazo.lcell.entity.Comment;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Works for any Comment subtype, so callers can keep their own list element type while sharing
 * this binding logic.
 */
public class CommentAdapter<T extends Comment> extends CommonAdapter<T> {

    private OnReplyClickListener mOnReplyClickListener;
    private OnReplyChildListener replyCommentListener;

    //用于判断投票还是评论
    private int type;
    /**
     * Only stored and read back through isJoined and setJoined; no binding step reads it.
     */
    private boolean isJoined;
    //是否登录
    private boolean isLogin;

    /**
     * Login state is read once here, so a login that happens after construction is not seen by the
     * reply-button check until a new adapter is created.
     */
    public CommentAdapter(Context context, int layoutId, List<T> datas, int type) {
        super(context, layoutId, datas);
        this.type = type;
        isLogin = Utils.isLogin(context);

    }

    @Override
    protected void convert(ViewHolder holder, T comment, int position) {

        // Anonymous wins over a known creator; with neither, the default portrait is shown.
        if (comment.isAnonymous()) {
            holder.setText(R.id.tv_user, "匿名");
            ((ImageView) holder.getView(R.id.civ_portrait)).setImageResource(R.drawable.default_portrait);
        } else if (comment.getCreator() != null) {
            holder.setText(R.id.tv_user, User.getName(comment.getCreator()));
            // Loads through the application context, so the request is not tied to an activity's
            // lifecycle; the placeholder shows until the photo arrives or if it fails.
            Glide.with(MyApp.getAppContext())
                    .load(comment.getCreator().getPhoto())
                    .placeholder(R.drawable.default_portrait)
                    .dontAnimate()
                    .into((ImageView) holder.getView(R.id.civ_portrait));
        } else {
            holder.setText(R.id.tv_user, "佚名");
            ((ImageView) holder.getView(R.id.civ_portrait)).setImageResource(R.drawable.default_portrait);
        }
        // Set on every bind so a recycled holder always shows the reply button, whatever type is
        // in use.
        holder.getView(R.id.tv_apply).setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_content, comment.getContent());
        holder.setText(R.id.tv_create_time, DateUtil.getDate(comment.getCreated(), "yyyy-MM-dd HH:mm"));
        RatingBar ratingBar = holder.getView(R.id.rating_comment);
        //type == 1 : comment
        if (type == 1) {
            // The score is used as-is on a 0–100 scale, so a score of 85 fills 85 of 100 steps.
            ratingBar.setMax(100);
            ratingBar.setProgress(comment.getScore());
        } else if (type == 2) {
            holder.getView(R.id.tv_apply).setVisibility(View.VISIBLE);
            // Hiding the bar is safe across recycling because type is fixed for the adapter's
            // lifetime.
            ratingBar.setVisibility(View.GONE);

        } else {
            //将100分制转换为5星评分
            long starMarks = Math.round(comment.getScore() / 10.0);
            // Example: score 85 gives 8.5, which rounds up to 9, and 9 is applied against the
            // bar's max from the layout.
            ratingBar.setProgress((int) starMarks);
        }
        long starMarks = Math.round(comment.getScore() / 10.0);

        // The listener is replaced on each bind and captures this bind's position, which is what
        // the reply callback receives.
        holder.getView(R.id.tv_apply).setOnClickListener(v -> {
            if (!isLogin) {
                ToastUtil.getInstance().showToast(R.string.please_login_first);
                return;
            }
            if (mOnReplyClickListener != null) {
                mOnReplyClickListener.onReplyClick(v, position);
            }
        });

        {
            //在添加子评论之前，先移除原有的子评论。
            LinearLayout replyContainerView = (LinearLayout) holder.getView(R.id.ll_apply_container);
            // A null replies page or a page with null content counts as having no replies.
            if (comment.getReplies() != null && comment.getReplies().getContent() != null) {
                replyContainerView.setVisibility(View.VISIBLE);
                // A recycled holder still holds the previous row's reply views, so they must be
                // cleared before new ones are inflated.
                replyContainerView.removeAllViews();

                replyContainerView.setVisibility(View.VISIBLE);

                List<Comment> replies = comment.getReplies().getContent();
                //如果有添加超过2条评论，则默认只显示2条评论
                int size = replies.size() > 2 ? 2 : replies.size();
                // With 5 replies, size is 2, so only replies 0 and 1 are inflated before the
                // expand row.
                for (int i = 0; i < size; i++) {
                    inflateReplay(replies.get(i), position, replyContainerView);
                }
                if (replies.size() > 2) {
                    addOpenView(replyContainerView, position, replies);

                }
            } else {
                replyContainerView.removeAllViews();
                replyContainerView.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Inflates with the container as parent only for layout params, then adds the view itself, so
     * each call appends one reply row.
     */
    public void inflateReplay(final Comment comment, int positon, LinearLayout containerView) {
        TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_comment_reply,
                containerView, false);
        view.setText(Utils.appendUserName(comment.getContent(), comment.getCreator(), comment.getTo()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User from = comment.getCreator();
                // A reply with no creator is treated as someone else's reply.
                if (from != null && TextUtils.equals(Utils.getUserId(mContext), from.getId())) {
                    // The user's own reply opens the dialog with the reply's id and a mode
                    // argument of 0, and the child listener is not notified.
                    CustomCommentDialog.start(mContext, comment.getId(), 0);
                } else {
                    if (replyCommentListener != null) {
                        replyCommentListener.onReplyClick(v, positon, comment);
                    }
                }
            }
        });
        containerView.addView(view);
    }


    /**
     * The click rebuilds the container with every reply in the same captured list, then appends a
     * collapse row in place of this one.
     */
    private void addOpenView(LinearLayout containerView, int position, List<Comment> list) {
        // 添加展开
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_open_all, null);
        RelativeLayout openAllRl = view.findViewById(R.id.rl_open_all);
        openAllRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                containerView.removeAllViews();
                for (int i = 0; i < list.size(); i++) {
                    inflateReplay(list.get(i), position, containerView);
                }
                // 展开以后，应该出现收起
                addCloseView(containerView, position, list);
            }
        });
        containerView.addView(view);
    }


    /**
     * Reuses the expand layout with an up arrow and a collapse label. A collapse row only exists
     * after an expand row, and expand rows are only added when there are more than two replies.
     * That keeps indexes 0 and 1 valid in the loop below.
     */
    private void addCloseView(LinearLayout containerView, int position, List<Comment> list) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_open_all, null);
        RelativeLayout closeAllRl = view.findViewById(R.id.rl_open_all);
        TextView textCloseTv = view.findViewById(R.id.tv_change);
        ImageView arrowIv = view.findViewById(R.id.iv_arrow_down);
        arrowIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_arrow_up_gray));
        textCloseTv.setText("收起");
        closeAllRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                containerView.removeAllViews();
                for (int i = 0; i < 2; i++) {
                    inflateReplay(list.get(i), position, containerView);
                }
                // 收起以后，应该出现展开
                addOpenView(containerView, position, list);
            }
        });
        containerView.addView(view);
    }


    public void setOnReplyClickListener(OnReplyClickListener onReplyClickListener) {
        mOnReplyClickListener = onReplyClickListener;
    }

    public void setReplyCommentListener(OnReplyChildListener replyCommentListener) {
        this.replyCommentListener = replyCommentListener;
    }

    /**
     * Position is the top-level comment's adapter position captured at bind time.
     */
    public interface OnReplyClickListener {
        void onReplyClick(View view, int position);
    }


    /**
     * Also passes the tapped reply, so the caller knows which nested comment is being answered.
     */
    public interface OnReplyChildListener {
        void onReplyClick(View view, int position, Comment comment);
    }


    public boolean isJoined() {
        return isJoined;
    }

    public void setJoined(boolean joined) {
        isJoined = joined;
    }
}
