/*
 * Stand-in for the interface Realm's annotation processor generates for RealmResourceEntity
 * (io.realm.RealmResourceEntityRealmProxyInterface), which cannot run on a JVM: the accessors of
 * its stored fields.
 */
package io.realm;

public interface RealmResourceEntityRealmProxyInterface {

    String realmGet$community();

    String realmGet$communityId();

    String realmGet$communityTitle();

    long realmGet$createdTime();

    boolean realmGet$downState();

    String realmGet$resource();

    String realmGet$resourceId();

    int realmGet$type();

    String realmGet$userId();

    void realmSet$community(String community);

    void realmSet$communityId(String communityId);

    void realmSet$communityTitle(String communityTitle);

    void realmSet$createdTime(long createdTime);

    void realmSet$downState(boolean downState);

    void realmSet$resource(String resource);

    void realmSet$resourceId(String resourceId);

    void realmSet$type(int type);

    void realmSet$userId(String userId);
}
