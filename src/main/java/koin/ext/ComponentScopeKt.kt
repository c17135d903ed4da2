@file:OptIn(KoinInternalApi::class)

package koin.ext

import android.content.ComponentCallbacks
import koin.android.AndroidScopeHolder
import koin.component.KoinComponent
import koin.component.KoinScopeHolder
import koin.context.KoinContextHolder
import koin.scope.Scope
import org.koin.core.annotation.KoinInternalApi

/**
 * ComponentCallback 에서 scope 를 가져오기
 */
fun ComponentCallbacks.scopeOf(): Scope = when (this) {
    is AndroidScopeHolder -> scope
    is KoinScopeHolder -> scope
    is KoinComponent -> getKoin().scopeRegistry.rootScope
    else -> KoinContextHolder.get().scopeRegistry.rootScope
}
