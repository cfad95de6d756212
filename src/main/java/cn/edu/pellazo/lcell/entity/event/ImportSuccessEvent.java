package cn.edu.pellazo.lcell.entity.event;

/**
 * 操作类事件 :
 * 1. 导入知识点页面导入知识点成功后，发送此事件到我的知识点页
 * 2. 知识点标签页面标签变化后，返回后要刷新我的知识点页
 * 3. 删除我的知识点或者设置知识点标签后，发送此事件刷新知识点列表页
 */
public class ImportSuccessEvent {
}
