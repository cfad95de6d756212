/*
 * Stand-in for Realm's RealmResults (io.realm.RealmResults), which cannot run on a JVM: the
 * stored objects a query found, as a list; sorting gives a new list.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** Sorted by the first field, then by the second; null values come first in ascending order. */
    public RealmResults<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        List<E> sorted = new ArrayList<>(objects);
        if (!sorted.isEmpty()) {
            Class<?> clazz = sorted.get(0).getClass();
            Comparator<E> comparator = by(Realm.fieldOf(clazz, fieldName1), sortOrder1)
                    .thenComparing(by(Realm.fieldOf(clazz, fieldName2), sortOrder2));
            Collections.sort(sorted, comparator);
        }
        return new RealmResults<>(sorted);
    }

    private Comparator<E> by(final Field field, final Sort order) {
        return new Comparator<E>() {
            @SuppressWarnings("unchecked")
            @Override
            public int compare(E a, E b) {
                Comparable<Object> x = (Comparable<Object>) Realm.valueOf(field, a);
                Object y = Realm.valueOf(field, b);
                int result;
                if (x == null || y == null) {
                    result = x == null ? (y == null ? 0 : -1) : 1;
                } else {
                    result = x.compareTo(y);
                }
                return order == Sort.DESCENDING ? -result : result;
            }
        };
    }
}
