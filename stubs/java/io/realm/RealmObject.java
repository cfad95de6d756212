/*
 * Stand-in for Realm's RealmObject (io.realm.RealmObject), which cannot run on a JVM: the base of
 * the stored model classes. A stored object is the one the in-memory store (see Realm) holds.
 */
package io.realm;

public abstract class RealmObject {

    public RealmObject() {
    }

    /** Removes this stored object from the store. */
    public final void deleteFromRealm() {
        if (!Realm.remove(this)) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to "
                    + "instantiate RealmObjects with Realm.createObject()");
        }
    }
}
