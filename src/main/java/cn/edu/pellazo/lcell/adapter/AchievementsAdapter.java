/*
 * Binds a mixed list of achievement rows (knowledge cards, community cards, resource cards,
 * downloaded resources and two kinds of date header) to their layouts, choosing the binder from
 * each row's view type. convert sends each row to a binder method, and most rows get a click
 * handler that calls initListener, which opens an activity chosen by the item's type and content
 * type strings. Downloaded-resource rows are also registered with the swipe item manager, and
 * every swipe interface method of the adapter forwards to that manager. Their delete button
 * removes the matching Realm record in a transaction and posts a NotifyRefreshEvent.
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

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.common.utils.LogUtils;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.entity.AchItem;
import cn.edu.pellazo.lcell.entity.CommunityWork;
import cn.edu.pellazo.lcell.entity.event.NotifyRefreshEvent;
import cn.edu.pellazo.lcell.entity.event.RealmResourceEntity;
import cn.edu.pellazo.lcell.ui.activity.community.JoinCommunityActivity;
import cn.edu.pellazo.lcell.ui.activity.community.PreviewWorkActivity;
import cn.edu.pellazo.lcell.ui.activity.community.SocialActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGCourseActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceAudioActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceFileActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceImageActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceVideoActivity;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.FileUtil;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Types;
import cn.edu.pellazo.lcell.utils.Utils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;
import com.google.gson.Gson;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AchievementsAdapter extends BaseMultiItemQuickAdapter<AchItem, BaseViewHolder> implements SwipeItemMangerInterface, SwipeAdapterInterface {
    /**
     * Holds the open and closed swipe state for bound rows; the initializer block runs before the
     * constructor body, so the manager exists before any row can be bound.
     */
    public SwipeItemMangerImpl mItemManger;

    {
        mItemManger = new SwipeItemMangerImpl(this);
    }

    /**
     * Registers the six view types that convert switches on; a view type other than 1 to 6 matches
     * no case in convert, so nothing is bound for it.
     */
    public AchievementsAdapter(List<AchItem> data) {
        super(data);
        addItemType(1, R.layout.fragment_achievements_detail);
        addItemType(2, R.layout.item_community);
        addItemType(3, R.layout.item_res);
        addItemType(4, R.layout.item_resource_download);
        addItemType(5, R.layout.item_download_title_community);
        addItemType(6, R.layout.item_download_title_res);
    }

    @Override
    protected void convert(BaseViewHolder helper, AchItem item) {
        // Types 4 and 6 get no item click here; type 4 handles clicks on its swipe surface
        // instead. The type 5 listener set here is replaced inside communityResTitleConvert,
        // because a view keeps only its last OnClickListener.
        switch (helper.getItemViewType()) {
            case 1:
                helper.itemView.setOnClickListener((View v) -> initListener(item));
                koKgConvert(helper, item);
                break;
            case 2:
                helper.itemView.setOnClickListener((View v) -> initListener(item));
                communityConvert(helper, item);
                break;
            case 3:
                helper.itemView.setOnClickListener((View v) -> initListener(item));
                resourceConvert(helper, item);
                break;
            case 4:
                resourceDlConvert(helper, item);
                break;
            case 5:
                helper.itemView.setOnClickListener(v -> initListener(item));
                communityResTitleConvert(helper, item);
                break;
            case 6:
                ResTitleConvert(helper, item);
                break;
        }
    }

    private void resourceDlConvert(BaseViewHolder helper, AchItem item) {
        initResImg(helper, item.getResourceFileName());
        helper.setText(R.id.tv_title, item.getContent());
        initResImg(helper, item.getResourceFileName());
        // The score and reference count are plain concatenations, so a score of 8 and a count of 3
        // show as "8分" and "引用量: 3次".
        TextView score = helper.getView(R.id.tv_score);
        score.setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));
        helper.setText(R.id.tv_score, item.getScore() + "分");

        helper.setText(R.id.tv_reference_count, "引用量: " + item.getReferenceCount() + "次");
        helper.setText(R.id.tv_username_date, item.getNameDate());
        // Both tag views are hidden when there are no tags; initTags itself also starts by hiding
        // them, so a recycled holder never keeps tags from an earlier row.
        if (item.getTags() != null) {
            initTags(helper, item.getTags());
        } else {
            helper.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
            helper.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
        }
        SwipeLayout swipeLayout = helper.getView(R.id.swipe);
        // The manager is bound with the index of the first item in mData whose id equals this
        // item's id, found by a linear scan. A null id on either side skips that item, so a row
        // with a null id is never bound, and with duplicate ids the earliest match wins.
        for (int i = 0; i < mData.size(); i++) {
            AchItem item1 = mData.get(i);
            if (item1.getId() != null && item1.getId().equals(item.getId())) {
                mItemManger.bind(helper.itemView, i);
                break;
            }
        }
        // LayDown keeps the actions view fixed underneath while the surface slides over it.
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // A tap on the surface closes any open swipe before opening the item, so the row is not
        // left open behind the new screen.
        swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.close();
                initListener(item);
            }
        });
        helper.getView(R.id.tv_delete).setOnClickListener(v -> {
            LogUtils.i(TAG, "delete downloaded resource.");
            swipeLayout.close();
            // A Realm instance is opened for this click and closed right after; executeTransaction
            // runs on the calling thread and commits when execute returns, or cancels if it
            // throws.
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResourceEntity resourceEntity;
                    // The lookup is limited to downloaded records of the current user. For
                    // "resource" rows the key is the item's own id; for any other type the image
                    // field holds a CommunityWork as JSON, and the key is the id of its resource
                    // file.
                    if (TextUtils.equals(item.getType(), "resource")) {
                        resourceEntity = realm.where(RealmResourceEntity.class).equalTo("downState", true).equalTo("userId", Utils.getUserId(mContext)).
                                equalTo("resourceId", item.getId()).findFirst();
                    } else {
                        CommunityWork communityWork = new Gson().fromJson(item.getImage(), CommunityWork.class);
                        resourceEntity = realm.where(RealmResourceEntity.class).equalTo("downState", true).equalTo("userId", Utils.getUserId(mContext)).
                                equalTo("resourceId", communityWork.getResourceFile().getId()).findFirst();
                    }
                    // The refresh event is posted only when a record was deleted, while the toast
                    // below is shown either way. Nothing in this handler removes the row from
                    // mData or notifies the adapter.
                    if (resourceEntity != null) {
                        resourceEntity.deleteFromRealm();
                        EventBus.getDefault().post(new NotifyRefreshEvent());
                    }
                }
            });
            realm.close();
            ToastUtil.getInstance().showToast("delete");
        });
    }

    /**
     * Header row for downloaded resources, showing only the creation date as year, month and day
     * with the Chinese unit characters.
     */
    private void ResTitleConvert(BaseViewHolder helper, AchItem item) {
        helper.setText(R.id.tv_content, DateUtil.getDate(item.getCreatedTime(), "yyyy年MM月dd日"));
    }

    /**
     * Community header row: its click opens the community's social screen directly, replacing the
     * listener that convert attached for type 5.
     */
    private void communityResTitleConvert(BaseViewHolder helper, AchItem item) {
        helper.setText(R.id.tv_title, item.getContent());
        helper.setText(R.id.tv_date, DateUtil.getDate(item.getCreatedTime(), "yyyy年MM月dd日"));
        helper.itemView.setOnClickListener(v -> SocialActivity.start(mContext, item.getId()));
    }

    /**
     * Same card as the downloaded row without the swipe layout and delete handling; clicks come
     * from the listener set in convert.
     */
    private void resourceConvert(BaseViewHolder helper, AchItem item) {
        initResImg(helper, item.getResourceFileName());
        helper.setText(R.id.tv_title, item.getContent());
        initResImg(helper, item.getResourceFileName());
        helper.setText(R.id.tv_score, item.getScore() + "分");
        TextView score = helper.getView(R.id.tv_score);
        score.setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));

        helper.setText(R.id.tv_reference_count, "引用量: " + item.getReferenceCount() + "次");
        StringBuilder nameDate = new StringBuilder();
        helper.setText(R.id.tv_username_date, item.getNameDate());
        if (item.getTags() != null) {
            initTags(helper, item.getTags());
        } else {
            helper.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
            helper.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
        }
    }

    private void communityConvert(BaseViewHolder helper, AchItem item) {
        Glide.with(mContext)
                .load(item.getImage())
                .placeholder(R.drawable.default_image)
                .into((ImageView) helper.getView(R.id.iv_image));
        helper.setText(R.id.tv_title, item.getContent());
        helper.setText(R.id.tv_username_date, item.getNameDate());
        // A joined community gets the gray button with the "joined" text and is made visible; the
        // other branch only sets background and text and leaves visibility as it is.
        if (item.isCommunityJoin()) {
            helper.getView(R.id.btn_apply_join).setBackgroundResource(R.drawable.shape_apply_gray_btn);
            helper.setText(R.id.btn_apply_join, mContext.getString(R.string.joined));
            helper.setVisible(R.id.btn_apply_join, true);
        } else {
            helper.getView(R.id.btn_apply_join).setBackgroundResource(R.drawable.shape_apply_btn);
            helper.setText(R.id.btn_apply_join, mContext.getString(R.string.join_Apply));
        }
        // The description gets the "简介: " prefix, and a null description shows as an empty string
        // rather than the text "null".
        helper.setText(R.id.tv_description, item.getDescription() != null ? "简介: " + item.getDescription() : "");
        initCommunityType(helper, item.getContentType());
    }

    private void koKgConvert(BaseViewHolder helper, AchItem item) {
        Glide.with(mContext)
                .load(item.getImage())
                .placeholder(R.drawable.default_image)
                .into((ImageView) helper.getView(R.id.iv_thumb));
        helper.setText(R.id.tv_content, item.getContent());

        helper.setText(R.id.tv_username_date, item.getNameDate());

        helper.setText(R.id.tv_score, item.getScore() + "分");
        // Concatenating "" makes the count a CharSequence, so the text overload of setText is used
        // instead of the one that takes a string resource id.
        helper.setText(R.id.tv_people, item.getCount() + "");
        TextView score = helper.getView(R.id.tv_score);
        score.setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));
        TextView people = helper.getView(R.id.tv_people);
        people.setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 5));
        // initTags tolerates null here and simply leaves both tag views hidden.
        initTags(helper, item.getTags());
        // The type must be non-null, since a switch on a null String throws NullPointerException.
        // Types other than "kg" and "ko" leave tv_type exactly as the recycled holder had it.
        switch (item.getType()) {
            case "kg":
                initKgType(item.getContentType(), helper);
                break;
            case "ko":
                initKoType(item.getContentType(), helper);
                break;
        }
    }

    /**
     * Shows at most two tags, the first two non-empty ones. For example, ["", "a", "b"] shows "a"
     * and "b". Each tag is shortened with Utils.nameStr(…, 7).
     */
    private void initTags(BaseViewHolder helper, String[] tags) {
        // Visibility doubles as the "slot filled" flag: a tag goes to the first view still
        // INVISIBLE, and further non-empty tags after both are shown are skipped.
        helper.getView(R.id.tv_tag1).setVisibility(View.INVISIBLE);
        helper.getView(R.id.tv_tag2).setVisibility(View.INVISIBLE);
        if (tags != null) {
            for (int i = 0; i < tags.length; i++) {
                if (!TextUtils.isEmpty(tags[i])) {
                    if (helper.getView(R.id.tv_tag1).getVisibility() == View.INVISIBLE) {
                        helper.getView(R.id.tv_tag1).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_tag1, Utils.nameStr(tags[i], 7));
                    } else if (helper.getView(R.id.tv_tag2).getVisibility() == View.INVISIBLE) {
                        helper.getView(R.id.tv_tag2).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_tag2, Utils.nameStr(tags[i], 7));
                    }
                }
            }
        }
    }

    /**
     * The same id is returned for every position; the manager uses it to find the SwipeLayout
     * inside each bound row.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * Bridges the swipe interface's spelling to RecyclerView's notifyDataSetChanged so the manager
     * can request a full rebind.
     */
    @Override
    public void notifyDatasetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * 监听事件
     */
    private void initListener(AchItem item) {
        // The type must be non-null, since a switch on a null String throws; a type that matches
        // no case does nothing on click.
        switch (item.getType()) {
            case "kg":
                // The creator of a group always counts as cooperating; for anyone else the item's
                // own flag decides.
                boolean isCooperated = false;
                if (Utils.getUserId(mContext).equals(item.getCreateId())) {
                    isCooperated = true;
                } else {
                    isCooperated = item.isKgCooperated();
                    Log.i("heyn", "kg.isCooperated(): " + item.isKgCooperated());
                }
                // A "course" content type opens the course screen without the cooperation flag;
                // every other content type, null included, opens the group screen with it.
                if ("course".equals(item.getContentType())) {
                    BaseContentActivity.start(mContext, item.getId(), KGCourseActivity.class, 1);
                } else {
                    BaseContentActivity.start(mContext, item.getId(), KGActivity.class, 1, isCooperated);
                }
                break;
            case "course":
                BaseContentActivity.start(mContext, item.getId(), KGCourseActivity.class, 1);
                break;
            case "ko":
                // The activity class comes from Types.getTypeClass for the content type, so which
                // screen opens is decided there.
                Class clazz = Types.getTypeClass(item.getContentType());
                BaseContentActivity.start(mContext, item.getId(), clazz, 0);
                break;
            case "community":
                // Joined communities open the social screen by id; otherwise the join screen
                // receives the whole community object.
                if (item.isCommunityJoin()) {
                    SocialActivity.start(mContext, item.getId());
                } else {
                    JoinCommunityActivity.start(mContext, item.getCommunity());
                }
                break;
            case "resource":
                // TextUtils.equals accepts null, so a null or unlisted content type falls through
                // to the file screen.
                if (TextUtils.equals(item.getContentType(), "video")) {
                    BaseContentActivity.start(mContext, item.getId(), ResourceVideoActivity.class, 2);
                } else if (TextUtils.equals(item.getContentType(), "audio")) {
                    BaseContentActivity.start(mContext, item.getId(), ResourceAudioActivity.class, 2);
                } else if (TextUtils.equals(item.getContentType(), "image")) {
                    BaseContentActivity.start(mContext, item.getId(), ResourceImageActivity.class, 2);
                } else {
                    BaseContentActivity.start(mContext, item.getId(), ResourceFileActivity.class, 2);
                }
                break;
            case "community_resource":
                // For this type the image field carries the work as JSON, the same way the
                // download delete handler reads it.
                CommunityWork communityWork = new Gson().fromJson(item.getImage(), CommunityWork.class);
                PreviewWorkActivity.start(mContext, communityWork, item.getId(), item.getDescription());
                break;
        }
    }

    /**
     * 初始化kg类型
     */
    private void initKgType(String type, BaseViewHolder helper) {
        // The label is hidden both when text stays null (an unlisted type) and when it is set to
        // "" ("plain"), so the white default color is never shown. For example "tk" shows "听课类" on
        // #48CAAE, and "td" shows the same label and color as "bk".
        String text = null;
        int color = Color.parseColor("#ffffffff");
        if (type == null) {
            helper.setVisible(R.id.tv_type, false);
        } else {
            switch (type) {
                case "plain":
                    text = "";
                    break;
                case "course":
                    text = "课程类";
                    color = Color.parseColor("#FFCD61");
                    break;
                case "bk":
                    text = "备课类";
                    color = Color.parseColor("#458EE5");
                    break;
                case "tk":
                    text = "听课类";
                    color = Color.parseColor("#48CAAE");
                    break;
                case "td":
                    text = "备课类";
                    color = Color.parseColor("#458EE5");
                    break;
                default:
                    break;
            }
            // isEmpty is true for both null and "", which merges the unknown-type and "plain"
            // cases.
            if (TextUtils.isEmpty(text)) {
                helper.setVisible(R.id.tv_type, false);
            } else {
                helper.setVisible(R.id.tv_type, true);
                helper.setText(R.id.tv_type, text);
                helper.getView(R.id.tv_type).setBackgroundColor(color);
            }
        }
    }

    /**
     * 初始化ko类型
     */
    private void initKoType(String type, BaseViewHolder helper) {
        // Same scheme as initKgType, except that "paras" is the type with no label and "wk" takes
        // the yellow that "course" uses there.
        String text = null;
        int color = Color.parseColor("#ffffffff");
        if (type == null) {
            helper.setVisible(R.id.tv_type, false);
        } else {
            switch (type) {
                case "paras":
                    text = "";
                    break;
                case "wk":
                    text = "微课类";
                    color = Color.parseColor("#FFCD61");
                    break;
                case "bk":
                    text = "备课类";
                    color = Color.parseColor("#458EE5");
                    break;
                case "tk":
                    text = "听课类";
                    color = Color.parseColor("#48CAAE");
                    break;
                case "td":
                    text = "备课类";
                    color = Color.parseColor("#458EE5");
                    break;
                default:
                    break;
            }
            // Hides the label for "paras" and for any type not listed above, and otherwise shows
            // the chosen text and color.
            if (TextUtils.isEmpty(text)) {
                helper.setVisible(R.id.tv_type, false);
            } else {
                helper.setVisible(R.id.tv_type, true);
                helper.setText(R.id.tv_type, text);
                helper.getView(R.id.tv_type).setBackgroundColor(color);
            }
        }
    }

    /**
     * 初始化type类型
     */
    private void initCommunityType(BaseViewHolder helper, String type) {
        String text = "";
        // When text stays empty the color is never applied, so 0 is never used. Like the kg and
        // ko helpers, this sets the label visible again when there is text to show.
        int color = 0;
        if (type == null) {
            helper.setVisible(R.id.tv_type, false);
        } else {
            // A type other than these three leaves text empty, so the label is hidden.
            switch (type) {
                case "class":
                    color = Color.parseColor("#4C6FC9");
                    text = "班级";
                    break;
                case "subject":
                    color = Color.parseColor("#CB66DC");
                    text = "主题";
                    break;
                case "course":
                    color = Color.parseColor("#8866DC");
                    text = "课程";
                    break;
            }
            if (TextUtils.isEmpty(text)) {
                helper.setVisible(R.id.tv_type, false);
            } else {
                helper.setVisible(R.id.tv_type, true);
                helper.setText(R.id.tv_type, text);
                // Sets the same background color as the view call used in the kg and ko helpers,
                // here through the holder.
                helper.setBackgroundColor(R.id.tv_type, color);
            }
        }
    }

    @Override
    public void openItem(int position) {
        // openItem and closeItem act on positions in the manager, which match the mData indexes
        // used when rows were bound.
        mItemManger.openItem(position);
    }

    @Override
    public void closeItem(int position) {
        mItemManger.closeItem(position);
    }

    /**
     * Called by both resource binders to show an icon picked from the file name by getFileIcon.
     */
    private void initResImg(BaseViewHolder helper, String fileName) {
        Drawable drawable = getFileIcon(fileName, mContext);
        helper.setImageDrawable(R.id.iv_img, drawable);
    }

    /**
     * 判断资源类型
     */
    public static Drawable getFileIcon(String name, Context context) {
        // Maps FileUtil.mediaType's code for the name to an icon. Codes 4 and 9, and any other
        // code not listed, fall to the default icon, the same one used for code 6.
        Drawable icon;
        switch (FileUtil.mediaType(name)) {
            case 1:
                icon = context.getResources().getDrawable(R.drawable.ic_audio);
                break;
            case 2:
                icon = context.getResources().getDrawable(R.drawable.ic_video);
                break;
            case 3:
                icon = context.getResources().getDrawable(R.drawable.ic_picture);
                break;
            case 5:
                icon = context.getResources().getDrawable(R.drawable.ic_ppt);
                break;
            case 6:
                icon = context.getResources().getDrawable(R.drawable.ic_default);
                break;
            case 7:
                icon = context.getResources().getDrawable(R.drawable.ic_document);
                break;
            case 8:
                icon = context.getResources().getDrawable(R.drawable.ic_pdf);
                break;
            case 10:
                icon = context.getResources().getDrawable(R.drawable.ic_txt);
                break;
            default:
                icon = context.getResources().getDrawable(R.drawable.ic_default);
                break;
        }
        return icon;
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        // Closes every open swipe row except the given one; like the methods below, it only
        // forwards to the manager.
        mItemManger.closeAllExcept(layout);
    }

    @Override
    public void closeAllItems() {
        mItemManger.closeAllItems();
    }

    @Override
    public List<Integer> getOpenItems() {
        // Returns the manager's record of open positions; only downloaded-resource rows are ever
        // bound to the manager, so other rows never appear here.
        return mItemManger.getOpenItems();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return mItemManger.getOpenLayouts();
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        // Lets the manager drop a layout it no longer shows from its set of tracked layouts.
        mItemManger.removeShownLayouts(layout);
    }

    @Override
    public boolean isOpen(int position) {
        // The answer is only as current as the last bind, since positions are recorded when rows
        // are bound.
        return mItemManger.isOpen(position);
    }

    @Override
    public Attributes.Mode getMode() {
        // Reports the manager's mode, which setMode below always leaves as Single.
        return mItemManger.getMode();
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        // The requested mode is ignored and Single is always set, so at most one row is open at a
        // time: opening a row closes the others.
        mItemManger.setMode(Attributes.Mode.Single);
    }

}
