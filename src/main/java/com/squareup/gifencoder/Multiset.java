package com.squareup.gifencoder;

import java.util.Collection;
import java.util.Set;

/**
 * A multiset extends the Collection interface to allow for multiple copies of an element.
 */
public interface Multiset<E> extends Collection<E> {

    /**
     * The same as {@link java.util.Collection#add} but additionally
     * take a count of number of instances to add.
     *
     * @param e The element to add.
     * @param count The number of instances to add.
     */
    void add(E e, int count);

    /**
     * Remove a number of instances of an element from the multiset.
     *
     * @param e The element to remove.
     * @param count The number of instances to remove.
     */
    int remove(Object e, int count);

    /**
     * Return the number of instances of an element in the multiset.
     *
     * @param o The element to check.
     * @return The number of instances of the element.
     */
    int count(Object o);

    /**
     * Return the distinct elements of the multiset.
     *
     * @return A set of the distinct elements of the multiset.
     */
    Set<E> getDistinctElements();
}
