package app.types

/**
 * Declares nothing of its own; implementers supply only the ResultsAnimator members for R.
 */
interface ResultCallback<R> : ResultsAnimator<R>
