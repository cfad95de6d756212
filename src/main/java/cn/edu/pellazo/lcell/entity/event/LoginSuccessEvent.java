package cn.edu.pellazo.lcell.entity.event;

/**
 * 登录成功的刷新事件
 */
public class LoginSuccessEvent {
}
