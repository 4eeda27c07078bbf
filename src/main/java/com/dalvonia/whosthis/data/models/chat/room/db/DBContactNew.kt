/*
 * Holds a single nullable sid value that starts as null.
 */
package com.dalvonia.whosthis.data.models.chat.room.db

data class DBContactNew(
    var sid: Long? = null

)
