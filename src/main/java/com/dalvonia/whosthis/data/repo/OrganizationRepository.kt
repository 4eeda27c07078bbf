/*
 * Declares one call that checks an org id and emits the whole Retrofit Response, so callers read
 * both the HTTP status and the body.
 */
package com.dalvonia.whosthis.data.repo

import com.dalvonia.whosthis.data.models.user.net.response.OrgValidationResponse
import io.reactivex.Observable
import retrofit2.Response

interface OrganizationRepository {

    fun validateOrgId(orgId: String) : Observable<Response<OrgValidationResponse>>
}
