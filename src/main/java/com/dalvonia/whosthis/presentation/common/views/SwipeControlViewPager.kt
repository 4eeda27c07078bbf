/*
 * Stops page swiping on demand: while swipeEnabled is false, touch handling and interception both
 * return false without calling into ViewPager.
 */
package com.dalvonia.whosthis.presentation.common.views

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * ViewPager whose swiping can be turned off
 */
class SwipeControlViewPager : ViewPager {
    private var swipeEnabled = true

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (this.swipeEnabled) {
            super.onTouchEvent(event)
        } else false
    }

    /**
     * Returning false here leaves touches to child views instead of taking them for a page drag.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (this.swipeEnabled) {
            super.onInterceptTouchEvent(event)
        } else false
    }

    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }
}
