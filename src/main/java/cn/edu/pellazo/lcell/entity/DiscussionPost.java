package cn.edu.pellazo.lcell.entity;

/**
 * A post in a learning activity's group discussion, or a reply to one (replies). creator and to
 * are filled from the page context by transformUser. Also the body posted for a new post.
 */
public class DiscussionPost {
    private String id;
    private String module;
    private String content;
    private String creatorId;
    private User creator;
    /**
     * The user replied to, for a reply.
     */
    private String toId;
    private User to;
    private long created;
    private Page<DiscussionPost> replies;

    public String getId() {
        return id;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public String getToId() {
        return toId;
    }

    public User getTo() {
        return to;
    }

    public void setTo(User to) {
        this.to = to;
    }

    public long getCreated() {
        return created;
    }

    public Page<DiscussionPost> getReplies() {
        return replies;
    }

    /**
     * Fills creator and to on every post and on its replies from the page's user context; the
     * same join as Reflection.transformUser, which does it for this class.
     */
    public static void transformUser(Page<DiscussionPost> discussionPostPage) {
        Reflection.transformUser(discussionPostPage);
    }
}
