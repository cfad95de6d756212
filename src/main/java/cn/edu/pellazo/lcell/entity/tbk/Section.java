package cn.edu.pellazo.lcell.entity.tbk;

import java.util.List;

/**
 * One section of a classroom record: its name and its records in order.
 */
public class Section {
    private String name;
    private List<Record> records;

    public String getName() {
        return name;
    }

    public List<Record> getRecords() {
        return records;
    }
}
