/*
 * Delegate contract combining list handling and tagging for screens listing price lists.
 */
package app.clinic.view

import listing.ListDelegateBase
import me.ondoc.data.models.PriceListModel
import mvp.Delegate
import tagging.Taggable

interface PriceListContract<View : PriceListView> :
    Delegate<View>,
    ListDelegateBase<PriceListModel, View>,
    Taggable
