/*
 * Feeds an expandable list of friends: each MyfriendGroup becomes a header row showing its type,
 * and each entry of its friends list becomes a child row with avatar, display name, address,
 * introduction, sex icon and a delete button. Rows are recycled through holders kept in the view
 * tag, and ButterKnife fills the holder fields through the binding classes for GroupViewHolder and
 * ChildViewHolder. The adapter reads the group list it was given on every call, so changes to that
 * list appear once the list view asks again. Deleting a friend goes through a confirm dialog and
 * then MyFriendActivity.deleteFriend.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.dialog.SimpleDialog;
import cn.edu.pellazo.lcell.entity.Friend;
import cn.edu.pellazo.lcell.entity.MyfriendGroup;
import cn.edu.pellazo.lcell.ui.activity.personal.MyFriendActivity;
import cn.edu.pellazo.lcell.view.CircleImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MyFriendListAdapter extends BaseExpandableListAdapter {

    /**
     * Same list object the caller passed in; every count and row lookup indexes into it directly.
     */
    private ArrayList<MyfriendGroup> mFriendList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public MyFriendListAdapter(ArrayList<MyfriendGroup> mFriendGroupList, Context context) {
        this.mFriendList = mFriendGroupList;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return mFriendList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose friends list is null reports zero children, so no child rows are requested
        // for it.
        return mFriendList.get(groupPosition).getFriends() != null ? mFriendList.get(groupPosition).getFriends().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mFriendList.get(groupPosition) != null ? mFriendList.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mFriendList.get(groupPosition).getFriends().get(childPosition) != null ? mFriendList.get(groupPosition).getFriends().get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so a child id is unique only within its group, and ids shift
        // whenever the list changes; hasStableIds below reports this.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A fresh row is inflated and its holder stored as the tag, while a recycled row brings
        // its holder back, so each field below must be set on every call to overwrite the previous
        // group.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_my_friend_list_group, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Only the type text is bound; the myFriendListItemGroup layout is left as inflated.
        holder.myFriendListItemGroupType.setText(mFriendList.get(groupPosition).getType());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_my_friend_list_child, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Display name falls back from nickname to phone, email, then username, taking the first
        // that is neither null nor empty. For example, a friend with no nickname, an empty phone
        // and an email shows the email. With all four empty the name is blank, which also clears a
        // recycled row.
        String name = "";
        if (!TextUtils.isEmpty(mFriendList.get(groupPosition).getFriends().get(childPosition).getFriend().getNickname())) {
            name = mFriendList.get(groupPosition).getFriends().get(childPosition).getFriend().getNickname();
        } else if (!TextUtils.isEmpty(mFriendList.get(groupPosition).getFriends().get(childPosition).getFriend().getPhone())) {
            name = mFriendList.get(groupPosition).getFriends().get(childPosition).getFriend().getPhone();
        } else if (!TextUtils.isEmpty(mFriendList.get(groupPosition).getFriends().get(childPosition).getFriend().getEmail())) {
            name = mFriendList.get(groupPosition).getFriends().get(childPosition).getFriend().getEmail();
        } else if (!TextUtils.isEmpty(mFriendList.get(groupPosition).getFriends().get(childPosition).getFriend().getUsername())) {
            name = mFriendList.get(groupPosition).getFriends().get(childPosition).getFriend().getUsername();
        }
        holder.myFriendListItemName.setText(name);
        // The placeholder avatar shows until the photo loads; dontAnimate skips the crossfade, so
        // a recycled image view switches straight to the new picture.
        Glide.with(mContext).load(mFriendList.get(groupPosition).getFriends().get(childPosition).getFriend().getPhotoUrl())
                .placeholder(R.drawable.icon_head_portrait)
                .dontAnimate()
                .into(holder.myFriendListItemImg);
        // Address parts nest only downward: the city needs a province and the county needs a city.
        // Province "A", city "B" and an empty county give "A | B"; an empty province gives an
        // empty string even when city and county are set.
        StringBuffer address = new StringBuffer("");
        if (!TextUtils.isEmpty(mFriendList.get(groupPosition).getFriends().get(childPosition).getFriend().getProvince())) {
            address.append(mFriendList.get(groupPosition).getFriends().get(childPosition).getFriend().getProvince());
            if (!TextUtils.isEmpty(mFriendList.get(groupPosition).getFriends().get(childPosition).getFriend().getCity())) {
                address.append(" | " + mFriendList.get(groupPosition).getFriends().get(childPosition).getFriend().getCity());
                if (!TextUtils.isEmpty(mFriendList.get(groupPosition).getFriends().get(childPosition).getFriend().getCounty()))
                    address.append(" | " + mFriendList.get(groupPosition).getFriends().get(childPosition).getFriend().getCounty());
            }
        }
        holder.myFriendListItemAddress.setText(address.toString());
        // With no description the text is cleared, so a recycled row does not keep the previous
        // friend's introduction.
        if (!TextUtils.isEmpty(mFriendList.get(groupPosition).getFriends().get(childPosition).getFriend().getDescription()))
            holder.myFriendListItemIntroduce.setText(mFriendList.get(groupPosition).getFriends().get(childPosition).getFriend().getDescription());
        else
            holder.myFriendListItemIntroduce.setText("");
        // Reset first, because a previous friend's unknown sex may have left this recycled icon
        // invisible.
        holder.myFriendListItemSex.setVisibility(View.VISIBLE);
        // A null or unrecognised sex is treated like "Unknown" and hides the icon.
        switch (String.valueOf(mFriendList.get(groupPosition).getFriends().get(childPosition).getFriend().getSex())) {
            case "Male":
                holder.myFriendListItemSex.setImageResource(R.drawable.icon_men);
                break;
            case "Female":
                holder.myFriendListItemSex.setImageResource(R.drawable.icon_women);
                break;
            case "Unknown":
            default:
                holder.myFriendListItemSex.setVisibility(View.INVISIBLE);
                break;
        }
        // A new listener replaces the old one on every bind and captures this row's positions. The
        // friend id is read from mFriendList only when the dialog is confirmed, so it comes from
        // whatever friend sits at those positions at that moment.
        holder.myFriendListItemDelete.setOnClickListener(v -> {
            SimpleDialog.showDialog(mContext, "确定解除好友关系？").setOnClickListener((view, which) -> {
                // Only the positive button confirms the removal; the cast requires this adapter
                // to be created with a MyFriendActivity context.
                if (which == SimpleDialog.POSITIIVE)
                    ((MyFriendActivity) mContext).deleteFriend(mFriendList.get(groupPosition).getFriends().get(childPosition).getFriend().getId());
            });
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Fields stay package-private because the binding class in this package assigns them directly
     * when ButterKnife.bind runs on the row view.
     */
    class GroupViewHolder {
        @BindView(R.id.my_friend_list_item_group_type)
        TextView myFriendListItemGroupType;
        @BindView(R.id.my_friend_list_item_group)
        LinearLayout myFriendListItemGroup;

        public GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the child row views so getChildView can rebind a recycled row without looking them up
     * again; the fields are package-private for the binding class in this package.
     */
    class ChildViewHolder {
        @BindView(R.id.my_friend_list_item_img)
        CircleImageView myFriendListItemImg;
        @BindView(R.id.my_friend_list_item_sex)
        CircleImageView myFriendListItemSex;
        @BindView(R.id.my_friend_list_item_name)
        TextView myFriendListItemName;
        @BindView(R.id.my_friend_list_item_job)
        TextView myFriendListItemJob;
        @BindView(R.id.my_friend_list_item_address)
        TextView myFriendListItemAddress;
        @BindView(R.id.my_friend_list_item_introduce)
        TextView myFriendListItemIntroduce;
        @BindView(R.id.my_friend_list_item_delete)
        ImageView myFriendListItemDelete;

        public ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
