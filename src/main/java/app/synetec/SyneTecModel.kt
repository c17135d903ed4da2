package app.synetec

/** What the clinic profile's loaders are asked to do. */
object SyneTecModel {
    object Favorite {
        /** Whether [FavoriteToggler] adds the clinic to the favourites or takes it out. */
        enum class Toggle { Add, Remove }
    }
}
