package cn.edu.pellazo.lcell.entity;

/**
 * A page of community notices (communities/{cid}/notices) read as raw beans: a notice
 * (ContentBean) and its creator (ContextBean.UsersBean).
 */
public class BroadCastEntity {

    public static class ContentBean {
        private String title;
        private String content;
        private String creatorId;
        private long created;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public long getCreated() {
            return created;
        }
    }

    public static class ContextBean {

        public static class UsersBean {
            private String username;

            public String getUsername() {
                return username;
            }
        }
    }
}
