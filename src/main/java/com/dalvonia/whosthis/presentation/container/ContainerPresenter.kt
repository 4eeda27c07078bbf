/*
 * Picks the first screen from the login state and guards the app with a PIN lock screen. On first
 * attach it asks UserRepository for the current user. On success it opens home (unless newIntent),
 * reports loading done and, when a PIN is enabled, asks the view whether the lock screen is
 * showing. On failure it opens login or organization select, depending on the build's app type.
 * resume repeats the PIN check, and the view answers through onLockScreenNotShown, which pushes
 * the lock screen.
 */
package com.dalvonia.whosthis.presentation.container

import com.arellomobile.mvp.InjectViewState
import com.dalvonia.whosthis.AppTypes
import com.dalvonia.whosthis.BuildConfig
import com.dalvonia.whosthis.data.repo.chat.ChatRepository
import com.dalvonia.whosthis.data.repo.settings.SettingsRepository
import com.dalvonia.whosthis.data.repo.user.UserRepository
import com.dalvonia.whosthis.presentation.common.Screens
import com.dalvonia.whosthis.presentation.common.base.BasePresenter
import ru.terrakok.cicerone.Router

@InjectViewState
class ContainerPresenter(private val router: Router?,
                         private val repository: UserRepository,
                         private val chatRepository: ChatRepository,
                         private val settingsRepository: SettingsRepository) : BasePresenter<ContainerContract.View>(), ContainerContract.Presenter {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        checkAuthStatus()
    }

    /**
     * With newIntent true the root screen is left as it is, so the open screen stack is not
     * replaced by home; the loading and PIN steps still run.
     */
    fun checkAuthStatus(newIntent: Boolean = false){
        repository.getCurrentUser({
            if (!newIntent) {
                router?.newRootScreen(Screens.HOME_SCREEN)
            }
            viewState?.onLoadFinished()
            if (settingsRepository.isPinEnabled) {
                viewState?.notifyIfLockScreenShown()
            }
        }, {
            if(BuildConfig.APP_TYPE == AppTypes.WHOSTHIS)
            router?.newRootScreen(Screens.LOGIN_SCREEN)
            else
                router?.newRootScreen(Screens.ORGANIZATION_SELECT_SCREEN)
        })

    }

    override fun resume() {
        if (settingsRepository.isPinEnabled)
                viewState?.notifyIfLockScreenShown()
    }

    override fun onLockScreenNotShown() {
        router?.navigateTo(Screens.LOCK_SCREEN)
    }

    override fun onBackPressed(lockScreenShown: Boolean) {
        // While the lock screen is showing, back collapses the app instead of calling router.exit,
        // so back does not pop the lock screen off the stack.
        if (!lockScreenShown) onBackPressed() else viewState?.collapseApp()
    }

    override fun onBackPressed() {
        router?.exit()
    }
}
