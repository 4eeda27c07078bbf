/*
 * Receives search text and selection-mode actions from a container toolbar.
 */
package com.dalvonia.whosthis.presentation.homescreen

interface ContainerToolbarListener {
    fun onSearchInput(searchInput: String)
    fun onDeleteSelectedItems()
    fun onSelectAllItems()
    fun onCloseSelection()
}
