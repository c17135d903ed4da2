package factory

import features.Feature
import throwable.suppression.SuppressionHelper

/** Creates the [Feature] of the platform the app runs on; the base knows of no newer features. */
open class BaseFactory : SuppressionHelper() {
    open fun createFeature(): Feature = Feature()
}
