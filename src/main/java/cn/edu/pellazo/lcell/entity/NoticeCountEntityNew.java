/*
 * Holds four separate counts (notice, system, verification and audit), each 0 until set.
 */
package cn.edu.pellazo.lcell.entity;

public class NoticeCountEntityNew {
     private int Notice;
    public int getNotice() {
        return Notice;
    }
    public void setNotice(int notice) {
        this.Notice = notice;
    }
    /**
     * Inside this class the simple name System means this field, not java.lang.System, so the
     * standard class must be written fully qualified here.
     */
    private int System;
    public int getSystem() {
        return System;
    }
    public void setSystem(int system) {
        this.System = system;
    }
    private int Verification;
    public int getVerification() {
        return Verification;
    }
    public void setVerification(int verification) {
        this.Verification = verification;
    }
    private int Audit;
    public int getAudit() {
        return Audit;
    }
    public void setAudit(int audit) {
        this.Audit = audit;
    }
}
