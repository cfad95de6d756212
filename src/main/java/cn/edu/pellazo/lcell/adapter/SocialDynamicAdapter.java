/*
 * Builds a community page from mixed rows. The constructor registers four delegates, and each
 * row's type, from 0 to 3, picks one of them: a section header with a "more" link, a notice, an
 * HTML summary, or an activity-feed entry. Feed entries turn their targetType into an action
 * phrase through getTypeStr, and show either a target-user block or a target-title block. The
 * community id is kept only to open the full notice list.
 */
package cn.edu.pellazo.lcell.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.common.recyclerview.MultiItemTypeAdapter;
import cn.edu.pellazo.common.recyclerview.base.ItemViewDelegate;
import cn.edu.pellazo.common.recyclerview.base.ViewHolder;
import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.entity.CommunityDynamic;
import cn.edu.pellazo.lcell.entity.CommunityDynamicMainItem;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.ui.activity.community.MoreBroadCastActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGCourseActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.PersonalHomepage2Activity;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.bumptech.glide.Glide;
import com.zzhoujay.richtext.RichText;

import java.util.List;

/**
 * 社区动态
 */
public class SocialDynamicAdapter extends MultiItemTypeAdapter<CommunityDynamicMainItem> {

    /**
     * Read only by the header's "more" link, when it opens the notice list.
     */
    private String cid;

    public SocialDynamicAdapter(Context context, List<CommunityDynamicMainItem> datas, String cid) {
        super(context, datas);
        this.cid = cid;
        // Each delegate accepts exactly one type value, from 0 to 3. A row of any other type
        // matches none of these four delegates.
        addItemViewDelegate(new TitleDelegate());
        addItemViewDelegate(new CommunityNoticeDelegate());
        addItemViewDelegate(new SummeryDelegate());
        addItemViewDelegate(new DynamicDelegate());
    }

    /**
     * 获取动态类型
     */
    private String getTypeStr(String targetType) {
        // Maps a feed entry's targetType to the action phrase shown beside the actor. Both
        // "setManager" and "setManger" give the same phrase, and any unlisted value gives "未知". A
        // null targetType makes the String switch throw NullPointerException.
        String typeStr;
        switch (targetType) {
            case "ko":
                typeStr = "向社区推荐了学习元";
                break;
            case "kg":
                typeStr = "向社区推荐了知识群";
                break;
            case "work":
                typeStr = "发表了作品";
                break;
            case "resource":
                typeStr = "向社区推荐了资源";
                break;
            case "task":
                typeStr = "发起了任务";
                break;
            case "course":
                typeStr = "发布了课程";
                break;
            case "activity":
                typeStr = "发起了活动";
                break;
            case "discussion":
                typeStr = "发表了帖子";
                break;
            case "workGroup":
                typeStr = "创建了作品集";
                break;
            case "deleteKg":
                typeStr = "删除了知识群";
                break;
            case "deleteKo":
                typeStr = "删除了学习元";
                break;
            case "deleteResource":
                typeStr = "删除了资源";
                break;
            case "existCommunity":
                typeStr = "退出了本社区";
                break;
            case "setManager":
            case "setManger":
                typeStr = "添加新管理员";
                break;
            case "transferSuperManager":
                typeStr = "转移超级管理员身份到";
                break;
            case "member.invite.pass":
                typeStr = "邀请加入社区";
                break;
            case "user":
                typeStr = "通过了社区申请用户";
                break;
            default:
                typeStr = "未知";
                break;
        }
        return typeStr;
    }

