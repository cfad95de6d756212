/*
 * A Realm migration whose migrate method fetches the schema but applies no changes to it. Every
 * instance equals every other and hashes to 37, so defaultVersion plays no part in equality.
 */
package cn.edu.pellazo.lcell.config;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class RealmMigrattion implements RealmMigration {
    private Integer defaultVersion;

    public RealmMigrattion() {
    }

    public RealmMigrattion(Integer defaultVersion) {
        this.defaultVersion = defaultVersion;
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
    }

    @Override
    public int hashCode() {
        // This fixed hash agrees with equals, because every instance compares equal.
        return 37;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RealmMigrattion;
    }

    public Integer getDefaultVersion() {
        return defaultVersion;
    }

    public void setDefaultVersion(Integer defaultVersion) {
        this.defaultVersion = defaultVersion;
    }
}
