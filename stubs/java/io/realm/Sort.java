/*
 * Stand-in for Realm's Sort (io.realm.Sort), which cannot run on a JVM: the sort orders.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
