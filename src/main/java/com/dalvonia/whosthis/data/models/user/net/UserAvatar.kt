/*
 * Wraps a user's avatar URL, which may be null, as a nested object inside NetworkUser.
 */
package com.dalvonia.whosthis.data.models.user.net

data class UserAvatar (
    var url: String?
)
