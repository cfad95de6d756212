package cn.edu.pellazo.lcell.entity;

import java.util.List;

/**
 * A vote activity as seen by the current user: single ("radio") or multiple ("checkbox") choice,
 * open from startTime to overTime (epoch ms), its options, whether the user has voted, how many
 * people voted and a page of the voters.
 */
public class VoteEntity {
    private String voteType;
    private long startTime;
    private long overTime;
    private boolean voted;
    private int personCounts;
    private List<VoteItemActivity> voteItems;
    private Page<User> voters;

    public String getVoteType() {
        return voteType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getOverTime() {
        return overTime;
    }

    public boolean isVoted() {
        return voted;
    }

    public int getPersonCounts() {
        return personCounts;
    }

    public List<VoteItemActivity> getVoteItems() {
        return voteItems;
    }

    public Page<User> getVoters() {
        return voters;
    }
}
