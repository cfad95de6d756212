package cn.edu.pellazo.lcell.entity;

/**
 * EventBus event asking the comment screen to delete the comment with this id.
 */
public class CommentDeleteEntity {
    private String commentId;

    public CommentDeleteEntity(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentId() {
        return commentId;
    }
}
