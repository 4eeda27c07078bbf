/*
 * A singleton repository that handles SMS sign-in, the current user, the user list, push device
 * registration, logout and account deletion. Requests that need an existing session go through
 * checkTokenRepo, which first re-confirms the stored phone number and SMS code when the token has
 * expired, stores the new token, and only then runs the wrapped request. A successful sign-in
 * saves the token and the current user, keeps the SMS code in userPassStorage, and turns on
 * pushes, device registration and the chat socket; checkTokenRepo later relies on that saved user
 * and code. Logout and deletion undo these steps and end in clearLocalData. Some methods report
 * through callbacks on the main thread, and others return Rx streams that do nothing until they
 * are subscribed.
 */
package com.dalvonia.whosthis.data.repo.user

import com.dalvonia.whosthis.AppTypes
import com.dalvonia.whosthis.BuildConfig
import com.dalvonia.whosthis.Error
import com.dalvonia.whosthis.data.datasource.db.AppDatabase
import com.dalvonia.whosthis.data.datasource.net.RetrofitService
import com.dalvonia.whosthis.data.datasource.net.utils.RetrofitException
import com.dalvonia.whosthis.data.datasource.sp.org.UserOrgStorage
import com.dalvonia.whosthis.data.datasource.sp.pin.SettingsStorage
import com.dalvonia.whosthis.data.datasource.sp.userPass.UserPassStorage
import com.dalvonia.whosthis.data.datasource.sp.userid.PushUserIdStorage
import com.dalvonia.whosthis.data.models.token.Token
import com.dalvonia.whosthis.data.models.user.User
import com.dalvonia.whosthis.data.models.user.local.model.PhoneCountry
import com.dalvonia.whosthis.data.models.user.mapper.DBUserMapper
import com.dalvonia.whosthis.data.models.user.mapper.NetworkUserMapper
import com.dalvonia.whosthis.data.models.user.net.request.ConfirmSmsRequest
import com.dalvonia.whosthis.data.models.user.net.request.SendSmsRequest
import com.dalvonia.whosthis.data.repo.chat.ChatRepository
import com.dalvonia.whosthis.data.repo.token.TokenRepository
import com.dalvonia.whosthis.notification.NotificationHelper
import com.dalvonia.whosthis.utils.AppSchedulers
import com.onesignal.OneSignal
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserRepositoryImpl @Inject constructor(
    internal val tokenRepository: TokenRepository,
    private val userIdStorage: PushUserIdStorage,
    private val userPassStorage: UserPassStorage,
    internal val retrofitService: RetrofitService,
    private val chatRepository: ChatRepository,
    private val settingsStorage: SettingsStorage,
    internal val orgStorage: UserOrgStorage,
    private val database: AppDatabase,
    private val phoneNumberUtil: PhoneNumberUtil,
    private val notificationHelper: NotificationHelper
) : UserRepository {
    private val TAG = "UserRepositoryImpl"


    /**
     * Fails at once with UNAUTHORIZED when no access token is stored, without reading the
     * database. Any error while reading or mapping the stored current user is printed and reported
     * as NULL_VALUE.
     */
    override fun getCurrentUser(onSuccess: (User) -> Unit, onError: (Error) -> Unit) {
        if (tokenRepository.token.accessToken == null) {
            onError.invoke(Error.UNAUTHORIZED)
            return
        }
        getCurrentUser()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess(it)
            }, {
                it.printStackTrace()
                onError(Error.NULL_VALUE)
            })

    }


    /**
     * The invite request is wrapped in checkTokenRepo, so an expired token is renewed first. The
     * Disposable is returned so the caller can cancel it.
     */
    override fun sendInvitation(
        phoneNumber: String,
        onSuccess: () -> Unit,
        onError: (Error) -> Unit
    ): Disposable {
        return checkTokenRepo(retrofitService.inviteUser(phoneNumber))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess()
            }, {
                it.printStackTrace()
                if (it is RetrofitException) {

                    when (it.kind) {
                        RetrofitException.Kind.NETWORK -> onError(Error.NETWORK)
                        RetrofitException.Kind.UNEXPECTED -> onError(Error.UNKNOWN)
                        RetrofitException.Kind.HTTP -> {
                            // A null response gives a null code, which falls to UNKNOWN along with
                            // every status other than 401 and 400.
                            when (it.response?.code()) {
                                401 -> onError(Error.UNAUTHORIZED)
                                400 -> onError(Error.INVITATION_LINK_NOT_GENERATED)
                                else -> onError(Error.UNKNOWN)
                            }
                        }
                    }
                } else {
                    onError(Error.UNKNOWN)
                }
            })
    }

    override fun getAllUsers(): Observable<List<User>> {
        // The chain starts before the subject is returned, off the caller's thread. It emits the
        // cached list first and then the network list; the subject replays both to a subscriber.
        val data: ReplaySubject<List<User>> = ReplaySubject.create()
        Observable.fromCallable {
            database.userDao().getAllUsersWithoutCurrent()
        }
            .subscribeOn(AppSchedulers.io())
            .map { DBUserMapper.mapTo(it) }
            .flatMap { users ->
                data.onNext(users)
                // The cached list reaches the subject before the network request starts, so
                // subscribers still get local data when the request fails.
                checkTokenRepo(retrofitService.getUsers())
            }
            .map { NetworkUserMapper.mapTo(it) }
            .zipWith(getCurrentUserObservable().map { it.id },
                BiFunction { users: List<User>, currentUserId: Long ->
                    users.filter {
                        // The server list is paired with the current user's id from the database
                        // and that user is dropped. For example, ids [1, 5, 7] with current id 5
                        // give [1, 7].
                        it.id != currentUserId
                    }
                })
            .subscribe({
                data.onNext(it)
            }, {
                // Errors are only printed. The subject never receives onError or onComplete, so
                // subscribers see neither.
                it.printStackTrace()
            })

        return data
    }

    /**
     * This callback form always calls sendSms, whatever the app type. onSuccess receives the phone
     * number that was passed in. HTTP errors of every status map to UNKNOWN, and only non-Retrofit
     * errors are printed.
     */
    override fun requestSmsCode(
        phoneNumber: String,
        onSuccess: (orgCode: String) -> Unit,
        onError: (Error) -> Unit
    ) {
        retrofitService.sendSms(SendSmsRequest(phoneNumber))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess.invoke(phoneNumber) }, {
                if (it is RetrofitException) {

                    when (it.kind) {
                        RetrofitException.Kind.HTTP -> {
                            onError.invoke(
                                Error.UNKNOWN
                            )
                        }
                        RetrofitException.Kind.NETWORK -> {
                            onError.invoke(Error.NETWORK)
                        }
                        RetrofitException.Kind.UNEXPECTED -> {
                            onError.invoke(Error.UNKNOWN)
                        }
                    }
                } else {
                    it.printStackTrace()
                    onError.invoke(Error.UNKNOWN)
                }
            })
    }

    /**
     * The endpoint depends on BuildConfig.APP_TYPE. WHOSTHIS uses sendSms, and every other type
     * uses sendSmsWoices with the stored org, or an empty string when none is stored. On success
     * the stream emits the phone number again.
     */
    override fun requestSmsCode(phoneNumber: String): Observable<String> {
        return if (BuildConfig.APP_TYPE == AppTypes.WHOSTHIS) {
            retrofitService.sendSms(SendSmsRequest(phoneNumber))
                .subscribeOn(AppSchedulers.io())
                .map { phoneNumber }
        } else {
            retrofitService.sendSmsWoices(orgStorage.getOrg() ?: "", SendSmsRequest(phoneNumber))
                .subscribeOn(AppSchedulers.io())
                .map { phoneNumber }
        }
    }

    /**
     * Uses the same app-type split as requestSmsCode. The whole sign-in chain runs only when the
     * caller subscribes, and its result is delivered on the main thread.
     */
    override fun validateSmsCode(phoneNumber: String, smsCode: String): Observable<User> {
        return (if (BuildConfig.APP_TYPE == AppTypes.WHOSTHIS) {
            retrofitService.confirmSms(
                ConfirmSmsRequest(
                    phoneNumber,
                    smsCode
                )
            )
        } else {
            retrofitService.confirmSmsWoices(
                orgStorage.getOrg() ?: "",
                ConfirmSmsRequest(phoneNumber, smsCode)
            )
        })
            .subscribeOn(AppSchedulers.io())
            .flatMap {
                // exp is multiplied by 1000 so that checkTokenRepo can compare it with
                // System.currentTimeMillis. For example, an exp of 120 becomes 120000.
                tokenRepository.updateToken(Token(it.authToken, it.exp * 1000))
                retrofitService.getUser(it.user.id)
            }
            .observeOn(AppSchedulers.computation())
            .map {
                val user = NetworkUserMapper.mapTo(it)
                // Saving the user with the current flag set is what getCurrentUser, getAllUsers
                // and checkTokenRepo read later.
                saveCurrentUser(user)
                user
            }
            .map {
                // These side effects run inside map on the computation scheduler.
                // registerUserId(null) sends the stored push id now that an access token exists.
                pushesSubscription(settingsStorage.isNotificationsEnabled())
                registerUserId(null)
                chatRepository.manageSocketConnection(true)
                it
            }
            .map {
                // checkTokenRepo resends this stored code to get a new token once the current one
                // expires.
                userPassStorage.pass = smsCode
                it
            }
            .observeOn(AppSchedulers.mainThread())
    }

    /**
     * Unlike the Observable overload, this callback form always uses confirmSms and does not store
     * smsCode in userPassStorage. Every error is printed and reported as UNKNOWN.
     */
    override fun validateSmsCode(
        phoneNumber: String,
        smsCode: String,
        onSuccess: (User) -> Unit,
        onError: (Error) -> Unit
    ) {
        // defer postpones building the request until subscription, which then happens on the io
        // scheduler.
        Observable.defer {
            retrofitService.confirmSms(
                ConfirmSmsRequest(
                    phoneNumber,
                    smsCode
                )
            )
        }
            .subscribeOn(Schedulers.io())
            .flatMap {
                tokenRepository.updateToken(Token(it.authToken, it.exp * 1000))
                retrofitService.getUser(it.user.id)
            }
            .observeOn(AppSchedulers.computation())
            .map {
                val user = NetworkUserMapper.mapTo(it)
                saveCurrentUser(user)
                user
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // These steps run on the main thread. onSuccess is called before device
                // registration and the socket connection start.
                pushesSubscription(settingsStorage.isNotificationsEnabled())
                onSuccess.invoke(it)
                registerUserId(null)
                chatRepository.manageSocketConnection(true)
            }, {
                it.printStackTrace()
                onError.invoke(Error.UNKNOWN)
            })
    }

    override fun logout(): Observable<Boolean> {
        // Read before local state is torn down. These four lines run when logout() is called, not on
        // subscription.
        val userId = userIdStorage.userId
        chatRepository.manageSocketConnection(false)
        pushesSubscription(false)
        notificationHelper.clearAllNotifications()

        // With a stored push user id, the device is removed on the server first. Local data is
        // cleared only if that removal succeeds; otherwise the stream errors and local data is
        // kept. Without an id, only the local clear runs. Either way, the stream emits true.
        return if (userId != null) {
            checkTokenRepo(retrofitService.deleteDevice(userId))
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.computation())
                .map {
                    clearLocalData()
                }
        } else {
            Observable.fromCallable {
                clearLocalData()
            }
        }
    }

    /**
     * The token is cleared first. The seven table deletions then share one transaction, so if any
     * of them throws, the table deletions roll back together while the token stays cleared.
     */
    private fun clearLocalData(): Boolean {
        tokenRepository.clearToken()
        database.runInTransaction {
            database.userDao().deleteAllUsers()
            database.chatUserDao().deleteAllChatUsers()
            database.chatRoomDao().deleteAllChatRooms()
            database.chatMessageDao().deleteAllMessages()
            database.localContactsDao().deleteAll()
            database.registeredUsersDao().deleteAllRegisteredUsers()
            database.contactsDao().deleteAllContacts()
        }

        return true
    }

    /**
     * This OneSignal call switches whether the device receives pushes.
     */
    private fun pushesSubscription(enable: Boolean) {
        OneSignal.setSubscription(enable)
    }

    /**
     * A null argument re-registers the id already stored. A non-null id is always stored first but
     * is sent only when an access token exists. An id that arrives before sign-in is therefore
     * sent later by validateSmsCode through registerUserId(null).
     */
    override fun registerUserId(userId: String?) {
        if (userId == null) {
            if (tokenRepository.token.accessToken == null) {
                return
            }
            // Nothing is sent when no push id has been stored.
            val savedUserId = userIdStorage.userId ?: return

            checkTokenRepo(retrofitService.addDevice(savedUserId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                    it.printStackTrace()
                })
        } else {
            userIdStorage.userId = userId
            if (tokenRepository.token.accessToken != null) {
                checkTokenRepo(retrofitService.addDevice(userId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                    }, {
                        it.printStackTrace()
                    })
            }
        }
    }

    private fun saveCurrentUser(user: User) {
        DBUserMapper.mapFrom(user).apply {
            // The flag is set on the mapped database entity before insertion, so the row is marked
            // as the current user.
            isCurrentUser = true
            database.userDao().insertUser(this)
        }
    }

    /**
     * Does the same database read as getCurrentUserObservable, which getAllUsers uses internally.
     */
    override fun getCurrentUser(): Observable<User> {
        return Observable.fromCallable {
            database.userDao().getCurrentUser()
        }.subscribeOn(Schedulers.computation())
            .map {
                DBUserMapper.mapTo(it)
            }
    }

    private fun getCurrentUserObservable(): Observable<User> {
        return Observable.fromCallable {
            database.userDao().getCurrentUser()
        }.subscribeOn(Schedulers.computation())
            .map { DBUserMapper.mapTo(it) }
    }


    /**
     * Each calling code supported by libphonenumber is paired with its main region, for example 1
     * with US. The region's name comes from Locale("", region).displayName in the default locale,
     * and the list is sorted by that name.
     */
    override fun getPhoneCountries(): Single<List<PhoneCountry>> {
        return Observable.fromIterable(phoneNumberUtil.supportedCallingCodes)
            .subscribeOn(AppSchedulers.computation())
            .map { code ->
                val regionCode = phoneNumberUtil.getRegionCodeForCountryCode(code)
                PhoneCountry(
                    regionCode,
                    Locale("", regionCode).displayName,
                    code
                )
            }
            .sorted { phoneCountry, other -> phoneCountry.countryName.compareTo(other.countryName) }
            .toList()
    }

    /**
     * Follows the same teardown as logout but also deletes the account on the server, using the
     * current user's id from the database. Local data is cleared only after the server calls
     * succeed.
     */
    override fun deleteUser(): Observable<Boolean> {
        val userId = userIdStorage.userId
        chatRepository.manageSocketConnection(false)
        pushesSubscription(false)
        notificationHelper.clearAllNotifications()

        return if (userId != null) {
            checkTokenRepo(retrofitService.deleteDevice(userId))
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.computation())
                .flatMap {
                    // This deleteUser call is not wrapped in checkTokenRepo, but it runs after the
                    // checked deleteDevice call, so the token was already renewed if needed. The
                    // database read runs on the computation scheduler.
                    retrofitService.deleteUser(database.userDao().getCurrentUserId())
                }.map {
                    clearLocalData()
                }
        } else {
            checkTokenRepo(
                retrofitService.deleteUser(database.userDao().getCurrentUserId())
            )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map {
                    clearLocalData()
                }
        }
    }

    // Re-authenticates with the stored SMS code when the token has expired before running the request
    private fun <T : Any?> checkTokenRepo(observable: Observable<T>): Observable<T> {
        // No subscribeOn is set here, so this check runs on whatever scheduler the caller chooses.
        // A missing expiration counts as 0 and so as expired. For example, an expiration of 5000
        // checked at time 6000 is expired.
        return Observable.fromCallable {
            (tokenRepository.token.expiration ?: 0L) < System.currentTimeMillis()
        }
            .flatMap { isExpired ->
                if (isExpired)
                    // The stream is typed Any so it can carry either a re-confirm request or Unit.
                    // The request uses the current user's phone number from the database and the
                    // stored code, or an empty string when no code is stored.
                    return@flatMap Observable.just<Any>(
                        ConfirmSmsRequest(
                            database.userDao().getCurrentUser().phoneNumber,
                            userPassStorage.pass ?: ""
                        )
                    )
                else
                    return@flatMap Observable.just<Any>(Unit)
            }
            .flatMap {
                // The re-confirm uses the same app-type split as sign-in. The new token is stored
                // before the wrapped observable is subscribed.
                if (it is ConfirmSmsRequest) {
                    (if (BuildConfig.APP_TYPE == AppTypes.WHOSTHIS) {
                        retrofitService.confirmSms(it)
                    } else {
                        retrofitService.confirmSmsWoices(orgStorage.getOrg() ?: "", it)
                    })
                        .map { Token(it.authToken, it.exp * 1000) }
                        .map {
                            tokenRepository.updateToken(it)
                        }
                        .flatMap {
                            observable
                        }
                } else {
                    // When the token is still valid, the wrapped request runs unchanged.
                    observable
                }
            }

    }
}
