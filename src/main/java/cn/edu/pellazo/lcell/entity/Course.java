package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

/**
 * A course. creator is filled from the page context by transform.
 */
public class Course implements Serializable {
    private String id;
    private String title;
    private String image;
    private String type;
    /**
     * Comma-separated tags.
     */
    private String label;
    private String summary;
    private String creatorId;
    private User creator;
    private long createTime;
    private double point;
    private int joinCount;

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

    public String getSummary() {
        return summary;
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

    public int getJoinCount() {
        return joinCount;
    }

    /**
     * Sets each course's creator from the users in the page context, matching by creatorId. A
     * null page, content, context or user list leaves the courses unchanged.
     */
    public static void transform(Page<Course> page) {
        if (page == null || page.getContent() == null) {
            return;
        }
        for (Course course : page.getContent()) {
            User creator = page.findUser(course.creatorId);
            if (creator != null) {
                course.creator = creator;
            }
        }
    }
}
