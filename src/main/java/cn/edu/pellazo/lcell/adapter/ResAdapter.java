/*
 * Binds ResourceFile items into rows of a single layout chosen by the caller, which must contain
 * iv_img, tv_title, tv_score, tv_reference_count, tv_username_date, tv_tag1 and tv_tag2. convert
 * sets a file-type icon from the file name, then the title, score, reference count, a creator|date
 * line and up to two tags. The icon, tag and name-shortening helpers belong to this adapter alone.
 */
package cn.edu.pellazo.lcell.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.FileUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ResAdapter extends BaseQuickAdapter<ResourceFile, BaseViewHolder> {
    public ResAdapter(@LayoutRes int layoutResId, @Nullable List<ResourceFile> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResourceFile resource) {
        // Each item must be non-null, because its fields are read without a check.
        initImg(helper, resource);
        //资源名称
        helper.setText(R.id.tv_title, resource.getTitle() != null ? resource.getTitle() : "");
        //得分
        helper.setText(R.id.tv_score, resource.getScore() + "分");
        //引用量
        helper.setText(R.id.tv_reference_count, "引用量: " + resource.getReferenceCount() + "次");
        // nameStr cuts the creator's name to 7 characters before "|" and the date are appended. A
        // null name gives just "|" followed by the date.
        StringBuilder nameSb = new StringBuilder();
        //创建人
        nameSb.append(nameStr(User.getName(resource.getCreator()), 7))
                .append("|")
                //创建时间
                .append(DateUtil.getDate(resource.getCreateTime(), "yyyy-MM-dd"));
        helper.setText(R.id.tv_username_date, nameSb.toString());
        //标签
        if (resource.getLabel() != null) {
            // The label is split on commas. A label of "" yields one empty entry, which initTags
            // skips, so no tag is shown.
            String[] tags = resource.getLabel().split(",");
            initTags(helper, tags);
        } else {
            // With no label, both slots go INVISIBLE rather than GONE, so they keep their layout
            // space.
            helper.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
            helper.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
        }
    }

    private void initImg(BaseViewHolder helper, ResourceFile file) {
        // The icon is chosen from the file name, not from the title.
        Drawable fileIcon = getFileIcon(file.getName());
        helper.setImageDrawable(R.id.iv_img, fileIcon);
    }

    private Drawable getFileIcon(String filename) {
        Drawable drawable;
        // Codes 1, 2, 3, 5, 7, 8 and 10 map to the audio, video, picture, PPT, document, PDF and
        // text icons. Any other code gets ic_default.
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

    /**
     * Fills at most two tag slots with the first two non-empty entries of split. Unlike
     * PersonalTrendsAdapter, a single tag leaves the second slot INVISIBLE.
     */
    private void initTags(BaseViewHolder holder, String[] split) {
        holder.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
        holder.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
        if (split != null) {
            // For example, ["a", "b", "c"] shows a and b, and c is dropped because neither slot is
            // INVISIBLE any more.
            for (int i = 0; i < split.length; i++) {
                if (!TextUtils.isEmpty(split[i])) {
                    if (holder.getView(R.id.tv_tag1).getVisibility() == View.INVISIBLE) {
                        holder.getView(R.id.tv_tag1).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_tag1, nameStr(split[i], 7));
                    } else if (holder.getView(R.id.tv_tag2).getVisibility() == View.INVISIBLE) {
                        holder.getView(R.id.tv_tag2).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_tag2, nameStr(split[i], 7));
                    }
                }
            }
        }
    }


    /**
     * Returns "" for null. Otherwise, a name longer than max keeps its first max characters and
     * gets "..." appended. With max 7, "ABCDEFGHIJ" (10 characters) becomes "ABCDEFG...", while a
     * 7-character name is kept whole. Length is counted in UTF-16 units.
     */
    private String nameStr(String name, int max) {
        if (name == null) {
            return "";
        } else {
            StringBuilder nameSb = new StringBuilder("");
            if (name.length() > max) {
                nameSb.append(name.substring(0, max)).append("...");
            } else {
                nameSb.append(name);
            }
            return nameSb.toString();
        }
    }
}
