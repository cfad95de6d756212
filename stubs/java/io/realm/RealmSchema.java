/*
 * Stand-in for Realm's RealmSchema (io.realm.RealmSchema), which cannot run on a JVM: the schema
 * a migration reads; the in-memory store has no schema to change.
 */
package io.realm;

public class RealmSchema {

    RealmSchema() {
    }
}
