package cn.edu.pellazo.lcell.entity.tbk;

import java.util.List;

/**
 * The classroom record (课堂实录) of a learning cell: its sections in order.
 */
public class CourseRecord {
    private List<Section> sections;

    public List<Section> getSections() {
        return sections;
    }
}
