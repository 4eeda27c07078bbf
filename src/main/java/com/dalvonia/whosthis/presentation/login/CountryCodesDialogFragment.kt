/*
 * Shows a dialog listing the phone countries passed in through its arguments and reports the one
 * the user taps. newInstance stores the list under a fixed key, the lazy phoneCodes property reads
 * it back, and onViewCreated hands it to a CountryCodesAdapter whose clicks come back to
 * onItemClick. The caller registers a CountryCodeSelectListener through setCountrySelectListener;
 * a click forwards the item to it and then dismisses the dialog.
 */
package com.dalvonia.whosthis.presentation.login

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dalvonia.whosthis.R
import com.dalvonia.whosthis.data.models.user.local.model.PhoneCountry
import com.dalvonia.whosthis.presentation.common.adapter.CountryCodesAdapter
import com.dalvonia.whosthis.presentation.common.adapter.listener.OnRecyclerEntityClickListener
import com.dalvonia.whosthis.presentation.common.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_country_codes.view.*

class CountryCodesDialogFragment : BaseDialogFragment(), OnRecyclerEntityClickListener<PhoneCountry> {

    companion object {
        private const val ARGUMENT_PHONE_COUNTRIES = "ARGUMENT_PHONE_COUNTRIES"

        /**
         * The list travels as parcelables in the arguments bundle, so the framework can rebuild
         * the fragment with the same items after recreation.
         */
        fun newInstance(items: ArrayList<PhoneCountry>): CountryCodesDialogFragment {
            val fragment = CountryCodesDialogFragment()
            Bundle().apply {
                putParcelableArrayList(ARGUMENT_PHONE_COUNTRIES, items)
                fragment.arguments = this
            }
            return fragment
        }
    }

    private var adapter: CountryCodesAdapter? = null
    // Read once, on first access from onViewCreated; if the key is absent it falls back to an
    // empty list, so the recycler simply shows no rows.
    private val phoneCodes: ArrayList<PhoneCountry> by lazy {
        arguments.getParcelableArrayList<PhoneCountry>(ARGUMENT_PHONE_COUNTRIES) ?: arrayListOf<PhoneCountry>()
    }
    // Kept only in memory; after the fragment is recreated it stays null until set again, and a
    // tap then only dismisses the dialog.
    private var countrySelectListener: CountryCodeSelectListener? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.dialog_country_codes, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = CountryCodesAdapter(activity)
        adapter?.setItems(phoneCodes)
        adapter?.listener = this

        // The recycler is looked up on the inflated root; if the view lacks it, the let block is
        // skipped and the adapter stays unattached.
        getView().recycler?.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(activity)
            it.setHasFixedSize(true)
        }
    }

    fun setCountrySelectListener(callback: CountryCodeSelectListener) {
        countrySelectListener = callback
    }

    override fun onItemClick(item: PhoneCountry) {
        countrySelectListener?.onCountryCodeSelected(item)
        dismiss()
    }

    interface CountryCodeSelectListener {
        fun onCountryCodeSelected(item: PhoneCountry)
    }
}
