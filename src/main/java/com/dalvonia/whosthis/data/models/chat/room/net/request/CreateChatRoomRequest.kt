/*
 * Builds the payload for creating a chat room: a title plus invites, made from User objects by the
 * companion's apply functions.
 */
package com.dalvonia.whosthis.data.models.chat.room.net.request

import com.dalvonia.whosthis.data.models.user.User

/**
 * Request to create new chat room
 */

data class CreateChatRoomRequest(
  var chatRoom: NewChatRoom
) {

  data class NewChatRoom(
    var title: String,
    var invites: List<Invite>
  )

  data class Invite(
    var userId: Long,
    var role: String = "regular",
    var interlocutor_name: String? = null
  )

  companion object {
    /**
     * Each user becomes one invite with the default role "regular" and interlocutor_name taken
     * from firstName; an empty list gives a room with no invites.
     */
    fun apply(title: String, users: List<User>): CreateChatRoomRequest {
      val invites = users.map { user ->
        Invite(user.id, interlocutor_name = user.firstName)
      }

      val room = NewChatRoom(title, invites)
      return CreateChatRoomRequest(room)
    }

    fun apply(title: String, user: User) = apply(title, listOf(user))
  }
}
