package extensions

import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar

/** Shows [sheet] over [host], in its child fragments. */
fun showBottomSheet(sheet: BottomSheetDialogFragment, host: Fragment) {
    sheet.show(host.childFragmentManager, sheet.javaClass.name)
}

/** The app's snackbar style: the theme's own. */
fun Snackbar.applyDefaultStyle(): Snackbar = this
