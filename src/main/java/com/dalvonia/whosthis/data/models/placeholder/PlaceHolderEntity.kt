package com.dalvonia.whosthis.data.models.placeholder

/**
 * A server object of which the app reads only the id.
 */
data class PlaceHolderEntity(
    val id: Long
)
