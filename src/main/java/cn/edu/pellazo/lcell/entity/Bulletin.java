/*
 * Holds one bulletin as the server sends it. creator is the only field with a setter, so
 * BulletinPage.transform can attach the matching context User after the page is read.
 */
package cn.edu.pellazo.lcell.entity;

/**
 * A system bulletin from bulletins; creator is filled from the page context by
 * BulletinPage.transform.
 */
public class Bulletin {
    private String id;
    private String title;
    private String content;
    private String creatorId;
    /**
     * This stays null unless transform finds a context user whose id equals creatorId.
     */
    private User creator;
    /**
     * NoticeAdapter passes this value to DateUtil.getDate as the row's time.
     */
    private long created;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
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

    public long getCreated() {
        return created;
    }
}
