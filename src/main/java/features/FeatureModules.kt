package features

import org.koin.core.module.Module
import org.koin.dsl.module

/** The features' own definitions; none of their classes is in yet, so it declares none. */
object FeatureModules {
    fun module(): Module = module { }
}
