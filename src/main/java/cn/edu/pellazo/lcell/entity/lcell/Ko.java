package cn.edu.pellazo.lcell.entity.lcell;

import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.User;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * A learning cell (学习元): title, type, cover image and comma separated labels, its point
 * (0-100), counters, and the current user's joined and favorite flags. In a knowledge group's
 * list it also carries whether it passed the group's review and who recommended it (userId).
 * Serializable, since it is passed in Intents.
 */
public class Ko implements Serializable {
    private String id;
    private String title;
    private String type;
    private String image;
    private String label;
    private double point;
    private int joinedCount;
    private int favoriteCount;
    private int referenceCount;
    private boolean joined;
    private boolean favorite;
    private boolean passed;
    private String creatorId;
    private User creator;
    private long createTime;
    /**
     * The user who recommended this learning cell to a knowledge group.
     */
    private String userId;
    private User koUser;

    /**
     * Sets each learning cell's creator from the users in the page context, matching by
     * creatorId. A page without content, context or users is left as it is.
     */
    public static void transform(Page<Ko> page) {
        if (page == null || page.getContent() == null) {
            return;
        }
        for (Ko ko : page.getContent()) {
            User creator = page.findUser(ko.creatorId);
            if (creator != null) {
                ko.creator = creator;
            }
        }
    }

    /**
     * Sets each learning cell's recommending user (koUser) from the users in the page context,
     * matching by userId. A page without content, context or users is left as it is.
     */
    public static void transform2(Page<Ko> page) {
        if (page == null || page.getContent() == null) {
            return;
        }
        for (Ko ko : page.getContent()) {
            User user = page.findUser(ko.userId);
            if (user != null) {
                ko.koUser = user;
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getLabel() {
        return label;
    }

    public double getPoint() {
        return point;
    }

    /**
     * The point with one decimal, e.g. 86.64 gives "86.6" and 0 gives "0.0".
     */
    public String getPointFormat() {
        return new DecimalFormat("0.0").format(point);
    }

    public int getJoinedCount() {
        return joinedCount;
    }

    public void setJoinedCount(int joinedCount) {
        this.joinedCount = joinedCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getReferenceCount() {
        return referenceCount;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isPassed() {
        return passed;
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

    public long getCreateTime() {
        return createTime;
    }

    public User getKoUser() {
        return koUser;
    }
}
