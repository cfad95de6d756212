package cn.edu.pellazo.lcell.entity.event;

/**
 * 我的主界面中的通知消息
 */
public class NotifyRefreshEvent {
}
