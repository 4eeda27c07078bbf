/*
 * Small Android helpers used across the app. They cover text-change callbacks, reading a
 * notification reply Intent into a plain result, showing and hiding the soft keyboard from a
 * fragment, and unregistering broadcast receivers without failing if they were never registered.
 */
package com.dalvonia.whosthis.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.RemoteInput
import android.support.v4.content.LocalBroadcastManager
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.dalvonia.whosthis.Constants

/**
 * Only onTextChanged forwards anything, so the callback gets the full current text after every
 * edit, including deletions.
 */
fun EditText.onEdit(callback: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            callback(s.toString())
        }
    })
}

/**
 * Missing extras become -1 (-1L for the ids), and message is null when the Intent carries no
 * remote input or no reply text under Constants.ACTION_REPLY_MESSAGE.
 */
fun Intent.parseIntent(): RemoteInputParseResult {
    val remoteInput = RemoteInput.getResultsFromIntent(this)
    val message = remoteInput?.getCharSequence(Constants.ACTION_REPLY_MESSAGE)?.toString()
    val chatId = getLongExtra(Constants.EXTRA_CHAT_ROOM_ID, -1L)
    val messageId = getLongExtra(Constants.EXTRA_MESSAGE_ID, -1L)
    val notificationId = getIntExtra(Constants.EXTRA_NOTIFICATION_ID, -1)
    return RemoteInputParseResult(message, chatId, messageId, notificationId)
}

fun Fragment.hideKeyboard() {
    // The safe cast yields null when the fragment has no activity, and the call below is then
    // skipped.
    val inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputManager?.hideSoftInputFromWindow(view?.windowToken, 0)
}

fun Fragment.showKeyboard() {
    val inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // toggleSoftInput switches the keyboard's state, so calling this while it is already shown can
    // hide it.
    inputManager?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
}

/**
 * A null receiver does nothing; the IllegalArgumentException thrown for an unregistered receiver
 * is swallowed, so repeated calls are harmless.
 */
fun Context.unregisterReceiverSafely(receiver: BroadcastReceiver?) {
    receiver?.let {
        try {
            unregisterReceiver(it)
        } catch (e: IllegalArgumentException) {

        }
    }
}

/**
 * Same rule as the Context version, applied to receivers registered with the local broadcast
 * manager.
 */
fun LocalBroadcastManager.unregisterReceiverSafely(receiver: BroadcastReceiver?) {
    receiver?.let {
        try {
            unregisterReceiver(it)
        } catch (e: IllegalArgumentException) {

        }
    }
}
