package di

import android.content.ComponentCallbacks
import koin.ext.scopeOf
import koin.scope.Scope

/** Hands screens that are not built by Koin their Koin scope. */
object Injector {
    /** [owner]'s own scope, else the app's root scope. */
    fun scope(owner: ComponentCallbacks): Scope = owner.scopeOf()
}
