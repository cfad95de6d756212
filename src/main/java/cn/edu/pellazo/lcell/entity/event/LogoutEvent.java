package cn.edu.pellazo.lcell.entity.event;

/**
 * 退出登录的刷新事件
 */
public class LogoutEvent {
}
