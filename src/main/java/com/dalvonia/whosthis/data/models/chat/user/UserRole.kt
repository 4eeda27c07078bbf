/*
 * Names the roles a chat member can hold; ChatUser defaults to REGULAR.
 */
package com.dalvonia.whosthis.data.models.chat.user

enum class UserRole {
  REGULAR, OWNER
}
