/*
 * Resolves a ViewModel through Koin's factory within a given scope. The result is cached in the
 * supplied ViewModelStore under a key built from the explicit key, the qualifier and the class.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.parameter.ParametersHolder
import qualifier.Qualifier
import scope.Scope
import org.koin.ext.getFullName
import org.koin.viewmodel.factory.KoinViewModelFactory
import kotlin.reflect.KClass

// An explicit key wins; otherwise the qualifier value, suffixed with the class name when known.
internal fun buildViewModelKey(
    qualifier: Qualifier?,
    key: String?,
    className: String?,
) = key ?: qualifier?.let { "${it.value}${className?.let { "_$className" } ?: ""}" }

internal fun <T : ViewModel> resolveViewModel(
    vmClass: KClass<T>,
    viewModelStore: ViewModelStore,
    key: String? = null,
    extras: CreationExtras,
    qualifier: Qualifier? = null,
    scope: Scope,
    parameters: (() -> ParametersHolder)? = null,
): T {
    val viewModelProvider = ViewModelProvider.create(
        viewModelStore,
        KoinViewModelFactory(vmClass, scope, qualifier, parameters),
        extras,
    )
    // With qualifier "q" and class "a.B" the key is "q_a.B". With neither a key nor a qualifier,
    // the provider's default key for the class is used.
    return when (val realKey = buildViewModelKey(qualifier, key, vmClass.getFullName())) {
        null -> viewModelProvider[vmClass]
        else -> viewModelProvider[realKey, vmClass]
    }
}
