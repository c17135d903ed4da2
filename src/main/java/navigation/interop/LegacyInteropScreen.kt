/*
 * Shows a legacy navigation screen inside Compose. The destination is mapped to a nav item, and an
 * inflated layout has its toolbar configured as the activity's action bar. The shared
 * NavScreenHost then opens the screen into the layout's container. Title and up-button visibility
 * are computed during composition and captured by the attach callback, so changes to them rebuild
 * it.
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
import databinding.LegacyXmlScreenBinding
import app.navigation.items.NavItem
import app.navigation.items.NavScreenHost
import app.navigation.items.navItemForLegacyScreen
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.config.JsonConfig
import app.navigation.companiesNavItemTitle
import org.koin.compose.koinInject
import resources.R
import windowlocals.LocalWindowWidth
import windowsize.WidthClass

@Composable
public fun LegacyInteropScreen(
    destination: Destination.LegacyXmlScreen,
) {

    val containerToFragmentPlacer: NavScreenHost = koinInject()
    val config: JsonConfig = koinInject()

    // Mapping runs once per destination instead of on every recomposition.
    val legacyScreen = remember(destination) { destination.navItemForLegacyScreen() }

    // The clinics item takes its title from the JSON config; every other item uses its optional
    // title resource.
    val title = if (legacyScreen.navItemId == R.id.nav_item_clinics.toLong())
        config.companiesNavItemTitle()
    else legacyScreen.titleResOrNull

    // Compact width hides the up button; Medium and Expanded show it.
    val isUpButtonShown = when (LocalWindowWidth.current) {
        WidthClass.Narrow.Compact -> false
        WidthClass.Narrow.Medium, WidthClass.Expanded -> true
    }

    val createLegacyXmlScreen: (LayoutInflater, ViewGroup, Boolean) -> Pair<LegacyXmlScreenBinding, View> =
        remember { { layoutInflater, viewGroup, attachToParent -> createView(layoutInflater, viewGroup, attachToParent) } }
    // A change to any key rebuilds the callback. The fragment holder is ignored, so
    // openScreen's fragment is never stored in it.
    val attachLegacyXmlScreen: (
        screen: LegacyXmlScreenBinding,
        savedInstanceState: Fragment.SavedState?,
        args: Bundle,
        fragmentHolder: MutableState<Fragment?>,
    ) -> Unit = remember(
        containerToFragmentPlacer,
        title,
        isUpButtonShown,
        legacyScreen,
    ) {
        { screen, savedInstanceState, args, _ ->
            attachLegacyXmlScreen(
                containerToFragmentPlacer,
                title,
                isUpButtonShown,
                legacyScreen,
                screen, savedInstanceState, args,
            )
        }
    }

    ViewInterop(
        true,
        createLegacyXmlScreen,
        attachLegacyXmlScreen,
    )
}

/**
 * Returns the binding paired with its container, not its root.
 */
private fun createView(
    inflater: LayoutInflater,
    parent: ViewGroup,
    attachToRoot: Boolean,
) = LegacyXmlScreenBinding
    .inflate(inflater, parent, attachToRoot)
    .let { it to it.container }

private fun attachLegacyXmlScreen(
    containerToFragmentPlacer: NavScreenHost,
    title: Int?,
    isUpButtonShown: Boolean,
    legacyScreen: NavItem,
    screen: LegacyXmlScreenBinding,
    savedInstanceState: Fragment.SavedState?,
    args: Bundle,
) {
    screen.setupToolbar(containerToFragmentPlacer, title, isUpButtonShown)

    // Opens by nav item id and its titleRes, not the computed title, into this layout's container.
    containerToFragmentPlacer.openScreen(
        legacyScreen.navItemId,
        legacyScreen.titleRes,
        screen.container.id,
        args,
        savedInstanceState,
        null,
    )
}

private fun LegacyXmlScreenBinding.setupToolbar(
    legacyXmlScreenToContainerPlacer: NavScreenHost,
    titleResId: Int?,
    isUpButtonShown: Boolean
) {
    // Throws ClassCastException when the view's context is not an AppCompatActivity.
    val activity = root.context as AppCompatActivity
    activity.configureActionBar(toolbar, titleResId, isUpButtonShown)
    // checkNotNull relies on configureActionBar having installed the toolbar as the action bar;
    // without it this throws IllegalStateException.
    legacyXmlScreenToContainerPlacer.setUpToolbar(
        activity,
        toolbarDivider,
        toolbar,
        checkNotNull(activity.supportActionBar),
        toolbarTitle
    )
}

private fun AppCompatActivity.configureActionBar(
    toolbar: Toolbar,
    titleResId: Int?,
    isUpButtonShown: Boolean
) {
    // Must run first: until the toolbar becomes the support action bar, the calls below act on a
    // different or absent bar.
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(isUpButtonShown)
    // A null title resource sets an empty title, which clears any previous title instead of
    // leaving it.
    supportActionBar?.title = titleResId?.let(this::getString).orEmpty()
}
