package cn.edu.pellazo.lcell.entity;

import cn.edu.pellazo.lcell.entity.lcell.Ko;

/**
 * A ko, kg or resource file referenced into a community; only the one matching the reference's
 * type is set.
 */
public class CommunityResource {
    private String id;
    private long createTime;
    private Ko ko;
    private Kg kg;
    private ResourceFile resource;

    public String getId() {
        return id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Ko getKo() {
        return ko;
    }

    public Kg getKg() {
        return kg;
    }

    public ResourceFile getResource() {
        return resource;
    }
}
