/*
 * Shows a flat list of discussion posts, each row with the creator's avatar, a fallback display
 * name, content, creation time, and a reply label whose click opens TalkEditActivity for that
 * post. Under each post, llRoot holds at most two replies plus an expand row. Expanding swaps in
 * all replies and a collapse row, and collapsing swaps back; each switch clears llRoot and
 * rebuilds it through addItem. The toggle state lives only in the views, so any rebind from
 * getView starts collapsed again.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.DiscussionPost;
import cn.edu.pellazo.lcell.ui.activity.lcell.TalkEditActivity;
import cn.edu.pellazo.lcell.utils.Utils;
import cn.edu.pellazo.lcell.view.CircleImageView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewTalkAdapter extends BaseAdapter {
    private List<DiscussionPost> list;
    private Context context;
    /**
     * Passed on unchanged to TalkEditActivity.startIntent for both the post and each reply.
     */
    private String koId;
    /**
     * Picks the reply label: "talk" and "answer" each set their own text, and any other value
     * leaves whatever text the recycled label already had; it must not be null, because getView
     * calls equals on it.
     */
    private String type;

    public NewTalkAdapter(Context context1, List<DiscussionPost> list1, String koId, String type) {
        context = context1;
        list = list1;
        this.koId = koId;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // On first use the row is inflated and its views are looked up once into a holder kept in
        // the tag; recycled rows reuse that holder.
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_item_talk_group_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.iv = (CircleImageView) convertView.findViewById(R.id.iv1);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvReply = (TextView) convertView.findViewById(R.id.tv_reply);
            viewHolder.llRoot = (LinearLayout) convertView.findViewById(R.id.ll1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DiscussionPost discussionPost = list.get(position);
        String photoUrl = "";
        if (discussionPost.getCreator() != null && discussionPost.getCreator().getPhoto() != null) {
            photoUrl = discussionPost.getCreator().getPhoto();
        }
        Glide.with(context).load(photoUrl).placeholder(R.drawable.default_portrait).dontAnimate().
                into(viewHolder.iv);
        // Name falls back from nickname to realname to username, checking only for null, so an
        // empty nickname is shown as empty; with no creator, or all three null, the fixed
        // anonymous label stays.
        String name = "匿名";
        if (discussionPost.getCreator() != null) {
            if (discussionPost.getCreator().getNickname() != null) {
                name = discussionPost.getCreator().getNickname();
            } else if (discussionPost.getCreator().getRealname() != null) {
                name = discussionPost.getCreator().getRealname();
            } else if (discussionPost.getCreator().getUsername() != null) {
                name = discussionPost.getCreator().getUsername();
            }
        }
        viewHolder.tvName.setText(name);
        viewHolder.tvContent.setText(discussionPost.getContent());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // created is taken as epoch milliseconds and printed in the device's default time zone
        // with the pattern above.
        viewHolder.tvTime.setText(sdf.format(new Date(discussionPost.getCreated())));
        if (type.equals("talk")) {
            viewHolder.tvReply.setText("回复");
        } else if (type.equals("answer")) {
            viewHolder.tvReply.setText("答疑");
        }
        viewHolder.tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post is read again from list at click time, using the position captured in
                // this bind; every bind replaces the listener, so a recycled row targets its
                // current post.
                TalkEditActivity.startIntent(context, koId, list.get(position).getId(), 1);
            }
        });
        // Cleared first, so a recycled row drops the previous post's reply views before new ones
        // are added.
        viewHolder.llRoot.removeAllViews();
        if (discussionPost.getReplies() != null && discussionPost.getReplies().getContent() != null) {
            int count = discussionPost.getReplies().getContent().size();
            int size = count;
            // Only the first two replies show at first: 5 replies give two reply rows plus the
            // expand row, while exactly 2 give both rows and no expand row.
            if (count > 2) {
                size = 2;
            }
            for (int i = 0; i < size; i++) {
                DiscussionPost childDiscussionPost = discussionPost.getReplies().getContent().get(i);
                addItem(viewHolder, childDiscussionPost);
            }
            if (count > 2) {
                addOpenview(viewHolder, discussionPost.getReplies().getContent());
            }
        }

        return convertView;
    }

    /**
     * The expand row clears llRoot, lists every reply, and then adds the collapse row; childList
     * is the post's full reply list.
     */
    private void addOpenview(final ViewHolder viewHolder, final List<DiscussionPost> childList) {
        RelativeLayout rlAll = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_open_all, null);
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.llRoot.removeAllViews();
                for (int i = 0; i < childList.size(); i++) {
                    addItem(viewHolder, childList.get(i));
                }
                addCloseView(viewHolder, childList);
            }
        });
        viewHolder.llRoot.addView(rlAll);
    }

    private void addItem(final ViewHolder viewHolder, final DiscussionPost discussionPost) {
        TextView tvName = (TextView) LayoutInflater.from(context).inflate(R.layout.item_comment_reply, null);
        // Text comes from Utils.appendUserName using the reply's content, creator and to fields; a
        // click opens TalkEditActivity for this reply's own id rather than the parent post's.
        tvName.setText(Utils.appendUserName(discussionPost.getContent(), discussionPost.getCreator(), discussionPost.getTo()));
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalkEditActivity.startIntent(context, koId, discussionPost.getId(), 1);
            }
        });
        viewHolder.llRoot.addView(tvName);
    }

    private void addCloseView(final ViewHolder viewHolder, final List<DiscussionPost> childList) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_open_all, null);
        RelativeLayout closeAllRl = (RelativeLayout) view.findViewById(R.id.rl_open_all);
        TextView textCloseTv = (TextView) view.findViewById(R.id.tv_change);
        ImageView arrowIv = (ImageView) view.findViewById(R.id.iv_arrow_down);
        // Reuses the expand layout, switching its arrow to the up icon and its label to the
        // collapse text.
        arrowIv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_arrow_up_gray));
        textCloseTv.setText("收起");
        closeAllRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.llRoot.removeAllViews();
                // childList always has more than two entries here, because the collapse row exists
                // only after an expand row, and getView adds one only when count exceeds 2.
                for (int i = 0; i < 2; i++) {
                    addItem(viewHolder, childList.get(i));
                }
                addOpenview(viewHolder, childList);
            }
        });
        viewHolder.llRoot.addView(view);
    }

    class ViewHolder {
        private CircleImageView iv;
        private TextView tvName;
        private TextView tvContent;
        private TextView tvReply;
        private TextView tvTime;
        private LinearLayout llRoot;
    }
}
