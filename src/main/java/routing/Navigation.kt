package routing

/** The screens' navigator, under the name the widget clicks use. */
typealias Navigation<D> = app.navigation2.Navigator<D>

typealias NavigationSource = app.navigation2.NavigationSource
