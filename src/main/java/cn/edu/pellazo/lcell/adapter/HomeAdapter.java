/*
 * Binds a home-screen list of MainItem rows in a RecyclerView through three delegates (header
 * rows, content rows and resource rows), each matched by the item's contentType. The content
 * delegate branches on the item's type: type 1 fills the row from its Kg and every other type from
 * its Ko. It then writes the item's own title and thumb over what that step set. Content and
 * resource rows build the same "name|yyyy-MM-dd" line. All three row kinds can show up to two
 * comma-separated labels through the shared initTags, which fills tv_tag1 and tv_tag2. getTypeStr
 * is a separate static lookup from resource-type codes to display labels.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.common.recyclerview.MultiItemTypeAdapter;
import cn.edu.pellazo.common.recyclerview.base.ItemViewDelegate;
import cn.edu.pellazo.common.recyclerview.base.ViewHolder;
import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.Kg;
import cn.edu.pellazo.lcell.entity.MainItem;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.FileUtil;
import cn.edu.pellazo.lcell.utils.ImageLoader;
import cn.edu.pellazo.lcell.utils.Utils;

import java.util.List;

/**
 * Delegates are matched by contentType alone, so every MainItem given to this adapter needs
 * contentType set to TYPE_TITLE, TYPE_CONTENT or TYPE_RESOURCE to meet one of the three delegates
 * registered in the constructor.
 */
public class HomeAdapter extends MultiItemTypeAdapter<MainItem> {

    public HomeAdapter(Context context, List<MainItem> datas) {
        // The list goes to the base adapter first and the delegates are registered after it. The
        // three isForViewType tests compare contentType against different constants, so at most
        // one delegate matches a given item.
        super(context, datas);
        addItemViewDelegate(new HeaderItemDelegate());
        addItemViewDelegate(new ContentLcellDelegate());
        addItemViewDelegate(new ResourceDelegate());
    }

