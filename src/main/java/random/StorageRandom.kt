/*
 * Backs JavaRandomBase with a java.util.Random that is created on each thread's first getRandom
 * call and then reused by that thread.
 */
package random

import java.util.Random

class StorageRandom : JavaRandomBase() {
    // One Random instance per thread
    val storage: ThreadLocal<Random> = object : ThreadLocal<Random>() {
        override fun initialValue(): Random {
            return Random()
        }
    }

    override fun getRandom(): Random {
        return storage.get()
    }
}
