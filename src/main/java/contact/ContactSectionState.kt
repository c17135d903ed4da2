package contact

/** A clinic's contacts on a card: its name, and its phone and address where the card shows them. */
data class ContactSectionState(
    val title: String,
    val phone: String?,
    val address: String?,
    val photos: List<String>,
)
