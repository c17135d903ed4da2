package fragmentfactory

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

/**
 * Builds the fragments of the classes in [creators] with their creator (so a restored fragment
 * gets its callbacks again); any other class as the default factory does.
 */
class ScreenFragmentFactory private constructor() : FragmentFactory() {
    val creators: MutableMap<Class<out Fragment>, () -> Fragment> = mutableMapOf()

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
        creators.entries.firstOrNull { it.key.name == className }?.value?.invoke()
            ?: super.instantiate(classLoader, className)

    companion object {
        fun build(block: ScreenFragmentFactory.() -> Unit): ScreenFragmentFactory = ScreenFragmentFactory().apply(block)
    }
}
