package cn.edu.pellazo.lcell.entity.event;

/**
 * 在预览页面打分点击提交之后发送这个事件开刷新UI
 */
public class MarkingSuccessEvent {
}
