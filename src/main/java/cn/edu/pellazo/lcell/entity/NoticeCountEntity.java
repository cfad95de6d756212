/*
 * Holds one notice count as an int, which is 0 until set.
 */
package cn.edu.pellazo.lcell.entity;

public class NoticeCountEntity {
    /**
     * 通知数目
     */
    private int notice;

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }
}
