package cn.edu.pellazo.lcell.entity;

import java.util.List;

/**
 * A task in a community. user is its creator (sent inline by the detail endpoint, filled from the
 * page context by transformUser in lists); users are the members who accepted it and taskMembers
 * their progress.
 */
public class CommunityTask {
    private String id;
    private String title;
    /**
     * HTML text.
     */
    private String summary;
    private String creatorId;
    private User user;
    private long createTime;
    private long endTime;
    private boolean closed;
    private List<User> users;
    private List<TaskMember> taskMembers;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public User getUser() {
        return user;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isClosed() {
        return closed;
    }

    public List<User> getUsers() {
        return users;
    }

    public List<TaskMember> getTaskMembers() {
        return taskMembers;
    }

    /**
     * Sets each task's user (its creator) from the users in the page context, matching by
     * creatorId. A null page, content, context or user list leaves the tasks unchanged.
     */
    public static void transformUser(Page<CommunityTask> page) {
        if (page == null || page.getContent() == null) {
            return;
        }
        for (CommunityTask task : page.getContent()) {
            User creator = page.findUser(task.creatorId);
            if (creator != null) {
                task.user = creator;
            }
        }
    }
}
