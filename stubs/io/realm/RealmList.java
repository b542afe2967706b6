/*
 * Stand-in for Realm Java 3.x, which no package registry serves and whose native core cannot load
 * on a JVM. Written from this app's calls.
 */
package io.realm;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list that one thread may extend while another iterates it.
 */
public class RealmList<E extends RealmModel> extends CopyOnWriteArrayList<E> {
    public E first() {
        return get(0);
    }

    public E last() {
        Object[] elements = toArray();
        if (elements.length == 0)
            throw new IndexOutOfBoundsException("The list is empty.");
        @SuppressWarnings("unchecked")
        E last = (E) elements[elements.length - 1];
        return last;
    }

    /**
     * Deletes every element from its Realm and empties the list.
     */
    public boolean deleteAllFromRealm() {
        for (E element : this)
            ((RealmObject) element).deleteFromRealm();
        boolean hadElements = !isEmpty();
        clear();
        return hadElements;
    }
}
