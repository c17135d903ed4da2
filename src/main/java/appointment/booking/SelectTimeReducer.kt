/*
 * Builds the request form from the first loaded clinic, but only while the tickets block is still
 * Tickets; an existing Slots block is logged as unexpected. With no clinic, the dates bar becomes
 * a single placeholder. Otherwise createSlotContent chooses between Available content, which
 * carries a suggested time window, and Unavailable content, which carries the clinic phone. That
 * content, together with the destination mode, drives the doctor option, the zone badge, the
 * option's visibility and the block position of the new Slots block. Once the state is built, the
 * full clinic list is stored through setClinics.
 */
package appointment.booking

import bookingui.CtaButtonState
import bookingui.DateItem
import clinicdata.ClinicModel
import clinicui.AppointmentPhone
import clinicui.ClinicCardFactory
import clinicui.PhoneAvailability
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import me.ondoc.patient.core.navigation.Destination
import permissions.UserPermissionsSource
import statelogging.logUnexpectedState

internal fun SelectTimeViewModelImpl.reduceSelectTime(state: SelectTimeState, event: AppointmentBookingViewModel.ViewEvent.OnClinicsLoaded): SelectTimeState {
    // Only the first clinic shapes the form; an empty list gives null and takes the placeholder
    // branch.
    val clinic = event.clinics.firstOrNull()
    return when (val ticketsBlockState = state.ticketsBlockState) {
        is TicketsBlockState.Tickets -> when (clinic) {
            // The block stays Tickets, but its dates bar is reduced to a single Placeholder item
            // with CalendarButtonState.Visible(false).
            null -> state.copy(
                ticketsBlockState = ticketsBlockState.copy(
                    datesBar = DatesBarState(CalendarButtonState.Visible(false), listOf(DateItem.Placeholder))
                ),
            )
            else -> {
                val mode = destination.mode
                // True when no item is a DateItem.Date, and also for an empty list. When true,
                // the Slots block gets no dates bar and the suggested request carries a date.
                val isEmpty = ticketsBlockState.datesBar.dates.none { it is DateItem.Date }
                // The suggested window is computed in tzProvider's zone, the same zone later used
                // for the Slots block.
                val content = createSlotContent(userPermissionsSource, tzProvider.zoneId, clinic, isEmpty)
                // A doctor passed in WithDoctor args becomes Selected for Available content, or
                // ChosenDoctor with its title shown for Unavailable content. Without such a
                // doctor, and in every other mode, serviceBlockState.defaultDoctor() is used.
                val slotsDoctorPair =
                    when (content) {
                        is TicketsBlockState.Slots.Content.Available -> {
                            when (mode) {
                                is Destination.AppointmentBooking.SelectTimeDestination.Mode.WithDoctor -> {
                                    mode.args.doctor?.let { DoctorOption.Selected(it) }
                                        ?: state.serviceBlockState.defaultDoctor()
                                }
                                is Destination.AppointmentBooking.SelectTimeDestination.Mode.Default -> {
                                    state.serviceBlockState.defaultDoctor()
                                }
                                // The flow (the mode this view model opens in) goes as Default.
                                else -> {
                                    state.serviceBlockState.defaultDoctor()
                                }
                            }
                        }
                        is TicketsBlockState.Slots.Content.Unavailable -> {
                            when (mode) {
                                is Destination.AppointmentBooking.SelectTimeDestination.Mode.WithDoctor -> {
                                    mode.args.doctor?.let { DoctorOption.Chosen.ChosenDoctor(it, hideTitle = false) }
                                        ?: state.serviceBlockState.defaultDoctor()
                                }
                                is Destination.AppointmentBooking.SelectTimeDestination.Mode.Default -> {
                                    state.serviceBlockState.defaultDoctor()
                                }
                                // The flow (the mode this view model opens in) goes as Default.
                                else -> {
                                    state.serviceBlockState.defaultDoctor()
                                }
                            }
                        }
                    }
                val serviceBlockState = state.serviceBlockState.copy(
                    doctor = slotsDoctorPair
                )
                val slotsZone = tzProvider.zoneId
                // The dates bar moves into Slots only when it holds at least one real date;
                // otherwise the day comes from content.date instead.
                val slotsItems = if (isEmpty) null else ticketsBlockState.datesBar
                val slotsZoneState =
                    when (content) {
                        is TicketsBlockState.Slots.Content.Available -> {
                            // The badge appears only for Available content whose zone differs from
                            // the destination's zone. For example, a Europe/Berlin device with a
                            // Europe/Moscow destination gets Visible with the dialog closed. Equal
                            // zones, or Unavailable content, give Hidden.
                            if (slotsZone == destination.mode.timeZone) {
                                SelectedTimeZone.Hidden(slotsZone)
                            } else {
                                SelectedTimeZone.Visible(false, SelectedTimeZone.ClinicOrUserTimeZone.UserTimeZone(slotsZone))
                            }
                        }
                        is TicketsBlockState.Slots.Content.Unavailable -> {
                            SelectedTimeZone.Hidden(slotsZone)
                        }
                    }
                // The doctor option always shows for Available content. For Unavailable content it
                // shows only in WithDoctor mode when no doctor argument was passed.
                val isDoctorOptionVisible =
                    when (content) {
                        is TicketsBlockState.Slots.Content.Available -> {
                            true
                        }
                        is TicketsBlockState.Slots.Content.Unavailable -> {
                            when (mode) {
                                is Destination.AppointmentBooking.SelectTimeDestination.Mode.WithDoctor -> {
                                    mode.args.doctor == null
                                }
                                is Destination.AppointmentBooking.SelectTimeDestination.Mode.Default -> {
                                    false
                                }
                                // The flow (the mode this view model opens in) goes as Default.
                                else -> {
                                    false
                                }
                            }
                        }
                    }
                // Available content goes at TOP. Unavailable content goes at BOTTOM, except in
                // WithDoctor mode without a doctor argument, where it stays at TOP.
                val slotsPosition =
                    when (content) {
                        is TicketsBlockState.Slots.Content.Available -> {
                            TicketsBlockState.Slots.Position.TOP
                        }
                        is TicketsBlockState.Slots.Content.Unavailable -> {
                            when (mode) {
                                is Destination.AppointmentBooking.SelectTimeDestination.Mode.WithDoctor -> {
                                    if (mode.args.doctor != null) {
                                        TicketsBlockState.Slots.Position.BOTTOM
                                    } else {
                                        TicketsBlockState.Slots.Position.TOP
                                    }
                                }
                                is Destination.AppointmentBooking.SelectTimeDestination.Mode.Default -> {
                                    TicketsBlockState.Slots.Position.BOTTOM
                                }
                                // The flow (the mode this view model opens in) goes as Default.
                                else -> {
                                    TicketsBlockState.Slots.Position.BOTTOM
                                }
                            }
                        }
                    }
                state.copy(
                    serviceBlockState = serviceBlockState,
                    ticketsBlockState = TicketsBlockState.Slots(
                        datesBar = slotsItems,
                        clinic = ClinicCardFactory.create(clinic, baseUrl, showAddressShort = true),
                        isDoctorOptionVisible = isDoctorOptionVisible,
                        zone = slotsZoneState,
                        content = content,
                        position = slotsPosition,
                    ),
                ).also {
                    // setClinics receives the whole list, not just the first clinic used to build
                    // the card above.
                    setClinics(event.clinics)
                }
            }
        }
        is TicketsBlockState.Slots -> logUnexpectedState(state, event)
    }
}

