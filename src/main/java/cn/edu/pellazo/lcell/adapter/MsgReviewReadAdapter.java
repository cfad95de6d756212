/*
 * Binds read review notices into list rows, each showing the sender's name, avatar, creation time,
 * an added-or-rejected state and a text built from the notice's module and operation. convert
 * fills one row and gets the text from getTypeText, which picks one builder per module; each
 * builder appends to a shared SpannableStringBuilder and leaves it empty when the operation is
 * null or unmatched. Name taps open the sender's homepage, and delete taps pass the notice id to
 * the hosting view. startIntent and isCanJump hold the rules for opening a notice's target by
 * module.
 */
package cn.edu.pellazo.lcell.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseContentActivity;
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
 * <pre>
 *     Desc: 消息列表
 * </pre>
 */

public class MsgReviewReadAdapter extends BaseQuickAdapter<Notice, BaseViewHolder> {
    /**
     * Host view; the delete handler casts it to IMsgReviewView, so the view passed in must
     * implement that interface or a delete tap throws ClassCastException.
     */
    private IBaseView mView;

    public MsgReviewReadAdapter(@LayoutRes int layoutResId, @Nullable List<Notice> data, IBaseView view) {
        super(layoutResId, data);
        mView = view;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Notice item) {
        // Rows are recycled, so texts, listeners and images are set again on every bind to replace
        // whatever the previous item left behind.
        helper.setText(R.id.item_msg_review_read_name, Utils.getUserName(item.getSender()));
        helper.getView(R.id.item_msg_review_read_name).setOnClickListener(view ->
                PersonalHomepage2Activity.startActivity((Activity) mContext, item.getSenderId()));
        // The clicked view and the notice id go to the host, which decides what deletion does; the
        // adapter itself removes nothing from its data.
        helper.getView(R.id.item_msg_review_read_del).setOnClickListener(view -> ((IMsgReviewView)mView).click(view, item.getId()));
        // Starts empty so a notice without a sender still reaches the image load without
        // dereferencing a null sender; the placeholder covers the view while loading.
        String imgPath = "";
        if (item.getSender()!=null){
            imgPath = item.getSender().getPhotoUrl();
        }
        Glide.with(mContext).load(imgPath).placeholder(R.drawable.icon_head_portrait).dontAnimate().into((ImageView) helper.getView(R.id.item_msg_review_read_head));
        // Minute precision on a 24-hour clock with the device's default locale; a new formatter is
        // made on each bind.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = sdf.format(item.getCreateTime());
        helper.setText(R.id.item_msg_review_read_time, time);
        // Only the exact result "Accepted" shows the added label; any other value, including null,
        // shows the rejected label.
        if (TextUtils.equals(item.getResult(), "Accepted")) {
            helper.setText(R.id.item_msg_review_read_state, "已添加");
        } else {
            helper.setText(R.id.item_msg_review_read_state, "已拒绝");
        }
        ((SwipeLayout)helper.getView(R.id.item_msg_swipe)).close();
        SpannableStringBuilder typeText = getTypeText(item);
        helper.setText(R.id.item_msg_review_read_content, typeText);
        TextView textView = helper.getView(R.id.item_msg_review_read_content);
        // Lets clickable spans in the content react to taps; the builders here append plain
        // strings, so the text currently carries no spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Dispatches on the module; an unknown module leaves the text empty.
     */
    private SpannableStringBuilder getTypeText(final Notice item) {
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
     * The two reference/share cases read the ko name from extras in addition to the notice's
     * object name.
     */
    private void getKgOperaStr(SpannableStringBuilder build, final Notice item) {
        String operation = item.getOperation();
        if (operation == null) {
            return;
        }
        switch (item.getOperation()) {
            case "apply":
                build.append("申请协作您的知识群 " + item.getObjectName());
                break;
            case "reference_to_kg":
                build.append("引入学习元 " + item.getExtras().getKo_name() + "到知识群" + item.getObjectName());
                break;
            case "share_to_kg":
                build.append("向您的知识群 " + item.getObjectName() + "推荐了学习元" + item.getExtras().getKo_name());
                break;
        }
    }

    private void getKoOperaStr(SpannableStringBuilder build, final Notice item) {
        String operation = item.getOperation();
        if (operation == null) {
            return;
        }
        // An operation other than the two listed leaves the builder untouched, so the row shows
        // empty content.
        switch (item.getOperation()) {
            case "apply":
                build.append("申请协作您的学习元 " + item.getObjectName());
                break;
            case "new_ko_version":
                build.append("编辑了您的学习元 " + item.getObjectName() + "请审核是否生成新版本");
                break;
        }
    }

    /**
     * apply means someone asks to join the user's community, while invite means the user is asked
     * to join; both embed the object name between spaces.
     */
    private void getCommunityOperaStr(SpannableStringBuilder build, final Notice item) {
        String operation = item.getOperation();
        if (operation == null) {
            return;
        }
        switch (item.getOperation()) {
            case "apply":
                build.append("申请加入您的 " + item.getObjectName() + " 社区");
                break;
            case "invite":
                build.append("邀请您加入 " + item.getObjectName() + " 社区");
                break;
        }
    }

    private void getLearningOperaStr(SpannableStringBuilder build, final Notice item) {
        String operation = item.getOperation();
        if (operation == null) {
            return;
        }
        // Only "apply-scheme" produces text, and only when the extras' object module is ko or kg;
        // that choice selects the label passed to learningSchemeBuild.
        if (TextUtils.equals(item.getOperation(), "apply-scheme")) {
            if (TextUtils.equals(item.getExtras().getObjectModule(), "ko")) {
                learningSchemeBuild(build, item, "学习元");
            } else if (TextUtils.equals(item.getExtras().getObjectModule(), "kg")) {
                learningSchemeBuild(build, item, "知识群");
            }
        }
    }

    /**
     * Names the extras' object as the item whose evaluation scheme changes and the notice's own
     * object name as the new scheme, then appends a bracketed learner-list label.
     */
    private void learningSchemeBuild(SpannableStringBuilder build, final Notice item, final String module) {
        build.append("申请将" + module + " " + item.getExtras().getObjectName() + " 的评价方案调换为 " + item.getObjectName() + " ,点击查看");
        build.append("【学习者列表】");
    }


    /**
     * kg opens the course screen when the object type is "course" and the group screen otherwise,
     * passing 1; ko maps the type through Types and passes 0, with a toast when no class matches;
     * community opens SocialActivity with the id only. An unknown module does nothing.
     */
    private void startIntent(final Notice notice, final String module) {
        if(!isCanJump(notice)){
            ToastUtil.getInstance().showToast("暂不支持跳转！");
            return ;
        }
        switch (module) {
            case "kg":
                if (notice.getObjectType().equals("course")) {
                    BaseContentActivity.start(mContext, notice.getObjectId(), KGCourseActivity.class, 1);
                } else {
                    BaseContentActivity.start(mContext, notice.getObjectId(), KGActivity.class, 1);
                }
                break;
            case "ko":
                Class typeClass = Types.getTypeClass(notice.getObjectType());
                if(typeClass!=null){
                    BaseContentActivity.start(mContext, notice.getObjectId(), typeClass, 0);
                }else{
                    ToastUtil.getInstance().showToast("暂不支持跳转！");
                }
                break;
            case "community":
                SocialActivity.start(mContext, notice.getObjectId());
                break;
        }
    }

    /**
     * Needs a non-empty module and object id, plus a non-empty object type except for community.
     * For example, module "community", id "42", empty type gives true; module "kg" with the same
     * values gives false.
     */
    private boolean isCanJump(final Notice notice){
        boolean isCanJump = false;
        if(notice!=null&&notice.getModule()!=null&&!TextUtils.isEmpty(notice.getModule())){
            if(notice.getObjectId()!=null&&!TextUtils.isEmpty(notice.getObjectId())){
                if(notice.getObjectType()!=null&&!TextUtils.isEmpty(notice.getObjectType())){
                    isCanJump = true;
                }else{
                    // communities can be opened without an object type
                    if(notice.getModule().equals("community")){
                        isCanJump = true;
                    }
                }
            }
        }
        return isCanJump;
    }
}
