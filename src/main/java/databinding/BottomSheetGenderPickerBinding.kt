/*
 * Binds the gender sheet's two options, each wrapped in its own ItemGenderOptionBinding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/bottom_sheet_gender_picker. */
class BottomSheetGenderPickerBinding private constructor(
    private val rootView: View,
    val rbGenderMale: ItemGenderOptionBinding,
    val rbGenderFemale: ItemGenderOptionBinding,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * No parent is given, so the root's layout_ attributes are not applied at inflation.
         */
        fun inflate(inflater: LayoutInflater): BottomSheetGenderPickerBinding =
            bind(inflater.inflate(R.layout.bottom_sheet_gender_picker, null, false))

        /**
         * Each option's binding is built on the view found for its id, male first and then female,
         * matching the constructor order.
         */
        fun bind(view: View) = BottomSheetGenderPickerBinding(
            view,
            ItemGenderOptionBinding.bind(ViewCompat.requireViewById(view, R.id.rbGenderMale)),
            ItemGenderOptionBinding.bind(ViewCompat.requireViewById(view, R.id.rbGenderFemale)),
        )
    }
}
