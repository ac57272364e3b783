package app.util

/**
 * Last element of an unsigned progression, for ranges.ULongProgression: the greatest (step > 0)
 * or least (step < 0) value reachable from start by whole steps without passing end.
 */
object ProgressionUtils {

    // (a - b) mod c for unsigned values, without overflow
    private fun differenceModulo(a: ULong, b: ULong, c: ULong): ULong {
        val ac = a % c
        val bc = b % c
        return if (ac >= bc) ac - bc else ac - bc + c
    }

    fun lastElement(start: ULong, end: ULong, step: Long): ULong = when {
        step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step.toULong())
        step < 0 -> if (start <= end) end else end + differenceModulo(start, end, (-step).toULong())
        else -> throw IllegalArgumentException("Step is zero.")
    }
}
