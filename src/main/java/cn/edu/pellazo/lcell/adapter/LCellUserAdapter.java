/*
 * Feeds an expandable list in which each group is an LCellUser entry with a role type and a list
 * of users, and each child is one of those users. Group rows show a role label, the child count
 * and an arrow that follows expansion; child rows show a name and a photo loaded by Glide. Both
 * row kinds reuse convertView with a holder stored in its tag. All counts and lookups read the
 * list passed to the constructor, which is held by reference, so the list only updates after the
 * adapter is notified of a change.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.LCellUser;
import cn.edu.pellazo.lcell.entity.User;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class LCellUserAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * May be null: counts then report zero and getGroup returns null.
     */
    private ArrayList<LCellUser> dataList;

    public LCellUserAdapter(Context mContext, ArrayList<LCellUser> users) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.dataList = users;
    }

    @Override
    public int getGroupCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Zero children when the list, the group or its users list is null, so a group can still
        // show with nothing under it.
        return dataList != null && dataList.get(groupPosition) != null && dataList.get(groupPosition).getUsers() != null ? dataList.get(groupPosition).getUsers().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList != null ? dataList.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataList != null && dataList.get(groupPosition) != null && dataList.get(groupPosition).getUsers() != null ? dataList.get(groupPosition).getUsers().get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewholder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lcell_user_group, null, false);
            groupViewholder = new GroupViewHolder(convertView);
            // The holder is kept in the view's tag so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(groupViewholder);
        } else {
            groupViewholder = (GroupViewHolder) convertView.getTag();
        }

        if (dataList.get(groupPosition) != null) {
            // A null or unknown type clears the label so a recycled view shows no stale text.
            String type = dataList.get(groupPosition).getType();
            switch (type != null ? type : "") {
                case "collaborate":
                    groupViewholder.nameText.setText("协作者");
                    break;
                case "favorite":
                    groupViewholder.nameText.setText("收藏者");
                    break;
                case "browser":
                    groupViewholder.nameText.setText("浏览者");
                    break;
                case "contributor":
                    groupViewholder.nameText.setText("贡献者");
                    break;
                default:
                    groupViewholder.nameText.setText("");
                    break;
            }
            // Like getChildrenCount, a null user list counts as zero.
            groupViewholder.countText.setText(getChildrenCount(groupPosition) + "");

        } else {
            // A null group still gets its text reset, since convertView may carry another group's
            // values.
            groupViewholder.nameText.setText("");
            groupViewholder.countText.setText("0");
        }

        // The arrow image is set on every call, so it follows expansion on recycled views too.
        if (isExpanded) {
            groupViewholder.arrowImg.setImageResource(R.drawable.icon_arrow_black);
        } else {
            groupViewholder.arrowImg.setImageResource(R.drawable.icon_arrow_black_rigiht);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lcell_user_child, null, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Stays empty when the group has no user list, so Glide gets an empty path and the name
        // shows as 佚名.
        String imgPath = "";
        if (dataList != null && dataList.get(groupPosition) != null && dataList.get(groupPosition).getUsers() != null) {
            imgPath = dataList.get(groupPosition).getUsers().get(childPosition).getPhoto();
            // The name and the photo both come from the same child entry, looked up by
            // childPosition within its group.
            childViewHolder.nameText.setText(User.getName(dataList.get(groupPosition).getUsers().get(childPosition)));
        } else {
            childViewHolder.nameText.setText("佚名");
        }

        // dontAnimate stops the photo from animating in, and icon_head_portrait shows until the
        // photo is set.
        Glide.with(mContext)
                .load(imgPath)
                .dontAnimate()
                .placeholder(R.drawable.icon_head_portrait)
                .into(childViewHolder.headImg);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so the list delivers child clicks.
        return true;
    }

    /**
     * Caches the photo and name views of one child row.
     */
    public class ChildViewHolder {
        ImageView headImg;
        TextView nameText;

        public ChildViewHolder(View rootView) {
            headImg = (ImageView) rootView.findViewById(R.id.item_lcell_user_child_head);
            nameText = (TextView) rootView.findViewById(R.id.item_lcell_user_child_name);
        }
    }

    /**
     * Caches the role label, count and arrow views of one group row.
     */
    public class GroupViewHolder {
        TextView nameText, countText;
        ImageView arrowImg;

        public GroupViewHolder(View rootView) {
            nameText = (TextView) rootView.findViewById(R.id.item_lcell_user_group_title);
            countText = (TextView) rootView.findViewById(R.id.item_lcell_user_group_count);
            arrowImg = (ImageView) rootView.findViewById(R.id.item_lcell_user_group_arrow);
        }
    }
}
