package cn.edu.pellazo.lcell.entity;

import java.text.DecimalFormat;

/**
 * A knowledge group (kg). type is e.g. "plain", "course", "bk", "tk" or "td". joined, favorite
 * and cooperated are the current user's state. creator is filled from the page context by
 * transform.
 */
public class Kg {
    private String id;
    private String title;
    private String image;
    private String type;
    /**
     * Comma-separated tags.
     */
    private String label;
    private String creatorId;
    private User creator;
    private long createTime;
    private double point;
    private int joinCount;
    private int favoriteCount;
    private int referenceCount;
    private boolean joined;
    private boolean favorite;
    private boolean cooperated;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public User getCreator() {
        return creator;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    /**
     * The point with one decimal, e.g. 86.64 gives "86.6" and 0 gives "0.0".
     */
    public String getPointFormat() {
        return new DecimalFormat("0.0").format(point);
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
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

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isCooperated() {
        return cooperated;
    }

    /**
     * Sets each kg's creator from the users in the page context, matching by creatorId. A null
     * page, content, context or user list leaves the kgs unchanged.
     */
    public static void transform(Page<Kg> page) {
        if (page == null || page.getContent() == null) {
            return;
        }
        for (Kg kg : page.getContent()) {
            User creator = page.findUser(kg.creatorId);
            if (creator != null) {
                kg.creator = creator;
            }
        }
    }
}
