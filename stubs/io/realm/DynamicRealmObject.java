/*
 * Stand-in for Realm Java 3.x's native core, which cannot load on a JVM: only the signatures that
 * the generated ConfigRealmProxy and Migrations call, which this stand-in never runs.
 */
package io.realm;

public class DynamicRealmObject extends RealmObject {
    public void set(String fieldName, Object value) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public String getString(String fieldName) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public long getLong(String fieldName) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }
}
