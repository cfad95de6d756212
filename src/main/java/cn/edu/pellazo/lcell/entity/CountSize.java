package cn.edu.pellazo.lcell.entity;

/**
 * EventBus event carrying how many classification items are selected in a fragment.
 */
public class CountSize {
    private int size;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
