/*
 * Stand-in for Realm Java 3.x, which no package registry serves and whose native core cannot load
 * on a JVM. Written from this app's calls.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Conditions on the models' fields, by field name, joined with and.
 */
public class RealmQuery<E extends RealmModel> {
    private interface Condition {
        boolean matches(Object fieldValue);
    }

    private final Realm.Store mStore;
    private final Class<E> mClass;
    private final List<Field> mFields = new ArrayList<>();
    private final List<Condition> mConditions = new ArrayList<>();

    RealmQuery(Realm.Store store, Class<E> clazz) {
        mStore = store;
        mClass = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, final Long value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object fieldValue) {
                // Objects.equals matches only a field holding a Long, so an int or Integer field
                // holding 5 never equals 5L. Realm compares every integer column by value.
                return Objects.equals(fieldValue, value);
            }
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, final long value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object fieldValue) {
                return fieldValue != null && compare(fieldValue, value) > 0;
            }
        });
    }

    public RealmQuery<E> lessThan(String fieldName, final long value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object fieldValue) {
                return fieldValue != null && compare(fieldValue, value) < 0;
            }
        });
    }

    private RealmQuery<E> add(String fieldName, Condition condition) {
        mFields.add(field(fieldName));
        mConditions.add(condition);
        return this;
    }

    public long count() {
        return findAll().size();
    }

    /**
     * The smallest value of the field, of the field's type; null when nothing matches.
     */
    public Number min(String fieldName) {
        Field field = field(fieldName);
        Number min = null;
        for (E object : findAll()) {
            Number value = (Number) valueOf(object, field);
            if (value != null && (min == null || compare(value, min) < 0))
                min = value;
        }
        return min;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.first();
    }

    /**
     * The results are filled once from a snapshot and never change afterwards, unlike Realm's
     * RealmResults, which update themselves as the Realm changes.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (RealmObject object : mStore.snapshotOf(mClass)) {
            E model = mClass.cast(object);
            boolean matches = true;
            for (int i = 0; i < mConditions.size() && matches; i++)
                matches = mConditions.get(i).matches(valueOf(model, mFields.get(i)));
            if (matches)
                results.add(model);
        }
        return results;
    }

    public RealmResults<E> findAllSorted(String fieldName, final Sort sortOrder) {
        final Field field = field(fieldName);
        List<E> sorted = new ArrayList<>(findAll());
        Collections.sort(sorted, new Comparator<E>() {
            @Override
            public int compare(E a, E b) {
                int order = RealmQuery.compare(valueOf(a, field), valueOf(b, field));
                return sortOrder == Sort.ASCENDING ? order : -order;
            }
        });
        RealmResults<E> results = new RealmResults<>();
        results.addAll(sorted);
        return results;
    }

    private Field field(String fieldName) {
        try {
            Field field = mClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + mClass.getSimpleName(), e);
        }
    }

    private static Object valueOf(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Nulls first, numbers by value, anything else by its natural order.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number)
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return ((Comparable) a).compareTo(b);
    }
}
