package cn.edu.pellazo.lcell.entity;

/**
 * A province picked when editing the user's address: its code and its name.
 */
public class Province {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
