package cn.edu.pellazo.lcell.entity;

/**
 * A comment on an object (ko, kg, resource, community topic, work group, activity...), or a reply
 * to one. Also the body posted when commenting. creator and to are filled from the page context
 * by the callers' transforms; replies is the page of replies to a top-level comment.
 */
public class Comment {
    protected String id;
    protected String objectId;
    /**
     * The kind of object commented on, e.g. "kg", "community", "cm-workgroup", "cm-activity".
     */
    protected String module;
    protected String creatorId;
    protected User creator;
    protected long created;
    protected long updated;
    protected boolean anonymous;
    protected String title;
    protected int score;
    protected String content;
    /**
     * The user replied to, for a reply.
     */
    protected String toId;
    protected User to;
    protected Page<Comment> replies;

    public String getId() {
        return id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setModule(String module) {
        this.module = module;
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

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public Page<Comment> getReplies() {
        return replies;
    }

    public void setReplies(Page<Comment> replies) {
        this.replies = replies;
    }
}
