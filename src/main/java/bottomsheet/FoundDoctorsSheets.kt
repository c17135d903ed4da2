/*
 * Bottom sheets that offer one choice from a list of radio buttons. The base class builds one
 * button per choice and checks the selected one. It reports a different choice through the
 * callback, then dismisses itself. Each subclass stores its choices and the current one in the
 * fragment arguments through its newInstance. It reads them back and gives the string resource for
 * each label.
 */
package bottomsheet

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.core.os.bundleOf
import app.bottomsheet.TimeOfDayBottomSheet
import app.resources.StringRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import filters.ServiceContactType
import filters.SortOption
import kotlinx.parcelize.Parcelize

/** The time of day to filter the found doctors by. */
typealias TimeFilterBottomSheet = TimeOfDayBottomSheet

/** One choice among those offered: the one tapped goes to [onResult] when it differs from the current one. */
abstract class ChoiceBottomSheet<T>(private val onResult: (T) -> Unit) : BottomSheetDialogFragment() {
    /**
     * Read from the fragment's arguments each time the view is created.
     */
    abstract fun choices(arguments: Bundle): List<T>
    abstract fun selected(arguments: Bundle): T
    abstract fun labelOf(choice: T): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Read once and compared against every choice, both for the checked mark and for the tap.
        val selected = selected(requireArguments())
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            choices(requireArguments()).forEach { choice ->
                addView(RadioButton(context).apply {
                    setText(labelOf(choice))
                    isChecked = choice == selected
                    setOnClickListener {
                        // Tapping the already selected choice only closes the sheet. For example,
                        // with Cheapest selected, tapping Closest calls onResult(Closest) and then
                        // dismisses.
                        if (choice != selected) onResult(choice)
                        dismiss()
                    }
                })
            }
        }
    }
}

/** The found doctors' sort order. */
class SortOptionBottomSheet(onResult: (SortOption) -> Unit) : ChoiceBottomSheet<SortOption>(onResult) {
    @Suppress("DEPRECATION")
    override fun choices(arguments: Bundle) = arguments.getStringArrayList(AVAILABLE).orEmpty().map(SortOption::valueOf)
    /**
     * The !! and valueOf throw when the sheet was not built by newInstance or the stored name
     * matches no SortOption.
     */
    override fun selected(arguments: Bundle) = SortOption.valueOf(arguments.getString(SELECTED)!!)
    override fun labelOf(choice: SortOption) = when (choice) {
        SortOption.Default -> StringRes.doctor_search_sort_default
        SortOption.Cheapest -> StringRes.doctor_search_sort_price
        SortOption.Closest -> StringRes.doctor_search_sort_distance
    }

    companion object {
        private const val SELECTED = "selected"
        private const val AVAILABLE = "available"

        fun newInstance(selected: SortOption, available: List<SortOption>, onResult: (SortOption) -> Unit) =
            SortOptionBottomSheet(onResult).apply {
                // Options travel as their enum names, so choices and selected rebuild them with
                // valueOf.
                arguments = bundleOf(SELECTED to selected.name, AVAILABLE to ArrayList(available.map { it.name }))
            }
    }
}

/** The kind of contact the found doctors' services are asked for. */
class ContactTypeSelectBottomSheet(
    onResult: (ServiceContactType.ContactTypeSpecific) -> Unit,
) : ChoiceBottomSheet<ServiceContactType.ContactTypeSpecific>(onResult) {
    /**
     * The untyped getParcelableArrayList overload is deprecated on newer API levels, hence the
     * suppression.
     */
    @Suppress("DEPRECATION")
    override fun choices(arguments: Bundle) = arguments.getParcelableArrayList<Kind>(AVAILABLE).orEmpty().map { it.type }
    @Suppress("DEPRECATION")
    override fun selected(arguments: Bundle) = arguments.getParcelable<Kind>(SELECTED)!!.type
    override fun labelOf(choice: ServiceContactType.ContactTypeSpecific) = when (choice) {
        ServiceContactType.ContactTypeSpecific.Primary -> StringRes.doctor_search_contact_type_primary
        ServiceContactType.ContactTypeSpecific.Secondary -> StringRes.doctor_search_contact_type_secondary
    }

    @Parcelize
    class Kind(val primary: Boolean) : Parcelable {
        val type get() = if (primary) ServiceContactType.ContactTypeSpecific.Primary else ServiceContactType.ContactTypeSpecific.Secondary
    }

    companion object {
        private const val SELECTED = "selected"
        private const val AVAILABLE = "available"

        /**
         * Only Primary yields true; any other value is stored as false and read back as Secondary.
         */
        private fun ServiceContactType.ContactTypeSpecific.kind() = Kind(this == ServiceContactType.ContactTypeSpecific.Primary)

        fun newInstance(
            selected: ServiceContactType.ContactTypeSpecific,
            available: List<ServiceContactType.ContactTypeSpecific>,
            onResult: (ServiceContactType.ContactTypeSpecific) -> Unit,
        ) = ContactTypeSelectBottomSheet(onResult).apply {
            arguments = bundleOf(SELECTED to selected.kind(), AVAILABLE to ArrayList(available.map { it.kind() }))
        }
    }
}
