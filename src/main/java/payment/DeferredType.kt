package payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** How a booking's payment was put off: paid at the clinic, or later in the app. */
@Parcelize
enum class DeferredType : Parcelable { InClinic, Later }
