/*
 * Builds the user and contacts repositories from AppModule and FlavorModule provider calls over a
 * real Room database, with the HTTP client aimed at a StandInServer started for each test. Tests
 * sign in through requestSmsCode and validateSmsCode using the code the server recorded. They then
 * drive invitations, contact sync, blocking and user listing, and read the results back from the
 * server and the database. Database reads go through offMain, and the main-thread scheduler is
 * replaced so callbacks posted to it run at once.
 */
package com.dalvonia.whosthis.data.repo

import android.app.Application
import android.net.ConnectivityManager
import com.dalvonia.whosthis.Error
import com.dalvonia.whosthis.data.datasource.db.AppDatabase
import com.dalvonia.whosthis.data.datasource.sp.org.SpUserOrgStorage
import com.dalvonia.whosthis.data.datasource.sp.pin.SpSettingsStorage
import com.dalvonia.whosthis.data.datasource.sp.token.SPTokenDataStorage
import com.dalvonia.whosthis.data.datasource.sp.userPass.SPUserPassStorage
import com.dalvonia.whosthis.data.datasource.sp.userid.SPPushUserIdStorage
import com.dalvonia.whosthis.data.models.chat.room.db.DBChatRoom
import com.dalvonia.whosthis.data.models.chat.user.db.DBChatUser
import com.dalvonia.whosthis.data.models.token.Token
import com.dalvonia.whosthis.data.models.user.User
import com.dalvonia.whosthis.data.repo.chat.ChatRepository
import com.dalvonia.whosthis.data.repo.contacts.ContactsRepository
import com.dalvonia.whosthis.data.repo.token.AppTokenRepository
import com.dalvonia.whosthis.data.repo.token.TokenRepository
import com.dalvonia.whosthis.data.repo.user.UserRepository
import com.dalvonia.whosthis.data.repo.user.UserRepositoryImpl
import com.dalvonia.whosthis.di.AppModule
import com.dalvonia.whosthis.di.AppModule_ProvideNotificationsManagerFactory
import com.dalvonia.whosthis.di.FlavorModule
import com.dalvonia.whosthis.notification.NotificationHelper_Factory
import com.dalvonia.whosthis.notification.NotificationHelper_MembersInjector
import io.reactivex.Single
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.StandInServer
import java.lang.reflect.Proxy
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The user and contacts repositories wired as DaggerAppComponent wires them (AppModule's provide
 * methods), talking to the stand-in backend on the port the build reserved, where the host settings
 * point: sign-in, token renewal, error kinds, blocking.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepositoriesAgainstServerTest {

    private lateinit var server: StandInServer
    private lateinit var tokens: TokenRepository
    private lateinit var db: AppDatabase
    private lateinit var users: UserRepository
    private lateinit var contacts: ContactsRepository

    @Before
    fun wire() {
        // The port comes from the system property whosthis.test.port.
        server = StandInServer.start(Integer.getInteger("whosthis.test.port"))
        // Work observed on the main thread now runs on the thread that emits it, so blocking calls
        // and callbacks finish without a looper. stop() undoes this.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val app = RuntimeEnvironment.getApplication()
        val module = AppModule(app)
        val context = module.provideContext()
        tokens = module.provideTokenRepository(AppTokenRepository(module.provideTokenDataStorage(SPTokenDataStorage(context))))
        // The organization name stored here is the one expectedTokenIsRenewed later finds in the
        // SMS.
        val org = module.provideOrgStorage(SpUserOrgStorage(context)).apply { setOrg("northwind") }
        val pass = module.providePassStorage(SPUserPassStorage(context))
        val retrofit = module.provideRetrofitService(module.provideGson(), tokens)
        db = module.provideDatabase()
        // Only the socket switch of the chat repository is reached by these jobs.
        val chat = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ChatRepository::class.java)) { _, _, _ -> null } as ChatRepository
        // The notification helper is built through the Dagger-generated factory and members
        // injector, with the notification manager taken from the module.
        val notifications = NotificationHelper_Factory.create(
            NotificationHelper_MembersInjector.create(AppModule_ProvideNotificationsManagerFactory.create(module))).get()
        users = module.provideUserRepository(UserRepositoryImpl(tokens, module.provideUserIdStorage(SPPushUserIdStorage(context)),
            pass, retrofit, chat, module.providePinStorage(SpSettingsStorage(context)), org, db, module.providePhoneumberUtil(), notifications))
        contacts = FlavorModule().provideContactsRepository(retrofit, db, tokens, pass, org)
    }

    @After
    fun stop() {
        server.shutdown()
        RxAndroidPlugins.reset()
    }

    @Test
    fun expiredTokenIsRenewedWithTheStoredCodeBeforeTheRequest() {
        // The token lifetime is set to 2, against 3600 later, so the sign-in token runs out within
        // the test.
        server.setTokenLifetime(2)
        val user = signIn(ALICE)
        assertEquals(user.id, offMain { db.userDao().getCurrentUserId() })
        assertEquals(ALICE, offMain { db.userDao().getCurrentUser().phoneNumber })

        val first = tokens.token
        // Spins until the clock passes the stored expiration, so the next request sees an expired
        // token.
        while (System.currentTimeMillis() <= first.expiration!!) Thread.sleep(50)
        // Renewed tokens get a long lifetime again, so the renewed token stays valid for the
        // invitation itself.
        server.setTokenLifetime(3600)
        // A null result means the invitation succeeded after the repository renewed the token with
        // the stored code. The changed access token on the next line shows the renewal happened.
        assertNull(invite(DMITRI))
        assertNotEquals(first.accessToken, tokens.token.accessToken)
        assertTrue(server.lastSms(DMITRI).contains("northwind"))
    }

    @Test
    fun failuresReachTheCallerByKind() {
        signIn(ALICE)
        // A number as short as "12" is turned down with a failure of its own kind, not a general
        // one.
        assertEquals(Error.INVITATION_LINK_NOT_GENERATED, invite("12"))
        // The forged token expires in a minute, so the client does not renew it first. The server
        // rejects it, which reaches the caller as UNAUTHORIZED.
        tokens.updateToken(Token("forged", System.currentTimeMillis() + 60_000))
        assertEquals(Error.UNAUTHORIZED, invite(DMITRI))
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // With no active network the same call fails as NETWORK. This runs last because the
        // missing network stays in place for the rest of the test.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals(Error.NETWORK, invite(DMITRI))
    }

    @Test
    fun blockingAContactFlagsItAndHidesItsRooms() {
        signIn(ALICE)
        // Syncing first fills the registered-users table, and flags() depends on that row with !!.
        contacts.syncContacts().blockingFirst()
        val bruno = server.userId(BRUNO)
        val alice = server.userId(ALICE)
        offMain {
            // Room 500 is shared by Bruno and Alice, so blocking either of them could touch it.
            db.chatRoomDao().insertChatRoom(DBChatRoom(id = 500, lastMessageBody = "hi"))
            db.chatUserDao().insertChatUser(DBChatUser(id = 900, userId = bruno, chatRoomId = 500))
            db.chatUserDao().insertChatUser(DBChatUser(id = 901, userId = alice, chatRoomId = 500))
        }
        // The server refuses to block oneself (422): none of one's rooms is hidden.
        assertTrue(runCatching { contacts.blockContact(alice).blockingFirst() }.isFailure)
        assertFalse(offMain { db.chatRoomDao().getChatRoomById(500).isHidden })

        contacts.blockContact(bruno).blockingFirst()
        // The pair holds Bruno's isBlocked flag and room 500's isHidden flag.
        assertEquals(true to true, offMain { flags(bruno) })
        assertEquals(listOf(bruno to BRUNO), contacts.getBlockedContacts().blockingFirst().map { it.serverContactId to it.phone })

        contacts.unBlockContact(bruno).blockingFirst()
        assertEquals(false to false, offMain { flags(bruno) })
        assertTrue(contacts.getBlockedContacts().blockingFirst().isEmpty())

        // An unblock the server refuses shows none of one's rooms again.
        contacts.blockContact(bruno).blockingFirst()
        assertTrue(runCatching { contacts.unBlockContact(alice).blockingFirst() }.isFailure)
        assertEquals(true to true, offMain { flags(bruno) })
    }

    @Test
    fun allUsersReachTheSubscriberFromTheCacheThenTheServer() {
        signIn(ALICE)
        // take(2) waits for exactly two emissions and the timeout fails the test if the second
        // never arrives.
        val lists = users.getAllUsers().take(2).timeout(10, TimeUnit.SECONDS).toList().blockingGet()
        // The cache emits an empty list first; the server list then holds everyone but the
        // signed-in Alice.
        assertEquals(listOf(setOf(), setOf(BRUNO, CHLOE)), lists.map { list -> list.map { it.phoneNumber }.toSet() })
    }

    private fun flags(userId: Long) =
        db.registeredUsersDao().getRegisteredUserBySid(userId)!!.isBlocked to db.chatRoomDao().getChatRoomById(500).isHidden

    /**
     * The code is read back from the last SMS the server recorded for this phone.
     */
    private fun signIn(phone: String): User {
        users.requestSmsCode(phone).blockingFirst()
        return users.validateSmsCode(phone, server.lastSmsCode(phone)).blockingFirst()
    }

    /** The invitation's outcome: null on success, else the error handed to the callback. */
    private fun invite(phone: String): Error? {
        // The queue hands the callback result from whichever thread calls it back to the test
        // thread: Unit on success, the Error on failure.
        val outcome = LinkedBlockingQueue<Any>()
        users.sendInvitation(phone, { outcome.put(Unit) }, { outcome.put(it) })
        // The assertion fails the test if no callback arrived within 10 seconds. The as? cast
        // turns Unit into null.
        return outcome.poll(10, TimeUnit.SECONDS).also { assertFalse(it == null) } as? Error
    }

    /** Room refuses the main thread, which is the test's thread under Robolectric. */
    private fun <T : Any> offMain(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    /**
     * These four numbers are the phones the tests sign in as, invite or block.
     */
    companion object {
        private const val ALICE = "+16505550101"
        private const val BRUNO = "+16505550102"
        private const val CHLOE = "+16505550103"
        private const val DMITRI = "+16505550104"
    }
}
