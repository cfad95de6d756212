package cn.edu.pellazo.lcell.entity;

/**
 * Description:好友动态
 */
public class FriendNew {
}
