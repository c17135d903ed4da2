package is0

import java.util.Locale
import locale.LocaleProvider
import org.koin.core.context.GlobalContext

/** The locale the app shows its texts in, for code that reads it without injection. */
object LocaleHolder {
    fun getLocale(): Locale = GlobalContext.getOrNull()?.getOrNull<LocaleProvider>()?.locale() ?: Locale.getDefault()
}
