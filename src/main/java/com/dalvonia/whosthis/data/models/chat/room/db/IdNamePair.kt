/*
 * Plain value pairing a chat room id with a name, not an entity.
 */
package com.dalvonia.whosthis.data.models.chat.room.db

data class IdNamePair(val chatRoomId: Long,
                      val name: String)
