/*
 * View holder for an editable contact row that shows the name and a phone number, styled by
 * whether the contact's number is a valid international one.
 */
package com.dalvonia.whosthis.presentation.common.adapter.holder

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.contacts.AppContact
import com.dalvonia.whosthis.presentation.common.adapter.base.BaseViewHolder
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnEditListener

class ContactEditViewHolder(itemView: View) : BaseViewHolder<AppContact, OnEditListener?>(itemView) {

    private val tvPhone: TextView? = itemView.findViewById(R.id.tv_phone)
    private val tvName: TextView? = itemView.findViewById(R.id.tv_name)

    private val textColorActive = ContextCompat.getColor(itemView.context, R.color.white)
    private val textColorPassive = ContextCompat.getColor(itemView.context, R.color.color_gray)

    override fun onBind(item: AppContact, listener: OnEditListener?) {
        tvName?.text = item.name
        // Valid numbers show the international form in white and invalid ones the formatted form
        // in gray; both branches set the text and both colors, so recycled rows never keep a prior
        // contact's style.
        when (item.isValidInternationalNumber) {
            true -> {
                tvPhone?.text = item.phoneInternational
                tvPhone?.setTextColor(textColorActive)
                tvName?.setTextColor(textColorActive)
            }
            false -> {
                tvPhone?.text = item.phoneFormatted
                tvPhone?.setTextColor(textColorPassive)
                tvName?.setTextColor(textColorPassive)
            }
        }
    }
}
