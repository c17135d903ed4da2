package ui.clinic.route

import android.widget.TextView
import androidx.core.view.isVisible
import location.GettingTestedAt

/** Shows where the patient gets tested; a known address opens with [onClick], an unknown one hides the view. */
fun TextView.bindAddress(gettingTestedAt: GettingTestedAt, onClick: (GettingTestedAt.Address) -> Unit) {
    when (gettingTestedAt) {
        is GettingTestedAt.Known -> {
            text = gettingTestedAt.address.text
            setOnClickListener { onClick(gettingTestedAt.address) }
        }
        GettingTestedAt.Unknown -> setOnClickListener(null)
    }
    isVisible = gettingTestedAt is GettingTestedAt.Known
}
