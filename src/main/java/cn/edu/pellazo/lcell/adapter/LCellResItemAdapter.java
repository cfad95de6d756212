/*
 * Binds ResourceFile items to list rows: a file-type icon chosen from the file name, title, score,
 * reference count, creator and date, and up to two tags from a comma-separated label. getFileIcon
 * relies on FileUtil.mediaType to classify the name, and the local nameStr shortens both the
 * creator name and each tag.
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

public class LCellResItemAdapter extends BaseQuickAdapter<ResourceFile, BaseViewHolder> {

    public LCellResItemAdapter(@LayoutRes int layoutResId, @Nullable List<ResourceFile> data) {
        super(layoutResId, data);
    }

    /**
     * Every field is set on each bind, including both tag views in either branch, so a recycled
     * row is fully overwritten.
     */
    @Override
    protected void convert(BaseViewHolder helper, ResourceFile resource) {

        // icon
        initImg(helper, resource);

        // 标题
        helper.setText(R.id.tv_title, resource.getTitle() != null ? resource.getTitle() : "");

        // 分数
        helper.setText(R.id.tv_score, resource.getScore() + "分");

        // 被引用量
        helper.setText(R.id.tv_reference_count, "引用量: " + resource.getReferenceCount() + "次");

        // 发布者，发布时间
        StringBuilder nameSb = new StringBuilder();
        // nameStr cuts the name to 7 characters plus "...", then a bar joins it to the yyyy-MM-dd
        // date.
        nameSb.append(nameStr(User.getName(resource.getCreator()), 7)).append("|").append(DateUtil.getDate(resource.getCreateTime(), "yyyy-MM-dd"));
        helper.setText(R.id.tv_username_date, nameSb.toString());

        // 标签
        if (resource.getLabel() != null) {
            // split drops trailing empty entries, so "x,y," yields two. A null label hides both
            // tags without calling initTags.
            String[] tags = resource.getLabel().split(",");
            initTags(helper, tags);
        } else {
            helper.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
            helper.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The icon comes from the file name, not the title.
     */
    private void initImg(BaseViewHolder helper, ResourceFile resource) {
        Drawable imgDrawable = getFileIcon(resource.getName());
        helper.setImageDrawable(R.id.iv_img, imgDrawable);
    }

    /**
     * Each code returned by FileUtil.mediaType selects one drawable, and code 6 and any unlisted
     * code both fall back to ic_default. The drawable is fetched from mContext's resources again
     * on every bind.
     */
    private Drawable getFileIcon(String filename) {
        Drawable drawable;
        switch (FileUtil.mediaType(filename)) {
            case 3:
                drawable = mContext.getResources().getDrawable(R.drawable.ic_picture);
                break;
            case 1:
                drawable = mContext.getResources().getDrawable(R.drawable.ic_audio);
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
            case 8:
                drawable = mContext.getResources().getDrawable(R.drawable.ic_pdf);
                break;
            case 2:
                drawable = mContext.getResources().getDrawable(R.drawable.ic_video);
                break;
            case 6:
                drawable = mContext.getResources().getDrawable(R.drawable.ic_default);
                break;
            default:
                drawable = mContext.getResources().getDrawable(R.drawable.ic_default);
                break;
        }
        return drawable;
    }

    /**
     * 先隐藏两个标签，再依次显示前两个非空标签
     *
     * @param helper BaseViewHolder
     * @param tags   标签
     */
    private void initTags(BaseViewHolder helper, String[] tags) {
        helper.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
        helper.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);

        if (tags != null) {
            // Empty entries are skipped, and later entries fill the tags until both are shown.
            for (int i = 0; i < tags.length; i++) {
                if (TextUtils.isEmpty(tags[i])) {
                    continue;
                }
                // The first non-empty entry fills tv_tag1 and the second fills tv_tag2. Once both
                // are visible, further entries are ignored.
                if (helper.getView(R.id.tv_tag1).getVisibility() == View.INVISIBLE) {
                    helper.getView(R.id.tv_tag1).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_tag1, nameStr(tags[i], 7));
                } else if (helper.getView(R.id.tv_tag2).getVisibility() == View.INVISIBLE) {
                    helper.getView(R.id.tv_tag2).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_tag2, nameStr(tags[i], 7));
                }
            }
        }
    }

    /**
     * Returns "" for null, the name unchanged when it has at most maxlength characters, and
     * otherwise its first maxlength characters plus "...". With 7, "abcdefghij" becomes
     * "abcdefg..." and "abcdefg" stays as it is.
     */
    private String nameStr(String username, int maxlength) {
        if (username == null) {
            return "";
        } else {
            StringBuilder nameStr = new StringBuilder("");
            if (username.length() > maxlength) {
                nameStr.append(username.substring(0, maxlength));
                nameStr.append("...");
            } else {
                nameStr.append(username);
            }
            return nameStr.toString();
        }
    }
}
