package cn.edu.pellazo.lcell.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the achievements list, built on the client from a ko, kg, course, community or
 * resource (or a downloaded file and its header rows). itemType picks the row layout, 1 to 6.
 */
public class AchItem implements MultiItemEntity {
    private int itemType;
    private String id;
    /**
     * The row's title text.
     */
    private String content;
    /**
     * An image url, except for downloaded community files, where it holds the CommunityWork JSON.
     */
    private String image;
    /**
     * "ko", "kg", "course", "community", "resource" or "community_resource".
     */
    private String type;
    /**
     * The source object's own type, e.g. the kg type, the community type or the media type.
     */
    private String contentType;
    private String nameDate;
    private String description;
    private String createId;
    private String resourceFileName;
    private String[] tags;
    private int score;
    private int count;
    private int referenceCount;
    private long createdTime;
    private boolean kgCooperated;
    private boolean communityJoin;
    private Community community;

    public AchItem(String id, String content, String image, String type) {
        this.id = id;
        this.content = content;
        this.image = image;
        this.type = type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getNameDate() {
        return nameDate;
    }

    public void setNameDate(String nameDate) {
        this.nameDate = nameDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getResourceFileName() {
        return resourceFileName;
    }

    public void setResourceFileName(String resourceFileName) {
        this.resourceFileName = resourceFileName;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getReferenceCount() {
        return referenceCount;
    }

    public void setReferenceCount(int referenceCount) {
        this.referenceCount = referenceCount;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public boolean isKgCooperated() {
        return kgCooperated;
    }

    public void setKgCooperated(boolean kgCooperated) {
        this.kgCooperated = kgCooperated;
    }

    public boolean isCommunityJoin() {
        return communityJoin;
    }

    public void setCommunityJoin(boolean communityJoin) {
        this.communityJoin = communityJoin;
    }

    public Community getCommunity() {
        return community;
    }

    public void setCommunity(Community community) {
        this.community = community;
    }
}
