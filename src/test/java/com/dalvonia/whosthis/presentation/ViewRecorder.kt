package com.dalvonia.whosthis.presentation

import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy
import java.util.Collections

/**
 * A view of a contract that records each command as "name" or "name(arg, ...)", and the last
 * arguments of each command.
 */
class ViewRecorder<V>(type: Class<V>) {
    val calls: MutableList<String> = Collections.synchronizedList(mutableListOf<String>())
    val lastArgs: MutableMap<String, Array<Any?>> = Collections.synchronizedMap(mutableMapOf())

    val view: V = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when (method.name) {
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args?.get(0)
            "toString" -> "ViewRecorder"
            else -> {
                lastArgs[method.name] = args ?: emptyArray()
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
     * Runs the main looper until a call starting with the prefix has come (background work runs
     * meanwhile), then takes the calls.
     */
    fun await(prefix: String): List<String> {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            synchronized(calls) { if (calls.any { it.startsWith(prefix) }) return take() }
            Thread.sleep(20)
        }
        throw AssertionError("no $prefix in ${take()}")
    }
}
