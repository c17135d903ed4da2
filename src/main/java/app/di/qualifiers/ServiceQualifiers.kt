package app.di.qualifiers

import jt0.TypeQualifier
import app.navigation2.NavigationTarget

object ServiceQualifiers {

    /**
     * Each qualifier is keyed by a different NavigationTarget class.
     */
    val primaryQualifier = TypeQualifier(NavigationTarget.Inner::class)

    val secondaryQualifier = TypeQualifier(NavigationTarget.Outer::class)
}
