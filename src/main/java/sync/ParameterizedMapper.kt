package sync

/**
 * Adds nothing to mi.l_2; it only gives the type a separate name.
 */
interface ParameterizedMapper<P, R> : mi.l_2<P, R>
