package cn.edu.pellazo.lcell.entity;

/**
 * One member of a community activity, as listed by communities/{cid}/activities/{aid}/members.
 * The user is sent inline; manager and superManager mark the activity's managers.
 */
public class ActivityMember {
    private User user;
    private boolean manager;
    private boolean superManager;

    public User getUser() {
        return user;
    }

    public boolean isManager() {
        return manager;
    }

    public boolean isSuperManager() {
        return superManager;
    }
}
