package com.dalvonia.whosthis

import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import com.dalvonia.whosthis.presentation.container.ContainerActivity
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.StandInServer

/**
 * The app as its host starts it: Robolectric creates App from the manifest, then the launcher ContainerActivity,
 * against the stand-in backend on the port that the build reserved and the host settings point at.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    lateinit var backend: StandInServer
    private var controller: ActivityController<ContainerActivity>? = null

    val app: App get() = RuntimeEnvironment.getApplication() as App
    val activity: ContainerActivity get() = controller!!.get()

    @Before
    fun startBackend() {
        backend = StandInServer.start(Integer.getInteger("whosthis.test.port"))
    }

    @After
    fun stopAll() {
        controller?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        idle()
        backend.shutdown()
    }

    fun launch(intent: Intent? = null): ContainerActivity {
        controller = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup()
        idle()
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds; background Rx work runs meanwhile. */
    fun waitUntil(what: String, timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("Timed out waiting for: $what")
            Thread.sleep(20)
        }
    }

    inline fun <reified F : Fragment> screen(): F {
        waitUntil("screen ${F::class.java.simpleName}") { current() is F }
        return current() as F
    }

    fun current(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.fl_container)

    fun view(id: Int): View = current()?.view?.findViewById<View>(id) ?: activity.findViewById<View>(id)!!

    fun type(id: Int, text: String) {
        (view(id) as TextView).text = text
        idle()
    }

    fun click(id: Int) {
        waitUntil("view $id enabled") { view(id).isEnabled && view(id).isShown }
        view(id).performClick()
        idle()
    }

    fun text(id: Int): String = (view(id) as TextView).text.toString()
}
