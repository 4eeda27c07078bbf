/*
 * Checks an organization id against the server and saves it locally when the server reports it
 * active. The request is subscribed on the io scheduler. The mapping and any storage write run on
 * the computation scheduler. The response goes back unchanged, so callers still see every status
 * code and body.
 */
package com.dalvonia.whosthis.data.repo.organizations

import com.dalvonia.whosthis.data.datasource.net.RetrofitService
import com.dalvonia.whosthis.data.datasource.sp.org.UserOrgStorage
import com.dalvonia.whosthis.data.models.user.net.response.OrgValidationResponse
import com.dalvonia.whosthis.data.repo.OrganizationRepository
import com.dalvonia.whosthis.utils.AppSchedulers
import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Response

@Singleton
class OrganizationRepositoryImpl @Inject constructor(
    private val retrofitService: RetrofitService,
    private val orgStorage: UserOrgStorage
) : OrganizationRepository {

    override fun validateOrgId(orgId: String): Observable<Response<OrgValidationResponse>> {
        return retrofitService.validateOrganization(orgId)
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.computation())
            .map {
                // A code other than 200, or a 200 with no body or an inactive organization, leaves
                // the stored organization as it was.
                when (it.code()) {
                    200 -> {
                        val response = it.body()
                        if (response != null && response.active)
                            orgStorage.setOrg(orgId)
                    }
                    else -> {
                        //nop
                    }
                }
                // The map is used only for its side effect; the original Response object is
                // emitted.
                return@map it
            }
    }
}
