/*
 * Holds one community member record: ids, entry time, seq, audit state, role and review flags, a
 * header string and a linked User. The static transformUser fills in each member's User from the
 * page context's user list by matching getUserId against each user's getId. It changes the members
 * in place and returns the same page object it was given. clone builds a fresh member that carries
 * over only the role flags and the User.
 */
package cn.edu.pellazo.lcell.entity;

import android.text.TextUtils;

public class CommunityMember implements Cloneable {
    private String id;  //用户成员ID
    private String userId;
    private long enterTime;
    private int seq; //入学年份
    private int auditState; //认证状态
    private boolean manager; //是否管理员
    private boolean imported; //是否导入
    private boolean superManger; //是否创建者
    private boolean passed; //管理员通过的
    private boolean rejected; //管理员拒绝的
    private boolean pending; //未经过审核的

    private String header;
    /**
     * Null until set, either directly or by transformUser matching userId against the page
     * context's users.
     */
    private User user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getAuditState() {
        return auditState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public boolean isImported() {
        return imported;
    }

    public void setImported(boolean imported) {
        this.imported = imported;
    }

    public boolean isSuperManger() {
        return superManger;
    }

    public void setSuperManger(boolean superManger) {
        this.superManger = superManger;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public boolean isRejected() {
        return rejected;
    }

    public void setRejected(boolean rejected) {
        this.rejected = rejected;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Builds a new object rather than calling super.clone, so only manager, superManger and user
     * are carried across. id, userId, enterTime, seq, auditState, the review flags and header keep
     * their defaults (null, 0, false). The User reference is shared with the source, so changes to
     * that User show through both objects.
     */
    @Override
    public CommunityMember clone() throws CloneNotSupportedException {
        CommunityMember communityMember = new CommunityMember();
        communityMember.setManager(isManager());
        communityMember.setSuperManger(superManger);
        communityMember.setUser(user);
        return communityMember;
    }

    public static Page<CommunityMember> transformUser(Page<CommunityMember> communityMemberPage) {
        if (communityMemberPage.getContent() != null) {
            for (CommunityMember communityMember : communityMemberPage.getContent()) {
                // Members that already have a User are left as they are.
                if (communityMember.getUser() == null) {
                    if (communityMemberPage.getContext().getUsers() != null) {
                        for (int i = 0; i < communityMemberPage.getContext().getUsers().size(); i++) {
                            User user = communityMemberPage.getContext().getUsers().get(i);
                            // There is no break, so if several context users share the id, the
                            // last one in the list is the one kept.
                            if (TextUtils.equals(user.getId(), communityMember.getUserId())) {
                                communityMember.setUser(user);
                            }
                        }
                    } else {
                        // A null user list ends the whole method at the first member lacking a
                        // User, so later members are not looked at either.
                        return communityMemberPage;
                    }
                }
            }
        } else {
            return communityMemberPage;
        }
        return communityMemberPage;
    }
}
