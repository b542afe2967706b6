/*
 * Stand-in for Realm Java 3.x's native core, which cannot load on a JVM: only the signatures that
 * the generated ConfigRealmProxy and Migrations call, which this stand-in never runs.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;

import java.util.List;

public abstract class BaseRealm {
    static final ThreadLocal<RealmObjectContext> objectContext = new ThreadLocal<>();

    final long threadId = Thread.currentThread().getId();
    RealmSchema schema;

    /**
     * Every method here throws UnsupportedOperationException. In Realm, getPath returns the path
     * of the Realm's database file.
     */
    public String getPath() {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    void checkIfValid() {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    static final class RealmObjectContext {
        BaseRealm getRealm() {
            throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
        }

        Row getRow() {
            throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
        }

        ColumnInfo getColumnInfo() {
            throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
        }

        boolean getAcceptDefaultValue() {
            throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
        }

        List<String> getExcludeFields() {
            throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
        }
    }
}
