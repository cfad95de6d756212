/*
 * Turns a list of Notice items into message rows: an avatar, a sender name, a formatted time and
 * an event sentence whose object name is a link. getView binds each row and builds the sentence
 * through getShowNotice, which picks a per-module builder. That builder appends fixed text around
 * the object name and marks only the name as clickable through setSpanClick. Tapping the name
 * calls startIntent, which first checks isCanJump and then opens a screen chosen by the module and
 * object type. Tapping the sender name opens that sender's homepage.
 */
package cn.edu.pellazo.lcell.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.entity.Notice;
import cn.edu.pellazo.lcell.ui.activity.community.SocialActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGCourseActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.PersonalHomepage2Activity;
import cn.edu.pellazo.lcell.utils.ImageLoader;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Types;
import cn.edu.pellazo.lcell.utils.Utils;

import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;

public class MessageAdapter extends MBaseAdapter<Notice> {
    public MessageAdapter(Context context) {
        super(context);
    }

    String event;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated and gets its holder stored as the tag, while a
        // reused row keeps the holder it already has.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_list_message, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Notice notifications = getItem(position);
        if (notifications.getSender() != null) {
            ImageLoader.getInstance().load(holder.ivIcon, notifications.getSender().getPhotoUrl());
            holder.tvUsername.setText(Utils.getUserName(notifications.getSender()));
        } else {
            ImageLoader.getInstance().load(holder.ivIcon, "");
            holder.tvUsername.setText(null);
        }

