package cn.edu.pellazo.lcell.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of a learning cell's users, named by its type (collaborate, favorite, browser or
 * contributor). The users list starts empty, so callers can add a page's content to it directly.
 */
public class LCellUser {
    private String type;
    private List<User> users = new ArrayList<>();

    public LCellUser(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public List<User> getUsers() {
        return users;
    }
}
