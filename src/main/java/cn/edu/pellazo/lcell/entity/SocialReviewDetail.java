package cn.edu.pellazo.lcell.entity;

/**
 * One peer review of a work item: the reviewer (creatorId, creator), the score (sent and
 * received as text) and the remark, and the item it is about.
 */
public class SocialReviewDetail {
    private String itemId;
    private String itemTitle;
    private String creatorId;
    private User creator;
    private String score;
    private String remark;

    public String getItemId() {
        return itemId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public User getCreator() {
        return creator;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
