/*
 * Holds one score given to a Q&A item: the item, who gave it, when, five integer ratings and a
 * total. One constructor builds a score to be sent as JSON. The other sets every field, including
 * id, creator and total, and the rest of the class is plain accessors. No method computes total
 * from the five ratings, so it holds only what was set or parsed.
 */
package cn.edu.pellazo.lcell.entity.lcell;

import cn.edu.pellazo.lcell.entity.User;

/**
 * 问答打分的实体对象
 */
public class KoScore {
    private String id;
    private String koId;
    private String creatorId;
    private User creator;
    private long createTime;
    private int validity;
    private int objectivity;
    private int completeness;
    private int standardability;
    private int timeliness;
    /**
     * total is stored, not derived. For example, ratings of 4, 3, 5, 4 and 4 leave total at 0
     * unless setTotal or parsing sets it.
     */
    private int total;

    public KoScore() {
    }

    /**
     * 用于将此实体转化为json上传
     *
     * @param koId
     * @param creatorId
     * @param createTime
     * @param validity
     * @param objectivity
     * @param completeness
     * @param standardability
     * @param timeliness
     */
    public KoScore(String koId, String creatorId, long createTime, int validity, int objectivity, int completeness, int standardability, int timeliness) {
        // This constructor leaves id and creator null and total at 0. Under Gson's defaults, the
        // serialized form omits id and creator but still sends total as 0.
        this.koId = koId;
        this.creatorId = creatorId;
        this.createTime = createTime;
        this.validity = validity;
        this.objectivity = objectivity;
        this.completeness = completeness;
        this.standardability = standardability;
        this.timeliness = timeliness;
    }

    public KoScore(String id, String koId, String creatorId, User creator, long createTime, int validity, int objectivity, int completeness, int standardability, int timeliness, int total) {
        // Each argument is copied as given, with no range check on the ratings and no check that
        // total matches them.
        this.id = id;
        this.koId = koId;
        this.creatorId = creatorId;
        this.creator = creator;
        this.createTime = createTime;
        this.validity = validity;
        this.objectivity = objectivity;
        this.completeness = completeness;
        this.standardability = standardability;
        this.timeliness = timeliness;
        this.total = total;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKoId() {
        return koId;
    }

    public void setKoId(String koId) {
        this.koId = koId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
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

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getValidity() {
        return validity;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }

    public int getObjectivity() {
        return objectivity;
    }

    public void setObjectivity(int objectivity) {
        this.objectivity = objectivity;
    }

    public int getCompleteness() {
        return completeness;
    }

    public void setCompleteness(int completeness) {
        this.completeness = completeness;
    }

    public int getStandardability() {
        return standardability;
    }

    public void setStandardability(int standardability) {
        this.standardability = standardability;
    }

    public int getTimeliness() {
        return timeliness;
    }

    public void setTimeliness(int timeliness) {
        this.timeliness = timeliness;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
