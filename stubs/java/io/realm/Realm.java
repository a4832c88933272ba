// Stand-in for Realm Java's io.realm.Realm (the served Realm 10.x needs an Android-only native
// library and a Gradle bytecode transformer, and lacks findAllSorted): an in-memory object store
// for the RealmObject models, shared by every thread of the process and emptied when it ends.
// Each thread gets its own Realm instance with its own write transaction, as in Realm; writes
// must run inside a transaction, transactions do not nest, and cancelTransaction rolls the store
// and the changed fields of its objects back to where the transaction began.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    /** The work that executeTransaction runs inside one write transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Object LOCK = new Object();
    // model class -> its stored objects, in insertion order
    private static final Map<Class<?>, List<RealmObject>> TABLES = new LinkedHashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new LinkedHashMap<>();
    private static final ThreadLocal<Realm> INSTANCES = new ThreadLocal<>();
    private static Context applicationContext;
    private static long version;

    private boolean inTransaction;
    private Map<Class<?>, List<RealmObject>> snapshotTables;
    private Map<RealmObject, Object[]> snapshotValues;

    private Realm() {
    }

    /** Must be called once (from the Application) before the first getDefaultInstance. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** This thread's instance over the default (in-memory) store. */
    public static Realm getDefaultInstance() {
        synchronized (Realm.class) {
            if (applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
        }
        Realm realm = INSTANCES.get();
        if (realm == null) {
            realm = new Realm();
            INSTANCES.set(realm);
        }
        return realm;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /**
     * In Realm, beginTransaction blocks while another thread holds a write transaction. Here
     * threads can hold transactions at the same time, and cancelling one restores the snapshot it
     * took, which drops changes other threads made meanwhile.
     */
    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        synchronized (LOCK) {
            snapshotTables = new LinkedHashMap<>();
            snapshotValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> table : TABLES.entrySet()) {
                snapshotTables.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (RealmObject object : table.getValue()) {
                    snapshotValues.put(object, readValues(object));
                }
            }
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be committed outside a write transaction.");
        }
        synchronized (LOCK) {
            version++;
        }
        inTransaction = false;
        snapshotTables = null;
        snapshotValues = null;
    }

    /** Undoes every change made since beginTransaction: stored objects and their fields. */
    public void cancelTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Can't cancel a non-existing write transaction.");
        }
        synchronized (LOCK) {
            for (List<RealmObject> objects : TABLES.values()) {
                for (RealmObject object : objects) {
                    object.realmManaged = false;
                }
            }
            TABLES.clear();
            for (Map.Entry<Class<?>, List<RealmObject>> table : snapshotTables.entrySet()) {
                TABLES.put(table.getKey(), new ArrayList<>(table.getValue()));
            }
            for (Map.Entry<RealmObject, Object[]> saved : snapshotValues.entrySet()) {
                writeValues(saved.getKey(), saved.getValue());
                saved.getKey().realmManaged = true;
            }
            version++;
        }
        inTransaction = false;
        snapshotTables = null;
        snapshotValues = null;
    }

    /** Runs the transaction between begin and commit; on an exception it is cancelled and rethrown. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * Stores a copy of the object (and of the RealmObjects it refers to) and returns the stored
     * copy. With a @PrimaryKey field, an object already stored under the same key is updated in
     * place instead; without one the copy is added. An object the store already holds is returned
     * as it is.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // Realm throws IllegalArgumentException here when the class has no @PrimaryKey field. Here
        // such a class simply gets a new stored copy.
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        synchronized (LOCK) {
            return store(object, new IdentityHashMap<RealmObject, RealmObject>());
        }
    }

    /** copyToRealmOrUpdate for each object; returns the stored objects in the same order. */
    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkInTransaction();
        if (objects == null) {
            return new ArrayList<>();
        }
        List<E> given = new ArrayList<>();
        for (E object : objects) {
            given.add(object);
        }
        List<E> stored = new ArrayList<>();
        synchronized (LOCK) {
            IdentityHashMap<RealmObject, RealmObject> copies = new IdentityHashMap<>();
            for (E object : given) {
                if (object == null) {
                    throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
                }
                stored.add(store(object, copies));
            }
        }
        return stored;
    }

    /** Stores a copy of a new object, as copyToRealmOrUpdate does, and returns the stored copy. */
    public <E extends RealmObject> E copyToRealm(E object) {
        // Realm's copyToRealm throws when an object with the same primary key is already stored.
        // Here that object is updated in place.
        return copyToRealmOrUpdate(object);
    }

    /** copyToRealm for each object; returns the stored objects in the same order. */
    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        return copyToRealmOrUpdate(objects);
    }

    /** Same storing as copyToRealmOrUpdate, without handing back the stored object. */
    public void insertOrUpdate(RealmObject object) {
        copyToRealmOrUpdate(object);
    }

    /** Removes every stored object of the class. */
    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        synchronized (LOCK) {
            List<RealmObject> objects = TABLES.remove(clazz);
            if (objects != null) {
                for (RealmObject object : objects) {
                    object.realmManaged = false;
                }
            }
            version++;
        }
    }

    // ---- store internals, used by RealmObject, RealmQuery and RealmResults ----

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    static void removeObject(RealmObject object) {
        synchronized (LOCK) {
            List<RealmObject> objects = TABLES.get(object.getClass());
            if (objects != null) {
                for (int i = 0; i < objects.size(); i++) {
                    if (objects.get(i) == object) {
                        objects.remove(i);
                        break;
                    }
                }
            }
            object.realmManaged = false;
            version++;
        }
    }

    static long version() {
        synchronized (LOCK) {
            return version;
        }
    }

    /** The stored objects of a class, in insertion order (a copy of the list). */
    static <E extends RealmObject> List<E> objectsOf(Class<E> clazz) {
        synchronized (LOCK) {
            List<E> result = new ArrayList<>();
            List<RealmObject> objects = TABLES.get(clazz);
            if (objects != null) {
                for (RealmObject object : objects) {
                    result.add(clazz.cast(object));
                }
            }
            return result;
        }
    }

    /** The stored fields of a model class (its own and its superclasses' up to RealmObject). */
    static List<Field> fieldsOf(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        // Fields are chosen by modifiers alone, and no @Ignore annotation is
                        // checked, while Realm leaves @Ignore fields out of the stored schema.
                        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                            continue;
                        }
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    static Field fieldNamed(Class<?> clazz, String name) {
        for (Field field : fieldsOf(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object valueOf(RealmObject object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E store(E object, IdentityHashMap<RealmObject, RealmObject> copies) {
        if (object.realmManaged) {
            return object;
        }
        RealmObject done = copies.get(object);
        if (done != null) {
            return (E) done;
        }
        Class<?> clazz = object.getClass();
        Field key = primaryKeyOf(clazz);
        E target = null;
        if (key != null) {
            Object keyValue = valueOf(object, key);
            for (RealmObject stored : tableOf(clazz)) {
                if (keyValue == null ? valueOf(stored, key) == null : keyValue.equals(valueOf(stored, key))) {
                    target = (E) stored;
                    break;
                }
            }
        }
        boolean isNew = target == null;
        if (isNew) {
            target = (E) newInstance(clazz);
        }
        copies.put(object, target);
        for (Field field : fieldsOf(clazz)) {
            Object value = valueOf(object, field);
            if (value instanceof RealmObject) {
                value = store((RealmObject) value, copies);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmObject ? store((RealmObject) item, copies) : item);
                }
                value = list;
            }
            try {
                field.set(target, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        if (isNew) {
            target.realmManaged = true;
            tableOf(clazz).add(target);
        }
        version++;
        return target;
    }

    private static List<RealmObject> tableOf(Class<?> clazz) {
        List<RealmObject> objects = TABLES.get(clazz);
        if (objects == null) {
            objects = new ArrayList<>();
            TABLES.put(clazz, objects);
        }
        return objects;
    }

    private static Field primaryKeyOf(Class<?> clazz) {
        for (Field field : fieldsOf(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Class " + clazz.getName() + " needs a constructor without arguments.", e);
        }
    }

    private static Object[] readValues(RealmObject object) {
        List<Field> fields = fieldsOf(object.getClass());
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            Object value = valueOf(object, fields.get(i));
            // a list is saved with its contents, so that adding to or removing from it is undone too
            values[i] = value instanceof RealmList ? new SavedList((RealmList<?>) value) : value;
        }
        return values;
    }

    private static void writeValues(RealmObject object, Object[] values) {
        List<Field> fields = fieldsOf(object.getClass());
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            if (value instanceof SavedList) {
                value = ((SavedList) value).restore();
            }
            try {
                fields.get(i).set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final class SavedList {
        private final Collection<Object> list;
        private final List<Object> contents;

        @SuppressWarnings("unchecked")
        SavedList(Collection<?> list) {
            this.list = (Collection<Object>) list;
            this.contents = new ArrayList<>(list);
        }

        Collection<Object> restore() {
            list.clear();
            list.addAll(contents);
            return list;
        }
    }
}
