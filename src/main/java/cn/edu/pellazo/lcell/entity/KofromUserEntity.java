/*
 * Serializable pair of a Ko id and a User, both null until set. Serializing it with a non-null
 * user also requires User to be Serializable.
 */
package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

public class KofromUserEntity implements Serializable{
    private String koId;
    private User user;

    public String getKoId() {
        return koId;
    }

    public User getUser() {
        return user;
    }

    public void setKoId(String koId) {
        this.koId = koId;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
