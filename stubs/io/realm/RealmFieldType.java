/*
 * Stand-in for Realm Java 3.x's native core, which cannot load on a JVM: only the signatures that
 * the generated ConfigRealmProxy and Migrations call, which this stand-in never runs.
 */
package io.realm;

public enum RealmFieldType {
    BOOLEAN, DOUBLE
}
