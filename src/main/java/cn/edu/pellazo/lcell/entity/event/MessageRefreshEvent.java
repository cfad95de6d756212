package cn.edu.pellazo.lcell.entity.event;

/**
 * 消息EventBus
 * 主要用于通知前台刷新
 */
public class MessageRefreshEvent {
}
