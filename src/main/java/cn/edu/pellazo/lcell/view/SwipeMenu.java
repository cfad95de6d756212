package cn.edu.pellazo.lcell.view;

/**
 * 侧滑菜单，由SwipeMenuCreator.create填充
 */
public class SwipeMenu {
}
