/*
 * Shows the time zone settings screen: an automatic time zone switch and a row with the current
 * zone's name and offset. The view callbacks from TimeZoneSettingsView take state in, and clicks
 * go back out, either to presenter.timeZoneSettingsDelegate or to the navigator. Tapping the zone
 * row opens the search destination. When that screen returns resultOk, the handler registered in
 * onViewCreated asks the delegate to refresh the zone. A failed load shows a toast and closes the
 * screen.
 */
package settings.timezone

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.android.ext.closeScreen
import app.android.ext.getColorCompat
import app.android.ext.resultOk
import app.android.ext.setResultHandler
import fragments.BaseFragment
import app.navigation2.Navigator
import app.resources.ColorRes
import auth.flow.LogoutView
import bindings.bindView
import common.StringRes
import common.ThemeConfig
import components.ComponentsHolder
import me.ondoc.patient.core.navigation.Destination
import org.koin.android.ext.android.inject
import settings.R
import timezones.TimeZoneSettingsView
import viewext.setCheckedSilently
import viewext.setTextOrHide
import viewext.setVisible

class TimeZoneSettingsFragment : BaseFragment(), TimeZoneSettingsView, LogoutView, View.OnClickListener {

    /**
     * Assigned only in initPresenter, so any read before that call throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var presenter: TimeZoneSettingsPresenter

    private val progress by bindView<ProgressBar>(R.id.progress)
    val fixedTimeZoneContainer by bindView<ViewGroup>(R.id.ftz_container_fixed_time_zone)
    val fixedTimeZoneSwitch by bindView<SwitchCompat>(R.id.ftz_switch_fixed_time_zone)
    val timeZoneContainer by bindView<ViewGroup>(R.id.ftz_container_time_zone)
    val timeZoneNameLabel by bindView<TextView>(R.id.ftz_tv_time_zone_name)
    val timeZoneOffsetLabel by bindView<TextView>(R.id.ftz_tv_time_zone_offset)

    private val navigator: Navigator<Destination> by inject(Destination.qualifier())
    private val themeProvider: ThemeConfig by inject()
    /**
     * Lazy because requireContext throws while the fragment is detached, so the manager is
     * resolved on the first broadcast rather than at construction.
     */
    private val localBroadcastManager by lazy { createBroadcastManager() }

    /**
     * Resolved afresh on each read from the theme's selectableItemBackground attribute. The
     * TypedArray is recycled after index 0 is read, and the !! throws if the theme supplies no
     * drawable.
     */
    val selectableBackground: Drawable get() {
        val attrs = intArrayOf(android.R.attr.selectableItemBackground)
        val array = requireContext().obtainStyledAttributes(attrs)
        return array.getDrawable(0).also { array.recycle() }!!
    }

    override val titleResId: Int = StringRes.settings_timezone

    override fun initPresenter() {
        presenter = TimeZoneSettingsPresenter(ComponentsHolder.usecases(), ComponentsHolder.actionProcessor())
    }

    private fun bindClickListeners() {
        fixedTimeZoneContainer.setOnClickListener(this)
        timeZoneContainer.setOnClickListener(this)
    }

    // Reloads the time zone once the search screen reports a successful selection.
    private fun handleTimeZoneResult(resultCode: Int, data: Intent?, destination: Destination) {
        // Any other result code, such as a cancel, leaves the shown zone unchanged.
        if (resultCode == resultOk()) {
            presenter.timeZoneSettingsDelegate.refreshTimeZone()
        }
    }

    private fun createBroadcastManager(): LocalBroadcastManager {
        return LocalBroadcastManager.getInstance(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        // Every navigation result for this fragment is routed through handleTimeZoneResult.
        setResultHandler { resultCode: Int, data: Intent?, destination: Destination ->
            handleTimeZoneResult(resultCode, data, destination)
        }
    }

    override val layoutResId: Int get() = R.layout.fragment_timezone_settings

    override fun setTimeZoneName(timeZoneName: String?) {
        timeZoneNameLabel.text = timeZoneName
    }

    override fun showTimeZoneOffset(timeZoneOffset: String?) {
        // The offset goes through setTextOrHide, while the name label is given the raw value
        // directly.
        timeZoneOffsetLabel.setTextOrHide(timeZoneOffset)
    }

    override fun broadcastScreenUpdate() {
        // LocalBroadcastManager delivers this action only to receivers registered within the same
        // app process.
        localBroadcastManager.sendBroadcast(Intent("app::action::action_screen_update"))
    }

    override fun updateProgressState(isInProgress: Boolean, error: Throwable?) {
        // This drives the host's shared progress indicator. It differs from showLoadingOrError,
        // which toggles the bar inside this layout.
        progressHost.setProgressVisible(isInProgress)
        if (error != null) showError(error = error)
    }

    /**
     * The in-layout bar and the zone row are shown alternately: isInProgress true shows the bar
     * and hides the row.
     */
    override fun showLoadingOrError(isInProgress: Boolean, error: Throwable?) {
        progress.setVisible(isInProgress)
        timeZoneContainer.setVisible(!isInProgress)
        if (error != null) {
            // The application context lets the toast stay visible after closeScreen removes this
            // fragment.
            Toast.makeText(requireContext().applicationContext, StringRes.error_get_current_time_zone, Toast.LENGTH_LONG).show()
            closeScreen()
        }
    }

    /**
     * When isAuto is true, the switch is checked and the row is unclickable, with no ripple and a
     * secondary text color. When false, the row is clickable with the selectable background and
     * the theme color.
     */
    override fun updateAutoState(isAuto: Boolean) {
        fixedTimeZoneSwitch.setCheckedSilently(isAuto, null)
        timeZoneContainer.isClickable = !isAuto
        timeZoneContainer.background = if (!isAuto) selectableBackground else null
        timeZoneNameLabel.setTextColor(if (isAuto) requireContext().getColorCompat(ColorRes.text_secondary)
                     else requireContext().getColorCompat(themeProvider.colorRes))
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Requests the opposite of the switch's current state, so a checked switch leads to
            // setAutoTimeZone(false). Within this file, the switch itself is only updated through
            // updateAutoState.
            R.id.ftz_container_fixed_time_zone -> presenter.timeZoneSettingsDelegate.setAutoTimeZone(!fixedTimeZoneSwitch.isChecked)
            R.id.ftz_container_time_zone -> openTimeZoneSearch()
        }
    }

    override fun openTimeZoneSearch() {
        // Also part of TimeZoneSettingsView, so code holding the view can open search as well.
        navigator.forwardTo(Destination.Settings.TimeZoneSearch)
    }
}
