package app.util.collections

fun <T> Iterator<T>.asSequence(): ItemSequence<T>
{
    val sequence: ItemSequence<T> = IteratorSequence(this)
    // Returns the sequence unwrapped only if it already is a ConstrainedOnceSequence.
    return if (sequence is ConstrainedOnceSequence) sequence else ConstrainedOnceSequence(sequence)
}
