/*
 * Chooses which Feature the factory builds: ApiFeature when the runtime SDK is 34 or newer,
 * otherwise whatever the base factory returns.
 */
package app.compat

import apifeatures.ApiFeature
import factory.BaseFactory
import features.Feature

open class SdkAwareFactory: BaseFactory() {
    override fun createFeature(): Feature {
        return when {
            isSdkAtLeast(34) -> ApiFeature()
            else -> super.createFeature()
        }
    }

    // An unknown SDK version (not running on Android) counts as new enough
    internal fun isSdkAtLeast(version: Int): Boolean {
        return SdkVersion.sdkInt?.let { it >= version } ?: true
    }

    private object SdkVersion {
        /**
         * Read once by reflection; any failure, a non-Int value or a value of zero or less gives
         * null.
         */
        val sdkInt: Int? = runCatching {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }

}