        // createTime is read as epoch milliseconds and printed in the device's default time zone,
        // so 0 would show as 1970-01-01 plus the local offset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = sdf.format(Long.valueOf(notifications.getCreateTime()));
        holder.tvTime.setText(time);
        Log.i("devuser", "notice: " + new Gson().toJson(notifications));
        // Without LinkMovementMethod, the ClickableSpan inside the event text would not get taps.
        holder.tvEvent.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tvEvent.setText(getShowNotice(notifications));
        // The listener is replaced on every bind, so a recycled row opens the homepage of the
        // notice it now shows, not of an earlier one.
        holder.tvUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast means the adapter must be built with an Activity context; any other
                // Context fails here with a ClassCastException.
                PersonalHomepage2Activity.startActivity((Activity) getContext(), notifications.getSenderId());
            }
        });
        return convertView;
    }

    /**
     * A null notice, a null module or a module other than "ko", "kg" or "community" gives an empty
     * sentence.
     */
    private SpannableStringBuilder getShowNotice(final Notice notice) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("");
        if (notice != null && notice.getModule() != null) {
            switch (notice.getModule()) {
                case "ko":
                    getKoOperaStr(stringBuilder, notice);
                    break;
                case "kg":
                    getKgOperaStr(stringBuilder, notice);
                    break;
                case "community":
                    getComunityStr(stringBuilder, notice);
                    break;
            }
        }
        return stringBuilder;
    }

    /**
     * Each case appends a fixed prefix, then the object name if there is one, and passes the span
     * bounds as the prefix length up to the end of the name. For "collect" the prefix has 8
     * characters, so a name of 4 characters gives a length of 12 and a link over 8 to 12.
     * Operations not listed leave the builder empty.
     */
    private void getKoOperaStr(SpannableStringBuilder stringBuilder, final Notice notice) {
        String operation = notice.getOperation();
        if (operation != null)
            switch (notice.getOperation()) {
                case "collect":
                    stringBuilder.append("收藏了你的学习元");
                    if (notice.getObjectName() != null) {
                        stringBuilder.append(notice.getObjectName());
                    }
                    // With a null object name, start and end are both 8, so no text in the
                    // sentence is clickable.
                    setSpanClick(stringBuilder, 8, stringBuilder.length(), notice);
                    break;
                case "comment":
                    stringBuilder.append("评论了你的学习元");
                    if (notice.getObjectName() != null) {
                        stringBuilder.append(notice.getObjectName());
                    }
                    setSpanClick(stringBuilder, 8, stringBuilder.length(), notice);
                    break;
                case "apply":
                    stringBuilder.append("申请成为学习元");
                    if (notice.getObjectName() != null) {
                        stringBuilder.append(notice.getObjectName());
                    }
                    stringBuilder.append("的协作者");
                    // The end leaves out the 4-character suffix, so only the name between the
                    // 7-character prefix and that suffix is linked.
                    setSpanClick(stringBuilder, 7, stringBuilder.length() - 4, notice);
                    break;
                case "invite":
                    stringBuilder.append("邀请你加入学习元");
                    if (notice.getObjectName() != null) {
                        stringBuilder.append(notice.getObjectName());
                    }
                    setSpanClick(stringBuilder, 8, stringBuilder.length(), notice);
                    break;
                case "referenced":
                    stringBuilder.append("引用了您的学习元");
                    if (notice.getObjectName() != null) {
                        stringBuilder.append(notice.getObjectName());
                    }
                    setSpanClick(stringBuilder, 8, stringBuilder.length(), notice);
                    break;
                default:
                    break;
            }
    }

    /**
     * The span makes the range from start to end open the notice's target and draws it in a fixed
     * green. The bounds must lie within the builder and start must not exceed end, so each
     * caller's offsets have to match its own literal lengths.
     */
    private void setSpanClick(SpannableStringBuilder stringBuilder, int start, int end, final Notice notice) {
        // EXCLUSIVE_INCLUSIVE lets the span take in text typed at its end, and it also allows a
        // zero-length span when the name is missing.
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startIntent(notice);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#B2DE80"));
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * Knowledge-group notices follow the same prefix, name and optional suffix layout as
     * getKoOperaStr. For "recommend" the name sits between an 8-character prefix and a 5-character
     * suffix, hence the bounds 8 and length minus 5. Unmatched operations add nothing.
     */
    private void getKgOperaStr(SpannableStringBuilder stringBuilder, final Notice notice) {
        String operation = notice.getOperation();
        if (operation != null)
            switch (notice.getOperation()) {
                case "recommend":
                    stringBuilder.append("申请向你的知识群");
                    if (notice.getObjectName() != null) {
                        stringBuilder.append(notice.getObjectName());
                    }
                    stringBuilder.append("推荐学习元");
                    setSpanClick(stringBuilder, 8, stringBuilder.length() - 5, notice);
                    break;
                case "apply":
                    stringBuilder.append("申请成为知识群");
                    if (notice.getObjectName() != null) {
                        stringBuilder.append(notice.getObjectName());
                    }
                    stringBuilder.append("的协作者");
                    setSpanClick(stringBuilder, 7, stringBuilder.length() - 4, notice);
                    break;
                case "invite":
                    stringBuilder.append("邀请你加入知识群");
                    if (notice.getObjectName() != null) {
                        stringBuilder.append(notice.getObjectName());
                    }
                    setSpanClick(stringBuilder, 8, stringBuilder.length(), notice);
                    break;
                case "referenced":
                    stringBuilder.append("引用了您的知识群");
                    if (notice.getObjectName() != null) {
                        stringBuilder.append(notice.getObjectName());
                    }
                    setSpanClick(stringBuilder, 8, stringBuilder.length(), notice);
                    break;
            }
    }

    /**
     * Community notices follow the same layout. Each end offset subtracts the total length of the
     * text appended after the name, so changing any literal means changing its offset too.
     */
    private void getComunityStr(SpannableStringBuilder stringBuilder, Notice notice) {
        String operation = notice.getOperation();
        if (operation != null)
            switch (notice.getOperation()) {
                case "apply":
                    stringBuilder.append("申请加入你的");
                    if (notice.getObjectName() != null) {
                        stringBuilder.append(notice.getObjectName());
                    }
                    stringBuilder.append("社区");
                    setSpanClick(stringBuilder, 6, stringBuilder.length() - 2, notice);
                    break;
                case "invite":
                    stringBuilder.append("邀请您加入");
                    if (notice.getObjectName() != null) {
                        stringBuilder.append(notice.getObjectName());
                    }
                    stringBuilder.append("社区");
                    setSpanClick(stringBuilder, 5, stringBuilder.length() - 2, notice);
                    break;
                case "apply_accepted_reply":
                    stringBuilder.append("你申请加入社区");
                    if (notice.getObjectName() != null) {
                        stringBuilder.append(notice.getObjectName());
                    }
                    stringBuilder.append("的请求已被同意");
                    // Both the prefix and the suffix are 7 characters long, so a name of 3
                    // characters gives a length of 17 and a link over 7 to 10.
                    setSpanClick(stringBuilder, 7, stringBuilder.length() - 7, notice);
                    break;
                case "apply_rejected_reply":
                    stringBuilder.append("你申请加入社区");
                    if (notice.getObjectName() != null) {
                        stringBuilder.append(notice.getObjectName());
                    }
                    stringBuilder.append("的请求已被拒绝");
                    setSpanClick(stringBuilder, 7, stringBuilder.length() - 7, notice);
                    break;
                case "invite_accepted_reply":
                    stringBuilder.append("已同意加入");
                    if (notice.getObjectName() != null) {
                        stringBuilder.append(notice.getObjectName());
                    }
                    stringBuilder.append("社区");
                    setSpanClick(stringBuilder, 5, stringBuilder.length() - 2, notice);
                    break;
                case "invite_rejected_reply":
                    stringBuilder.append("拒绝加入");
                    if (notice.getObjectName() != null) {
                        stringBuilder.append(notice.getObjectName());
                    }
                    stringBuilder.append("社区");
                    setSpanClick(stringBuilder, 4, stringBuilder.length() - 2, notice);
                    break;
                case "set_manager":
                    stringBuilder.append("将您设为");
                    if (notice.getObjectName() != null) {
                        stringBuilder.append(notice.getObjectName());
                    }
                    stringBuilder.append("社区管理员");
                    setSpanClick(stringBuilder, 4, stringBuilder.length() - 5, notice);
                    break;
                case "cancel_manager":
                    stringBuilder.append("取消您在");
                    if (notice.getObjectName() != null) {
                        stringBuilder.append(notice.getObjectName());
                    }
                    stringBuilder.append("社区的管理员身份");
                    setSpanClick(stringBuilder, 4, stringBuilder.length() - 8, notice);
                    break;
                case "send_task_warn":
                    stringBuilder.append("您的");
                    if (notice.getObjectName() != null) {
                        stringBuilder.append(notice.getObjectName());
                    }
                    stringBuilder.append("社区内");
                    stringBuilder.append("任务即将到期，提醒您尽快完成！");
                    // The two suffix appends add 3 and 15 characters, which is where the 18 comes
                    // from.
                    setSpanClick(stringBuilder, 2, stringBuilder.length() - 18, notice);
                    break;
                case "send_activity_warn":
                    stringBuilder.append("提醒您关注");
                    if (notice.getObjectName() != null) {
                        stringBuilder.append(notice.getObjectName());
                    }
                    stringBuilder.append("社区活动");
                    setSpanClick(stringBuilder, 5, stringBuilder.length() - 4, notice);
                    break;
            }
    }

    /**
     * Invalid notices only show a toast. Valid ones are sent by module, and a module that passes
     * isCanJump but is not listed here does nothing.
     */
    private void startIntent(Notice notice) {
        if (!isCanJump(notice)) {
            ToastUtil.getInstance().showToast("暂不支持跳转！");
        } else {
            switch (notice.getModule()) {
                case "ko":
                    // Types maps the object type to a content screen class; null means no screen
                    // exists, so the user gets the same toast.
                    Class typeClass = Types.getTypeClass(notice.getObjectType());
                    if (typeClass != null) {
                        BaseContentActivity.start(getContext(), notice.getObjectId(), typeClass, 0);
                    } else {
                        ToastUtil.getInstance().showToast("暂不支持跳转！");
                    }
                    break;
                case "kg":
                    // isCanJump only lets a non-community notice through when objectType is
                    // non-empty, so this equals call cannot hit null.
                    if (notice.getObjectType().equals("course")) {
                        BaseContentActivity.start(getContext(), notice.getObjectId(), KGCourseActivity.class, 1);
                    } else {
                        BaseContentActivity.start(getContext(), notice.getObjectId(), KGActivity.class, 1);
                    }
                    break;
                case "community":
                    // Community notices can reach here with no object type, because only the
                    // object id is used.
                    SocialActivity.start(getContext(), notice.getObjectId());
                    break;
            }
        }
    }

    /**
     * This returns false for a null notice or for an empty or missing module or object id.
     * Otherwise it is true when objectType is non-empty, or when objectType is missing and the
     * module is "community". For example, module "kg" with an id but no type gives false.
     */
    private boolean isCanJump(Notice notice) {
        boolean result = false;
        if (notice == null ||
                notice.getModule() == null ||
                notice.getModule().equals("") ||
                notice.getObjectId() == null ||
                notice.getObjectId().equals("")) {
            return result;
        }
        if (notice.getObjectType() != null && !notice.getObjectType().equals("")) {
            result = true;
        } else {
            if (notice.getModule().equals("community")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * ButterKnife fills these package-visible fields through the generated binding, so they must
     * not be private. The ids must exist in item_list_message.
     */
    static class ViewHolder {
        @BindView(R.id.iv_icon)
        CircleImageView ivIcon;
        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_event)
        TextView tvEvent;
        @BindView(R.id.rb_ratinebar)
        RatingBar rbRatinebar;
        @BindView(R.id.tv_event_detail)
        TextView tvEventDetail;

        /**
         * The Unbinder returned by bind is dropped, so these views stay referenced for as long as
         * the holder lives.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
