/*
 * Declares an empty, final class with no fields or methods.
 */
package com.alrenex.writeaday.firebase_models;

public final class FirebaseModelConstants {
}
