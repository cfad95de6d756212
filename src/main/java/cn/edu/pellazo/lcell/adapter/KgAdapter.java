/*
 * Binds a list of Kg objects into rows of a caller-supplied layout through BaseQuickAdapter's
 * convert callback. For each Kg it shows a coloured type badge, a "name|yyyy-MM-dd" line, score
 * and join count, title, image and up to two tags. Three private helpers do the work: initType
 * sets the badge, initTags sets the labels, and nameStr cuts the name and tags to 7 characters
 * plus "...".
 */
package cn.edu.pellazo.lcell.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.Kg;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class KgAdapter extends BaseQuickAdapter<Kg, BaseViewHolder> {
    /**
     * The layout must contain tv_type, tv_username_date, tv_score, tv_people, tv_content,
     * iv_thumb, tv_tag1 and tv_tag2. convert casts tv_score and tv_people to TextView and iv_thumb
     * to ImageView.
     */
    public KgAdapter(@LayoutRes int layoutResId, @Nullable List<Kg> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Kg kg) {

        initType(kg, holder);
        //username + date
        StringBuilder nameSb = new StringBuilder();
        // The creator name passes through nameStr with a limit of 7, so a 9-character name shows
        // as its first 7 characters followed by "...".
        nameSb.append(nameStr(User.getName(kg.getCreator()), 7))
                .append("|")
                .append(DateUtil.getDate(kg.getCreateTime(), "yyyy-MM-dd"));
        holder.setText(R.id.tv_username_date, nameSb.toString());

        holder.setText(R.id.tv_score, kg.getPointFormat() + "分");

        holder.setText(R.id.tv_people, kg.getJoinCount() + "");

        ((TextView) holder.getView(R.id.tv_score)).setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));
        ((TextView) holder.getView(R.id.tv_people)).setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));
        //4.title
        holder.setText(R.id.tv_content, kg.getTitle() != null ? kg.getTitle() : "");
        //5.thumb
        ImageLoader.getInstance().load((ImageView) holder.getView(R.id.iv_thumb), kg.getImage());
        //6.tag
        if (kg.getLabel() != null) {
            // split drops trailing empty pieces but keeps inner ones, which initTags then skips.
            // For example, "a,,b," yields "a" and "b".
            String[] tags = kg.getLabel().split(",");
            initTags(holder, tags);
        } else {
            // initTags does its own reset, but it is not called on this path, so both tag views
            // are hidden here for recycled holders.
            holder.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
            holder.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
        }
    }


    private void initType(Kg kg, BaseViewHolder holder) {
        // A null type hides the badge up front, which also keeps the String switch below from
        // throwing. "plain" gives "" and unlisted codes give null; both are caught by the isEmpty
        // check and hidden.
        if (kg.getType() == null) {
            holder.setVisible(R.id.tv_type, false);
        } else {
            String type = null;
            int color = Color.parseColor("#ffffffff");
            switch (kg.getType()) {
                case "plain":
                    type = "";
                    break;
                case "course":
                    type = "课程类";
                    color = Color.parseColor("#FFCD61");
                    break;
                case "bk":
                    type = "备课类";
                    color = Color.parseColor("#458EE5");
                    break;
                case "tk":
                    type = "听课类";
                    color = Color.parseColor("#48CAAE");
                    break;
                case "td":
                    type = "备课类";
                    color = Color.parseColor("#458EE5");
                    break;
            }
            if (TextUtils.isEmpty(type)) {
                holder.setVisible(R.id.tv_type, false);
            } else {
                holder.setVisible(R.id.tv_type, true);
                holder.setText(R.id.tv_type, type);
                holder.getView(R.id.tv_type).setBackgroundColor(color);
            }
        }


    }

    private void initTags(BaseViewHolder holder, String[] tags) {
        // Both slots are reset before filling because a recycled holder may show an earlier row's
        // tags. INVISIBLE then marks a slot as free in the loop.
        holder.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
        holder.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
        if (tags == null) {
            return;
        }
        // Empty entries are skipped, so an empty first entry still leaves two tags visible.
        for (int i = 0; i < tags.length; i++) {
            if (TextUtils.isEmpty(tags[i])) {
                continue;
            }
            if (holder.getView(R.id.tv_tag1).getVisibility() == View.INVISIBLE) {
                holder.getView(R.id.tv_tag1).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_tag1, nameStr(tags[i], 7));
            } else if (holder.getView(R.id.tv_tag2).getVisibility() == View.INVISIBLE) {
                holder.getView(R.id.tv_tag2).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_tag2, nameStr(tags[i], 7));
            }
        }
    }

    /**
     * Returns "" for null. A string longer than length keeps its first length chars plus "...",
     * and any other string is returned whole. length counts UTF-16 chars, as String.length does.
     * For example, ("abcdefghij", 7) gives "abcdefg..." and ("abc", 7) gives "abc".
     */
    private String nameStr(String username, int length) {
        if (username == null) {
            return "";
        } else {
            StringBuilder nameStr = new StringBuilder("");
            if (username.length() > length) {
                nameStr.append(username.substring(0, length));
                nameStr.append("...");
            } else {
                nameStr.append(username);
            }
            return nameStr.toString();
        }
    }
}