/**
 * Only isOnlineBooking == true gives Available content; false and null both give Unavailable.
 * Available content carries a date only when noDatesAvailable, which mirrors reduceSelectTime
 * dropping the dates bar in exactly that case.
 */
internal fun createSlotContent(
    userPermissionsSource: UserPermissionsSource,
    currentZoneId: ZoneId,
    clinic: ClinicModel,
    noDatesAvailable: Boolean,
): TicketsBlockState.Slots.Content =
    if (clinic.isOnlineBooking == true) {
        // Suggests a one-hour window starting at the next full hour
        val now = LocalDateTime.now(currentZoneId)
            .plusHours(1)
            .truncatedTo(ChronoUnit.HOURS)
        // Worked example: at 14:20 the window is 15:00 to 16:00. At 23:30 the truncated hour rolls
        // to 00:00 of the next day, so the date becomes tomorrow. At 22:40 the window is 23:00 to
        // 00:00, because LocalTime.plusHours wraps at midnight.
        TicketsBlockState.Slots.Content.Available(
            date = now.toLocalDate().takeIf { noDatesAvailable },
            start = now.toLocalTime(),
            end = now.toLocalTime().plusHours(1),
            cta = CtaButtonState.Enabled,
        )
    } else {
        // Carries the clinic phone plus the PhoneAvailability result computed from the clinic and
        // the user's current permissions.
        TicketsBlockState.Slots.Content.Unavailable(
            phone = AppointmentPhone.phoneOf(clinic),
            phoneAvailability = PhoneAvailability.isAvailable(clinic, userPermissionsSource.permissions),
        )
    }
