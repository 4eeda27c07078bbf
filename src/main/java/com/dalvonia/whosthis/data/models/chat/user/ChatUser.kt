/*
 * Holds one user's membership in a chat room, linking userId and chatRoomId with role, unread
 * count and display fields; all properties have defaults.
 */
package com.dalvonia.whosthis.data.models.chat.user

import java.util.Date

data class ChatUser(
  var id: Long = 0L,
  var titleAlias: String = "",
  var role: UserRole = UserRole.REGULAR,
  var userId: Long = 0,
  var chatRoomId: Long = 0,
  var createdAt: Date = Date(),
  var updatedAt: Date = Date(),
  var status: String? = null,
  var active: Boolean = true,
  var unreadCount: Int = 0,
  var chatRoomTitle: String = "",
  var avatar: String? = null,
  var name: String? = null,
  val interlocutor_name: String? = null
)
