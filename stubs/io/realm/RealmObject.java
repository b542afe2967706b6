/*
 * Stand-in for Realm Java 3.x, which no package registry serves and whose native core cannot load
 * on a JVM. Written from this app's calls.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {
    /**
     * The store that holds this object; null for an object no Realm created.
     */
    Realm.Store store;

    public final void deleteFromRealm() {
        if (store == null)
            throw new IllegalStateException("This object is not managed by a Realm.");
        store.remove(this);
    }

    public static boolean isValid(RealmModel object) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }
}
