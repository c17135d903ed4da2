/*
 * Holds one invoice's amounts, services, company requisites and attached files, and converts it to
 * and from an Android Parcel. writeToParcel and InvoiceCreator.createFromParcel work as a pair:
 * values are read back in exactly the order they are written. Any field that is added, removed or
 * reordered must change in both, or every later value is read from the wrong position.
 */
package app.invoice

import android.os.Parcel
import android.os.Parcelable
import files.InvoiceFile
import money.Price
import java.time.ZonedDateTime

/**
 * Общая модель данных счета.
 *
 * @param invoiceId Идентификатор счета.
 * @param invoiceNumber Номер счета.
 * @param creationDate Дата создания счета.
 * @param moneyAmount Сумма.
 * @param moneyAmountInUnits Сумма в условных единицах.
 * @param services Список услуг в Invoice.
 * @param description Описание счета.
 * @param companyName Название компании.
 * @param companyAddress Адрес компании.
 * @param companyTaxIdentificationNumber Реквизит "Инн" компании.
 * @param companyRegistrationReasonCode Реквизит "Кпп" компании.
 * @param files Список файлов, прикрепленных к инвойсу.
 */
data class Invoice(
    val invoiceId: Long,
    val invoiceNumber: String,
    val creationDate: ZonedDateTime,
    val moneyAmount: Price.MoneyAmount,
    val moneyAmountInUnits: Price.MoneyAmountInUnits?,
    val services: ServiceList,
    val description: String,
    val companyName: String,
    val companyAddress: String,
    val companyTaxIdentificationNumber: String,
    val companyRegistrationReasonCode: String,
    val files: List<InvoiceFile>,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Nested Parcelable fields are written with their class name, so readParcelable can find each
     * concrete type's CREATOR, including the ServiceList subclass.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(invoiceId)
        dest.writeString(invoiceNumber)
        dest.writeSerializable(creationDate)
        dest.writeParcelable(moneyAmount, flags)
        // This value may be null, in which case a null marker is written and read back as null,
        // which is why its read has no !!.
        dest.writeParcelable(moneyAmountInUnits, flags)
        dest.writeParcelable(services, flags)
        dest.writeString(description)
        dest.writeString(companyName)
        dest.writeString(companyAddress)
        dest.writeString(companyTaxIdentificationNumber)
        dest.writeString(companyRegistrationReasonCode)
        // The size prefix tells the reader how many file entries follow; an empty list writes just
        // 0.
        dest.writeInt(files.size)
        files.forEach { dest.writeParcelable(it, flags) }
    }

    class InvoiceCreator : Parcelable.Creator<Invoice> {

        // Элементы списка файлов читаются без проверки на null.
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Invoice {
            val invoiceId = parcel.readLong()
            // Each !! turns an unexpected null into a NullPointerException rather than a partly
            // built Invoice.
            val invoiceNumber = parcel.readString()!!
            val creationDate = parcel.readSerializable() as ZonedDateTime
            val moneyAmount = parcel.readParcelable<Price.MoneyAmount>(Invoice::class.java.classLoader)!!
            val moneyAmountInUnits =
                parcel.readParcelable<Price.MoneyAmountInUnits>(Invoice::class.java.classLoader)
            val services = parcel.readParcelable<ServiceList>(Invoice::class.java.classLoader)!!
            val description = parcel.readString()!!
            val companyName = parcel.readString()!!
            val companyAddress = parcel.readString()!!
            val companyTaxIdentificationNumber = parcel.readString()!!
            val companyRegistrationReasonCode = parcel.readString()!!
            val invoiceFilesCount = parcel.readInt()
            // With a count of 3, three readParcelable calls consume the three files that
            // writeToParcel wrote after the count.
            val invoiceFiles = ArrayList<InvoiceFile?>(invoiceFilesCount).apply {
                repeat(invoiceFilesCount) {
                    add(parcel.readParcelable(Invoice::class.java.classLoader))
                }
            }
            return Invoice(
                invoiceId = invoiceId,
                invoiceNumber = invoiceNumber,
                creationDate = creationDate,
                moneyAmount = moneyAmount,
                moneyAmountInUnits = moneyAmountInUnits,
                services = services,
                description = description,
                companyName = companyName,
                companyAddress = companyAddress,
                companyTaxIdentificationNumber = companyTaxIdentificationNumber,
                companyRegistrationReasonCode = companyRegistrationReasonCode,
                files = invoiceFiles as List<InvoiceFile>,
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<out Invoice?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Invoice> = InvoiceCreator()
    }
}
