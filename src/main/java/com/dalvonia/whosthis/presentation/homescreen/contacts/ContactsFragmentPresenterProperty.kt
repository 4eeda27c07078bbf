/*
 * Exposes ContactsFragment.presenter as a reflective mutable property. Both get and set cast the
 * bound receiver to ContactsFragment, and set also casts the value to ContactsPresenter, so a
 * value of any other type throws ClassCastException.
 */
package com.dalvonia.whosthis.presentation.homescreen.contacts

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound reference to the fragment's mutable presenter property
internal class ContactsFragmentPresenterProperty(fragment: ContactsFragment) :
    MutablePropertyReference0(fragment) {
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(ContactsFragment::class.java)
    override val name: String
        get() = "presenter"
    /**
     * JVM signature of the presenter property's getter.
     */
    override fun getSignature(): String =
        "getPresenter()Lcom/dalvonia/whosthis/presentation/homescreen/contacts/ContactsPresenter;"

    override fun get(): Any? {
        return (this.receiver as ContactsFragment).presenter
    }

    override fun set(value: Any?) {
        (this.receiver as ContactsFragment).presenter = value as ContactsPresenter
    }

}
