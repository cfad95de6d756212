/*
 * Stand-in for Realm's RealmMigration (io.realm.RealmMigration), which cannot run on a JVM:
 * called by Realm.getDefaultInstance when the stored data has a lower schema version.
 */
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
