/*
 * Empty abstract base with two type parameters and no members or behavior.
 */
package app.annotations;

public abstract class TypedEntry<T, V> {
}
