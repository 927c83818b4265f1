/*
 * Declares a final class with no members, so it carries no state or behavior.
 */
package com.alrenex.writeaday.activities;

public final class EmptyActivityHolder {
}
