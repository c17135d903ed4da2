/*
 * Shows a Compose bottom sheet that lists services with their prices, and hands the tapped service
 * back together with a booking form. Factory.create puts the service list and the BookingForm into
 * the fragment arguments, and lazy properties read them back with the Parcelable call that matches
 * the API level. ScreenContent in the class wires each tap to dismiss the sheet and then invoke
 * onSelected. The private top-level composables draw a title, a lazy list and one cell per service
 * with its name, price and description. The BookingForm is not changed here; it goes to the
 * callback exactly as read from the arguments.
 */
package bottomsheet

import android.os.Build
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import app.doctor.search.DoctorSearchStore.Effect.ShowServicePicker
import booking.flow.BookingForm
import mt.ComposeBottomSheet
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.doctor.search.DoctorSearchStore
import common.R
import components.Divider
import qt.clickableItem
import extensions.formatAsPrice
import layouts.BottomSheetLayout
import pricing.Price
import pricing.shown
import theme.AppColor
import theme.TextKitTypography
import theme.TextMSemiBold
import theme.TextSRegular
import theme.TextSecondary
import theme.TextXSRegular
import kotlin.Unit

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
     * Read once, on first composition. requireArguments or checkNotNull throws if create was
     * bypassed or the key is missing, and the unchecked cast below leaves the element types
     * unverified.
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
        @Suppress("UNCHECKED_CAST")
        val list = parcelableArray?.toList() as List<ShowServicePicker.ServiceWithPrice>?
        checkNotNull(list) {
            "No required Parcelable for key: $ARGUMENT_KEY_SERVICES_LIST in the bundle: $bundle"
        }
    }
    /**
     * Inside this class it is read only when a service is tapped, so a missing form shows up as an
     * IllegalStateException at that moment, not when the sheet opens.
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

        // dismiss is requested before onSelected runs, and the form passed along comes from the
        // arguments, not from the caller of this function.
        fun onServiceSelectedInternal(service: ShowServicePicker.ServiceWithPrice) {
            dismiss()
            onSelected(service, appointmentArguments)
        }

        // The named arguments resolve to the private top-level ScreenContent below, not to this
        // parameterless override.
        ScreenContent(
            services = services,
            onServiceClick = ::onServiceSelectedInternal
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
            this.arguments = bundleOf(
                ARGUMENT_KEY_SERVICES_LIST to services.toTypedArray(),
                ARGUMENT_KEY_APPOINTMENT_ARGUMENTS to arguments
            )
        }
    }
}

/**
 * With an empty service list only the title is drawn. LazyColumn composes cells as they come into
 * view.
 */
@Composable
private fun ScreenContent(
    services: List<DoctorSearchStore.Effect.ShowServicePicker.ServiceWithPrice>,
    onServiceClick: (DoctorSearchStore.Effect.ShowServicePicker.ServiceWithPrice) -> Unit
) {
    BottomSheetLayout {
        Column(modifier = Modifier) {

            Text(
                text = stringResource(id = R.string.select_service),
                style = TextKitTypography.TextMSemiBold(),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
            )

            LazyColumn(contentPadding = PaddingValues(vertical = 16.dp)) {
                itemsIndexed(
                    items = services
                ) { index, item ->
                    ServiceCell(
                        index = index,
                        service = item,
                        onServiceClick = onServiceClick
                    )
                }
            }
        }
    }
}


@Composable
private fun ServiceCell(
    index: Int,
    service: DoctorSearchStore.Effect.ShowServicePicker.ServiceWithPrice,
    onServiceClick: (DoctorSearchStore.Effect.ShowServicePicker.ServiceWithPrice) -> Unit
) {
    Column {
        // Only the first cell gets a divider on top; every cell ends with one
        if (index == 0) {
            Divider()
        }

        // The when is an expression with no else branch, so Unknown and Value cover every Price.
        // Unknown leaves the price column empty, while the name still fills the row.
        val priceText: String = when (val price: Price = service.price.shown()) {
            Price.Unknown -> ""

            is Price.Value -> {
                formatAsPrice(price = price)
            }
        }

        // clickableItem comes before padding, so the whole 16dp-padded area responds to taps, not
        // just the text.
        Column(
            modifier = Modifier
                .clickableItem(onClick = { onServiceClick(service) })
                .padding(16.dp)
        ) {
            Row {
                // weight(1f) gives the name all the width the price text leaves, and the end
                // padding keeps 8dp between them. A long name wraps instead of pushing the price
                // out.
                Text(
                    text = service.name,
                    style = TextKitTypography.TextSRegular(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(end = 8.dp)
                )

                Text(
                    text = priceText,
                    style = TextKitTypography.TextSRegular()
                )
            }

            // Drawn 4dp below the name row in the secondary text color.
            Text(
                text = service.description,
                style = TextKitTypography.TextXSRegular(color = AppColor.TextSecondary),
                modifier = Modifier
                    .padding(top = 4.dp)
            )
        }

        Divider()
    }
}
