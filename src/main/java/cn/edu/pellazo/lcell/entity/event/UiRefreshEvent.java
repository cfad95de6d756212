package cn.edu.pellazo.lcell.entity.event;

/**
 * Asks the lists of one type ("type_ko", "ko", "resource") to refresh, optionally carrying the new
 * point (-1 when unchanged) and join count of the item that changed.
 */
public class UiRefreshEvent {
    private String type;
    private int point;
    private int joinCount;

    public UiRefreshEvent(String type) {
        this.type = type;
    }

    public UiRefreshEvent(String type, int point) {
        this.type = type;
        this.point = point;
    }

    public UiRefreshEvent(String type, int point, int joinCount) {
        this.type = type;
        this.point = point;
        this.joinCount = joinCount;
    }

    public String getType() {
        return type;
    }

    public int getPoint() {
        return point;
    }

    public int getJoinCount() {
        return joinCount;
    }
}
