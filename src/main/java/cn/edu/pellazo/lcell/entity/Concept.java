/*
 * Serializable record for one concept entry: ids, creator, open flag, extras, several counters and
 * scores, review flags, a list of SrDetail and a linked LearningActivity. Apart from accessors,
 * the only logic is the static transfrom. It links each concept in a page to the context activity
 * whose id equals the concept's laId, changing the concepts in place. The activity stays as it was
 * when no context activity matches.
 */
package cn.edu.pellazo.lcell.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class Concept implements Serializable {
    private String id;
    private String laId;
    private String creatorId;
    private boolean open;
    private String extras;
    private int mlDepth;
    private int tlPath;
    /**
     * Read and written through two accessor pairs, getETotal/setETotal and geteTotal/seteTotal,
     * which both touch this one field.
     */
    private double eTotal;
    private int nNum;
    private int bNum;
    private long createTime;
    /**
     * Object counterpart of creatorId; nothing here keeps the two in step.
     */
    private User creator;
    private double averageScore;
    private boolean reviewOk;
    private boolean canReview;
    private List<SrDetail> srDetatils;
    /**
     * Set by transfrom from the page context; otherwise null unless set directly.
     */
    private LearningActivity activity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLaId() {
        return laId;
    }

    public void setLaId(String laId) {
        this.laId = laId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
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

    public int getMlDepth() {
        return mlDepth;
    }

    public void setMlDepth(int mlDepth) {
        this.mlDepth = mlDepth;
    }

    public int getTlPath() {
        return tlPath;
    }

    public void setTlPath(int tlPath) {
        this.tlPath = tlPath;
    }

    public double getETotal() {
        return eTotal;
    }

    public void setETotal(double eTotal) {
        this.eTotal = eTotal;
    }

    public double getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(double averageScore) {
        this.averageScore = averageScore;
    }

    public boolean isReviewOk() {
        return reviewOk;
    }

    public void setReviewOk(boolean reviewOk) {
        this.reviewOk = reviewOk;
    }

    public boolean isCanReview() {
        return canReview;
    }

    public void setCanReview(boolean canReview) {
        this.canReview = canReview;
    }

    public List<SrDetail> getSrDetatils() {
        return srDetatils;
    }

    public void setSrDetatils(List<SrDetail> srDetatils) {
        this.srDetatils = srDetatils;
    }

    public int getnNum() {
        return nNum;
    }

    public void setnNum(int nNum) {
        this.nNum = nNum;
    }

    public int getbNum() {
        return bNum;
    }

    public void setbNum(int bNum) {
        this.bNum = bNum;
    }

    public double geteTotal() {
        return eTotal;
    }

    public void seteTotal(double eTotal) {
        this.eTotal = eTotal;
    }

    public LearningActivity getActivity() {
        return activity;
    }

    public void setActivity(LearningActivity activity) {
        this.activity = activity;
    }

    /**
     * Walks every concept and, for each one, every context activity; with c concepts and a
     * activities that is c × a id comparisons, so 20 concepts and 5 activities give 100.
     */
    public static void transfrom(Page<Concept> conceptPage) {
        for (Concept concept : conceptPage.getContent()) {
            // The null check is repeated for each concept; when the activity list is null, every
            // concept keeps its current activity.
            if (conceptPage.getContext().getActivities() != null) {
                for (LearningActivity activity : conceptPage.getContext().getActivities()) {
                    // There is no break, so among activities sharing an id the last one wins. A
                    // concept with a null laId matches an activity with a null id, since
                    // TextUtils.equals treats two nulls as equal.
                    if (TextUtils.equals(activity.getId(), concept.getLaId())) {
                        concept.setActivity(activity);
                    }
                }
            }
        }
    }
}
