package app.util.collections

class MappedSequence<T, R>(
        private val source: ItemSequence<T>,
        private val transform: (T) -> R
) : ItemSequence<R>
{
    /**
     * Lazy: each iterator takes its own source iterator, and transform runs once per next(), never
     * in hasNext().
     */
    override fun iterator(): Iterator<R> = object : Iterator<R>
    {
        val iterator = source.iterator()
        override fun next() = transform(iterator.next())
        override fun hasNext() = iterator.hasNext()
    }
}
