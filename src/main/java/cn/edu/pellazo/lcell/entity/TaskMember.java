package cn.edu.pellazo.lcell.entity;

/**
 * A user a community task was given to, and whether that user has finished it.
 */
public class TaskMember {
    private String userId;
    private boolean finished;

    public String getUserId() {
        return userId;
    }

    public boolean isFinished() {
        return finished;
    }
}
