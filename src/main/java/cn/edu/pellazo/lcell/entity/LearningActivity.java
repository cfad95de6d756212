package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

/**
 * A learning activity of a learning cell, by type (discussion, qa, assignment, reflection, vote,
 * exercise, concept, socialreview), with its own module and id for the activity endpoints, its
 * creator, and the time window it is open in when enterTimeEnabled (epoch ms). Serializable,
 * since it is passed in Intents, alone or inside a KoSection.
 */
public class LearningActivity implements Serializable {
    private String id;
    private String module;
    private String type;
    private String title;
    private String summary;
    private String description;
    private String creatorId;
    private User creator;
    private long createTime;
    private boolean enterTimeEnabled;
    private long startTime;
    private long endTime;
    private boolean evaluateTimeEnabled;

    /**
     * Sets each activity's creator from the users in the page context, matching by creatorId. A
     * page without content, context or users is left as it is.
     */
    public static void transFormCreator(Page<LearningActivity> page) {
        if (page == null || page.getContent() == null) {
            return;
        }
        for (LearningActivity activity : page.getContent()) {
            User creator = page.findUser(activity.creatorId);
            if (creator != null) {
                activity.creator = creator;
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getModule() {
        return module;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getDescription() {
        return description;
    }

    public User getCreator() {
        return creator;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isEnterTimeEnabled() {
        return enterTimeEnabled;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isEvaluateTimeEnabled() {
        return evaluateTimeEnabled;
    }
}
