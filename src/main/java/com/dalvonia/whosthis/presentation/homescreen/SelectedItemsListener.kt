/*
 * Reports the selected item count and whether selection controls should show.
 */
package com.dalvonia.whosthis.presentation.homescreen

interface SelectedItemsListener {
    fun onItemsSelected(amount: Int)
    fun onShowSelectionRequested(show: Boolean)
}
