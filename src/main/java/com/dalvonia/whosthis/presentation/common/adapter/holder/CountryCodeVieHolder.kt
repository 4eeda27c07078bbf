/*
 * Binds one row of a phone country-code list, showing the country's code and name. A click on the
 * row passes the bound country to the listener's onItemClick. With no listener, no click handler
 * is set.
 */
package com.dalvonia.whosthis.presentation.common.adapter.holder

import android.view.View
import android.widget.TextView

import com.dalvonia.whosthis.data.models.user.local.model.PhoneCountry
import com.dalvonia.whosthis.presentation.common.adapter.base.BaseViewHolder
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnRecyclerEntityClickListener
import com.dalvonia.whosthis.R

class CountryCodeVieHolder(itemView: View) : BaseViewHolder<PhoneCountry, OnRecyclerEntityClickListener<PhoneCountry>>(itemView) {

    private val codeTv = itemView.findViewById<TextView>(R.id.tv_country_code)
    private val countryTv = itemView.findViewById<TextView>(R.id.tv_country_name)

    override fun onBind(item: PhoneCountry, listener: OnRecyclerEntityClickListener<PhoneCountry>?) {
        // The phone code is put into the format_phone_code string resource, so any prefix or
        // layout around the number comes from resources, not from this code.
        codeTv?.text = itemView.context.getString(R.string.format_phone_code, item.phoneCode)
        countryTv?.text = item.countryName
        listener?.apply {
            itemView.setOnClickListener {
                onItemClick(item)
            }
        }
    }
}
