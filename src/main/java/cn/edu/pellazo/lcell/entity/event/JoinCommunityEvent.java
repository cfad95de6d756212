/*
 * Carries whether the user joined or left a community, plus an optional Community object, as the
 * payload of a refresh event.
 */
package cn.edu.pellazo.lcell.entity.event;

import cn.edu.pellazo.lcell.entity.Community;

/**
 * 入驻或退出社区后,发送事件刷新UI
 */
public class JoinCommunityEvent {
    public boolean isJoined;
    private Community community;
    /**
     * This constructor leaves community null, so handlers that call getCommunity must allow for a
     * null result.
     */
    public JoinCommunityEvent(boolean isJoined) {
        this.isJoined = isJoined;
    }
    public JoinCommunityEvent(boolean isJoined, Community community) {
        this.isJoined = isJoined;
        this.community = community;
    }

    public boolean isJoined() {
        return isJoined;
    }

    public void setJoined(boolean joined) {
        isJoined = joined;
    }

    public Community getCommunity() {
        return community;
    }

    public void setCommunity(Community community) {
        this.community = community;
    }

}
