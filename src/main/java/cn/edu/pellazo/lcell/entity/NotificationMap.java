/*
 * Groups notifications into three lists: unprocessed, processed and awaiting audit. Each list is
 * null until set, and each getter returns the stored list itself, so changes made through it show
 * here.
 */
package cn.edu.pellazo.lcell.entity;

import java.util.List;

/**
 * 实体类
 */

public class NotificationMap {
    /**
     * 待处理信息
     */
    private List<Notifications> unProcessed;
    /**
     * 处理信息
     */
    private List<Notifications> processed;
    /**
     * 审核信息
     */
    private List<Notifications> beAudit;

    public List<Notifications> getUnProcessed() {
        return unProcessed;
    }

    public void setUnProcessed(List<Notifications> unProcessed) {
        this.unProcessed = unProcessed;
    }

    public List<Notifications> getProcessed() {
        return processed;
    }

    public void setProcessed(List<Notifications> processed) {
        this.processed = processed;
    }

    public List<Notifications> getBeAudit() {
        return beAudit;
    }

    public void setBeAudit(List<Notifications> beAudit) {
        this.beAudit = beAudit;
    }


}
