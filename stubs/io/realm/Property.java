/*
 * Stand-in for Realm Java 3.x's native core, which cannot load on a JVM: only the signatures that
 * the generated ConfigRealmProxy and Migrations call, which this stand-in never runs.
 */
package io.realm;

class Property {
    Property(String name, RealmFieldType type, boolean isPrimary, boolean isIndexed, boolean isRequired) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }
}