    /**
     * 标题
     */
    public class TitleDelegate implements ItemViewDelegate<CommunityDynamicMainItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_community_dynamic_header;
        }

        @Override
        public boolean isForViewType(CommunityDynamicMainItem item, int position) {
            return item.getType() == 0;
        }

        @Override
        public void convert(ViewHolder holder, final CommunityDynamicMainItem item, int position) {
            holder.setText(R.id.tv_title, item.getTitle());
            // Hides ll_more when there is no content and shows it again when there is.
            if (TextUtils.isEmpty(item.getContent())) {
                holder.getView(R.id.ll_more).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.ll_more).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_more, item.getContent() != null ? item.getContent() : "");
            }
            // The title text decides where the link goes. "社区公告" opens the notice list for cid.
            // "课程简介" opens KGCourseActivity through BaseContentActivity, with the item id and 1.
            // Any other title does nothing on click.
            holder.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.equals("社区公告", item.getTitle())) {
                        //社区公告
                        MoreBroadCastActivity.start(mContext, cid);
                    } else if (TextUtils.equals("课程简介", item.getTitle())) {
                        //课程简介
                        BaseContentActivity.start(mContext, item.getId(), KGCourseActivity.class, 1);
                    }
                }
            });
        }
    }

    /**
     * 社区公告
     */
    public class CommunityNoticeDelegate implements ItemViewDelegate<CommunityDynamicMainItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_community_dynamic_notice;
        }

        @Override
        public boolean isForViewType(CommunityDynamicMainItem item, int position) {
            return item.getType() == 1;
        }

        @Override
        public void convert(ViewHolder holder, CommunityDynamicMainItem item, int position) {
            // The creator name is written, or cleared when there is no creator, on every bind so
            // that a recycled notice row never keeps an earlier author.
            holder.setText(R.id.tv_content, item.getContent());
            User creator = item.getCreator();
            if (creator != null) {
                holder.setText(R.id.tv_creator, Utils.nameStr(User.getName(creator),7));
            } else {
                holder.setText(R.id.tv_creator, "");
            }
            holder.setText(R.id.tv_date, item.getDate());
        }
    }

    /**
     * 介绍
     */
    public class SummeryDelegate implements ItemViewDelegate<CommunityDynamicMainItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_community_dynamic_summery;
        }

        @Override
        public boolean isForViewType(CommunityDynamicMainItem item, int position) {
            return item.getType() == 2;
        }

        @Override
        public void convert(ViewHolder holder, CommunityDynamicMainItem item, int position) {
            if (item.getContent() != null) {
                // Only the HTML before the first "<strong>" is rendered. For example,
                // "<p>Intro</p><strong>Tags</strong>" renders "<p>Intro</p>", and content that
                // starts with "<strong>" renders an empty string. Null content leaves tv_content
                // as it was.
                RichText.fromHtml(item.getContent().split("<strong>")[0]).into(((TextView) holder.getView(R.id.tv_content)));
            }
        }
    }

    /**
     * 社区动态
     */
    public class DynamicDelegate implements ItemViewDelegate<CommunityDynamicMainItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_community_dynamic;
        }

        @Override
        public boolean isForViewType(CommunityDynamicMainItem item, int position) {
            return item.getType() == 3;
        }

        @Override
        public void convert(ViewHolder holder, CommunityDynamicMainItem item, int position) {
            // The dynamic must be non-null here. Only a missing user is handled, by clearing the
            // name.
            CommunityDynamic dynamic = item.getDynamic();
            User user = dynamic.getUser();
            if (user != null) {
                holder.setText(R.id.tv_username, Utils.nameStr(User.getName(user),7));
            } else {
                holder.setText(R.id.tv_username, "");
            }

            // Uses a dotted date format, for example "2020.03.05 14:07".
            holder.setText(R.id.tv_date, DateUtil.getDate(dynamic.getCreateTime(), "yyyy.MM.dd HH:mm"));

            // Only "user" and "setManger" take the target-user layout. Every other type,
            // "setManager" included, takes the title layout; getTypeStr still gives both spellings
            // the same phrase.
            if (TextUtils.equals(dynamic.getTargetType(), "user") || TextUtils.equals(dynamic.getTargetType(), "setManger")) {
                holder.getView(R.id.rl_other).setVisibility(View.GONE);
                holder.getView(R.id.rl_user).setVisibility(View.VISIBLE);
                final User targetUser = dynamic.getTargetUser();
                String typeStr = getTypeStr(dynamic.getTargetType());
                holder.setText(R.id.tv_hint, typeStr);
                holder.setText(R.id.tv_user1, dynamic.getTargetName());
                // Without a target user, the avatar is reset and the click listener removed.
                if (targetUser != null) {
                    // Loads with the application context, and shows the default portrait while the
                    // photo loads. dontAnimate turns off Glide's fade-in.
                    Glide.with(MyApp.getAppContext())
                            .load(targetUser.getPhotoUrl())
                            .placeholder(R.drawable.default_portrait)
                            .dontAnimate()
                            .into((ImageView) holder.getView(R.id.civ_portrait));
                    holder.getView(R.id.ll_user_1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Casts mContext to Activity, so the adapter must be built with an
                            // Activity context for this tap to work.
                            PersonalHomepage2Activity.startActivity((Activity) mContext, targetUser.getId());
                        }
                    });
                } else {
                    // Loading a null model replaces any image left by a recycled row and leaves
                    // the default portrait. Removing the listener stops taps from opening an
                    // earlier row's user.
                    Glide.with(MyApp.getAppContext())
                            .load((String) null)
                            .placeholder(R.drawable.default_portrait)
                            .dontAnimate()
                            .into((ImageView) holder.getView(R.id.civ_portrait));
                    holder.getView(R.id.ll_user_1).setOnClickListener(null);
                }
            } else {
                // Both blocks are set on every bind, one hidden and one shown, because a recycled
                // row may have shown the other layout before.
                holder.getView(R.id.rl_user).setVisibility(View.GONE);
                holder.getView(R.id.rl_other).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_title, dynamic.getTargetName());
                String typeStr = getTypeStr(dynamic.getTargetType());
                holder.setText(R.id.tv_hint, typeStr);
            }
        }
    }

}
