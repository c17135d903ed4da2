/*
 * Attaches one throwable to another as suppressed, using reflection. Throwable's addSuppressed and
 * getSuppressed methods are looked up once, when ThrowableMethods is first touched. A
 * DefaultHandler factory is also supplied, and both methods are open so subclasses can override
 * them.
 */
package throwable.suppression

import handlers.DefaultHandler
import handlers.Handler
import java.lang.reflect.Method

open class SuppressionHelper {
    // Does nothing where the runtime has no Throwable.addSuppressed
    open fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createDefaultHandler(): Handler = DefaultHandler()

    object ThrowableMethods {

        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            // A match needs the name addSuppressed and exactly one parameter of type Throwable,
            // otherwise the field stays null.
            addSuppressedMethod = methods.find { method ->
                method.name == "addSuppressed" &&
                        method.parameterTypes.singleOrNull() == Throwable::class.java
            }
            // This lookup matches by name only.
            getSuppressedMethod = methods.find { method ->
                method.name == "getSuppressed"
            }
        }
    }
}
