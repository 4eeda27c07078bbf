/*
 * Contract for one read-write nullable push user id, backed by SPPushUserIdStorage.
 */
package com.dalvonia.whosthis.data.datasource.sp.userid

interface PushUserIdStorage {
    var userId: String?
}
