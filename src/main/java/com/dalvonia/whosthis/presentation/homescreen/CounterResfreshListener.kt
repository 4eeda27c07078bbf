/*
 * Callback that delivers a new count value for a counter display.
 */
package com.dalvonia.whosthis.presentation.homescreen

interface CounterResfreshListener {
    fun refreshCounter(count: Int)
}
