/*
 * Describes the fragment's presenter property as a bound Kotlin property reference. get and set go
 * straight to the given fragment's presenter, while name, owner and the JVM getter signature
 * identify the property for reflection.
 */
package com.dalvonia.whosthis.presentation.homescreen.chatrooms

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ChatRoomsFragmentPresenterProperty(receiver: ChatRoomsFragment) : MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (this.receiver as ChatRoomsFragment).presenter
    }

    /**
     * The cast means a value that is not a ChatRoomsPresenter, including null, throws instead of
     * being stored.
     */
    override fun set(value: Any?) {
        (this.receiver as ChatRoomsFragment).presenter = value as ChatRoomsPresenter
    }

    override val name: String
        get() = "presenter"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ChatRoomsFragment::class.java)
    }

    override fun getSignature(): String {
        return "getPresenter()Lcom/dalvonia/whosthis/presentation/homescreen/chatrooms/ChatRoomsPresenter;"
    }
}
