package sync

/**
 * Adds nothing to mi.a_2; it only gives the type a separate name.
 */
interface ValueHolder<T> : mi.a_2<T>
