/*
 * Stand-in for Realm Java 3.x's native core, which cannot load on a JVM: only the signatures that
 * the generated ConfigRealmProxy and Migrations call, which this stand-in never runs.
 */
package io.realm.internal;

public final class SharedRealm {
    public String getPath() {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public boolean hasTable(String name) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public Table getTable(String name) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }
}
