package cn.edu.pellazo.lcell.entity.event;

/**
 * 语义网中创建原型后刷新
 */
public class NotifySmanticEvent {
}
