package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

/**
 * A discussion topic in a community. weight above 0 marks a topic pinned to the top. creator is
 * filled from the page context by transformUser. Also the body posted for a new topic.
 */
public class DiscussionTopic implements Serializable {
    private String id;
    private String title;
    private String content;
    private String creatorId;
    private User creator;
    private long created;
    private int weight;
    private int replyNum;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public User getCreator() {
        return creator;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getReplyNum() {
        return replyNum;
    }

    /**
     * Sets each topic's creator from the users in the page context, matching by creatorId. A null
     * page, content, context or user list leaves the topics unchanged.
     */
    public static void transformUser(Page<DiscussionTopic> page) {
        if (page == null || page.getContent() == null) {
            return;
        }
        for (DiscussionTopic topic : page.getContent()) {
            User creator = page.findUser(topic.creatorId);
            if (creator != null) {
                topic.creator = creator;
            }
        }
    }
}
