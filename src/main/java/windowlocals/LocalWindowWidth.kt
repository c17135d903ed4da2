package windowlocals

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalConfiguration
import windowsize.WidthClass

/** The width class of the window the screen is composed in; it follows configuration changes. */
object LocalWindowWidth {
    val current: WidthClass
        @Composable
        @ReadOnlyComposable
        get() = WidthClass.of(LocalConfiguration.current.screenWidthDp)
}
