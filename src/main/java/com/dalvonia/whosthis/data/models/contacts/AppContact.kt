/*
 * Holds one contact's local id, phone in raw, formatted and international forms, optional server
 * id, selection flag and title, and passes it between Android components as a Parcelable. The
 * parcel constructor and writeToParcel must handle the same fields in the same order, and equality
 * uses only contactId and phone.
 */
package com.dalvonia.whosthis.data.models.contacts

import android.os.Parcel
import android.os.Parcelable

/**
 * data class to represent app + server contact
 */
data class AppContact(
    var name: String = "",
    var contactId: Long = 0,
    var phone: String,
    var phoneFormatted: String = "",
    var phoneInternational: String = "",
    var serverContactId : Long?=null,
    var selected : Boolean =false,
    var isValidInternationalNumber: Boolean = false,
    var title : String? = null
) : Parcelable
{
    // Reads fields in the order writeToParcel writes them. The !! reads expect name and the three
    // phone strings to be non-null, while title may come back null.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()
    ) {
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AppContact

        // Name, formatted numbers, selection and title are ignored, so toggling selected leaves
        // equality unchanged.
        if (contactId != other.contactId) return false
        if (phone != other.phone) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses contactId alone, so equal contacts always hash alike. Contacts sharing an id but
        // with different phones collide yet stay unequal.
        return contactId.hashCode()
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel)
        {
            writeString(name)
            writeLong(contactId)
            writeString(phone)
            writeString(phoneFormatted)
            writeString(phoneInternational)
            // writeValue stores a type marker, so a null serverContactId is read back as null by
            // readValue.
            writeValue(serverContactId)
            writeByte(if (selected) 1 else 0)
            writeByte(if (isValidInternationalNumber) 1 else 0)
            writeString(title)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppContact> {
        override fun createFromParcel(parcel: Parcel): AppContact {
            return AppContact(parcel)
        }

        override fun newArray(size: Int): Array<AppContact?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "AppContact(name=$name" +
                ", contactId=$contactId" +
                ", phone=$phone" +
                ", phoneFormatted=$phoneFormatted" +
                ", phoneInternational=$phoneInternational" +
                ", serverContactId=$serverContactId" +
                ", selected=$selected" +
                ", isValidInternationalNumber=$isValidInternationalNumber" +
                ", title=$title)"
    }


}
