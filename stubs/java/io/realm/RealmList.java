// Stand-in for Realm's io.realm.RealmList (Realm Java is not served in a usable form): the list
// type of a model's to-many field. Gson fills it like any list; copying a model into the store
// copies the objects it holds into the store too.
package io.realm;

import java.util.ArrayList;

/**
 * Always a plain ArrayList, unlike Realm's RealmList, whose managed lists read and write the
 * database itself.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
        super();
    }
}
