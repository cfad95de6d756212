package cn.edu.pellazo.lcell.entity;

import java.util.List;

/**
 * Friends grouped under one index label: an upper-case letter A-Z, or "#" for everything else.
 * Groups sort by label, with "#" after all the letters.
 */
public class MyfriendGroup implements Comparable<MyfriendGroup> {
    private List<Friend> friends;
    private String type;

    public MyfriendGroup(List<Friend> friends, String type) {
        this.friends = friends;
        this.type = type;
    }

    public List<Friend> getFriends() {
        return friends;
    }

    public String getType() {
        return type;
    }

    @Override
    public int compareTo(MyfriendGroup another) {
        boolean thisOther = "#".equals(type);
        boolean anotherOther = "#".equals(another.type);
        if (thisOther || anotherOther) {
            // "#" goes last; two "#" groups are equal.
            return thisOther == anotherOther ? 0 : (thisOther ? 1 : -1);
        }
        return type.compareTo(another.type);
    }
}
