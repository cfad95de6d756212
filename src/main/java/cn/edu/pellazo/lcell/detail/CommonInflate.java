/*
 * Fills a detail screen's comment list and tag area, using views that callers register by id.
 * addView must be called first: inflateComment looks up ll_more_comment and inflateTag looks up
 * fluid_layout, and getView returns null for an id that was never registered. inflateComment
 * builds one comment row with author, rating, text and time. It appends each reply through
 * inflateReplay and only then adds the row to the container. inflateTag clears the tag layout and
 * rebuilds it from the array.
 */
package cn.edu.pellazo.lcell.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.Comment;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ImageLoader;
import cn.edu.pellazo.lcell.utils.Utils;
import cn.edu.pellazo.lcell.view.FluidTagLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommonInflate {

    /**
     * Keyed by view id. Registering the same id again replaces the earlier view.
     */
    protected SparseArray<View> mViews = new SparseArray<>();//用map保存子View
    private Context mContext;

    public CommonInflate(Context context) {
        this.mContext = context;
    }

    public void addView(View view, int viewId) {
        this.mViews.put(viewId, view);
    }


    /**
     * The unchecked cast takes its type from the assignment target, so a mismatched target throws
     * ClassCastException where the result is assigned.
     */
    public <V extends View> V  getView(int viewId) {
        View view = mViews.get(viewId);
        return (V) view;
    }

    public void inflateComment(LinearLayout container, Comment comment, Context context) {
        // Makes the "more comments" view visible on every call, even when it is already shown.
        getView(R.id.ll_more_comment).setVisibility(View.VISIBLE);
        // Inflated with attachToRoot false so the container's layout params apply; the row is
        // attached only at the end, after it is fully filled.
        View commentView = LayoutInflater.from(context).inflate(R.layout.item_list_comment, container,false);
        CircleImageView mCivPortrait = (CircleImageView) commentView.findViewById(R.id.civ_portrait);
        RatingBar mRbComment = (RatingBar) commentView.findViewById(R.id.rating_comment);
        TextView mTvUserName = (TextView) commentView.findViewById(R.id.tv_user);
        TextView mTvContent = (TextView) commentView.findViewById(R.id.tv_content);
        TextView mTvCreateTime = (TextView) commentView.findViewById(R.id.tv_create_time);
        LinearLayout mLlReplayContainer = (LinearLayout) commentView.findViewById(R.id.ll_apply_container);
        // Both an anonymous comment and a missing creator show the placeholder name and the
        // default portrait.
        if (comment.getCreator() != null) {
            if (comment.isAnonymous()) {
                mTvUserName.setText("匿名");
                mCivPortrait.setImageResource(R.drawable.default_portrait);
            } else {
                ImageLoader.getInstance().load(mCivPortrait, comment.getCreator().getPhoto());
                mTvUserName.setText(User.getName(comment.getCreator()));
            }
        } else {
            mTvUserName.setText("匿名");
            mCivPortrait.setImageResource(R.drawable.default_portrait);
        }
        // The score is scaled down by ten and rounded half up, for example 45 becomes 4.5 and then
        // 5, while 44 becomes 4.4 and then 4.
        long round = Math.round((double) comment.getScore() / 10);
        mRbComment.setProgress((int) round);
        mTvContent.setText(comment.getContent());
        mTvCreateTime.setText(DateUtil.getDate(comment.getCreated(), "yyyy-MM-dd HH:mm"));

        // Every reply in getContent() is inflated, with no cap; the container stays hidden when
        // there are no replies.
        if (comment.getReplies() != null && comment.getReplies().getTotalElements() > 0) {
            mLlReplayContainer.setVisibility(View.VISIBLE);
            for (Comment tempComment : comment.getReplies().getContent()) {
                inflateReplay(tempComment, mLlReplayContainer);
            }
        }

        container.addView(commentView);
    }

    public void inflateReplay(Comment comment, LinearLayout containerView) {
        // Uses the constructor's context, not the one passed to inflateComment.
        TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_comment_reply, containerView, false);
        view.setText(Utils.appendUserName(comment.getContent(), comment.getCreator(), comment.getTo()));
        containerView.addView(view);
    }

    public void inflateTag(String[] tags, Context context) {
        FluidTagLayout tagView = getView(R.id.fluid_layout);
        genTag(tagView, tags, context);
    }

    private void genTag(FluidTagLayout fluidLayout, String[] tags, Context context) {
        // Clearing first keeps repeated calls from stacking duplicate tags.
        fluidLayout.removeAllViews();
        fluidLayout.setGravity(Gravity.TOP);

        for (int i = 0; i < tags.length; i++) {
            // TextUtils.isEmpty is true for both null and "", so either kind of entry is skipped.
            if (!TextUtils.isEmpty(tags[i])) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_tag_view, null);
                TextView tagTv = (TextView) view.findViewById(R.id.tv_tag);
                tagTv.setText(tags[i]);
                fluidLayout.addView(view);
            }
        }
    }
}
