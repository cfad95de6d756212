package cn.edu.pellazo.lcell.entity;

/**
 * The detail of one community activity (communities/{cid}/activities/{aid}): its creator in user
 * and a page of the users who joined in users.
 */
public class CommunityActive {
    private String title;
    /**
     * HTML or plain text; image src paths may be relative to the image base url.
     */
    private String summary;
    private User user;
    private Page<User> users;
    private int joinCount;
    private long startTime;
    private long endTime;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public User getUser() {
        return user;
    }

    public Page<User> getUsers() {
        return users;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
