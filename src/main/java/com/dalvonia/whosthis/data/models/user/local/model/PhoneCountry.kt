/*
 * Passes a country between Android components as a Parcelable, written and read field by field in
 * a fixed order.
 */
package com.dalvonia.whosthis.data.models.user.local.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A country of the phone code chooser: its region (e.g. "GB"), display name and calling code.
 */
data class PhoneCountry(
    val regionCode: String,
    val countryName: String,
    val phoneCode: Int
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readInt())

    /**
     * Writes regionCode, countryName and then phoneCode. The secondary constructor must read them
     * back in this same order, or the fields shift.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(regionCode)
        parcel.writeString(countryName)
        parcel.writeInt(phoneCode)
    }

    override fun describeContents(): Int = 0

    /**
     * Android finds the creator through this companion, named CREATOR, when it rebuilds instances
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PhoneCountry> {
        override fun createFromParcel(parcel: Parcel): PhoneCountry = PhoneCountry(parcel)

        override fun newArray(size: Int): Array<PhoneCountry?> = arrayOfNulls(size)
    }
}
