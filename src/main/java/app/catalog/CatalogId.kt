package app.catalog

/** How a catalog entry is known: a clinic by its id (catalog.ClinicIdentity). */
object CatalogId {
    typealias ClinicId = catalog.ClinicIdentity.Id
}
