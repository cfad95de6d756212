/*
 * Abstract base for detail-screen strategies. A subclass supplies content inflation, data and
 * comment loading, and the action handlers. The base renders comments with their replies and a tag
 * area that can be expanded or collapsed. Views are registered by id through addView and fetched
 * with getView, so ll_more_comment, fluid_layout, tv_more and tv_close must be registered before
 * inflateComment or inflateTag runs. At most two replies are shown at first, followed by a row
 * that toggles between the full list and the first two. The tag area rebuilds its tags on every
 * toggle and posts checks that show tv_more when the collapsed first row cannot hold every
 * non-empty tag.
 */
package cn.edu.pellazo.lcell.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.entity.Comment;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ImageLoader;
import cn.edu.pellazo.lcell.utils.Utils;
import cn.edu.pellazo.lcell.view.FluidLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public abstract class ContentInflateStrategy<T> {

    protected SparseArray<View> mViews = new SparseArray<>();//用map保存子View
    protected Context mContext;
    /**
     * Set through setContentId; the base class only stores and returns it.
     */
    protected String contentId;
    /**
     * Protected state for subclasses; isFav and isJoinded are not read in this class.
     */
    protected boolean isFav;
    protected boolean isJoinded;

    public ContentInflateStrategy(Context context) {
        this.mContext = context;
    }

    public void addView(View view, int viewId) {
        this.mViews.put(viewId, view);
    }


    /**
     * Returns null for an unregistered id; the caller's target type drives the unchecked cast.
     */
    public <V extends View> V  getView(int viewId) {
        View view = mViews.get(viewId);
        return (V) view;
    }

    public abstract void inflateContent(T t);

    /**
     * mType picks the rating scale. For types 1 and 2 a score of 73 shows as 73 out of 100. For
     * any other type 73 becomes 7.3, rounded to 7, against the bar's own max.
     */
    public void inflateComment(LinearLayout container, Comment comment, Context context,int mType) {
        getView(R.id.ll_more_comment).setVisibility(View.VISIBLE);
        View commentView = LayoutInflater.from(context).inflate(R.layout.item_list_comment, container,false);
        CircleImageView mCivPortrait = (CircleImageView) commentView.findViewById(R.id.civ_portrait);
        RatingBar mRbComment = (RatingBar) commentView.findViewById(R.id.rating_comment);
        TextView mTvUserName = (TextView) commentView.findViewById(R.id.tv_user);
        TextView mTvContent = (TextView) commentView.findViewById(R.id.tv_content);
        TextView mTvCreateTime = (TextView) commentView.findViewById(R.id.tv_create_time);
        LinearLayout mLlReplayContainer = (LinearLayout) commentView.findViewById(R.id.ll_apply_container);
        // With no creator there is no else branch, so the name and portrait keep whatever the
        // inflated layout holds.
        if (comment.getCreator() != null) {
            if (comment.isAnonymous()) {
                ImageLoader.getInstance().load(mCivPortrait, "");
                mTvUserName.setText("匿名");
            } else {
                mTvUserName.setText(Utils.getUserName(comment.getCreator()));
                ImageLoader.getInstance().load(mCivPortrait, comment.getCreator().getPhoto());
            }
        }
        // types 1 and 2 use a 0-100 score scale directly
        if (mType==1||mType==2){
            mRbComment.setMax(100);
            mRbComment.setProgress((int) comment.getScore());
        }else {
            long round = Math.round((double)comment.getScore()/ 10);
            mRbComment.setProgress((int) round);
        }

        mTvContent.setText(comment.getContent());
        mTvCreateTime.setText(DateUtil.getDate(comment.getCreated(), "yyyy-MM-dd HH:mm"));

        if (comment.getReplies() != null && comment.getReplies().getTotalElements() > 0) {
            mLlReplayContainer.setVisibility(View.VISIBLE);
            List<Comment> list = comment.getReplies().getContent();
            int commentNumber;
            // For example, five replies show two plus an expand row, and exactly two replies show
            // both with no row.
            if(list.size()>2){
                commentNumber=2;
            }else{
                commentNumber=list.size();
            }
            for (int i=0;i<commentNumber;i++) {
                inflateReplay(list.get(i), mLlReplayContainer);
            }

            // The expand row is added only when some replies stay hidden.
            if (list.size()>2){
                addOpenView(context,mLlReplayContainer,list);
            }
        }

            container.addView(commentView);
    }

    public void inflateReplay(Comment comment, LinearLayout containerView) {
        TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_comment_reply, containerView, false);
        view.setText(Utils.appendUserName(comment.getContent(), comment.getCreator(), comment.getTo()));
        containerView.addView(view);
    }

    /**
     * Throws ClassCastException if the view registered under viewId is not a TextView.
     */
    public void setText(int viewId, String mText) {
        TextView tv = getView(viewId);
        tv.setText(mText);
    }

    public void setProgress(int viewId, int mProgress) {
        RatingBar ratingBar = getView(viewId);
        ratingBar.setProgress(mProgress);
    }


    public void inflateTag(final String[] tags, final Context context) {
        // INVISIBLE keeps tv_more's space in the layout, unlike GONE; the posted checks in genTag
        // then decide whether it is shown.
        getView(R.id.tv_more).setVisibility(View.INVISIBLE);
        final FluidLayout tagView = getView(R.id.fluid_layout);
        tagView.setOpen(false);
        genTag(tagView, tags, context);
        // Expanding switches the layout to open mode, shows tv_close and rebuilds the tags. In
        // open mode the posted checks hide tv_more.
        getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagView.setOpen(true);
                getView(R.id.tv_close).setVisibility(View.VISIBLE);
                genTag(tagView,tags,context);
            }
        });
        // Collapsing reverses the expand step. Each inflateTag call installs new listeners that
        // replace the earlier ones.
        getView(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagView.setOpen(false);
                getView(R.id.tv_close).setVisibility(View.GONE);
                getView(R.id.tv_more).setVisibility(View.INVISIBLE);
                genTag(tagView,tags,context);
            }
        });
    }

    private void genTag(final FluidLayout fluidLayout, final String[] tags, final Context context) {
        fluidLayout.removeAllViews();
        fluidLayout.setGravity(Gravity.TOP);

        int width = (int) SPUtil.get(context,"width",0);
        // count ends as the number of non-empty tags. Each runnable reads the final value when it
        // runs.
        final int[] count = {tags.length};
        int moreTvWidth = getView(R.id.tv_more).getMeasuredWidth();

        for (int i = 0; i < tags.length; i++) {
            if (!TextUtils.isEmpty(tags[i])) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_tag_view, null);
                TextView tagTv = (TextView) view.findViewById(R.id.tv_tag);
                tagTv.setText(tags[i]);
                fluidLayout.addView(view);
                // finalCount refers to the same array as count, so decrements made later in the
                // loop are seen when the runnables run.
                final int[] finalCount=count;
                // show "more" when the collapsed first row cannot hold all tags
                fluidLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, six tags with one empty gives a count of 5. If the
                        // collapsed first row holds 3 views, then 3 < 5 and tv_more is shown. One
                        // runnable is posted per non-empty tag, and all of them compute the same
                        // result.
                        if (!fluidLayout.isOpen() && fluidLayout.getViews().get(0).size() < finalCount[0]){
                            getView(R.id.tv_more).setVisibility(View.VISIBLE);
                        }else{
                            getView(R.id.tv_more).setVisibility(View.GONE);
                        }
                        }
                });

            } else {
                // Empty entries are not added, so they must not count toward the total the first
                // row is compared against.
                count[0]-=1;
            }
        }

    }

    /**
     * The subclass loads the content for contentId; the hosting activity is passed in.
     */
    public abstract void loadData(BaseContentActivity contentActivity, String contentId);

    /**
     * commentContainer is the layout that inflateComment appends comment rows to.
     */
    public abstract void loadComment(BaseContentActivity contentActivity, String contentId, LinearLayout commentContainer);

    public abstract void join();

    public abstract void comment();

    public abstract void commentPlan();

    public abstract void download();

    public abstract void favorite();

    public abstract void leadIntoKo();

    public abstract void moreComment(String contentId);

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * A click replaces the reply container's contents with every reply, followed by a collapse
     * row, so the container never holds both toggles at once.
     */
    private void addOpenView(final Context context, final LinearLayout containerView, final List<Comment> list){
        // Inflated with a null parent, so this row's root layout params are not applied until
        // containerView adds it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_open_all, null);
        RelativeLayout openAllRl = (RelativeLayout) view.findViewById(R.id.rl_open_all);
        openAllRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                containerView.removeAllViews();
                for (int i = 0; i < list.size(); i++) {
                    inflateReplay(list.get(i), containerView);
                }
                addCloseView(context,containerView,list);
            }
        });
        containerView.addView(view);
    }

    private void addCloseView(final Context context, final LinearLayout containerView, final List<Comment> list){
        // Reuses the expand row's layout, changing its label and arrow to show the collapse state.
        View view = LayoutInflater.from(context).inflate(R.layout.item_open_all, null);
        RelativeLayout closeAllRl = (RelativeLayout) view.findViewById(R.id.rl_open_all);
        TextView textCloseTv= (TextView) view.findViewById(R.id.tv_change);
        ImageView arrowIv= (ImageView) view.findViewById(R.id.iv_arrow_down);
        arrowIv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_arrow_up_gray));
        textCloseTv.setText("收起");
        closeAllRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                containerView.removeAllViews();
                // Indexes 0 and 1 are always valid here, because this row is only reachable when
                // the list holds more than two replies; the 2 matches the cap in inflateComment.
                for (int i = 0; i < 2; i++) {
                    inflateReplay(list.get(i), containerView);
                }
                addOpenView(context,containerView,list);
            }
        });
        containerView.addView(view);
    }

}
