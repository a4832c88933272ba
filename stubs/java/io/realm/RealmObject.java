// Stand-in for Realm's io.realm.RealmObject (Realm Java is not served in a usable form): the base
// class of stored models. An object is "managed" once it is held by the in-memory store of
// io.realm.Realm; deleteFromRealm removes it from there.
package io.realm;

public abstract class RealmObject {

    // transient: never part of the stored fields, nor of Gson's JSON
    transient boolean realmManaged;

    /**
     * Removes this managed object from the store. Like Realm, it must run inside a write
     * transaction and only on an object that the store holds.
     */
    public final void deleteFromRealm() {
        if (!realmManaged) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        Realm.getDefaultInstance().checkInTransaction();
        Realm.removeObject(this);
    }
}
