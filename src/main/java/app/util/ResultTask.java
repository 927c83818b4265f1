/*
 * Single-method callback returning a value of type T; it can be written as a lambda.
 */
package app.util;

@FunctionalInterface
public interface ResultTask<T> {
    T run();
}
