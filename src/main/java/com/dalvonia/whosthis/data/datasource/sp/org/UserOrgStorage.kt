/*
 * Contract for reading and replacing the stored organization, where null means none is set.
 */
package com.dalvonia.whosthis.data.datasource.sp.org

interface UserOrgStorage {

    fun getOrg(): String?

    fun setOrg(org: String?)

}
