/*
 * Stand-in for Realm Java 3.x, which no package registry serves and whose native core cannot load
 * on a JVM. Written from this app's calls: data lives in memory, one store per configuration file,
 * for the life of the process. The stored objects are the model instances themselves.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import io.realm.internal.Table;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Nothing here checks which thread uses an instance or its objects, unlike Realm, which throws
 * IllegalStateException when a Realm or its objects are used from a thread other than the one that
 * opened it.
 */
public class Realm extends BaseRealm {
    public interface Transaction {
        void execute(Realm realm);
    }

    private static File sFilesDir;
    private static RealmConfiguration sDefaultConfiguration;
    private static final Map<String, Store> sStores = new HashMap<>();
    private static final ThreadLocal<Map<String, Realm>> sThreadInstances = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    private final String mPath;
    final Store store;
    private int mOpenCount;
    /**
     * The objects created in the open write transaction; null outside one.
     */
    private List<RealmObject> mCreatedInTransaction;

    private Realm(String path, Store store) {
        mPath = path;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        sFilesDir = context.getFilesDir();
    }

    static synchronized File getFilesDir() {
        if (sFilesDir == null)
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        return sFilesDir;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        sDefaultConfiguration = configuration;
    }

    /**
     * This thread's instance of the default configuration's store, counted: each call needs a
     * close().
     */
    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        Store store;
        synchronized (Realm.class) {
            configuration = sDefaultConfiguration;
            if (configuration == null)
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            store = sStores.get(configuration.getPath());
            if (store == null) {
                store = new Store();
                sStores.put(configuration.getPath(), store);
            }
        }
        Map<String, Realm> instances = sThreadInstances.get();
        Realm realm = instances.get(configuration.getPath());
        if (realm == null) {
            realm = new Realm(configuration.getPath(), store);
            instances.put(configuration.getPath(), realm);
        }
        realm.mOpenCount++;
        return realm;
    }

    /**
     * The last close on a thread cancels a write transaction that is still open.
     */
    public void close() {
        if (mOpenCount == 0)
            return;
        if (--mOpenCount > 0)
            return;
        if (isInTransaction())
            cancelTransaction();
        sThreadInstances.get().remove(mPath);
    }

    public void beginTransaction() {
        if (isInTransaction())
            throw new IllegalStateException("The Realm is already in a write transaction in " + mPath);
        mCreatedInTransaction = new ArrayList<>();
    }

    public void commitTransaction() {
        checkInTransaction();
        mCreatedInTransaction = null;
    }

    /**
     * Drops the objects created in the transaction.
     */
    public void cancelTransaction() {
        checkInTransaction();
        // Only objects created in the transaction are removed. Field writes and deleteFromRealm
        // calls made in it stay in place, unlike Realm's cancelTransaction, which reverts every
        // change made in the transaction.
        for (RealmObject object : mCreatedInTransaction)
            store.remove(object);
        mCreatedInTransaction = null;
    }

    public boolean isInTransaction() {
        return mCreatedInTransaction != null;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction())
                cancelTransaction();
            throw e;
        }
    }

    private void checkInTransaction() {
        if (!isInTransaction())
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        // On a model class with a @PrimaryKey field, this leaves that field as the constructor set
        // it and skips the duplicate-key check. Realm instead throws for such a class and requires
        // the overload that takes a key value.
        return createObject(clazz, null, false);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return createObject(clazz, primaryKeyValue, true);
    }

    /**
     * A new instance from the model's no-arg constructor, its @PrimaryKey field set when a key is
     * given, and every null RealmList field given an empty list.
     */
    private <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue, boolean withPrimaryKey) {
        checkInTransaction();
        E object;
        try {
            object = clazz.getDeclaredConstructor().newInstance();
            Field keyField = null;
            for (Field field : clazz.getDeclaredFields()) {
                field.setAccessible(true);
                if (withPrimaryKey && field.isAnnotationPresent(PrimaryKey.class)) {
                    field.set(object, primaryKeyValue);
                    keyField = field;
                }
                if (field.getType() == RealmList.class && field.get(object) == null)
                    field.set(object, new RealmList<>());
            }
            RealmObject realmObject = (RealmObject) object;
            realmObject.store = store;
            synchronized (store) {
                if (keyField != null) {
                    for (RealmObject other : store.objectsOf(clazz)) {
                        if (Objects.equals(keyField.get(other), primaryKeyValue))
                            throw new RealmPrimaryKeyConstraintException("Value already exists: " + primaryKeyValue);
                    }
                }
                store.objectsOf(clazz).add(realmObject);
            }
            mCreatedInTransaction.add(realmObject);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create an object of " + clazz.getName(), e);
        }
        return object;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    /**
     * The objects of one store, by model class. Every access holds the store's lock.
     */
    static final class Store {
        private final Map<Class<?>, List<RealmObject>> mObjects = new HashMap<>();

        synchronized List<RealmObject> objectsOf(Class<?> clazz) {
            List<RealmObject> objects = mObjects.get(clazz);
            if (objects == null) {
                objects = new ArrayList<>();
                mObjects.put(clazz, objects);
            }
            return objects;
        }

        synchronized List<RealmObject> snapshotOf(Class<?> clazz) {
            return new ArrayList<>(objectsOf(clazz));
        }

        synchronized void remove(RealmObject object) {
            objectsOf(object.getClass()).remove(object);
        }
    }

    // Realm's native core: called only by the generated proxy, which this stand-in never creates.

    public Table getTable(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    <E extends RealmModel> E createObjectInternal(Class<E> clazz, boolean acceptDefaultValue, List<String> excludeFields) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }

    /**
     * This always throws here. Realm's copyToRealm copies an unmanaged object into the Realm
     * inside a write transaction and returns the managed copy.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        throw new UnsupportedOperationException("Realm's native core is not part of this stand-in");
    }
}
