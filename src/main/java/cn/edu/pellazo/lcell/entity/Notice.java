package cn.edu.pellazo.lcell.entity;

/**
 * A message addressed to the current user: the sender did an operation on an object (module,
 * objectType, objectId, objectName), with extra details in extras. Review and verification
 * requests carry the result once handled ("Accepted" or a refusal). Ids are numeric.
 */
public class Notice {
    private long id;
    private String module;
    private String operation;
    private String objectId;
    private String objectName;
    private String objectType;
    private String senderId;
    private User sender;
    private long createTime;
    private String result;
    private Extras extras;

    /**
     * Sets each notice's sender from the users in the page context, matching by senderId. A page
     * without content, context or users is left as it is.
     */
    public static void transformUser(Page<Notice> page) {
        if (page == null || page.getContent() == null) {
            return;
        }
        for (Notice notice : page.getContent()) {
            User sender = page.findUser(notice.getSenderId());
            if (sender != null) {
                notice.sender = sender;
            }
        }
    }

    public long getId() {
        return id;
    }

    public String getModule() {
        return module;
    }

    public String getOperation() {
        return operation;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getSenderId() {
        return senderId;
    }

    public User getSender() {
        return sender;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getResult() {
        return result;
    }

    public Extras getExtras() {
        return extras;
    }

    /**
     * Details that depend on the operation: the names of the other objects involved (ko, kg,
     * community, activity, task, parent), the comment or review text and score, the ko to open,
     * the old and new evaluation schemes, and the module and name of a replaced object.
     */
    public static class Extras {
        private String content;
        private String comment_content;
        private double score;
        private String ko_id;
        private String ko_name;
        private String ko_type;
        private String kg_name;
        private String community_name;
        private String activity_name;
        private String task_name;
        private String parentTitle;
        private String objectModule;
        private String objectName;
        private String oldScheme;
        private String newScheme;

        public String getContent() {
            return content;
        }

        public String getComment_content() {
            return comment_content;
        }

        public double getScore() {
            return score;
        }

        public String getKo_id() {
            return ko_id;
        }

        public String getKo_name() {
            return ko_name;
        }

        public String getKo_type() {
            return ko_type;
        }

        public String getKg_name() {
            return kg_name;
        }

        public String getCommunity_name() {
            return community_name;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public String getTask_name() {
            return task_name;
        }

        public String getParentTitle() {
            return parentTitle;
        }

        public String getObjectModule() {
            return objectModule;
        }

        public String getObjectName() {
            return objectName;
        }

        public String getOldScheme() {
            return oldScheme;
        }

        public String getNewScheme() {
            return newScheme;
        }
    }
}
