package app.ui

import androidx.annotation.DrawableRes
import resources.R

/**
 * A class to define the navigation configuration of a toolbar.
 *
 * @property onNavigationClick A lambda function to handle navigation icon clicks.
 * @property navigationIconId Resource ID for the navigation icon.
 */
class NavigationConfig(
  val onNavigationClick: () -> Unit,
  @DrawableRes val navigationIconId: Int = R.drawable.ic_back,
)
