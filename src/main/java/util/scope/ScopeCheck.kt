package util.scope

import descriptors.ClassOwner
import descriptors.PackageOwner
import names.Name
import tracking.Origin
import tracking.Tracker

/**
 * Records nothing for a class scope owner.
 */
fun Tracker.checkScopeOwner(location: Origin?, scopeOwner: ClassOwner, name: Name) {

}

/**
 * Resolves the package path of [scopeOwner] and the text of [name].
 */
fun Tracker.reportScopeOwner(location: Origin?, scopeOwner: PackageOwner, name: Name) {
  // Both strings are built and then dropped. Nothing is recorded on the tracker.
  scopeOwner.packagePath().asString()
  name.asString()
}
