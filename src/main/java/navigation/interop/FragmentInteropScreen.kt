/*
 * Shows a fragment inside an inflated legacy XML layout within Compose by handing ViewInterop two
 * callbacks. One inflates the binding and returns it with its container. The other instantiates
 * the fragment, stores it in the caller's holder, and commits it into that container with fade
 * animations.
 */
package navigation.interop

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import databinding.LegacyXmlScreenBinding
import fragments.FragmentScreen

@SuppressLint("CommitTransaction")
@Composable
public fun FragmentInteropScreen(
    legacyFragmentArgs: FragmentScreen,
    fillMaxSize: Boolean = true,
) {

    // Remembered without keys, since createView captures nothing and one lambda serves every
    // recomposition.
    val createFragment: (LayoutInflater, ViewGroup, Boolean) -> Pair<LegacyXmlScreenBinding, View> =
        remember { { layoutInflater, viewGroup, attachToParent -> createView(layoutInflater, viewGroup, attachToParent) } }
    // Keyed on legacyFragmentArgs so a new screen yields a new callback rather than one that
    // captures stale arguments.
    val addFragment: (
            screen: LegacyXmlScreenBinding,
            savedInstanceState: Fragment.SavedState?,
            args: Bundle,
            fragmentHolder: MutableState<Fragment?>
    ) -> Unit = remember(legacyFragmentArgs) {
        { screen, savedInstanceState, args, fragmentHolder ->
            addFragment(legacyFragmentArgs, screen, savedInstanceState, args, fragmentHolder)
        }
    }

    ViewInterop(
        fillMaxSize,
        createFragment,
        addFragment,
    )
}

private fun createView(
    inflater: LayoutInflater,
    parent: ViewGroup,
    attachToRoot: Boolean,
) = LegacyXmlScreenBinding
    .inflate(inflater, parent, attachToRoot)
    .let { it to it.container }

private fun addFragment(
    legacyFragmentArgs: FragmentScreen,
    screen: LegacyXmlScreenBinding,
    savedInstanceState: Fragment.SavedState?,
    args: Bundle,
    fragmentHolder: MutableState<Fragment?>,
) {
    screen.apply {
        with(toolbarContainer) { isVisible = false }
        // The cast throws if the layout was not inflated from an AppCompatActivity context.
        val activity = root.context as AppCompatActivity
        activity.supportFragmentManager.run {
            val fragmentFactory = this.fragmentFactory
            // The tag is used as the fragment class name for the factory.
            val fragmentInstance = fragmentFactory.instantiate(
                activity.classLoader,
                legacyFragmentArgs.tag,
            )
            fragmentHolder.value = fragmentInstance
            // Screen arguments are merged into the given bundle, replacing equal keys; null
            // arguments add nothing.
            args.putAll(legacyFragmentArgs.arguments ?: Bundle.EMPTY)
            // Saved state is applied before the fragment is committed, since the fragment manager
            // rejects it once the fragment is added.
            fragmentInstance.setInitialSavedState(savedInstanceState)
            fragmentInstance.arguments = args
            beginTransaction()
                .setCustomAnimations(
                    android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_out, android.R.anim.fade_in,
                )
                .replace(container.id, fragmentInstance, legacyFragmentArgs.tag)
                .commit()
        }
    }

}
