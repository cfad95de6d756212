/*
 * Serializable holder of one authority flag set through the constructor; with no no-argument
 * constructor, new instances must be given the flag.
 */
package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

/**
 * Description: 权限entity,判断是否用识别新闻和笔记
 */
public class GetPowerEntity implements Serializable {
    private boolean authority;

    public GetPowerEntity(boolean authority) {
        this.authority = authority;
    }

    public boolean isAuthority() {
        return authority;
    }

    public void setAuthority(boolean authority) {
        this.authority = authority;
    }
}
