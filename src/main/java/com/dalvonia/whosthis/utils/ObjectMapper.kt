/*
 * Extends the one-way mapper with the reverse direction, B back to A, including a list form that
 * maps each element in the collection's iteration order.
 */
package com.dalvonia.whosthis.utils

interface ObjectMapper<A, B> : OneWayObjectMapper<A, B> {

    fun mapFrom(b: B): A

    fun mapFrom(collection: Collection<B>): List<A> {
        return collection.map { mapFrom(it) }.toList()
    }
}
