package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

/**
 * A resource file: its file name and title, its type (video, audio, image, doc, ...), cover image
 * and comma separated labels, its counters and score (0-100), and whether the current user may
 * still favorite it (favorable). Serializable, since it travels inside a KoSection.
 */
public class ResourceFile implements Serializable {
    private String id;
    private String name;
    private String title;
    private String type;
    private String image;
    private String label;
    private int score;
    private int referenceCount;
    private int favoriteCount;
    private int viewCount;
    /**
     * Sent as text; null when the server has no count yet.
     */
    private String downloadCount;
    private boolean favorable;
    private String creatorId;
    private User creator;
    /**
     * The creation time in epoch ms; the detail screens read created, the lists createTime.
     */
    private long created;
    private long createTime;

    /**
     * Sets each file's creator from the users in the page context, matching by creatorId. A page
     * without content, context or users is left as it is.
     */
    public static void transform(Page<ResourceFile> page) {
        if (page == null || page.getContent() == null) {
            return;
        }
        for (ResourceFile resourceFile : page.getContent()) {
            User creator = page.findUser(resourceFile.creatorId);
            if (creator != null) {
                resourceFile.creator = creator;
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getReferenceCount() {
        return referenceCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }

    public boolean isFavorable() {
        return favorable;
    }

    public void setFavorable(boolean favorable) {
        this.favorable = favorable;
    }

    public User getCreator() {
        return creator;
    }

    public long getCreated() {
        return created;
    }

    public long getCreateTime() {
        return createTime;
    }
}
