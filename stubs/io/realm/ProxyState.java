/*
 * Stand-in for Realm Java 3.x's native core, which cannot load on a JVM: only the signatures that
 * the generated ConfigRealmProxy and Migrations call, which this stand-in never runs.
 */
package io.realm;

import io.realm.internal.Row;

import java.util.List;

/**
 * Each constructor and method here throws UnsupportedOperationException, while Realm's ProxyState
 * holds a managed proxy's Realm, row and construction flags and its getters and setters read and
 * write them.
 */
public final class ProxyState<E extends RealmModel> {
    public ProxyState(Class<E> clazz, E model) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public BaseRealm getRealm$realm() {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public void setRealm$realm(BaseRealm realm) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public Row getRow$realm() {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public void setRow$realm(Row row) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public boolean getAcceptDefaultValue$realm() {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public void setAcceptDefaultValue$realm(boolean acceptDefaultValue) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public void setExcludeFields$realm(List<String> excludeFields) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public boolean isUnderConstruction() {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public void setConstructionFinished() {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }
}
