/*
 * Serializable model of one reflection entry: its text, creator, timestamps, flags for visibility,
 * review and rich content, review details and the learning activity it belongs to, all kept in
 * plain fields with getters and setters. Two static methods in this class fill in user objects on
 * a page of DiscussionPost items. transformUser walks every post and its direct replies, and
 * putUser matches each post's creator and target ids against the user list in the page context.
 * The nested ReflectionActivity groups two beans that declare no fields.
 */
package cn.edu.pellazo.lcell.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class Reflection implements Serializable{

    private boolean reviewOk;//是否入选教师优秀作品
    /**
     * id
     */
    private String id;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 创建者
     */
    private User creator;
    /**
     * 内容
     */
    private String content;
    /**
     * 创建者id
     */
    private String creatorId;
    /**
     * Stays false unless set, and is independent of the enabled flag, which starts true.
     */
    private boolean open;
    /**
     * 是否开启
     */
    private boolean enabled = true;
    /**
     * 学习活动id
     */
    private String laId;
    private boolean canReview; //"canReview": true 是否可进行评阅操作
    private boolean rich;
    private List<SrDetail> srDetatils;//评阅详情

    /**
     * "activity": {
     * "id": "5b87fe9060b2714f51137d78",//活动id
     * "courseId": "5b7e3b1760b2714f51137d17",//课程id
     * "type": "reflection",//活动类型（反思性）
     * "title": "A传向B",//活动标题
     * "details": "填写详细信息",//活动详细描述
     * "requireScore": false//是否需要打分，也就是是否需要评阅。
     * }
     */
    private LearningActivity activity;
    /**
     * Holds the nested ReflectionActivity; its setter and getter pass the reference through
     * unchanged.
     */
    private ReflectionActivity reflectionActivity;

    public boolean isRich() {
        return rich;
    }

    public void setRich(boolean rich) {
        this.rich = rich;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLaId() {
        return laId;
    }

    public void setLaId(String laId) {
        this.laId = laId;
    }

    public void setSrDetatils(List<SrDetail> srDetatils) {
        this.srDetatils = srDetatils;
    }

    public List<SrDetail> getSrDetatils() {
        return srDetatils;
    }

    public void setActivity(LearningActivity activity) {
        this.activity = activity;
    }

    public void setReflectionActivity(ReflectionActivity reflectionActivity) {
        this.reflectionActivity = reflectionActivity;
    }

    public LearningActivity getActivity() {
        return activity;
    }

    /**
     * Groups a ReflectionsBean and a MyReflectionBean. Neither nested bean declares any fields, so
     * serializing them carries only whether each one is present.
     */
    private static class ReflectionActivity implements Serializable {

        private ReflectionsBean reflections;
        private MyReflectionBean myReflection;

        public ReflectionsBean getReflections() {
            return reflections;
        }

        public void setReflections(ReflectionsBean reflections) {
            this.reflections = reflections;
        }

        public MyReflectionBean getMyReflection() {
            return myReflection;
        }

        public void setMyReflection(MyReflectionBean myReflection) {
            this.myReflection = myReflection;
        }

        public static class ReflectionsBean implements Serializable {
        }

        public static class MyReflectionBean implements Serializable {
        }
    }

    public ReflectionActivity getReflectionActivity() {
        return reflectionActivity;
    }

    public boolean isCanReview() {
        return canReview;
    }

    public void setCanReview(boolean canReview) {
        this.canReview = canReview;
    }

    public void setReviewOk(boolean reviewOk) {
        this.reviewOk = reviewOk;
    }

    public boolean isReviewOk() {
        return reviewOk;
    }

    /**
     * Resolves users for a whole page in place. Each top-level post, and then each post in its
     * replies page, goes to putUser with the same outer page, so replies are matched against the
     * outer page's user list and not against any list inside the replies page. Only one level of
     * replies is visited. The outer content list is iterated without a check, so it must be
     * non-null; a null replies page or null replies content is skipped.
     */
    public static void transformUser(Page<DiscussionPost> discussionPostPage) {
        for (DiscussionPost discussionPost : discussionPostPage.getContent()) {
            putUser(discussionPostPage, discussionPost);
            if (discussionPost.getReplies() != null && discussionPost.getReplies().getContent() != null) {
                List<DiscussionPost> content = discussionPost.getReplies().getContent();
                for (DiscussionPost discussionPost1 : content) {
                    putUser(discussionPostPage, discussionPost1);
                }
            }
        }
    }

    /**
     * Looks up both ids of one post in the page context's users and sets creator and to on the
     * post. The loop does not stop at a match, so if two users share an id the later one wins.
     * With creatorId "u1", toId "u2" and users [u1, u2], creator becomes u1 and to becomes u2.
     * TextUtils.equals treats two nulls as equal, so a post with no toId is linked to any user
     * whose id is also null.
     */
    private static void putUser(Page<DiscussionPost> discussionPostPage, DiscussionPost discussionPost) {
        String creatorId = discussionPost.getCreatorId();
        String toId = discussionPost.getToId();

        // With no context or no user list the post is left untouched, and any creator or target it
        // already has is kept.
        if (discussionPostPage.getContext() != null && discussionPostPage.getContext().getUsers() != null) {
            for (User user : discussionPostPage.getContext().getUsers()) {
                if (TextUtils.equals(creatorId, user.getId())) {
                    discussionPost.setCreator(user);
                }
                if (TextUtils.equals(toId, user.getId())) {
                    discussionPost.setTo(user);
                }
            }
        }
    }
}
