/*
 * Contract for user account operations: requesting and validating SMS codes, loading the current
 * or all users, sending invitations, listing phone countries, logging out, deleting the user and
 * registering a user id. Most results come as RxJava streams, and some operations also have
 * overloads that report through onSuccess and onError callbacks.
 */
package com.dalvonia.whosthis.data.repo.user

import com.dalvonia.whosthis.Error
import com.dalvonia.whosthis.data.models.user.User
import com.dalvonia.whosthis.data.models.user.local.model.PhoneCountry
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

interface UserRepository {
    fun requestSmsCode(phoneNumber: String): Observable<String>
    @Deprecated("get rid of callbacks")
    fun requestSmsCode(phoneNumber: String, onSuccess: (String) -> Unit, onError: (Error) -> Unit)
    fun validateSmsCode(phoneNumber: String, smsCode: String): Observable<User>
    @Deprecated("get rid of callbacks")
    fun validateSmsCode(phoneNumber: String, smsCode: String, onSuccess: (User) -> Unit, onError: (Error) -> Unit)
    fun getCurrentUser(): Observable<User>
    fun getCurrentUser(onSuccess: (User) -> Unit, onError: (Error) -> Unit)
    fun getAllUsers(): Observable<List<User>>
    /**
     * Unlike the other callback overloads, this one returns the Disposable, so the caller can
     * cancel the invitation request.
     */
    fun sendInvitation(phoneNumber: String, onSuccess: () -> Unit, onError: (Error) -> Unit): Disposable
    fun getPhoneCountries(): Single<List<PhoneCountry>>
    fun logout(): Observable<Boolean>
    fun deleteUser(): Observable<Boolean>
    fun registerUserId(userId: String?)
}
