/*
 * Shows a bottom sheet where the user picks one appointment type, and reports a changed choice
 * through the callback. Factory.create stores the current type and the allowed types in the
 * fragment arguments. Lazy properties read them back on first access. The base class onViewCreated
 * then reads options, optionFilters and selectedOption to label, style and show or hide each row.
 * Only rows whose type is in the allowed list stay visible, and tapping the already selected type
 * just dismisses the sheet without calling the callback.
 */
package bottomsheet

import android.os.Build
import android.os.Parcelable
import androidx.core.os.bundleOf
import au.PriceOptionBinding
import app.appointment.AppointmentType
import mt.StringRes
import u40.BottomSheetAppointmentTypeBinding

/**
 * BottomSheet для выбора типа консультации(формат работы)
 *
 * @see PriceOptionBottomSheet
 */
class AppointmentTypeBottomSheet(
    private val onAppointmentTypeSelected: (AppointmentType) -> Unit
) : PriceOptionBottomSheet<AppointmentType, BottomSheetAppointmentTypeBinding>(
    onUpdated = onAppointmentTypeSelected,
    vbFactory = BottomSheetAppointmentTypeBinding::inflate,
    bind = BottomSheetAppointmentTypeBinding::bind
) {

    /**
     * Read once, on first use. requireArguments throws when the sheet was built without arguments,
     * and checkNotNull throws IllegalStateException when the key is absent, so the sheet must come
     * from create.
     */
    private val currentAppointmentType: AppointmentType by lazy {
        val bundle = requireArguments()
        // На API 33+ используется перегрузка с явным классом
        val parcelable: AppointmentType? = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable(ARGUMENT_KEY_CURRENT_APPOINTMENT_TYPE, AppointmentType::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable(ARGUMENT_KEY_CURRENT_APPOINTMENT_TYPE)
        }
        checkNotNull(parcelable) {
            "No required Parcelable for key: $ARGUMENT_KEY_CURRENT_APPOINTMENT_TYPE in the bundle: $bundle"
        }
    }
    private val availableTypes: List<AppointmentType> by lazy {
        val bundle = requireArguments()
        // На API 33+ используется перегрузка с явным классом
        val parcelableArray: Array<out Parcelable>? = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelableArray(ARGUMENT_KEY_AVAILABLE_APPOINTMENT_TYPES, AppointmentType::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelableArray(ARGUMENT_KEY_AVAILABLE_APPOINTMENT_TYPES)
        }
        // The cast is unchecked: the elements are not verified as AppointmentType here, and the
        // array is whatever create stored under this key.
        @Suppress("UNCHECKED_CAST")
        val list = parcelableArray?.toList() as List<AppointmentType>?
        checkNotNull(list) {
            "No required Parcelable for key: $ARGUMENT_KEY_AVAILABLE_APPOINTMENT_TYPES in the bundle: $bundle"
        }
    }

    /**
     * Only ClinicVisit, VideoConsultation and ChatConsultation have rows. Any other available type is never shown. Lazy because
     * viewBinding exists only once the view is created.
     */
    private val typeFilters: Map<AppointmentType, Pair<PriceOptionBinding, Int>> by lazy {
        with(viewBinding) {
            mapOf(
                AppointmentType.ClinicVisit to (bottomSheetAppointmentTypeOnline to StringRes.filter_consultations_clinic),
                AppointmentType.VideoConsultation to (bottomSheetAppointmentTypeVideo to StringRes.filter_consultations_video),
                AppointmentType.ChatConsultation to (bottomSheetAppointmentTypeChat to StringRes.filter_consultations_chat)
            )
        }
    }

    /**
     * Example: available [ClinicVisit, VideoConsultation] with current VideoConsultation hides the
     * chat row and marks the video row as selected. A tap on the clinic row then calls
     * onAppointmentTypeSelected(ClinicVisit) before dismissing.
     */
    override val options: List<AppointmentType>
        get() = availableTypes

    override val optionFilters: Map<AppointmentType, Pair<PriceOptionBinding, Int>>
        get() = typeFilters

    override val selectedOption: AppointmentType
        get() = currentAppointmentType

    companion object Factory {

        private const val ARGUMENT_KEY_CURRENT_APPOINTMENT_TYPE = "CURRENT_APPOINTMENT_TYPE"
        private const val ARGUMENT_KEY_AVAILABLE_APPOINTMENT_TYPES = "AVAILABLE_APPOINTMENT_TYPES"

        fun create(
            currentAppointmentType: AppointmentType,
            availableOptions: List<AppointmentType>,
            onAppointmentTypeSelected: (AppointmentType) -> Unit
        ): AppointmentTypeBottomSheet = AppointmentTypeBottomSheet(
            onAppointmentTypeSelected = onAppointmentTypeSelected
        ).apply {
            // The list is stored as a typed array so that the getParcelableArray reads above find
            // it under the same key.
            arguments = bundleOf(
                ARGUMENT_KEY_CURRENT_APPOINTMENT_TYPE to currentAppointmentType,
                ARGUMENT_KEY_AVAILABLE_APPOINTMENT_TYPES to availableOptions.toTypedArray()
            )
        }
    }
}
