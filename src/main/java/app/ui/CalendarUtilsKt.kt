/*
 * Builds a calendar event insert intent with begin and end times, adds an extra for each optional
 * CalendarData field only when it holds a custom value, then launches it through a chooser. Each
 * when is an expression, so it must cover every option of its type. A missing handling activity is
 * logged and reported as false.
 */
package app.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import logging.Logger
import logging.error

/**
 * Tries to add the given data to a calendar event by starting a "chooser activity" for
 * calendar "insertion".
 *
 * If the activity cannot be started, then this method logs the error and return `false`.
 *
 * On success, the method returns `true`.
 */
@Suppress("InlinedApi")
fun Context.addToCalendar(calendarData: CalendarData): Boolean {
  // Begin and end times are always attached; the optional fields below reassign this same intent.
  var intent =
    Intent(Intent.ACTION_INSERT)
      .setData(CalendarContract.Events.CONTENT_URI)
      .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendarData.beginTime)
      .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendarData.endTime)

  val title = calendarData.title
  // NoTitle returns the intent unchanged, so no title extra is sent.
  intent =
    when (title) {
      CalendarData.TitleOption.NoTitle -> intent
      is CalendarData.TitleOption.CustomTitle ->
        intent.putExtra(CalendarContract.Events.TITLE, title.value)
    }

  val description = calendarData.description
  intent =
    when (description) {
      CalendarData.DescriptionOption.NoDescription -> intent
      is CalendarData.DescriptionOption.CustomDescription ->
        intent.putExtra(CalendarContract.Events.DESCRIPTION, description.value)
    }

  val reminders = calendarData.reminders
  intent =
    when (reminders) {
      CalendarData.ReminderOption.NoReminders -> intent
      is CalendarData.ReminderOption.CustomReminders ->
        intent.putExtra(CalendarContract.Events.ALLOWED_REMINDERS, reminders.value)
    }

  val location = calendarData.location
  intent =
    when (location) {
      CalendarData.LocationOption.NoLocation -> intent
      is CalendarData.LocationOption.CustomLocation ->
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location.value)
    }

  val availability = calendarData.availability
  intent =
    when (availability) {
      CalendarData.AvailabilityOption.NoAvailability -> intent
      is CalendarData.AvailabilityOption.CustomAvailability ->
        intent.putExtra(CalendarContract.Events.AVAILABILITY, availability.value)
    }

  try {
    // If no activity can take the chooser, ActivityNotFoundException is caught below.
    startActivity(Intent.createChooser(intent, null))
    return true
  } catch (anfe: ActivityNotFoundException) {
    // Logged with an empty message; the exception carries the detail.
    Logger.error("addToCalendar", anfe, "")
    return false
  }
}
