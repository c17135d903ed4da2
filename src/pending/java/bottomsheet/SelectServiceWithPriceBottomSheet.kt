package bottomsheet

import android.os.Build
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import app.doctor.search.DoctorSearchStore.Event.ShowServicePicker
import booking.flow.BookingForm
import mt.ComposeBottomSheet

/**
 * BottomSheet, который позволяет выбрать услугу с ценой
 *
 * @see ComposeBottomSheet
 */
internal class SelectServiceWithPriceBottomSheet(
    private val onSelected: (
        service: ShowServicePicker.ServiceWithPrice,
        arguments: BookingForm
    ) -> Unit
) : ComposeBottomSheet() {

    /**
     * Read lazily from the arguments set in create. It throws IllegalStateException if the key is
     * absent. An empty list passes.
     */
    private val services: List<ShowServicePicker.ServiceWithPrice> by lazy {
        val bundle = requireArguments()
        // На API 33+ используется перегрузка с явным классом
        val parcelableArray: Array<out Parcelable>? = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelableArray(ARGUMENT_KEY_SERVICES_LIST, ShowServicePicker.ServiceWithPrice::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelableArray(ARGUMENT_KEY_SERVICES_LIST)
        }
        // Before API 33 the elements are typed as Parcelable. The unchecked list cast defers any
        // type mismatch to the point of use.
        @Suppress("UNCHECKED_CAST")
        val list = parcelableArray?.toList() as List<ShowServicePicker.ServiceWithPrice>?
        checkNotNull(list) {
            "No required Parcelable for key: $ARGUMENT_KEY_SERVICES_LIST in the bundle: $bundle"
        }
    }
    /**
     * The form is read back from arguments, not held in a field. It is handed unchanged to
     * onSelected with the chosen service.
     */
    val appointmentArguments: BookingForm by lazy {
        val bundle = requireArguments()
        // На API 33+ используется перегрузка с явным классом
        val parcelable: BookingForm? = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable(ARGUMENT_KEY_APPOINTMENT_ARGUMENTS, BookingForm::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable(ARGUMENT_KEY_APPOINTMENT_ARGUMENTS)
        }
        checkNotNull(parcelable) {
            "No required Parcelable for key: $ARGUMENT_KEY_APPOINTMENT_ARGUMENTS in the bundle: $bundle"
        }
    }

    @Composable
    override fun ScreenContent() {

        // The sheet is closed first, then the caller gets the service together with the stored
        // booking form.
        fun onServiceSelectedInternal(service: ShowServicePicker.ServiceWithPrice) {
            dismiss()
            onSelected(service, appointmentArguments)
        }

        ShowScreenContent(
            services = services,
            onServiceSelected = ::onServiceSelectedInternal
        )
    }

    companion object Factory {

        private const val ARGUMENT_KEY_SERVICES_LIST = "SERVICES_LIST_KEY"
        private const val ARGUMENT_KEY_APPOINTMENT_ARGUMENTS = "APPOINTMENT_ARGS_KEY"

        fun create(
            services: List<ShowServicePicker.ServiceWithPrice>,
            arguments: BookingForm,
            onSelected: (
                service: ShowServicePicker.ServiceWithPrice,
                arguments: BookingForm
            ) -> Unit
        ): SelectServiceWithPriceBottomSheet = SelectServiceWithPriceBottomSheet(
            onSelected = onSelected
        ).apply {
            // this. is required because the parameter named arguments shadows the fragment
            // property of the same name.
            this.arguments = bundleOf(
                ARGUMENT_KEY_SERVICES_LIST to services.toTypedArray(),
                ARGUMENT_KEY_APPOINTMENT_ARGUMENTS to arguments
            )
        }
    }
}
