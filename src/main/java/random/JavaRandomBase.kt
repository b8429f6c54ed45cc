package random

import java.util.Random

abstract class JavaRandomBase : RandomBase() {
    abstract fun getRandom(): Random

    /**
     * bitCount must be 0..32; a shift of 32 wraps to 0, which the mask then cancels.
     */
    override fun nextBits(bitCount: Int): Int {
        // Upper bitCount bits of a random int, or 0 when bitCount is 0
        return (getRandom().nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)
    }

    override fun nextInt(): Int {
        return getRandom().nextInt()
    }
}
