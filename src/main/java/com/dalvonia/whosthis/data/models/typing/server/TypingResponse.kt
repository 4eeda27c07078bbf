/*
 * Server reply for typing, wrapping content whose id defaults to null when absent.
 */
package com.dalvonia.whosthis.data.models.typing.server

data class TypingResponse(
    val content: Content
) {
    data class Content(
        val id: Long? = null
    )
}
