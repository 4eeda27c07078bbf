/*
 * Declares the contacts data contract: syncing, paged or filtered lists of registered and
 * unregistered contacts, the blocked list, lookup by server id, invitations, and block or unblock.
 * Results come back as RxJava streams, and block calls hand back raw Retrofit responses so callers
 * check the HTTP status themselves.
 */
package com.dalvonia.whosthis.data.repo.contacts

import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.data.models.inivitation.NetworkInvitationResult
import io.reactivex.Flowable
import io.reactivex.Observable
import retrofit2.Response

interface ContactsRepository {

    /**
     * Callers that omit the flag get onlyLocal false.
     */
    fun syncContacts(onlyLocal: Boolean = false): Observable<Boolean>

    /**
     * Only the registered list takes a refresh flag, which defaults to false.
     */
    fun getRegisteredContacts(offset: Int, pageSize: Int, forceRefresh: Boolean = false): Flowable<List<AppContact>>
    fun getNotRegisteredContacts(offset: Int, pageSize: Int): Flowable<List<AppContact>>
    fun getBlockedContacts(): Flowable<List<AppContact>>

    fun searchRegisteredContacts(filter: String): Flowable<List<AppContact>>
    fun searchNotRegisteredContacts(filter: String): Flowable<List<AppContact>>

    fun getContactByServerId(sid: Long): Observable<AppContact>

    fun sendInvitations(contacts: Collection<AppContact>): Observable<List<NetworkInvitationResult>>
    fun blockContact(contactId: Long): Observable<Response<Void>>
    fun unBlockContact(contactId: Long): Observable<Response<Void>>
}
