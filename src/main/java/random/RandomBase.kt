/*
 * Base for random sources: subclasses supply nextBits and nextInt, and nextIntInRange builds a
 * uniform bounded draw from them. SerializableRandom forwards each call to implementation, a
 * StorageRandom that it reads at call time.
 */
package random

import java.io.Serializable

abstract class RandomBase {
    abstract fun nextBits(bitCount: Int): Int

    abstract fun nextInt(): Int

    open fun nextIntInRange(fromInclusive: Int, untilExclusive: Int): Int {
        require(untilExclusive > fromInclusive) { "Random range is empty: [$fromInclusive, $untilExclusive)." }

        val n = untilExclusive - fromInclusive

        var nextInt: Int

        // n is the width of the range. It turns negative when the width exceeds Int.MAX_VALUE,
        // except at width 2^31, which wraps to exactly Int.MIN_VALUE and takes the power-of-two
        // branch with 31 bits.
        if (n > 0 || n == Int.MIN_VALUE) {
            if ((-n and n) == n) {
                // If n is a power of two
                nextInt = nextBits(31 - Integer.numberOfLeadingZeros(n))
            } else {
                // Rejection sampling so that the modulo stays unbiased
                var bits: Int
                do {
                    // Dropping the sign bit gives a value in 0..Int.MAX_VALUE. The check below
                    // overflows negative only for bits in the partial block above the last full
                    // multiple of n.
                    bits = this.nextInt() ushr 1
                    nextInt = bits % n
                } while (bits - nextInt + (n - 1) < 0)
            }
        } else {
            // The range is wider than Int.MAX_VALUE: draw until a value falls inside it
            do {
                nextInt = this.nextInt()
            } while (nextInt < fromInclusive || nextInt >= untilExclusive)
            return nextInt
        }
        // For example, range [10, 18) gives n = 8; three bits give 0..7, so the result is 10..17.
        return (nextInt + fromInclusive)
    }

    class SerializableRandom : RandomBase(), Serializable {
        override fun nextBits(bitCount: Int): Int {
            return implementation.nextBits(bitCount)
        }

        override fun nextInt(): Int {
            return implementation.nextInt()
        }

        override fun nextIntInRange(fromInclusive: Int, untilExclusive: Int): Int {
            return implementation.nextIntInRange(fromInclusive, untilExclusive)
        }

        fun nextIntBelow(until: Int): Int {
            return (implementation as JavaRandomBase).getRandom().nextInt(until)
        }
    }

    companion object {
        @JvmField
        val defaultRandom = SerializableRandom()

        @JvmField
        val implementation: RandomBase = StorageRandom()
    }
}
