package cn.edu.pellazo.lcell.entity.event;

import cn.edu.pellazo.lcell.entity.lcell.Ko;

/**
 * Posted when the hint dialog is confirmed: the Ko it was opened for (null when it was opened for
 * a comment) and its flag, 0 delete, 1 refuse, 2 approve.
 */
public class LcellDialogEvent {
    private Ko ko;
    private int flag;

    public LcellDialogEvent(Ko ko, int flag) {
        this.ko = ko;
        this.flag = flag;
    }

    public Ko getKo() {
        return ko;
    }

    public int getFlag() {
        return flag;
    }
}
