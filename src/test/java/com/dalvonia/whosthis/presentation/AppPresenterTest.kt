package com.dalvonia.whosthis.presentation

import com.dalvonia.whosthis.App
import com.dalvonia.whosthis.presentation.login.LoginFragment
import com.dalvonia.whosthis.presentation.organization.OrganizationFragment
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Navigator
import server.StandInServer
import java.util.Collections

/**
 * Presenters with the repositories that the app's own component injects into their fragments, against the stand-in
 * backend on the port that the build reserved and the host settings point at. The router's commands are recorded
 * as "TYPE KEY".
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppPresenterTest {

    lateinit var backend: StandInServer
    private val cicerone = Cicerone.create()
    val router = cicerone.router
    val screens: MutableList<String> = Collections.synchronizedList(mutableListOf<String>())

    @Before
    fun startBackend() {
        backend = StandInServer.start(Integer.getInteger("whosthis.test.port"))
        cicerone.navigatorHolder.setNavigator(Navigator { screens.add("${it.type} ${it.screenKey}") })
    }

    @After
    fun stopBackend() {
        backend.shutdown()
    }

    fun organizationFragment() = OrganizationFragment().also { App.appComponent.inject(it) }

    fun loginFragment() = LoginFragment().also { App.appComponent.inject(it) }

    /**
     * Runs the main looper until the condition holds.
     */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
