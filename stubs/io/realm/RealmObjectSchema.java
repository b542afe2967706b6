/*
 * Stand-in for Realm Java 3.x's native core, which cannot load on a JVM: only the signatures that
 * the generated ConfigRealmProxy and Migrations call, which this stand-in never runs.
 */
package io.realm;

public class RealmObjectSchema {
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    void add(Property property) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public RealmObjectSchema removeField(String fieldName) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    public RealmObjectSchema transform(Function function) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }
}
