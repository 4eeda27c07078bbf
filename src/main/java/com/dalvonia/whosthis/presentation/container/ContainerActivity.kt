/*
 * Hosts every screen in one fragment container and links it to its Moxy presenter and the Cicerone
 * router. Dependencies are injected in onCreate before super.onCreate. The navigator is attached
 * only between onResumeFragments and onPause, and the new-message receiver only between onStart
 * and onStop. Intents from notifications pass through processIntent, which either sends a reply or
 * opens a chat: launch intents wait for onLoadFinished, while later intents are handled at once.
 * Back presses go to the presenter along with whether a PassLockFragment is the current fragment.
 */
package com.dalvonia.whosthis.presentation.container

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AppCompatDelegate
import android.util.Log

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dalvonia.whosthis.App
import com.dalvonia.whosthis.Constants
import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.chat.message.Message
import com.dalvonia.whosthis.data.repo.chat.ChatRepository
import com.dalvonia.whosthis.data.repo.settings.SettingsRepository
import com.dalvonia.whosthis.data.repo.user.UserRepository
import com.dalvonia.whosthis.navigation.NavigatorFactory
import com.dalvonia.whosthis.navigation.RouterProvider
import com.dalvonia.whosthis.notification.NotificationHelper
import com.dalvonia.whosthis.presentation.chatscreen.ChatContract
import com.dalvonia.whosthis.presentation.chatscreen.ChatFragment
import com.dalvonia.whosthis.presentation.common.Screens
import com.dalvonia.whosthis.presentation.common.base.BaseActivity
import com.dalvonia.whosthis.presentation.common.error.ErrorMessage
import com.dalvonia.whosthis.presentation.passlock.PassLockFragment
import com.dalvonia.whosthis.utils.parseIntent
import com.dalvonia.whosthis.utils.unregisterReceiverSafely

import javax.inject.Inject

import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.Router

import timber.log.Timber

@Suppress("unused")
class ContainerActivity : BaseActivity<ContainerContract.Presenter>(), RouterProvider,
    ContainerContract.View {

    companion object {
        /**
         * The companion init runs once, when the class is loaded, so vector drawables from
         * resources are enabled before any instance inflates its layout.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    @Inject
    lateinit var userRepo: UserRepository
    @Inject
    lateinit var chatRepo: ChatRepository
    @Inject
    lateinit var pinRepo: SettingsRepository
    @Inject
    lateinit var cicerone: Cicerone<Router>
    @Inject
    lateinit var localRouter: Router
    @Inject
    lateinit var notificationHelper: NotificationHelper

    @InjectPresenter
    lateinit var presenter: ContainerPresenter

    /**
     * Lazy, so supportFragmentManager is read only once the activity exists; the same navigator
     * instance is attached again on every onResumeFragments.
     */
    private val _navigator: Navigator by lazy {
        NavigatorFactory.create(supportFragmentManager, this, R.id.fl_container)
    }

    private val newMessageReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    Constants.ACTION_NEW_MESSAGE -> {
                        // The safe cast gives null for a missing extra or one that is not a
                        // Message, and null skips the notification.
                        val message = intent?.getSerializableExtra("message") as? Message
                        Log.d("ContainerActivity", "onReceive: ")
                        // Only notify about incoming messages of chats that are not on screen
                        if (message != null && !isChatWithIdNowShown(message.chatRoomId) && message.inbox) {
                            Log.d("ContainerActivity", "onReceive: showNotificationMessage")
                            notificationHelper.showNotificationMessage(
                                this@ContainerActivity,
                                message
                            )
                        }
                    }
                }
            }
        }

    @ProvidePresenter
    override fun providePresenter(): ContainerPresenter {
        // All four arguments come from lateinit fields, so this must not run before the inject
        // call in onCreate.
        return ContainerPresenter(
            router,
            repository = userRepo,
            chatRepository = chatRepo,
            settingsRepository = pinRepo
        )
    }

    /**
     * Handles intents that reach an activity that already exists, such as a notification tap,
     * without waiting for onLoadFinished.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null)
            processIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the lateinit fields are already set when the
        // base class creates the presenter through providePresenter.
        App.appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
    }

    /**
     * The launch intent is handled only once the presenter reports loading finished; under
     * AddToEndSingleStrategy this call is also replayed to a view that attaches again.
     */
    override fun onLoadFinished() {
        if (intent != null) {
            processIntent(intent)
        }
    }

    private fun processIntent(intent: Intent) {
        when (intent.action) {
            Constants.ACTION_REPLY_MESSAGE -> {
                // parseIntent supplies the chatRoomId, messageId, reply text and notificationId
                // used below.
                val result = intent.parseIntent()
                Timber.i("Result info: $result")
                chatRepo.markMessageAsRead(result.chatRoomId, result.messageId)
                // A null reply is sent as an empty string. The success callback and the error
                // callback both cancel the notification, so it is removed whatever the outcome.
                chatRepo.sendMessage(result.message ?: "", result.chatRoomId, {
                    NotificationManagerCompat.from(applicationContext).cancel(result.notificationId)
                }) { error ->
                    NotificationManagerCompat.from(applicationContext)
                        .cancel(result.notificationId)
                }
            }
            Constants.ACTION_OPEN_MESSAGE -> {
                // A missing extra gives -1, which is still passed on to the chat screen.
                val chatId = intent.getLongExtra(Constants.EXTRA_CHAT_ROOM_ID, -1)
                // Making home the new root first means that leaving the chat returns to home, not
                // to the screen that was showing before.
                router.newRootScreen(Screens.HOME_SCREEN, true)
                router.navigateTo(Screens.CHAT_SCREEN, ChatContract.Params(chatId))
            }
        }
    }

    override val router: Router get() {
        return localRouter
    }

    /**
     * Gives true only when the container holds a ChatFragment that reports this chatId; any other
     * fragment, or an empty container, gives false.
     */
    private fun isChatWithIdNowShown(chatId: Long): Boolean {
        val fragment =
            supportFragmentManager.findFragmentById(R.id.fl_container) as? ChatFragment
        return fragment?.isCurrentChat(chatId) ?: false
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and removed in onStop, so notifications are decided here only
        // while the activity is visible.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(newMessageReceiver, IntentFilter(Constants.ACTION_NEW_MESSAGE))
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Cicerone holds router commands while no navigator is set and applies them once this
        // navigator is attached, after fragment state has been restored.
        cicerone.navigatorHolder.setNavigator(_navigator)
        presenter.resume()
    }

    override fun onBackPressed() {
        // super.onBackPressed is never called here, so the presenter decides everything that a
        // back press does.
        presenter.onBackPressed(isLockScreenShown())
    }

    override fun onPause() {
        // Removed before super.onPause so that router commands issued while paused are held, not
        // applied to the fragment manager.
        cicerone.navigatorHolder.removeNavigator()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiverSafely(newMessageReceiver)
    }

    /**
     * The presenter is told only about the negative case; nothing is sent when the lock screen is
     * showing.
     */
    override fun notifyIfLockScreenShown() {
        if (!isLockScreenShown()) {
            presenter.onLockScreenNotShown()
        }
    }

    private fun isLockScreenShown(): Boolean {
        return supportFragmentManager.findFragmentById(R.id.fl_container) is PassLockFragment
    }

    override fun collapseApp() {
        // Passing true moves the whole task to the background without finishing the activity.
        moveTaskToBack(true)
    }

    override fun onError(errorCode: ErrorMessage) {
        super.handleError(errorCode)
    }
}
