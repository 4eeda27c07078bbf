package com.dalvonia.whosthis.data.models.inivitation

/**
 * The answer to a single SMS invitation; the app reads only its HTTP status.
 */
class InviteUserResponse
