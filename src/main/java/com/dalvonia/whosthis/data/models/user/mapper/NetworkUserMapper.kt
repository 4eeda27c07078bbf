/*
 * Converts between network NetworkUser objects and domain User objects, flattening the nested
 * avatar object to its URL one way and wrapping the URL in a UserAvatar the other way.
 */
package com.dalvonia.whosthis.data.models.user.mapper

import com.dalvonia.whosthis.data.models.user.User
import com.dalvonia.whosthis.data.models.user.net.NetworkUser
import com.dalvonia.whosthis.data.models.user.net.UserAvatar
import com.dalvonia.whosthis.utils.ObjectMapper

object NetworkUserMapper : ObjectMapper<NetworkUser, User> {
    override fun mapTo(networkUser: NetworkUser): User {
        // phone_number feeds User's phone number, and the avatar URL may be null because
        // UserAvatar declares it nullable.
        return User(networkUser.id, networkUser.phone_number, networkUser.email, networkUser.firstName, networkUser.lastName,
            networkUser.avatar.url, networkUser.isConfirmed, networkUser.createdAt, networkUser.updatedAt)
    }

    override fun mapFrom(user: User): NetworkUser {
        // Each call builds a new UserAvatar, so the result never shares an avatar instance with an
        // earlier NetworkUser.
        return NetworkUser(user.id, user.phoneNumber, user.email, user.firstName, user.lastName,
            UserAvatar(user.avatar), user.isConfirmed, user.createdAt, user.updatedAt)
    }
}
