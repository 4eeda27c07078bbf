/*
 * Converts between stored DBUser records and domain User objects, passing each field by position
 * in the same order both ways.
 */
package com.dalvonia.whosthis.data.models.user.mapper

import com.dalvonia.whosthis.data.models.user.User
import com.dalvonia.whosthis.data.models.user.db.DBUser
import com.dalvonia.whosthis.utils.ObjectMapper

object DBUserMapper : ObjectMapper<DBUser, User> {
    override fun mapTo(dbUser: DBUser): User {
        // The seventh argument is always true here, whatever the stored record holds;
        // NetworkUserMapper fills the same slot from isConfirmed.
        return User(dbUser.id, dbUser.phoneNumber, dbUser.email, dbUser.firstName, dbUser.lastName,
            dbUser.avatar, true, dbUser.createdAt, dbUser.updatedAt)
    }

    override fun mapFrom(user: User): DBUser {
        // The User's seventh value is not read, so every DBUser built here gets false in that
        // slot.
        return DBUser(user.id, user.phoneNumber, user.email, user.firstName, user.lastName,
            user.avatar, false, user.createdAt, user.updatedAt)
    }
}
