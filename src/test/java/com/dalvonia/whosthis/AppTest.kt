package com.dalvonia.whosthis

import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dalvonia.whosthis.presentation.common.adapter.CountryCodesAdapter
import com.dalvonia.whosthis.presentation.container.ContainerActivity
import com.dalvonia.whosthis.presentation.homescreen.HomeFragment
import com.dalvonia.whosthis.presentation.login.CountryCodesDialogFragment
import com.dalvonia.whosthis.presentation.login.LoginFragment
import com.dalvonia.whosthis.presentation.organization.OrganizationFragment
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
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
        // This App's sockets and lifecycle receiver would outlive the test and reconnect to the next one's backend.
        app.chatRepo.unSubscribeSocketsFromAppLifecycle()
        backend.shutdown()
    }

    fun launch(intent: Intent? = null): ContainerActivity {
        controller = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup()
        idle()
        return activity
    }

    /** Ends the activity and starts the app's launcher activity again, as after the user left it. */
    fun restart(): ContainerActivity {
        controller!!.pause().stop().destroy()
        return launch()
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

    /** Organization, country and phone entered as a user would, up to the code step. */
    fun requestCode(phone: String) {
        launch()
        screen<OrganizationFragment>()
        type(R.id.et_org_id, "northwind")
        click(R.id.btn_send)
        val login = screen<LoginFragment>()
        click(R.id.btn_country_code)
        waitUntil("country list") { login.childFragmentManager.findFragmentByTag("TAG_COUNTRY_CODES")?.view != null }
        val dialog = login.childFragmentManager.findFragmentByTag("TAG_COUNTRY_CODES") as CountryCodesDialogFragment
        val countries = dialog.view!!.findViewById<RecyclerView>(R.id.recycler)!!.adapter as CountryCodesAdapter
        dialog.onItemClick(countries.items.first { it.regionCode == "US" })
        type(R.id.et_phone, phone.removePrefix("+1"))
        click(R.id.btn_send_code)
        waitUntil("code step") { view(R.id.ll_code_input).isShown }
    }

    fun signIn(phone: String) {
        requestCode(phone)
        type(R.id.et_code, backend.lastSmsCode(phone))
        click(R.id.btn_confirm)
        screen<HomeFragment>()
    }

    /** Settings through the home screen's menu. */
    fun openSettings() {
        shadowOf(activity).clickMenuItem(R.id.settings)
        idle()
    }

    /** Clicks the positive button of the dialog on screen. */
    fun confirm() {
        waitUntil("dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Taps a row of a list once it has that many rows. */
    fun clickRow(listId: Int, position: Int) {
        val list = view(listId) as RecyclerView
        waitUntil("row $position") { list.adapter.itemCount > position }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.getChildAt(position).performClick()
        idle()
    }
}
