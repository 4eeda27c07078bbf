/*
 * Keeps the organization's registered contacts and the user's block list in step between the
 * server and the local database. Each network call first goes through checkTokenRepo, which
 * refreshes an expired token with stored credentials. The call then runs on the io scheduler, and
 * its result is mapped on the computation scheduler. A sync replaces the whole registered users
 * table, and the read and search methods page or filter that table through the contacts DAO.
 * Blocking and unblocking change server state first, then the local block flag, then the
 * visibility of the user's chat rooms.
 */
package com.dalvonia.whosthis.data.repo.contacts

import com.dalvonia.whosthis.AppTypes
import com.dalvonia.whosthis.BuildConfig
import com.dalvonia.whosthis.data.datasource.db.AppDatabase
import com.dalvonia.whosthis.data.datasource.net.RetrofitService
import com.dalvonia.whosthis.data.datasource.sp.org.UserOrgStorage
import com.dalvonia.whosthis.data.datasource.sp.userPass.UserPassStorage
import com.dalvonia.whosthis.data.models.chat.message.mapper.DBRegisteredContactMapper
import com.dalvonia.whosthis.data.models.chat.message.mapper.DBRegisteredUsersMapper
import com.dalvonia.whosthis.data.models.chat.message.mapper.NetworkRegisteredContactMapper
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.data.models.contacts.AppRegisteredContact
import com.dalvonia.whosthis.data.models.contacts.net.BlockUserRequest
import com.dalvonia.whosthis.data.models.inivitation.NetworkInvitationResult
import com.dalvonia.whosthis.data.models.token.Token
import com.dalvonia.whosthis.data.models.user.User
import com.dalvonia.whosthis.data.models.user.mapper.NetworkUserMapper
import com.dalvonia.whosthis.data.models.user.net.request.ConfirmSmsRequest
import com.dalvonia.whosthis.data.repo.token.TokenRepository
import com.dalvonia.whosthis.utils.AppSchedulers
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import retrofit2.Response
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ContactsRepositoryImpl
@Inject constructor(
        val retrofitService: RetrofitService,
        private val database: AppDatabase,
        val tokenRepository: TokenRepository, private val userPassStorage: UserPassStorage,
        val orgStorage: UserOrgStorage) : ContactsRepository {

    private val TAG = "AppContactsRepository"

    override fun syncContacts(onlyLocal: Boolean): Observable<Boolean> {
        // With no stored organization an empty string is sent. The stream emits true once the
        // fetched phone book has replaced the local one.
        return checkTokenRepo(retrofitService.getOrganizationPhoneBook(orgStorage.getOrg() ?: ""))
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.computation())
            .map { NetworkRegisteredContactMapper.mapTo(it) }
            .map { saveRegisteredContacts(it) }
    }

    override fun getRegisteredContacts(offset: Int, pageSize: Int, forceRefresh: Boolean): Flowable<List<AppContact>> {
        // Without a refresh the local table is read as is; it may be empty if no sync has run yet.
        return if (!forceRefresh) {
            getRegisteredUsersFromDb(offset, pageSize)
        } else {
            // The page query starts only after the sync emits, so a failed sync ends the stream
            // with an error and no local page is read.
            syncContacts()
                    .toFlowable(BackpressureStrategy.LATEST)
                    .flatMap { getRegisteredUsersFromDb(offset, pageSize) }
        }
    }

    private fun getRegisteredUsersFromDb(offset: Int, pageSize: Int) = database.contactsDao()
            .getRegisteredNotBlockedUsers(offset, pageSize)
            .map(DBRegisteredUsersMapper::mapTo)

    override fun searchRegisteredContacts(filter: String): Flowable<List<AppContact>> {
        return database.contactsDao()
                .searchOrgRegisteredUsers(getFormattedFiler(filter))
                .map(DBRegisteredUsersMapper::mapTo)
    }

    override fun searchNotRegisteredContacts(filter: String): Flowable<List<AppContact>> {
        // Throws at the moment of the call instead of returning a stream that errors.
        throw IllegalStateException("Only registered and predefined contacts supported in ${AppTypes.WOICES} flavor")
    }

    private fun getFormattedFiler(filter: String): String {
        // Wraps the filter in % wildcards, so "ann" becomes "%ann%" and matches "Joanna".
        return "%$filter%"
    }

    private fun saveRegisteredContacts(registeredUsers: List<AppRegisteredContact>): Boolean {
        // Deleting and inserting in one transaction means a failed insert rolls back the delete,
        // so the old contacts survive.
        database.runInTransaction {
            database.registeredUsersDao().deleteAllRegisteredUsers()
            database.registeredUsersDao().insertRegisteredUsers(DBRegisteredContactMapper.mapFrom(registeredUsers))
        }

        return true
    }

    override fun getContactByServerId(sid: Long): Observable<AppContact> {
        // The lookup runs on each subscription, on whatever scheduler the caller subscribes on.
        return Observable.fromCallable { database.contactsDao().getRegisteredUserByServerId(sid) }
                .map(DBRegisteredUsersMapper::mapTo)
    }

    override fun getBlockedContacts(): Flowable<List<AppContact>> {
        return checkTokenRepo(retrofitService.getBlockedUsers())
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.computation())
                .map { NetworkUserMapper.mapTo(it) }
                .map { constructContactsFromUsers(it) }
                .toFlowable(BackpressureStrategy.LATEST)
    }

    private fun constructContactsFromUsers(users: List<User>): List<AppContact> {
        // Maps a server id, taken from the first registered entry of each local contact, to its
        // local display name; for duplicate ids the last entry wins.
        val registeredUsersMap = database.contactsDao()
                .getAllRegisteredUsers()
                .map { it.registered?.first()?.sid to it.contact.name }
                .toMap()

        return users.map {
            // Names come from the local phone book; a blocked user with id 42 that has no local
            // entry is shown by its phone number.
            AppContact(
                    name = registeredUsersMap[it.id] ?: it.phoneNumber,
                    serverContactId = it.id,
                    phone = it.phoneNumber
            )
        }
    }

    override fun blockContact(contactId: Long): Observable<Response<Void>> {
        return checkTokenRepo(retrofitService.blockUser(BlockUserRequest(BlockUserRequest.UserBlock(contactId))))
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.computation())
                .map {
                    // Local state changes only after the server call succeeds; a non-successful
                    // response becomes an error.
                    if (it.isSuccessful.not()) {
                        // The error carries the HTTP status message and ends the stream before any
                        // local change.
                        throw IllegalStateException(it.message())
                    }
                    blockUserInDb(contactId, true)
                    it
                }
                .map {
                    // The chat room update is a separate transaction, run after the block flag has
                    // been written.
                    changeUserChatRoomsBlock(contactId, true)
                    it
                }
    }

    override fun unBlockContact(contactId: Long): Observable<Response<Void>> {
        return checkTokenRepo(retrofitService.unBlockUser(BlockUserRequest(BlockUserRequest.UserBlock(contactId))))
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.computation())
                .map {
                    // Mirrors blockContact: the server must accept the request before the local
                    // flag is cleared and the rooms are shown again.
                    if (it.isSuccessful.not()) {
                        throw IllegalStateException(it.message())
                    }
                    blockUserInDb(contactId, false)
                    it
                }
                .map {
                    changeUserChatRoomsBlock(contactId, false)
                    it
                }
    }

    override fun sendInvitations(contacts: Collection<AppContact>): Observable<List<NetworkInvitationResult>> {
        // Throws at the moment of the call instead of returning a stream that errors.
        throw IllegalStateException("Sending invitations is not supported in ${AppTypes.WOICES} flavor")
    }

    override fun getNotRegisteredContacts(offset: Int, pageSize: Int): Flowable<List<AppContact>> {
        throw IllegalStateException("Only registered and predefined contacts supported in ${AppTypes.WOICES} flavor")
    }

    private fun blockUserInDb(contactId: Long, block: Boolean) {
        database.runInTransaction {
            // A server id with no local row leaves the database unchanged.
            database.registeredUsersDao().getRegisteredUserBySid(contactId)?.also {
                it.isBlocked = block
                database.registeredUsersDao().updatetRegisteredUser(it)
            }
        }
    }

    private fun changeUserChatRoomsBlock(userId: Long, blocked: Boolean) {
        database.runInTransaction {
            val chatRooms = database.chatRoomDao().getChatRoomsByUserId(userId)
            for (chatRoom in chatRooms) {
                // Blocking hides every chat room linked to the user, and unblocking shows them all
                // again.
                chatRoom.isHidden = blocked
            }
            database.chatRoomDao().updateChatRooms(chatRooms)
        }
    }

    // Re-authenticates with the stored credentials when the token has expired, then runs the request
    private fun <T> checkTokenRepo(observable: Observable<T>): Observable<T> {
        return Observable.fromCallable<Any> {
            // Elvis binds tighter than <, so a missing expiration is read as 0 and always counts
            // as expired; expiration is in milliseconds.
            val expired = tokenRepository.token.expiration ?: 0L < System.currentTimeMillis()
            if (expired) {
                // Credentials are the current user's phone number and the stored password, or an
                // empty string when none is stored.
                ConfirmSmsRequest(database.userDao().getCurrentUser().phoneNumber, userPassStorage.pass ?: "")
            } else {
                Unit
            }
        }.flatMap {
            // Unit means the token is still valid, so the wrapped request runs without a login.
            when (it) {
                is ConfirmSmsRequest -> {
                    (if (BuildConfig.APP_TYPE == AppTypes.WHOSTHIS) {
                        // The build's app type chooses the login endpoint, and only the WOICES
                        // variant sends the organization.
                        retrofitService.confirmSms(it)
                    } else {
                        retrofitService.confirmSmsWoices(orgStorage.getOrg() ?: "", it)
                    }).map { Token(it.authToken, it.exp * 1000L) }
                        .map { tokenRepository.updateToken(it) }
                        .flatMap { observable }
                }
                else -> observable
            }
        }
    }
}
