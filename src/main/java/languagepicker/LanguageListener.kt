/*
 * A single-method callback that a language row calls with the tapped item; callers can pass a
 * lambda.
 */
package languagepicker

import languagemodel.LanguageItem

fun interface LanguageListener {
    fun onLanguageClick(model: LanguageItem)
}
