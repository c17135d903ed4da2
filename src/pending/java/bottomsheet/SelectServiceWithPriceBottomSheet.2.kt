package bottomsheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.doctor.search.DoctorSearchStore
import common.R
import components.Divider
import extensions.clickableItem
import extensions.formatAsPrice
import layouts.BottomSheetLayout
import pricing.Price
import theme.AppColor
import theme.TextKitTypography
import theme.TextMSemiBold
import theme.TextSRegular
import theme.TextSecondary
import theme.TextXSRegular
import kotlin.Unit

/**
 * Lists every service as a tappable cell under a title. An empty list shows only the title.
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

        // This `when` has no else branch, so Unknown and Value are the only Price cases. An
        // unknown price shows an empty string and the price column takes no space.
        val priceText: String = when (val price: Price = service.price) {
            Price.Unknown -> ""

            is Price.Value -> {
                formatAsPrice(price = price)
            }
        }

        // The tap target covers the name, price and description. The dividers sit outside it, so
        // they do not react to taps.
        Column(
            modifier = Modifier
                .clickableItem(onClick = { onServiceClick(service) })
                .padding(16.dp)
        ) {
            Row {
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
