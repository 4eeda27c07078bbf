package com.dalvonia.whosthis.presentation.common.adapter.listener

/**
 * Listener of the editable contact rows; the rows call nothing on it yet.
 */
interface OnEditListener : BaseRecyclerListener
