package uikit

import doctorcatalog.CatalogItemId

/** An item of a card: nothing, or a clinic with its logo and a line under its name. */
sealed interface CardItem {
    data object Empty : CardItem

    sealed interface Content : CardItem {
        data class Clinic(
            val id: CatalogItemId.Clinic,
            val imageUrl: String?,
            val title: String,
            val subtitle: Text,
        ) : Content
    }

    sealed interface Text {
        data class Plain(val text: String) : Text
    }
}

/** An amount of money in [currency] (null: the app's own). */
sealed interface Money {
    data class Amount(val value: Double, val currency: String?) : Money
}
