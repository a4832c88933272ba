// Stand-in for Realm's io.realm.Sort (Realm Java is not served in a usable form): the sort order
// taken by RealmQuery.findAllSorted.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
