/*
 * Tests the set-PIN presenter with a real settings repository backed by the plain Application's
 * shared preferences. Every Rx scheduler is replaced by trampoline, so each call finishes before
 * the next line runs. A ViewRecorder logs the view calls for each entry sequence, and a result
 * listener on code 10 collects the results the presenter sends back through the router.
 */
package com.dalvonia.whosthis.presentation.setpasslock

import android.app.Application
import com.dalvonia.whosthis.data.datasource.sp.pin.SpSettingsStorage
import com.dalvonia.whosthis.data.datasource.sp.token.SPTokenDataStorage
import com.dalvonia.whosthis.data.repo.settings.SettingsRepositoryImpl
import com.dalvonia.whosthis.data.repo.token.AppTokenRepository
import com.dalvonia.whosthis.presentation.ViewRecorder
import com.dalvonia.whosthis.presentation.setpasslock.SetPassLockContract.LockType
import com.dalvonia.whosthis.utils.AppSchedulers
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.result.ResultListener

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SetPassLockPresenterTest {

    private val router = Cicerone.create().router
    private val results = mutableListOf<Any?>()
    private lateinit var repository: SettingsRepositoryImpl

    @Before
    fun setUp() {
        AppSchedulers.setInstance(object : AppSchedulers.SchedulerProvider {
            override fun mainThread() = Schedulers.trampoline()
            override fun io() = Schedulers.trampoline()
            override fun computation() = Schedulers.trampoline()
        })
        val app = RuntimeEnvironment.getApplication()
        repository = SettingsRepositoryImpl(SpSettingsStorage(app), AppTokenRepository(SPTokenDataStorage(app)))
        // Code 10 has to match the code the presenter sends its result on; otherwise the asserts
        // expecting one result fail.
        router.setResultListener(10, ResultListener { results.add("status changed") })
    }

    @After
    fun restoreSchedulers() = AppSchedulers.setInstance(AppSchedulers.DefaultSchedulerProvider())

    /**
     * Builds a fresh presenter for each sequence, so each call starts at the first prompt. The
     * repository and results are shared, which lets one call set a PIN and a later call check it.
     */
    private fun enter(type: LockType, vararg pins: String): List<String> {
        val view = ViewRecorder(SetPassLockContract.View::class.java)
        SetPassLockPresenter(router, repository, type).apply {
            attachView(view.view)
            pins.forEach { onCodeEntered(it) }
        }
        return view.take()
    }

    @Test
    fun newPinIsSavedOnlyWhenBothEntriesMatch() {
        // A mismatched confirmation sends the flow back to entering a new PIN; nothing is saved
        // and no result is sent.
        assertEquals(listOf("showEnterNewPassCode", "showPinConfirmation", "onInvalidPinConfirmation", "showEnterNewPassCode"),
                enter(LockType.SET_PASS, "1234", "1243"))
        assertFalse(repository.isPinValid("1234").blockingGet())
        assertTrue(results.isEmpty())

        assertEquals(listOf("showEnterNewPassCode", "showPinConfirmation", "onNewPinSet"),
                enter(LockType.SET_PASS, "1234", "1234"))
        assertTrue(repository.isPinValid("1234").blockingGet())
        assertEquals(1, results.size)
    }

    @Test
    fun removalChecksTheOldPin() {
        // Sets the PIN first, then clears its result so that the removal asserts count only their
        // own results.
        enter(LockType.SET_PASS, "4321", "4321")
        results.clear()

        assertEquals(listOf("showEnterOldPass", "onError(ERROR_WRONG_PIN)"), enter(LockType.REMOVE_PASS, "1111"))
        assertTrue(repository.isPinValid("4321").blockingGet())
        assertTrue(results.isEmpty())

        assertEquals(listOf("showEnterOldPass", "onPinRemoved"), enter(LockType.REMOVE_PASS, "4321"))
        assertFalse(repository.isPinValid("4321").blockingGet())
        assertEquals(1, results.size)
    }
}
