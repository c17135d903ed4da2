/*
 * Exposes one shared SuppressionHelper, built by SdkAwareFactory, as a static field for Java
 * callers.
 */
package throwable.suppression

import app.compat.SdkAwareFactory

@JvmField
val defaultHelper: SuppressionHelper = SdkAwareFactory()
