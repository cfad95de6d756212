package cn.edu.pellazo.lcell.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
import cn.edu.pellazo.lcell.base.BaseLcellActivity;
import cn.edu.pellazo.lcell.entity.Notice;
import cn.edu.pellazo.lcell.ui.activity.community.SocialActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGActivity;
import cn.edu.pellazo.lcell.ui.activity.knowledgegroup.KGCourseActivity;
import cn.edu.pellazo.lcell.ui.activity.personal.PersonalHomepage2Activity;
import cn.edu.pellazo.lcell.ui.base.IBaseView;
import cn.edu.pellazo.lcell.ui.view.IMsgReviewView;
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
 * 审核消息--未读
 */

public class MsgReviewUnReadAdapter extends BaseQuickAdapter<Notice, BaseViewHolder> {
    private IBaseView mView;

    public MsgReviewUnReadAdapter(@LayoutRes int layoutResId, @Nullable List<Notice> data, IBaseView view) {
        super(layoutResId, data);
        mView = view;
    }

    @Override
    protected void convert(BaseViewHolder helper, Notice item) {
        // The listener is re-bound on every bind because the holder is recycled. Each lambda
        // captures the item for this position.
        helper.getView(R.id.item_msg_review_unread_name).setOnClickListener(v -> PersonalHomepage2Activity.startActivity((Activity) mContext, item.getSenderId()));
        String imgPath = "";
        // A notice without a sender falls back to an empty path, so Glide shows the placeholder
        // avatar.
        if (item.getSender() != null) {
            imgPath = item.getSender().getPhotoUrl();
        }
        Glide.with(mContext)
                .load(imgPath)
                .placeholder(R.drawable.icon_head_portrait)
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.item_msg_review_unread_head));
        helper.setText(R.id.item_msg_review_unread_name, Utils.getUserName(item.getSender()));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = format.format(item.getCreateTime());
        helper.setText(R.id.item_msg_review_unread_time, time);
        // Pass, refuse and delete all go to the same view callback. The callback tells them apart
        // by the clicked view's id, with the notice id.
        helper.getView(R.id.item_msg_review_unread_pass).setOnClickListener(v -> ((IMsgReviewView) mView).click(v, item.getId()));
        helper.getView(R.id.item_msg_review_unread_refuse).setOnClickListener(v -> ((IMsgReviewView) mView).click(v, item.getId()));
        helper.getView(R.id.item_msg_review_unread_del).setOnClickListener(v -> ((IMsgReviewView) mView).click(v, item.getId()));
        ((SwipeLayout) helper.getView(R.id.item_msg_swipe)).close();
        helper.setText(R.id.item_msg_review_unread_content, getTypeText(item));
        ((TextView) helper.getView(R.id.item_msg_review_unread_content)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * This builds the row text for the notice's module. An unknown module yields an empty builder,
     * so the row shows no content.
     */
    private SpannableStringBuilder getTypeText(Notice item) {
        SpannableStringBuilder build = new SpannableStringBuilder("");
        switch (item.getModule()) {
            case "learning":
                getLearningOperaStr(build, item);
                break;
            case "community":
                getCommunityOperaStr(build, item);
                break;
            case "ko":
                getKoOperaStr(build, item);
                break;
            case "kg":
                getKgOperaStr(build, item);
                break;
            default:
                break;
        }
        return build;
    }


    /**
     * Each case appends text and then places spans at fixed character offsets. The offsets depend
     * on the exact wording of the prefixes.
     */
    private void getKgOperaStr(SpannableStringBuilder build, Notice item) {
        String operation = item.getOperation();
        if (operation != null) {
            switch (item.getOperation()) {
                case "apply":
                    build.append("申请协作您的知识群 " + item.getObjectName());
                    build.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            startIntent(item, "kg");
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#B2DE80"));
                        }
                    }, 10, 10 + item.getObjectName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    break;
                case "share_to_kg":
                    build.append("向您的知识群 " + item.getObjectName() + "推荐了学习元" + item.getExtras().getKo_name());
                    build.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            startIntent(item, "kg");
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#B2DE80"));
                        }
                    }, 7, 7 + item.getObjectName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    build.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Class typeClass = Types.getTypeClass(item.getExtras().getKo_type());
                            if (typeClass != null) {
                                BaseLcellActivity.start(mContext, item.getExtras().getKo_id()
                                        , item.getId()
                                        , typeClass
                                        , 0);
                            } else {
                                ToastUtil.getInstance().showToast("暂不支持跳转！");
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#B2DE80"));
                        }
                    }, 13 + item.getObjectName().length(), build.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    break;
                case "reference_to_kg":
                    build.append("引入学习元 " + item.getExtras().getKo_name() + "到知识群" + item.getObjectName());
                    build.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Notice.Extras extras = item.getExtras();
                            Class typeClass = Types.getTypeClass(extras.getKo_type());
                            if (typeClass != null) {
                                BaseLcellActivity.start(mContext, extras.getKo_id()
                                        , item.getId()
                                        , typeClass
                                        , 0);
                            } else {
                                ToastUtil.getInstance().showToast("暂不支持跳转！");
                            }
                        }

                    }, 6, 6 + item.getExtras().getKo_name().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    build.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            startIntent(item, "kg");
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#B2DE80"));
                        }
                    }, 10 + item.getExtras().getKo_name().length(), build.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    break;
            }
        }
    }

    private void getKoOperaStr(SpannableStringBuilder build, Notice item) {
        String operation = item.getOperation();
        if (operation != null) {
            switch (item.getOperation()) {
                case "apply":
                    build.append("申请协作您的学习元 " + item.getObjectName());
                    build.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            startIntent(item, "ko");
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#B2DE80"));
                        }
                    }, 10, 10 + item.getObjectName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    break;
                case "new_ko_version":
                    build.append("编辑了您的学习元 " + item.getObjectName() + "请审核是否生成新版本");
                    build.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            startIntent(item, "ko");
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#B2DE80"));
                        }
                    }, 9, 9 + item.getObjectName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    break;
            }
        }
    }

    private void getCommunityOperaStr(SpannableStringBuilder build, Notice item) {
        String operation = item.getOperation();
        if (operation != null) {
            switch (item.getOperation()) {
                case "apply":
                    build.append("申请加入您的 " + item.getObjectName() + " 社区");
                    build.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            startIntent(item, "community");
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#B2DE80"));
                        }
                    }, 7, 7 + item.getObjectName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    break;
                case "invite":
                    build.append("邀请您加入 " + item.getObjectName() + " 社区");
                    build.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            startIntent(item, "community");
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#B2DE80"));
                        }
                    }, 6, 6 + item.getObjectName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    break;
            }
        }
    }

    private void getLearningOperaStr(SpannableStringBuilder build, Notice item) {
        String operation = item.getOperation();
        if (operation != null) {
            // Only "apply-scheme" notices get text here, and only when the object module is "ko"
            // or "kg". Any other combination leaves the content empty.
            if (TextUtils.equals(item.getOperation(), "apply-scheme")) {
                if (TextUtils.equals(item.getExtras().getObjectModule(), "ko")) {
                    learningSchemeBuild(build, item, "学习元");
                } else if (TextUtils.equals(item.getExtras().getObjectModule(), "kg")) {
                    learningSchemeBuild(build, item, "知识群");
                }
            }
        }
    }

    // 形如：申请将<模块> <原对象> 调换为 <新对象> ,点击查看【学习者列表】
    private void learningSchemeBuild(SpannableStringBuilder build, Notice item, String module) {
        build.append("申请将" + module + " " + item.getExtras().getObjectName() + " 调换为 " + item.getObjectName() + " ,点击查看");
        // The length is recorded before appending the link text, so the span starts exactly at
        // "【".
        int size = build.length();
        build.append("【学习者列表】");
        build.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The jump uses the notice's own module ("learning" here), not one of the cases
                // handled in startIntent's switch.
                startIntent(item, item.getModule());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#B2DE80"));
            }
        }, size, size + 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * @param module 跳转类型
     *               kg - 知识群, ko - 学习元, community - 社区
     */
    private void startIntent(Notice notice, String module) {
        // Every link checks isCanJump first. Notices missing the required fields show a toast
        // instead of opening a screen.
        if (isCanJump(notice)) {
            switch (module) {
                case "ko":
                    // For "ko" the screen class comes from the object type. A type with no mapped
                    // class shows the same toast.
                    Class typeClass = Types.getTypeClass(notice.getObjectType());
                    if (typeClass != null) {
                        BaseContentActivity.start(mContext, notice.getObjectId()
                                , typeClass
                                , 0);
                    } else {
                        ToastUtil.getInstance().showToast("暂不支持跳转！");
                    }
                    break;
                case "kg":
                    // A "kg" notice opens the course screen only when the object type is "course".
                    // Any other type opens the general group screen.
                    if (notice.getObjectType().equals("course")) {
                        BaseContentActivity.start(mContext, notice.getObjectId()
                                , KGCourseActivity.class
                                , 1);
                    } else {
                        BaseContentActivity.start(mContext, notice.getObjectId()
                                , KGActivity.class
                                , 1
                                , true);
                    }
                    break;
                case "community":
                    SocialActivity.start(mContext, notice.getObjectId());
                    break;
            }
        } else {
            ToastUtil.getInstance().showToast("暂不支持跳转！");
        }
    }

    /**
     * A jump needs a module and an objectId. An objectType is also required, except for
     * "community", which opens by id alone.
     */
    private boolean isCanJump(Notice notice) {
        if (notice != null
                && notice.getModule() != null && !TextUtils.isEmpty(notice.getModule())
                && notice.getObjectId() != null && !TextUtils.isEmpty(notice.getObjectId())) {
            if (notice.getObjectType() != null && !TextUtils.isEmpty(notice.getObjectType()))
                return true;
            else if (notice.getModule().equals("community"))
                return true;
            else
                return false;
        }
        return false;
    }
}
