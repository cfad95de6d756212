/*
 * Stand-in for Realm's RealmQuery (io.realm.RealmQuery), which cannot run on a JVM: equality
 * conditions on the fields of one model class, evaluated over the in-memory store (see Realm).
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    /** The first stored object (in the order stored) that meets all conditions, or null. */
    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The list is built once, from the store as it is at this call, so later changes to the store
     * do not show in it, unlike Realm, where the RealmResults that findAll returns are live and
     * follow later changes.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(find());
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        fields.add(Realm.fieldOf(clazz, fieldName));
        values.add(value);
        return this;
    }

    @SuppressWarnings("unchecked")
    private List<E> find() {
        List<E> found = new ArrayList<>();
        for (RealmObject object : Realm.objectsOf(clazz)) {
            if (matches(object)) {
                found.add((E) object);
            }
        }
        return found;
    }

    private boolean matches(RealmObject object) {
        for (int i = 0; i < fields.size(); i++) {
            Object actual = Realm.valueOf(fields.get(i), object);
            Object wanted = values.get(i);
            if (actual instanceof Number && wanted instanceof Number) {
                if (((Number) actual).longValue() != ((Number) wanted).longValue()) {
                    return false;
                }
            } else if (actual == null ? wanted != null : !actual.equals(wanted)) {
                return false;
            }
        }
        return true;
    }
}
