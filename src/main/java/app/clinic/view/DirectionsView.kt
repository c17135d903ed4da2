/*
 * Combines the list and items view contracts for direction models.
 */
package app.clinic.view

import listing.ItemsView
import me.ondoc.data.models.DirectionModel
import mvp.ListView

interface DirectionsView : ListView<DirectionModel>, ItemsView<DirectionModel>
