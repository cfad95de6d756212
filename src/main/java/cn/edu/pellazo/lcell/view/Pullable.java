package cn.edu.pellazo.lcell.view;

/**
 * 下拉刷新与上拉加载更多 接口
 */
public interface Pullable {
    /**
     * 判断是否可以下拉
     *
     * @return
     */
    boolean canPullDown();

    /**
     * 判断是否可以上拉
     *
     * @return
     */
    boolean canPullUp();

}
