package cn.edu.pellazo.lcell.entity;

/**
 * An activity in a community's activity list. user is its creator, filled from the page context
 * by transformUser. A new activity is posted with its text in description; the lists read it back
 * as summary.
 */
public class CommunityActivity {
    private String id;
    private String title;
    private String summary;
    private String description;
    private String creatorId;
    private User user;
    private long createTime;
    private long startTime;
    private long endTime;
    private int joinCount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getJoinCount() {
        return joinCount;
    }

    /**
     * Sets each activity's user (its creator) from the users in the page context, matching by
     * creatorId. A null page, content, context or user list leaves the activities unchanged.
     */
    public static void transformUser(Page<CommunityActivity> page) {
        if (page == null || page.getContent() == null) {
            return;
        }
        for (CommunityActivity activity : page.getContent()) {
            User creator = page.findUser(activity.getCreatorId());
            if (creator != null) {
                activity.setUser(creator);
            }
        }
    }
}
