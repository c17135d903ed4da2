package welsavio

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a clinic search looks for: the patient's own clinic, a clinic for a house call or for the
 * medical card, or a clinic picked for the caller.
 */
@Parcelize
enum class WelsaVioType : Parcelable { FIND_MY_CLINIC, HOUSE_CALL, MEDICAL_CARD, SELECT_CLINIC }
