package cn.edu.pellazo.lcell.entity.event;

/**
 * 刷新缓存的事件
 */
public class RefreshCache {
}
