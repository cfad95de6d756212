package cn.edu.pellazo.lcell.entity;

/**
 * A notice posted in a community; creator is filled from the page context by transformUser.
 */
public class CommunityNotice {
    private String title;
    private String content;
    private String creatorId;
    private User creator;
    private long created;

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

    /**
     * Sets each notice's creator from the users in the page context, matching by creatorId, and
     * returns the same page. A page without content, context or users is returned unchanged.
     */
    public static Page<CommunityNotice> transformUser(Page<CommunityNotice> page) {
        if (page == null || page.getContent() == null) {
            return page;
        }
        for (CommunityNotice notice : page.getContent()) {
            User creator = page.findUser(notice.getCreatorId());
            if (creator != null) {
                notice.setCreator(creator);
            }
        }
        return page;
    }
}
