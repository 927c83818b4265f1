/*
 * Declares the callbacks for recording name lookups and for collecting functions, variables and
 * members for an owner, along with a shared composite default.
 */
package util.lookup

import context.LookupContext
import declarations.ClassDeclaration
import descriptors.ClassOwner
import locations.Location
import names.Name

interface LookupRecorder {

  fun recordLookup(context: LookupContext, thisDescriptor: ClassOwner, name: Name, location: Location?)

  fun collectFunctions(context: LookupContext, thisDescriptor: ClassOwner): ArrayList<Any?>

  fun collectVariables(context: LookupContext, thisDescriptor: ClassOwner): ArrayList<Any?>

  fun recordAll(context: LookupContext, thisDescriptor: ClassOwner, name: Name, descriptors: ArrayList<Any?>?)

  fun collectClassFunctions(context: LookupContext, thisDescriptor: ClassDeclaration): ArrayList<Any?>

  fun collectPackageMembers(context: LookupContext, thisDescriptor: ClassOwner, descriptors: ArrayList<Any?>?)

  fun recordClassLookup(context: LookupContext, thisDescriptor: ClassDeclaration, name: Name, descriptors: ArrayList<Any?>?)

  companion object {

    // Created once with the companion object; it forwards to every recorder that
    // SharedIterator.INSTANCE yields.
    val DEFAULT_LOOKUP = CompositeLookupRecorder()

  }
}
