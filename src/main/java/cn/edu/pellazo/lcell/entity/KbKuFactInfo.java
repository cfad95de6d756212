/*
 * Serializable record of one fact linking a source and a target knowledge unit through a relation.
 * It also holds the creator and creation time, status and veto flags, up and down vote counts, a
 * voted flag, and extra info, relationId and factId values. Only accessors are present, so every
 * field keeps whatever the caller or deserializer puts in it.
 */
package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

public class KbKuFactInfo implements Serializable {
    private String id;
    private long createTime;//创建时间
    private User creator;//创建者
    private KbKnowledgeUnits srcku;//源知识单元
    private KbKnowledgeUnits tarku;//目的知识单元
    /**
     * Held alongside relationId; the object and the id are set separately, so they can disagree.
     */
    private KbKuRelations relation;//概念间关系
    private boolean status;//状态: true=可用, false=维护
    private boolean vetoed;//是否否决
    /**
     * Plain int counters with no bounds kept here; neither is tied to the voted flag or to the
     * other.
     */
    private int voteUps;//赞成票计数
    private int voteDowns;//反对票计数
    private boolean voted;//是否被投票
    private String info;
    private String relationId;
    /**
     * Boxed Integer, so unlike the int counters it can be null, and unboxing a null throws
     * NullPointerException. It is kept separate from the String id.
     */
    private Integer factId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getVoteUps() {
        return voteUps;
    }

    public void setVoteUps(int voteUps) {
        this.voteUps = voteUps;
    }

    public int getVoteDowns() {
        return voteDowns;
    }

    public void setVoteDowns(int voteDowns) {
        this.voteDowns = voteDowns;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public User getCreator() {
        return creator;
    }

    public KbKnowledgeUnits getSrcku() {
        return srcku;
    }

    public void setSrcku(KbKnowledgeUnits srcku) {
        this.srcku = srcku;
    }

    public KbKnowledgeUnits getTarku() {
        return tarku;
    }

    public void setTarku(KbKnowledgeUnits tarku) {
        this.tarku = tarku;
    }

    public KbKuRelations getRelation() {
        return relation;
    }

    public void setRelation(KbKuRelations relation) {
        this.relation = relation;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isVetoed() {
        return vetoed;
    }

    public void setVetoed(boolean vetoed) {
        this.vetoed = vetoed;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public Integer getFactId() {
        return factId;
    }

    public void setFactId(Integer factId) {
        this.factId = factId;
    }
}
