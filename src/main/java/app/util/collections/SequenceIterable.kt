package app.util.collections

class SequenceIterable<T>(private val sequence: ItemSequence<T>) : Iterable<T>
{
    /**
     * Each call asks the sequence for a new iterator; no items are cached.
     */
    override fun iterator(): Iterator<T> = sequence.iterator()
}
