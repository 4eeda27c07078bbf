/*
 * A concrete contact row holder that takes all its binding unchanged from FlavorContactViewHolder.
 */
package com.dalvonia.whosthis.presentation.common.adapter.holder

import android.view.View

class ContactViewHolder(itemView: View) : FlavorContactViewHolder(itemView)
