package sync

/**
 * Adds nothing to (P) -> R; it only gives the type a separate name.
 */
interface ParameterizedConsumer<P, R> : (P) -> R
