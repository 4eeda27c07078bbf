package com.dalvonia.whosthis.presentation.homescreen

import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dalvonia.whosthis.AppTest
import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.user.local.model.PhoneCountry
import com.dalvonia.whosthis.presentation.login.CountryCodesDialogFragment
import com.dalvonia.whosthis.presentation.login.LoginFragment
import com.dalvonia.whosthis.presentation.organization.OrganizationFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.ConcurrentLinkedQueue

/** The started app signed in as a member of northwind, and what the screens after sign-in show. */
abstract class HomeTestSupport : AppTest() {

    companion object {
        const val ALICE = "+16505550101"
        const val BRUNO = "+16505550102"
        const val CHLOE = "+16505550103"
        const val DMITRI = "+16505550104"
    }

    private val http = OkHttpClient()

    /** Signs in through the organization and login screens, as a user would. */
    fun signInAs(phone: String): HomeFragment {
        launch()
        screen<OrganizationFragment>()
        type(R.id.et_org_id, "northwind")
        click(R.id.btn_send)
        val login = screen<LoginFragment>()
        click(R.id.btn_country_code)
        waitUntil("country codes") { login.childFragmentManager.fragments.any { it is CountryCodesDialogFragment } }
        (login.childFragmentManager.fragments.first { it is CountryCodesDialogFragment } as CountryCodesDialogFragment)
            .onItemClick(PhoneCountry("US", "United States", 1))
        idle()
        type(R.id.et_phone, phone.removePrefix("+1"))
        click(R.id.btn_send_code)
        waitUntil("sms code") { backend.lastSmsCode(phone) != null }
        type(R.id.et_code, backend.lastSmsCode(phone))
        click(R.id.btn_confirm)
        return screen()
    }

    /** Ends the activity and starts the launcher activity again in the same app. */
    fun relaunch() {
        val field = AppTest::class.java.getDeclaredField("controller").apply { isAccessible = true }
        (field.get(this) as ActivityController<*>).pause().stop().destroy()
        launch()
    }

    /** Waits until the app's socket has both its channels subscribed, so that it gets what the server pushes. */
    fun waitForAppSocket() = waitUntil("the app's socket subscribed") {
        ShadowLog.getLogsForTag("ChatRepositoryImpl").any { it.msg.startsWith("socketService onConnected") }
    }

    inline fun <reified F : Fragment> tab(home: HomeFragment): F {
        waitUntil("tab ${F::class.java.simpleName}") { home.childFragmentManager.fragments.any { it is F && it.view != null } }
        return home.childFragmentManager.fragments.first { it is F } as F
    }

    fun list(f: Fragment): RecyclerView = f.view!!.findViewById<RecyclerView>(R.id.recycler)!!

    fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    fun texts(list: RecyclerView, id: Int): List<String> = rows(list).mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }

    fun row(list: RecyclerView, id: Int, text: String): View = rows(list).first { it.findViewById<TextView>(id)?.text?.toString() == text }

    fun string(id: Int): String = app.getString(id)

    /** Clicks the positive button of the dialog on screen. */
    fun confirmDialog() {
        waitUntil("dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Another member's session on the backend, outside the app: its token from the SMS code. */
    fun tokenOf(phone: String): String {
        val number = JsonObject().apply { addProperty("phone_number", phone) }
        call("POST", "organizations/northwind/registrations", null, number)
        number.addProperty("pin", backend.lastSmsCode(phone))
        return call("POST", "organizations/northwind/sessions", null, number).get("auth_token").asString
    }

    fun call(method: String, path: String, token: String?, body: JsonObject? = null): JsonObject {
        val request = Request.Builder().url(backend.apiUrl() + path)
            .method(method, body?.let { RequestBody.create(MediaType.parse("application/json"), it.toString()) })
        token?.let { request.header("Authorization", "Bearer $it") }
        http.newCall(request.build()).execute().use {
            val text = it.body()!!.string()
            return if (text.startsWith("{")) JsonParser().parse(text).asJsonObject else JsonObject()
        }
    }

    /** The frames that the member's own MessagesChannel subscription receives. */
    fun messagesChannelOf(token: String): Collection<String> {
        val frames = ConcurrentLinkedQueue<String>()
        val socket = Request.Builder().url(backend.socketUrl()).header("Authorization", "Bearer $token").build()
        http.newWebSocket(socket, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: okhttp3.Response) {
                webSocket.send("{\"command\":\"subscribe\",\"identifier\":\"{\\\"channel\\\":\\\"MessagesChannel\\\"}\"}")
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                frames.add(text)
            }
        })
        waitUntil("subscription confirmed") { frames.any { it.contains("confirm_subscription") } }
        return frames
    }
}
