/*
 * Presenter contract tying the settings delegate to a SettingsView type.
 */
package settings

import mvp.Delegate

interface SettingsContract<View : SettingsView> : Delegate<View>
