@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package util.map

import kotlin.SinceKotlin
import kotlin.internal.InlineOnly

/**
 * @see [Map.getOrDefault]
 */
@SinceKotlin("1.2")
@InlineOnly
inline fun <K, V> Map<out K, V>.getOrDefaultCompat(key: K, defaultValue: V): V = (this as Map<K, V>).getOrDefault(key, defaultValue)

/**
 * @see [MutableMap.remove]
 */
@SinceKotlin("1.2")
@InlineOnly
inline fun <K, V> MutableMap<out K, V>.removeEntry(key: K, value: V): Boolean = (this as MutableMap<K, V>).remove(key, value)
