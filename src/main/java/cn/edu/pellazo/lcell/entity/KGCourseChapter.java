/*
 * Serializable wrapper holding a list of KgContentGroup outlines; the same list reference is
 * stored and returned.
 */
package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;
import java.util.List;

public class KGCourseChapter implements Serializable {
    private List<KgContentGroup> outlines;

    public List<KgContentGroup> getOutlines() {
        return outlines;
    }

    public void setOutlines(List<KgContentGroup> outlines) {
        this.outlines = outlines;
    }
}
