package cn.edu.pellazo.lcell.entity;

/**
 * A friendship record: the other user, and state true once accepted (false while the request is
 * pending).
 */
public class Friend {
    private User friend;
    private boolean state;

    public User getFriend() {
        return friend;
    }

    public boolean isState() {
        return state;
    }
}
