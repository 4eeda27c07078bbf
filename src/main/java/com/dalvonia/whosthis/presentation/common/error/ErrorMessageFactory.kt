/*
 * Turns an ErrorMessage code into text for the user. create picks a string resource ID for the
 * code and resolves it against the given Context, so the result follows that context's resources
 * and language.
 */
package com.dalvonia.whosthis.presentation.common.error

import android.content.Context

import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage.*

object ErrorMessageFactory {

    fun create(context: Context, code: ErrorMessage): String {
        // The when is an expression with no else branch, so every ErrorMessage value must appear
        // here. A newly added value won't compile until it is mapped to a resource.
        val resourceId = when (code) {
            ERROR_INTERNET_CONNECTION -> R.string.error_message_internet
            ERROR_SEND_SMS_CODE -> R.string.error_message_invald_phone
            ERROR_CONFIRM_SMS_CODE -> R.string.error_message_invald_sms_code
            ERROR_GET_CONTACTS -> R.string.error_message_load_contacts
            ERROR_CONTACT_NOT_REGISTERED -> R.string.error_message_contact_not_registered
            ERROR_CREATE_CHAT -> R.string.error_message_create_chat
            ERROR_GET_CHAT_ROOMS -> R.string.error_message_get_chat_rooms
            ERROR_LOGOUT -> R.string.error_message_logout
            ERROR_INVITE_CONTACTS -> R.string.error_message_invite_contacts
            ERROR_GET_CHAT_DETAILS -> R.string.error_message_get_chat_details
            ERROR_BLOCK_CHAT_ROOM -> R.string.error_message_block_chat
            ERROR_GET_CURRENT_USER -> R.string.error_message_get_current_user
            ERROR_GET_CONTACT_DETAILS -> R.string.error_message_get_contact_details
            ERROR_UNBLOCK_CONTACT -> R.string.error_message_unblock_contact
            ERROR_UNBLOCK_CHAT -> R.string.error_message_unblock_chat_room
            ERROR_SAVE_PIN -> R.string.error_message_save_pin_code
            ERROR_REMOVE_PIN -> R.string.error_message_remove_pin_code
            ERROR_WRONG_PIN -> R.string.error_message_invalid_pin
            ERROR_UNBLOCK_CHAT_BY_BLOCKED_CONTACT -> R.string.error_unblock_chat_by_blocked_user
            ERROR_ORGANIZATION_REG_ID -> R.string.error_message_org_id
            ERROR_ORGANIZATION_INACTIVE -> R.string.error_message_org_inactive
            ERROR_NOT_YOUR_ORG -> R.string.error_not_your_org
            ERROR_GET_COUNTRY_CODES -> R.string.error_message_load_country_codes
            ERROR_DELETE_CHAT -> R.string.error_message_delete_chat_room
            NO_CHAT_ROOMS_SELECTED -> R.string.error_message_no_chat_rooms_selected
            ERROR_SEARCH -> R.string.error_message_search
            // ERROR_GENERIC is an ordinary branch, not a fallback for unmapped codes.
            ERROR_GENERIC -> R.string.error_message_generic
        }
        // getString looks the ID up in the context's current resources, so the same code can yield
        // different text under different locales.
        return context.getString(resourceId)
    }
}
