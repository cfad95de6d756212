package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

/**
 * A work group (collection of works) in a community, with its view, download and work counts.
 * creator is filled from the page context by transformUser. A new group is posted with only its
 * title.
 */
public class CommunityWorkGroup implements Serializable {
    private String id;
    private String title;
    private String creatorId;
    private User creator;
    private long createTime;
    private int views;
    private int downloadCount;
    private int workCount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public User getCreator() {
        return creator;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getViews() {
        return views;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public int getWorkCount() {
        return workCount;
    }

    /**
     * Sets each group's creator from the users in the page context, matching by creatorId. A null
     * page, content, context or user list leaves the groups unchanged.
     */
    public static void transformUser(Page<CommunityWorkGroup> page) {
        if (page == null || page.getContent() == null) {
            return;
        }
        for (CommunityWorkGroup group : page.getContent()) {
            User creator = page.findUser(group.creatorId);
            if (creator != null) {
                group.creator = creator;
            }
        }
    }
}
