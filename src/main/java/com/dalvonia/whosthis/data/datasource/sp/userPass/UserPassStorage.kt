/*
 * Contract for one read-write nullable pass value; SPUserPassStorage backs it with
 * SharedPreferences.
 */
package com.dalvonia.whosthis.data.datasource.sp.userPass

interface UserPassStorage {
    var pass: String?
}
