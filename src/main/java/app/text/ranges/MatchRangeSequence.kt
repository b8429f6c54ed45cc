package app.text.ranges

/**
 * Sequenza che rappresenta i **range tra i match** (le porzioni di testo *non* coperte dai match).
 *
 * @param getNextMatch restituisce `(index, length)` del match successivo a partire dall'offset
 * dato, oppure `null` quando non ce ne sono più.
 */
class MatchRangeSequence(
    private val input: CharSequence,
    private val startIndex: Int,
    private val limit: Int,
    private val getNextMatch: (CharSequence, Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {

    /**
     * Each iterator keeps its own state, so the sequence can be walked more than once. Ranges are
     * computed lazily, one per hasNext or next.
     */
    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
        private var nextState = -1 // -1 = not calculated, 0 = no range, 1 = found
        private var nextRange: IntRange? = null
        private var matchCount = 0
        private var position = startIndex.coerceIn(0, input.length)
        private var nextSearch = position

        // Example: for "a,b" with "," matched at (1,1), this yields 0..0 and then 2..2 before
        // finishing.
        fun calculateNext() {
            if (nextSearch < 0) {
                // No more text left
                nextState = 0
                nextRange = null
                return
            }
            // With limit n, at most n ranges come out, and the nth is the whole remainder. The
            // nextSearch check applies even when limit is 0.
            if (limit > 0 && ++matchCount >= limit || nextSearch > input.length) {
                // Last segment: limit reached or search past the end of the input
                nextState = 1;
                // This may be empty: after an empty match at the end, position equals input.length
                // and the range is length..length-1.
                nextRange = position..input.lastIndex
                nextSearch = -1
                return
            }
            val match = getNextMatch(input, nextSearch)
            if (match == null) {
                // No more match found. Return remaining text as segments
                nextState = 1
                nextRange = position..input.lastIndex
                nextSearch = -1
            } else {
                val (index, length) = match
                val range = if (index > Int.MIN_VALUE) position..< index else IntRange.EMPTY
                position = index + length
                // An empty match moves the search on by one so the loop always advances
                val skip =  if (length == 0) 1 else 0
                nextSearch = position + skip
                nextState = 1
                nextRange = range
            }
        }

        override fun hasNext(): Boolean {
            if (nextState == -1)
                calculateNext()
            return nextState == 1
        }

        // Works without a prior hasNext. It throws once exhausted and resets to -1 so the
        // following call computes a fresh range.
        override fun next(): IntRange {
            if (nextState == -1)
                calculateNext()

            if (nextState == 0)
                throw NoSuchElementException()
            val result = nextRange!!
            nextRange = null
            nextState = -1
            return result
        }
    }
}
