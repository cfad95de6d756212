/*
 * Binds search results in a RecyclerView, one MainItem per row, by registering five delegates that
 * each claim rows by content type and fill their own layout. Header rows wire a "more" link that
 * opens SearchMoreActivity with a category key plus the query, mode, cid and imported map held in
 * this adapter's fields. Knowledge, resource, community and user rows all finish in
 * importResourceClick, which tints the row from the item's import and checked flags. In import
 * mode a tap also flips the checked flag and reports the item through the registered
 * ImportCallBack. Knowledge rows go through the Ko and Kg helpers, which share the type-badge and
 * tag logic.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.common.recyclerview.MultiItemTypeAdapter;
import cn.edu.pellazo.common.recyclerview.base.ItemViewDelegate;
import cn.edu.pellazo.common.recyclerview.base.ViewHolder;
import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.Community;
import cn.edu.pellazo.lcell.entity.CommunityResource;
import cn.edu.pellazo.lcell.entity.Kg;
import cn.edu.pellazo.lcell.entity.MainItem;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.ui.activity.search.SearchActivity;
import cn.edu.pellazo.lcell.ui.activity.search.SearchMoreActivity;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ImageLoader;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Types;
import cn.edu.pellazo.lcell.utils.Utils;

import com.bumptech.glide.Glide;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Renders mixed search results. Each row's MainItem.getContentType() chooses one delegate: 0 is a
 * section header, 1 is a knowledge item (Ko or Kg), 2 is a resource, 3 is a community and 4 is a
 * user. The type field is TYPE_IMPORT in import mode, and only in that mode can rows be ticked.
 */
public class SearchAdapter extends MultiItemTypeAdapter<MainItem> {

    private static final String TAG = "SearchAdapter";
    /**
     * Screen mode passed in by the caller; it is compared with SearchActivity.TYPE_IMPORT to
     * enable ticking and is forwarded unchanged to SearchMoreActivity.
     */
    private int type;
    /**
     * Current query text; header click listeners read this field when clicked, not when bound, so
     * setSearchStr takes effect on rows already on screen.
     */
    private String searchStr;
    /**
     * Passed through to SearchMoreActivity only; nothing else in this adapter reads it.
     */
    private String cid;
    /**
     * Optional listener set through setCallBack; it stays null until then, and the tick handler
     * checks for null before calling it.
     */
    private ImportCallBack mCallBack;
    /**
     * Held only so it can be handed to SearchMoreActivity on a header click; rows here read their
     * import state from MainItem.isImport(), not from this map.
     */
    private HashMap<String, CommunityResource> mImportedMap;

    /**
     * Receives an item right after its checked flag has been flipped, so implementations should
     * read isChecked() to learn whether it was added or removed.
     */
    public interface ImportCallBack {
        void callBack(MainItem mainItem);
    }

    /**
     * The delegates are told apart by content type, so each row matches exactly one delegate as
     * long as its content type is one of the five constants.
     */
    public SearchAdapter(Context context, List<MainItem> datas, int type, String searchStr, String cid, HashMap<String, CommunityResource> importedMap) {
        super(context, datas);
        this.type = type;
        this.searchStr = searchStr;
        this.cid = cid;
        this.mImportedMap = importedMap;

        /**
         * 头部初始化
         */
        addItemViewDelegate(new HeaderItemDelegate());

        /**
         * 协同知识库初始化
         */
        addItemViewDelegate(new ContentLcellDelegate());

        /**
         * 资源
         */
        addItemViewDelegate(new ResourceDelegate());

        /**
         * 社区空间初始化
         */
        addItemViewDelegate(new CommunityDelegate());

        /**
         * 用户信息初始化
         */
        addItemViewDelegate(new UserDelegate());
    }

