/*
 * Maps the "active" and "slug" JSON keys of an organization check onto Kotlin fields through Gson
 * annotations.
 */
package com.dalvonia.whosthis.data.models.user.net.response

import com.google.gson.annotations.SerializedName

data class OrgValidationResponse(
    @SerializedName("active")
    val active: Boolean,
    @SerializedName("slug")
    val slug: String
)
