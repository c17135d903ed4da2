/*
 * Bottom sheet offering male and female choices. The current gender arrives in the arguments under
 * GENDER_KEY and is marked through applyColorState. Choosing a row calls onGenderSelected with
 * that gender and then dismisses the sheet. newInstance writes the arguments, and setupContent,
 * run from onViewCreated, reads them and wires both rows.
 */
package analyzes.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.ui.base.BaseViewBindingBottomSheet
import common.applyColorState
import core.StringRes
import core.ThemeConfig
import databinding.BottomSheetGenderPickerBinding
import org.koin.android.ext.android.get
import profile.Gender

/**
 * The default is a no-op, so a sheet built without a callback ignores choices.
 */
internal class GenderPickerBottomSheet(
    private val onGenderSelected: (Gender?) -> Unit = {},
) : BaseViewBindingBottomSheet<BottomSheetGenderPickerBinding>(
    { BottomSheetGenderPickerBinding.inflate(it) },
    BottomSheetGenderPickerBinding::bind,
) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
    }

    private fun setupContent() = with(viewBinding) {
        // A null or missing gender yields null here, which matches neither value, so neither row
        // is highlighted.
        val gender = requireSheetArguments().run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable(GENDER_KEY, Gender::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelable<Gender>(GENDER_KEY)
            }
        }
        // ThemeConfig is fetched from Koin, and its colorRes is resolved into the colour used for
        // the selected state.
        val themeConfig = get<ThemeConfig>()
        with(rbGenderMale) {
            tvTitle.setText(StringRes.user_sex_male)
            applyColorState(
                tvTitle to ivSelected,
                gender == Gender.MaleGender,
                ContextCompat.getColor(root.context, themeConfig.colorRes),
            )
            // Only the male row hides its bottom divider; the female row keeps whatever its layout
            // sets.
            bottomDivider.isVisible = false
            root.setOnClickListener {
                onGenderSelected(Gender.MaleGender)
                dismiss()
            }
        }
        with(rbGenderFemale) {
            tvTitle.setText(StringRes.user_sex_female)
            applyColorState(
                tvTitle to ivSelected,
                gender == Gender.FemaleGender,
                ContextCompat.getColor(root.context, themeConfig.colorRes),
            )
            root.setOnClickListener {
                onGenderSelected(Gender.FemaleGender)
                dismiss()
            }
        }
    }

    companion object {

        private const val GENDER_KEY = "GENDER_KEY"

        fun newInstance(
            selectedGender: Gender?,
            onGenderSelected: (Gender?) -> Unit,
        ) = GenderPickerBottomSheet(onGenderSelected).apply {
            arguments = bundleOf(GENDER_KEY to selectedGender)
        }
    }
}
