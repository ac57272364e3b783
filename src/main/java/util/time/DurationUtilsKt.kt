/*
 * Converts between Kotlin Duration and java.time.Duration in both directions by passing whole
 * seconds and the nanosecond part as separate components.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package util.time

import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.internal.InlineOnly
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration

/**
 * @see [java.time.Duration.ofSeconds]
 */
@WasExperimental(markerClass = ExperimentalTime::class) @SinceKotlin("1.6")
@InlineOnly
inline fun Duration.toJavaDuration(): java.time.Duration =
    toComponents { seconds, nanoseconds -> java.time.Duration.ofSeconds(seconds, nanoseconds.toLong()) }

@WasExperimental(markerClass = ExperimentalTime::class) @SinceKotlin("1.6")
@InlineOnly
inline fun java.time.Duration.toKotlinDuration(): Duration {
    // Adds two Kotlin durations: for example, 90.5 s gives seconds 90 and nano 500000000, which
    // sum back to 90.5 s.
    return seconds.toDuration(DurationUnit.SECONDS) + nano.toDuration(DurationUnit.NANOSECONDS)
}
