/*
 * Fills each row of a read-notifications list with the sender's name and avatar, the creation
 * time, one sentence describing the event, and, for resource, ko and kg notices, a comment text
 * and star rating. For each row, convert calls getTypeText, which picks a per-module builder based
 * on the notice's module. The builder appends a fixed Chinese sentence and, for some operations,
 * makes the object name clickable through setClick. Tapping that name runs startIntent, which
 * first checks isCanJump and then opens a screen chosen by module and object type. Delete taps go
 * to the view given to the constructor, and each bind closes the row's swipe layout because rows
 * are reused.
 */
package cn.edu.pellazo.lcell.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.entity.Notice;
import cn.edu.pellazo.lcell.ui.activity.community.SocialActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGCourseActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.PersonalHomepage2Activity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceAudioActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceFileActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceImageActivity;
import cn.edu.pellazo.lcell.ui.activity.resourcemain.ResourceVideoActivity;
import cn.edu.pellazo.lcell.ui.base.IBaseView;
import cn.edu.pellazo.lcell.ui.view.IMsgNotificationView;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Types;
import cn.edu.pellazo.lcell.utils.Utils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 已读消息
 */

public class MsgNotificationReadAdapter extends BaseQuickAdapter<Notice, BaseViewHolder> {
    /**
     * Receives delete clicks from every row; set once in the constructor and never reassigned.
     */
    private IMsgNotificationView mView;

    /**
     * The view passed in must implement IMsgNotificationView; otherwise the cast below throws
     * ClassCastException when the adapter is created.
     */
    public MsgNotificationReadAdapter(@LayoutRes int layoutResId, @Nullable List<Notice> data, IBaseView view) {
        super(layoutResId, data);
        mView = (IMsgNotificationView) view;
    }

