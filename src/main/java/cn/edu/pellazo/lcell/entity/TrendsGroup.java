package cn.edu.pellazo.lcell.entity;

import cn.edu.pellazo.lcell.entity.lcell.Ko;

import java.util.List;

/**
 * One post of the friends' space: a free-text post with optional image attachments, or (type
 * "results") a record that the creator did an action (created, uploaded, referenced,
 * collaborated, joined, learning) on a ko, kg, resource or community, with the comments on it
 * embedded in discuss.
 */
public class TrendsGroup {
    private String id;
    private String type;
    private String module;
    private String action;
    private String content;
    private String creatorId;
    private User creator;
    private long createTime;
    private List<AttachmentsBean> attachments;
    private DiscussBean discuss;
    /**
     * The object a "results" record is about, one of these four by module.
     */
    private Ko kos;
    private Kg kgs;
    private ResourceFile files;
    private Community community;
    /**
     * For a "referenced" record: what was referenced.
     */
    private ExtrasMapBean extrasMap;

    /**
     * Links each post to its creator from the users in the page context, matching by creatorId.
     * A post whose creator is not in the context keeps the creator it came with. A page without
     * content, context or users is left as it is.
     */
    public static void transformResults(Page<TrendsGroup> page) {
        if (page == null || page.getContent() == null) {
            return;
        }
        for (TrendsGroup trendsGroup : page.getContent()) {
            User creator = page.findUser(trendsGroup.getCreatorId());
            if (creator != null) {
                trendsGroup.creator = creator;
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getModule() {
        return module;
    }

    public String getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public User getCreator() {
        return creator;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<AttachmentsBean> getAttachments() {
        return attachments;
    }

    public DiscussBean getDiscuss() {
        return discuss;
    }

    public void setDiscuss(DiscussBean discuss) {
        this.discuss = discuss;
    }

    public Ko getKos() {
        return kos;
    }

    public Kg getKgs() {
        return kgs;
    }

    public ResourceFile getFiles() {
        return files;
    }

    public Community getCommunity() {
        return community;
    }

    public ExtrasMapBean getExtrasMap() {
        return extrasMap;
    }

    /**
     * An image attached to a post, stored as a resource file.
     */
    public static class AttachmentsBean {
        private String fileId;

        public String getFileId() {
            return fileId;
        }
    }

    /**
     * The referenced object of a "referenced" record: its module, type and name, and its id in
     * the list named by the module.
     */
    public static class ExtrasMapBean {
        private String module;
        private String type;
        private String objectName;
        private List<String> ko;
        private List<String> kg;
        private List<String> resource;
        private List<String> community;

        public String getModule() {
            return module;
        }

        public String getType() {
            return type;
        }

        public String getObjectName() {
            return objectName;
        }

        public List<String> getKo() {
            return ko;
        }

        public List<String> getKg() {
            return kg;
        }

        public List<String> getResource() {
            return resource;
        }

        public List<String> getCommunity() {
            return community;
        }
    }

    /**
     * The comments on a post; a comment with a "to" user is a reply to that user.
     */
    public static class DiscussBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public static class ContentBean {
            private String id;
            private String content;
            private CreatorBean creator;
            private ToBean to;

            public String getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public CreatorBean getCreator() {
                return creator;
            }

            public ToBean getTo() {
                return to;
            }

            public static class CreatorBean {
                private String id;
                private String nickname;
                private String phone;
                private String email;
                private String username;

                public String getId() {
                    return id;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getPhone() {
                    return phone;
                }

                public String getEmail() {
                    return email;
                }

                public String getUsername() {
                    return username;
                }
            }

            public static class ToBean {
                private String nickname;
                private String phone;
                private String email;
                private String username;

                public String getNickname() {
                    return nickname;
                }

                public String getPhone() {
                    return phone;
                }

                public String getEmail() {
                    return email;
                }

                public String getUsername() {
                    return username;
                }
            }
        }
    }
}
