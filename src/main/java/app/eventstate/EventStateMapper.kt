/*
 * Turns an AppointmentModel into the visible event card state. fromInvoice builds every section
 * (clinic and doctor selection, repeat, reminders, date range, time-zone note, calendar export,
 * contact card, schedule) from the model plus a zone, locale and base URL, and always leaves the
 * price as None. fromPaymentDetails calls fromInvoice first, then swaps in payment buttons and
 * fills in the price and its split. reduceLoad chooses between the two by load result and maps a
 * failure to Hidden. Each private helper reads one part of the model and returns one section, with
 * epoch-second timestamps shown in the given zone.
 */
package app.eventstate

import appointments.AppointmentModel
import cliniccard.CardMode
import clinicmapping.clinicCard
import clinicmapping.clinicPhone
import app.format.dayOfWeek
import app.format.dotDate
import app.format.longDate
import app.format.time
import app.model.toAvatarUrl
import events.mapping.toEventKindState
import java.time.Instant
import doctorcatalog.CatalogItemId
import doctors.DoctorCatalog
import doctors.DoctorCatalog.DoctorCatalogEntry
import doctormapping.toCatalogEntry
import feed.buttons.buttonsForMode
import feed.buttons.buttonsForPaymentMode
import app.card.action.AddToCalendarState
import eventcard.CardActionContext
import app.card.action.ClinicSelectionState
import app.card.action.ContactState
import app.card.action.DataState
import app.card.action.DateState
import eventcard.EventAction
import eventcard.EventCardState
import eventcard.EventKind
import eventcard.EventMode
import app.card.action.NotificationsState
import eventcard.PaymentState
import eventcard.RepeatState
import app.card.action.ServiceState
import app.card.action.TextState
import eventcard.TimeZoneNote
import eventtype.EventTypeState
import eventtypestate.resolveEventTypeState
import family.FamilyMember
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.concurrent.TimeUnit
import me.ondoc.platform.config.JsonConfig
import network.ApiBaseUrl
import payment.BankCard
import payment.PaymentInvoice
import schedule.mapSchedule
import textutils.capitalizeWords
import zones.ZoneIdParser
import uikit.CardItem
import ctabutton.CtaButtonState
import uikit.Money

