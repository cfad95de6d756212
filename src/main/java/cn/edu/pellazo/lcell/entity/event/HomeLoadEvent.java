package cn.edu.pellazo.lcell.entity.event;

/**
 * 加载实际的fragment事件
 */
public class HomeLoadEvent {
}
