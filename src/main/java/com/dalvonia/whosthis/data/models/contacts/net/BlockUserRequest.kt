/*
 * Nests a nullable user id inside a user object for a request.
 */
package com.dalvonia.whosthis.data.models.contacts.net

data class BlockUserRequest(val user: UserBlock) {
    data class UserBlock(val id: Long?)
}
