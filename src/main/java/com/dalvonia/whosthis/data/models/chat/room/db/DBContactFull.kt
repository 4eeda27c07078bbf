/*
 * Pairs a contact phone row with its registered users, so Room returns both in one result object.
 */
package com.dalvonia.whosthis.data.models.chat.room.db

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Relation

class DBContactFull {

    @Embedded
    var contact: DBContactPhone = DBContactPhone()

    /**
     * Room fills this list with DBRegisteredUser rows whose cid equals the embedded contact's id.
     */
    @Relation(
        entity = DBRegisteredUser::class,
        parentColumn = "id",
        entityColumn = "cid"
    )
    var registered: List<DBRegisteredUser>? = null
}
