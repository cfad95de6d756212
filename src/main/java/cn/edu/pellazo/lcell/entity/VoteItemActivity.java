package cn.edu.pellazo.lcell.entity;

/**
 * One option of a vote: its id and text, the tickets it got, and whether the current user chose
 * it (also toggled locally while choosing).
 */
public class VoteItemActivity {
    private String id;
    private String content;
    private long tickets;
    private boolean voted;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getTickets() {
        return tickets;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }
}
