/*
 * Holds an invoice's services either as a flat list or grouped by patient, and each variant
 * parcels its elements after a count. Elements are written with their own writeToParcel and
 * rebuilt through their type's CREATOR, with no class name between them, so writer and reader must
 * stay in step. Each subclass has its own CREATOR, so the outer parcel must record the concrete
 * class.
 */
package app.invoice

import android.os.Parcel
import android.os.Parcelable
import common.createLazy

sealed class ServiceList : Parcelable {

    data class SimpleList(
        val list: List<InvoiceService>,
    ) : ServiceList() {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(list.size)
            // Items are written inline, with no null marker or class name, matching the direct
            // InvoiceService.CREATOR call on read.
            list.forEach { it.writeToParcel(dest, flags) }
        }

        override fun describeContents(): Int = 0

        class SimpleListCreator : Parcelable.Creator<SimpleList> {

            override fun createFromParcel(parcel: Parcel): SimpleList {
                val listCount = parcel.readInt()
                val servicesList = ArrayList<InvoiceService>(listCount).apply {
                    repeat(listCount) {
                        add(InvoiceService.CREATOR.createFromParcel(parcel))
                    }
                }
                return SimpleList(servicesList)
            }

            override fun newArray(size: Int): Array<SimpleList?> {
                return arrayOfNulls(size)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SimpleList> = SimpleListCreator()
        }
    }

    data class GroupedByPatientList(
        val isTopDividerNeeded: Boolean,
        val list: List<PatientGroup>,
    ) : ServiceList() {

        /**
         * Counts items across all groups and entries, not groups: two groups holding entries of 2
         * and 3 items and 1 item give 6. It is derived from list and never written to the parcel.
         */
        val itemCount: Int by createLazy {
            list.sumOf { group ->
                group.entries.sumOf { entry -> entry.items.size }
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The Boolean is stored as an int, 1 or 0, and on read any non-zero value means true.
            dest.writeInt(if (isTopDividerNeeded) 1 else 0)
            dest.writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        }

        override fun describeContents(): Int = 0

        class GroupedByPatientListCreator : Parcelable.Creator<GroupedByPatientList> {

            override fun createFromParcel(parcel: Parcel): GroupedByPatientList {
                val isTopDividerNeeded = parcel.readInt() != 0
                val listCount = parcel.readInt()
                val patientGroupList = ArrayList<PatientGroup>(listCount).apply {
                    repeat(listCount) {
                        add(PatientGroup.CREATOR.createFromParcel(parcel))
                    }
                }
                return GroupedByPatientList(
                    isTopDividerNeeded = isTopDividerNeeded,
                    list = patientGroupList,
                )
            }

            override fun newArray(size: Int): Array<GroupedByPatientList?> {
                return arrayOfNulls(size)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<GroupedByPatientList> = GroupedByPatientListCreator()
        }
    }
}
