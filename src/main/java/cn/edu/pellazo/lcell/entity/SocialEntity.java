/*
 * Flattened view of a Community built for display. It holds the title, cover url, counts, the
 * creation time as formatted text, the creator's nickname, join status and a manager flag.
 * transform is the only builder with logic: it copies fields from a Community, formats the time,
 * compares the creator id with the given user id, and derives the joined flag from the membership
 * and passed state.
 */
package cn.edu.pellazo.lcell.entity;

import android.text.TextUtils;

import cn.edu.pellazo.lcell.utils.DateUtil;

import java.io.Serializable;

@Deprecated
public class SocialEntity implements Serializable{
    String title;
    /**
     * 班级id
     */
    String cid;
    /**
     * 创建时间
     */
    String createTime; //createTime
    /**
     * 创建者
     */
    String creator;//creator
    /**
     * 班课描述
     */
    String description; //description
    /**
     * 是否加入班课
     */
    Boolean isJoined;  //isJoined
    /**
     * 地址 (封面图片或者灰色头像)
     */
    String url; //url

    Integer membersNum; // membersNum
    Integer notesNum; //notesNum

    boolean pending;
    boolean passed;
    String type;
    Community.MemberBean member;
    boolean isManager;//是否为管理员

    Course course;

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getJoined() {
        return isJoined;
    }

    public void setJoined(Boolean joined) {
        isJoined = joined;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getMembersNum() {
        return membersNum;
    }

    public void setMembersNum(Integer membersNum) {
        this.membersNum = membersNum;
    }

    public Integer getNotesNum() {
        return notesNum;
    }

    public void setNotesNum(Integer notesNum) {
        this.notesNum = notesNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Community.MemberBean getMember() {
        return member;
    }

    public void setMember(Community.MemberBean member) {
        this.member = member;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    /**
     * Builds a new entity from community for the viewer userId. community must be non-null; a null
     * userId makes the manager check fail unless the creator id is also null.
     */
    public static SocialEntity transform(Community community,String userId) {
        SocialEntity socialEntity = new SocialEntity();

        socialEntity.setCid(community.getId());
        socialEntity.setType(community.getType());
        socialEntity.setTitle(community.getTitle());
        socialEntity.setUrl(community.getImage());
        socialEntity.setCourse(community.getCourse());
        socialEntity.setMembersNum(community.getMembersCount());
        socialEntity.setNotesNum(community.getTopicsCount());
        socialEntity.setPassed(community.isPassed());
        socialEntity.setPending(community.isPending());
        // Stores the time as text formatted by DateUtil with a year-month-day hour:minute pattern,
        // so readers get a display string rather than the raw value.
        socialEntity.setCreateTime(DateUtil.getDate(community.getCreateTime(), "yyyy-MM-dd HH:mm"));
        // Manager means the community's creator id equals userId. TextUtils.equals also reports
        // true when both are null.
        socialEntity.setManager(TextUtils.equals(community.getCreatorId(),userId));

        // If the community has no creator object, the creator name stays null instead of taking
        // the fallback.
        if (community.getCreator() != null) {
            String nickName = community.getCreator().getNickname();
            // A null, empty or whitespace-only nickname is replaced by a fixed fallback name, so a
            // present creator always yields a non-blank creator string.
            if (nickName == null || nickName.trim().equals("")) {
                nickName = "佚名";
            }
            socialEntity.setCreator(nickName);
        }

        socialEntity.setDescription(community.getDescription());
        // With no member object, the viewer counts as joined only when the community is passed;
        // for example, member null and passed true gives joined true. With a member object, joined
        // is always true and the member is copied over, whatever passed says.
        if (community.getMember()==null) {
            socialEntity.setJoined(false);
            if (community.isPassed()) {
                socialEntity.setJoined(true);
            }
        }else {
            socialEntity.setJoined(true);
            socialEntity.setMember(community.getMember());
        }
        return socialEntity;
    }
}
