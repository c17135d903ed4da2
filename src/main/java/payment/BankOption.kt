/*
 * Pairs a bank with whether it is selected, parcelable for passing between Android components.
 */
package payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import payment.model.BankInfo

@Parcelize
data class BankOption(val bank: BankInfo, val isSelected: Boolean): Parcelable
