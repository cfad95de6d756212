package cn.edu.pellazo.lcell.entity;

/**
 * An address area picked when editing the user's profile: its code and its name.
 */
public class City {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
