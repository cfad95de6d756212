package cn.edu.pellazo.lcell.entity.lcell;

import cn.edu.pellazo.lcell.entity.User;

import java.io.Serializable;
import java.util.List;

/**
 * The full content of a learning cell: its sections in order, with the creator and the current
 * user's joined and cooperated flags. Serializable, since it is passed on in Intents and
 * fragment arguments.
 */
public class KoParas implements Serializable {
    private String id;
    private String title;
    private User creator;
    private boolean joined;
    private boolean cooperated;
    private List<KoSection> koSections;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public User getCreator() {
        return creator;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public boolean isCooperated() {
        return cooperated;
    }

    public List<KoSection> getKoSections() {
        return koSections;
    }
}
