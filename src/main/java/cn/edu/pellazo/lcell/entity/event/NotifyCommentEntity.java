package cn.edu.pellazo.lcell.entity.event;

/**
 * 主页的signal
 * 可以通知增加评论和刷新问答列表
 */
public class NotifyCommentEntity {
}
