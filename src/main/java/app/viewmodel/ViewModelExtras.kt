/*
 * Chooses creation extras for an owner: its default extras when it has a default factory,
 * otherwise empty extras.
 */
package app.viewmodel

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal fun getCreationExtras(viewModelStoreOwner: ViewModelStoreOwner) =
    if (viewModelStoreOwner is HasDefaultViewModelProviderFactory)
        viewModelStoreOwner.defaultViewModelCreationExtras else CreationExtras.Empty
