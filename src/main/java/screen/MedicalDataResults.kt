package screen

import android.content.Intent
import androidx.core.os.bundleOf
import app.fragment.base.deletedSizeMin
import app.fragment.base.updateSizeMin

/** The result a record's edit screen gives when it saved the record. */
val rcResultUpdateMedicalData: Int get() = updateSizeMin.value

/** The result a record's edit screen gives when it deleted the record. */
val rcResultDeletedMedicalData: Int get() = deletedSizeMin.value

/** A result intent carrying [extras]. */
fun intentOf(vararg extras: Pair<String, Any?>): Intent = Intent().putExtras(bundleOf(*extras))