    @Override
    protected void convert(BaseViewHolder helper, Notice item) {
        // Runs once per visible row as rows are bound or recycled, so every view touched here is
        // set on each branch to avoid showing data from a previously bound notice.
        helper.setText(R.id.item_msg_notification_read_name, Utils.getUserName(item.getSender()));
        // imgPath keeps its initial value when the notice has no sender, so getPhotoUrl is only
        // called on a non-null sender.
        String imgPath = "";
        if (item.getSender() != null) {
            imgPath = item.getSender().getPhotoUrl();
        }
        // The placeholder drawable shows while the image loads, and dontAnimate turns off Glide's
        // crossfade when the image arrives.
        Glide.with(mContext)
                .load(imgPath)
                .placeholder(R.drawable.icon_head_portrait)
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.item_msg_notification_read_head));
        // The pattern gives minute precision in the default locale and time zone.
        // DateFormat.format(Object) accepts a Date or a Number of milliseconds, and any other type
        // throws IllegalArgumentException.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = fmt.format(item.getCreateTime());
        helper.setText(R.id.item_msg_notification_read_time, time);
        // mContext is cast to Activity, so this adapter must be attached to a list hosted by an
        // Activity. The sender id, not the notice's object id, picks the homepage.
        helper.getView(R.id.item_msg_notification_read_name).setOnClickListener(v ->
                PersonalHomepage2Activity.startActivity((Activity) mContext, item.getSenderId()));//跳转至个人首页
        // Only the view and the notice id go to mView; removing the row from the data is left to
        // that callback.
        helper.getView(R.id.item_msg_notification_read_del).setOnClickListener(v -> mView.onClick(v, item.getId()));//删除该条通知
        ((SwipeLayout) helper.getView(R.id.item_msg_swipe)).close();
        ((TextView) helper.getView(R.id.item_msg_notification_read_content)).setMovementMethod(LinkMovementMethod.getInstance());
        //根据类型显示不同的文字
        helper.setText(R.id.item_msg_notification_read_content, getTypeText(item));
        // TextUtils.equals accepts a null module and returns false for it, so notices with no
        // module hide the comment block.
        if (TextUtils.equals("resource", item.getModule()) || TextUtils.equals("ko", item.getModule()) || TextUtils.equals("kg", item.getModule())) {
            helper.getView(R.id.item_msg_notification_read_comment).setVisibility(View.VISIBLE);
            // When extras is null the text view is hidden.
            if (item.getExtras() != null) {
                // The plain content takes priority over comment_content. For example, an empty
                // content with a non-empty comment_content shows the comment_content, and if both
                // are empty the text view is hidden.
                if (!TextUtils.isEmpty(item.getExtras().getContent())) {
                    helper.getView(R.id.item_msg_notification_read_text_star).setVisibility(View.VISIBLE);
                    helper.setText(R.id.item_msg_notification_read_text_star, item.getExtras().getContent());
                } else if (!TextUtils.isEmpty(item.getExtras().getComment_content())) {
                    helper.getView(R.id.item_msg_notification_read_text_star).setVisibility(View.VISIBLE);
                    helper.setText(R.id.item_msg_notification_read_text_star, item.getExtras().getComment_content());
                } else {
                    helper.getView(R.id.item_msg_notification_read_text_star).setVisibility(View.GONE);
                }
            } else {
                helper.getView(R.id.item_msg_notification_read_text_star).setVisibility(View.GONE);
            }
            // A score of 0 means no rating. The rating is reset to 0 before the bar is hidden so
            // that a reused row keeps no stars from an earlier notice.
            if (item.getExtras() != null && item.getExtras().getScore() != 0) {
                helper.getView(R.id.item_msg_notification_read_star).setVisibility(View.VISIBLE);
                ((RatingBar) helper.getView(R.id.item_msg_notification_read_star)).setRating((float) item.getExtras().getScore());
            } else {
                ((RatingBar) helper.getView(R.id.item_msg_notification_read_star)).setRating(0);
                helper.getView(R.id.item_msg_notification_read_star).setVisibility(View.GONE);
            }
        } else {
            // Hiding the outer comment block is enough here; the text and rating inside keep
            // whatever state they last had.
            helper.getView(R.id.item_msg_notification_read_comment).setVisibility(View.GONE);
        }
    }

    /**
     * 获取操作
     *
     * @param item 通知
     * @return 操作字符串
     */
    private SpannableStringBuilder getTypeText(Notice item) {
        // Starts empty; at most one module helper appends to it, so the content row shows an empty
        // text when nothing matches.
        SpannableStringBuilder build = new SpannableStringBuilder("");
        // Precondition: getModule must be non-null, because a switch on a String dereferences it
        // and a null throws NullPointerException.
        switch (item.getModule()) {
            case "learning"://学习历程
                getLearningOperaStr(build, item);
                break;
            case "community"://学问社区
                getCommunityOperaStr(build, item);
                break;
            case "ko"://学习元
                getKoOperaStr(build, item);
                break;
            case "kg"://知识群
                getKgOperaStr(build, item);
                break;
            case "user"://用户
                getUserOperaStr(build, item);
                break;
            case "resource"://学习资源
                getResourceOperaStr(build, item);
                break;
            case "friend"://学友
                getFriendOperaStr(build, item);
                break;
            // An unknown module shows only the object name, as plain text with no click span.
            default:build.append(item.getObjectName());
                break;

        }
        return build;
    }
    /**
     * 获取学友操作
     *
     * @param build build
     * @param item  item
     */
    private void getFriendOperaStr(SpannableStringBuilder build, Notice item) {
        // A null operation returns before the switch, leaving the builder empty so the row shows
        // no sentence.
        if (item.getOperation() == null) return;
        switch (item.getOperation()) {
            case "pass"://通过好友申请
                build.append("同意了您的的好友申请");
                break;
            case "reject"://拒绝好友申请
                build.append("拒绝了您的的好友申请");
                break;
            default:
                break;
        }
    }

    /**
     * 获取学习资源操作
     *
     * @param build build
     * @param item  item
     */
    private void getResourceOperaStr(SpannableStringBuilder build, Notice item) {
        if (item.getOperation() == null) return;
        switch (item.getOperation()) {
            case "evaluate"://评价
                build.append("评价了您的资源 " + item.getObjectName());
                // The offset 8 is the length of the seven-character prefix plus its trailing
                // space, so the span covers exactly the object name. For a name of length 4 the
                // span runs from 8 to 12. The other three cases use prefixes of the same length,
                // so each offset must change if its prefix text changes.
                setClick(build, item, "resource", 8, 8 + item.getObjectName().length());
                break;
            case "like"://收藏
                build.append("收藏了您的资源 " + item.getObjectName());
                setClick(build, item, "resource", 8, 8 + item.getObjectName().length());
                break;
            case "download"://下载
                build.append("下载了您的资源 " + item.getObjectName());
                setClick(build, item, "resource", 8, 8 + item.getObjectName().length());
                break;
            case "referenced"://引用
                build.append("引用了您的资源 " + item.getObjectName());
                setClick(build, item, "resource", 8, 8 + item.getObjectName().length());
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户操作
     *
     * @param build build
     * @param item  item
     */
    private void getUserOperaStr(SpannableStringBuilder build, Notice item) {
        // The switch has only a default branch, so user-module notices always produce an empty
        // sentence.
        if (item.getOperation() == null) return;
        switch (item.getOperation()) {
            default:
                break;
        }
    }


    /**
     * 获取知识群操作
     *
     * @param build build
     * @param item  item
     */
    private void getKgOperaStr(SpannableStringBuilder build, Notice item) {
        if (item.getOperation() == null) return;
        switch (item.getOperation()) {
            case "favorited"://收藏
                build.append("收藏了您的知识群 " + item.getObjectName());
                // Offset 9 is the eight-character prefix "收藏了您的知识群" plus one space, putting the
                // span start at the first character of the object name.
                setClick(build, item, "kg", 9, 9 + item.getObjectName().length());
                break;
            case "shared_to_community"://分享到社区
                // No click span is set for this case. getExtras must be non-null here or the call
                // throws NullPointerException.
                build.append("分享了您的知识群 " + item.getObjectName() + " 到社区 " + item.getExtras().getCommunity_name());
                break;
            case "comment"://评论
                build.append("评论了您的知识群 " + item.getObjectName());
                // Using build.length() as the end works because the object name is the last text
                // appended, so it equals 9 plus the name length.
                setClick(build, item, "kg", 9, build.length());
                break;
            case "comment_reply"://回复评论
                build.append("回复了您在知识群 " + item.getObjectName() + " 的评论");
                setClick(build, item, "kg", 9, 9 + item.getObjectName().length());
                break;
            case "vote_up"://点赞
                build.append("点赞了您在知识群 " + item.getObjectName() + " 的评论");
                setClick(build, item, "kg", 9, 9 + item.getObjectName().length());
                break;
            case "invite"://邀请协作
                // Invitations get no click span, so the knowledge-group name stays plain text.
                build.append("邀请您协作知识群 " + item.getObjectName());
                break;
            case "apply_accepted_reply"://申请接受
                build.append("通过了您协作知识群 " + item.getObjectName() + " 的请求");
                // The prefix "通过了您协作知识群" has one more character than the other kg prefixes, so the
                // span starts at 10, not 9.
                setClick(build, item, "kg", 10, 10 + item.getObjectName().length());
                break;
            case "apply_rejected_reply"://申请拒绝
                build.append("拒绝了您协作知识群 " + item.getObjectName() + " 的请求");
                setClick(build, item, "kg", 10, 10 + item.getObjectName().length());
                break;
            case "uncollaborate"://取消协作
                build.append("取消了您对知识群 " + item.getObjectName() + " 的协作");
                // "取消了您对知识群" is eight characters, and the space makes the name begin at index 9.
                setClick(build, item, "kg", 9, 9 + item.getObjectName().length());
                break;
            case "share_to_kg_accepted_reply":
                // This case reads the ko name from extras, so extras must be present. Both names
                // stay plain text.
                build.append("通过了您分享学习元 " + item.getExtras().getKo_name() + " 至知识群 " + item.getObjectName() + " 的请求");
                break;
            case "share_to_kg_rejected_reply":
                build.append("拒绝了您分享学习元 " + item.getExtras().getKo_name() + " 至知识群 " + item.getObjectName() + " 的请求");
                break;
            case "reference_to_kg_accepted_reply"://申请引用学习元加入知识群接受
                // Like the other reference replies, this needs non-null extras and sets no span.
                build.append("通过了您为知识群 " + item.getObjectName() + " 引入学习元 " + item.getExtras().getKo_name() + "的请求");
                break;
            case "reference_to_kg_rejected_reply"://申请引用学习元加入知识群拒绝
                build.append("拒绝了您为知识群 " + item.getObjectName() + " 引入学习元 " + item.getExtras().getKo_name() + "的请求");
                break;
            default:
                break;
        }
    }

    /**
     * 获取学习元操作
     *
     * @param build build
     * @param item  item
     */
    private void getKoOperaStr(SpannableStringBuilder build, Notice item) {
        if (item.getOperation() == null) return;
        switch (item.getOperation()) {
            case "collect"://收藏
                build.append("收藏了您的学习元 " + item.getObjectName());
                // build.length() equals 9 plus the name length, since the name ends the appended
                // text.
                setClick(build, item, "ko", 9, build.length());
                break;
            case "comment"://评论
                build.append("评论了您的学习元 " + item.getObjectName());
                setClick(build, item, "ko", 9, build.length());
                break;
            case "like_comment"://点赞评论
                build.append("点赞您在学习元 " + item.getObjectName() + " 中的评论");
                // "点赞您在学习元" has seven characters, one fewer than most ko prefixes, so this span
                // starts at 8.
                setClick(build, item, "ko", 8, 8 + item.getObjectName().length());
                break;
            case "reply_comment"://回复评论
                build.append("回复了您在学习元 " + item.getObjectName() + " 中的评论");
                setClick(build, item, "ko", 9, 9 + item.getObjectName().length());
                break;
            case "postil"://批注
                build.append("对您的学习元 " + item.getObjectName() + " 进行了批注");
                // The prefix "对您的学习元" is six characters, so with the space the name starts at
                // index 7.
                setClick(build, item, "ko", 7, 7 + item.getObjectName().length());
                break;
            case "like_postil"://点赞批注
                build.append("点赞了您在学习元 " + item.getObjectName() + " 的批注");
                setClick(build, item, "ko", 9, 9 + item.getObjectName().length());
                break;
            case "shared_to_kg"://分享到知识群
                // All four share and reference cases in this group read a kg or community name
                // from extras, which must be non-null. None of them set a span.
                build.append("分享了您的学习元 " + item.getObjectName() + " 至知识群 " + item.getExtras().getKg_name());
                break;
            case "referenced_to_kg"://引用到知识群
                build.append("引用了您的学习元 " + item.getObjectName() + " 至知识群 " + item.getExtras().getKg_name());
                break;
            case "shared_to_community"://分享到社区
                build.append("分享了您的学习元 " + item.getObjectName() + " 至社区 " + item.getExtras().getCommunity_name());
                break;
            case "referenced_to_community"://引用到社区
                build.append("引用了您的学习元 " + item.getObjectName() + " 至社区 " + item.getExtras().getCommunity_name());
                break;
            case "invite"://邀请协作
                build.append("邀请协作学习元 " + item.getObjectName());
                break;
            case "apply_accepted_reply"://申请接受
                build.append("通过了您协作学习元 " + item.getObjectName() + " 的请求");
                // The nine-character prefix plus one space gives the start of 10.
                setClick(build, item, "ko", 10, 10 + item.getObjectName().length());
                break;
            case "apply_rejected_reply"://申请拒绝
                build.append("拒绝了您协作学习元 " + item.getObjectName() + " 的请求");
                setClick(build, item, "ko", 10, 10 + item.getObjectName().length());
                break;
            case "uncollaborate"://取消协作
                build.append("取消了您对学习元 " + item.getObjectName() + " 的协作");
                setClick(build, item, "ko", 9, 9 + item.getObjectName().length());
                break;
            case "new_ko_version_accepted"://同意学习元编辑并生成新版本
                build.append("通过了您对学习 " + item.getObjectName() + " 的编辑并生成新版本");
                // "通过了您对学习" is seven characters, so both version cases start their span at 8.
                setClick(build, item, "ko", 8, 8 + item.getObjectName().length());
                break;
            case "new_ko_version_rejected"://拒绝学习元编辑
                build.append("拒绝了您对学习 " + item.getObjectName() + " 的编辑");
                setClick(build, item, "ko", 8, 8 + item.getObjectName().length());
                break;
            default:
                break;
        }
    }

    /**
     * 获取学问社区操作
     *
     * @param build build
     * @param item  item
     */
    private void getCommunityOperaStr(SpannableStringBuilder build, Notice item) {
        if (item.getOperation() == null) return;
        switch (item.getOperation()) {
            case "invite_accepted_reply"://接受加入社区邀请
                build.append("接受了您加入社区 " + item.getObjectName() + " 的邀请");
                // Each hard-coded start equals the prefix length including its trailing space,
                // counted in chars. Here "接受了您加入社区 " gives 9.
                setClick(build, item, "community", 9, 9 + item.getObjectName().length());
                break;
            case "invite_rejected_reply"://拒绝加入社区邀请
                build.append("拒绝了您加入社区 " + item.getObjectName() + " 的邀请");
                setClick(build, item, "community", 9, 9 + item.getObjectName().length());
                break;
            case "apply_accepted_reply"://接收申请
                build.append("通过了您加入社区 " + item.getObjectName() + " 的申请");
                setClick(build, item, "community", 9, 9 + item.getObjectName().length());
                break;
            case "apply_rejected_reply"://拒绝申请
                build.append("拒绝了您加入社区 " + item.getObjectName() + " 的申请");
                setClick(build, item, "community", 9, 9 + item.getObjectName().length());
                break;
            case "remove"://移除社区
                build.append("将您从 " + item.getObjectName() + " 中移除");
                // "将您从 " is only four chars long, so the community name starts at index 4.
                setClick(build, item, "community", 4, 4 + item.getObjectName().length());
                break;
            case "set_manager"://设置社区管理员
                build.append("设置你为社区 " + item.getObjectName() + " 的管理员");
                setClick(build, item, "community", 7, 7 + item.getObjectName().length());
                break;
            case "set_super_manager":
                build.append("设置你为社区 " + item.getObjectName() + " 的超级管理员");
                setClick(build, item, "community", 7, 7 + item.getObjectName().length());
                break;
            case "cancel_manager":
                build.append("取消了你社区 " + item.getObjectName() + " 的管理员身份");
                setClick(build, item, "community", 7, 7 + item.getObjectName().length());
                break;
            case "send_task_warn":
                // The task name comes from extras, so extras must be non-null. Only the community
                // name, starting after "您的社区 " at 5, is clickable.
                build.append("您的社区 " + item.getObjectName() + " 内" + item.getExtras().getObjectName() + "任务即将到期，提醒尽快完成");
                setClick(build, item, "community", 5, 5 + item.getObjectName().length());
                break;
            case "dissolution_community":
                build.append("解散了社区 " + item.getObjectName());//无点击事件
                // This case colours the community name without making it clickable. The colour
                // span starts at 6, after "解散了社区 ", and its inclusive end would also colour text
                // appended later.
                build.setSpan(new ForegroundColorSpan(Color.parseColor("#B2DE80")), 6, 6 + item.getObjectName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                break;
            case "send_activity_warn":
                build.append("提醒您关注 " + item.getObjectName() + " 的社区活动" + item.getExtras().getActivity_name());
                // Only the community name after "提醒您关注 " (index 6) is clickable; the activity name
                // that follows stays plain.
                setClick(build, item, "community", 6, 6 + item.getObjectName().length());
                break;
            case "group_join":
                // The group cases from here on set no span. The task and dissolution cases read
                // extras, which must be non-null.
                build.append("邀请您加入 " + item.getObjectName() + " 小组");
                break;
            case "group_member_remove":
                build.append("您已经被移除社区小组" + item.getObjectName());
                break;
            case "group_send_task_warn":
                build.append("您的小组 " + item.getObjectName() + " 内 " + item.getExtras().getTask_name() + "任务即将到期，提醒尽快完成");
                break;
            case "dissolution_group":
                build.append(item.getExtras().getParentTitle() + " 社区中，您的小组 " + item.getObjectName() + "已解散");
                break;
            default:
                break;
        }
    }

    /**
     * 获取学习历程操作
     *
     * @param build build
     * @param item  item
     */
    private void getLearningOperaStr(SpannableStringBuilder build, Notice item) {
        if (item.getOperation() == null) return;
        switch (item.getOperation()) {
            case "switch-scheme":
                // Extras must be non-null for a switch-scheme notice. If its object module is
                // neither ko nor kg, nothing is appended.
                if (TextUtils.equals(item.getExtras().getObjectModule(), "ko")) {
                    build.append("学习元 " + item.getExtras().getObjectName() + "您使用的评价方案" + item.getExtras().getOldScheme() + "已调换为" + item.getExtras().getNewScheme());
                } else if (TextUtils.equals(item.getExtras().getObjectModule(), "kg")) {
                    build.append("知识群 " + item.getExtras().getObjectName() + "您使用的评价方案" + item.getExtras().getOldScheme() + "已调换为" + item.getExtras().getNewScheme());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Spans only react to taps because convert sets LinkMovementMethod on the content TextView.
     * The start and end values are char indices into build and must lie within its length, or
     * setSpan throws IndexOutOfBoundsException. Each call passes the notice's own module as the
     * destination.
     */
    private void setClick(SpannableStringBuilder build, Notice item, String module, int start, int end) {
        build.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Runs on the UI thread when the span is tapped. The notice captured at bind time
                // is what gets checked and opened.
                startIntent(item, module);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    /**
     * 跳转
     *
     * @param notice notice
     */
    private void startIntent(Notice notice, String module) {
        // The same check applies to every module, so a notice with no object id never opens a
        // screen, even when its text is clickable.
        if (!isCanJump(notice)) {
            ToastUtil.getInstance().showToast("暂不支持跳转！");
            return;
        }
        //跳转至对应页面
        switch (module) {
            case "community":
                SocialActivity.start(mContext, notice.getObjectId());
                break;
            case "kg":
                // A kg module passes isCanJump only when objectType is non-empty, so calling
                // equals on it is safe here. The value "course" opens the course screen, and every
                // other type opens the general knowledge-group screen.
                if (notice.getObjectType().equals("course")) {
                    BaseContentActivity.start(mContext, notice.getObjectId(), KGCourseActivity.class, 1);
                } else {
                    BaseContentActivity.start(mContext, notice.getObjectId(), KGActivity.class, 1);
                }
                break;
            case "ko":
                // Types.getTypeClass maps the object type to a screen class. A null result shows
                // the same toast as a failed isCanJump.
                Class typeClass = Types.getTypeClass(notice.getObjectType());
                if (typeClass != null) {
                    BaseContentActivity.start(mContext, notice.getObjectId(), typeClass, 0);
                } else {
                    ToastUtil.getInstance().showToast("暂不支持跳转！");
                    return;
                }
                break;
            case "resource":
                // Types other than file, image, video and audio match no case, so the tap does
                // nothing and shows no toast.
                switch (notice.getObjectType()) {
                    case "file":
                        BaseContentActivity.start(mContext, notice.getObjectId(), ResourceFileActivity.class, 2);
                        break;
                    case "image":
                        BaseContentActivity.start(mContext, notice.getObjectId(), ResourceImageActivity.class, 2);
                        break;
                    case "video":
                        BaseContentActivity.start(mContext, notice.getObjectId(), ResourceVideoActivity.class, 2);
                        break;
                    case "audio":
                        BaseContentActivity.start(mContext, notice.getObjectId(), ResourceAudioActivity.class, 2);
                        break;
                }
                break;
            case "friend":
                PersonalHomepage2Activity.startActivity((Activity) mContext, notice.getObjectId());
                break;
            default:break;
        }

    }

    /**
     * Returns true only when the notice, its module and its object id are all present and
     * non-empty, and either the object type is non-empty or the module is community or friend. For
     * example, a community notice with an id and no type passes, while a ko notice with an id and
     * no type fails.
     */
    private boolean isCanJump(Notice notice) {
        boolean canJump = false;
        if (notice == null) return false;
        if (notice.getModule() != null && !TextUtils.isEmpty(notice.getModule())) {
            if (notice.getObjectId() != null && !TextUtils.isEmpty(notice.getObjectId())) {
                if (notice.getObjectType() != null && !TextUtils.isEmpty(notice.getObjectType())) {
                    return true;
                } else {
                    // 社区和学友不需要对象类型也可跳转
                    if (notice.getModule().equals("community")) {
                        return true;
                    } else if (notice.getModule().equals("friend")) {
                        return true;
                    }
                }
            }
        }
        // Every path not accepted above ends here, and canJump is still false.
        return canJump;
    }


}
