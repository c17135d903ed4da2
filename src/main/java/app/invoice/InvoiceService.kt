/*
 * One named invoice line with an optional Price; the name and then the price are written and read
 * in that order. ServiceList.SimpleList calls both methods directly for its items.
 */
package app.invoice

import android.os.Parcel
import android.os.Parcelable
import money.Price

data class InvoiceService(
    val name: String,
    val price: Price?,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // A null price is written as a null marker, so the nullable readParcelable result restores
        // it.
        dest.writeParcelable(price, flags)
    }

    class InvoiceServiceCreator : Parcelable.Creator<InvoiceService> {

        override fun createFromParcel(parcel: Parcel): InvoiceService {
            return InvoiceService(
                name = parcel.readString()!!,
                price = parcel.readParcelable(InvoiceService::class.java.classLoader),
            )
        }

        override fun newArray(size: Int): Array<out InvoiceService?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<InvoiceService> = InvoiceServiceCreator()
    }
}
