/*
 * Fills list rows for Trend items of five view types: KO, KG, course, resource and community. The
 * constructor ties each view type to a layout, convert dispatches on that type, and each binder
 * reads only its own sub-object of the Trend to fill the row's images and texts. A null sub-object
 * sends the binder to an empty-state method that writes fallback values into the same layout. The
 * type badge, tag, file icon and user name helpers are shared across the binders.
 */
package cn.edu.pellazo.lcell.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.Community;
import cn.edu.pellazo.lcell.entity.Course;
import cn.edu.pellazo.lcell.entity.Kg;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.Trend;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.FileUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PersonalTrendsAdapter extends BaseMultiItemQuickAdapter<Trend, BaseViewHolder> {
    /**
     * Types 0, 1 and 3 (KO, KG and course) share item_lcell, so their binders and setKOAndKGEmpty
     * write the same ids, such as iv_thumb, tv_score and tv_people. Type 4 uses item_res and type
     * 2 uses item_community, and each of those has its own binder and empty-state method.
     */
    public PersonalTrendsAdapter(List<Trend> data) {
        super(data);
        addItemType(0, R.layout.item_lcell);
        addItemType(1, R.layout.item_lcell);
        addItemType(3, R.layout.item_lcell);
        addItemType(4, R.layout.item_res);
        addItemType(2, R.layout.item_community);
    }

    @Override
    protected void convert(BaseViewHolder helper, Trend item) {
        // BaseMultiItemQuickAdapter takes the view type from each Trend's own item type. A value
        // outside 0 to 4 gets no binding here.
        switch (helper.getItemViewType()) {
            //KO
            case 0:
                convertKO(helper, item);
                break;
            //KG
            case 1:
                convertKG(helper, item);
                break;
            //COMMUNITY
            case 2:
                convertCommunity(helper, item);
                break;
            //COURSE
            case 3:
                convertCourse(helper, item);
                break;
            //RES
            case 4:
                convertRes(helper, item);
                break;
        }
    }

    private void convertKO(BaseViewHolder helper, Trend item) {
        // This view is hidden on every bind, so a reused row never shows it. The name and date
        // text set below is written into the view but stays GONE.
        helper.getView(R.id.tv_username_date).setVisibility(View.GONE);
        Ko ko = item.getKo();
        // A Trend whose Ko is null still gets a row; setEmpty fills it with fallback values.
        if (ko != null) {
            //封面
            Glide.with(mContext)
                    .load(ko.getImage())
                    .placeholder(R.drawable.default_image)
                    .dontAnimate()
                    .into((ImageView) helper.getView(R.id.iv_thumb));
            //KO类型
            if (TextUtils.isEmpty(ko.getType())) {
                // An empty or null type is passed as "" because initType switches on the string,
                // and a switch on a null String throws NullPointerException. An empty string falls
                // to the default case and hides the badge.
                initType(helper, "");
            } else {
                initType(helper, ko.getType());
            }
            //作者、创建时间
            StringBuilder nameSb = new StringBuilder();
            // getUserName already ends with "|", so the line reads name|yyyy-MM-dd with no further
            // separator.
            nameSb.append(getUserName(item.getCreator()))
                    .append(DateUtil.getDate(ko.getCreateTime(), "yyyy-MM-dd"));
            // Below, a null point value shows as 0. The joined count is made into text with + ""
            // so that setText gets a CharSequence and not an int, which BaseViewHolder would read
            // as a string resource id. Both icons get dp2px(5) padding.
            helper.setText(R.id.tv_username_date, nameSb.toString());
            //得分
            helper.setText(R.id.tv_score, (ko.getPointFormat() == null ? 0 : ko.getPointFormat()) + "分");
            //加入人数
            helper.setText(R.id.tv_people, ko.getJoinedCount() + "");
            //设置得分、加入人数图标间距
            ((TextView) helper.getView(R.id.tv_score)).setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));
            ((TextView) helper.getView(R.id.tv_people)).setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));
            //标题
            helper.setText(R.id.tv_content, ko.getTitle() != null ? ko.getTitle() : "");
            //标签
            if (ko.getLabel() != null) {
                // Labels are comma-separated. "a,,b" splits to a, an empty entry and b, and
                // initTags skips the empty one. "a," splits to just a, because String.split drops
                // trailing empty strings.
                String[] tags = ko.getLabel().split(",");
                initTags(helper, tags);
            } else {
                // With no label, both slots go INVISIBLE rather than GONE, so they keep their
                // layout space.
                helper.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
                helper.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
            }
        } else {
            // setEmpty picks the fallback method by view type; for row type 0 that is
            // setKOAndKGEmpty.
            setEmpty(helper);
        }
    }

    private void convertKG(BaseViewHolder helper, Trend item) {
        // This follows the same flow as convertKO, but the joined count comes from getJoinCount
        // and the cover is loaded after the title.
        Kg kg = item.getKg();
        helper.getView(R.id.tv_username_date).setVisibility(View.GONE);
        if (kg != null) {
            //KG类型
            if (TextUtils.isEmpty(kg.getType())) {
                initType(helper, "");
            } else {
                initType(helper, kg.getType());
            }
            //作者、创建时间
            StringBuilder nameSb = new StringBuilder();
            nameSb.append(getUserName(item.getCreator()))
                    .append(DateUtil.getDate(kg.getCreateTime(), "yyyy-MM-dd"));
            helper.setText(R.id.tv_username_date, nameSb.toString());
            //得分
            helper.setText(R.id.tv_score, (kg.getPointFormat() == null ? 0 : kg.getPointFormat()) + "分");
            //加入人数
            helper.setText(R.id.tv_people, kg.getJoinCount() + "");
            //设置得分、加入人数图标间距
            ((TextView) helper.getView(R.id.tv_score)).setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));
            ((TextView) helper.getView(R.id.tv_people)).setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));
            //标题
            helper.setText(R.id.tv_content, kg.getTitle() != null ? kg.getTitle() : "");
            //封面
            Glide.with(mContext)
                    .load(kg.getImage())
                    .placeholder(R.drawable.default_image)
                    .dontAnimate()
                    .into((ImageView) helper.getView(R.id.iv_thumb));
            //标签
            if (kg.getLabel() != null) {
                String[] tags = kg.getLabel().split(",");
                initTags(helper, tags);
            } else {
                helper.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
                helper.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
            }
        } else {
            // Row type 1 is also routed to setKOAndKGEmpty.
            setEmpty(helper);
        }
    }

    private void convertCourse(BaseViewHolder helper, Trend item) {
        helper.getView(R.id.tv_username_date).setVisibility(View.GONE);
        Course course = item.getCourse();
        // Course rows reuse the item_lcell layout, so they fill the same ids as KO and KG rows.
        if (course != null) {
            //封面
            Glide.with(mContext)
                    .load(course.getImage())
                    .placeholder(R.drawable.default_image)
                    .dontAnimate()
                    .into((ImageView) helper.getView(R.id.iv_thumb));
            //类型
            if (TextUtils.isEmpty(course.getType())) {
                initType(helper, "");
            } else {
                initType(helper, course.getType());
            }
            //作者、时间
            StringBuilder nameSb = new StringBuilder();
            nameSb.append(getUserName(item.getCreator()))
                    .append(DateUtil.getDate(course.getCreateTime(), "yyyy-MM-dd"));
            // The score and joiner count below are fixed at 0 for courses. Only the cover, type,
            // creator, date, title and tags come from the Course.
            helper.setText(R.id.tv_username_date, nameSb.toString());
            //得分
            helper.setText(R.id.tv_score, "0分");
            //加入人数
            helper.setText(R.id.tv_people, "0");
            //设置得分、加入人数图标间距
            ((TextView) helper.getView(R.id.tv_score)).setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));
            ((TextView) helper.getView(R.id.tv_people)).setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));
            //标题
            helper.setText(R.id.tv_content, course.getTitle() != null ? course.getTitle() : "");
            //标签
            if (course.getLabel() != null) {
                String[] tags = course.getLabel().split(",");
                initTags(helper, tags);
            } else {
                helper.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
                helper.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
            }
        } else {
            setEmpty(helper);
        }
    }

    private void convertRes(BaseViewHolder helper, Trend item) {
        helper.getView(R.id.tv_username_date).setVisibility(View.GONE);
        ResourceFile resource = item.getResource();
        // Resource rows use item_res. A file-type icon takes the place of a cover, and a reference
        // count is shown where other rows show joiners.
        if (resource != null) {
            //资源类型icon
            initImg(helper, resource);
            //资源名称
            helper.setText(R.id.tv_title, resource.getTitle() != null ? resource.getTitle() : "");
            //得分
            helper.setText(R.id.tv_score, resource.getScore() + "分");
            //引用量
            helper.setText(R.id.tv_reference_count, "引用量: " + resource.getReferenceCount() + "次");
            // The creator prefix from getUserName already ends with "|", and the creation date is
            // appended after it.
            StringBuilder nameSb = new StringBuilder();
            //创建人
            nameSb.append(getUserName(item.getCreator()))
                    //创建时间
                    .append(DateUtil.getDate(resource.getCreateTime(), "yyyy-MM-dd"));
            helper.setText(R.id.tv_username_date, nameSb.toString());
            //标签
            if (resource.getLabel() != null) {
                String[] tags = resource.getLabel().split(",");
                initTags(helper, tags);
            } else {
                helper.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
                helper.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
            }
        } else {
            // This calls setResEmpty directly; setEmpty would route view type 4 to the same
            // method.
            setResEmpty(helper);
        }
    }

    private void convertCommunity(BaseViewHolder helper, Trend item) {
        Community community = item.getCommunity();
        // These three views are hidden on every bind, so the description text set below and the
        // join button stay out of sight in these rows.
        helper.getView(R.id.tv_username_date).setVisibility(View.GONE);
        helper.getView(R.id.tv_description).setVisibility(View.GONE);
        helper.getView(R.id.btn_apply_join).setVisibility(View.GONE);
        if (community != null) {
            // The community layout loads its image into iv_image, not iv_thumb.
            Glide.with(mContext)
                    .load(community.getImage())
                    .placeholder(R.drawable.default_image)
                    .dontAnimate()
                    .into((ImageView) helper.getView(R.id.iv_image));
            helper.setText(R.id.tv_title, community.getTitle() != null ? community.getTitle() : "");
            StringBuilder nameSb = new StringBuilder();
            nameSb.append(getUserName(item.getCreator()))
                    .append(DateUtil.getDate(community.getCreateTime(), "yyyy-MM-dd"));
            // The StringBuilder is passed as a CharSequence, with no toString() call.
            helper.setText(R.id.tv_username_date, nameSb);
            // A null description leaves the text empty instead of showing the "简介: " prefix alone.
            helper.setText(R.id.tv_description, community.getDescription() != null ? "简介: " + community.getDescription() : "");
            // The Community overload of initType reads the community type codes, which differ from
            // the LCell codes handled by the String overload.
            initType(helper, community);
        } else {
            setCommunityEmpty(helper);
        }
    }

    /**
     * @param holder
     * @param type   LCell类型: plain普通类型、td备课类、tk听课类、bk备课类、wk微课类、course课程类
     */
    private void initType(BaseViewHolder holder, String type) {
        // For example, "tk" gives the label 听课类 on #48CAAE, while "td" and "bk" both give 备课类 on
        // #458EE5.
        String typeName;
        //文字颜色
        int color = Color.parseColor("#ffffffff");
        switch (type) {
            case "td":
                typeName = "备课类";
                //蓝色
                color = Color.parseColor("#458EE5");
                break;
            case "tk":
                typeName = "听课类";
                //绿色
                color = Color.parseColor("#48CAAE");
                break;
            // "plain" gets no label, so a plain LCell shows no badge.
            case "plain":
                typeName = "";
                break;
            case "bk":
                typeName = "备课类";
                color = Color.parseColor("#458EE5");
                break;
            case "wk":
                typeName = "微课类";
                color = Color.parseColor("#FFCD61");
                break;
            case "course":
                typeName = "课程类";
                color = Color.parseColor("#FFCD61");
                break;
            default:
                typeName = "";
                break;
        }
        // An empty label hides the badge with setVisible(false) instead of showing a blank colored
        // box.
        if (TextUtils.isEmpty(typeName)) {
            holder.setVisible(R.id.tv_type, false);
        } else {
            holder.setVisible(R.id.tv_type, true);
            holder.setText(R.id.tv_type, typeName);
            holder.getView(R.id.tv_type).setBackgroundColor(color);
        }
    }


    /**
     * @param holder
     * @param community 社区类型: class --> 班级; subject--> 主题; course--> 课程
     */
    private void initType(BaseViewHolder holder, Community community) {
        // The null check must come first, because switching on a null String throws
        // NullPointerException.
        if (community.getType() == null) {
            holder.setVisible(R.id.tv_type, false);
        } else {
            String type = "";
            // color keeps 0 only when no case matches; type then stays empty and the badge is
            // hidden, so 0 is never applied.
            int color = 0;
            // For example, "subject" gives 主题 on #CB66DC, and any other code, such as "plain",
            // hides the badge.
            switch (community.getType()) {
                case "class":
                    type = "班级";
                    //蓝色
                    color = Color.parseColor("#4C6FC9");
                    break;
                case "subject":
                    color = Color.parseColor("#CB66DC");
                    type = "主题";
                    break;
                case "course":
                    color = Color.parseColor("#8866DC");
                    type = "课程";
                    break;
            }
            if (TextUtils.isEmpty(type)) {
                holder.setVisible(R.id.tv_type, false);
            } else {
                holder.setVisible(R.id.tv_type, true);
                holder.setText(R.id.tv_type, type);
                holder.setBackgroundColor(R.id.tv_type, color);
            }
        }
    }

    /**
     * Shows the first two non-empty entries in split, each cut by Utils.nameStr to 7 characters.
     * Views whose visibility is still INVISIBLE count as free slots, which is why both are reset
     * first.
     */
    private void initTags(BaseViewHolder holder, String[] split) {
        holder.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
        holder.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
        if (split != null) {
            // For example, ["x", "", "y", "z"] puts x in tv_tag1 and y in tv_tag2. The empty entry
            // is skipped, and z finds no free slot.
            for (int i = 0; i < split.length; i++) {
                if (!TextUtils.isEmpty(split[i])) {
                    if (holder.getView(R.id.tv_tag1).getVisibility() == View.INVISIBLE) {
                        holder.getView(R.id.tv_tag1).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_tag1, Utils.nameStr(split[i], 7));
                    } else if (holder.getView(R.id.tv_tag2).getVisibility() == View.INVISIBLE) {
                        holder.getView(R.id.tv_tag2).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_tag2, Utils.nameStr(split[i], 7));
                    }
                }
            }
            // With a single entry tv_tag2 was never filled, and setVisible(false) hides it again.
            if (split.length == 1) {
                holder.setVisible(R.id.tv_tag2, false);
            }
        }
    }

    private void initImg(BaseViewHolder helper, ResourceFile file) {
        // The icon follows the file name rather than the title, since FileUtil.mediaType is given
        // getName().
        Drawable fileIcon = getFileIcon(file.getName());
        helper.setImageDrawable(R.id.iv_img, fileIcon);
    }

    private Drawable getFileIcon(String filename) {
        Drawable drawable;
        // Media-type codes 1, 2, 3, 5, 7, 8 and 10 map to the audio, video, picture, PPT,
        // document, PDF and text icons. Any other code gets ic_default.
        switch (FileUtil.mediaType(filename)) {
            case 1:
                drawable = mContext.getResources().getDrawable(R.drawable.ic_audio);
                break;
            case 3:
                //图片
                drawable = mContext.getResources().getDrawable(R.drawable.ic_picture);
                break;
            case 2:
                //视频
                drawable = mContext.getResources().getDrawable(R.drawable.ic_video);
                break;
            case 8:
                //PDF
                drawable = mContext.getResources().getDrawable(R.drawable.ic_pdf);
                break;
            case 7:
                drawable = mContext.getResources().getDrawable(R.drawable.ic_document);
                break;
            case 5:
                drawable = mContext.getResources().getDrawable(R.drawable.ic_ppt);
                break;
            case 10:
                drawable = mContext.getResources().getDrawable(R.drawable.ic_txt);
                break;
            default:
                drawable = mContext.getResources().getDrawable(R.drawable.ic_default);
                break;
        }
        return drawable;
    }

    private void setEmpty(BaseViewHolder helper) {
        // Types 0, 1 and 3 share item_lcell and so share setKOAndKGEmpty. Types 2 and 4 go to the
        // methods for their own layouts.
        switch (helper.getItemViewType()) {
            case 0:
                setKOAndKGEmpty(helper);
                break;
            case 1:
                setKOAndKGEmpty(helper);
                break;
            case 2:
                setCommunityEmpty(helper);
                break;
            case 3:
                setKOAndKGEmpty(helper);
                break;
            case 4:
                setResEmpty(helper);
                break;
        }
    }

    private void setKOAndKGEmpty(BaseViewHolder helper) {
        // Writes fallback values for item_lcell: the default cover, 佚名 as creator, zero score and
        // joiners, and 未知 as title. It also hides the badge and both tags. The icon padding is set
        // again so an empty row matches a filled one.
        StringBuilder nameSb = new StringBuilder();
        ((ImageView) helper.getView(R.id.iv_thumb)).setImageResource(R.drawable.default_image);
        helper.setText(R.id.tv_username_date, "佚名");
        helper.setText(R.id.tv_score, "0分");
        helper.setText(R.id.tv_people, "0");
        ((TextView) helper.getView(R.id.tv_score)).setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));
        ((TextView) helper.getView(R.id.tv_people)).setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));
        helper.setText(R.id.tv_content, "未知");
        helper.setVisible(R.id.tv_type, false);
        helper.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
        helper.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
    }

    /**
     * Expects a holder inflated from item_res, because every id it writes comes from that layout.
     */
    public void setResEmpty(BaseViewHolder helper) {
        ((ImageView) helper.getView(R.id.iv_img)).setImageResource(R.drawable.ic_default);
        helper.setText(R.id.tv_title, "未知");
        helper.setText(R.id.tv_score, "0分");
        helper.setText(R.id.tv_reference_count, "引用量: 0次");
        // The creator line is cleared here, while setKOAndKGEmpty shows 佚名 instead.
        helper.setText(R.id.tv_username_date, "");
        helper.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
        helper.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
    }

    /**
     * Expects an item_community holder. It clears the title, creator line and description and
     * hides the badge, but it does not change the visibility that convertCommunity gave the
     * description and join button.
     */
    public void setCommunityEmpty(BaseViewHolder helper) {
        ((ImageView) helper.getView(R.id.iv_image)).setImageResource(R.drawable.default_image);
        helper.setText(R.id.tv_title, "未知");
        helper.setText(R.id.tv_username_date, "");
        helper.setText(R.id.tv_description, "");
        helper.setVisible(R.id.tv_type, false);
    }

    /**
     * The name is passed through Utils.nameStr with limit 7 and then gets "|" appended. An empty
     * or missing name gives "佚名|". Utils.getUserName is called twice: once for the test and once
     * for the text.
     */
    private String getUserName(User user) {
        return TextUtils.isEmpty(Utils.getUserName(user)) ? "佚名|" :
                Utils.nameStr(Utils.getUserName(user), 7) + "|";
    }
}
