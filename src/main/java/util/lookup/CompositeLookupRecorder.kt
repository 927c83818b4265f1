/*
 * Fans every LookupRecorder call out to the recorders yielded by SharedIterator.INSTANCE, in the
 * order it yields them. Recording methods forward the same arguments to each recorder and return
 * nothing. Collecting methods concatenate each recorder's list into a fresh ArrayList. Each
 * element is cast to LookupRecorder, so anything else in the iterator throws a ClassCastException.
 */
package util.lookup

import collections.CollectionHelpers
import collections.SharedIterator
import context.LookupContext
import declarations.ClassDeclaration
import descriptors.ClassOwner
import locations.Location
import names.Name

/**
 * Forwards every call to each recorder yielded by the shared iterator.
 */
class CompositeLookupRecorder : LookupRecorder {

  override fun recordLookup(context: LookupContext, thisDescriptor: ClassOwner, name: Name, location: Location?) {
    // Each call reads the iterator from SharedIterator.INSTANCE instead of creating one locally.
    val recorders: Iterator<*> = SharedIterator.INSTANCE
    while (recorders.hasNext()) {
      (recorders.next() as LookupRecorder).recordLookup(context, thisDescriptor, name, location)
    }
  }

  override fun collectFunctions(context: LookupContext, thisDescriptor: ClassOwner): ArrayList<Any?> {
    // Results are appended in recorder order; with no recorders the empty list is returned.
    val result = ArrayList<Any?>()
    val recorders: Iterator<*> = SharedIterator.INSTANCE
    while (recorders.hasNext()) {
      CollectionHelpers.addAll(result, (recorders.next() as LookupRecorder).collectFunctions(context, thisDescriptor))
    }

    return result
  }

  override fun collectVariables(context: LookupContext, thisDescriptor: ClassOwner): ArrayList<Any?> {
    val result = ArrayList<Any?>()
    val recorders: Iterator<*> = SharedIterator.INSTANCE
    while (recorders.hasNext()) {
      CollectionHelpers.addAll(result, (recorders.next() as LookupRecorder).collectVariables(context, thisDescriptor))
    }

    return result
  }

  /**
   * Every recorder gets the same descriptors list object, which may be null, so changes one
   * recorder makes to it are seen by the next.
   */
  override fun recordAll(context: LookupContext, thisDescriptor: ClassOwner, name: Name, descriptors: ArrayList<Any?>?) {
    val recorders: Iterator<*> = SharedIterator.INSTANCE
    while (recorders.hasNext()) {
      (recorders.next() as LookupRecorder).recordAll(context, thisDescriptor, name, descriptors)
    }
  }

  override fun collectClassFunctions(context: LookupContext, thisDescriptor: ClassDeclaration): ArrayList<Any?> {
    val result = ArrayList<Any?>()
    val recorders: Iterator<*> = SharedIterator.INSTANCE
    while (recorders.hasNext()) {
      CollectionHelpers.addAll(result, (recorders.next() as LookupRecorder).collectClassFunctions(context, thisDescriptor))
    }

    return result
  }

  override fun collectPackageMembers(context: LookupContext, thisDescriptor: ClassOwner, descriptors: ArrayList<Any?>?) {
    val recorders: Iterator<*> = SharedIterator.INSTANCE
    while (recorders.hasNext()) {
      (recorders.next() as LookupRecorder).collectPackageMembers(context, thisDescriptor, descriptors)
    }
  }

  override fun recordClassLookup(context: LookupContext, thisDescriptor: ClassDeclaration, name: Name, descriptors: ArrayList<Any?>?) {
    val recorders: Iterator<*> = SharedIterator.INSTANCE
    while (recorders.hasNext()) {
      (recorders.next() as LookupRecorder).recordClassLookup(context, thisDescriptor, name, descriptors)
    }
  }
}
