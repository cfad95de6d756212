/*
 * Shows community items in a swipeable RecyclerView, where the type string fixed at construction
 * picks which entity of each CommunityResource fills a row: "ko", "kg" or "resource".
 * onBindViewHolder fills the title, time, score, reference count, creator name, star state and up
 * to two label tags. It also installs a star listener that posts a favorite request through
 * Retrofit. When that request succeeds, the callback edits the same list objects and calls
 * notifyDataSetChanged, so the rows bind again with the new star and count. Row clicks reach
 * OnItemClickListener through the position stored as each item view's tag during binding.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.CommunityResource;
import cn.edu.pellazo.lcell.entity.Kg;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.ResourceService;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;
import cn.edu.pellazo.lcell.view.WarpLinearLayout;

import com.bumptech.glide.Glide;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter holds the caller's list by reference, so favorite updates made in the callbacks
 * change the caller's CommunityResource objects as well.
 */
public class SocialResourceAdapter extends SwipeMenuAdapter<SocialResourceAdapter.ViewHolder> implements View.OnClickListener {

    Context context;
    List<CommunityResource> list;

    /**
     * This is switched on in both binding and the star click, so it must be non-null. A value
     * other than "ko", "kg" or "resource" leaves the row's fields unset, shows no tags and makes
     * the star do nothing.
     */
    private String type;

