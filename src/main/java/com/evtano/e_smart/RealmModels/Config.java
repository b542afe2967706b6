/*
 * App-wide settings kept as a single stored row and reached only through static methods. Each
 * getter opens the default Realm, copies one field from the row and closes the instance, and each
 * setter does the same inside executeTransaction. getConfig creates the row on first use, so no
 * setup call is needed before any accessor. If more rows exist, all but the first match are
 * ignored.
 */
package com.evtano.e_smart.RealmModels;

import io.realm.Realm;
import io.realm.RealmObject;

public class Config extends RealmObject{
    Double power_used;
    boolean auto_close;
    boolean main_counter_is_current;
    boolean auto_start;
    boolean was_manually_closed;
    boolean allow_on_lock;
    Double last_soc;

    /**
     * Defaults for a freshly created row: no power counted, and every switch on except
     * main_counter_is_current; last_soc is left null until setLastSOC runs.
     */
    public Config() {
        this.power_used = 0.0d;
        this.auto_close = true;
        this.auto_start = true;
        this.was_manually_closed = true;
        this.allow_on_lock = true;
        this.main_counter_is_current = false;
    }


    /**
     * Counts rows first so an empty store gets its default row, then returns the first row; the
     * returned object belongs to the passed realm and can be read only while that instance is
     * open.
     */
    public static Config getConfig(Realm realm) {
        if (realm.where(Config.class).count() == 0) {
            createConfig();
        }
        return realm.where(Config.class).findFirst();
    }

    /**
     * Uses the thread's default instance, which is already in a transaction when this runs from a
     * setter's executeTransaction; the new row then joins that transaction and is written when the
     * setter commits.
     */
    private static void createConfig() {
        Realm realm = Realm.getDefaultInstance();

        // only commit a transaction that was started here
        boolean ownTransaction = !realm.isInTransaction();
        if (ownTransaction) {
            realm.beginTransaction();
        }

        realm.createObject(Config.class);

        if (ownTransaction) {
            realm.commitTransaction();
        }
        // Closing releases only this reference; an instance the caller opened stays open.
        realm.close();
    }

    public static Double getPowerUsed() {
        Realm realm = Realm.getDefaultInstance();
        // The value is copied out before close, since the row can no longer be read once the
        // instance is closed.
        Double power_used = getConfig(realm).power_used;
        realm.close();
        return power_used;
    }

    public static void setPowerUsed(final Double value) {
        Realm realm = Realm.getDefaultInstance();
        // getConfig runs inside the transaction, so a missing row is created and updated in the
        // same commit.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Config c = getConfig(realm);
                c.power_used = value;
            }
        });
        realm.close();
    }

    public static boolean getAutoClose() {
        Realm realm = Realm.getDefaultInstance();
        boolean auto_close = getConfig(realm).auto_close;
        realm.close();
        return auto_close;
    }

    public static void setAutoClose(final boolean value) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Config c = getConfig(realm);
                c.auto_close = value;
            }
        });
        realm.close();
    }

    public static boolean getMainCounterIsCurrent() {
        Realm realm = Realm.getDefaultInstance();
        boolean main_counter_is_current = getConfig(realm).main_counter_is_current;
        realm.close();
        return main_counter_is_current;
    }

    public static void setMainCounterIsCurrent(final boolean value) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Config c = getConfig(realm);
                c.main_counter_is_current = value;
            }
        });
        realm.close();
    }

    public static boolean getAutoStart() {
        Realm realm = Realm.getDefaultInstance();
        boolean auto_start = getConfig(realm).auto_start;
        realm.close();
        return auto_start;
    }

    public static void setAutoStart(final boolean value) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Config c = getConfig(realm);
                c.auto_start = value;
            }
        });
        realm.close();
    }

    public static boolean getAllowOnLock() {
        Realm realm = Realm.getDefaultInstance();
        boolean allow_on_lock = getConfig(realm).allow_on_lock;
        realm.close();
        return allow_on_lock;
    }

    public static void setAllowOnLock(final boolean value) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Config c = getConfig(realm);
                c.allow_on_lock = value;
            }
        });
        realm.close();
    }

    public static boolean getWasManuallyClosed() {
        Realm realm = Realm.getDefaultInstance();
        boolean was_manually_closed = getConfig(realm).was_manually_closed;
        realm.close();
        return was_manually_closed;
    }

    public static void setWasManuallyClosed(final boolean value) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Config c = getConfig(realm);
                c.was_manually_closed = value;
            }
        });
        realm.close();
    }

    /**
     * Null if no SOC has ever been saved, because the default row leaves it unset.
     */
    public static Double getLastSOC() {
        Realm realm = Realm.getDefaultInstance();
        Double last_soc = getConfig(realm).last_soc;
        realm.close();
        return last_soc;
    }

    /**
     * Unlike the switches this is a boxed Double, so null can be written to clear it.
     */
    public static void setLastSOC(final Double value) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Config c = getConfig(realm);
                c.last_soc = value;
            }
        });
        realm.close();
    }

}
