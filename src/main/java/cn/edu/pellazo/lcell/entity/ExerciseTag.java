/*
 * Serializable wrapper around one int tag with a getter and setter.
 */
package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

public class ExerciseTag implements Serializable {
    int tag;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
