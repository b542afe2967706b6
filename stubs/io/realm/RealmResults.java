/*
 * Stand-in for Realm Java 3.x, which no package registry serves and whose native core cannot load
 * on a JVM. Written from this app's calls.
 */
package io.realm;

/**
 * A query's results, as they stood when it ran.
 */
public class RealmResults<E extends RealmModel> extends RealmList<E> {
}
