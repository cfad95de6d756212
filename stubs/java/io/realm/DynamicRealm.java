/*
 * Stand-in for Realm's DynamicRealm (io.realm.DynamicRealm), which cannot run on a JVM: what a
 * migration receives. The in-memory store keeps objects as they are, so its schema has nothing
 * to change.
 */
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
