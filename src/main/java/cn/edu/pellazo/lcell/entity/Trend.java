package cn.edu.pellazo.lcell.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import cn.edu.pellazo.lcell.entity.lcell.Ko;

/**
 * One entry of a user's trend feed: the creator did an action on the object named by module and
 * objectId. TrendPage.transtorm links the object and sets contentType (0 ko, 1 kg, 2 community,
 * 3 course, 4 resource), which is also the item type the feed adapters lay it out by.
 */
public class Trend implements MultiItemEntity {
    private String module;
    private String objectId;
    private String action;
    private String creatorId;
    private long createTime;

    private int contentType;
    private User creator;
    private Ko ko;
    private Kg kg;
    private Community community;
    private Course course;
    private ResourceFile resource;

    /**
     * The verb shown before the object, for the actions the server reports; an unknown or null
     * action gives "".
     */
    public static String getActionStr(String action) {
        if (action == null) {
            return "";
        }
        switch (action) {
            case "created":
                return "创建了";
            case "uploaded":
                return "上传了";
            case "joined":
                return "加入了";
            case "learning":
                return "开始学习";
            case "collaborated":
                return "协作了";
            case "referenced":
                return "引用了";
            default:
                return "";
        }
    }

    @Override
    public int getItemType() {
        return contentType;
    }

    public String getModule() {
        return module;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getAction() {
        return action;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public Ko getKo() {
        return ko;
    }

    public void setKo(Ko ko) {
        this.ko = ko;
    }

    public Kg getKg() {
        return kg;
    }

    public void setKg(Kg kg) {
        this.kg = kg;
    }

    public Community getCommunity() {
        return community;
    }

    public void setCommunity(Community community) {
        this.community = community;
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public ResourceFile getResource() {
        return resource;
    }

    public void setResource(ResourceFile resource) {
        this.resource = resource;
    }
}
