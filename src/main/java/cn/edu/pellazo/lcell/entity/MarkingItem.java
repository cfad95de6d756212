/*
 * Flattens three kinds of submitted work (Concept, Reflection and AssignmentItem) into one review
 * row of ids, creator, activity, review flags, score and remark. Each static toItem copies the
 * shared fields and then scans the work's score details. It takes the score and remark from
 * entries whose creator id differs from the work's, which skips the creator's own entry. The field
 * sources differ by overload. Extras come from getExtras or getContent, and the work name is the
 * placeholder 未命名 except for assignments. Only assignments attach a file.
 */
package cn.edu.pellazo.lcell.entity;

import android.text.TextUtils;

import java.util.List;

public class MarkingItem {
    // 用户
    private User creator;
    // id
    private String id;
    // 活动id
    private String activityId;
    // 是否可评阅
    private boolean canReview;
    // 是否选中
    private boolean isSelected;
    // 评教卡id
    private String laId;
    // 分数
    private int score;
    // 创建时间
    private long createTime;
    // 活动
    private LearningActivity activity;
    // 额外信息
    private String extras;
    // 评语
    private String remark;
    // 创建者id
    private String creatorId;
    // 作业名称
    private String workName;
    // 资源
    private ResourceFile file;
    // 已评阅
    private boolean reviewOk;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLaId() {
        return laId;
    }

    public void setLaId(String laId) {
        this.laId = laId;
    }

    public LearningActivity getActivity() {
        return activity;
    }

    public void setActivity(LearningActivity activity) {
        this.activity = activity;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public boolean isCanReview() {
        return canReview;
    }

    public void setCanReview(boolean canReview) {
        this.canReview = canReview;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getActivityId() {
        return activityId;
    }

    public ResourceFile getFile() {
        return file;
    }

    public void setFile(ResourceFile file) {
        this.file = file;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public User getCreator() {
        return creator;
    }

    public boolean isReviewOk() {
        return reviewOk;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setReviewOk(boolean reviewOk) {
        this.reviewOk = reviewOk;
    }

    /**
     * The concept must be non-null. Its creator, activity and score list may each be null, in
     * which case the matching fields stay null and the score stays 0.
     */
    public static MarkingItem toItem(Concept concept) {
        MarkingItem item = new MarkingItem();
        item.setId(concept.getId());
        item.setCreatorId(concept.getCreatorId());
        if (concept.getCreator() != null) {
            item.setCreator(concept.getCreator());
        }
        LearningActivity activity = concept.getActivity();
        if (activity != null) {
            item.setActivityId(activity.getId());
        }
        item.setWorkName("未命名");
        item.setActivity(activity);
        List<SrDetail> srDetatils = concept.getSrDetatils();
        if (srDetatils != null) {
            // Later matching entries overwrite earlier ones, so the last non-creator detail wins.
            // For example, details by the creator (60), reviewer A (80) and reviewer B (90) give
            // the score 90. A null srd is skipped, but each list entry must itself be non-null.
            // TextUtils.equals treats two nulls as equal, so a detail without a creator id is
            // skipped when the work's creator id is also null.
            for (SrDetail srDetatil : srDetatils) {
                SrDetail.SrdBean srd = srDetatil.getSrd();
                if (srd != null && !TextUtils.equals(srd.getCreatorId(), concept.getCreatorId())) {
                    item.setScore(srd.getScore());
                    item.setRemark(srd.getRemark());
                }
            }
        }
        item.setLaId(concept.getLaId());
        item.setExtras(concept.getExtras());
        item.setCanReview(concept.isCanReview());
        item.setReviewOk(concept.isReviewOk());
        item.setCreateTime(concept.getCreateTime());

        return item;
    }

    /**
     * Runs the same scoring scan as the concept overload. Here only the activity object is
     * attached and activityId is left null, so a caller can read the id through getActivity().
     * Extras take the reflection's content.
     */
    public static MarkingItem toItem(Reflection reflection) {
        MarkingItem item = new MarkingItem();
        item.setId(reflection.getId());
        item.setCreatorId(reflection.getCreatorId());
        if (reflection.getCreator() != null) {
            item.setCreator(reflection.getCreator());
        }
        item.setCanReview(reflection.isCanReview());
        item.setActivity(reflection.getActivity());
        item.setWorkName("未命名");
        List<SrDetail> srDetatils = reflection.getSrDetatils();
        if (srDetatils != null) {
            for (SrDetail srDetatil : srDetatils) {
                SrDetail.SrdBean srd = srDetatil.getSrd();
                if (srd != null && !TextUtils.equals(srd.getCreatorId(), reflection.getCreatorId())) {
                    item.setScore(srd.getScore());
                    item.setRemark(srd.getRemark());
                }
            }
        }
        item.setLaId(reflection.getLaId());
        item.setExtras(reflection.getContent());
        item.setReviewOk(reflection.isReviewOk());
        item.setCreateTime(reflection.getCreateTime());

        return item;
    }

    /**
     * Assignment rows use the assignment title as the work name and attach its file. They take the
     * creation time from getCreated, where the other overloads use getCreateTime.
     */
    public static MarkingItem toItem(AssignmentItem assignmentItem) {
        MarkingItem item = new MarkingItem();
        item.setId(assignmentItem.getId());
        item.setCreatorId(assignmentItem.getCreatorId());
        if (assignmentItem.getCreator() != null) {
            item.setCreator(assignmentItem.getCreator());
        }
        LearningActivity activity = assignmentItem.getActivity();
        item.setFile(assignmentItem.getFile());
        if (activity != null) {
            item.setActivityId(activity.getId());
        }
        item.setWorkName(assignmentItem.getTitle());
        List<SrDetail> srDetatils = assignmentItem.getSrDetatils();
        if (srDetatils != null) {
            for (SrDetail srDetatil : srDetatils) {
                SrDetail.SrdBean srd = srDetatil.getSrd();
                if (srd != null && !TextUtils.equals(srd.getCreatorId(), assignmentItem.getCreatorId())) {
                    item.setScore(srd.getScore());
                    item.setRemark(srd.getRemark());
                }
            }
        }
        item.setActivity(activity);
        item.setLaId(assignmentItem.getLaId());
        item.setCanReview(assignmentItem.isCanReview());
        item.setReviewOk(assignmentItem.isReviewOk());
        item.setCreateTime(assignmentItem.getCreated());
        return item;
    }
}
