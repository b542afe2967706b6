/*
 * Stand-in for Realm Java 3.x's native core, which cannot load on a JVM: only the signatures that
 * the generated ConfigRealmProxy and Migrations call, which this stand-in never runs.
 */
package io.realm.internal;

import io.realm.RealmFieldType;

/**
 * Each method here throws UnsupportedOperationException. Realm's Table reads and writes a table of
 * its native core through JNI, so no schema, column or row call on this class returns a value.
 */
public class Table {
    public String getName() {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public long getNativeTablePointer() {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public long addColumn(RealmFieldType type, String name, boolean isNullable) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public void setPrimaryKey(String columnName) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public boolean hasPrimaryKey() {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public long getPrimaryKey() {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public long getColumnCount() {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public String getColumnName(long columnIndex) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public RealmFieldType getColumnType(long columnIndex) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public boolean isColumnNullable(long columnIndex) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public void setNull(long columnIndex, long rowIndex, boolean isDefault) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public void setDouble(long columnIndex, long rowIndex, double value, boolean isDefault) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public void setBoolean(long columnIndex, long rowIndex, boolean value, boolean isDefault) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    /**
     * In Realm these four static calls are native methods that write directly to a row addressed
     * by the native table pointer; here each of them throws.
     */
    public static long nativeAddEmptyRow(long nativeTablePtr, long rows) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public static void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex, boolean isDefault) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public static void nativeSetDouble(long nativeTablePtr, long columnIndex, long rowIndex, double value, boolean isDefault) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public static void nativeSetBoolean(long nativeTablePtr, long columnIndex, long rowIndex, boolean value, boolean isDefault) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }
}
