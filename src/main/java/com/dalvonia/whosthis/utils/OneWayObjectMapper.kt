/*
 * Converts A to B one item at a time, with a default list form that keeps the collection's
 * iteration order.
 */
package com.dalvonia.whosthis.utils

interface OneWayObjectMapper<in A, out B> {

    fun mapTo(a: A): B

    fun mapTo(collection: Collection<A>): List<B> {
        return collection.map { mapTo(it) }.toList()
    }
}
