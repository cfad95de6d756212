/*
 * Serializable wrapper around one int size, which stays 0 until set.
 */
package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

public class WorkCount  implements Serializable {

    int size;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
