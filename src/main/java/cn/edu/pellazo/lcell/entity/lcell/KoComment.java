/*
 * Models a Q&A comment: it adds threading ids, vote counts, a weight, the current vote and an
 * attached score to the fields inherited from Comment, and it fills in user objects for a page of
 * such comments. transformUser walks each comment in a Page and that comment's direct replies, and
 * hands each one to putUser. putUser matches creatorId and toId against the page context's shared
 * user list and sets creator and to. Comments reference users only by id, so creator and to keep
 * their parsed values until transformUser runs on the page.
 */
package cn.edu.pellazo.lcell.entity.lcell;

import android.text.TextUtils;

import cn.edu.pellazo.lcell.entity.Comment;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.User;

import java.util.List;

/**
 * 问答的评论实体类 注释的名称有一个问题,不要跟Comment冲突,GSON解析
 */
public class KoComment extends Comment {
    private String parentId;
    private String rootId;
    private int voteUps;
    private int voteDowns;
    private int weight;
    private VoteBean vote;//是否参与投票的成员变量
    private KoScore koScore;//关联打分实体的基本信息

    public KoComment() {
    }

    /**
     * 用于乐学社区回复问答创建评论的时候使用
     *
     * @param objectId
     * @param creatorId
     * @param created
     * @param anonymous
     * @param content
     * @param score
     */
    public KoComment(String objectId, String creatorId, long created, boolean anonymous, String content, KoScore score) {
        // This short constructor sets only what a new reply needs. id, parentId, rootId, the vote
        // counts, weight, vote and replies stay at their defaults of null or zero.
        this.objectId = objectId;
        this.creatorId = creatorId;
        this.created = created;
        this.anonymous = anonymous;
        this.content = content;
        this.koScore = score;
    }

    /**
     * Every argument is copied straight to its field without checks; the replies page is stored by
     * reference.
     */
    public KoComment(String id, String objectId, String creatorId, User creator, long created, long updated, boolean anonymous, String title, int score, String content, String parentId, String rootId, String toId, User to, int voteUps, int voteDowns, int weight, Page<Comment> replies, VoteBean vote, KoScore koScore) {
        this.id = id;
        this.objectId = objectId;
        this.creatorId = creatorId;
        this.creator = creator;
        this.created = created;
        this.updated = updated;
        this.anonymous = anonymous;
        this.title = title;
        this.score = score;
        this.content = content;
        this.parentId = parentId;
        this.rootId = rootId;
        this.toId = toId;
        this.to = to;
        this.voteUps = voteUps;
        this.voteDowns = voteDowns;
        this.weight = weight;
        this.replies = replies;
        this.vote = vote;
        this.koScore = koScore;
    }

    @Override
    public String getObjectId() {
        return objectId;
    }

    @Override
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public int getVoteUps() {
        return voteUps;
    }

    public void setVoteUps(int voteUps) {
        this.voteUps = voteUps;
    }

    public int getVoteDowns() {
        return voteDowns;
    }

    public void setVoteDowns(int voteDowns) {
        this.voteDowns = voteDowns;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public VoteBean getVote() {
        return vote;
    }

    public void setVote(VoteBean vote) {
        this.vote = vote;
    }

    public KoScore getKoScore() {
        return koScore;
    }

    public void setKoScore(KoScore koScore) {
        this.koScore = koScore;
    }

    /**
     * Holds one vote record for a comment: who cast it, on which comment, when, and an int vote
     * value stored as given.
     */
    public static class VoteBean {
        private String id;

        private String creatorId;

        private User creator;

        private String commentId;

        private long created;

        private int vote;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public User getCreator() {
            return creator;
        }

        public void setCreator(User creator) {
            this.creator = creator;
        }

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public long getCreated() {
            return created;
        }

        public void setCreated(long created) {
            this.created = created;
        }

        public int getVote() {
            return vote;
        }

        public void setVote(int vote) {
            this.vote = vote;
        }
    }

    /**
     * 根据分页上下文中的用户列表,为评论及其回复填充用户信息
     *
     * @param comments
     */
    public static void transformUser(Page<KoComment> comments) {
        // The page's content list must be non-null because it is iterated directly, while replies
        // are null-checked below.
        for (KoComment koComment : comments.getContent()) {
            putUser(comments, koComment);//将问答评论的用户添加
            // Only one level of replies is visited; a reply's own replies, if any, keep their
            // unresolved users.
            if (koComment.getReplies() != null && koComment.getReplies().getContent() != null) {
                List<Comment> replies = koComment.getReplies().getContent();
                for (Comment comment : replies) {
                    putUser(comments, comment);//将评论回复的用户添加进去
                }
            }
        }
    }

    /**
     * 为不同的字段赋值
     *
     * @param comments
     * @param koComment
     */
    private static void putUser(Page<KoComment> comments, Comment koComment) {
        String creatorId = koComment.getCreatorId();
        String toId = koComment.getToId();
        // If the page has no context or no user list, the method changes nothing, and creator and
        // to keep whatever they held.
        if (comments.getContext() != null && comments.getContext().getUsers() != null)
            for (User userTemp : comments.getContext().getUsers()) {
                // Both ids are compared against every user with no early exit, so if the list
                // repeats an id, the last match wins. TextUtils.equals treats two nulls as equal.
                // Example: users [A, B], creatorId B and toId A give creator = B and to = A after
                // one pass.
                if (TextUtils.equals(creatorId, userTemp.getId())) {
                    koComment.setCreator(userTemp);
                }
                if (TextUtils.equals(toId, userTemp.getId())) {
                    koComment.setTo(userTemp);
                }
            }
    }
}