@Suppress("LongMethod")
fun AppointmentModel.fromInvoice(
    jsonConfig: JsonConfig,
    zoneId: ZoneId,
    currentLocale: Locale,
    baseUrl: ApiBaseUrl,
    mode: EventMode,
    paymentInvoice: PaymentInvoice?,
): EventCardState.Visible {
    // Resolved once and reused for the home-visit flag on the mode buttons, the online/offline
    // kind and the service section, so all three agree.
    val eventTypeState = resolveEventTypeState(this)
    val clinicModel = this.clinic
    // The clinic's type here (Content.Clinic or Empty) later decides clinicState together with the
    // doctor entry.
    val clinic = if (clinicModel != null) {
        CardItem.Content.Clinic(
            id = CatalogItemId.Clinic(clinicModel.id),
            imageUrl = clinicModel.logo?.toAvatarUrl(baseUrl.value),
            title = clinicModel.title.orEmpty(),
            subtitle = CardItem.Text.Plain(
                clinicModel.address ?: "",
            ),
        )
    } else {
        CardItem.Empty
    }
    // clinicState below tells a missing doctor (DoctorCatalog.Empty) apart from a DoctorInfo
    // entry, so this entry decides which selection is shown.
    val doctor = this.doctor.toCatalogEntry(baseUrl.value, currentLocale)
    // A repeat needs both a unit and a count; if either is null the card gets RepeatState.None.
    // For example, WEEK with count 2 becomes Week(2).
    val repeat = repeatUnit?.let { repeat ->
        repeatCount?.let { count ->
            when (repeat) {
                AppointmentModel.RepeatUnit.DAY -> RepeatState.Repeat.Day(count)
                AppointmentModel.RepeatUnit.WEEK -> RepeatState.Repeat.Week(count)
                AppointmentModel.RepeatUnit.MONTH -> RepeatState.Repeat.Month(count)
                AppointmentModel.RepeatUnit.YEAR -> RepeatState.Repeat.Year(count)
            }
        }
    } ?: RepeatState.None
    val id = this.id
    // A null reminder level counts as DISABLED, so hasNotifications is false unless the level is
    // FULL or REMINDERS.
    val hasNotifications = when (reminderLevel ?: AppointmentModel.ReminderLevel.DISABLED) {
        AppointmentModel.ReminderLevel.FULL, AppointmentModel.ReminderLevel.REMINDERS -> true
        AppointmentModel.ReminderLevel.DISABLED -> false
    }
    val modeButtons = buttonsForMode(mode, jsonConfig, eventTypeState is EventTypeState.HomeVisit)
    // Only Online maps to EventKind.Online; consultations, home visits, procedures and others are
    // all Offline.
    val eventKind = when (eventTypeState) {
        is EventTypeState.Online -> EventKind.Online
        else -> EventKind.Offline
    }
    val service: ServiceState = buildService(eventTypeState)
    val dateState: DateState = buildDateRange(zoneId)
    val timeZoneState: TimeZoneNote = buildTimeZoneNote(zoneId)
    val clinicName: String? = this.clinic?.title
    val clinicPhoneString: String? = this.clinic?.let(::clinicPhone)
    // Builds "surname name patronymic" for the calendar entry; listOfNotNull drops only a null
    // patronymic, while a missing surname or name still adds an empty string to the join.
    val doctorShortName: String? = this.doctor?.let {
        listOfNotNull(
            // both parts of a hyphenated last name get capitalized
            it.surname.orEmpty().lowercase(currentLocale).capitalizeWords(currentLocale)
                .replaceAfter(
                    "-",
                    it.surname.orEmpty().substringAfter("-").lowercase(currentLocale)
                        .capitalizeWords(currentLocale),
                ),
            it.name.orEmpty().lowercase(currentLocale).capitalizeWords(currentLocale),
            it.patronymic?.let {
                it.lowercase(currentLocale).capitalizeWords(currentLocale)
            },
        ).joinToString(" ")
            .capitalizeWords(currentLocale)
    }
    // Seconds become milliseconds, so 1_700_000_000 s becomes 1_700_000_000_000 ms. A missing end
    // falls back to the start, and a missing start falls back to 0.
    val addToCalendarState: AddToCalendarState = AddToCalendarState(
        ctaButtonState = CtaButtonState.Enabled,
        eventTypeState = "",
        startDate = TimeUnit.SECONDS.toMillis(this.startDate ?: 0),
        endDate = TimeUnit.SECONDS.toMillis(this.endDate ?: this.startDate ?: 0),
        clinicName = clinicName,
        clinicPhone = clinicPhoneString,
        doctorFullName = doctorShortName,
        clinicAddress = this.clinic?.address,
    )
    // Reminders are shown only when the model has at least one date; each date becomes a (long
    // date, time) pair in the user's zone.
    val datePairs: NotificationsState = if (!dates.isNullOrEmpty()) {
        NotificationsState.Visible(buildDatePairs(zoneId))
    } else {
        NotificationsState.Hidden
    }
    val clinicService: String? = comment
    val contact: ContactState = buildDocument()
    return EventCardState.Visible(
        id = id,
        hasNotifications = hasNotifications,
        paymentInvoice = paymentInvoice,
        modeButtons = modeButtons,
        eventKind = eventKind,
        service = service,
        date = dateState,
        timeZone = timeZoneState,
        addToCalendar = addToCalendarState,
        price = PaymentState.None,
        notifications = datePairs,
        repeat = repeat,
        clinicService = if (clinicService != null) TextState.Visible(clinicService) else TextState.Hidden,
        clinicState = when {
            // Picks the selection from what exists: clinic only, doctor only, or both. Any other
            // mix, such as neither, hides the block.
            doctor is DoctorCatalog.Empty && clinic is CardItem.Content.Clinic -> ClinicSelectionState.ClinicSelection.Clinic(
                clinic = clinic,
            )

            doctor is DoctorCatalogEntry.DoctorInfo && clinic is CardItem.Empty -> ClinicSelectionState.ClinicSelection.Doctor(
                doctor = doctor,
            )

            doctor is DoctorCatalogEntry.DoctorInfo && clinic is CardItem.Content.Clinic -> ClinicSelectionState.ClinicSelection.ClinicAndDoctor(
                clinic = clinic,
                doctor = doctor,
            )

            else -> ClinicSelectionState.Hidden
        },
        contact = contact,
        data = description?.let {
            // A description that is only whitespace is hidden, just like a null one.
            if (it.trim().isNotEmpty()) DataState.Visible(it) else DataState.Hidden
        } ?: DataState.Hidden,
        schedule = if (!clinicsList.isNullOrEmpty()) {
            // The schedule is built only when the model lists clinics, grouped by clinic and
            // without free slots.
            mapSchedule(
                clinics = clinicsList,
                mapByClinics = true,
                apiUrl = baseUrl.value,
                showSlots = false,
            )
        } else emptyList(),
        enableGrayBackgrounds = false,
        mode = mode,
    )
}