    /**
     * This stays null until setOnItemClickListener is called, and onClick checks for that before
     * dispatching.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public SocialResourceAdapter(Context context, List<CommunityResource> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_social_layout, null);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        ViewHolder viewHolder = new ViewHolder(realContentView);
        // Every row shares this adapter as its click listener. The row's position is read back
        // from the tag that onBindViewHolder sets.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CommunityResource communityResource = list.get(position);
        // Creation times are shown to the minute, as year-month-day followed by 24-hour
        // hour:minute.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.tvTime.setText(sdf.format(communityResource.getCreateTime()));
        // A recycled holder may still carry the previous row's labels. Clearing them here means a
        // null label, or an unknown type, draws no tags.
        holder.lableList = null;
        switch (type) {
            case "ko":
                Ko ko = communityResource.getKo();
                holder.tvTitle.setText(ko.getTitle());
                holder.rlLeft.setVisibility(View.GONE);
                holder.rlRight.setVisibility(View.VISIBLE);
                // The score is shown with a "分" suffix, so a point value of 5 shows as "5分".
                holder.tvScore.setText(ko.getPoint() + "分");
                holder.tvReferenceCount.setText("被引用:" + ko.getReferenceCount());
                // When the creator is null the name view is cleared.
                if (ko.getCreator() != null) {
                    // The shown name is the creator's user name from Utils.getUserName, passed
                    // through Utils.nameStr with 7.
                    holder.tvName.setText(Utils.nameStr(Utils.getUserName(ko.getCreator()), 7));
                } else {
                    holder.tvName.setText("");
                }
                // A green star marks an item the user has already favorited, and a gray star marks
                // one they have not.
                if (ko.isFavorite()) {
                    holder.ivStar.setImageResource(R.drawable.icon_greenstart);
                } else {
                    holder.ivStar.setImageResource(R.drawable.icon_graystar);
                }
                holder.starCount.setText(ko.getFavoriteCount() + "");
                // Glide shows default_image until the image loads, and dontAnimate stops it fading
                // the image in.
                Glide.with(context).load(ko.getImage()).placeholder(R.drawable.default_image).dontAnimate().into(holder.ivRight);
                if (ko.getLabel() != null) {
                    // A label string "a,b,c" becomes ["a","b","c"]; only the first two are drawn
                    // below. The list is reset at the start of each bind, so a null label shows
                    // no tags.
                    String[] strs = ko.getLabel().split(",");
                    holder.lableList = new ArrayList<>();
                    for (int i = 0; i < strs.length; i++) {
                        holder.lableList.add(strs[i]);
                    }
                }
                break;
            // This branch fills the row the same way as "ko", but takes the fields from the Kg
            // entity.
            case "kg":
                Kg kg = communityResource.getKg();
                holder.tvTitle.setText(kg.getTitle());
                holder.rlLeft.setVisibility(View.GONE);
                holder.rlRight.setVisibility(View.VISIBLE);
                holder.tvScore.setText(kg.getPoint() + "分");
                holder.tvReferenceCount.setText("被引用:" + kg.getReferenceCount());
                if (kg.getCreator() != null) {
                    holder.tvName.setText(Utils.nameStr(Utils.getUserName(kg.getCreator()), 7));
                } else {
                    holder.tvName.setText("");
                }
                if (kg.isFavorite()) {
                    holder.ivStar.setImageResource(R.drawable.icon_greenstart);
                } else {
                    holder.ivStar.setImageResource(R.drawable.icon_graystar);
                }
                holder.starCount.setText(kg.getFavoriteCount() + "");
                Glide.with(context).load(kg.getImage()).placeholder(R.drawable.default_image).dontAnimate().into(holder.ivRight);
                if (kg.getLabel() != null) {
                    String[] strs = kg.getLabel().split(",");
                    holder.lableList = new ArrayList<>();
                    for (int i = 0; i < strs.length; i++) {
                        holder.lableList.add(strs[i]);
                    }
                }
                break;
            // Resources use the left panel with a file-type icon instead of the right-hand image,
            // and take the score from getScore.
            case "resource":
                ResourceFile resource = communityResource.getResource();
                holder.tvTitle.setText(resource.getName());
                holder.rlLeft.setVisibility(View.VISIBLE);
                holder.rlRight.setVisibility(View.GONE);
                holder.tvScore.setText(resource.getScore() + "分");
                holder.tvReferenceCount.setText("被引用:" + resource.getReferenceCount());
                if (resource.getCreator() != null) {
                    holder.tvName.setText(Utils.nameStr(Utils.getUserName(resource.getCreator()), 7));
                } else {
                    holder.tvName.setText("");
                }
                // The star flag is inverted for resources: isFavorable() returning false shows the
                // green star, matching the star handler below, which sets favorable to false after
                // a successful request.
                if (!resource.isFavorable()) {
                    holder.ivStar.setImageResource(R.drawable.icon_greenstart);
                } else {
                    holder.ivStar.setImageResource(R.drawable.icon_graystar);
                }
                holder.starCount.setText(resource.getFavoriteCount() + "");
                if (resource.getLabel() != null) {
                    String[] strs = resource.getLabel().split(",");
                    holder.lableList = new ArrayList<>();
                    for (int i = 0; i < strs.length; i++) {
                        holder.lableList.add(strs[i]);
                    }
                }
                // "doc", "tct" and "pdf" share icon_txt, and any other non-null type gets
                // icon_none. When the type is null, ivLeft keeps whatever icon the recycled view
                // last had.
                if (resource.getType() != null) {
                    switch (resource.getType()) {
                        case "ppt":
                            holder.ivLeft.setImageResource(R.drawable.icon_ppt);
                            break;
                        case "doc":
                            holder.ivLeft.setImageResource(R.drawable.icon_txt);
                            break;
                        case "tct":
                            holder.ivLeft.setImageResource(R.drawable.icon_txt);
                            break;
                        case "pdf":
                            holder.ivLeft.setImageResource(R.drawable.icon_txt);
                            break;
                        case "audio":
                            holder.ivLeft.setImageResource(R.drawable.icon_audio);
                            break;
                        case "video":
                            holder.ivLeft.setImageResource(R.drawable.icon_video);
                            break;
                        case "image":
                            holder.ivLeft.setImageResource(R.drawable.icon_photo);
                            break;
                        default:
                            holder.ivLeft.setImageResource(R.drawable.icon_none);
                            break;
                    }
                }
                break;
        }
        // Old tags are removed before new ones are added, so binding the same holder again does
        // not stack tags.
        holder.rl2ll.removeAllViews();
        if (holder.lableList != null) {
            for (int i = 0; i < holder.lableList.size(); i++) {
                TextView textView = new TextView(context);
                // Each tag is a plain TextView with amber text at 12sp, a tag background, and a
                // 5-pixel right margin that separates it from the next tag. Its text is shortened
                // through Utils.nameStr with 7.
                textView.setTextColor(Color.parseColor("#FFBD28"));
                LinearLayout.LayoutParams layout_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout_Params.setMargins(0, 0, 5, 0);
                textView.setLayoutParams(layout_Params);
                textView.setTextSize(12);
                textView.setText(Utils.nameStr(holder.lableList.get(i), 7));
                textView.setBackground(context.getResources().getDrawable(R.drawable.ic_tag_bg));
                holder.rl2ll.addView(textView);
                // The loop stops after index 1. For example, labels "a,b,c" draw only "a" and "b".
                if (i == 1) {
                    break;
                }
            }
        }
        // A new listener replaces the old one on each bind. It captures the position from that
        // bind, and every list lookup inside reuses that position.
        holder.ivStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case "ko":
                        Ko ko = list.get(position).getKo();
                        // An item already marked as favorite only gets an "already favorited"
                        // toast, and no request is sent.
                        if (ko.isFavorite()) {
                            ToastUtil.getInstance().showToast("已经收藏过了");
                        } else {
                            // enqueue runs the request asynchronously. On Android, Retrofit
                            // delivers the callback on the main thread, so touching views and
                            // calling notifyDataSetChanged there is allowed.
                            RetrofitClient.createApi(ResourceService.class).postKoCollection(ko.getId()).enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    // Status 201 means success for ko. The item is marked as
                                    // favorite and its count goes up by one; for example, 4
                                    // becomes 5. Status 403 shows a toast saying the user cannot
                                    // favorite their own creation. Any other status only logs the
                                    // error body.
                                    if (response.code() == 201) {
                                        list.get(position).getKo().setFavorite(true);
                                        list.get(position).getKo().setFavoriteCount(list.get(position).getKo().getFavoriteCount() + 1);
                                        notifyDataSetChanged();
                                    } else if (response.code() == 403) {
                                        ToastUtil.getInstance().showToast("不能收藏自己创建的");
                                    } else {
                                        try {
                                            // Reading the error body can throw IOException, which
                                            // is caught here so the callback still returns
                                            // normally.
                                            LogUtils.e("TAG", "收藏失败" + response.errorBody().string());
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    // On a network or conversion failure the model stays
                                    // unchanged, so the star stays gray.
                                    LogUtils.e("TAG", "收藏失败" + t.getMessage() + t);
                                }
                            });
                        }
                        break;
                    case "kg":
                        Kg kg = list.get(position).getKg();
                        if (kg.isFavorite()) {
                            ToastUtil.getInstance().showToast("已经收藏过了");
                        } else {
                            // The kg request follows the ko flow, with the same 201 and 403
                            // handling.
                            RetrofitClient.createApi(ResourceService.class).postKgCollection(kg.getId()).enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    if (response.code() == 201) {
                                        list.get(position).getKg().setFavorite(true);
                                        list.get(position).getKg().setFavoriteCount(list.get(position).getKg().getFavoriteCount() + 1);
                                        notifyDataSetChanged();
                                    } else if (response.code() == 403) {
                                        ToastUtil.getInstance().showToast("不能收藏自己创建的");
                                    } else {
                                        try {
                                            LogUtils.e("TAG", "收藏失败" + response.errorBody().string());
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    LogUtils.e("TAG", "收藏失败" + t.getMessage() + t);
                                }
                            });
                        }
                        break;
                    case "resource":
                        ResourceFile resource = list.get(position).getResource();
                        // For resources, favorable means not yet collected, so a false value here
                        // stops a repeat request.
                        if (!resource.isFavorable()) {
                            ToastUtil.getInstance().showToast("已经收藏过了");
                        } else {
                            RetrofitClient.createApi(ResourceService.class).postResouceCollection(resource.getId()).enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    // Resources treat 200 as success, not 201. Success sets
                                    // favorable to false, which the binding above draws as the
                                    // green star.
                                    if (response.code() == 200) {
                                        list.get(position).getResource().setFavorable(false);
                                        list.get(position).getResource().setFavoriteCount(list.get(position).getResource().getFavoriteCount() + 1);
                                        notifyDataSetChanged();
                                    } else if (response.code() == 403) {
                                        ToastUtil.getInstance().showToast("不能收藏自己创建的");
                                    } else {
                                        try {
                                            LogUtils.e("TAG", "收藏失败" + response.errorBody().string());
                                        } catch (Exception e) {
                                            LogUtils.e("TAG", "收藏失败" + e + e.getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    LogUtils.e("TAG", "收藏失败" + t.getMessage() + t);
                                }
                            });
                        }
                        break;
                }
            }
        });
        // onClick reads this tag back, which is how a shared listener learns which row was tapped.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here, because size() is called on it without a check.
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag holds an Integer from setTag(position), and the cast unboxes it.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * The holder looks up its child views once when it is created. lableList is scratch space that
     * each bind refills or sets to null.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLeft;
        ImageView ivRight;
        TextView tvTitle;
        RelativeLayout rlLeft;
        RelativeLayout rlRight;
        TextView tvScore;
        TextView tvReferenceCount;
        TextView tvName;
        TextView tvTime;
        WarpLinearLayout rl2ll;
        TextView starCount;
        ImageView ivStar;
        /**
         * These are the comma-split labels of the row currently bound, and the tag-drawing loop
         * after the switch reads them.
         */
        List<String> lableList;

        public ViewHolder(View itemView) {
            super(itemView);
            ivLeft = (ImageView) itemView.findViewById(R.id.iv_left);
            ivRight = (ImageView) itemView.findViewById(R.id.iv_right);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            rlLeft = (RelativeLayout) itemView.findViewById(R.id.rl_tag1);
            rlRight = (RelativeLayout) itemView.findViewById(R.id.rl_tag2);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
            tvReferenceCount = (TextView) itemView.findViewById(R.id.tv_reference_count);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            starCount = (TextView) itemView.findViewById(R.id.star_count);
            ivStar = (ImageView) itemView.findViewById(R.id.iv_star);
            rl2ll = (WarpLinearLayout) itemView.findViewById(R.id.rl2_ll);
        }
    }

    /**
     * This receives the tapped item view and the adapter position that was stored in its tag.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int postion);
    }
}
