package sync

/**
 * Adds nothing to () -> T; it only gives the type a separate name.
 */
interface ValueHolder<T> : () -> T
