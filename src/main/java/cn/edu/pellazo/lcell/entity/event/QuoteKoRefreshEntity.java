package cn.edu.pellazo.lcell.entity.event;

/**
 * 在搜索页面的一些操作后,通过EventBus传递刷新操作到其他模块界面
 * 1.添加收藏知识点后
 */
public class QuoteKoRefreshEntity {
}
