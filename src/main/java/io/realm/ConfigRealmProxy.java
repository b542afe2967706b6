/*
 * Maps the Config model onto a Realm table named class_Config with seven columns: two nullable
 * doubles (power_used, last_soc) and five non-null booleans. A nested column-info class resolves
 * each field's column index once, and the proxy's getters and setters read and write one row
 * through those indices via a ProxyState filled from the thread-local object context. Static
 * helpers define the schema and table, check an existing table against the expected layout, build
 * managed objects from a JSONObject or a JsonReader stream, copy or bulk-insert unmanaged objects,
 * and copy managed rows back out as detached objects. equals and hashCode identify an object by
 * Realm path, table name and row index, never by field values.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses the model so a managed instance can stand wherever a Config is expected; every
 * accessor is overridden to go to the backing row, so the inherited fields of a proxy are not
 * where managed values live.
 */
public class ConfigRealmProxy extends com.evtano.e_smart.RealmModels.Config
    implements RealmObjectProxy, ConfigRealmProxyInterface {

    /**
     * Holds the table column index of each Config field so accessors need no name lookups per
     * call; validateTable builds one, and each proxy receives one through the object context.
     */
    static final class ConfigColumnInfo extends ColumnInfo
        implements Cloneable {

        /**
         * Each value is a column position in class_Config, resolved by field name; passing the
         * wrong one to Row or Table would read or write a different column of the same row.
         */
        public long power_usedIndex;
        public long auto_closeIndex;
        public long auto_startIndex;
        public long was_manually_closedIndex;
        public long allow_on_lockIndex;
        public long last_socIndex;
        public long main_counter_is_currentIndex;

        /**
         * Resolves all seven indices by name through getValidColumnIndex, passing the file path,
         * table and class name alongside the field name, and records the same name-to-index pairs
         * so lookups by field name and by these fields agree.
         */
        ConfigColumnInfo(String path, Table table) {
            // Initial capacity of seven matches the number of fields stored below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(7);
            this.power_usedIndex = getValidColumnIndex(path, table, "Config", "power_used");
            indicesMap.put("power_used", this.power_usedIndex);
            this.auto_closeIndex = getValidColumnIndex(path, table, "Config", "auto_close");
            indicesMap.put("auto_close", this.auto_closeIndex);
            this.auto_startIndex = getValidColumnIndex(path, table, "Config", "auto_start");
            indicesMap.put("auto_start", this.auto_startIndex);
            this.was_manually_closedIndex = getValidColumnIndex(path, table, "Config", "was_manually_closed");
            indicesMap.put("was_manually_closed", this.was_manually_closedIndex);
            this.allow_on_lockIndex = getValidColumnIndex(path, table, "Config", "allow_on_lock");
            indicesMap.put("allow_on_lock", this.allow_on_lockIndex);
            this.last_socIndex = getValidColumnIndex(path, table, "Config", "last_soc");
            indicesMap.put("last_soc", this.last_socIndex);
            this.main_counter_is_currentIndex = getValidColumnIndex(path, table, "Config", "main_counter_is_current");
            indicesMap.put("main_counter_is_current", this.main_counter_is_currentIndex);

            // Handed over only after all seven entries are in, so the base class never sees a
            // partial map.
            setIndicesMap(indicesMap);
        }

        /**
         * Overwrites every index with those of another instance; the cast means other must be a
         * ConfigColumnInfo, otherwise a ClassCastException is thrown before any field changes.
         */
        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            final ConfigColumnInfo otherInfo = (ConfigColumnInfo) other;
            this.power_usedIndex = otherInfo.power_usedIndex;
            this.auto_closeIndex = otherInfo.auto_closeIndex;
            this.auto_startIndex = otherInfo.auto_startIndex;
            this.was_manually_closedIndex = otherInfo.was_manually_closedIndex;
            this.allow_on_lockIndex = otherInfo.allow_on_lockIndex;
            this.last_socIndex = otherInfo.last_socIndex;
            this.main_counter_is_currentIndex = otherInfo.main_counter_is_currentIndex;

            // The name map is taken from the same source so it stays consistent with the seven
            // index fields just copied.
            setIndicesMap(otherInfo.getIndicesMap());
        }

        /**
         * Narrows the return type to ConfigColumnInfo; the cast relies on the base clone keeping
         * the runtime class of this object.
         */
        @Override
        public final ConfigColumnInfo clone() {
            return (ConfigColumnInfo) super.clone();
        }

    }
    /**
     * Assigned only in injectObjectContext; every getter and setter indexes the row through it, so
     * it must be set before any field access.
     */
    private ConfigColumnInfo columnInfo;
    /**
     * Null until injectObjectContext runs; afterwards it carries the Realm, the row, the
     * accept-default flag, the excluded fields and whether construction is still under way.
     */
    private ProxyState<com.evtano.e_smart.RealmModels.Config> proxyState;
    /**
     * Same seven names in the same order as createRealmObjectSchema and initTable use; wrapped as
     * unmodifiable so callers of getFieldNames cannot change the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("power_used");
        fieldNames.add("auto_close");
        fieldNames.add("auto_start");
        fieldNames.add("was_manually_closed");
        fieldNames.add("allow_on_lock");
        fieldNames.add("last_soc");
        fieldNames.add("main_counter_is_current");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The superclass constructor runs first and may call setters, which inject the context
     * themselves when proxyState is null; proxyState has no field initializer, so a value set
     * during that phase survives into this body and is not injected twice.
     */
    ConfigRealmProxy() {
        if (proxyState == null) {
            injectObjectContext();
        }
        // Ends the construction phase: from here on setters take the checked, direct-row branch
        // instead of the default-value branch.
        proxyState.setConstructionFinished();
    }

    /**
     * Reads the context that the code creating this object placed in BaseRealm.objectContext on
     * this thread, so it must be called on that thread after the context is populated; columnInfo
     * and the row come from the same context and so describe the same table.
     */
    private void injectObjectContext() {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ConfigColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.evtano.e_smart.RealmModels.Config>(com.evtano.e_smart.RealmModels.Config.class, this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Injects the context lazily because the model's constructor may read the field before this
     * class's constructor body has run.
     */
    @SuppressWarnings("cast")
    public Double realmGet$power_used() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        // Validity is checked before the row is touched, so a Realm that is no longer usable fails
        // here rather than inside the row read.
        proxyState.getRealm$realm().checkIfValid();
        // power_used is a nullable column, so a stored null comes back as a null Double rather
        // than being read as a number.
        if (proxyState.getRow$realm().isNull(columnInfo.power_usedIndex)) {
            return null;
        }
        return (java.lang.Double) proxyState.getRow$realm().getDouble(columnInfo.power_usedIndex);
    }

    /**
     * Two write paths: while the object is under construction the value goes through the Table
     * with a trailing true argument, and only if default values are accepted; after construction
     * it is written straight to the row after a validity check.
     */
    public void realmSet$power_used(Double value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }

        if (proxyState.isUnderConstruction()) {
            // When defaults are not accepted the value assigned by the model's constructor is
            // dropped; for example a constructor setting power_used to 5.0 during copy leaves the
            // row untouched, and copy then writes the source's value itself.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // A null Double is stored as a column null, which the nullable power_used column
            // permits.
            if (value == null) {
                row.getTable().setNull(columnInfo.power_usedIndex, row.getIndex(), true);
            } else {
                row.getTable().setDouble(columnInfo.power_usedIndex, row.getIndex(), value, true);
            }
        } else {
            // Outside construction the Realm is checked first, so a write on a closed or unusable
            // Realm fails before the row changes.
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.power_usedIndex);
            } else {
                proxyState.getRow$realm().setDouble(columnInfo.power_usedIndex, value);
            }
        }
    }

    /**
     * auto_close is declared non-nullable, so the boolean is returned directly with no null check.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$auto_close() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.auto_closeIndex);
    }

    /**
     * Same construction and default-value handling as realmSet$power_used, without a null branch
     * because the parameter is a primitive boolean.
     */
    public void realmSet$auto_close(boolean value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }

        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Written through the Table with the row's index, as during construction the row is
            // addressed by table position.
            row.getTable().setBoolean(columnInfo.auto_closeIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.auto_closeIndex, value);
        }
    }

    /**
     * Reads the non-nullable auto_start column directly after the validity check.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$auto_start() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.auto_startIndex);
    }

    /**
     * Follows the same two-path pattern as the other boolean setters; values given during
     * construction are kept only when defaults are accepted.
     */
    public void realmSet$auto_start(boolean value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }

        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.auto_startIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.auto_startIndex, value);
        }
    }

    /**
     * Reads the non-nullable was_manually_closed column directly after the validity check.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$was_manually_closed() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.was_manually_closedIndex);
    }

    /**
     * Construction-time writes go through the Table and are skipped when defaults are not
     * accepted; later writes go to the row after the validity check.
     */
    public void realmSet$was_manually_closed(boolean value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }

        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.was_manually_closedIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.was_manually_closedIndex, value);
        }
    }

    /**
     * Reads the non-nullable allow_on_lock column directly after the validity check.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$allow_on_lock() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.allow_on_lockIndex);
    }

    /**
     * Same two-path pattern as the other boolean setters, keyed on allow_on_lockIndex.
     */
    public void realmSet$allow_on_lock(boolean value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }

        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.allow_on_lockIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.allow_on_lockIndex, value);
        }
    }

    /**
     * last_soc is nullable like power_used, so the null test must come before getDouble.
     */
    @SuppressWarnings("cast")
    public Double realmGet$last_soc() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.last_socIndex)) {
            return null;
        }
        return (java.lang.Double) proxyState.getRow$realm().getDouble(columnInfo.last_socIndex);
    }

    /**
     * Mirrors realmSet$power_used: null becomes a column null on both paths, and construction-time
     * values are kept only when defaults are accepted.
     */
    public void realmSet$last_soc(Double value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }

        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.last_socIndex, row.getIndex(), true);
            } else {
                row.getTable().setDouble(columnInfo.last_socIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.last_socIndex);
            } else {
                proxyState.getRow$realm().setDouble(columnInfo.last_socIndex, value);
            }
        }
    }

    /**
     * Reads the non-nullable main_counter_is_current column directly after the validity check.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$main_counter_is_current() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.main_counter_is_currentIndex);
    }

    /**
     * Same two-path pattern as the other boolean setters, keyed on main_counter_is_currentIndex.
     */
    public void realmSet$main_counter_is_current(boolean value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }

        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.main_counter_is_currentIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.main_counter_is_currentIndex, value);
        }
    }

    /**
     * Returns the existing Config schema when present, otherwise defines the seven properties in
     * field order; the fifth Property argument is true for exactly the five boolean fields, the
     * ones the table declares non-nullable, and false for the two Double fields.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("Config")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("Config");
            realmObjectSchema.add(new Property("power_used", RealmFieldType.DOUBLE, false, false, false));
            realmObjectSchema.add(new Property("auto_close", RealmFieldType.BOOLEAN, false, false, true));
            realmObjectSchema.add(new Property("auto_start", RealmFieldType.BOOLEAN, false, false, true));
            realmObjectSchema.add(new Property("was_manually_closed", RealmFieldType.BOOLEAN, false, false, true));
            realmObjectSchema.add(new Property("allow_on_lock", RealmFieldType.BOOLEAN, false, false, true));
            realmObjectSchema.add(new Property("last_soc", RealmFieldType.DOUBLE, false, false, false));
            realmObjectSchema.add(new Property("main_counter_is_current", RealmFieldType.BOOLEAN, false, false, true));
            return realmObjectSchema;
        }
        return realmSchema.get("Config");
    }

    /**
     * Creates class_Config only when absent; an existing table is returned as it is, with its
     * columns unchecked, which is left to validateTable.
     */
    public static Table initTable(SharedRealm sharedRealm) {
        if (!sharedRealm.hasTable("class_Config")) {
            Table table = sharedRealm.getTable("class_Config");
            // The third argument is true only for the two DOUBLE columns, making them the nullable
            // columns that validateTable later insists on.
            table.addColumn(RealmFieldType.DOUBLE, "power_used", true);
            table.addColumn(RealmFieldType.BOOLEAN, "auto_close", false);
            table.addColumn(RealmFieldType.BOOLEAN, "auto_start", false);
            table.addColumn(RealmFieldType.BOOLEAN, "was_manually_closed", false);
            table.addColumn(RealmFieldType.BOOLEAN, "allow_on_lock", false);
            table.addColumn(RealmFieldType.DOUBLE, "last_soc", true);
            table.addColumn(RealmFieldType.BOOLEAN, "main_counter_is_current", false);
            table.setPrimaryKey("");
            return table;
        }
        return sharedRealm.getTable("class_Config");
    }

    /**
     * Checks, in order, that the table exists, that it has enough columns, that no primary key is
     * set, and then each field's presence, type and nullability, throwing
     * RealmMigrationNeededException at the first mismatch; on success the column info it built is
     * what the accessors use.
     */
    public static ConfigColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_Config")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'Config' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_Config");
        final long columnCount = table.getColumnCount();
        // Fewer than seven columns always fails; more than seven is only logged when
        // allowExtraColumns is true, for example eight columns with the flag set logs and
        // continues, and without it throws.
        if (columnCount != 7) {
            if (columnCount < 7) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 7 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 7 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 7 but was " + columnCount);
            }
        }
        // Name-to-type map so each field below is found by name regardless of its column position,
        // including extra columns that were allowed.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indices are resolved here so the nullability checks below can ask the table about each
        // field's column.
        final ConfigColumnInfo columnInfo = new ConfigColumnInfo(sharedRealm.getPath(), table);

        // Config defines no primary key, so a key on the existing table is reported as removed.
        if (table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
        }

        // Each field gets three checks: the column exists, it has the expected type, and its
        // nullability matches; Double columns must allow null, boolean columns must not.
        if (!columnTypes.containsKey("power_used")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'power_used' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("power_used") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Double' for field 'power_used' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.power_usedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'power_used' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'power_used' or migrate using RealmObjectSchema.setNullable().");
        }
        // Boolean fields fail when the column does allow null, the reverse of the Double checks
        // above.
        if (!columnTypes.containsKey("auto_close")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'auto_close' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("auto_close") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'auto_close' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.auto_closeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'auto_close' does support null values in the existing Realm file. Use corresponding boxed type for field 'auto_close' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("auto_start")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'auto_start' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("auto_start") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'auto_start' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.auto_startIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'auto_start' does support null values in the existing Realm file. Use corresponding boxed type for field 'auto_start' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("was_manually_closed")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'was_manually_closed' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("was_manually_closed") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'was_manually_closed' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.was_manually_closedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'was_manually_closed' does support null values in the existing Realm file. Use corresponding boxed type for field 'was_manually_closed' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("allow_on_lock")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'allow_on_lock' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("allow_on_lock") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'allow_on_lock' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.allow_on_lockIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'allow_on_lock' does support null values in the existing Realm file. Use corresponding boxed type for field 'allow_on_lock' or migrate using RealmObjectSchema.setNullable().");
        }
        // last_soc is checked like power_used: DOUBLE type and nullable column.
        if (!columnTypes.containsKey("last_soc")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'last_soc' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("last_soc") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Double' for field 'last_soc' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.last_socIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'last_soc' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'last_soc' or migrate using RealmObjectSchema.setNullable().");
        }
        // Last of the seven fields; reaching the return means every expected column matched.
        if (!columnTypes.containsKey("main_counter_is_current")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'main_counter_is_current' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("main_counter_is_current") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'main_counter_is_current' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.main_counter_is_currentIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'main_counter_is_current' does support null values in the existing Realm file. Use corresponding boxed type for field 'main_counter_is_current' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    /**
     * Returns the shared unmodifiable list, so every caller sees the same seven names in table
     * order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a managed object first, then sets only the keys present in the JSON; absent keys
     * leave the new row's values as created, and the update argument is not read.
     */
    @SuppressWarnings("cast")
    public static com.evtano.e_smart.RealmModels.Config createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Passing true lets values assigned by the model's constructor be written as defaults, and
        // the empty list excludes no fields.
        com.evtano.e_smart.RealmModels.Config obj = realm.createObjectInternal(com.evtano.e_smart.RealmModels.Config.class, true, Collections.<String>emptyList());
        // For the Double fields a JSON null becomes a column null, and any other value is read
        // with getDouble.
        if (json.has("power_used")) {
            if (json.isNull("power_used")) {
                ((ConfigRealmProxyInterface) obj).realmSet$power_used(null);
            } else {
                ((ConfigRealmProxyInterface) obj).realmSet$power_used((double) json.getDouble("power_used"));
            }
        }
        // A JSON null for a boolean field throws; the managed object created above already exists
        // at that point, and fields set before the failing key keep their values.
        if (json.has("auto_close")) {
            if (json.isNull("auto_close")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'auto_close' to null.");
            } else {
                ((ConfigRealmProxyInterface) obj).realmSet$auto_close((boolean) json.getBoolean("auto_close"));
            }
        }
        if (json.has("auto_start")) {
            if (json.isNull("auto_start")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'auto_start' to null.");
            } else {
                ((ConfigRealmProxyInterface) obj).realmSet$auto_start((boolean) json.getBoolean("auto_start"));
            }
        }
        if (json.has("was_manually_closed")) {
            if (json.isNull("was_manually_closed")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'was_manually_closed' to null.");
            } else {
                ((ConfigRealmProxyInterface) obj).realmSet$was_manually_closed((boolean) json.getBoolean("was_manually_closed"));
            }
        }
        if (json.has("allow_on_lock")) {
            if (json.isNull("allow_on_lock")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'allow_on_lock' to null.");
            } else {
                ((ConfigRealmProxyInterface) obj).realmSet$allow_on_lock((boolean) json.getBoolean("allow_on_lock"));
            }
        }
        // Handled like power_used: a null is stored as null in the nullable column.
        if (json.has("last_soc")) {
            if (json.isNull("last_soc")) {
                ((ConfigRealmProxyInterface) obj).realmSet$last_soc(null);
            } else {
                ((ConfigRealmProxyInterface) obj).realmSet$last_soc((double) json.getDouble("last_soc"));
            }
        }
        if (json.has("main_counter_is_current")) {
            if (json.isNull("main_counter_is_current")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'main_counter_is_current' to null.");
            } else {
                ((ConfigRealmProxyInterface) obj).realmSet$main_counter_is_current((boolean) json.getBoolean("main_counter_is_current"));
            }
        }
        return obj;
    }

    /**
     * Parses one JSON object into an unmanaged Config and copies it in only after the whole object
     * is read, so a failure during parsing leaves no row behind.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static com.evtano.e_smart.RealmModels.Config createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        com.evtano.e_smart.RealmModels.Config obj = new com.evtano.e_smart.RealmModels.Config();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("power_used")) {
                // peek comes first because nextDouble cannot read a NULL token; skipValue consumes
                // the null so the reader advances past it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ConfigRealmProxyInterface) obj).realmSet$power_used(null);
                } else {
                    ((ConfigRealmProxyInterface) obj).realmSet$power_used((double) reader.nextDouble());
                }
            } else if (name.equals("auto_close")) {
                // The null is consumed before throwing, but the enclosing object is left
                // unfinished, so the reader cannot simply continue with the next field.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'auto_close' to null.");
                } else {
                    ((ConfigRealmProxyInterface) obj).realmSet$auto_close((boolean) reader.nextBoolean());
                }
            } else if (name.equals("auto_start")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'auto_start' to null.");
                } else {
                    ((ConfigRealmProxyInterface) obj).realmSet$auto_start((boolean) reader.nextBoolean());
                }
            } else if (name.equals("was_manually_closed")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'was_manually_closed' to null.");
                } else {
                    ((ConfigRealmProxyInterface) obj).realmSet$was_manually_closed((boolean) reader.nextBoolean());
                }
            } else if (name.equals("allow_on_lock")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'allow_on_lock' to null.");
                } else {
                    ((ConfigRealmProxyInterface) obj).realmSet$allow_on_lock((boolean) reader.nextBoolean());
                }
            } else if (name.equals("last_soc")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ConfigRealmProxyInterface) obj).realmSet$last_soc(null);
                } else {
                    ((ConfigRealmProxyInterface) obj).realmSet$last_soc((double) reader.nextDouble());
                }
            } else if (name.equals("main_counter_is_current")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'main_counter_is_current' to null.");
                } else {
                    ((ConfigRealmProxyInterface) obj).realmSet$main_counter_is_current((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown names are skipped together with their whole value, nested objects and
                // arrays included, so extra keys in the input are ignored.
                reader.skipValue();
            }
        }
        // endObject must match the beginObject above; only then is the in-memory object copied
        // into the Realm and the managed copy returned in its place.
        reader.endObject();
        obj = realm.copyToRealm(obj);
        return obj;
    }

    /**
     * Rejects objects owned by a Realm on another thread, returns an object already managed by a
     * Realm with the same path unchanged, reuses a copy recorded in the cache, and otherwise makes
     * a new copy.
     */
    public static com.evtano.e_smart.RealmModels.Config copyOrUpdate(Realm realm, com.evtano.e_smart.RealmModels.Config object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Compares thread ids of the two Realm instances; an unmanaged Config has no Realm and
        // passes this check.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // For example a proxy already stored in this same file is returned as is with no new row,
        // while a proxy from a different file on this thread falls through to copy.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to copies already made during the same operation, so the
        // same source yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.evtano.e_smart.RealmModels.Config) cachedRealmObject;
        }

        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row and copies every field from the source; the source is read through its
     * getters, so it may be unmanaged or managed by another Realm.
     */
    public static com.evtano.e_smart.RealmModels.Config copy(Realm realm, com.evtano.e_smart.RealmModels.Config newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.evtano.e_smart.RealmModels.Config) cachedRealmObject;
        }

        // Passing false discards values the model's constructor would assign, so the row gets only
        // what is copied below.
        com.evtano.e_smart.RealmModels.Config realmObject = realm.createObjectInternal(com.evtano.e_smart.RealmModels.Config.class, false, Collections.<String>emptyList());
        // Recorded before the fields are copied, so any lookup of this source during the rest of
        // the operation finds this copy.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        ConfigRealmProxyInterface realmObjectSource = (ConfigRealmProxyInterface) newObject;
        ConfigRealmProxyInterface realmObjectCopy = (ConfigRealmProxyInterface) realmObject;

        // The new object has finished construction, so each setter writes straight to the row
        // after a validity check.
        realmObjectCopy.realmSet$power_used(realmObjectSource.realmGet$power_used());
        realmObjectCopy.realmSet$auto_close(realmObjectSource.realmGet$auto_close());
        realmObjectCopy.realmSet$auto_start(realmObjectSource.realmGet$auto_start());
        realmObjectCopy.realmSet$was_manually_closed(realmObjectSource.realmGet$was_manually_closed());
        realmObjectCopy.realmSet$allow_on_lock(realmObjectSource.realmGet$allow_on_lock());
        realmObjectCopy.realmSet$last_soc(realmObjectSource.realmGet$last_soc());
        realmObjectCopy.realmSet$main_counter_is_current(realmObjectSource.realmGet$main_counter_is_current());
        return realmObject;
    }

    /**
     * Returns the existing row index for an object managed by a Realm with the same path;
     * otherwise appends one row and writes every field through native table calls, bypassing proxy
     * setters.
     */
    public static long insert(Realm realm, com.evtano.e_smart.RealmModels.Config object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.evtano.e_smart.RealmModels.Config.class);
        // Column writes below go through this native pointer with the index obtained from the
        // Realm's schema, so both must describe the same table.
        long tableNativePtr = table.getNativeTablePointer();
        ConfigColumnInfo columnInfo = (ConfigColumnInfo) realm.schema.getColumnInfo(com.evtano.e_smart.RealmModels.Config.class);
        // Adds exactly one row; its returned index is cached for the object and used for every
        // write below.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        Double power_usedValue = ((ConfigRealmProxyInterface) object).realmGet$power_used();
        // A null Double is skipped rather than written, so the column keeps the value the new row
        // was created with; insertOrUpdate writes an explicit null instead.
        if (power_usedValue != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.power_usedIndex, rowIndex, power_usedValue.doubleValue(), false);
        }
        // Every native write passes false as its last argument, unlike the construction-time Table
        // writes in the setters, which pass true.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.auto_closeIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$auto_close(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.auto_startIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$auto_start(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.was_manually_closedIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$was_manually_closed(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.allow_on_lockIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$allow_on_lock(), false);
        Double last_socValue = ((ConfigRealmProxyInterface) object).realmGet$last_soc();
        if (last_socValue != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.last_socIndex, rowIndex, last_socValue.doubleValue(), false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.main_counter_is_currentIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$main_counter_is_current(), false);
        return rowIndex;
    }

    /**
     * Looks up the table, pointer and column info once for the whole iterator, then handles each
     * element like the single-object insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.evtano.e_smart.RealmModels.Config.class);
        long tableNativePtr = table.getNativeTablePointer();
        ConfigColumnInfo columnInfo = (ConfigColumnInfo) realm.schema.getColumnInfo(com.evtano.e_smart.RealmModels.Config.class);
        com.evtano.e_smart.RealmModels.Config object = null;
        while (objects.hasNext()) {
            // Each element is cast to Config, so an iterator mixing model types fails with a
            // ClassCastException at the first other type.
            object = (com.evtano.e_smart.RealmModels.Config) objects.next();
            // Objects already in the cache are skipped, so an object appearing twice in the
            // iterator produces one row.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Objects already managed by a Realm with the same path only record their
                    // existing row index.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                } else {
                    long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                    cache.put(object, rowIndex);
                    // As in the single insert, null Doubles are left unwritten on the new row.
                    Double power_usedValue = ((ConfigRealmProxyInterface) object).realmGet$power_used();
                    if (power_usedValue != null) {
                        Table.nativeSetDouble(tableNativePtr, columnInfo.power_usedIndex, rowIndex, power_usedValue.doubleValue(), false);
                    }
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.auto_closeIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$auto_close(), false);
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.auto_startIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$auto_start(), false);
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.was_manually_closedIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$was_manually_closed(), false);
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.allow_on_lockIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$allow_on_lock(), false);
                    Double last_socValue = ((ConfigRealmProxyInterface) object).realmGet$last_soc();
                    if (last_socValue != null) {
                        Table.nativeSetDouble(tableNativePtr, columnInfo.last_socIndex, rowIndex, last_socValue.doubleValue(), false);
                    }
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.main_counter_is_currentIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$main_counter_is_current(), false);
                }
            }
        }
    }

    /**
     * Like insert, but null Doubles are written as explicit nulls; Config has no primary key, so
     * no existing row is looked up, and apart from the same-path case each call appends a new row.
     */
    public static long insertOrUpdate(Realm realm, com.evtano.e_smart.RealmModels.Config object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.evtano.e_smart.RealmModels.Config.class);
        long tableNativePtr = table.getNativeTablePointer();
        ConfigColumnInfo columnInfo = (ConfigColumnInfo) realm.schema.getColumnInfo(com.evtano.e_smart.RealmModels.Config.class);
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        Double power_usedValue = ((ConfigRealmProxyInterface) object).realmGet$power_used();
        if (power_usedValue != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.power_usedIndex, rowIndex, power_usedValue.doubleValue(), false);
        } else {
            // Explicit null write, so the column ends up null whatever the new row started with.
            Table.nativeSetNull(tableNativePtr, columnInfo.power_usedIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.auto_closeIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$auto_close(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.auto_startIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$auto_start(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.was_manually_closedIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$was_manually_closed(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.allow_on_lockIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$allow_on_lock(), false);
        Double last_socValue = ((ConfigRealmProxyInterface) object).realmGet$last_soc();
        if (last_socValue != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.last_socIndex, rowIndex, last_socValue.doubleValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.last_socIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.main_counter_is_currentIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$main_counter_is_current(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: table and column info are resolved once, cached and same-path
     * objects are handled as in batch insert, and nulls are written explicitly.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.evtano.e_smart.RealmModels.Config.class);
        long tableNativePtr = table.getNativeTablePointer();
        ConfigColumnInfo columnInfo = (ConfigColumnInfo) realm.schema.getColumnInfo(com.evtano.e_smart.RealmModels.Config.class);
        com.evtano.e_smart.RealmModels.Config object = null;
        while (objects.hasNext()) {
            object = (com.evtano.e_smart.RealmModels.Config) objects.next();
            // Skipping cached objects keeps a repeated element from adding a second row.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                } else {
                    long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                    cache.put(object, rowIndex);
                    Double power_usedValue = ((ConfigRealmProxyInterface) object).realmGet$power_used();
                    if (power_usedValue != null) {
                        Table.nativeSetDouble(tableNativePtr, columnInfo.power_usedIndex, rowIndex, power_usedValue.doubleValue(), false);
                    } else {
                        // Null power_used is stored as an explicit null, matching the
                        // single-object insertOrUpdate.
                        Table.nativeSetNull(tableNativePtr, columnInfo.power_usedIndex, rowIndex, false);
                    }
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.auto_closeIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$auto_close(), false);
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.auto_startIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$auto_start(), false);
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.was_manually_closedIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$was_manually_closed(), false);
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.allow_on_lockIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$allow_on_lock(), false);
                    Double last_socValue = ((ConfigRealmProxyInterface) object).realmGet$last_soc();
                    if (last_socValue != null) {
                        Table.nativeSetDouble(tableNativePtr, columnInfo.last_socIndex, rowIndex, last_socValue.doubleValue(), false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.last_socIndex, rowIndex, false);
                    }
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.main_counter_is_currentIndex, rowIndex, ((ConfigRealmProxyInterface) object).realmGet$main_counter_is_current(), false);
                }
            }
        }
    }

    /**
     * Copies a managed object into a plain Config; returns null past maxDepth or for a null input,
     * for example with maxDepth 0 a call at depth 0 copies while a call at depth 1 returns null.
     */
    public static com.evtano.e_smart.RealmModels.Config createDetachedCopy(com.evtano.e_smart.RealmModels.Config realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache keeps each source's unmanaged copy together with the smallest depth it was
        // copied at.
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        com.evtano.e_smart.RealmModels.Config unmanagedObject;
        if (cachedObject != null) {
            // A source reached again at the same or a greater depth returns the existing copy; for
            // example one cached at depth 2 and reached at depth 3 is returned as is.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.evtano.e_smart.RealmModels.Config) cachedObject.object;
            } else {
                // Reuse cached object or recreate it because it was encountered at a lower depth.
                unmanagedObject = (com.evtano.e_smart.RealmModels.Config) cachedObject.object;
                // Reached at a smaller depth, for example depth 1 after depth 2, the recorded
                // depth is lowered and the fields are copied again onto the same object.
                cachedObject.minDepth = currentDepth;
            }
        } else {
            unmanagedObject = new com.evtano.e_smart.RealmModels.Config();
            // A new copy is cached before its fields are filled, so a repeat visit during this
            // operation finds it.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ConfigRealmProxyInterface unmanagedCopy = (ConfigRealmProxyInterface) unmanagedObject;
        ConfigRealmProxyInterface realmSource = (ConfigRealmProxyInterface) realmObject;
        // Reads from the managed source and writes to the unmanaged copy, whose setters store in
        // the object's own fields.
        unmanagedCopy.realmSet$power_used(realmSource.realmGet$power_used());
        unmanagedCopy.realmSet$auto_close(realmSource.realmGet$auto_close());
        unmanagedCopy.realmSet$auto_start(realmSource.realmGet$auto_start());
        unmanagedCopy.realmSet$was_manually_closed(realmSource.realmGet$was_manually_closed());
        unmanagedCopy.realmSet$allow_on_lock(realmSource.realmGet$allow_on_lock());
        unmanagedCopy.realmSet$last_soc(realmSource.realmGet$last_soc());
        unmanagedCopy.realmSet$main_counter_is_current(realmSource.realmGet$main_counter_is_current());

        return unmanagedObject;
    }

    /**
     * Produces text such as Config = [{power_used:null},{auto_close:true},...] listing all seven
     * fields in table order.
     */
    @Override
    public String toString() {
        // When RealmObject.isValid reports false the getters are never called, and a placeholder
        // is returned instead.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Config = [");
        stringBuilder.append("{power_used:");
        // Nullable Doubles print the word null; the getter is called once for the test and once
        // more for the value.
        stringBuilder.append(realmGet$power_used() != null ? realmGet$power_used() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{auto_close:");
        stringBuilder.append(realmGet$auto_close());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{auto_start:");
        stringBuilder.append(realmGet$auto_start());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{was_manually_closed:");
        stringBuilder.append(realmGet$was_manually_closed());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{allow_on_lock:");
        stringBuilder.append(realmGet$allow_on_lock());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{last_soc:");
        // last_soc is printed the same way as power_used.
        stringBuilder.append(realmGet$last_soc() != null ? realmGet$last_soc() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{main_counter_is_current:");
        stringBuilder.append(realmGet$main_counter_is_current());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Non-null once the constructor has run, since the constructor injects the context if no
     * setter already did.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Mixes the Realm path, table name and row index with the usual 17 and 31 multipliers, so two
     * proxies for the same row hash alike whatever their field values.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by xoring its high and low halves; for row 5 the
        // high half is 0 and the term is 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal only for another ConfigRealmProxy on the same Realm path, table and row; a plain
     * unmanaged Config is never equal to a proxy because the classes differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConfigRealmProxy aConfig = (ConfigRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aConfig.proxyState.getRealm$realm().getPath();
        // Null-safe path comparison: two null paths count as equal, a null against a non-null path
        // does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aConfig.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row index is compared last, after the cheaper identity and class checks and the string
        // comparisons.
        if (proxyState.getRow$realm().getIndex() != aConfig.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * The table name is the model name Config prefixed with class_, the same string initTable and
     * validateTable use.
     */
    public static String getTableName() {
        return "class_Config";
    }

}