/**
 * Builds the card for an appointment that has an invoice, adding a price breakdown and
 * payment-specific buttons on top of fromInvoice.
 */
private fun AppointmentModel.fromPaymentDetails(
    zoneId: ZoneId,
    currentLocale: Locale,
    mode: EventMode,
    paymentDetails: PaymentInvoice,
    savedCards: List<BankCard>,
    baseUrl: ApiBaseUrl,
    jsonConfig: JsonConfig,
    familyUser: FamilyMember?,
): EventCardState.Visible {
    // The base card already carries the invoice; only the buttons and the price are replaced
    // below.
    val state = fromInvoice(
        jsonConfig = jsonConfig,
        zoneId = zoneId,
        currentLocale = currentLocale,
        baseUrl = baseUrl,
        mode = mode,
        paymentInvoice = paymentDetails,
    )

    // The price shows only when the model has one. If both the paid and bonus amounts are zero the
    // split is Zero. Otherwise patient is the full price, payer is paid plus bonus, and discount
    // is the rest. For example, 1000 with 700 paid and 100 bonus gives payer 800 and discount 200.
    val price = this.price?.let {
        PaymentState.Price(
            amount = Money.Amount(
                it,
                currency,
            ),
            amountSplits = if (
                paymentDetails.paidAmount == 0.toDouble() &&
                paymentDetails.bonusAmount == 0.toDouble()
            ) {
                PaymentState.Price.Amount.Zero
            } else {
                PaymentState.Price.Amount.Split(
                    patient = Money.Amount(
                        it,
                        currency,
                    ),
                    payer = Money.Amount(
                        paymentDetails.paidAmount + paymentDetails.bonusAmount,
                        paymentDetails.currency,
                    ),
                    discount = Money.Amount(
                        it -
                            paymentDetails.paidAmount -
                            paymentDetails.bonusAmount,
                        paymentDetails.currency,
                    ),
                )
            },
        )
    } ?: PaymentState.None

    // copy keeps every other section exactly as fromInvoice built it.
    return state.copy(
        modeButtons = buttonsForPaymentMode(
            mode,
            jsonConfig,
            paymentDetails,
            savedCards,
            familyUser,
        ),
        price = price,
    )
}

/**
 * Formats one point in time as "date (WEEKDAY)" with the weekday upper-cased, followed by the time
 * after a space unless isTimeHidden is set.
 */
private fun ZonedDateTime.formatDateTime(
    zoneId: ZoneId,
    isTimeHidden: Boolean,
): String {
    val representation = mutableListOf<String>()
    val date = format(dotDate(zoneId))
    val dayOfWeek = format(dayOfWeek(zoneId)).uppercase()
    representation += "$date ($dayOfWeek)"

    if (!isTimeHidden) {
        representation += format(time(zoneId))
    }
    return representation.joinToString(separator = " ")
}

/**
 * The contact card appears only when there is a clinic: a full card with phone, address and the
 * model's photos, or none if photos is null.
 */
private fun AppointmentModel.buildDocument(): ContactState {
    return clinic?.let {
        clinicCard(
            clinic = it,
            showPhone = true,
            showAddress = true,
            cardMode = CardMode.Full,
            photos = photos.orEmpty(),
        )
    }?.let { ContactState.Visible(it) } ?: ContactState.Hidden
}

/**
 * A note is shown only when the clinic city's zone id parses, differs from the user's zone and a
 * start time exists. It gives the start in the clinic's zone as "dd MMM HH:mm (O)", where O is the
 * localized offset such as GMT+3.
 */
