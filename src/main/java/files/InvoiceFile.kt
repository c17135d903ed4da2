package files

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A file attached to an invoice. */
@Parcelize
class InvoiceFile : Parcelable
