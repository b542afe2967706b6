/*
 * Stand-in for Realm Java 3.x's native core, which cannot load on a JVM: only the signatures that
 * the generated ConfigRealmProxy and Migrations call, which this stand-in never runs.
 */
package io.realm.internal;

import java.util.Map;

public abstract class ColumnInfo implements Cloneable {
    protected final long getValidColumnIndex(String realmPath, Table table, String className, String columnName) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public Map<String, Long> getIndicesMap() {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public void setIndicesMap(Map<String, Long> indicesMap) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public abstract void copyColumnInfoFrom(ColumnInfo other);

    @Override
    public ColumnInfo clone() {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }
}
