package sync

/**
 * Adds nothing to (P) -> R; it only gives the type a separate name.
 */
interface ParameterizedMapper<P, R> : (P) -> R
