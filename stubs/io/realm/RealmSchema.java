/*
 * Stand-in for Realm Java 3.x's native core, which cannot load on a JVM: only the signatures that
 * the generated ConfigRealmProxy and Migrations call, which this stand-in never runs.
 */
package io.realm;

import io.realm.internal.ColumnInfo;

public class RealmSchema {
    public boolean contains(String className) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public RealmObjectSchema create(String className) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public RealmObjectSchema get(String className) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }
}
