/*
 * Package-level helpers published to Java as TypeUtils: a shared DefaultSuppression instance, a
 * check on the Kotlin runtime version, and a cast that reports classloader mismatches.
 */
@file:JvmName("TypeUtils")

package app.util

import app.platform.DefaultSuppression
import kotlin.PublishedApi
import kotlin.SinceKotlin
import kotlin.jvm.JvmField

@JvmField
val shared: SuppressionBase = DefaultSuppression()

@SinceKotlin("1.2")
@PublishedApi
internal inline fun isVersionAtLeast(major: Int, minor: Int, patch: Int): Boolean =
        KotlinVersion.CURRENT.isAtLeast(major, minor, patch)


inline fun <reified T : Any> castOrThrow(instance: Any): T =
        try {
            instance as T
        } catch (e: ClassCastException) {
            val instanceClassLoader = instance::class.java.classLoader
            val baseTypeClassLoader = T::class.java.classLoader
            // If the instance's class and T come from different classloaders, a
            // ClassNotFoundException naming both loaders replaces the failure and keeps it as its
            // cause. Otherwise the original ClassCastException is rethrown.
            if (instanceClassLoader != baseTypeClassLoader) {
                throw ClassNotFoundException("Instance class was loaded from a different classloader: $instanceClassLoader, " +
                        "base type classloader: $baseTypeClassLoader", e)
            }
            throw e
        }