    /**
     * 根据tag数量从多个tag布局里选择一个显示
     *
     * @param tags
     */
    private void initTags(ViewHolder holder, String[] tags) {
        // Both tag views are reset first because a recycled holder may still show tags from an
        // earlier row. The loop below then treats INVISIBLE as the sign that a slot is still free.
        holder.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
        holder.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
        if (tags == null) {
            return;
        }
        // The first two non-empty entries are used; e.g. "a,,b" yields "a" in tv_tag1 and "b" in
        // tv_tag2.
        for (int i = 0; i < tags.length; i++) {
            // Every entry is logged under the tag "lcell" before the empty check, so empty pieces
            // from split show up in the log too.
            Log.i("lcell", "tag: " + tags[i]);
            if (TextUtils.isEmpty(tags[i])) {
                continue;
            }
            if (holder.getView(R.id.tv_tag1).getVisibility() == View.INVISIBLE) {
                holder.getView(R.id.tv_tag1).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_tag1, Utils.nameStr(tags[i], 7));
            } else if (holder.getView(R.id.tv_tag2).getVisibility() == View.INVISIBLE) {
                holder.getView(R.id.tv_tag2).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_tag2, Utils.nameStr(tags[i], 7));
            }
        }
        // String.split returns a one-entry array for a label with no comma, and also for an empty
        // label (one empty entry). In those cases tv_tag2 also gets the holder's
        // setVisible(false), on top of the INVISIBLE set at the top.
        if (tags.length == 1) {
            holder.setVisible(R.id.tv_tag2, false);
        }
    }

    /**
     * Maps a resource-type code to a short label. "bk" and "td" give the same label, and any other
     * code gives an empty string. resourceType must not be null, since a switch on a null String
     * throws NullPointerException.
     */
    public static String getTypeStr(String resourceType) {
        String type = "";
        switch (resourceType) {
            case "paras":
                type = "段落";
                break;
            case "wk":
                type = "微课";
                break;
            case "bk":
                type = "备课";
                break;
            case "td":
                type = "备课";
                break;
            case "tk":
                type = "听课";
                break;
        }
        return type;
    }

    /**
     * 头布局
     */
    public class HeaderItemDelegate implements ItemViewDelegate<MainItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_list_home_header;
        }

        @Override
        public boolean isForViewType(MainItem item, int position) {
            return item.getContentType() == MainItem.TYPE_TITLE;
        }

        @Override
        public void convert(ViewHolder holder, MainItem mainItem, int position) {
            // The header icon depends on mainItem.getType(): 0, 1 and 2 pick three different
            // drawables, and any other value keeps the type-0 icon that resId starts with.
            if (holder != null) {
                int resId = R.drawable.ic_home_lcell_type;
                switch (mainItem.getType()) {
                    case 0:
                        resId = R.drawable.ic_home_lcell_type;
                        break;
                    case 1:
                        resId = R.drawable.ic_home_kg_type;
                        break;
                    case 2:
                        resId = R.drawable.ic_home_res_type;
                        break;
                }
                holder.setImageResource(R.id.iv_header_image, resId);
                holder.setText(R.id.tv_title, mainItem.getTitle());
            }
        }
    }

    /**
     * 知识串、知识点
     */
    public class ContentLcellDelegate implements ItemViewDelegate<MainItem> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_lcell;
        }

        @Override
        public boolean isForViewType(MainItem item, int position) {
            return item.getContentType() == MainItem.TYPE_CONTENT;
        }

        @Override
        public void convert(ViewHolder holder, MainItem mainItem, int position) {
            // Type 1 rows read from mainItem.getKg() and all others from mainItem.getKo(). The
            // chosen object fills the type badge, the name and date line, score, people count,
            // tags, and a first title and thumb.
            if (mainItem.getType() == 1) {
                convertKg(holder, mainItem.getKg());
            } else {
                convertKo(holder, mainItem.getKo());
            }

            //content
            if (mainItem.getType() == 1) {
                // This runs after convertKg or convertKo, so tv_content ends up holding
                // mainItem.getTitle() in every branch, replacing the Kg or Ko title set there. The
                // thumb load that follows likewise uses mainItem.getThumb() in place of the Kg or
                // Ko image.
                String type = mainItem.getResourceType();
                if (!TextUtils.isEmpty(type) && !TextUtils.equals("plain", type)) {
                    holder.setText(R.id.tv_content, mainItem.getTitle());
                } else {
                    holder.setText(R.id.tv_content, mainItem.getTitle());
                }
            } else if (TextUtils.equals(mainItem.getResourceType(), "paras")) {
                holder.setText(R.id.tv_content, mainItem.getTitle());
            } else {
                holder.setText(R.id.tv_content, mainItem.getTitle());
            }
            //thumb
            ImageLoader.getInstance().load((ImageView) holder.getView(R.id.iv_thumb), mainItem.getThumb());
        }

        //设置知识点类型和样式
        private void convertKo(ViewHolder holder, Ko ko) {
            //0.type
            initKoType(ko, holder);
            //1.username, date
            StringBuilder nameSb = new StringBuilder();
            // The line is the creator name passed through Utils.nameStr with a limit of 7, a "|"
            // separator, then the creation time formatted as yyyy-MM-dd.
            nameSb.append(Utils.nameStr(User.getName(ko.getCreator()), 7))
                    .append("|")
                    .append(DateUtil.getDate(ko.getCreateTime(), "yyyy-MM-dd"));
            holder.setText(R.id.tv_username_date, nameSb.toString());
            //2.score
            holder.setText(R.id.tv_score, ko.getPointFormat() + "分");
            //3.people
            holder.setText(R.id.tv_people, ko.getJoinedCount() + "");
            ((TextView) holder.getView(R.id.tv_score)).setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));
            ((TextView) holder.getView(R.id.tv_people)).setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));
            //4.title
            holder.setText(R.id.tv_content, ko.getTitle() != null ? ko.getTitle() : "");
            //5.thumb
            ImageLoader.getInstance().load((ImageView) holder.getView(R.id.iv_thumb), ko.getImage());
            //6.tag
            if (ko.getLabel() != null) {
                // String.split drops trailing empty pieces, so "a,b," gives two entries. Inner
                // empty pieces stay in the array and are skipped by initTags.
                String[] tags = ko.getLabel().split(",");
                initTags(holder, tags);
            } else {
                // With no label, initTags is not called, so its reset has to be done here or a
                // recycled holder would keep an earlier row's tags.
                holder.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
                holder.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
            }
        }

        //初始化知识点类型及其背景颜色
        private void initKoType(Ko ko, ViewHolder holder) {
            // Codes not listed, and a null code, leave type null, which hides tv_type just like
            // "paras" does.
            String type = null;
            int color = Color.parseColor("#ffffffff");
            // Substituting "" for a null code keeps the String switch from throwing
            // NullPointerException. "" matches no case.
            switch (ko.getType() == null ? "" : ko.getType()) {
                case "paras":
                    type = "";
                    break;
                case "wk":
                    type = "微课类";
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
            // TextUtils.isEmpty treats null and "" alike, so this single check hides the badge
            // both for "paras" and for codes outside the switch.
            if (TextUtils.isEmpty(type)) {
                holder.setVisible(R.id.tv_type, false);
            } else {
                holder.setVisible(R.id.tv_type, true);
                holder.setText(R.id.tv_type, type);
                // Each listed code sets its own colour before reaching this line. A recycled
                // holder that is shown again therefore never keeps the previous row's badge
                // colour.
                holder.getView(R.id.tv_type).setBackgroundColor(color);
            }
        }

        /**
         * Follows the same steps as convertKo, but reads the people count from getJoinCount() and
         * takes its badge from initKgType, whose codes include "plain" and "course".
         */
        private void convertKg(ViewHolder holder, Kg kg) {
            //0.type
            initKgType(kg, holder);
            //1.username, date
            StringBuilder nameSb = new StringBuilder();
            nameSb.append(Utils.nameStr(User.getName(kg.getCreator()), 7))
                    .append("|")
                    .append(DateUtil.getDate(kg.getCreateTime(), "yyyy-MM-dd"));
            holder.setText(R.id.tv_username_date, nameSb.toString());
            //2.score
            holder.setText(R.id.tv_score, kg.getPointFormat() + "分");
            //3.people
            holder.setText(R.id.tv_people, kg.getJoinCount() + "");
            ((TextView) holder.getView(R.id.tv_score)).setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));
            ((TextView) holder.getView(R.id.tv_people)).setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));
            //4.title
            holder.setText(R.id.tv_content, kg.getTitle() != null ? kg.getTitle() : "");
            //5.thumb
            ImageLoader.getInstance().load((ImageView) holder.getView(R.id.iv_thumb), kg.getImage());
            //6.tag
            if (kg.getLabel() != null) {
                String[] tags = kg.getLabel().split(",");
                initTags(holder, tags);
            } else {
                holder.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
                holder.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
            }
        }

        //初始化知识串类型及其背景颜色
        private void initKgType(Kg kg, ViewHolder holder) {
            String type = null;
            int color = Color.parseColor("#ffffffff");
            // kg.getType() must not be null here, because a switch on a null String throws
            // NullPointerException. "plain" sets type to "" and any unlisted code leaves it null;
            // both then hide tv_type.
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

    /**
     * 资源
     */
    public class ResourceDelegate implements ItemViewDelegate<MainItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_res;
        }

        @Override
        public boolean isForViewType(MainItem item, int position) {
            return item.getContentType() == MainItem.TYPE_RESOURCE;
        }

        @Override
        public void convert(ViewHolder holder, MainItem mainItem, int position) {
            // Every step below reads from resource, so getResource() must return a non-null
            // ResourceFile for TYPE_RESOURCE items.
            ResourceFile resource = mainItem.getResource();

            //0.0 file type img icon
            initImg(holder, resource);
            //0.1 title
            holder.setText(R.id.tv_title, resource.getTitle() != null ? resource.getTitle() : "");
            //1.score
            holder.setText(R.id.tv_score, resource.getScore() + "分");
            //2.reference count
            holder.setText(R.id.tv_reference_count, "引用量: " + resource.getReferenceCount() + "次");
            //3.username + date
            StringBuilder nameSb = new StringBuilder();
            nameSb.append(Utils.nameStr(User.getName(resource.getCreator()), 7))
                    .append("|")
                    .append(DateUtil.getDate(resource.getCreateTime(), "yyyy-MM-dd"));
            holder.setText(R.id.tv_username_date, nameSb.toString());
            //4. tag
            if (resource.getLabel() != null) {
                // Same label handling as the content rows: the label is split on commas and
                // initTags shows the first two non-empty pieces.
                String[] tags = resource.getLabel().split(",");
                initTags(holder, tags);
            } else {
                // Without a label, initTags is skipped, so both tag views are hidden here to clear
                // anything left on a recycled holder.
                holder.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
                holder.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
            }
        }

        /**
         * 根据资源类型展示不同的icon
         *
         * @param holder
         * @param resource
         */
        private void initImg(ViewHolder holder, ResourceFile resource) {
            // The icon is chosen from the resource's getName(), while the row text above uses
            // getTitle().
            Drawable fileIcon = getFileIcon(resource.getName());
            holder.setImageDrawable(R.id.iv_img, fileIcon);
        }

        /**
         * 根据资源类型取icon
         *
         * @param fileName
         * @return
         */
        private Drawable getFileIcon(String fileName) {
            Drawable drawable;
            // FileUtil.mediaType turns the name into an int code, and seven codes have their own
            // drawable. Code 6 shares the default branch with every unlisted code, so each path
            // assigns a drawable from the app's resources before it is returned.
            switch (FileUtil.mediaType(fileName)) {
                case 7:
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_document);
                    break;
                case 1:
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_audio);
                    break;
                case 8:
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_pdf);
                    break;
                case 2:
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_video);
                    break;
                case 5:
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_ppt);
                    break;
                case 3:
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_picture);
                    break;
                case 10:
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_txt);
                    break;
                case 6:
                default:
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_default);
                    break;
            }
            return drawable;
        }
    }
}
