package oi0

import java.time.ZonedDateTime
import me.ondoc.data.models.Currency
import xi0.ClinicModel
import xi0.Doctor

/**
 * A consultation as the video chat's join screen reads it (ff0's previews build it by position).
 * Only the values whose meaning shows are named; the others keep their position (`value2` is the
 * second) and the type the previews give them, a null or an empty list telling nothing more.
 */
data class AppointmentModel(
    val id: Long,
    val value2: Any?,
    val start: ZonedDateTime,
    val end: ZonedDateTime,
    val value5: Boolean,
    val type: ConsultationType,
    val doctor: Doctor?,
    val clinic: ClinicModel,
    val status: AppointmentStatus,
    val paymentStatus: PaymentStatus,
    val value11: Boolean,
    val value12: Boolean,
    val value13: Boolean,
    val value14: Boolean,
    val value15: Boolean,
    val value16: Boolean,
    val value17: Any?,
    val value18: Any?,
    val value19: List<Any>,
    val value20: Any?,
    val value21: Any?,
    val currency: Currency,
    val value23: Any?,
    val value24: Any?,
    val value25: Any?,
    val value26: Any?,
    val value27: List<Any>,
    val value28: Boolean,
    val accessType: AccessType,
    val value30: Any?,
    val value31: Any?,
    val products: List<Product>,
    val value33: List<Any>,
) {
    enum class PaymentStatus { SUCCESS }

    enum class AccessType { FULL }

    enum class Product { VIDEO }
}
