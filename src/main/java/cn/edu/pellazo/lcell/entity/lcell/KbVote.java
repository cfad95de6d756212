package cn.edu.pellazo.lcell.entity.lcell;

/**
 * The current user's vote on a knowledge-base fact or goal level: 1 up, -1 down.
 */
public class KbVote {
    private int vote;

    public int getVote() {
        return vote;
    }
}
