// Stand-in for Realm's io.realm.RealmResults (Realm Java is not served in a usable form): the
// live result of a RealmQuery. Like Realm's, it is re-evaluated after every change of the
// in-memory store, so it always lists the objects that match now.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final Field sortField;
    private final Sort sortOrder;
    private List<E> current = new ArrayList<>();
    private long seenVersion = -1;

    RealmResults(RealmQuery<E> query, Field sortField, Sort sortOrder) {
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    private List<E> rows() {
        long version = Realm.version();
        if (version != seenVersion) {
            List<E> found = query.matches();
            if (sortField != null) {
                Comparator<E> comparator = new Comparator<E>() {
                    @Override
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    public int compare(E left, E right) {
                        Object a = Realm.valueOf(left, sortField);
                        Object b = Realm.valueOf(right, sortField);
                        if (a == null || b == null) {
                            return a == b ? 0 : (a == null ? -1 : 1);
                        }
                        return ((Comparable) a).compareTo(b);
                    }
                };
                Collections.sort(found, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(comparator) : comparator);
            }
            current = found;
            seenVersion = version;
        }
        return current;
    }
}
