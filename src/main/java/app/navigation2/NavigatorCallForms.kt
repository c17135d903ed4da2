package app.navigation2

import android.os.Parcelable

/** [Navigator.navigateBack] under the name some callers use. */
fun Navigator<*>.back() = navigateBack()

/** [Navigator.forwardTo] with the destination alone, under the name some callers use. */
fun <D : Parcelable> Navigator<D>.navigate(destination: D) = forwardTo(destination)

/** [Navigator.forwardTo] with the destination and its source, under the name some callers use. */
fun <D : Parcelable> Navigator<D>.navigateTo(destination: D, navigationSource: NavigationSource? = null) =
    forwardTo(destination, navigationSource = navigationSource)

/** [Navigator.forwardTo] as the widget clicks call it, with the source they name [entity]. */
fun <D : Parcelable> Navigator<D>.push(destination: D, entity: NavigationSource? = null) =
    forwardTo(destination, navigationSource = entity)

/** [Navigator.forwardTo] with the source named as the settings screen names it. */
fun <D : Parcelable> Navigator<D>.forwardTo(destination: D, source: NavigationSource) =
    forwardTo(destination, navigationSource = source)
