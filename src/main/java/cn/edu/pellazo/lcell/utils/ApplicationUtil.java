/*
 * Holds one User for the whole process, created together with the instance on the first
 * synchronized getInstance call.
 */
package cn.edu.pellazo.lcell.utils;

import cn.edu.pellazo.lcell.entity.User;

/**
 * 全局单例，保存正在填写的用户信息（user_2）
 */
public class ApplicationUtil {

    private static ApplicationUtil instance;

    private User user_2 = new User();

    private ApplicationUtil() {
    }

    public static synchronized ApplicationUtil getInstance() {
        if (instance == null) {
            instance = new ApplicationUtil();
        }
        return instance;
    }

    /**
     * Returns the same object every time, so a change made by one caller is seen by all the
     * others.
     */
    public User getUser_2() {
        return user_2;
    }
}
