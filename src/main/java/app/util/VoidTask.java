/*
 * Single-method callback taking no arguments and returning nothing; it can be written as a lambda.
 */
package app.util;

@FunctionalInterface
public interface VoidTask {
    void run();
}
