package ranges

import app.util.ProgressionUtils

/**
 * A progression of values of type `ULong`.
 *
 * @property first The first element in the progression.
 * @property last The last element in the progression.
 * @property step The step of the progression.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
public open class ULongProgression internal constructor(
    start: ULong,
    endInclusive: ULong,
    step: Long
) : Iterable<ULong> {

    /**
     * A zero step would never advance. Long.MIN_VALUE is excluded because toString prints -step,
     * which overflows for that value.
     */
    init {
        if (step == 0.toLong()) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Long.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.")
    }

    public val first: ULong = start

    /**
     * Iteration, isEmpty, equals and hashCode all use this computed last, never endInclusive
     * directly.
     */
    public val last: ULong = ProgressionUtils.lastElement(
        start,
        endInclusive,
        step
    )


    public val step: Long = step

    final override fun iterator(): Iterator<ULong> = ULongProgressionIterator(first, last, step)

    /** Checks if the progression is empty. */
    public open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    /**
     * All empty progressions are equal regardless of bounds or step, e.g. 5uL..1uL and 9uL..0uL.
     */
    override fun equals(other: Any?): Boolean =
        other is ULongProgression && (isEmpty() && other.isEmpty() ||
                first == other.first &&
                last == other.last &&
                step == other.step)

    /**
     * Empty progressions share -1, so hashCode stays consistent with equals.
     */
    override fun hashCode(): Int = if (isEmpty()) -1 else (31 * (31 * first.toLong().hashCode() + last.toLong().hashCode()) + step.hashCode())

    override fun toString(): String = if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"
    public companion object {
        /**
         * Creates ULongProgression within the specified bounds of a closed range.
         *
         * The progression starts with the [rangeStart] value and goes toward the [rangeEnd] value not excluding it, with the specified [step].
         * In order to go backwards the [step] must be negative.
         */
        public fun fromClosedRange(rangeStart: ULong, rangeEnd: ULong, step: Long): ULongProgression
                = ULongProgression(rangeStart, rangeEnd, step)
                
    }
}
