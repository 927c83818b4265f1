package util.throwables

import java.lang.reflect.Method

/**
 * Adds a suppressed exception through reflection, when Throwable offers addSuppressed.
 */
open class SuppressedExceptionAdder {

  /**
   * Does nothing when the lookup found no method. Exceptions thrown by invoke reach the caller.
   */
  open fun addSuppressed(cause: Throwable, exception: Throwable) {

    if (AddSuppressedLookup.addSuppressedMethod != null) {
      AddSuppressedLookup.addSuppressedMethod!!.invoke(cause, exception)
    }

  }

  object AddSuppressedLookup {

    @JvmField
    val addSuppressedMethod: Method? = run {
      val methods = Throwable::class.java.methods
      var found: Method? = null
      for (method in methods) {
        val parameterTypes = method.parameterTypes
        if (method.name == "addSuppressed" && parameterTypes.size == 1 && parameterTypes[0] == Throwable::class.java) {
          found = method
          break
        }
      }

      // getSuppressed is looked up as well, but the result is not kept
      methods.firstOrNull { it.name == "getSuppressed" }
      found
    }
  }
}
