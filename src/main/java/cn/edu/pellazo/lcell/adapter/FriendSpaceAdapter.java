/*
 * Feeds a RecyclerView with a list of posts from a friend's space, plus one trailing "load more"
 * footer row. It picks one of three post layouts from each post's type and its attachments.
 * onBindViewHolder hands each row to a per-layout bind method, which fills in the author name,
 * time, avatar and body, then wires the shared discussion view and the comment box. Posts of type
 * "results" get a body of clickable spans that open the linked ko, kg, resource or community page.
 * Clicks on the footer, on discussion entries and on the publish button are forwarded to the
 * hosting FriendSpaceActivity, so the Context passed in must be one.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.entity.TrendsGroup;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.ui.activity.community.SocialActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGCourseActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.FriendSpaceActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceAudioActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceFileActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceImageActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceVideoActivity;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Types;
import cn.edu.pellazo.lcell.view.CircleImageView;
import cn.edu.pellazo.lcell.view.DiscussView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jaeger.ninegridimageview.NineGridImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FriendSpaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. Each code maps to exactly one layout and one holder class.
     */
    public static final int TYPE_ONLY_TEXT = 1;// 纯文本
    public static final int TYPE_TEXT_AND_IMG = 2;// 文本+图片
    private static final int TYPE_TEXT_WITH_URL = 3;// 文本+链接
    private static final int TYPE_BOTTOM = 4;// 尾部
    /**
     * Used for inflating, for Glide loads, for system services and for starting activities. It is
     * also cast to FriendSpaceActivity to reach the host's click handlers.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Current user, read from preferences once in the constructor. Only its id is read, to stop
     * replies to the user's own discussion entries.
     */
    private User mUser;

    /**
     * Held by reference as passed in, so the caller and reloadDiscuss change the same list the
     * adapter reads. Any change must be followed by a notify call.
     */
    private ArrayList<TrendsGroup> arrayList;

    public FriendSpaceAdapter(Context context, ArrayList<TrendsGroup> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);

        // The logged-in user is stored as JSON under the key "sp_user". Gson turns it back into a
        // User once, at construction, so later changes to the stored user are not seen by this
        // adapter.
        String userJson = (String) SPUtil.get(context, "sp_user", "");
        mUser = new Gson().fromJson(userJson, User.class);
    }

    /**
     * The footer check comes first, so arrayList.get is never called with position equal to the
     * size. Example: with 3 posts, positions 0 to 2 are posts and position 3 is TYPE_BOTTOM. A
     * post whose type is "results" uses the link layout even when it has attachments. Otherwise a
     * non-empty attachment list selects the image layout, and a null or empty one selects plain
     * text.
     */
    @Override
    public int getItemViewType(int position) {
        return position == arrayList.size() ? TYPE_BOTTOM : TextUtils.equals(arrayList.get(position).getType(), "results")? TYPE_TEXT_WITH_URL : arrayList.get(position).getAttachments() != null && arrayList.get(position).getAttachments().size() != 0 ? TYPE_TEXT_AND_IMG : TYPE_ONLY_TEXT;
    }

    /**
     * Adds one row for the footer, so 3 posts give 4 rows. A null or empty list gives 0 rows, so
     * not even the footer appears.
     */
    @Override
    public int getItemCount() {
        return arrayList != null && arrayList.size() != 0 ? arrayList.size() + 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside the four constants, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ONLY_TEXT:
                holder = new Type1ViewHolder(inflater.inflate(R.layout.item_friend_space_only_text, parent, false));
                break;
            case TYPE_TEXT_AND_IMG:
                holder = new Type2ViewHolder(inflater.inflate(R.layout.item_friend_space_text_and_img, parent, false));
                break;
            case TYPE_TEXT_WITH_URL:
                holder = new Type3ViewHolder(inflater.inflate(R.layout.item_friend_space_text_with_url, parent, false));
                break;
            case TYPE_BOTTOM:
                holder = new Type4ViewHolder(inflater.inflate(R.layout.item_common_foot, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Recomputes the view type from the data, so each cast matches the holder class that
     * onCreateViewHolder built for the same type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_ONLY_TEXT:
                bindHolder1((Type1ViewHolder) holder, position);
                break;
            case TYPE_TEXT_AND_IMG:
                bindHolder2((Type2ViewHolder) holder, position);
                break;
            case TYPE_TEXT_WITH_URL:
                bindHolder3((Type3ViewHolder) holder, position);
                break;
            case TYPE_BOTTOM:
                bindHolder4((Type4ViewHolder) holder, position);
                break;

        }
    }

    /**
     * Fills a plain-text post: display name, formatted time, body text, avatar, discussion list
     * and comment box.
     */
    private void bindHolder1(Type1ViewHolder holder, int position) {
        // The display name falls back in the order nickname, phone, email, username, and the first
        // non-null one wins. An empty but non-null nickname still counts as present and is shown
        // as blank.
        if (arrayList.get(position).getCreator().getNickname() != null) {
            holder.friendSpaceItemName.setText(arrayList.get(position).getCreator().getNickname());
        } else if ((arrayList.get(position).getCreator().getPhone()) != null) {
            holder.friendSpaceItemName.setText(arrayList.get(position).getCreator().getPhone());
        } else if ((arrayList.get(position).getCreator().getEmail()) != null) {
            holder.friendSpaceItemName.setText(arrayList.get(position).getCreator().getEmail());
        } else {
            holder.friendSpaceItemName.setText(arrayList.get(position).getCreator().getUsername());
        }
        // createTime is taken as epoch milliseconds by dateFormat.
        holder.friendSpaceItemTime.setText(dateFormat(arrayList.get(position).getCreateTime()));
        holder.friendSpaceItemContent.setText(arrayList.get(position).getContent());
        // The placeholder shows the default portrait while the photo loads. dontAnimate turns off
        // Glide's transition into the CircleImageView.
        Glide.with(context).load(arrayList.get(position).getCreator().getPhotoUrl()).placeholder(R.drawable.default_portrait).dontAnimate().into(holder.friendSpaceItemPortrait);
        // Also rebinds the discussion click listener with this row's position, since holders are
        // reused across positions.
        loadDiscuss(holder.discussView, arrayList.get(position), position);

        // Runs on every bind because holders are recycled. It resets the comment box to hidden and
        // rebinds its listeners with the current position.
        setLabelParams(holder, position, getItemViewType(position));
    }

    /**
     * Same steps as bindHolder1, plus the nine-grid of attachment images.
     */
    private void bindHolder2(Type2ViewHolder holder, int position) {
        if (arrayList.get(position).getCreator().getNickname() != null) {
            holder.friendSpaceItemName.setText(arrayList.get(position).getCreator().getNickname());
        } else if ((arrayList.get(position).getCreator().getPhone()) != null) {
            holder.friendSpaceItemName.setText(arrayList.get(position).getCreator().getPhone());
        } else if ((arrayList.get(position).getCreator().getEmail()) != null) {
            holder.friendSpaceItemName.setText(arrayList.get(position).getCreator().getEmail());
        } else {
            holder.friendSpaceItemName.setText(arrayList.get(position).getCreator().getUsername());
        }
        holder.friendSpaceItemTime.setText(dateFormat(arrayList.get(position).getCreateTime()));
        holder.friendSpaceItemContent.setText(arrayList.get(position).getContent());
        Glide.with(context).load(arrayList.get(position).getCreator().getPhotoUrl()).placeholder(R.drawable.default_portrait).dontAnimate().into(holder.friendSpaceItemPortrait);
        // A fresh FriendSpaceNineGridAdapter is set on each bind, before the image URLs are handed
        // over.
        FriendSpaceNineGridAdapter adapter = new FriendSpaceNineGridAdapter();
        holder.friendSpaceItemNineGridImg.setAdapter(adapter);
        // This layout is chosen only when the attachment list is non-empty, so the grid always
        // gets at least one URL.
        holder.friendSpaceItemNineGridImg.setImagesData(getImgPath(arrayList.get(position)));
        loadDiscuss(holder.discussView, arrayList.get(position), position);

        setLabelParams(holder, position);

    }

    /**
     * Result posts have no plain body text; setResultText builds the clickable body in its place.
     */
    private void bindHolder3(Type3ViewHolder holder, int position) {
        if (arrayList.get(position).getCreator().getNickname() != null) {
            holder.friendSpaceItemName.setText(arrayList.get(position).getCreator().getNickname());
        } else if ((arrayList.get(position).getCreator().getPhone()) != null) {
            holder.friendSpaceItemName.setText(arrayList.get(position).getCreator().getPhone());
        } else if ((arrayList.get(position).getCreator().getEmail()) != null) {
            holder.friendSpaceItemName.setText(arrayList.get(position).getCreator().getEmail());
        } else {
            holder.friendSpaceItemName.setText(arrayList.get(position).getCreator().getUsername());
        }
        holder.friendSpaceItemTime.setText(dateFormat(arrayList.get(position).getCreateTime()));
        Glide.with(context).load(arrayList.get(position).getCreator().getPhotoUrl()).placeholder(R.drawable.default_portrait).dontAnimate().into(holder.friendSpaceItemPortrait);

        // Sets the text and also installs LinkMovementMethod on the content view, so the spans
        // respond to taps.
        setResultText(holder, position);
        loadDiscuss(holder.discussView, arrayList.get(position), position);

        setLabelParams(holder, position);

    }

    /**
     * Footer row: a fixed label, and a click that passes the clicked view to
     * FriendSpaceActivity.click.
     */
    private void bindHolder4(Type4ViewHolder holder, int position) {
        holder.itemCommonFootText.setText("加载更多");
        holder.itemCommonFootCon.setOnClickListener(v -> ((FriendSpaceActivity) context).click(v));
    }


    /**
     * The new comment goes to the front of the list, so the newest shows first; a post without a
     * discussion or comment list gets an empty one first. A full refresh rebinds every row, which
     * also refreshes the positions captured by the click listeners.
     */
    public void reloadDiscuss(int position, TrendsGroup.DiscussBean.ContentBean contentBean) {
        TrendsGroup trends = arrayList.get(position);
        if (trends.getDiscuss() == null) {
            trends.setDiscuss(new TrendsGroup.DiscussBean());
        }
        if (trends.getDiscuss().getContent() == null) {
            trends.getDiscuss().setContent(new ArrayList<>());
        }
        trends.getDiscuss().getContent().add(0, contentBean);
        notifyDataSetChanged();
    }

    /**
     * Maps each attachment, in order, to its download URL for the nine-grid.
     */
    private List getImgPath(TrendsGroup trendsGroup) {
        ArrayList<String> pathList = new ArrayList<>();
        for (int i = 0; i < trendsGroup.getAttachments().size(); i++) {
            pathList.add(jointUrl(trendsGroup.getAttachments().get(i)));
        }
        return pathList;
    }

    /**
     * Puts the attachment's file id into the fixed download endpoint pattern at the %s
     * placeholder.
     */
    private String jointUrl(TrendsGroup.AttachmentsBean attachmentsBean) {
        String url = String.format("http://www.learning-platform.example/v2/api/resources/files/%s/download", attachmentsBean.getFileId());
        return url;
    }

    /**
     * Formats epoch milliseconds as year-month-day hour:minute in the device's default time zone.
     * Example: 0 in a UTC zone formats as 1970-01-01 00:00. A new formatter is made on each call,
     * so no SimpleDateFormat instance is shared; the class is not thread-safe.
     */
    private String dateFormat(long times) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(times);
        return formatter.format(times);
    }

    /**
     * Splits a post's discussion into top-level comments and replies and hands both lists to the
     * DiscussView.
     */
    private void loadDiscuss(DiscussView discussView, TrendsGroup trendsGroup, int position) {
        // Listeners are set before the visibility check, so even a hidden discussion view carries
        // this row's position.
        setDiscussViewParams(discussView, position);
        // The view is hidden when there is no discussion object, no content list, or an empty
        // content list.
        if (trendsGroup.getDiscuss() == null || trendsGroup.getDiscuss().getContent() == null || trendsGroup.getDiscuss().getContent().size() == 0) {
            discussView.setVisibility(View.GONE);
        } else {
            discussView.setVisibility(View.VISIBLE);
            ArrayList<TrendsGroup.DiscussBean.ContentBean> mCommentList = new ArrayList<>();
            ArrayList<TrendsGroup.DiscussBean.ContentBean> mReplyList = new ArrayList<>();
            // Splits entries by their to field: null means a top-level comment, non-null means a
            // reply. Each list keeps the stored order, in which reloadDiscuss puts new entries
            // first.
            for (int i = 0; i < trendsGroup.getDiscuss().getContent().size(); i++) {
                if (trendsGroup.getDiscuss().getContent().get(i).getTo() == null) {
                    mCommentList.add(trendsGroup.getDiscuss().getContent().get(i));
                } else {
                    mReplyList.add(trendsGroup.getDiscuss().getContent().get(i));
                }
            }
            discussView.setData(mCommentList, mReplyList);
        }
    }

    /**
     * Configures the DiscussView and binds its item click to the post at this position.
     */
    private void setDiscussViewParams(DiscussView discussView, int position) {
        discussView.setCanExpand(false);
        // position is fixed when the row is bound. If posts are inserted or removed without a
        // rebind, it would point at a different post.
        discussView.setOnItemClickListener((v, contentBean, type) -> {
            // Only entries whose creator is present and differs from the current user forward a
            // reply click, so tapping your own entry does nothing. TextUtils.equals treats two
            // null ids as equal, which also blocks the click.
            if (contentBean.getCreator() != null && !TextUtils.equals(contentBean.getCreator().getId(), mUser.getId())) {
                ((FriendSpaceActivity) context).discussReplyClick(v, position, arrayList.get(position), contentBean, type);
            }

        });
    }

    /**
     * Resets the comment box of a plain-text row and wires the toggle and publish buttons.
     */
    public void setLabelParams(Type1ViewHolder holder, int position, int type) {
        // The comment bar is shown and the input label hidden on each bind, so a recycled holder
        // does not keep another post's box open.
        holder.friendSpaceItemCommon.setVisibility(View.VISIBLE);
        holder.friendSpaceItemLabel.setVisibility(View.GONE);
        // The comment button toggles the input label between shown and hidden.
        holder.friendSpaceItemComment.setOnClickListener(v -> {
            if (holder.friendSpaceItemLabel.getVisibility() == View.VISIBLE) {
                holder.friendSpaceItemLabel.setVisibility(View.GONE);
            } else {
                holder.friendSpaceItemLabel.setVisibility(View.VISIBLE);
            }
        });
        holder.friendSpaceItemPublish.setOnClickListener(v -> {
            // Empty input is ignored. TextUtils.isEmpty is true only for zero length, so text made
            // only of spaces is still sent.
            if (!TextUtils.isEmpty(holder.friendSpaceItemEdit.getText())) {
                ((FriendSpaceActivity) context).postDiscuss(v, position, arrayList.get(position), holder.friendSpaceItemEdit.getText().toString());
                // Cleared after the text is handed to the activity, ready for the next comment.
                // The label itself stays open.
                holder.friendSpaceItemEdit.setText("");
                // Hides the soft keyboard once the comment is sent.
                boardBack();
            }


        });
    }

    /**
     * Same reset and wiring for the image row. There are three overloads because the holder
     * classes share no common base type that has these fields.
     */
    public void setLabelParams(Type2ViewHolder holder, int position) {
        holder.friendSpaceItemCommon.setVisibility(View.VISIBLE);
        holder.friendSpaceItemLabel.setVisibility(View.GONE);
        holder.friendSpaceItemComment.setOnClickListener(v -> {
            if (holder.friendSpaceItemLabel.getVisibility() == View.VISIBLE) {
                holder.friendSpaceItemLabel.setVisibility(View.GONE);
            } else {
                holder.friendSpaceItemLabel.setVisibility(View.VISIBLE);
            }
        });
        holder.friendSpaceItemPublish.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(holder.friendSpaceItemEdit.getText())) {
                ((FriendSpaceActivity) context).postDiscuss(v, position, arrayList.get(position), holder.friendSpaceItemEdit.getText().toString());
                holder.friendSpaceItemEdit.setText("");
                boardBack();
            }


        });
    }

    /**
     * Same reset and wiring for the result row.
     */
    public void setLabelParams(Type3ViewHolder holder, int position) {
        holder.friendSpaceItemCommon.setVisibility(View.VISIBLE);
        holder.friendSpaceItemLabel.setVisibility(View.GONE);
        holder.friendSpaceItemComment.setOnClickListener(v -> {
            if (holder.friendSpaceItemLabel.getVisibility() == View.VISIBLE) {
                holder.friendSpaceItemLabel.setVisibility(View.GONE);
            } else {
                holder.friendSpaceItemLabel.setVisibility(View.VISIBLE);
            }
        });
        holder.friendSpaceItemPublish.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(holder.friendSpaceItemEdit.getText())) {
                ((FriendSpaceActivity) context).postDiscuss(v, position, arrayList.get(position), holder.friendSpaceItemEdit.getText().toString());
                holder.friendSpaceItemEdit.setText("");
                boardBack();
            }
        });
    }


    /**
     * Holder for plain-text posts. ButterKnife fills every annotated field from the inflated
     * layout, so each bound id has to be present in that layout.
     */
    class Type1ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.friend_space_item_portrait)
        CircleImageView friendSpaceItemPortrait;
        @BindView(R.id.friend_space_item_name)
        TextView friendSpaceItemName;
        @BindView(R.id.friend_space_item_time)
        TextView friendSpaceItemTime;
        @BindView(R.id.friend_space_item_content)
        TextView friendSpaceItemContent;
        @BindView(R.id.friend_space_item_comment)
        LinearLayout friendSpaceItemComment;
        @BindView(R.id.item_friend_space_comment_discuss)
        DiscussView discussView;

        @BindView(R.id.item_friend_space_comment_label)
        RelativeLayout friendSpaceItemLabel;
        @BindView(R.id.friend_space_item_common)
        RelativeLayout friendSpaceItemCommon;
        @BindView(R.id.item_friend_space_comment_edit)
        EditText friendSpaceItemEdit;
        @BindView(R.id.item_friend_space_comment_publish)
        Button friendSpaceItemPublish;

        public Type1ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for image posts. Every field is looked up with findViewById in the constructor,
     * including the annotated ones.
     */
    class Type2ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView friendSpaceItemPortrait;
        TextView friendSpaceItemName;
        TextView friendSpaceItemTime;
        TextView friendSpaceItemContent;
        NineGridImageView friendSpaceItemNineGridImg;
        LinearLayout friendSpaceItemComment;
        RelativeLayout friendSpaceItemCommon;
        LinearLayout friendSpaceItemContainer;
        DiscussView discussView;
        @BindView(R.id.item_friend_space_comment_label)
        RelativeLayout friendSpaceItemLabel;

        @BindView(R.id.item_friend_space_comment_edit)
        EditText friendSpaceItemEdit;
        @BindView(R.id.item_friend_space_comment_publish)
        Button friendSpaceItemPublish;

        public Type2ViewHolder(View itemView) {
            super(itemView);
            friendSpaceItemPortrait = (CircleImageView) itemView.findViewById(R.id.friend_space_item_portrait);
            friendSpaceItemNineGridImg = (NineGridImageView) itemView.findViewById(R.id.friend_space_item_nine_grid_img);
            friendSpaceItemName = (TextView) itemView.findViewById(R.id.friend_space_item_name);
            friendSpaceItemContent = (TextView) itemView.findViewById(R.id.friend_space_item_content);
            friendSpaceItemTime = (TextView) itemView.findViewById(R.id.friend_space_item_time);
            friendSpaceItemComment = (LinearLayout) itemView.findViewById(R.id.friend_space_item_comment);
            friendSpaceItemCommon = (RelativeLayout) itemView.findViewById(R.id.friend_space_item_common);
            friendSpaceItemContainer = (LinearLayout) itemView.findViewById(R.id.friend_space_item_container);
            discussView = (DiscussView) itemView.findViewById(R.id.item_friend_space_comment_discuss);
            friendSpaceItemLabel = (RelativeLayout) itemView.findViewById(R.id.item_friend_space_comment_label);
            friendSpaceItemEdit = (EditText) itemView.findViewById(R.id.item_friend_space_comment_edit);
            friendSpaceItemPublish = (Button) itemView.findViewById(R.id.item_friend_space_comment_publish);
        }
    }

    /**
     * Holder for result posts. Its fields are looked up with findViewById in the constructor.
     */
    class Type3ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView friendSpaceItemPortrait;
        TextView friendSpaceItemName;
        TextView friendSpaceItemTime;
        TextView friendSpaceItemContent;
        LinearLayout friendSpaceItemComment;
        RelativeLayout friendSpaceItemCommon;
        LinearLayout friendSpaceItemContainer;
        DiscussView discussView;
        RelativeLayout friendSpaceItemLabel;

        EditText friendSpaceItemEdit;
        @BindView(R.id.item_friend_space_comment_publish)
        Button friendSpaceItemPublish;


        public Type3ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(itemView);
            discussView = (DiscussView) itemView.findViewById(R.id.item_friend_space_comment_discuss);
            friendSpaceItemName = (TextView) itemView.findViewById(R.id.friend_space_item_name);
            friendSpaceItemTime = (TextView) itemView.findViewById(R.id.friend_space_item_time);
            friendSpaceItemPortrait = (CircleImageView) itemView.findViewById(R.id.friend_space_item_portrait);
            friendSpaceItemContent = (TextView) itemView.findViewById(R.id.friend_space_item_content);
            friendSpaceItemComment = (LinearLayout) itemView.findViewById(R.id.friend_space_item_comment);
            friendSpaceItemCommon = (RelativeLayout) itemView.findViewById(R.id.friend_space_item_common);
            friendSpaceItemContainer = (LinearLayout) itemView.findViewById(R.id.friend_space_item_container);
            friendSpaceItemLabel = (RelativeLayout) itemView.findViewById(R.id.item_friend_space_comment_label);
            friendSpaceItemEdit = (EditText) itemView.findViewById(R.id.item_friend_space_comment_edit);
            friendSpaceItemPublish = (Button) itemView.findViewById(R.id.item_friend_space_comment_publish);
        }
    }

    /**
     * Holder for the footer row. bindHolder4 uses only the container and the text; the image view
     * is looked up but not set.
     */
    class Type4ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemCommonFootCon;
        ImageView itemCommonFootImg;
        TextView itemCommonFootText;
        public Type4ViewHolder(View itemView) {
            super(itemView);
            itemCommonFootCon = (LinearLayout) itemView.findViewById(R.id.item_common_foot_container);
            itemCommonFootImg = (ImageView) itemView.findViewById(R.id.item_common_foot_img);
            itemCommonFootText = (TextView) itemView.findViewById(R.id.item_common_foot_text);
        }
    }

    /**
     * Builds the body of a result post from its action and sets it on the content view.
     */
    private void setResultText(Type3ViewHolder holder, int position) {
        // Starts empty because strcatStr reads span offsets from the start of the builder. Each
        // branch makes at most one strcatStr call directly on this builder.
        SpannableStringBuilder resultBuilder = new SpannableStringBuilder("");
        // A switch on a null action string throws a NullPointerException. An action not listed
        // leaves the body empty.
        switch (arrayList.get(position).getAction()) {
            case "created":
                setCreateText(resultBuilder, position);
                break;
            case "uploaded":
                if (arrayList.get(position).getFiles() == null) {
                    resultBuilder.append("上传了资源");
                } else {
                    // The prefix is 5 characters, so the span runs from 5 to 5 plus the title
                    // length. Example: the title "Notes" gives a span from 5 to 10, covering just
                    // the title.
                    strcatStr(resultBuilder, "上传了资源" + arrayList.get(position).getFiles().getTitle(), 5, arrayList.get(position).getFiles().getTitle().length() + 5, "resource", arrayList.get(position).getFiles().getType(), arrayList.get(position).getFiles().getId());
                }

                break;
            case "referenced":
                referencedText(resultBuilder, position);
                break;
            case "collaborated":
                collaboratedText(resultBuilder, position);
                break;
            case "joined":
                joinedText(resultBuilder, position);
                break;
            case "learning":
                learningText(resultBuilder, position);
                break;
            default:
                resultBuilder.append("");
                break;
        }
        // LinkMovementMethod lets the ClickableSpans receive taps; without it the titles would be
        // colored but not clickable.
        holder.friendSpaceItemContent.setMovementMethod(LinkMovementMethod.getInstance());
        holder.friendSpaceItemContent.setText(resultBuilder);
    }

    /**
     * Handles the "learning" action for the ko and kg modules. Any other module adds nothing.
     */
    private void learningText(SpannableStringBuilder resultBuilder, int position) {
        switch (arrayList.get(position).getModule()) {
            case "ko":
                if (arrayList.get(position).getKos() == null) {
                    resultBuilder.append("开始学习学习元");
                } else {
                    // The 7-character prefix plus a space puts the title at offset 8.
                    strcatStr(resultBuilder, "开始学习学习元 " + arrayList.get(position).getKos().getTitle(), 8, arrayList.get(position).getKos().getTitle().length() + 8, "ko", arrayList.get(position).getKos().getType(), arrayList.get(position).getKos().getId());
                }
                break;
            case "kg":
                if (arrayList.get(position).getKgs() == null) {
                    resultBuilder.append("开始学习知识群");
                } else {
                    strcatStr(resultBuilder, "开始学习知识群 " + arrayList.get(position).getKgs().getTitle(), 8, arrayList.get(position).getKgs().getTitle().length() + 8, "kg", arrayList.get(position).getKgs().getType(), arrayList.get(position).getKgs().getId());
                }
                break;
        }
    }

    /**
     * With no community, only the prefix is shown. Otherwise it is the prefix, a space and the
     * linked title, which starts at offset 8. The type passed is empty because jump2Community
     * reads only the id.
     */
    private void joinedText(SpannableStringBuilder resultBuilder, int position) {
        if (arrayList.get(position).getCommunity() == null) {
            resultBuilder.append("加入了学习社区");
        } else {
            strcatStr(resultBuilder, "加入了学习社区 " + arrayList.get(position).getCommunity().getTitle(), 8, arrayList.get(position).getCommunity().getTitle().length() + 8,"community", "", arrayList.get(position).getCommunity().getId());
        }
    }

    /**
     * Handles collaborated posts. The prefix here is 6 characters plus a space, so titles start at
     * offset 7. A missing object leaves the bare prefix with its trailing space, and another
     * module adds nothing.
     */
    private void collaboratedText(SpannableStringBuilder resultBuilder, int position) {
        switch (arrayList.get(position).getModule()) {

            case "ko":
                if (arrayList.get(position).getKos() != null) {
                        strcatStr(resultBuilder, "协作了学习元 " + arrayList.get(position).getKos().getTitle(), 7, arrayList.get(position).getKos().getTitle().length() + 7, "ko", arrayList.get(position).getKos().getType(), arrayList.get(position).getKos().getId());
                }else {
                    resultBuilder.append("协作了学习元 ");
                }
                break;
            case "kg":
                if (arrayList.get(position).getKgs() != null) {
                    strcatStr(resultBuilder, "协作了知识群 " + arrayList.get(position).getKgs().getTitle(), 7, arrayList.get(position).getKgs().getTitle().length() + 7, "kg", arrayList.get(position).getKgs().getType(), arrayList.get(position).getKgs().getId());
                }else {
                    resultBuilder.append("协作了知识群 ");
                }
                break;
        }
    }

    /**
     * A referenced post reads as: prefix, linked title, a fixed suffix, then the referenced object
     * from getExtraStr. A null object or an unlisted module adds nothing.
     */
    private void referencedText(SpannableStringBuilder resultBuilder, int position) {
        switch (arrayList.get(position).getModule()) {
            case "ko":
                if (arrayList.get(position).getKos() != null) {
                    // Offset 4 is the prefix length, so the span ends where the suffix begins and
                    // the suffix stays plain text.
                    strcatStr(resultBuilder, "为学习元" + arrayList.get(position).getKos().getTitle() + "引用了", 4, arrayList.get(position).getKos().getTitle().length() + 4, "ko", arrayList.get(position).getKos().getType(), arrayList.get(position).getKos().getId());
                    // getExtraStr builds its span in a separate builder, because strcatStr counts
                    // offsets from the start of the builder it is given. Appending that builder
                    // here carries its span along, shifted past the text already present.
                    resultBuilder.append(getExtraStr(position));
                }
                break;
            case "kg":
                if (arrayList.get(position).getKgs() != null) {
                    strcatStr(resultBuilder, "为知识群" + arrayList.get(position).getKgs().getTitle() + "引用了", 4, arrayList.get(position).getKgs().getTitle().length() + 4, "kg", arrayList.get(position).getKgs().getType(), arrayList.get(position).getKgs().getId());
                    resultBuilder.append(getExtraStr(position));
                }
                break;
            case "resource":
                if (arrayList.get(position).getFiles() != null) {
                    // Resources and communities use a 3-character prefix, so their titles start at
                    // offset 3.
                    strcatStr(resultBuilder, "为资源" + arrayList.get(position).getFiles().getTitle() + "引用了", 3, arrayList.get(position).getFiles().getTitle().length() + 3, "resource", arrayList.get(position).getFiles().getType(), arrayList.get(position).getFiles().getId());
                    resultBuilder.append(getExtraStr(position));
                }
                break;
            case "community":
                if (arrayList.get(position).getCommunity() != null) {
                    strcatStr(resultBuilder, "为社区"+arrayList.get(position).getCommunity().getTitle()+"引用了", 3, arrayList.get(position).getCommunity().getTitle().length() + 3, "community", arrayList.get(position).getCommunity().getType(), arrayList.get(position).getCommunity().getId());
                    resultBuilder.append(getExtraStr(position));
                }
                break;


        }
    }

    /**
     * Describes the referenced object from getExtrasMap: a module prefix and its linked name. The
     * target id is the first element of the matching id list. With no extras map, or a module not
     * listed, the result is empty text.
     */
    private SpannableStringBuilder getExtraStr(int position) {
        SpannableStringBuilder extraStrBuild =new SpannableStringBuilder("");
        if (arrayList.get(position).getExtrasMap() != null) {
            switch (arrayList.get(position).getExtrasMap().getModule()) {

                case "ko":
                    // The start offsets match the prefix lengths: 3 for ko and kg, 2 for community
                    // and resource.
                    strcatStr(extraStrBuild, "学习元"+arrayList.get(position).getExtrasMap().getObjectName(), 3, arrayList.get(position).getExtrasMap().getObjectName().length() + 3,"ko", arrayList.get(position).getExtrasMap().getType(), arrayList.get(position).getExtrasMap().getKo().get(0));
                    break;
                case "kg":
                    strcatStr(extraStrBuild, "知识群"+arrayList.get(position).getExtrasMap().getObjectName(), 3, arrayList.get(position).getExtrasMap().getObjectName().length() + 3,"kg", arrayList.get(position).getExtrasMap().getType(), arrayList.get(position).getExtrasMap().getKg().get(0));
                    break;
                case "community":
                    strcatStr(extraStrBuild, "社区"+arrayList.get(position).getExtrasMap().getObjectName(), 2, arrayList.get(position).getExtrasMap().getObjectName().length() + 2,"community", arrayList.get(position).getExtrasMap().getType(), arrayList.get(position).getExtrasMap().getCommunity().get(0));
                    break;
                case "resource":
                    strcatStr(extraStrBuild, "资源"+arrayList.get(position).getExtrasMap().getObjectName(), 2, arrayList.get(position).getExtrasMap().getObjectName().length() + 2,"resource", arrayList.get(position).getExtrasMap().getType(), arrayList.get(position).getExtrasMap().getResource().get(0));
                    break;


            }
        }
        return extraStrBuild;
    }

    /**
     * Handles created posts. An empty or null module adds nothing, and a missing linked object
     * gives only the prefix.
     */
    private void setCreateText(SpannableStringBuilder resultBuilder, int position) {
        if (!TextUtils.isEmpty(arrayList.get(position).getModule())) {

            switch (arrayList.get(position).getModule()) {
                case "ko":
                    if (arrayList.get(position).getKos() == null) {
                        resultBuilder.append(("创建了学习元"));
                    } else {
                        strcatStr(resultBuilder, "创建了学习元" + arrayList.get(position).getKos().getTitle(), 6, arrayList.get(position).getKos().getTitle().length() + 6, "ko", arrayList.get(position).getKos().getType(), arrayList.get(position).getKos().getId());
                    }
                    break;
                case "kg":
                    if (arrayList.get(position).getKgs() == null) {
                        resultBuilder.append(("创建了知识群"));
                    } else {
                        // A kg whose type is "course" gets its own prefix. The offsets use
                        // typeStr.length(), so the span starts right after whichever prefix was
                        // chosen, 5 or 6 characters.
                        String typeStr;
                        if(TextUtils.equals(arrayList.get(position).getKgs().getType(),"course")){
                            typeStr="创建了课程";
                        }else{
                            typeStr="创建了知识群";
                        }
                        strcatStr(resultBuilder, typeStr + arrayList.get(position).getKgs().getTitle(), typeStr.length(), typeStr.length() + arrayList.get(position).getKgs().getTitle().length(), "kg", arrayList.get(position).getKgs().getType(), arrayList.get(position).getKgs().getId());
                    }
                    break;
                case "resource":
                    if (arrayList.get(position).getFiles() == null) {
                        resultBuilder.append(("创建了资源"));
                    } else {
                        strcatStr(resultBuilder, "创建了资源" + arrayList.get(position).getFiles().getTitle(), 5, arrayList.get(position).getFiles().getTitle().length() + 5, "resource", arrayList.get(position).getFiles().getType(), arrayList.get(position).getFiles().getId());
                    }
                    break;
                case "community":
                    if (arrayList.get(position).getCommunity() == null) {
                        resultBuilder.append(("创建了社区"));
                    } else {
                        strcatStr(resultBuilder, "创建了社区" + arrayList.get(position).getCommunity().getTitle(), 5, arrayList.get(position).getCommunity().getTitle().length() + 5, "community", arrayList.get(position).getCommunity().getType(), arrayList.get(position).getCommunity().getId());
                    }
                    break;
            }
        }

    }

    /**
     * Opens a resource page by type: video, audio and image each have their own activity. Every
     * other type, including unknown ones, opens the file activity.
     */
    private void jump2Resource(String type, String id) {
        switch (type) {
            case "video":
                BaseContentActivity.start(context, id, ResourceVideoActivity.class, 2);
                break;
            case "audio":
                BaseContentActivity.start(context, id, ResourceAudioActivity.class, 2);
                break;
            case "image":
                BaseContentActivity.start(context, id, ResourceImageActivity.class, 2);
                break;
            default:
                BaseContentActivity.start(context, id, ResourceFileActivity.class, 2);
                break;
        }
    }

    /**
     * Types.getTypeClass picks the activity for the ko type. When it returns null, a toast is
     * shown and nothing is started.
     */
    private void jump2Ko(String type, String id) {
        Class typeClass = Types.getTypeClass(type);
        if (typeClass != null) {
            BaseContentActivity.start(context, id, typeClass, 0);
        } else {
            ToastUtil.getInstance().showToast("暂不支持跳转！");
        }
    }

    /**
     * A kg of type "course" opens the course page, and any other type opens the general kg page.
     * type must not be null, since equals is called on it.
     */
    private void jump2Kg(String type, String id) {
        if (type.equals("course")) {
            BaseContentActivity.start(context, id, KGCourseActivity.class, 1);
        } else {
            BaseContentActivity.start(context, id, KGActivity.class, 1);
        }
    }
    /**
     * A community page needs only the id.
     */
    private void jump2Community(String id) {
        SocialActivity.start(context,id);
    }

    /**
     * Appends content, then makes the range from start to end clickable and colored. start and end
     * are positions in the whole builder, so they are correct only when the builder was empty
     * before this call. A click dispatches on module to the matching jump method; an unknown
     * module does nothing.
     */
    private void strcatStr(SpannableStringBuilder builder, String content, int start, int end, final String module, final String type, final String id) {
        builder.append(content)
                .setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        switch (module) {
                            case "ko":
                                jump2Ko(type, id);
                                break;
                            case "kg":
                                jump2Kg(type, id);
                                break;
                            case "resource":
                                jump2Resource(type, id);
                                break;
                            case "community":
                                jump2Community(id);
                                break;
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // super keeps the default link drawing, such as the underline, and only
                        // the color is replaced here.
                        ds.setColor(Color.parseColor("#B2DE80"));
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * Hides the soft keyboard after a comment is published.
     */
    public void boardBack() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive keeps the toggle from running when no view is currently using the input method.
        if (imm.isActive()) {
            //关闭键盘
            imm.toggleSoftInput(1, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
