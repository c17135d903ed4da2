/*
 * Limits which days the Material date picker offers and travels with the picker's constraints as a
 * Parcelable. The picker calls isValid for each day, and writeToParcel and CREATOR must keep the
 * same field order.
 */
package datevalidation

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset

/**
 * The event date picker's days: with [isNeedToCheckStartDate], none before today in [zoneId]
 * (a new event can't start in the past); otherwise any day.
 */
class EventDateValidator(
    private val zoneId: ZoneId,
    private val selectedDate: LocalDate,
    private val isNeedToCheckStartDate: Boolean,
) : CalendarConstraints.DateValidator {

    override fun isValid(date: Long): Boolean {
        if (!isNeedToCheckStartDate) return true
        // The picker passes a day as its UTC midnight, so reading it in UTC gives that calendar
        // day without shifting it into a neighbouring day.
        val day = Instant.ofEpochMilli(date).atZone(ZoneOffset.UTC).toLocalDate()
        // Today is counted in zoneId, not in the device's zone, and today itself is allowed.
        return !day.isBefore(LocalDate.now(zoneId))
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The field order must match createFromParcel: zone id, the day as an epoch-day count,
        // then the flag as 1 or 0.
        dest.writeString(zoneId.id)
        dest.writeLong(selectedDate.toEpochDay())
        dest.writeInt(if (isNeedToCheckStartDate) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<EventDateValidator> {
        /**
         * Reads back in the written order, and any value other than 1 makes the flag false.
         */
        override fun createFromParcel(source: Parcel) =
            EventDateValidator(ZoneId.of(source.readString()), LocalDate.ofEpochDay(source.readLong()), source.readInt() == 1)

        override fun newArray(size: Int): Array<EventDateValidator?> = arrayOfNulls(size)
    }
}
