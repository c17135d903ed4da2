/*
 * Holds the two delegates behind the time zone screen, both built from the same AppRouter and
 * ActionProcessor. The fragment calls the settings delegate directly through its public field, and
 * logout is forwarded to the logout delegate.
 */
package settings.timezone

import auth.flow.LogoutPresenter
import mvp.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import timezones.TimeZoneSettingsDelegate
import timezones.TimeZoneSettingsView

class TimeZoneSettingsPresenter(usecases: AppRouter, processor: ActionProcessor) : BasePresenter<TimeZoneSettingsView>() {

    val timeZoneSettingsDelegate = TimeZoneSettingsDelegate<TimeZoneSettingsView>(usecases, processor)
    val logoutDelegate = LogoutPresenter<TimeZoneSettingsView>(usecases, processor)

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }
}
