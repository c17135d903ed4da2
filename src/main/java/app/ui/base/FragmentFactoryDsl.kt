/*
 * Builds a FragmentFactory from lambdas registered per exact fragment class, falling back to
 * default reflective creation for classes that have no lambda.
 */
package app.ui.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.util.HashMap

class FragmentFactoryDsl {
    class FragmentFactoryBuilder {
        @PublishedApi
        internal val factories = HashMap<Class<out Fragment>, () -> Fragment>()

        inline fun <reified T : Fragment> factory(noinline factory: () -> T) {
            // The key is the reified class, so registering the same class twice keeps only the
            // last lambda, and subclasses are not matched.
            factories[T::class.java] = factory
        }

        internal fun createFragmentFactory(): FragmentFactory =
            object : FragmentFactory() {
                // The class is resolved from its name first, so the map lookup uses the same Class
                // key that registration stored.
                override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                    FragmentFactory.loadFragmentClass(classLoader, className)
                    .let { clazz ->
                        factories[clazz]?.invoke() ?: super.instantiate(classLoader, className)
                    }
            }
    }
    companion object FragmentFactoryCompanion {
        fun build(configure: FragmentFactoryDsl.FragmentFactoryBuilder.() -> Unit): FragmentFactory =
            FragmentFactoryDsl.FragmentFactoryBuilder().apply(configure).createFragmentFactory()
    }
}
