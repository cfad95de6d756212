package cn.edu.pellazo.lcell.ui.view;

import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.ui.base.IBaseView;

/**
 * 个人首页
 */

public interface IPersonalHomepageView extends IBaseView {

    //刷新用户信息
    void refreshUserInfo(User user);

}
