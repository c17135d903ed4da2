package app.clinicfinder

/** The clinic search's list presenter, imported here under this name. */
typealias WelsaVioDelegate<V> = app.elreza.WelsaVioPresenter<V>
