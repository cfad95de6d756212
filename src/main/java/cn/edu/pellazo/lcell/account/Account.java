/*
 * A Realm-stored login record keyed by username, with a status flag that marks whether this
 * account is the one logged in. UserPrefs finds the current account by querying for STATUS_LOGGED,
 * and login and logout change only this flag. Saving the same username again updates the existing
 * row.
 */
package cn.edu.pellazo.lcell.account;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Account extends RealmObject {

    public static final int STATUS_LOGGED = 1;
    public static final int STATUS_LOGOUT = 0;

    @PrimaryKey
    private String username;
    private String password;
    /**
     * Defaults to 0, which equals STATUS_LOGOUT, so a new Account counts as logged out until login
     * sets it.
     */
    private int status;

    /**
     * Realm builds instances through this no-argument constructor.
     */
    public Account() {
    }

    public Account(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
