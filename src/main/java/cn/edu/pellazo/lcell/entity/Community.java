package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

/**
 * A learning community. member is the current user's membership, null when the user has never
 * applied; passed and pending are the current user's join state as the list endpoints report it.
 */
public class Community implements Serializable {
    private String id;
    private String title;
    private String description;
    private String image;
    /**
     * "class", "subject" or "course".
     */
    private String type;
    private String creatorId;
    private User creator;
    private long createTime;
    private int membersCount;
    private int topicsCount;
    private boolean passed;
    private boolean pending;
    /**
     * The course of a course community, else null.
     */
    private Course course;
    private MemberBean member;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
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

    public int getMembersCount() {
        return membersCount;
    }

    public int getTopicsCount() {
        return topicsCount;
    }

    public boolean isPassed() {
        return passed;
    }

    public boolean isPending() {
        return pending;
    }

    public Course getCourse() {
        return course;
    }

    public MemberBean getMember() {
        return member;
    }

    /**
     * Sets each community's creator from the users in the page context, matching by creatorId. A
     * null page, content, context or user list leaves the communities unchanged.
     */
    public static void transformUser(Page<Community> communityPage) {
        if (communityPage == null || communityPage.getContent() == null) {
            return;
        }
        for (Community community : communityPage.getContent()) {
            User creator = communityPage.findUser(community.getCreatorId());
            if (creator != null) {
                community.setCreator(creator);
            }
        }
    }

    /**
     * The current user's membership of a community. auditState is -1 for not a member, 0 for
     * awaiting approval and 1 for a member; pending, passed and rejected are the same state as
     * flags, and manager marks a community manager.
     */
    public static class MemberBean implements Serializable {
        private int auditState;
        private boolean pending;
        private boolean passed;
        private boolean rejected;
        private boolean manager;

        public int getAuditState() {
            return auditState;
        }

        public boolean isPending() {
            return pending;
        }

        public boolean isPassed() {
            return passed;
        }

        public boolean isRejected() {
            return rejected;
        }

        public boolean isManager() {
            return manager;
        }
    }
}
