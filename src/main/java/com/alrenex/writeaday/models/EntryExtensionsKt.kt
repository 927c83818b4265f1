/*
 * Adds Entry.isViewMode(), the inverse of isEditMode, reachable from Java through
 * EntryExtensionsKt.
 */
@file:JvmName("EntryExtensionsKt")

package com.alrenex.writeaday.models

fun Entry.isViewMode(): Boolean = !this.isEditMode