    /**
     * Ticking is wired only when type is TYPE_IMPORT. A tap on an item that is already imported only shows a
     * toast and leaves its checked state alone. Otherwise the tap flips isChecked, tints the row
     * to match, and passes the item to the callback after the flip, so the callback sees the new
     * state. First the row is tinted to the item's state, as holders are recycled: grey when
     * imported, blue when ticked, white otherwise.
     */
    private void importResourceClick(final ViewHolder holder, final MainItem mainItem) {
        if (mainItem.isImport()) {
            holder.itemView.setBackgroundColor(Color.parseColor("#78787878"));
        } else if (mainItem.isChecked()) {
            holder.itemView.setBackgroundColor(Color.parseColor("#4FB2DE80"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // 仅在引入模式下可勾选条目
        if (type == SearchActivity.TYPE_IMPORT) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the checked state before the toggle below runs.
                    Log.i(TAG, "onClick: " + mainItem.isChecked());
                    if (mainItem.isImport()) {
                        ToastUtil.getInstance().showToast("\u8d44\u6e90\u5df2\u5f15\u5165");
                    } else {
                        // The flag lives on the MainItem itself, so it survives holder recycling
                        // and is used to re-tint the row the next time it is bound.
                        mainItem.setChecked(!mainItem.isChecked());
                        if (mainItem.isChecked()) {
                            holder.itemView.setBackgroundColor(Color.parseColor("#4FB2DE80"));
                        } else {
                            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                        }

                        if (mCallBack != null) {
                            mCallBack.callBack(mainItem);
                        }
                    }
                }
            });
        }
    }

    /**
     * Lays out knowledge rows, which may carry a Ko, a Kg, or both. Both helpers write the same
     * views, so when both are present the Kg values, applied second, are the ones shown.
     */
    private class ContentLcellDelegate implements ItemViewDelegate<MainItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_list_lcell;
        }

        @Override
        public boolean isForViewType(MainItem item, int position) {
            return item.getContentType() == MainItem.TYPE_CONTENT;
        }

        @Override
        public void convert(ViewHolder holder, MainItem mainItem, int position) {
            // The title is written only when it is non-null; both tag branches currently set the
            // same text.
            if (mainItem.getTitle() != null) {
                String tag = mainItem.getTag();
                if (TextUtils.equals(tag, "\u6bb5\u843d") || TextUtils.isEmpty(tag) || TextUtils.equals(tag, "普通")) {
                    holder.setText(R.id.tv_content, mainItem.getTitle());
                } else {
                    holder.setText(R.id.tv_content, mainItem.getTitle());
                }
            }

            // The thumbnail URL goes to the shared ImageLoader singleton, which fills iv_thumb.
            ImageLoader.getInstance().load((ImageView) holder.getView(R.id.iv_thumb), mainItem.getThumb());

            // Imported items are greyed out; their tick handler only shows the imported toast.
            importResourceClick(holder, mainItem);


            Ko ko = mainItem.getKo();
            if (ko != null) {
                initKoType(ko.getType(), holder);
                convertKo(holder, ko);
            }

            Kg kg = mainItem.getKg();
            if (kg != null) {
                initKgType(kg.getType(), holder);
                convertKg(holder, kg);
            }
        }
    }

    /**
     * Maps a Ko type code to a badge label and background colour in tv_type. "td" reuses the "bk"
     * label and colour. "paras" gives an empty label, and any unlisted code leaves the label null;
     * both end up hidden by the isEmpty check below, as does a null code.
     */
    private void initKoType(String koType, ViewHolder holder) {
        if (koType == null) {
            holder.setVisible(R.id.tv_type, false);
        } else {
            String type = null;
            // Fallback colour; it is only used if a case sets a label without a colour, which none
            // of the listed cases do.
            int color = Color.parseColor("#ffffffff");

            switch (koType) {
                case "bk":
                    type = "备课类";
                    color = Color.parseColor("#458EE5");
                    break;
                case "tk":
                    type = "听课类";
                    color = Color.parseColor("#48CAAE");
                    break;
                case "wk":
                    type = "微课类";
                    color = Color.parseColor("#FFCD61");
                    break;
                case "td":
                    type = "备课类";
                    color = Color.parseColor("#458EE5");
                    break;
                case "paras":
                    type = "";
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
     * Same scheme as initKoType for Kg codes, except that "course" takes the yellow badge that
     * "wk" has for Ko, and "plain" plays the role of "paras" by hiding the badge.
     */
    private void initKgType(String kgType, ViewHolder holder) {
        if (kgType == null) {
            holder.setVisible(R.id.tv_type, false);
        } else {
            String type = null;
            int color = Color.parseColor("#ffffffff");

            switch (kgType) {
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
                case "course":
                    type = "课程类";
                    color = Color.parseColor("#FFCD61");
                    break;
                case "plain":
                    type = "";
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
     * Lays out section headers. mainItem.getType() picks the category key that the "more" link
     * sends to SearchMoreActivity: 0 "ko", 1 "kg", 2 "resource", 3 "community", 4 "user".
     */
    class HeaderItemDelegate implements ItemViewDelegate<MainItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_list_home_header;
        }

        @Override
        public boolean isForViewType(MainItem item, int position) {
            return item.getContentType() == MainItem.TYPE_TITLE;
        }

        @Override
        public void convert(ViewHolder holder, final MainItem mainItem, int position) {
            // Guards a null holder by binding nothing.
            if (holder == null) {
                return;
            }

            // Default icon; cases 3 and 4 do not change it, so community and user headers show the
            // same icon as case 0.
            int resId = R.drawable.ic_lcell_unselected;

            switch (mainItem.getType()) {
                case 0:
                    resId = R.drawable.ic_lcell_unselected;
                    holder.getView(R.id.tv_search_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The description of the header item is passed along with the category
                            // key, so the next screen receives this section's own description.
                            SearchMoreActivity.start(mContext, "ko", searchStr, type, cid, mainItem.getDescription(), getImportedMap());
                        }
                    });
                    break;
                case 1:
                    resId = R.drawable.ic_kg_unselected;
                    holder.getView(R.id.tv_search_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchMoreActivity.start(mContext, "kg", searchStr, type, cid, mainItem.getDescription(), getImportedMap());
                        }
                    });
                    break;
                case 2:
                    resId = R.drawable.ic_resource_unselected;
                    holder.getView(R.id.tv_search_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchMoreActivity.start(mContext, "resource", searchStr, type, cid, mainItem.getDescription(), getImportedMap());
                        }
                    });
                    break;

                case 4:
                    holder.getView(R.id.tv_search_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchMoreActivity.start(mContext, "user", searchStr, type, cid, mainItem.getDescription(), getImportedMap());
                        }
                    });
                    break;

                case 3:
                    holder.getView(R.id.tv_search_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchMoreActivity.start(mContext, "community", searchStr, type, cid, mainItem.getDescription(), getImportedMap());
                        }
                    });
                    break;
            }

            holder.setImageResource(R.id.iv_header_image, resId);
            holder.setText(R.id.tv_title, mainItem.getTitle());

            // isNoMore hides the link with GONE, so the header lays out as if the link were
            // absent; otherwise the link is shown again, which matters for recycled holders.
            if (mainItem.isNoMore()) {
                holder.getView(R.id.tv_search_more).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_search_more).setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Lays out resource rows: title, creation date in yyyy.MM.dd form, and a file icon that
     * AchievementsAdapter.getFileIcon derives from the title.
     */
    private class ResourceDelegate implements ItemViewDelegate<MainItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_list_resource_home;
        }

        @Override
        public boolean isForViewType(MainItem item, int position) {
            return item.getContentType() == MainItem.TYPE_RESOURCE;
        }

        @Override
        public void convert(ViewHolder holder, MainItem mainItem, int position) {
            holder.setText(R.id.tv_title, mainItem.getTitle());
            holder.setText(R.id.tv_date, DateUtil.getDate(mainItem.getCreate(), "yyyy.MM.dd"));
            ((ImageView) holder.getView(R.id.iv_thumb)).setImageDrawable(AchievementsAdapter.getFileIcon(mainItem.getTitle(), mContext));

            importResourceClick(holder, mainItem);
        }

    }

    /**
     * Lays out community rows from MainItem.getCommunity(). If that is null nothing is bound, and
     * no tint or click handler is applied either.
     */
    private class CommunityDelegate implements ItemViewDelegate<MainItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_social;
        }

        @Override
        public boolean isForViewType(MainItem item, int position) {
            return item.getContentType() == MainItem.TYPE_COMMCUNITY;
        }

        @Override
        public void convert(ViewHolder holder, MainItem mainItem, int position) {
            Community community = mainItem.getCommunity();
            if (community != null) {
                holder.setText(R.id.tv_title, community.getTitle());
                holder.setText(R.id.tv_creator, User.getName(community.getCreator()));
                holder.setText(R.id.tv_description, community.getDescription());
                holder.setText(R.id.tv_date, DateUtil.getDate(community.getCreateTime(), "yyyy.MM.dd"));
                // Badge text and badge background both come from the same community type string,
                // through Types and through getCommunityTypeBg.
                holder.setText(R.id.tv_type, Types.getTypeCommunityStr(community.getType()));
                holder.setBackgroundRes(R.id.tv_type, getCommunityTypeBg(community.getType()));
                // The join button from the shared item_social layout is hidden on every community
                // row here.
                holder.setVisible(R.id.btn_apply_join, false);

                ImageLoader.getInstance().load((ImageView) holder.getView(R.id.iv_img), community.getImage());
                importResourceClick(holder, mainItem);
            }
        }
    }

    /**
     * Fills the shared knowledge-row views from a Kg: creator name passed through Utils.nameStr
     * with limit 7, a "|" separator, then the creation date in yyyy-MM-dd form, for example
     * "name|" followed by the date.
     */
    private void convertKg(ViewHolder holder, Kg kg) {
        StringBuilder nameSb = new StringBuilder();
        nameSb.append(Utils.nameStr(User.getName(kg.getCreator()), 7))
                .append("|")
                .append(DateUtil.getDate(kg.getCreateTime(), "yyyy-MM-dd"));

        holder.setText(R.id.tv_username_date, nameSb.toString());
        // The score is shown as the formatted point value followed by the unit character.
        holder.setText(R.id.tv_score, kg.getPointFormat() + "分");
        // Appending "" turns the int count into a String before it is set as text.
        holder.setText(R.id.tv_people, kg.getJoinCount() + "");
        //图标padding
        ((TextView) holder.getView(R.id.tv_score)).setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));
        ((TextView) holder.getView(R.id.tv_people)).setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));

        // A null label hides both tag views; a non-null label is split on commas and handed to
        // initTags.
        if (kg.getLabel() != null) {
            String[] tags = kg.getLabel().split(",");
            initTags(holder, tags);
        } else {
            holder.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
            holder.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Mirror of convertKg for a Ko. The only differences are the getters used, for example
     * getJoinedCount instead of getJoinCount.
     */
    private void convertKo(ViewHolder holder, Ko ko) {
        StringBuilder nameSb = new StringBuilder();
        nameSb.append(Utils.nameStr(User.getName(ko.getCreator()), 7))
                .append("|")
                .append(DateUtil.getDate(ko.getCreateTime(), "yyyy-MM-dd"));

        holder.setText(R.id.tv_username_date, nameSb.toString());
        holder.setText(R.id.tv_score, ko.getPointFormat() + "分");
        holder.setText(R.id.tv_people, ko.getJoinedCount() + "");
        //图标padding
        ((TextView) holder.getView(R.id.tv_score)).setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));
        ((TextView) holder.getView(R.id.tv_people)).setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));

        if (ko.getLabel() != null) {
            String[] tags = ko.getLabel().split(",");
            initTags(holder, tags);
        } else {
            holder.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
            holder.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the first two non-empty comma-separated entries. Both views are hidden first so recycled
     * holders start clean. Empty entries are skipped; for example ",a,b" shows "a" and "b", and
     * "x,y,z" shows "x" and "y". String.split drops trailing empty
     * strings, and an empty label gives one empty entry, so nothing is shown.
     */
    private void initTags(ViewHolder holder, String[] tags) {
        Log.i(TAG, "initTags: " + Arrays.toString(tags));
        holder.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
        holder.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);

        if (tags != null) {
            for (int i = 0; i < tags.length; i++) {
                if (TextUtils.isEmpty(tags[i])) {
                    continue;
                }

                // Visibility serves as the "slot used" marker: the first non-empty entry fills
                // tv_tag1, the second fills tv_tag2, and later entries match neither branch and
                // are dropped.
                if (holder.getView(R.id.tv_tag1).getVisibility() == View.INVISIBLE) {
                    holder.getView(R.id.tv_tag1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_tag1, Utils.nameStr(tags[i], 7));
                } else if (holder.getView(R.id.tv_tag2).getVisibility() == View.INVISIBLE) {
                    holder.getView(R.id.tv_tag2).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_tag2, Utils.nameStr(tags[i], 7));
                }
            }

            if (tags.length == 1) {
                holder.setVisible(R.id.tv_tag2, false);
            }
        }
    }

    /**
     * Lays out user rows. Name, area and avatar come from general MainItem fields (creator, area,
     * thumb), and resourceType holds the sex.
     */
    private class UserDelegate implements ItemViewDelegate<MainItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_user;
        }

        @Override
        public boolean isForViewType(MainItem item, int position) {
            return item.getContentType() == MainItem.TYPE_USER;
        }

        @Override
        public void convert(ViewHolder holder, MainItem mainItem, int position) {
            //数据填充
            String creator = mainItem.getCreator();

            holder.setText(R.id.tv_user_name, creator);
            // A null area falls back to a fixed placeholder text, so the view never keeps a
            // previous row's value.
            holder.setText(R.id.tv_province, mainItem.getArea() != null ? mainItem.getArea() : "暂无地址信息");
            // 性别保存在 resourceType 字段中
            String sex = mainItem.getResourceType();
            // Only "Male" selects the men icon; "Female", null and any other value all select the
            // women icon.
            if (TextUtils.equals(sex, "Male")) {
                holder.setImageResource(R.id.iv_sex, R.drawable.icon_men);
            } else if (TextUtils.equals(sex, "Female")) {
                holder.setImageResource(R.id.iv_sex, R.drawable.icon_women);
            } else {
                holder.setImageResource(R.id.iv_sex, R.drawable.icon_women);
            }

            // Glide is bound to the application context, so the request follows the app's
            // lifecycle rather than the screen's. The placeholder shows while the avatar loads,
            // and dontAnimate turns off the fade-in.
            Glide.with(MyApp.getAppContext())
                    .load(mainItem.getThumb())
                    .placeholder(R.drawable.default_portrait)
                    .dontAnimate()
                    .into((ImageView) holder.getView(R.id.iv_header));

            importResourceClick(holder, mainItem);
        }
    }

    /**
     * Changes only the stored query; no rows are rebound, and header links pick up the new value
     * when next clicked.
     */
    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    /**
     * Passing null turns off notifications; the tick toggle and the tinting still run.
     */
    public void setCallBack(ImportCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Maps a community type to its badge drawable: "subject" gives bg_tag_1, "class" bg_tag_2,
     * "course" bg_tag_3; any other value keeps the bg_tag_1 default.
     */
    private int getCommunityTypeBg(final String type) {
        int res = R.drawable.bg_tag_1;
        switch (type) {
            case "subject":
                res = R.drawable.bg_tag_1;
                break;
            case "class":
                res = R.drawable.bg_tag_2;
                break;
            case "course":
                res = R.drawable.bg_tag_3;
                break;
        }

        return res;
    }

    /**
     * Maps a resource type code to a short label: "tk", "wk", "bk" and "paras" each have one, and
     * any other code gives the empty string.
     */
    private String getTypeStr(String resourceType) {
        String type = "";

        switch (resourceType) {
            case "tk":
                type = "听课";
                break;
            case "wk":
                type = "微课";
                break;
            case "bk":
                type = "备课";
                break;
            case "paras":
                type = "段落";
                break;
        }

        return type;
    }

    /**
     * Replaces the map reference that later header clicks forward; rows already bound read import
     * state from their MainItem, so they are not re-tinted.
     */
    public void setImportedMap(HashMap<String, CommunityResource> importedMap) {
        mImportedMap = importedMap;
    }

    /**
     * Returns the stored reference itself, so changes made by a caller are seen by the next
     * SearchMoreActivity launch.
     */
    public HashMap<String, CommunityResource> getImportedMap() {
        return mImportedMap;
    }

}
