/*
 * Stand-in for Realm Java 3.x's native core, which cannot load on a JVM: only the signatures that
 * the generated ConfigRealmProxy and Migrations call, which this stand-in never runs.
 */
package io.realm.internal;

public interface Row {
    Table getTable();

    long getIndex();

    boolean isNull(long columnIndex);

    double getDouble(long columnIndex);

    boolean getBoolean(long columnIndex);

    void setNull(long columnIndex);

    void setDouble(long columnIndex, double value);

    void setBoolean(long columnIndex, boolean value);
}
