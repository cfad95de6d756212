package cn.edu.pellazo.lcell.entity;

/**
 * One classification code (grade, subject, publisher, vocation, discipline) with a local checked
 * state for the filter screens. Id 0 is the "全部" entry the screens add themselves.
 */
public class Outline {
    private int id;
    private String name;
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
