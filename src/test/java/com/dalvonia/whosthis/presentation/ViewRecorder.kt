package com.dalvonia.whosthis.presentation

import java.lang.reflect.Proxy
import java.util.Collections

/**
 * A view of a contract that records each command as "name" or "name(arg, ...)".
 */
class ViewRecorder<V>(type: Class<V>) {
    val calls: MutableList<String> = Collections.synchronizedList(mutableListOf<String>())

    val view: V = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when (method.name) {
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args?.get(0)
            "toString" -> "ViewRecorder"
            else -> {
                calls.add(if (args.isNullOrEmpty()) method.name else "${method.name}(${args.joinToString()})")
                null
            }
        }
    })

    /**
     * The calls made since the last take.
     */
    fun take(): List<String> = synchronized(calls) { calls.toList().also { calls.clear() } }

    /**
     * Waits up to ten seconds for a command made off the test thread.
     */
    fun await(call: String): List<String> {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            synchronized(calls) { if (call in calls) return take() }
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        throw AssertionError("no $call in ${take()}")
    }
}
