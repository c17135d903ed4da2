/*
 * Delegate contract combining list handling and tagging for price-list item screens.
 */
package app.clinic.view

import listing.ListDelegateBase
import me.ondoc.data.models.PriceListItemModel
import mvp.Delegate
import tagging.Taggable

interface PriceItemContract<View : PriceItemView> : Delegate<View>, ListDelegateBase<PriceListItemModel, View>, Taggable