private fun AppointmentModel.buildTimeZoneNote(
    zoneId: ZoneId,
): TimeZoneNote {
    val clinicTimeZone = clinic
        ?.location
        ?.city?.timeZoneId
        ?.let { timeZone ->
            ZoneIdParser.parse(timeZone)
        }

    val startDate = startDate?.let { Instant.ofEpochSecond(it).atZone(zoneId) }
    val timeZoneNote = when {
        // ZoneId equality compares ids, so a clinic zone with a different id but the same offset
        // still produces a note.
        clinicTimeZone != null && clinicTimeZone != zoneId && startDate != null -> startDate
            .let { startDate ->
                val pairDate = startDate.withZoneSameInstant(clinicTimeZone)
                "${
                    pairDate.format(DateTimeFormatter.ofPattern("dd MMM"))
                } ${pairDate.format(DateTimeFormatter.ofPattern("HH:mm (O)"))}"
            }

        else -> null
    }

    return if (timeZoneNote != null) {
        TimeZoneNote.Visible(timeZoneNote)
    } else {
        TimeZoneNote.Hidden
    }
}

/**
 * Hidden when there is no start. A missing end falls back to the start, so a single point in time
 * is shown as a same-day range.
 */
private fun AppointmentModel.buildDateRange(
    zoneId: ZoneId,
): DateState {
    // A planned event has no date yet.
    val start = this.startDate?.let { Instant.ofEpochSecond(it).atZone(zoneId) } ?: return DateState.Hidden
    val end = Instant.ofEpochSecond(this.endDate ?: this.startDate).atZone(zoneId)
    val startDate = start.toLocalDateTime()
    val endDate = end.toLocalDateTime()

    // Same calendar day in the user's zone: one date followed by "start - end" times, or just the
    // date if times are hidden. Otherwise both ends get a full date, each with or without its
    // time.
    val dateRange = if (startDate.truncatedTo(ChronoUnit.DAYS).isEqual(endDate.truncatedTo(ChronoUnit.DAYS))) {
        val firstPart = start.formatDateTime(zoneId, isTimeHidden)

        val timeRange = if (!isTimeHidden) {
            "$firstPart - ${end.format(time(zoneId))}"
        } else {
            firstPart
        }
        timeRange
    } else {
        val firstPart = start.formatDateTime(zoneId, isTimeHidden)
        val secondPart = end.formatDateTime(zoneId, isTimeHidden)
        "$firstPart - $secondPart"
    }
    return DateState.Visible(dateRange)
}

/**
 * Converts each stored epoch-second date in order into a (long date, time) pair; a null list gives
 * an empty result.
 */
private fun AppointmentModel.buildDatePairs(
    zoneId: ZoneId,
): List<Pair<String, String>> = dates.orEmpty().map { Instant.ofEpochSecond(it).atZone(zoneId) }.map {
    it.format(longDate(zoneId)) to it.format(time(zoneId))
}

private fun AppointmentModel.buildService(eventTypeState: EventTypeState): ServiceState {
    val typeInfo = toEventKindState()

    val eventServiceName = serviceName

    // The specialization slot carries the room title for every type except Online, which has no
    // room to show.
    val eventType = when (eventTypeState) {
        EventTypeState.Consultation,
        EventTypeState.HomeVisit,
        EventTypeState.Procedure,
        EventTypeState.Other -> room?.title

        EventTypeState.Online -> null
    }
    return ServiceState(
        iconState = typeInfo,
        doctorSpecialization = eventType,
        serviceName = eventServiceName,
        eventTypeState = eventTypeState,
    )
}

/**
 * Maps a load result to a card: Failure hides it, Success builds it without an invoice, and
 * SuccessWithPayment also builds the price and payment buttons.
 */
fun CardActionContext.reduceLoad(
    onEventsLoad: EventAction.Ui.Load,
    currentLocale: Locale,
    zoneId: ZoneId,
    mode: EventMode,
): EventCardState {
    return when (onEventsLoad) {
        is EventAction.Ui.Load.Failure -> EventCardState.Hidden

        is EventAction.Ui.Load.Success -> onEventsLoad.model.fromInvoice(
            jsonConfig(), zoneId, currentLocale, apiBaseUrl(), mode, null,
        )

        is EventAction.Ui.Load.SuccessWithPayment -> onEventsLoad.model.fromPaymentDetails(
            zoneId,
            currentLocale,
            mode,
            onEventsLoad.paymentDetails,
            onEventsLoad.savedCards,
            apiBaseUrl(),
            jsonConfig(),
            onEventsLoad.familyUser,
        )
    }
}
