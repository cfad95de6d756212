package cn.edu.pellazo.lcell.entity;

/**
 * A community's dynamics: what members did (posted, published a work, recommended a resource,
 * started a task, or a user event), with the users they refer to in the context.
 */
public class SocialDynamicEntity {

    /**
     * One dynamic: who (userId), what kind of target (discussion, work, resource, task or user),
     * the target's name and when.
     */
    public static class ContentBean {
        private String userId;
        private String targetType;
        private String targetName;
        private long createTime;

        public String getUserId() {
            return userId;
        }

        public String getTargetType() {
            return targetType;
        }

        public String getTargetName() {
            return targetName;
        }

        public long getCreateTime() {
            return createTime;
        }
    }

    /**
     * The users that the dynamics refer to by userId.
     */
    public static class ContextBean {

        public static class UsersBean {
            private String nickname;

            public String getNickname() {
                return nickname;
            }
        }
    }
}
