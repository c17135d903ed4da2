/*
 * Maps the JSON config to navigation-bar state and marks the selected item. fromConfig creates one
 * ActionSource per key from getNavigationItems, each unselected, in default style and without a
 * badge, and sets userChanged to false. markSelectedItem returns a copied list in which only the
 * items equal to the chosen key are selected.
 */
package app.root

import bottombar.NavigationBarItemStyle
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import me.ondoc.platform.config.JsonConfig
import navkeys.NavKey

internal fun fromConfig(config: JsonConfig): NavigationBarState {
    return config.buildFromConfig()
}

internal fun List<ActionSource>.markSelectedItem(
    selectedItem: NavKey?,
): ImmutableList<ActionSource> {
    return this.markSelected(selectedItem)
}

private fun JsonConfig.buildFromConfig(): NavigationBarState {
    val items = getNavigationItems()
    val navBarItems = items.map { item ->
        ActionSource(
            item = item,
            isSelected = false,
            style = NavigationBarItemStyle.Default,
            badge = null,
        )
    }
    return NavigationBarState(
        items = navBarItems.toImmutableList(),
        userChanged = false,
    )
}

private fun List<ActionSource>.markSelected(
    selectedItem: NavKey?,
): ImmutableList<ActionSource> {
    // A key that matches no item leaves every item unselected.
    val mappedItems = this.map { it.copy(isSelected = it.item == selectedItem) }
    return mappedItems.toImmutableList()
}
