/*
 * Sets up process-wide services when the app starts: crash reporting, an activity lifecycle
 * tracker, the dependency graph, a global RxJava error handler, push notifications and socket
 * lifecycle binding. onCreate fixes the order. The injector must run before OneSignal setup and
 * socket subscription, because those read the injected lateinit fields, and reading them earlier
 * would throw. The built component is also stored in a static field for other classes to use.
 */
package com.dalvonia.whosthis

import android.app.Application
import android.util.Log
import com.dalvonia.whosthis.data.datasource.net.utils.NetworkConnectionException
import com.dalvonia.whosthis.data.repo.chat.ChatRepository
import com.dalvonia.whosthis.data.repo.settings.SettingsRepository
import com.dalvonia.whosthis.data.repo.user.UserRepository
import com.dalvonia.whosthis.di.AppComponent
import com.dalvonia.whosthis.di.AppModule
import com.dalvonia.whosthis.di.DaggerAppComponent
import com.dalvonia.whosthis.notification.NotificationExtender
import com.dalvonia.whosthis.notification.NotificationHelper
import com.dalvonia.whosthis.utils.AppLifecycleTracker
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.onesignal.OneSignal
import com.splunk.mint.Mint
import io.reactivex.plugins.RxJavaPlugins
import javax.inject.Inject

class App : Application() {

    @Inject
    lateinit var userRepo: UserRepository

    @Inject
    lateinit var chatRepo: ChatRepository

    @Inject
    lateinit var settingsRepo: SettingsRepository

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var notificationHelper: NotificationHelper

    override fun onCreate() {
        super.onCreate()

        initCrashLytics()

        registerActivityLifecycleCallbacks(AppLifecycleTracker())

        initializeInjector()
        initRxErrorHandler()

        initOneSignal()

        subscribeSocketsToLifecycle()
    }

    private fun initRxErrorHandler() {
        // Receives errors RxJava cannot deliver to a subscriber, such as errors from an already
        // disposed stream, and logs their message instead of passing them to the default handler,
        // which would crash the process.
        RxJavaPlugins.setErrorHandler { throwable ->
            if (throwable.cause is NetworkConnectionException) {
                Log.e("App", "Error handler reported:  " + throwable.message)
            } else {
                Log.e("App", "Error handler reported:  " + throwable.message)
            }
        }
    }

    fun initOneSignal() {
// OneSignal Initialization
        OneSignal.startInit(this)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .setNotificationOpenedHandler { result ->
                    val data = result.notification.payload.additionalData.toString()
                    // The additional data of the opened notification is turned back into a JSON
                    // string and parsed into the payload type. The chat room id in its message
                    // picks the chat screen to open.
                    val payload = gson.fromJson<NotificationExtender.NotificationPayload>(data)
                    applicationContext.startActivity(notificationHelper.getMessageActionIntent(applicationContext, payload.data.message.chatRoomId))
                }
                .init()

        // When OneSignal has a device user id, it is handed to the user repository. The second id
        // is ignored.
        OneSignal.idsAvailable { userId, _ ->
            userRepo.registerUserId(userId)
        }

        // On every start, the push subscription is set from the stored notification preference.
        OneSignal.setSubscription(settingsRepo.getNotificationsEnabled())
    }

    private fun initCrashLytics() {
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY")
    }

    private fun initializeInjector() {
        appComponent = DaggerAppComponent.builder()
                .appModule(AppModule(this))
                .build()

        appComponent.inject(this)
    }

    private fun subscribeSocketsToLifecycle() {
        chatRepo.subscribeSocketsToAppLifecycle()
    }

    companion object {
        @JvmStatic
        lateinit var appComponent: AppComponent
    }
}
