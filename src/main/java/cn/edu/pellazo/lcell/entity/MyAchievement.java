/*
 * Holds a user's achievement counters grouped by kind of object, with one nested bean per kind
 * that carries only the counts that kind has. Resources and courses count created only,
 * communities add joined, and kos and kgs also count cooperated. Every class exposes getters only,
 * so the counts are never changed here.
 */
package cn.edu.pellazo.lcell.entity;

/**
 * A user's achievement counts, per kind of object: created, cooperated on and joined.
 */
public class MyAchievement {
    private ResourceBean resource;
    private KoBean ko;
    private KgBean kg;
    private CommunityBean community;
    private CourseBean course;

    public ResourceBean getResource() {
        return resource;
    }

    public KoBean getKo() {
        return ko;
    }

    public KgBean getKg() {
        return kg;
    }

    public CommunityBean getCommunity() {
        return community;
    }

    public CourseBean getCourse() {
        return course;
    }

    /**
     * Resources keep a created count only, with no cooperated or joined count to read.
     */
    public static class ResourceBean {
        private int created;

        public int getCreated() {
            return created;
        }
    }

    /**
     * Kos and kgs share the same three counts but stay separate types, so each can change on its
     * own.
     */
    public static class KoBean {
        private int created;
        private int cooperated;
        private int joined;

        public int getCreated() {
            return created;
        }

        public int getCooperated() {
            return cooperated;
        }

        public int getJoined() {
            return joined;
        }
    }

    public static class KgBean {
        private int created;
        private int cooperated;
        private int joined;

        public int getCreated() {
            return created;
        }

        public int getCooperated() {
            return cooperated;
        }

        public int getJoined() {
            return joined;
        }
    }

    /**
     * Communities count created and joined but have no cooperated count.
     */
    public static class CommunityBean {
        private int created;
        private int joined;

        public int getCreated() {
            return created;
        }

        public int getJoined() {
            return joined;
        }
    }

    public static class CourseBean {
        private int created;

        public int getCreated() {
            return created;
        }
    }
}
