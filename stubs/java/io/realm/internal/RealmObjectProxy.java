/*
 * Stand-in for Realm's generated-proxy interface (io.realm.internal.RealmObjectProxy), which
 * cannot run on a JVM. The in-memory store (see io.realm.Realm) stores the model objects
 * themselves, so no object implements it.
 */
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
