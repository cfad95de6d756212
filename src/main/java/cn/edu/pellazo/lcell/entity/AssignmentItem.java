package cn.edu.pellazo.lcell.entity;

import java.util.List;

/**
 * One submitted assignment (homework file) of a learning activity. The creator is sent inline;
 * srDetatils holds the reviews it got.
 */
public class AssignmentItem {
    private String id;
    private String laId;
    private String creatorId;
    private User creator;
    private String title;
    /**
     * The file kind, e.g. doc, pdf, txt, ppt, image, video or audio.
     */
    private String type;
    private long created;
    private ResourceFile file;
    private LearningActivity activity;
    private List<SrDetail> srDetatils;
    private boolean canReview;
    private boolean reviewOk;

    public String getId() {
        return id;
    }

    public String getLaId() {
        return laId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public User getCreator() {
        return creator;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public long getCreated() {
        return created;
    }

    public ResourceFile getFile() {
        return file;
    }

    public LearningActivity getActivity() {
        return activity;
    }

    public List<SrDetail> getSrDetatils() {
        return srDetatils;
    }

    public boolean isCanReview() {
        return canReview;
    }

    public boolean isReviewOk() {
        return reviewOk;
    }
}
