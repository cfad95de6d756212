package cn.edu.pellazo.lcell.entity;

import java.util.List;

/**
 * A page of community notices (communities/{cid}/notices) read as raw beans: the notices in
 * content and their creators in context.users.
 */
public class BroadCastEntity {
    private List<ContentBean> content;
    private ContextBean context;

    public List<ContentBean> getContent() {
        return content;
    }

    public ContextBean getContext() {
        return context;
    }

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
        private List<UsersBean> users;

        public List<UsersBean> getUsers() {
            return users;
        }

        public static class UsersBean {
            private String id;
            private String username;

            public String getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
