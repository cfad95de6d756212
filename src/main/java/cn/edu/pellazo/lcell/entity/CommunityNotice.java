package cn.edu.pellazo.lcell.entity;

import android.text.TextUtils;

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
        if (page == null || page.getContent() == null
                || page.getContext() == null || page.getContext().getUsers() == null) {
            return page;
        }
        for (CommunityNotice notice : page.getContent()) {
            for (User user : page.getContext().getUsers()) {
                if (TextUtils.equals(user.getId(), notice.getCreatorId())) {
                    notice.setCreator(user);
                    break;
                }
            }
        }
        return page;
    }
}
