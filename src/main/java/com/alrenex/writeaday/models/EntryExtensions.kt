/*
 * Declares an empty class with no members.
 */
package com.alrenex.writeaday.models

class EntryExtensions {
}
