/*
 * Lists PhoneCountry entries with the item_phone_country_code row layout and CountryCodeVieHolder,
 * reporting clicks through an OnRecyclerEntityClickListener. It overrides only holder creation, so
 * setting and updating items fall entirely to GenericRecyclerAdapter, with no DiffUtil step in
 * this class.
 */
package com.dalvonia.whosthis.presentation.common.adapter

import android.content.Context
import android.view.ViewGroup

import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.user.local.model.PhoneCountry
import com.dalvonia.whosthis.presentation.common.adapter.base.GenericRecyclerAdapter
import com.dalvonia.whosthis.presentation.common.adapter.holder.CountryCodeVieHolder
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnRecyclerEntityClickListener

class CountryCodesAdapter(context: Context) : GenericRecyclerAdapter<PhoneCountry, OnRecyclerEntityClickListener<PhoneCountry>, CountryCodeVieHolder>(context) {


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): CountryCodeVieHolder {
        return CountryCodeVieHolder(inflate(R.layout.item_phone_country_code, parent))
    }
}
