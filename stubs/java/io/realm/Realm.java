/*
 * Stand-in for Realm (io.realm.Realm), which cannot run on a JVM: an in-memory object store.
 * There is one store for the app's data folder (as a Realm file lives there), kept for the life
 * of the process. Objects handed out by queries, createObject and copyToRealmOrUpdate are the
 * stored objects themselves, so a change made to them (inside a transaction) is kept.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    /** Stored objects by class, in insertion order. Guarded by itself. */
    private static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();
    /** Data folder the store belongs to; a different folder (another install) starts empty. */
    private static String storeDir;
    /** Schema version of the stored data, -1 while nothing has been opened. */
    private static long storeVersion = -1;
    private static RealmConfiguration defaultConfiguration;

    private boolean closed;
    private boolean inTransaction;

    private Realm() {
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        String dir = context.getFilesDir().getAbsolutePath();
        synchronized (STORE) {
            if (!dir.equals(storeDir)) {
                storeDir = dir;
                STORE.clear();
                storeVersion = -1;
            }
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (STORE) {
            defaultConfiguration = configuration;
        }
    }

    /**
     * Opens the store with the default configuration. Data stored under a lower schema version
     * goes through the configuration's migration first.
     */
    public static Realm getDefaultInstance() {
        synchronized (STORE) {
            if (defaultConfiguration == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            long version = defaultConfiguration.getSchemaVersion();
            if (version < storeVersion) {
                throw new IllegalArgumentException("Provided schema version " + version
                        + " is less than last set version " + storeVersion + ".");
            }
            if (storeVersion >= 0 && version > storeVersion && defaultConfiguration.getMigration() != null) {
                defaultConfiguration.getMigration().migrate(new DynamicRealm(), storeVersion, version);
            }
            storeVersion = version;
        }
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    /**
     * Runs the transaction between begin and commit; if it throws, the transaction is ended and
     * the exception passed on.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            inTransaction = false;
            throw e;
        }
    }

    /** Creates a new object of the class with its default values and stores it. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        E object = newInstance(clazz);
        synchronized (STORE) {
            listOf(clazz).add(object);
        }
        return object;
    }

    /**
     * Stores a copy of the object, or, when an object with the same @PrimaryKey value is stored
     * already, copies the object's fields onto that one. Returns the stored object.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkInTransaction();
        Class<E> clazz = (Class<E>) object.getClass();
        Field primaryKey = null;
        for (Field field : fieldsOf(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                primaryKey = field;
            }
        }
        if (primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        Object key = valueOf(primaryKey, object);
        synchronized (STORE) {
            List<RealmObject> list = listOf(clazz);
            for (RealmObject stored : list) {
                if (key == null ? valueOf(primaryKey, stored) == null : key.equals(valueOf(primaryKey, stored))) {
                    if (stored != object) {
                        copyFields(object, stored);
                    }
                    return (E) stored;
                }
            }
            E copy = newInstance(clazz);
            copyFields(object, copy);
            list.add(copy);
            return copy;
        }
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    // ---- store access for RealmQuery and RealmObject ----

    /** The stored objects of a class, as a list of their own. */
    static List<RealmObject> objectsOf(Class<?> clazz) {
        synchronized (STORE) {
            List<RealmObject> list = STORE.get(clazz);
            return list == null ? new ArrayList<RealmObject>() : new ArrayList<>(list);
        }
    }

    /** Removes the stored object itself; false if it is not in the store. */
    static boolean remove(RealmObject object) {
        synchronized (STORE) {
            List<RealmObject> list = STORE.get(object.getClass());
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) == object) {
                        list.remove(i);
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /** The persisted fields of a model class: its own and its superclasses' up to RealmObject. */
    static List<Field> fieldsOf(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field fieldOf(Class<?> clazz, String name) {
        for (Field field : fieldsOf(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object valueOf(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<RealmObject> listOf(Class<?> clazz) {
        List<RealmObject> list = STORE.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            STORE.put(clazz, list);
        }
        return list;
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field field : fieldsOf(from.getClass())) {
                field.set(to, field.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an object of " + clazz + ": it needs a no-arg constructor", e);
        }
    }
}
