package welsavio

/** The older complex clinic search (overlay, then results) that the clinic selection hosts. */
typealias WelsaVioFragment = app.valvino.WelsaVioTypes
