package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

/**
 * One work (an uploaded file) inside a community work group. creator is filled from the page
 * context by transformUser. Also stored as JSON with downloaded files.
 */
public class CommunityWork implements Serializable {
    private String id;
    private String title;
    private String description;
    private String creatorId;
    private User creator;
    private long createTime;
    private ResourceFile resourceFile;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public User getCreator() {
        return creator;
    }

    public long getCreateTime() {
        return createTime;
    }

    public ResourceFile getResourceFile() {
        return resourceFile;
    }

    /**
     * Sets each work's creator from the users in the page context, matching by creatorId. A null
     * page, content, context or user list leaves the works unchanged.
     */
    public static void transformUser(Page<CommunityWork> page) {
        if (page == null || page.getContent() == null) {
            return;
        }
        for (CommunityWork work : page.getContent()) {
            User creator = page.findUser(work.creatorId);
            if (creator != null) {
                work.creator = creator;
            }
        }
    }
}
