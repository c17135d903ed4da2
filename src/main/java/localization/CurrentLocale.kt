package localization

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import java.util.Locale

/** The locale the screen is shown in. */
@Composable
fun currentLocale(): Locale = LocalConfiguration.current.locales[0]
