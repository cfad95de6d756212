package cn.edu.pellazo.lcell.entity;

import android.text.TextUtils;

/**
 * One event in a community's dynamics: who did it (creatorId, user), what kind of event
 * (targetType, e.g. "user", "setManger", "deleteKo") and on what (targetId, targetName). user and,
 * where the target is a user, targetUser are filled from the page context by transformUser.
 */
public class CommunityDynamic {
    private String creatorId;
    private User user;
    private long createTime;
    private String targetType;
    private String targetId;
    private String targetName;
    private User targetUser;

    public User getUser() {
        return user;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTargetName() {
        return targetName;
    }

    public User getTargetUser() {
        return targetUser;
    }

    /**
     * Sets each dynamic's user (matching creatorId) and target user (matching targetId) from the
     * users in the page context, and returns the same page. A page without content, context or
     * users is returned unchanged.
     */
    public static Page<CommunityDynamic> transformUser(Page<CommunityDynamic> page) {
        if (page == null || page.getContent() == null
                || page.getContext() == null || page.getContext().getUsers() == null) {
            return page;
        }
        for (CommunityDynamic dynamic : page.getContent()) {
            for (User user : page.getContext().getUsers()) {
                if (TextUtils.equals(user.getId(), dynamic.creatorId)) {
                    dynamic.user = user;
                }
                if (dynamic.targetId != null && TextUtils.equals(user.getId(), dynamic.targetId)) {
                    dynamic.targetUser = user;
                }
            }
        }
        return page;
    }
}
