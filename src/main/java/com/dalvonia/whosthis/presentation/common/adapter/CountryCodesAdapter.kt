package com.dalvonia.whosthis.presentation.common.adapter

import android.content.Context
import android.view.ViewGroup

import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.presentation.common.adapter.base.GenericRecyclerAdapter
import com.dalvonia.whosthis.presentation.common.adapter.holder.CountryCodeVieHolder

/**
 * There is no updateItems override, so list changes go through the base adapter without a diff.
 */
class CountryCodesAdapter(context: Context) : GenericRecyclerAdapter(context) {


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): CountryCodeVieHolder {
        return CountryCodeVieHolder(inflate(R.layout.item_phone_country_code, parent))
    }
}
