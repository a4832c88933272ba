// Stand-in for Realm's io.realm.RealmQuery (Realm Java is not served in a usable form): a query
// over the objects of one model class in the in-memory store of io.realm.Realm. Conditions are
// ANDed; field names are the model's Java field names, as in Realm.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value, String.class);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value, Number.class);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value, Number.class);
    }

    public RealmQuery<E> equalTo(String fieldName, Short value) {
        return condition(fieldName, value, Number.class);
    }

    public RealmQuery<E> equalTo(String fieldName, Byte value) {
        return condition(fieldName, value, Number.class);
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return condition(fieldName, value, Number.class);
    }

    public RealmQuery<E> equalTo(String fieldName, Float value) {
        return condition(fieldName, value, Number.class);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value, Boolean.class);
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return condition(fieldName, value, Date.class);
    }

    /** The first matching object in store order, or null. */
    public E findFirst() {
        List<E> found = matches();
        return found.isEmpty() ? null : found.get(0);
    }

    /** Every matching object in store order; the results follow later changes of the store. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, Sort.ASCENDING);
    }

    /** Every matching object ordered by the field (nulls first when ascending, as in Realm). */
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return new RealmResults<>(this, Realm.fieldNamed(clazz, fieldName), sortOrder);
    }

    List<E> matches() {
        List<E> found = new ArrayList<>();
        for (E object : Realm.objectsOf(clazz)) {
            boolean match = true;
            for (int i = 0; i < fields.size() && match; i++) {
                match = same(Realm.valueOf(object, fields.get(i)), values.get(i));
            }
            if (match) {
                found.add(object);
            }
        }
        return found;
    }

    private RealmQuery<E> condition(String fieldName, Object value, Class<?> kind) {
        Field field = Realm.fieldNamed(clazz, fieldName);
        Class<?> type = box(field.getType());
        if (!kind.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was " + type.getSimpleName()
                    + ", expected " + kind.getSimpleName() + ".");
        }
        fields.add(field);
        values.add(value);
        return this;
    }

    private static boolean same(Object stored, Object wanted) {
        if (stored == null || wanted == null) {
            return stored == wanted;
        }
        if (stored instanceof Number && wanted instanceof Number) {
            if (stored instanceof Double || stored instanceof Float || wanted instanceof Double || wanted instanceof Float) {
                return ((Number) stored).doubleValue() == ((Number) wanted).doubleValue();
            }
            return ((Number) stored).longValue() == ((Number) wanted).longValue();
        }
        return stored.equals(wanted);
    }

    /**
     * Every primitive numeric type maps to Number here, so any numeric equalTo fits any numeric
     * field. Realm keeps integer, float and double fields apart and throws on such a mismatch.
     */
    private static Class<?> box(Class<?> type) {
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == double.class || type == float.class) {
            return Number.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        return type;
    }
}
