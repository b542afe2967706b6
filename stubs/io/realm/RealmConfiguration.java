/*
 * Stand-in for Realm Java 3.x, which no package registry serves and whose native core cannot load
 * on a JVM. Written from this app's calls.
 */
package io.realm;

import java.io.File;

public class RealmConfiguration {
    private final String mPath;

    private RealmConfiguration(String path) {
        mPath = path;
    }

    /**
     * The configuration's file: the files dir given to Realm.init, and the name.
     */
    public String getPath() {
        return mPath;
    }

    public static class Builder {
        private String mName = "default.realm";

        public Builder name(String name) {
            mName = name;
            return this;
        }

        /**
         * An in-memory store keeps no schema between runs, so it never needs a migration.
         */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(Realm.getFilesDir(), mName).getAbsolutePath());
        }
    }
}
