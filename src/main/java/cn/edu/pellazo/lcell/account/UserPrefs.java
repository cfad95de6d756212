/*
 * A process-wide singleton that caches the logged-in account, the user token and the client token
 * in memory, with the default Realm as backing store. Each getter reads Realm only while its cache
 * is null. It copies the row into a plain object and closes the Realm before returning. The save
 * methods fill the cache and upsert under a fixed id, while the set methods change only the cache.
 * Login and logout work by flipping the account's status and saving it.
 */
package cn.edu.pellazo.lcell.account;

import io.realm.Realm;

public class UserPrefs {

    private static UserPrefs singleton;

    private Account account;

    private AccessTokenEntity accessToken;

    private AccessTokenEntity clientToken;

    private boolean isLogin;

    private UserPrefs() {
    }

    public static UserPrefs getInstance() {
        // The second check inside the lock stops a thread that waited on the lock from creating a
        // second instance.
        if (singleton == null) {
            synchronized (UserPrefs.class) {
                if (singleton == null) {
                    singleton = new UserPrefs();
                }
            }
        }
        return singleton;
    }

    /**
     * 获取AccessToken
     *
     * @return AccessToken
     */
    public AccessTokenEntity getAccessToken() {
        // When no row exists the cache stays null, so each call queries again and returns null.
        if (accessToken == null) {
            Realm realm = Realm.getDefaultInstance();
            try {
                AccessTokenEntity entity = realm.where(AccessTokenEntity.class).equalTo("id", "access_token").findFirst();
                if (entity != null) {
                    // The managed result is no longer valid once the Realm closes in finally, so a
                    // detached copy is cached instead.
                    accessToken = entity.newInstance();
                }
            } finally {
                realm.close();
            }
        }
        return accessToken;
    }

    /**
     * 保存AccessToken
     *
     * @param token
     */
    public void saveAccessToken(AccessTokenEntity token) {
        // The cache holds the caller's object itself, and the setId call below also changes that
        // object.
        accessToken = token;

        Realm realm = Realm.getDefaultInstance();
        try {
            token.setId("access_token");
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(token));
        } finally {
            realm.close();
        }
    }

    /**
     * 设置AccessToken
     *
     * @param token
     */
    public void setAccessToken(AccessTokenEntity token) {
        // This changes memory only. The stored row is left as it was, and getAccessToken stops
        // reading Realm while this value is non-null.
        accessToken = token;
    }

    /**
     * 获取ClientToken
     *
     * @return ClientToken
     */
    public AccessTokenEntity getClientToken() {
        if (clientToken == null) {
            Realm realm = Realm.getDefaultInstance();
            try {
                AccessTokenEntity entity = realm.where(AccessTokenEntity.class).equalTo("id", "client_token").findFirst();
                if (entity != null) {
                    clientToken = entity.newInstance();
                }
            } finally {
                realm.close();
            }
        }
        return clientToken;
    }

    /**
     * 保存Client Token
     *
     * @param token
     */
    public void saveClientToken(AccessTokenEntity token) {
        clientToken = token;

        Realm realm = Realm.getDefaultInstance();
        try {
            token.setId("client_token");
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(token));
        } finally {
            realm.close();
        }
    }

    /**
     * 设置ClientToken
     *
     * @param token
     */
    public void setClientToken(AccessTokenEntity token) {
        clientToken = token;
    }

    /**
     * 获取当前已登录账户
     *
     * @return Account
     */
    public Account getAccount() {
        if (account == null) {
            Realm realm = Realm.getDefaultInstance();
            try {
                // Only the first row with a logged-in status is read.
                Account entity = realm.where(Account.class).equalTo("status", Account.STATUS_LOGGED).findFirst();
                if (entity != null) {
                    account = new Account(entity.getUsername(), entity.getPassword());
                    account.setStatus(Account.STATUS_LOGGED);
                }
            } finally {
                realm.close();
            }
        }
        return account;
    }

    /**
     * 登陆APP
     */
    public void login(Account acc) {
        // A null account is ignored. The cache is not updated here, so getAccount shows the new
        // account only if its cache was still null.
        if (acc != null) {
            acc.setStatus(Account.STATUS_LOGGED);
            saveAccount(acc);
        }

    }

    /**
     * 登出APP
     */
    public void logout() {
        // Calling getAccount fills the cache from Realm, so account is non-null on the lines
        // below.
        if (getAccount() == null) {
            return;
        }
        account.setStatus(Account.STATUS_LOGOUT);
        saveAccount(account);
        // Clearing the cache makes the next getAccount query Realm again.
        account = null;
    }

    /**
     * 保存账户
     *
     * @param acc
     */
    private void saveAccount(Account acc) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // The upsert matches on the username primary key, so an existing account row is
            // updated in place.
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(acc));
        } finally {
            realm.close();
        }
    }


}
