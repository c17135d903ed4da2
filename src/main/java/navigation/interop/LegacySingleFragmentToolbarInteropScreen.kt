/*
 * Shows one legacy fragment under a toolbar inside Compose. A remembered inflate callback and an
 * attach callback go to ViewInterop. The attach step makes the layout's toolbar the activity's
 * action bar, with a chosen home icon and a click handler that goes back only when modal. It then
 * has NavScreenHost build the fragment transaction into the layout's container and stores the
 * returned fragment in the caller's holder. Whether the screen is modal comes from window width
 * during composition.
 */
package navigation.interop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.fragment.app.Fragment
import databinding.LegacySingleFragmentToolbarBinding
import fragments.FragmentScreen
import app.navigation.items.NavScreenHost
import app.navigation2.Navigator
import app.navigation.compose.navigationInject
import me.ondoc.patient.core.navigation.Destination
import org.koin.compose.koinInject
import resources.R
import windowlocals.LocalWindowWidth
import windowsize.WidthClass

@Composable
public fun LegacySingleFragmentToolbarInteropScreen(
    legacyFragmentArgs: FragmentScreen,
    isUpButtonShown: Boolean = true,
    navigationButton: CloseClicked = CloseClicked.Icon(),
) {
    val containerToFragmentPlacer: NavScreenHost = koinInject()

    val navigator = navigationInject()

    // Modal means Medium or Expanded width; Compact is not modal.
    val isModal = LocalWindowWidth.current.let {
        when (it) {
            WidthClass.Narrow.Compact -> false
            WidthClass.Narrow.Medium, WidthClass.Expanded -> true
        }
    }

    // Remembered without keys because createView captures nothing.
    val createScreen: (LayoutInflater, ViewGroup, Boolean) -> Pair<LegacySingleFragmentToolbarBinding, View> =
        remember { { layoutInflater, viewGroup, attachToParent -> createView(layoutInflater, viewGroup, attachToParent) } }
    // Every captured value is a key, so a change in width class, navigator or arguments rebuilds
    // the callback.
    val attachSingleFragment: (
        screen: LegacySingleFragmentToolbarBinding,
        savedInstanceState: Fragment.SavedState?,
        args: Bundle,
        fragmentHolder: MutableState<Fragment?>,
    ) -> Unit = remember(
        containerToFragmentPlacer,
        isModal,
        navigationButton,
        legacyFragmentArgs,
        isUpButtonShown,
        navigator,
    ) {
        { screen, savedInstanceState, args, fragmentHolder ->
            attachSingleFragment(
                containerToFragmentPlacer,
                isUpButtonShown,
                navigationButton,
                legacyFragmentArgs,
                isModal,
                navigator,
                screen, savedInstanceState, args, fragmentHolder,
            )
        }
    }

    // The first argument is fixed to true, where FragmentInteropScreen passes its fillMaxSize
    // flag.
    ViewInterop(
        true,
        createScreen,
        attachSingleFragment,
    )
}

private fun createView(
    inflater: LayoutInflater,
    parent: ViewGroup,
    attachToRoot: Boolean,
) = LegacySingleFragmentToolbarBinding
    .inflate(inflater, parent, attachToRoot)
    .let { it to it.container }

/**
 * Toolbar setup precedes the transaction, and the fragment returned by buildTransaction becomes
 * the holder's value.
 */
private fun attachSingleFragment(
    containerToFragmentPlacer: NavScreenHost,
    isUpButtonShown: Boolean,
    navigationButton: CloseClicked,
    legacyFragmentArgs: FragmentScreen,
    isModal: Boolean,
    navigator: Navigator<Destination>,
    screen: LegacySingleFragmentToolbarBinding,
    savedInstanceState: Fragment.SavedState?,
    args: Bundle,
    fragmentHolder: MutableState<Fragment?>,
) {
    // The toolbar's up button follows isModal; the isUpButtonShown argument is passed only to
    // buildTransaction.
    screen.setupToolbar(
        legacyXmlScreenToContainerPlacer = containerToFragmentPlacer,
        isUpButtonShown = isModal,
        navigationButton = navigationButton,
        onNavigationClick = { if (isModal) navigator.navigateBack() }
    )

    // Screen arguments are merged into the passed bundle first, overwriting equal keys; null
    // arguments add nothing.
    fragmentHolder.value = containerToFragmentPlacer.buildTransaction(
        isUpButtonShown,
        legacyFragmentArgs.tag,
        args.also { it.putAll(legacyFragmentArgs.arguments ?: Bundle.EMPTY) },
        screen.container.id,
        savedInstanceState,
    )
}

private fun LegacySingleFragmentToolbarBinding.setupToolbar(
    legacyXmlScreenToContainerPlacer: NavScreenHost,
    isUpButtonShown: Boolean,
    navigationButton: CloseClicked,
    onNavigationClick: () -> Unit,
) {
    // The cast throws if the context is not an AppCompatActivity, and checkNotNull below throws if
    // configureToolbar left no action bar.
    val activity = root.context as AppCompatActivity
    activity.configureToolbar(toolbar, isUpButtonShown, navigationButton, onNavigationClick)
    legacyXmlScreenToContainerPlacer.setUpToolbar(
        activity,
        toolbarDivider,
        toolbar,
        checkNotNull(activity.supportActionBar),
        toolbarTitle
    )
}

private fun AppCompatActivity.configureToolbar(
    toolbar: Toolbar,
    isUpButtonShown: Boolean,
    navigationButton: CloseClicked,
    onNavigationClick: () -> Unit,
) {
    setSupportActionBar(toolbar)
    // Set after setSupportActionBar, which installs its own navigation handling on the toolbar, so
    // this listener is the one in effect; when not modal it does nothing.
    toolbar.setNavigationOnClickListener { onNavigationClick.invoke() }
    supportActionBar?.setDisplayHomeAsUpEnabled(isUpButtonShown)
    // Icon supplies its own drawable; Default uses ic_cancel, so the up button appears as a cancel
    // icon.
    supportActionBar?.setHomeAsUpIndicator(
        when (navigationButton) {
            is CloseClicked.Icon -> navigationButton.iconRes
            CloseClicked.Default -> R.drawable.ic_cancel
        }
    )
}
