package com.dalvonia.whosthis.presentation.common.adapter.listener

/**
 * Common type of the listeners that adapters hand to their view holders.
 */
interface BaseRecyclerListener
