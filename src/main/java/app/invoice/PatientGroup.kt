package app.invoice

import android.os.Parcel
import android.os.Parcelable

/** The services of an invoice for one patient, in entries of several services each. */
data class PatientGroup(
    val entries: List<Entry>,
) : Parcelable {

    /** Services of one entry. */
    data class Entry(val items: List<InvoiceService>)

    override fun describeContents(): Int = 0

    /** Written as the entry count, then each entry's service count and services. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(entries.size)
        entries.forEach { entry ->
            dest.writeInt(entry.items.size)
            entry.items.forEach { it.writeToParcel(dest, flags) }
        }
    }

    class PatientGroupCreator : Parcelable.Creator<PatientGroup> {

        override fun createFromParcel(parcel: Parcel): PatientGroup =
            PatientGroup(List(parcel.readInt()) { Entry(List(parcel.readInt()) { InvoiceService.CREATOR.createFromParcel(parcel) }) })

        override fun newArray(size: Int): Array<PatientGroup?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PatientGroup> = PatientGroupCreator()
    }
}
