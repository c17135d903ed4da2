package doctorcatalog

/** The id of a catalog item, by what it is. */
sealed interface CatalogItemId {
    data class Clinic(val id: Long) : CatalogItemId
}

