/*
 * Upgrades stored data between schema versions; the step from version 5 to 6 is the only one
 * handled, and any other remaining gap throws. That step moves Commute from a single timestamp to
 * start and end timestamps. It also drops measurements older than the first commute and adds the
 * was_manually_closed switch to Config.
 */
package com.evtano.e_smart.RealmModels;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.Sort;

public class Migrations implements RealmMigration {

    @Override
    public void migrate(final DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        if (oldVersion == 5) {
            schema.get("Commute")
                    .addField("end_timestamp", Long.class)
                    .addField("start_timestamp", Long.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            obj.set("start_timestamp", obj.getString("timestamp"));
                            // The latest measurement in the whole store (ascending sort, then
                            // last) becomes the end of every commute.
                            DynamicRealmObject last_mrm = realm.where("CarMeasurement").findAllSorted("timestamp", Sort.ASCENDING).last();
                            obj.set("end_timestamp", last_mrm.getLong("timestamp"));
                        }
                    })
                    .removeField("timestamp")
                    // Only once every commute holds its own start is the field unique.
                    .addPrimaryKey("start_timestamp");

            // remove orphan measurements
            Long start_timestamp = realm.where("Commute").findAllSorted("start_timestamp", Sort.ASCENDING).first().getLong("start_timestamp");
            // The cut-off is the earliest start after the sort, e.g. starts 500 and 900 delete
            // every measurement stamped before 500.
            realm.where("CarMeasurement").lessThan("timestamp", start_timestamp).findAll().deleteAllFromRealm();

            schema.get("Config")
                    .addField("was_manually_closed", boolean.class);
            oldVersion = 6;
        }

        // After the step above oldVersion is 6, so upgrading from 5 to 6 passes but from 5 to 7
        // throws.
        if (oldVersion < newVersion) {
            throw new IllegalStateException(String.format("Migration missing from v%d to v%d", oldVersion, newVersion));
        }
    }
}
