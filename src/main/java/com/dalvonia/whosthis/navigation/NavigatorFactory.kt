/*
 * Builds Cicerone navigators that create fragments through FlavorFragmentsFactory and show system
 * messages as short toasts. Closing the activity takes a second back press.
 */
package com.dalvonia.whosthis.navigation

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.dalvonia.whosthis.R
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.android.SupportFragmentNavigator

/**
 * Factory class for creating Navigator instance.
 */

object NavigatorFactory {

    /**
     * Time of the last exit attempt, held in the singleton so every navigator this factory creates
     * shares it.
     */
    private var backPressedTime: Long = 0
    private const val BACK_PRESS_INTERVAL = 1500

    fun create(fm: FragmentManager, activity: AppCompatActivity, container: Int): Navigator {
        return object : SupportFragmentNavigator(fm, container) {
            override fun createFragment(screenKey: String?, data: Any?): Fragment {
                return FlavorFragmentsFactory.create(screenKey, data)
            }

            override fun showSystemMessage(message: String) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }

            override fun exit() {
                // Finishes only if the previous attempt was under 1500 ms ago. With a stored time
                // of 10000, a press at 11000 finishes (11500 > 11000), while one at 12000 shows
                // the toast again.
                if (backPressedTime + BACK_PRESS_INTERVAL > System.currentTimeMillis()) {
                    activity.finish()
                } else {
                    Toast.makeText(activity,
                            R.string.message_press_again_to_exit,
                            Toast.LENGTH_SHORT).show()
                }
                backPressedTime = System.currentTimeMillis()
            }
        }
    }

}
