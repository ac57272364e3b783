/*
 * Yields values from first by step and stops only when a value equals last exactly; if the
 * progression is empty, the first next() throws.
 */
package ranges

@SinceKotlin("1.3")
internal class ULongProgressionIterator(first: ULong, last: ULong, step: Long) : Iterator<ULong> {
    private val finalElement: ULong = last
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    /**
     * A negative step becomes a large ULong, so adding it wraps around and subtracts.
     */
    private val step: ULong = step.toULong()
    private var next: ULong = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun next(): ULong {
        val value = next
        if (value == finalElement) {
        if (!hasNext) throw kotlin.NoSuchElementException()
        hasNext = false
        }
        else {
        next += step
        }
        return value
    }
}
