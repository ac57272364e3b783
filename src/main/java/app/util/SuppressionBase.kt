package app.util

/**
 * Suppressed-exception access for the library copies (app.compat.ThrowableCompat, TypeUtils.shared).
 * This base reaches Throwable.addSuppressed/getSuppressed by reflection, so it works where the
 * runtime may lack them; subclasses call them directly.
 */
open class SuppressionBase {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        addSuppressedMethod?.invoke(cause, exception)
    }

    open fun getSuppressed(exception: Throwable): List<Throwable> {
        val suppressed = getSuppressedMethod?.invoke(exception)
        return (suppressed as? Array<*>)?.filterIsInstance<Throwable>() ?: emptyList()
    }

    private companion object {
        val addSuppressedMethod = Throwable::class.java.methods.find {
            it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
        }
        val getSuppressedMethod = Throwable::class.java.methods.find { it.name == "getSuppressed" }
    }
}
